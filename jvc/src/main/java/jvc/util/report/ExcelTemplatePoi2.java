/*
 * Fills an xlsx template from an ActionContent: a cell whose text starts with $$ gets a request
 * value, and a cell of the form $$list.field.n repeats a block of n template rows once per list
 * item. Callers call setOutputSream first to load the template and build styles, then setInput;
 * write runs replaceSheet over every sheet and writes the workbook to the stream. replaceRow and
 * replaceTable call each other, so a list placeholder left inside a rendered block is expanded
 * too. insertRow shifts rows and updates the per-table counters in map, which decide the vertical
 * merges. Other methods copy sheets in and read sheet 0 back as a JList.
 */
package jvc.util.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.util.DBUtils;
import jvc.util.DateUtils;
import jvc.util.LogUtils;
import jvc.util.RandomUtils;
import jvc.util.StringUtils;
import jvc.web.action.ActionContent;
import jvc.web.module.JVCResult;

import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/*
 * 模板格式必须xlsx
 * 单元格类型  字符串类型
 * 占位符以 $$ 开头, $$# 开头的使用 getParse 取值
 * 列表语法  $$列表名.字段.行数
 */
public class ExcelTemplatePoi2 extends ExcelTemplatePoi {
	/**
	 * Destination for write and save; may be null, in which case nothing is written.
	 */
	private OutputStream out;
	/**
	 * Sheet currently being filled; getMergeCells, isMergeCells, getText, mergetCol and
	 * repairMerge all read it, so replaceSheet must set it first.
	 */
	private Sheet sheet = null;
	private Workbook workbook = null;
	private Font font = null;
	private Font fontStyle = null;
	private CellStyle style = null;
	private CellStyle styleright = null;
	private CellStyle styleHeader = null;
	private ActionContent input = null;
	/**
	 * Counter that hands out a new table id to each non-empty list rendered by replaceTable.
	 */
	private int INDEX = 0;
	/**
	 * Table id to the number of rows inserted since that table started. insertRow adds to every
	 * entry, so an outer table also counts rows added by nested tables.
	 */
	private Map<Integer, Integer> map = new HashMap<Integer, Integer>();

	/**
	 * Loads the template into the workbook field and prepares fonts and cell styles; must run
	 * before any other method, since they all use workbook.
	 */
	@Override
	public void setOutputSream(OutputStream out, InputStream stream)
			throws Exception {
		workbook = createWorkbook(stream);

		// 居中字体
		font = workbook.createFont();

		style = workbook.createCellStyle();
		font.setColor(Font.COLOR_RED);
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		style.setFont(font);
		style.setAlignment(CellStyle.ALIGN_CENTER); // 创建一个居中格式

		// 表头样式
		fontStyle = workbook.createFont();
		styleHeader = workbook.createCellStyle();
		fontStyle.setColor(Font.COLOR_NORMAL);
		fontStyle.setBoldweight(Font.BOLDWEIGHT_BOLD);
		fontStyle.setFontHeightInPoints((short) 24);

		styleHeader.setWrapText(false);
		styleHeader.setFont(fontStyle);
		styleHeader.setAlignment(CellStyle.ALIGN_CENTER); // 创建一个居中格式

		styleright = workbook.createCellStyle();
		styleright.setAlignment(CellStyle.ALIGN_RIGHT); // 创建一个居右格式
		this.out = out;

	}

	// 读入模板(xlsx)；ExcelTemplatePoi1 读 xls
	protected Workbook createWorkbook(InputStream stream) throws IOException {
		return new XSSFWorkbook(stream);
	}

