/*
 * Converts text one character at a time through a lookup table loaded once, at class
 * initialisation, from config/py.properties under AppUtils.AppPath; getFirstSpell and getFullSpell
 * both delegate to getSpell.
 */
package jvc.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * 汉字转化为拼音
 * 
 */
public class SpellUtils {

	private static Properties Props;
	static {
		Props = new Properties();
		try {
			File f = new File(AppUtils.AppPath + "/config/py.properties");
			// A missing table file is created empty so loading succeeds; a load failure is only
			// logged, which leaves Props empty and maps every character to itself.
			if (!f.exists())
				f.createNewFile();
			Props.load(new FileInputStream(f));
		} catch (Exception ex) {
			System.out.println("拼音文件读取错误！");
			ex.printStackTrace();
		}
	}

	private SpellUtils() {
	}

	/**
	 * 根据中文获取拼音
	 * 
	 * @param txt
	 * @param type true时只取每个字的首字母
	 * @return 拼音字符串
	 */
	public static String getSpell(String txt, boolean type) {
		// Null or whitespace-only input is returned exactly as given.
		if (txt == null || "".equals(txt.trim())) {// 判空
			return txt;
		}
		char[] cn = txt.toCharArray();
		StringBuffer returnStr = new StringBuffer();
		int len = cn.length;
		for (int i = 0; i < len; i++) {
			String pystr = Props.getProperty(cn[i] + "");
			// Characters without an entry, such as punctuation absent from the table, are kept;
			// with type true only the first character of each entry is appended.
			if (pystr == null)
				pystr = String.valueOf(cn[i]);
			if (type)
				returnStr.append(pystr.charAt(0));
			else
				returnStr.append(pystr);
		}
		return returnStr.toString();
	}

	/**
	 * 根据中文获取首字母
	 * 
	 * @param txt
	 * @return
	 */
	public static String getFirstSpell(String txt) {
		return getSpell(txt, true);
	}
	
	/**
	 * 根据中文获取拼音
	 * 
	 * @param txt
	 * @return
	 */
	public static String getFullSpell(String txt) {
		return getSpell(txt, false);
	}

	public static void main(String[] args) {
		System.out.println("Spell=" + getFirstSpell("深圳市"));
		System.out.println("Spell=" + getFullSpell("张牙舞爪》。，"));
		System.out.println("Spell=" + getFullSpell("猪油，猪八戒。"));
	}
}
