/*
 * Keeps one workbook and one sheet, and every write goes through getCell, which creates the row
 * and cell the first time they are used, so setters can fill positions in any order. setText
 * shifts report rows by two, so report row 1 is sheet row 3 (counting from zero), and it keeps the
 * highest row in lastRow for setTotal. Fixed styles are built once in setOutputStream, and
 * number-format styles are cached by their format text.
 */
package jvc.util.report;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jvc.util.StringUtils;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * Writes a single-sheet .xls report with POI, laid out like ExcelJxl: the header in A1, titles on
 * row 3 and data from row 4, with one-based rows and columns for setTitle and setText. Call
 * setOutputStream, then createSheet, then the setters, then write and close.
 */
public class ExcelPoi {

	private HSSFWorkbook workbook = null;
	private HSSFSheet sheet = null;
	private OutputStream os = null;

	private HSSFCellStyle headerStyle;
	private HSSFCellStyle titleStyle;
	private HSSFCellStyle detStyle;
	private HSSFCellStyle moneyStyle;
	private HSSFCellStyle dateStyle;
	private HSSFCellStyle dateTimeStyle;
	// 数字格式(报表列的 dataFormat)对应的样式
	private Map<String, HSSFCellStyle> formatStyles = new HashMap<String, HSSFCellStyle>();

	// 需要合计的列(setTitle 第三个参数为 true)
	private Set<Integer> totalCols = new TreeSet<Integer>();
	// 已写的最大数据行
	private int lastRow = 0;

	public void setOutputStream(OutputStream os) {
		this.os = os;
		workbook = new HSSFWorkbook();
		// Fonts and styles are created by the workbook, so this method must run before createSheet
		// and before any setter.
		headerStyle = createStyle(12, true, HSSFColor.BLUE.index, null);
		titleStyle = createStyle(10, false, HSSFColor.RED.index, null);
		detStyle = createStyle(10, false, HSSFColor.BLACK.index, null);
		moneyStyle = createStyle(10, false, HSSFColor.BLACK.index, "0.00");
		dateStyle = createStyle(10, false, HSSFColor.BLACK.index, "yyyy-MM-dd");
		dateTimeStyle = createStyle(10, false, HSSFColor.BLACK.index, "yyyy-MM-dd HH:mm:ss");
	}

	private HSSFCellStyle createStyle(int size, boolean bold, short color, String format) {
		HSSFFont font = workbook.createFont();
		font.setFontName("Arial");
		font.setFontHeightInPoints((short) size);
		font.setBold(bold);
		font.setColor(color);
		HSSFCellStyle style = workbook.createCellStyle();
		style.setFont(font);
		if (format != null)
			style.setDataFormat(workbook.createDataFormat().getFormat(format));
		return style;
	}

	public void createSheet(String title) {
		sheet = workbook.createSheet(title);
	}

	public void setHeader(String title) {
		HSSFCell cell = getCell(0, 0);
		cell.setCellValue(title);
		cell.setCellStyle(headerStyle);
	}

	public void setTitle(int col, String title) {
		// Columns are one-based here, so setTitle(1, ..) fills column A of the title row, which is
		// sheet row 2 counting from zero.
		HSSFCell cell = getCell(2, col - 1);
		cell.setCellValue(title);
		cell.setCellStyle(titleStyle);
	}

	/**
	 * total 为 true 时这一列由 setTotal 合计
	 */
	public void setTitle(int col, String title, boolean total) {
		setTitle(col, title);
		// A TreeSet keeps the total columns in ascending order for setTotal. Calling this again
		// with false removes a column that was marked earlier.
		if (total)
			totalCols.add(col);
		else
			totalCols.remove(col);
	}

	/**
	 * 列宽，col 从 0 开始，单位为字符宽度的 1/256
	 */
	public void setWidth(int col, int width) {
		sheet.setColumnWidth(col, width);
	}

	public void setText(int row, int col, String value) {
		setText(row, col, value, "");
	}