	@Override
	public void replaceSheet(int s) {
		// Without input there is nothing to substitute, so the sheet is left untouched.
		if (input == null) {
			return;
		}
		sheet = workbook.getSheetAt(s);
		Map<String, List<Row>> map = new HashMap<String, List<Row>>();
		// Rows are collected first so that rows created by insertRow during rendering are not
		// visited again by this loop.
		List<Row> list = new ArrayList<Row>();
		for (int i = sheet.getFirstRowNum(); i < sheet.getLastRowNum() + 1; i++) {
			Row r = sheet.getRow(i);
			if (r != null) {
				list.add(r);
			}
		}
		int nextRow = 0;
		for (Row r : list) {
			// 跳过已由列表渲染处理的行
			if (nextRow > 0) {
				nextRow--;
				continue;
			}
			nextRow = this.replaceRow(r);
		}
		// Rendering may add overlapping merged regions; they are pruned once the whole sheet is
		// done.
		repairMerge();
	}

	/**
	 * Returns the text between $$ and the first dot of the first string cell that holds a dotted
	 * placeholder, e.g. orders for $$orders.name.2, or null if the row has none.
	 */
	private String getGroupName(Row row) {
		for (short i = row.getFirstCellNum(); i < row.getLastCellNum(); i++) {

			org.apache.poi.ss.usermodel.Cell cell = row.getCell(i);
			if (cell == null || cell.getCellType() != Cell.CELL_TYPE_STRING) {
				continue;
			}
			String name = cell.getStringCellValue();
			if (name.startsWith("$$") && name.indexOf(".") != -1) {
				return name.replaceFirst("[$][$]", "").split("[.]")[0];
			}
		}
		return null;
	}

	/**
	 * Prints the string and numeric cell values of a row, comma separated, to standard output.
	 */
	@SuppressWarnings("unused")
	private void printRow(Row row) {
		for (short i = row.getFirstCellNum(); i < row.getLastCellNum(); i++) {
			org.apache.poi.ss.usermodel.Cell c = row.getCell(i);
			if (c == null) {
				continue;
			}
			if (c.getCellType() == Cell.CELL_TYPE_STRING) {
				System.out.print(c.getStringCellValue() + ",");
			}
			if (c.getCellType() == Cell.CELL_TYPE_NUMERIC) {
				System.out.print(c.getNumericCellValue() + ",");
			}
		}
		System.out.println("");
	}

	/**
	 * Renders list l into the selectRow-row block that starts at row: first inserts copies of the
	 * untouched template block for every item after the first, then fills each block, then merges
	 * static columns vertically. Copying before filling keeps the copies holding placeholders
	 * rather than values from the first item.
	 */
	private void replaceTable(Row row, String header, JList l, int selectRow) {
		// 列表为空时清空占位符
		if (l == null || l.size() == 0) {
			handleTableEmpty(row, selectRow);
			return;
		}
		// Registers this table with a zero counter so mergetCol can later learn how many rows were
		// inserted while it rendered.
		int tableIndex = INDEX++;
		map.put(tableIndex, 0);
		// colmun1 and colmun2 collect columns of the template row that hold non-empty text without
		// a dot, i.e. static cells rather than list placeholders; these are merged down the
		// rendered rows afterwards.
		List<Integer> colmun1 = new ArrayList<Integer>();
		List<Integer> colmun2 = new ArrayList<Integer>();

		for (short i = row.getFirstCellNum(); i < row.getLastCellNum(); i++) {

			org.apache.poi.ss.usermodel.Cell cell = row.getCell(i);
			if (cell == null) {
				continue;
			}
			if (cell.getCellType() != Cell.CELL_TYPE_STRING) {
				continue;
			}
			String value = cell.getStringCellValue();
			if (value == null || value.indexOf(".") != -1 || value.equals("")) {
				continue;
			}

			CellRangeAddress range_ = this.getMergeCells(cell.getRowIndex(),
					cell.getColumnIndex());
			if (range_ == null) {
				// An unmerged static cell is merged across all rendered rows only for single-row
				// blocks.
				if (selectRow <= 1
						&& !isMergeCells(cell.getRowIndex(),
								cell.getColumnIndex())) {
					colmun1.add((int) i);

				}
			} else {
				// A single-column region exactly as tall as the block (height selectRow-1 in POI
				// terms) goes to colmun2; any other height goes to colmun1.
				if (range_.getFirstColumn() == range_.getLastColumn()) {
					if ((range_.getLastRow() - range_.getFirstRow()) == (selectRow - 1)) {
						colmun2.add((int) i);
					} else {
						colmun1.add((int) i);
					}
				}
			}
		}

		// A row count of 0 is treated as a one-row block.
		int dataRow = selectRow == 0 ? 1 : selectRow;
		l.reset();
		List<List<Row>> rows = new ArrayList<List<Row>>();
		int q = 0;
		while (l.next()) {
			List<Row> r = new ArrayList<Row>();
			// Block q starts q*dataRow rows below the template row; for 3 items and dataRow 2 at
			// row 5 the blocks are rows 5-6, 7-8 and 9-10.
			for (int i = 0; i < dataRow; i++) {
				r.add(row.getSheet().getRow(
						row.getRowNum() + (q * dataRow) + i));
			}
			rows.add(r);
			if (!l.hasNext()) {
				continue;
			}
			// 做最后一行的时候不插入
			insertRow(row.getSheet(), row.getRowNum(), row.getRowNum()
					+ (dataRow * (++q)) - 1, dataRow);
		}
		// 替换
		l.reset();
		int rowSize = 0;
		RandomUtils.getNextRandomString(5);
		for (List<Row> list : rows) {
			if (l.next()) {
				// Each field of the current item is published as a string request parameter so the
				// stripped placeholders in the block resolve against it.
				for (Object key : l.getJObject().toMap().keySet()) {
					input.setParam(key + "", l.get(key + "") + "");
				}
			}
			replaceArea(header, row.getSheet(), list);
			rowSize += list.size();

		}
		// colmun1 merges over rowSize, the items times rows per block; colmun2 uses the table's
		// insert counter plus one block, which also covers rows inserted by nested tables.
		mergetCol(colmun1, row.getRowNum(), (row.getRowNum() + rowSize));
		mergetCol(colmun2, row.getRowNum(),
				(row.getRowNum() + map.get(tableIndex) + dataRow));

	}

