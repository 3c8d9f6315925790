/*
 * Builds an .xls workbook cell by cell with the JExcelApi library and writes it to a stream.
 * setOutputSream must run first to create the workbook, then createSheet to choose the sheet that
 * all later writes go to; both are held in fields that every method shares. setHeader, setTitle
 * and setText map caller positions onto the sheet and all pass through setCellText, which picks
 * the cell kind and style from a type string. write then flushes the workbook and close releases
 * it. writeExcel and main are standalone demos that write to a fixed path.
 */
package jvc.util.report;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import jvc.util.StringUtils;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelJxl {

	/***********************************************************************************************
	 * data field
	 **********************************************************************************************/
	private static final WritableFont headerFont = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD, false,
			UnderlineStyle.NO_UNDERLINE, Colour.BLUE);
	/**
	 * These formats wrap the fonts declared with them. Being static, one set of format objects is
	 * shared by all instances and all sheets.
	 */
	private static final WritableCellFormat headerFormat = new WritableCellFormat(headerFont);
	private static final WritableFont titleFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false,
			UnderlineStyle.NO_UNDERLINE, Colour.RED);
	private static final WritableCellFormat titleFormat = new WritableCellFormat(titleFont);
	private static final WritableFont detFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false,
			UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
	private static final WritableCellFormat detFormat = new WritableCellFormat(detFont);
	/**
	 * Number formats: price shows five decimals, so 5.678 appears as 5.67800, and money shows two.
	 */
	private static final WritableCellFormat priceFormat = new WritableCellFormat(detFont, new NumberFormat("0.00000"));
	private static final WritableCellFormat moneyFormat = new WritableCellFormat(detFont, new NumberFormat("0.00"));
	private static final WritableCellFormat dateFormat = new WritableCellFormat(detFont, new DateFormat("yyyy-MM-dd"));
	private static final WritableCellFormat dateTimeFormat = new WritableCellFormat(detFont, new DateFormat(
			"yyyy-MM-dd HH:mm:ss"));

	/**
	 * Set by setOutputSream and createSheet and used by every cell-writing method, so calling
	 * those methods out of order throws NullPointerException.
	 */
	private WritableSheet sheet = null;
	private WritableWorkbook workbook = null;

	int col = 0;
	int row = 0;

	/***********************************************************************************************
	 * method
	 **********************************************************************************************/
	public void setOutputSream(OutputStream os) throws Exception {
		// Wraps the given stream in a new writable workbook and replaces any workbook this object
		// held before.
		workbook = Workbook.createWorkbook(os);
	}

	public void createSheet(String title) {
		// Index 0 puts the new sheet in front of any existing ones, and the field then points to
		// it, so later cells go to the most recently created sheet.
		sheet = workbook.createSheet(title, 0);
	}

	public void setHeader(String title) {
		// The header goes in the top-left cell, row 0, column 0.
		setCellText(0, 0, title, "header");
	}

	public void setTitle(int col, String title) {
		// Titles go on zero-based row 2 with a one-based column, so setTitle(1, ...) writes cell
		// A3 and row 1 stays empty.
		setCellText(2, col - 1, title, "title");
	}

	// 设置某个单元格
	public boolean setCellText(int row, int col, String value, String _type) {
		// The type match is exact and case-sensitive. header and title give styled labels, money
		// gives a label in the money style, date and datetime parse the text into a date cell, and
		// int gives a number cell. Any other type, including an empty string, gives a plain detail
		// label. jxl constructors take the column before the row.
		WritableCell cell = _type.equals("header") ? new Label(col, row, value, headerFormat)
				: _type.equals("title") ? new Label(col, row, value, titleFormat)
						: _type.equals("money") ? new Label(col, row, value, moneyFormat)
								: _type.equals("date") ? new DateTime(col, row, StringUtils.toDate(value), dateFormat)
										: _type.equals("datetime") ? new DateTime(col, row,
												StringUtils.toTimestamp(value), dateTimeFormat)
												: _type.equals("int") ? new jxl.write.Number(col, row,
														StringUtils.toInt(value, 0)) : new Label(col, row, value,
														detFormat);
		try {
			sheet.addCell(cell);
		} catch (WriteException e) {
			e.printStackTrace();
			// A failed add is printed and reported as false instead of thrown, so a caller that
			// ignores the result loses that cell.
			return false;
		}
		return true;
	}

	// 写点
	public void setText(int row, int col, String value) {
		// The empty type falls through to the plain detail label.
		setText(row, col, value, "");
	}

	public boolean setText(int row, int col, String value, String _type) {
		// Shifts one-based data rows to below the title row: setText(1, 2, ...) lands on
		// zero-based row 3, column 1, which is cell B4.
		return setCellText(row + 2, col - 1, value, _type);
	}

	// 写文件
	public void write() {
		try {
			// IOException is only printed, so the caller cannot see that a write failed.
			workbook.write();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	public void close() {
		try {
			workbook.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void writeExcel() {
		try {
			// A self-contained sample that builds its own local workbook and sheet, leaving the
			// fields untouched, and fills a header, a title row and two detail rows.
			File targetFile = new File("c:/output.xls");
			FileOutputStream fos = new FileOutputStream(targetFile);
			WritableWorkbook workbook = Workbook.createWorkbook(fos);
			WritableSheet sheet = workbook.createSheet("TestCreateExcel", 0);
			sheet.addCell(new Label(0, 0, "用于测试的Excel文件", headerFormat));
			sheet.addCell(new Label(0, 2, "标题", titleFormat));
			sheet.addCell(new Label(1, 2, "日期", titleFormat));
			sheet.addCell(new Label(2, 2, "货币", titleFormat));
			sheet.addCell(new Label(3, 2, "价格", titleFormat));
			sheet.addCell(new Label(0, 3, "标题 " + 0, detFormat));
			sheet.addCell(new DateTime(1, 3, new Date(), dateFormat));
			sheet.addCell(new Label(2, 3, "CNY", detFormat));
			sheet.addCell(new jxl.write.Number(3, 3, 5.678, priceFormat));
			sheet.addCell(new Label(0, 4, "标题 " + 1, detFormat));
			sheet.addCell(new DateTime(1, 4, new Date(), dateFormat));
			sheet.addCell(new Label(2, 4, "SGD", detFormat));
			sheet.addCell(new jxl.write.Number(3, 4, 98832, priceFormat));

			// Widths of the four sample columns, in characters.
			sheet.setColumnView(0, 20);
			sheet.setColumnView(1, 20);
			sheet.setColumnView(2, 10);
			sheet.setColumnView(3, 20);
			workbook.write();
			workbook.close();
			System.out.println(fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		// replaceAll takes a regular expression; "-" has no special meaning here, so this prints
		// a.b.
		System.out.println("a-b".replaceAll("-", "."));
		try {
			ExcelJxl jex = new ExcelJxl();
			// Demo order: stream, sheet, header, two titles, then two data rows each holding an
			// int cell and a datetime cell, then write.
			jex.setOutputSream(new FileOutputStream(new File("c:/output.xls")));
			jex.createSheet("点击统计报表");
			jex.setHeader("点击统计报表");
			jex.setTitle(1, "标题1");
			jex.setTitle(2, "标题2");
			jex.setText(1, 1, "11", "int");
			jex.setText(1, 2, "2006-02-13 16:32:10", "datetime");
			jex.setText(2, 1, "11", "int");
			jex.setText(2, 2, "2006-02-13 16:32:10", "datetime");

			jex.write();
			System.out.println("ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