	/**
	 * type: int 整数；money 金额；money2 以分为单位的金额(写成元)；date、datetime 日期；
	 * String 或空为文本；其他值作为数字格式(如 0.00、thousands)，值不是数字时写文本。
	 */
	public void setText(int row, int col, String value, String type) {
		HSSFCell cell = getCell(row + 2, col - 1);
		// lastRow is the largest row ever written, whatever the order of calls, so rows written as
		// 5, 2, 3 leave it at 5.
		if (row > lastRow)
			lastRow = row;
		if (type == null)
			type = "";
		if (type.equals("int")) {
			cell.setCellValue(StringUtils.toInt(value, 0));
			cell.setCellStyle(detStyle);
		} else if (type.equals("money")) {
			cell.setCellValue(StringUtils.toDouble(value, 0));
			cell.setCellStyle(moneyStyle);
		} else if (type.equals("money2")) {
			// Converts cents to currency units, so "1234" is stored as 12.34 and shown with two
			// decimals by moneyStyle.
			cell.setCellValue(StringUtils.toDouble(value, 0) / 100);
			cell.setCellStyle(moneyStyle);
		} else if (type.equals("date") && StringUtils.toDate(value) != null) {
			cell.setCellValue(StringUtils.toDate(value));
			cell.setCellStyle(dateStyle);
		} else if (type.equals("datetime") && StringUtils.toTimestamp(value) != null) {
			cell.setCellValue(StringUtils.toTimestamp(value));
			cell.setCellStyle(dateTimeStyle);
		} else if (!type.equals("") && !type.equals("String") && isNumber(value)) {
			cell.setCellValue(Double.parseDouble(value.trim()));
			cell.setCellStyle(getFormatStyle(type));
		} else {
			cell.setCellValue(value);
			cell.setCellStyle(detStyle);
		}
	}

	/**
	 * Accepts whatever Double.parseDouble accepts after trimming, such as "1e3". A null value
	 * throws inside this method and gives false, so the cell falls to the text branch.
	 */
	private static boolean isNumber(String value) {
		try {
			Double.parseDouble(value.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private HSSFCellStyle getFormatStyle(String type) {
		HSSFCellStyle style = formatStyles.get(type);
		if (style == null) {
			// One style is made per distinct type text, the first time it is used, so all cells
			// with the same format share it.
			style = createStyle(10, false, HSSFColor.BLACK.index, type.equals("thousands") ? "#,##0.00" : type);
			formatStyles.put(type, style);
		}
		return style;
	}

	/**
	 * 在最后一个数据行下面写合计行：合计列为各数据行之和，第一列不合计时写"合计"
	 */
	public void setTotal() {
		if (totalCols.isEmpty())
			return;
		// The total row goes just below the highest data row: with data in rows 1 to 10, it
		// becomes report row 11.
		int row = lastRow + 1;
		// Column 1 gets the label only when it is not summed itself. Writing the label through
		// setText also moves lastRow to the total row.
		if (!totalCols.contains(1))
			setText(row, 1, "合计", "String");
		for (int col : totalCols) {
			double sum = 0;
			// Sums report rows 1 to lastRow, so the header and title rows are never counted.
			// Numeric cells add their value, text cells add their parsed number or 0, and other
			// cell types such as formulas or blanks add nothing.
			for (int i = 1; i < row; i++) {
				HSSFRow r = sheet.getRow(i + 2);
				HSSFCell c = r == null ? null : r.getCell(col - 1);
				if (c == null)
					continue;
				if (c.getCellType() == HSSFCell.CELL_TYPE_NUMERIC)
					sum += c.getNumericCellValue();
				else if (c.getCellType() == HSSFCell.CELL_TYPE_STRING)
					sum += StringUtils.toDouble(c.getStringCellValue(), 0);
			}
			HSSFCell cell = getCell(row + 2, col - 1);
			cell.setCellValue(sum);
			// Every total uses the two-decimal money style, including columns written with the int
			// type.
			cell.setCellStyle(moneyStyle);
		}
	}

	private HSSFCell getCell(int row, int col) {
		HSSFRow r = sheet.getRow(row);
		if (r == null)
			r = sheet.createRow(row);
		HSSFCell cell = r.getCell(col);
		if (cell == null)
			cell = r.createCell(col);
		return cell;
	}

	public void write() {
		try {
			// An IOException is printed and not rethrown, so the caller gets no sign that the
			// write failed.
			workbook.write(os);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		try {
			workbook.close();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