	/**
	 * Blanks every $$ cell in the selectRow rows starting at the template row; with selectRow 0
	 * the loop adds no rows, so nothing is cleared.
	 */
	private void handleTableEmpty(Row row, int selectRow) {
		List<List<Row>> rows = new ArrayList<List<Row>>();
		int q = 0;
		int dataRow = selectRow;
		List<Row> r = new ArrayList<Row>();
		for (int i = 0; i < dataRow; i++) {
			r.add(row.getSheet().getRow(row.getRowNum() + (q * dataRow) + i));
		}
		rows.add(r);
		for (List<Row> list : rows) {
			replaceBlank(list);
		}
	}

	private void replaceBlank(List<Row> list) {
		for (Row r : list) {
			for (short i = r.getFirstCellNum(); i < r.getLastCellNum(); i++) {
				org.apache.poi.ss.usermodel.Cell cell = r.getCell(i);
				if (cell == null) {
					continue;
				}
				if (cell.getCellType() != Cell.CELL_TYPE_STRING) {
					continue;
				}
				String value = cell.getStringCellValue();
				if (value == null || !value.startsWith("$$")) {
					continue;
				}
				cell.setCellValue("");
			}
		}

	}

	/**
	 * Strips the list prefix from placeholders, e.g. $$orders.name becomes $$name and
	 * $$#orders.amount becomes $$#amount, then lets replaceRow resolve them against the item's
	 * fields. Any dotted placeholder still left makes replaceRow render a nested list.
	 */
	private void replaceArea(String t, Sheet sheet, List<Row> rows) {
		for (Row r : rows) {
			for (short i = r.getFirstCellNum(); i < r.getLastCellNum(); i++) {
				org.apache.poi.ss.usermodel.Cell cell = r.getCell(i);
				if (cell == null) {
					continue;
				}
				if (cell.getCellType() != Cell.CELL_TYPE_STRING) {
					continue;
				}

				String value = cell.getStringCellValue();
				if (value == null) {
					continue;
				}

				if (value.startsWith("$$" + t) || value.startsWith("$$#" + t)) {
					// t is used as a regular expression and only its first occurrence followed by
					// a dot is removed.
					cell.setCellValue(value.replaceFirst(t + "[.]", ""));
				}
			}
			this.replaceRow(r);
		}

	}

