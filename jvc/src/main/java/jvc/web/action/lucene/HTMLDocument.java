/*
 * Builds a Lucene document with the demo HTML parser. It replaces the path field with the file's
 * directory relative to the index root and adds a stored, unindexed url field holding the relative
 * file path.
 */
package jvc.web.action.lucene;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * 索引用的 HTML 文档，由 lucene demo 的 HTMLDocument 生成(contents、title、summary、modified、uid)；
 * path 为文件所在目录相对于索引根目录 root 的路径(如 "0"，根目录下的文件为空串)，可用 +path:xx 限定目录；
 * url 为文件相对于 root 的路径(如 "0/a.html")。
 */
public class HTMLDocument {

	public static String uid(File f) {
		return org.apache.lucene.demo.HTMLDocument.uid(f);
	}

	public static Document Document(File f, String root) throws IOException, InterruptedException {
		Document doc = org.apache.lucene.demo.HTMLDocument.Document(f);
		String base = new File(root).getAbsolutePath().replace(File.separatorChar, '/');
		String url = f.getAbsolutePath().replace(File.separatorChar, '/');
		// A file outside root keeps its absolute slash-separated path as url.
		if (url.startsWith(base + "/"))
			url = url.substring(base.length() + 1);
		doc.removeField("path");
		// "0/a.html" gives path "0", and "a.html" has no slash and gives "".
		doc.add(new Field("path", url.lastIndexOf('/') > 0 ? url.substring(0, url.lastIndexOf('/')) : "",
				Field.Store.YES, Field.Index.NOT_ANALYZED));
		doc.add(new Field("url", url, Field.Store.YES, Field.Index.NO));
		return doc;
	}
}
