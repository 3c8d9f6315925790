/*
 * Parses a file once, at construction, with the Lucene demo HTML parser. It captures the title and
 * reads the parser's text stream fully into a trimmed body string.
 */
package jvc.web.action.lucene;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.demo.html.HTMLParser;

/**
 * 读取 HTML(或文本)文件的标题和正文文字(去掉标签)，由 lucene demo 的 HTMLParser 解析
 */
public class HtmlReader {

	private String title;

	private String body;

	public HtmlReader(String fileName) throws IOException, InterruptedException {
		FileInputStream in = new FileInputStream(fileName);
		HTMLParser parser = new HTMLParser(in);
		title = parser.getTitle();
		Reader reader = parser.getReader();
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		// Copies 4096-character chunks until read reports end of stream.
		for (int n; (n = reader.read(buf)) > 0;)
			sb.append(buf, 0, n);
		reader.close();
		in.close();
		body = sb.toString().trim();
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}
}