	@SuppressWarnings("unused")
	private void replaceArea(String t, Sheet sheet, int firstRow, int lastRow) {
		for (int j = firstRow; j < firstRow + lastRow; j++) {
			Row r = sheet.getRow(j);
			for (short i = r.getFirstCellNum(); i < r.getLastCellNum(); i++) {
				org.apache.poi.ss.usermodel.Cell cell = r.getCell(i);
				if (cell == null) {
					continue;
				}
				if (cell.getCellType() != Cell.CELL_TYPE_STRING) {
					continue;
				}
				String value = cell.getStringCellValue();
				if (value == null) {
					continue;
				}
				if (value.startsWith("$$" + t)) {
					cell.setCellValue(value.replaceFirst(t + "[.]", ""));
				}
			}
			this.replaceRow(r);
		}
	}

	/**
	 * Returns the number of rows after r that belong to a list block just rendered, or 0 when r
	 * held only plain placeholders.
	 */
	private int replaceRow(Row r) {
		int dataRow = 0;
		for (short i = r.getFirstCellNum(); i < r.getLastCellNum(); i++) {
			org.apache.poi.ss.usermodel.Cell cell = r.getCell(i);
			if (cell == null) {
				continue;
			}
			if (cell.getCellType() != Cell.CELL_TYPE_STRING) {
				continue;
			}
			String value = cell.getStringCellValue();
			// 列表语法 $$列表名.字段.行数
			if (value != null && value.startsWith("$$")) {
				// $$orders.name.2 splits into orders, name and 2: the first part is the list key
				// and the last part the rows per item; a leading # on the key is dropped.
				String[] s = value.replaceFirst("[$][$]", "").split("[.]");
				if (s.length >= 2) {
					String header = s[0];
					dataRow = StringUtils.toInt(s[s.length - 1]);
					if (dataRow > 0) {
						// The marker cell is cleared before rendering, so copies made by insertRow
						// start with it blank.
						cell.setCellValue("");
					}
					String key = header.replaceFirst("#", "");
					Object object = input.getParamObj(key);
					JList list = null;
					// A JVCResult is wrapped as a JList; a JList is used as is, and any other
					// value arrives as null and takes the empty-list path.
					if (object instanceof JVCResult) {
						list = new JList(object);
					}
					this.replaceTable(r, key, object instanceof JList ? (JList) object
							: list, dataRow);
					// Only the first list placeholder in a row is handled, since the method
					// returns here.
					return dataRow - 1;
				}
			}
		}
		// Second pass, reached only when the row holds no list placeholder: each remaining $$ cell
		// is filled in place.
		for (short i = r.getFirstCellNum(); i < r.getLastCellNum(); i++) {
			org.apache.poi.ss.usermodel.Cell cell = r.getCell(i);
			if (cell == null) {
				continue;
			}
			if (cell.getCellType() != Cell.CELL_TYPE_STRING) {
				continue;
			}
			String value = cell.getStringCellValue();
			if (value != null && value.startsWith("$$")) {
				this.replaceCellString(value.replaceFirst("[$][$]", ""), cell);
			}
		}
		return 0;

	}

	/**
	 * Merges each listed column from start down to row when the cells at both ends are blank,
	 * otherwise to row-1. For start 5 and row 11, rows 5-10 are merged if either end cell has
	 * text, rows 5-11 if both are empty.
	 */
	private void mergetCol(List<Integer> colmun, int start, int row) {
		if (colmun == null) {
			return;
		}
		for (int i : colmun) {
			if (start >= row) {
				continue;
			}
			if (StringUtils.isBlank(this.getText(row, i))
					&& StringUtils.isBlank(this.getText(start, i))) {
				sheet.addMergedRegion(new CellRangeAddress(start, row, i, i));
			} else {
				sheet.addMergedRegion(new CellRangeAddress(start, row - 1, i, i));
			}
		}
	}

