/*
 * Picks an Excel template handler from the input file's extension and forwards each operation to
 * it. An xls file gets ExcelTemplatePoi1 and an xlsx file gets ExcelTemplatePoi2; any other
 * extension leaves no delegate, and the guarded methods then do nothing. The delegate gets the
 * output and input streams through its two-stream setOutputSream once the input is open, so the
 * input file should be set before the output. Callers then set the action content, replace or add
 * sheets, write, save and close, as main shows.
 */
package jvc.util.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.util.FileUtils;
import jvc.web.action.ActionContent;

public class ExcelTemplatePoi {
	/**
	 * Delegate chosen by setInputFile; it stays null until a known extension is seen.
	 */
	ExcelTemplatePoi el = null;
	OutputStream os = null;
	InputStream is = null;

	public void setOutputFile(String name) throws Exception {
		os = new FileOutputStream(new File(name));
		if (el != null && is != null && os != null)
			el.setOutputSream(os, is);
	}

	public void setInputFile(String name) throws Exception {
		if (name == null)
			return;
		is = new FileInputStream(new File(name));
		String ext = FileUtils.getExtName(name);
		if (ext == null)
			return;
		// The extension match ignores case, so .XLSX also selects the second handler.
		if (ext.equalsIgnoreCase("xls"))
			el = new ExcelTemplatePoi1();
		if (ext.equalsIgnoreCase("xlsx"))
			el = new ExcelTemplatePoi2();
		// os is still null here if no output has been set yet; the output setters pass both
		// streams to the delegate again later.
		if (el != null && is != null)
			el.setOutputSream(os, is);
	}

	/**
	 * The parameter hides the field, so the field os keeps its old value and only the delegate
	 * receives this stream.
	 */
	public void setOutputSream(OutputStream os) throws Exception {
		if (el != null && is != null && os != null)
			el.setOutputSream(os, is);
	}

	public void setInput(ActionContent content) {
		if (el == null)
			return;
		el.setInput(content);
	}

	public void write() {
		if (el == null)
			return;
		el.write();
	}

	public void close() {
		if (el == null)
			return;
		el.close();
	}

	public void replaceSheet(int index) {
		if (el == null)
			return;
		el.replaceSheet(index);
	}

	public void addSheet(String title) {
		if (el == null)
			return;
		el.addSheet(title);
	}

	public void save() {
		if (el == null)
			return;
		el.save();
	}

	public JList getJList() {
		// Calls the delegate directly, so an input file with a known extension must have been set
		// first.
		return el.getJList();
	}

	public ExcelTemplatePoi() {
	}

	public static void main(String[] args) {
		try {
			ExcelTemplatePoi poi = new ExcelTemplatePoi();
			poi.setInputFile("/Users/exampleuser/Desktop/input1.xlsx");
			poi.setOutputSream(new FileOutputStream(new File("/Users/exampleuser/Desktop/output.xlsx")));

			ActionContent content = new ActionContent();
			poi.addSheet("第2页");
			poi.addSheet("第3页");
			// Each pass fills one sheet: new group data, then replaceSheet(i), then write. save
			// and close run once, after all three passes.
			for (int i = 0; i < 3; i++) {
				JList group = new JList();
				for (int j = 0; j < 5; j++) {
					JObject o = new JObject();
					o.put("no", "12" + j);
					JList detail = new JList();
					for (int k = 0; k < 5; k++) {
						JObject dobj = new JObject();
						dobj.put("name", "1.00001");
						dobj.put("spec", "中文:" + j);
						detail.addJObject(dobj);
					}
					o.put("detail", detail);
					group.addJObject(o);
				}
				content.setParam("group", group);
				content.setParam("packNumSum2", "123");
				content.setParam("test", "123:" + i);
				poi.setInput(content);
				poi.replaceSheet(i);
				poi.write();
			}
			poi.save();
			poi.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In this class these members have no effect: the two methods taking several arguments do
	 * nothing, and getCellIndex returns -1.
	 */
	public void addSheet(String title, String sheetTitle, int sheetIndex, String sName, int rowIndex) {

	}

	public void setOutputSream(OutputStream os, InputStream is) throws Exception {

	}

	public int getCellIndex(String s) {
		return -1;
	}

}
