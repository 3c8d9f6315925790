/*
 * WordPoi fills Word .docx templates with Apache POI. open loads a file into the shared document
 * field, which the instance methods then edit, and write saves it to a stream, so open must
 * succeed before any other instance call. replace(Map) substitutes map keys in paragraph runs and
 * table cells. replace(search, template, records) and replaceFile look for a run whose whole text
 * equals a marker, remove that run and insert copies of another .docx's content in front of the
 * following paragraph. copyXWPFParagraph and copyTable build those copies.
 */
package jvc.util.report;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import jvc.module.JList;
import jvc.util.LogUtils;

import org.apache.poi.POIXMLDocument;
import org.apache.poi.xwpf.usermodel.BodyElementType;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.apache.xmlbeans.XmlCursor;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDocument1;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WordPoi {
	// Document being edited
	XWPFDocument document = null;
	/**
	 * Gates only the logging inside the two replace methods; addDocument, replaceFile's copy
	 * helpers and copyXWPFParagraph log through LogUtils.error regardless of it.
	 */
	private boolean debug = false ;
	
	

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * The stream is not closed here, so the caller keeps ownership of it; on IOException the trace
	 * is printed and false is returned.
	 */
	public boolean write(OutputStream out) {
		try {
			document.write(out);
			return true ;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false ;
	}

	/**
	 * The field is assigned only after the package opens and parses, so on failure the previously
	 * loaded document, if any, stays in place.
	 */
	public boolean open(String path) {
		try {
			document = new XWPFDocument(org.apache.poi.POIXMLDocument.openPackage(path));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Only the first run whose text equals searchText, ignoring case, is handled, and the method
	 * returns true right after it. Example: with the marker in paragraph 3 of 5, copies go in
	 * before paragraph 4, which means right after the marker's paragraph. When the marker sits in
	 * the last paragraph, nextParagraph is that paragraph itself, so the copies land before it.
	 */
	public boolean replace(String searchText, String templatePath, JList records) {
		try {
				List<XWPFParagraph> paragraphList = document.getParagraphs(); 
				XWPFParagraph paragraph, nextParagraph;
				for (int i = 0; i  < paragraphList.size(); i++) {
					paragraph = paragraphList.get(i);
					if (i < paragraphList.size() - 1) {
						nextParagraph = paragraphList.get(i + 1);
					} else {
						nextParagraph = paragraph ;
					}
					List<XWPFRun> runs = paragraph.getRuns();
					for (int j = 0; j < runs.size(); j++) {

						// A run whose text at its text position is null never matches, because
						// equalsIgnoreCase returns false for null.
						if (searchText.equalsIgnoreCase(runs.get(j).getText(runs.get(j).getTextPosition()))) {
							paragraph.removeRun(j);

							// insert one filled copy of the template per record
							records.reset();
							XWPFDocument subdoc = null ;
							while (records.next()) {
								// The template is reopened for each record, so one record's
								// substitutions never leak into the next copy.
								subdoc = new XWPFDocument(org.apache.poi.POIXMLDocument.openPackage(templatePath));
								replace(subdoc, records.getJObject().toMap()) ;
								addDocument(subdoc, nextParagraph);
								if (debug) {
									LogUtils.error("------------------");
								}
							}
							return true ;
						}
					}
				}
			
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return false ;
	}

	/**
	 * Only paragraph body elements of subdoc are copied; tables and other element types are
	 * skipped here.
	 */
	public void addDocument(XWPFDocument subdoc, XWPFParagraph nextParagraph) {
		// get cursor
		XmlCursor newCursor = nextParagraph.getCTP().newCursor();

		// copy the paragraphs of subdoc in front of nextParagraph
		Iterator<IBodyElement> iterator = subdoc.getBodyElementsIterator();
		while (iterator.hasNext()) {
			IBodyElement iBodyElement = iterator.next();
			LogUtils.error("iBodyElement.getElementType()=" + iBodyElement.getElementType());
			if (iBodyElement.getElementType().equals(BodyElementType.PARAGRAPH)) {
				XWPFParagraph createParagraph = document.insertNewParagraph(newCursor);
				copyXWPFParagraph((XWPFParagraph) iBodyElement, createParagraph);
			}
			// The cursor is recreated at nextParagraph after every element, so each new paragraph
			// goes directly before nextParagraph and after the ones inserted earlier, keeping
			// subdoc's order.
			newCursor = nextParagraph.getCTP().newCursor();
		}
	}

	/**
	 * Unlike replace with records, every matching run in every paragraph is processed, tables are
	 * copied as well as paragraphs, and the result tells whether any marker was found. nextIter is
	 * advanced once before the loop so it stays one step ahead of currIter. At the last paragraph
	 * it has nothing left, and nextParagraph stays on that last paragraph.
	 */
	public boolean replaceFile(String searchText, String templatePath) {
		boolean findTag = false ;
		try {
			Iterator<XWPFParagraph> paragraphca = document.getParagraphsIterator();
			Iterator currIter = new CopiedIterator(paragraphca); 
			Iterator nextIter = new CopiedIterator(document.getParagraphsIterator()); 
			XWPFParagraph paragraph = null, nextParagraph = null;
			if (nextIter.hasNext()) {
				nextParagraph = (XWPFParagraph)nextIter.next();
			}
			while (currIter.hasNext()) {
				paragraph = (XWPFParagraph) currIter.next();
				if (nextIter.hasNext()) {
					nextParagraph = (XWPFParagraph) nextIter.next();
				}
				List<XWPFRun> runs = paragraph.getRuns();
				XmlCursor cursor = null;
				for (int j = 0; j < runs.size(); j++) {

					if (searchText.equalsIgnoreCase(runs.get(j).getText(runs.get(j).getTextPosition()))) {
						// The insertion point is taken before the run is removed, and a fresh copy
						// of the template is opened for each match.
						cursor = nextParagraph.getCTP().newCursor();
						paragraph.removeRun(j);

						XWPFDocument subdoc = new XWPFDocument(org.apache.poi.POIXMLDocument.openPackage(templatePath));
						for (Iterator iterator2 = subdoc.getBodyElementsIterator(); iterator2.hasNext();) {
							IBodyElement iBodyElement = (IBodyElement) iterator2.next();
							XWPFTable xwpftable;
							if (iBodyElement.getElementType().equals(BodyElementType.TABLE)) {
								xwpftable = (XWPFTable) iBodyElement;
								XWPFTable createTbl = document.insertNewTbl(cursor);
								copyTable(xwpftable, createTbl);
								// Recreating the cursor at nextParagraph after each insertion
								// keeps the template's tables and paragraphs in their original
								// order.
								cursor = nextParagraph.getCTP().newCursor();
							}
							
							if (iBodyElement.getElementType().equals(BodyElementType.PARAGRAPH)) {
								XWPFParagraph createParagraph = document.insertNewParagraph(cursor);
								copyXWPFParagraph((XWPFParagraph) iBodyElement, createParagraph);
								cursor = nextParagraph.getCTP().newCursor();
							}
						}
						findTag = true ;
					}

				}

			}
			return findTag ;
			
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return findTag ;
	}

	/**
	 * Row 0 of the freshly inserted table is removed first, then each template row is appended
	 * with addRow, which receives the source row object. The inner loop only logs each cell's
	 * text.
	 */
	private void copyTable(XWPFTable xwpftable, XWPFTable createTbl) {
		LogUtils.error("copyTable");
		createTbl.removeRow(0);
		int numberOfRows = xwpftable.getNumberOfRows();

		for (int i = 0; i < numberOfRows; i++) {
			XWPFTableRow row = xwpftable.getRow(i);
			createTbl.addRow(row);
			for (Iterator iterator = row.getTableCells().iterator(); iterator.hasNext();) {
				XWPFTableCell xwpfTableCell= (XWPFTableCell) iterator.next();
				
				LogUtils.log("celltext=" + xwpfTableCell.getText());
			}
		}

	}

	/**
	 * Appends to p2 one new run per run of p1. Each new run copies bold, color, font family, font
	 * size, italic, strike and the text at the source run's text position; paragraph-level
	 * properties are not copied.
	 */
	private void copyXWPFParagraph(XWPFParagraph p1, XWPFParagraph p2) {
		List<XWPFRun> runs = p1.getRuns();
		LogUtils.error("runs=" + runs);
		LogUtils.error("p1=" + p1.getText());
		if (runs == null) {
			return;
		}
		LogUtils.error("runs.size=" + runs.size());
		for (int i = 0; i < runs.size(); i++) {
			XWPFRun run2 = runs.get(i);
			XWPFRun createRun = p2.createRun();
			createRun.setBold(run2.isBold());
			createRun.setColor(run2.getColor());
			createRun.setFontFamily(run2.getFontFamily());
			createRun.setFontSize(run2.getFontSize());
			createRun.setItalic(run2.isItalic());
			createRun.setStrike(run2.isStrike());
			createRun.setText(run2.getText(run2.getTextPosition()));
			LogUtils.error("setText" + run2.getText(run2.getTextPosition()));
		}
	}

	/**
	 * Works on the document loaded by open.
	 */
	public boolean replace(Map<String, Object> dataMap) {
		return replace(document, dataMap);
	}
	
	/**
	 * Paragraph runs are handled first, then tables. Each run is rewritten on its own, so a key
	 * split across two runs is not matched. Example: key "name" with value "Ann" turns the run
	 * "Name: NAME" into "Ann: Ann". Any exception, such as a non-String value or an invalid key
	 * pattern, returns false, and changes made before it stay in the document.
	 */
	public  boolean replace(XWPFDocument document, Map<String, Object> dataMap) {
		try {
			for (Iterator<XWPFParagraph> iterator = document.getParagraphsIterator(); iterator.hasNext();) {
				XWPFParagraph xwpfParagraph = iterator.next();
				List<XWPFRun> runs = xwpfParagraph.getRuns();
				for (int i = 0; i < runs.size(); i++) {
					if (runs.get(i).getText(runs.get(i).getTextPosition()) != null) {
						String oneparaString = "" + runs.get(i).getText(runs.get(i).getTextPosition());
						if (debug) LogUtils.error("oneparaString=" + oneparaString);

						for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
							// Each key is prefixed with "(?i)" and used as a case-insensitive
							// regex, so keys holding regex metacharacters such as "$" or "." match
							// by pattern, not literally. The value must be a String, or the cast
							// throws and the method returns false; the value is inserted
							// literally.
							oneparaString = oneparaString.replaceAll("(?i)" + entry.getKey(), Matcher.quoteReplacement((String) entry.getValue()));
						}
						// Position 0 overwrites the run's first text element instead of appending
						// to it.
						runs.get(i).setText(oneparaString, 0);
					}
				}
			}

			for (Iterator<XWPFTable> iterator1 = document.getTablesIterator(); iterator1.hasNext();) {
				XWPFTable table = iterator1.next();
				int rowNum = table.getNumberOfRows();
				// A table with at least two rows is offered to genTableData first; if that returns
				// true, the table gets no key substitution at all.
				if (rowNum > 1 ) {
					if (genTableData(table, dataMap)) continue;
				}
				for (int icell = 0; icell < rowNum; icell++) {
					XWPFTableRow xwpfTableRow = table.getRow(icell);
					List<XWPFTableCell> tableCells = xwpfTableRow.getTableCells();
					for (Iterator<XWPFTableCell> iterator2 = tableCells.iterator(); iterator2.hasNext();) {
						XWPFTableCell xwpfTableCell = iterator2.next();
						String cellTextString = xwpfTableCell.getText();
						if (debug) LogUtils.error(cellTextString);
						for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
							if (debug) LogUtils.error(entry.getKey() + "=" + entry.getValue());
							if (debug) LogUtils.error("cellTextString=" + cellTextString);
							cellTextString = cellTextString.replaceAll("(?i)" + entry.getKey(), Matcher.quoteReplacement((String) entry.getValue()));
						}
						// The cell's paragraphs are dropped before setText, so the cell holds
						// the replaced text as plain text and loses their formatting.
						while (xwpfTableCell.getParagraphs().size() > 0) {
							xwpfTableCell.removeParagraph(0);
						}
						if (debug) LogUtils.error(cellTextString);
						xwpfTableCell.setText(cellTextString);
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false ;

	}
	
	/**
	 * Looks only at the first cell of row 1, the second row. If its text starts with "$", that row
	 * is removed and an empty row is appended, and dataMap is not read. Example: a header row plus
	 * "$name | $age" becomes the header row plus one blank row.
	 */
	private boolean genTableData(XWPFTable table,Map<String, Object> dataMap) {
		String firstCellString = table.getRow(1).getCell(0).getText();
		if (firstCellString.startsWith("$")) {
			table.removeRow(1);
			table.createRow();
			return true ;
		}
		return false ;
	}

	private static void replaceFileToWord(String text, XWPFParagraph paragraph, int j) {
		paragraph.removeRun(j);
		XWPFRun para1 = paragraph.createRun();
		para1.setBold(true);
		para1.setText("The quick brown fox");

		XWPFRun para3 = paragraph.createRun();
		para3.setBold(true);
		para3.setText("The quick brown fox22");
	}
	
	/**
	 * Searches the children of item's first child for a wp:docPr element and returns its descr
	 * attribute value, or null when no such element is found.
	 */
	public static String getPicDescr(Node item){
		NodeList child = item.getFirstChild().getChildNodes();
		for (int k = 0; k < child.getLength(); k++) {
			Node item2 = child.item(k);
			if("wp:docPr".equals(item2.getNodeName())){
				return item2.getAttributes().getNamedItem("descr").getNodeValue();
			}
		}
		return null;
	}

	public static void test(){
		try {
			XWPFDocument doc = new XWPFDocument(org.apache.poi.POIXMLDocument.openPackage("/Users/user/Downloads/第4课导学案.docx"));
			List<XWPFPictureData> allPictures = doc.getAllPictures();

			for (int i = 0; i < allPictures.size(); i++) {
				
			}
			
			// Prints the node names found under the first child of each top-level node in the
			// document's DOM.
			CTDocument1 document2 = doc.getDocument();
			Node domNode = document2.getDomNode();
			NodeList childNodes = domNode.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node item = childNodes.item(i);
				NodeList childNodes2 = item.getFirstChild().getChildNodes();
				for (int j = 0; j < childNodes2.getLength(); j++) {
					Node item2 = childNodes2.item(j);
					System.out.println(item2.getNodeName());
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
	// Runs test, which reads a fixed file path.
	test();
	}
}