	/**
	 * Returns a cell's text, a numeric value as its double string (e.g. 3.0), or "" for a missing
	 * row or cell.
	 */
	private String getText(int rowIndex, int i) {
		Row f = sheet.getRow(rowIndex);
		if (f == null) {
			return "";
		}
		org.apache.poi.ss.usermodel.Cell fc = f.getCell(i);
		if (fc == null) {
			return "";
		}
		if (fc.getCellType() == Cell.CELL_TYPE_NUMERIC) {
			return fc.getNumericCellValue() + "";
		} else {
			return fc.getStringCellValue();
		}
	}

	/**
	 * A $$#key placeholder is resolved with getParse, any other with getParam. Values that parse
	 * as numbers are stored as numbers, others as text: 42 becomes 42 in a new "0" format style,
	 * 3.5 keeps the cell's style, abc stays text.
	 */
	private void replaceCellString(String header, Cell cell) {
		String value = null;

		if (header.startsWith("#")) {
			String key = header.replaceFirst("#", "");
			value = input.getParse(key);
		} else {
			value = input.getParam(header);
		}
		try {
			cell.setCellValue(Double.parseDouble(value));

			// Whole numbers get a fresh style that copies alignment, font, fill colour when
			// non-zero and borders; one style is created per such cell.
			if (value.indexOf(".") == -1) {
				DataFormat format = workbook.createDataFormat();
				CellStyle style = workbook.createCellStyle();
				short format1 = format.getFormat("0");
				style.setDataFormat(format1);
				style.setAlignment(cell.getCellStyle().getAlignment());
				style.setVerticalAlignment(cell.getCellStyle()
						.getVerticalAlignment());
				style.setFont(workbook
						.getFontAt(cell.getCellStyle().getFontIndex()));

				if (cell.getCellStyle().getFillForegroundColor() != 0) {
					style.setFillForegroundColor(cell.getCellStyle()
							.getFillForegroundColor());
				}
				style.setBorderBottom(cell.getCellStyle().getBorderBottom());
				style.setBorderLeft(cell.getCellStyle().getBorderLeft());
				style.setBorderTop(cell.getCellStyle().getBorderTop());
				style.setBorderRight(cell.getCellStyle().getBorderRight());
				cell.setCellStyle(style);
			}

		} catch (Exception e) {
			// A value that is not a number, including a null one that makes parseDouble throw, is
			// written as text.
			cell.setCellValue(value);
		}
	}

