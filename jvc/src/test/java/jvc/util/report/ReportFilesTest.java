/*
 * Writes spreadsheets and a Word document through ExcelJxl, ExcelPoi, ExcelTemplatePoi and WordPoi
 * into a temporary folder, then reads them back with POI to check cell positions, types and
 * values. Both Excel writers use one layout: header in row 0, titles in row 2 and data from row 3,
 * with the writer's column 1 in cell 0. Templates are built here in xls and xlsx, filled from an
 * ActionContent, and their list row expands into one row per item. The Word test replaces
 * placeholders in paragraphs and table cells and puts another document's content in place of a
 * tag.
 */
package jvc.util.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.web.action.ActionContent;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportFilesTest {
	/**
	 * The rule gives each test a fresh folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * WorkbookFactory detects xls or xlsx from the content. The stream is closed once the workbook
	 * is built, and only the first sheet is returned.
	 */
	private static Sheet read(File f) throws Exception {
		FileInputStream in = new FileInputStream(f);
		Workbook wb = WorkbookFactory.create(in);
		in.close();
		return wb.getSheetAt(0);
	}

	@Test
	public void excelJxlAndExcelPoiWriteTheSameLayout() throws Exception {
		File jxl = tmp.newFile("jxl.xls");
		ExcelJxl j = new ExcelJxl();
		j.setOutputSream(new FileOutputStream(jxl));
		j.createSheet("sales");
		j.setHeader("Sales");
		j.setTitle(1, "day");
		j.setTitle(2, "qty");
		// Data row 1 becomes sheet row 3, under the header and the title row, and int writes a
		// numeric cell.
		j.setText(1, 1, "2024-03-05", "date");
		j.setText(1, 2, "7", "int");
		j.write();
		j.close();
		Sheet s = read(jxl);
		assertEquals("Sales", s.getRow(0).getCell(0).getStringCellValue());
		assertEquals("qty", s.getRow(2).getCell(1).getStringCellValue());
		assertEquals(7, s.getRow(3).getCell(1).getNumericCellValue(), 0);

		File poi = tmp.newFile("poi.xls");
		ExcelPoi p = new ExcelPoi();
		p.setOutputStream(new FileOutputStream(poi));
		p.createSheet("fees");
		p.setHeader("Fees");
		p.setTitle(1, "store");
		// The flag marks whether setTotal sums the column: cents is summed, and balance is left
		// empty in the total row.
		p.setTitle(2, "cents", true);
		p.setTitle(3, "balance", false);
		p.setTitle(4, "rate");
		// Widths are in POI's units of 1/256 of a character and are read back unchanged.
		p.setWidth(0, 3000);
		p.setText(1, 1, "A-1", "String");
		// money2 takes cents and stores the value divided by 100, so 12345 becomes 123.45 and 655
		// below becomes 6.55.
		p.setText(1, 2, "12345", "money2");
		p.setText(1, 3, "10", "money");
		p.setText(1, 4, "0.5", "0.00");
		p.setText(2, 1, "B-2");
		p.setText(2, 2, "655", "money2");
		p.setText(2, 3, "20", "money");
		// A value that does not parse under 0.00 is written as a text cell.
		p.setText(2, 4, "n/a", "0.00");
		// The total row follows the last data row and is labelled 合计. Its cents cell is 123.45 +
		// 6.55 = 130.
		p.setTotal();
		p.write();
		p.close();
		s = read(poi);
		assertEquals("Fees", s.getRow(0).getCell(0).getStringCellValue());
		assertEquals("cents", s.getRow(2).getCell(1).getStringCellValue());
		assertEquals("B-2", s.getRow(4).getCell(0).getStringCellValue());
		assertEquals(123.45, s.getRow(3).getCell(1).getNumericCellValue(), 1e-9);
		assertEquals(0.5, s.getRow(3).getCell(3).getNumericCellValue(), 1e-9);
		assertEquals("n/a", s.getRow(4).getCell(3).getStringCellValue());
		assertEquals("合计", s.getRow(5).getCell(0).getStringCellValue());
		assertEquals(130.0, s.getRow(5).getCell(1).getNumericCellValue(), 1e-9);
		assertEquals(null, s.getRow(5).getCell(2));
		assertEquals(3000, s.getColumnWidth(0));
	}

	/**
	 * A template with a value, an expression ($$#) and a one-row list; ExcelTemplatePoi picks the
	 * xlsx or the xls implementation by the template's extension.
	 */
	@Test
	public void templatesAreFilledFromTheInput() throws Exception {
		// The same template and input run once in each format.
		for (String ext : new String[] { "xlsx", "xls" }) {
			Workbook wb = ext.equals("xls") ? new HSSFWorkbook() : new XSSFWorkbook();
			Sheet t = wb.createSheet("t");
			t.createRow(0).createCell(0).setCellValue("$$title");
			// $$# marks an expression over the input, so n*2 with n = 21 gives the number 42.
			t.getRow(0).createCell(1).setCellValue("$$#n*2");
			// A $$list.field row repeats once per item. The three items fill rows 1 to 3 and push
			// the end row from 2 to 4.
			t.createRow(1).createCell(0).setCellValue("$$items.name");
			t.getRow(1).createCell(1).setCellValue("$$items.qty");
			t.createRow(2).createCell(0).setCellValue("end");
			File tpl = tmp.newFile("tpl." + ext);
			FileOutputStream out = new FileOutputStream(tpl);
			wb.write(out);
			out.close();

			ActionContent in = new ActionContent();
			in.setParam("title", "Stock");
			in.setParam("n", "21");
			JList items = new JList();
			for (String name : new String[] { "apple", "pear", "plum" }) {
				JObject o = new JObject();
				o.put("name", name);
				// qty is the length of the name, so plum in row 3 has 4.
				o.put("qty", name.length());
				items.addJObject(o);
			}
			in.setParam("items", items);
			File res = tmp.newFile("out." + ext);
			ExcelTemplatePoi poi = new ExcelTemplatePoi();
			poi.setOutputFile(res.getPath());
			poi.setInputFile(tpl.getPath());
			poi.setInput(in);
			poi.write();
			poi.close();

			Sheet s = read(res);
			assertEquals(ext, "Stock", s.getRow(0).getCell(0).getStringCellValue());
			assertEquals(ext, 42, s.getRow(0).getCell(1).getNumericCellValue(), 0);
			assertEquals(ext, "pear", s.getRow(2).getCell(0).getStringCellValue());
			assertEquals(ext, 4, s.getRow(3).getCell(1).getNumericCellValue(), 0);
			assertEquals(ext, "end", s.getRow(4).getCell(0).getStringCellValue());
		}
	}

	@Test
	public void wordPlaceholdersAndInsertedFilesAreReplaced() throws Exception {
		XWPFDocument doc = new XWPFDocument();
		doc.createParagraph().createRun().setText("Dear #NAME#,");
		doc.createParagraph().createRun().setText("[[TABLE]]");
		doc.createParagraph().createRun().setText("Regards");
		doc.createTable(1, 1).getRow(0).getCell(0).setText("qty #QTY#");
		File in = tmp.newFile("in.docx");
		save(doc, in);
		XWPFDocument part = new XWPFDocument();
		part.createTable(2, 2).getRow(1).getCell(1).setText("inserted");
		part.createParagraph().createRun().setText("note");
		File partFile = tmp.newFile("part.docx");
		save(part, partFile);

		WordPoi w = new WordPoi();
		assertTrue(w.open(in.getPath()));
		Map<String, Object> map = new HashMap<String, Object>();
		// The key is lower case while the document has #NAME#, so the match is expected to ignore
		// case.
		map.put("#name#", "Ann");
		map.put("#QTY#", "3");
		assertTrue(w.replace(map));
		// The body of part.docx takes the place of the [[TABLE]] paragraph.
		assertTrue(w.replaceFile("[[TABLE]]", partFile.getPath()));
		File res = tmp.newFile("out.docx");
		FileOutputStream out = new FileOutputStream(res);
		w.write(out);
		out.close();

		FileInputStream rin = new FileInputStream(res);
		XWPFDocument back = new XWPFDocument(rin);
		rin.close();
		assertEquals("Dear Ann,", back.getParagraphs().get(0).getText());
		// the inserted table stands where the tag was, before the document's own table
		assertEquals("qty 3", back.getTables().get(1).getRow(0).getCell(0).getText());
		XWPFTable inserted = back.getTables().get(0);
		assertEquals("inserted", inserted.getRow(1).getCell(1).getText());
		for (XWPFParagraph p : back.getParagraphs())
			assertFalse(p.getText(), p.getText().contains("加粗"));
	}

	private static void save(XWPFDocument doc, File f) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		doc.write(out);
		out.close();
	}
}
