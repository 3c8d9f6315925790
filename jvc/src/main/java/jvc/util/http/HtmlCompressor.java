package jvc.util.http;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 压缩HTML：去掉注释(保留IE条件注释)，合并空白，去掉标签之间的空白；pre、textarea、script、style
 * 块的内容不动。
 */
public class HtmlCompressor {
	private static final Pattern KEEP = Pattern.compile("<(pre|textarea|script|style)\\b[^>]*>.*?</\\1\\s*>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	public static String compress(String html) {
		if (html == null)
			return null;
		List<String> blocks = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		Matcher m = KEEP.matcher(html);
		while (m.find()) {
			blocks.add(m.group());
			m.appendReplacement(sb, "\u0000" + (blocks.size() - 1) + "\u0000");
		}
		m.appendTail(sb);
		String s = sb.toString().replaceAll("(?s)<!--(?!\\[if).*?-->", "");
		s = s.replaceAll("\\s+", " ").replaceAll(">\\s+<", "><").trim();
		for (int i = 0; i < blocks.size(); i++)
			s = s.replace("\u0000" + i + "\u0000", blocks.get(i));
		return s;
	}
}