	/**
	 * Opens rows blank rows after row start and fills them with copies of the rows beginning at
	 * fromRow: height, cell style, value and single-row merged regions.
	 */
	public void insertRow(Sheet sheet, int fromRow, int start, int rows) {

		// Every registered table, including ones still rendering, records the added rows.
		for (int key : map.keySet()) {
			map.put(key, map.get(key) + rows);
		}

		try {
			sheet.shiftRows(start + 1, sheet.getLastRowNum(), rows, true, false);
		} catch (Exception e) {
			// If the shift throws, an empty row is appended after the last row and the shift is
			// tried once more.
			sheet.createRow(sheet.getLastRowNum() + 1);
			sheet.shiftRows(start + 1, sheet.getLastRowNum(), rows, true, false);
			e.printStackTrace();
		}
		int index = start - 1;
		for (int i = 0; i < rows; i++) {
			index += 1;
			Row s = sheet.getRow(fromRow + i);
			// New rows land at start+1 through start+rows, the gap the shift just opened.
			Row newRow = sheet.createRow(index + 1);
			newRow.setHeight(s.getHeight());

			for (short j = s.getFirstCellNum(); j < s.getLastCellNum(); j++) {

				org.apache.poi.ss.usermodel.Cell srcCell = s.getCell(j);
				org.apache.poi.ss.usermodel.Cell newCell = newRow
						.createCell(j);
				if (srcCell != null) {
					CellRangeAddress region = this.getMergeCells(
							s.getRowNum(), j);
					if (region != null) {
						// A merged region starting at the source cell is copied as one that spans
						// only the new row, over the same columns.
						this.sheet.addMergedRegion(new CellRangeAddress(newRow
								.getRowNum(), newRow.getRowNum(), region
								.getFirstColumn(), region.getLastColumn()));
					}
					CellStyle newStyle = workbook.createCellStyle();
					newStyle.setAlignment(srcCell.getCellStyle().getAlignment());
					newStyle.setFont(workbook.getFontAt(srcCell.getCellStyle()
							.getFontIndex()));
					newStyle.setFillBackgroundColor(srcCell.getCellStyle()
							.getFillBackgroundColor());
					newStyle.setFillForegroundColor(srcCell.getCellStyle()
							.getFillForegroundColor());
					newStyle.setFillPattern(srcCell.getCellStyle()
							.getFillPattern());
					newStyle.setBorderBottom(srcCell.getCellStyle()
							.getBorderBottom());
					newStyle.setBorderLeft(srcCell.getCellStyle()
							.getBorderLeft());
					newStyle.setBorderTop(srcCell.getCellStyle().getBorderTop());
					newStyle.setBorderRight(srcCell.getCellStyle()
							.getBorderRight());
					newCell.setCellStyle(srcCell.getCellStyle());
					newCell.setCellType(srcCell.getCellType());
					if (srcCell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
						newCell.setCellValue(srcCell.getNumericCellValue());
					} else {
						newCell.setCellValue(srcCell.getStringCellValue());
					}
				}
			}
		}
	}

	/**
	 * Logs the request as JSON and keeps it as the data source for every replacement; until this
	 * is called replaceSheet does nothing.
	 */
	@Override
	public void setInput(ActionContent input) {

		LogUtils.error(input.toJson());
		this.input = input;
	}

