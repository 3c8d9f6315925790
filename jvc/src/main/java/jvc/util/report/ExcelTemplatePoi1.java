/*
 * Overrides only the hook that creates the workbook, so the parent's template logic runs on an
 * HSSF workbook read from the stream.
 */
package jvc.util.report;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

/*
 * ExcelTemplatePoi2 的 xls(HSSF)版本，用法相同
 * 模板格式必须xls
 */
public class ExcelTemplatePoi1 extends ExcelTemplatePoi2 {

	@Override
	protected Workbook createWorkbook(InputStream stream) throws IOException {
		return new HSSFWorkbook(stream);
	}
}