	/**
	 * Appends a sheet named s copied from sheet 0: merged regions, row heights, column widths and
	 * hidden flags, cloned styles and string values, with other cell types written as "".
	 */
	@Override
	public void addSheet(String s) {

		try {
			Sheet sheetAt = workbook.getSheetAt(0);
			Sheet createSheet = workbook.createSheet();
			workbook.setSheetName(workbook.getNumberOfSheets() - 1, s);
			for (int j = 0; j < sheetAt.getNumMergedRegions(); j++) {
				createSheet.addMergedRegion(sheetAt.getMergedRegion(j));
			}
			int i = 0;
			while (i < sheetAt.getLastRowNum()) {
				// i is advanced before the read, so copying starts at row 1 and row 0 is not
				// copied.
				Row f = sheetAt.getRow(i += 1);
				if (f == null) {
					continue;
				}
				Row newRow = createSheet.createRow(i);
				newRow.setHeight(f.getHeight());
				for (int j = 0; j < f.getLastCellNum(); j++) {
					org.apache.poi.ss.usermodel.Cell c = f.getCell((short) j);

					createSheet.setColumnWidth((short) j,
							(short) sheetAt.getColumnWidth((short) j));
					createSheet.setColumnHidden(j, sheetAt.isColumnHidden(j));
					if (c == null) {
						continue;
					}
					Cell newCell = newRow.createCell((short) j);
					CellStyle style = workbook.createCellStyle();
					style.cloneStyleFrom(c.getCellStyle());
					newCell.setCellStyle(style);

					String value = "";
					if (c.getCellType() == Cell.CELL_TYPE_STRING) {
						value = c.getStringCellValue();
					}
					newCell.setCellValue(value);

				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Copies a sheet from another xlsx file, chosen by name or, when sheet is null, by sheetIndex,
	 * into a new sheet of this workbook; returns quietly if the file does not exist.
	 */
	@Override
	public void addSheet(String localPath, String sheet, int sheetIndex,
			String newName, int newIndex) {
		try {
			File file = new File(localPath);
			if (!file.exists()) {
				return;
			}
			Workbook workbook = createWorkbook(new FileInputStream(file));
			if (sheet == null) {
				sheet = workbook.getSheetName(sheetIndex);
			}
			Sheet sheetAt = workbook.getSheet(sheet);
			Sheet createSheet = this.workbook.createSheet();
			String name = newName != null ? newName : sheet;
			// Names the sheet at position newIndex, which is the new sheet only when newIndex
			// points to the last position.
			this.workbook.setSheetName(newIndex, name);
			for (int j = 0; j < sheetAt.getNumMergedRegions(); j++) {
				createSheet.addMergedRegion(sheetAt.getMergedRegion(j));
			}
			int i = -1;
			// The loop runs from row 0 up to the last row number, so rows after gaps in the
			// source are copied too.
			while (i < sheetAt.getLastRowNum()) {
				Row f = sheetAt.getRow(i += 1);
				if (f == null) {
					continue;
				}

				Row newRow = createSheet.createRow(i);
				newRow.setHeight(f.getHeight());
				for (int j = 0; j < f.getLastCellNum(); j++) {
					org.apache.poi.ss.usermodel.Cell c = f.getCell((short) j);
					// Column widths are taken only while copying row 2, so only columns present in
					// that row get widths.
					if (i == 2) {

						createSheet.setColumnWidth((short) j,
								(short) sheetAt.getColumnWidth((short) j));

					}
					if (c == null) {
						continue;
					}
					Cell newCell = newRow.createCell((short) j);
					newCell.setCellType(Cell.CELL_TYPE_STRING);

					CellStyle style = this.workbook.createCellStyle();

					style.setAlignment(c.getCellStyle().getAlignment());
					style.setFillBackgroundColor(c.getCellStyle()
							.getFillBackgroundColor());
					style.setFillForegroundColor(c.getCellStyle()
							.getFillForegroundColor());
					// The font is looked up by index in the source workbook.
					style.setFont(workbook.getFontAt(c.getCellStyle()
							.getFontIndex()));
					style.setFillPattern(c.getCellStyle().getFillPattern());

					style.setBorderBottom(c.getCellStyle().getBorderBottom());
					style.setBorderLeft(c.getCellStyle().getBorderLeft());
					style.setBorderTop(c.getCellStyle().getBorderTop());
					style.setBorderRight(c.getCellStyle().getBorderRight());
					newCell.setCellStyle(style);

					String value = "";
					if (c.getCellType() == Cell.CELL_TYPE_STRING) {
						value = c.getStringCellValue();
					}
					newCell.setCellValue(value);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the merged region whose top-left cell is exactly (rownum, index); a cell inside a
	 * region but not at its corner gives null.
	 */
	private CellRangeAddress getMergeCells(int rownum, int index) {
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress c = sheet.getMergedRegion(i);
			if (c.getFirstRow() == rownum && c.getFirstColumn() == index) {
				return c;
			}
		}
		return null;
	}

	/**
	 * True when the cell lies anywhere inside a merged region of the current sheet.
	 */
	private boolean isMergeCells(int rownum, int index) {
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress c = sheet.getMergedRegion(i);
			if (c.isInRange(rownum, index)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Writes the workbook as it stands, without running replacement; I/O errors are printed, not
	 * thrown.
	 */
	@Override
	public void save() {
		if (out == null) {
			return;
		}
		try {
			workbook.write(out);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills every sheet, then writes the result if a stream was given; errors are printed, not
	 * thrown.
	 */
	@Override
	public void write() {
		try {
			for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
				this.replaceSheet(i);
			}
			if (out != null) {
				workbook.write(out);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the workbook before the output stream; the stream is skipped when null.
	 */
	@Override
	public void close() {
		try {
			workbook.close();
			if (out != null) {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks regions from last to first so removing one does not shift the indices still to be
	 * checked.
	 */
	private void repairMerge() {
		for (int i = sheet.getNumMergedRegions() - 1; i > -1; i--) {
			if (this.isRepeat(i + 1, sheet.getMergedRegion(i))) {
				sheet.removeMergedRegion(i);
			}
		}

	}

	/**
	 * True when any corner of c lies inside a region at position index or later, so of two
	 * overlapping regions the earlier one is removed and the later kept.
	 */
	private boolean isRepeat(int index, CellRangeAddress c) {
		for (int i = index; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress a = sheet.getMergedRegion(i);
			if (a.isInRange(c.getFirstRow(), c.getFirstColumn())) {
				return true;
			}
			if (a.isInRange(c.getFirstRow(), c.getLastColumn())) {
				return true;
			}
			if (a.isInRange(c.getLastRow(), c.getFirstColumn())) {
				return true;
			}
			if (a.isInRange(c.getLastRow(), c.getLastColumn())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the column in row 0 of sheet 0 whose trimmed text equals the trimmed key, or -1;
	 * with duplicate headings the first column wins.
	 */
	@Override
	public int getCellIndex(String key) {
		Row row = this.workbook.getSheetAt(0).getRow(0);
		for (int i = 0; i < row.getLastCellNum(); i++) {
			org.apache.poi.ss.usermodel.Cell c = row.getCell(i);
			if (c == null || c.getCellType() != Cell.CELL_TYPE_STRING) {
				continue;
			}
			if (c.getStringCellValue().trim().equals(key.trim())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Reads sheet 0 as a table: non-blank string cells of row 0 are the field names and each
	 * non-null later row becomes one JObject.
	 */
	@Override
	public JList getJList() {
		JList list = new JList();
		Sheet s = this.workbook.getSheetAt(0);
		String key = "";
		Row key_row = s.getRow(0);
		for (int i = 0; i < key_row.getLastCellNum(); i++) {
			org.apache.poi.ss.usermodel.Cell c = key_row.getCell(i);
			if (c == null) {
				continue;
			}
			if (c.getCellType() != Cell.CELL_TYPE_STRING) {
				continue;
			}
			String value = c.getStringCellValue();
			if (StringUtils.isBlank(value)) {
				continue;
			}
			if (!key.equals("")) {
				key += ",";
			}
			key += value;
		}
		// Headings are joined with commas and split again, so each heading is looked up by name
		// through getCellIndex.
		String[] s_key = key.split(",");
		int[] index = new int[s_key.length];
		for (int i = 0; i < s_key.length; i++) {
			index[i] = this.getCellIndex(s_key[i]);
		}
		Row rows_r = null;

		for (int i = 1; i < s.getLastRowNum() + 1; i++) {
			rows_r = s.getRow(i);
			if (rows_r == null) {
				continue;
			}

			JObject obj = new JObject();

			for (int j = 0; j < index.length; j++) {

				if (index[j] == -1) {
					continue;
				}

				obj.put(s_key[j], getCellValue(rows_r.getCell(index[j])));

			}

			list.addJObject(obj);
		}
		return list;

	}

	/**
	 * Tries in turn string text, the numeric value as a double string, a yyyy-MM-dd date with a
	 * year from 1901 to 2999, and a whole-number format; each failed read falls through to the
	 * next, and "" is returned when all fail or the cell is null.
	 */
	public static String getCellValue(Cell cell) {

		if (cell == null) {

			return "";
		}

		try {
			return cell.getStringCellValue();
		} catch (Exception e) {
		}

		try {
			return cell.getNumericCellValue() + "";
		} catch (Exception e) {
		}
		try {

			String text = DateUtils.formatDate(cell.getDateCellValue(),
					"yyyy-MM-dd");
			int year = StringUtils.toInt(text.split("-")[0]);
			if (year < 3000 && year > 1900) {
				return text;
			}
		} catch (Exception e) {
		}
		try {
			return new DecimalFormat("0").format(cell.getNumericCellValue());
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Prints 1 and runs a delete on the FI_Partner table through DBUtils.
	 */
	public static void main(String[] args) {
		System.out.println(1);
		DBUtils.execute("delete from FI_Partner");
	}

}
