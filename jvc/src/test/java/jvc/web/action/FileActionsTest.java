/*
 * Checks the file commands of /actions/file.page end to end through the Jetty test server, working
 * in a directory actfiles under webInf that is emptied before each test. Each test builds GET
 * requests with call, parses the JSON answers and also checks the disk. The first test covers
 * create, save, append, read, HTML reading, listing, tree, rename, move, delete and the properties
 * commands in sequence. The second test expects paths that climb out of the given root to be
 * refused. The third test expects the Lucene index to be built, searched and then updated after
 * files change.
 */
package jvc.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.URLEncoder;

import jvc.util.FileUtils;
import jvc.web.JettyTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The file actions and the lucene index and search through pages/actions/file.page, in
 * WEB-INF/actfiles. A command answers JSON on success and XML on fault.
 */
public class FileActionsTest extends JettyTestBase {

	/**
	 * Recreated before every test; all file and directory parameters are absolute paths inside it.
	 */
	private File root;

	@Before
	public void emptyRoot() {
		// Deleting first means files left by an earlier run cannot change counts such as the four
		// list entries expected below.
		root = new File(webInf, "actfiles");
		FileUtils.delete(root);
		root.mkdirs();
	}

	/**
	 * Runs cmd of file.page with the name=value pairs as request parameters.
	 */
	private static String call(String cmd, String... params) throws Exception {
		// Parameters are taken as name, value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException at params[i + 1].
		StringBuilder path = new StringBuilder("/actions/file.page?cmd=" + cmd);
		// Only values are URL-encoded as UTF-8, so names must already be URL-safe; call("read",
		// "file.name", "/a b") gives /actions/file.page?cmd=read&file.name=%2Fa+b.
		for (int i = 0; i < params.length; i += 2)
			path.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		return get(path.toString());
	}

	/**
	 * Absolute path string of name under root, for the file.name parameters.
	 */
	private String at(String name) {
		return new File(root, name).getPath();
	}

	@Test
	public void fileActionsWorkInsideTheRoot() throws Exception {
		String r = root.getPath();
		// The dir.info text "Docs" is expected both as a file inside docs and later as the info of
		// the ".." list entry.
		call("mkdir", "dir.path", r, "dir.name", "docs", "dir.info", "Docs");
		assertTrue(new File(root, "docs/dir.info").exists());
		call("save", "file.name", at("docs/a.html"), "file.content",
				"<html><head><title>Hello</title></head><body><p>big world</p></body></html>");
		call("save", "file.name", at("docs/b.txt"), "file.content", "one");
		// The expected read text "one\ntwo\n" shows the first save replacing the file and this
		// save, with file.append true, adding a second line.
		assertEquals("保存成功!", new JSONObject(call("save", "file.name", at("docs/b.txt"), "file.content", "two",
				"file.append", "true")).getString("message"));
		assertEquals("one\ntwo\n", new JSONObject(call("read", "file.name", at("docs/b.txt"))).getString("text"));
		JSONObject html = new JSONObject(call("readhtml", "file.name", at("docs/a.html")));
		assertEquals("Hello", html.getString("html.title"));
		assertTrue(html.getString("html.body").contains("big world"));

		// Four entries are the ".." entry plus the three files on disk: dir.info, a.html and
		// b.txt; curpath is relative to files.path.
		JSONArray files = new JSONObject(call("list", "files.path", r, "files.curpath", "/docs")).getJSONArray("files");
		assertEquals("..", files.getJSONObject(0).getString("name"));
		assertEquals("Docs", files.getJSONObject(0).getString("info").trim());
		assertEquals(4, files.length());
		// At the root the only entry is docs, so no ".." entry is expected there.
		assertEquals(1, new JSONObject(call("list", "files.path", r, "files.curpath", "")).getJSONArray("files")
				.length());
		JSONObject tree = new JSONObject(call("dir", "files.path", r));
		assertEquals("docs", tree.getJSONArray("tree").getJSONObject(0).getString("name"));
		assertTrue(tree.getString("Message").contains("text=\"docs\""));

		// After docs is renamed to texts and moved into box, b.txt must sit at box/texts/b.txt.
		call("rename", "files.path", r, "files.curpath", "/docs", "dir.name", "texts");
		call("mkdir", "dir.path", r, "dir.name", "box");
		call("move", "files.path", r, "file.source", "/texts", "file.target", "/box");
		assertTrue(new File(root, "box/texts/b.txt").exists());
		// Deleting box is expected to remove it together with its contents.
		call("del", "del.root", r, "del.name", "box");
		assertFalse(new File(root, "box").exists());

		call("writeprop", "file.name", at("p.properties"), "prop.key", "k1", "prop.value", "v1");
		// An empty value is kept as a key; readprop later shows k2 with "".
		call("writeprop", "file.name", at("p.properties"), "prop.key", "k2", "prop.value", "");
		assertEquals(2, new JSONObject(call("readprop", "file.name", at("p.properties"))).getJSONArray("props")
				.length());
		assertEquals("v1", new JSONObject(call("readprop", "file.name", at("p.properties"), "prop.key", "k1"))
				.getString("props"));
		JSONObject props = new JSONObject(call("delprop", "file.name", at("p.properties"), "prop.key", "k1"))
				.getJSONObject("props");
		assertFalse(props.has("k1"));
		assertEquals("", props.getString("k2"));
	}

	@Test
	public void pathsOutsideTheRootAreRefused() throws Exception {
		File inner = new File(root, "inner"), outside = new File(root, "outside.txt");
		inner.mkdir();
		outside.createNewFile();
		// "../outside.txt" resolves to root/outside.txt, outside the del.root inner; the XML fault
		// answer and the surviving file show the refusal.
		assertTrue(call("del", "del.root", inner.getPath(), "del.name", "../outside.txt").startsWith("<?xml"));
		assertTrue(outside.exists());
		// The XML fault answer and the missing root/escape directory show that mkdir was refused
		// as well.
		assertTrue(call("mkdir", "dir.path", inner.getPath(), "dir.name", "../escape").startsWith("<?xml"));
		assertFalse(new File(root, "escape").exists());
	}

	@Test
	public void indexFindsTheFilesAndFollowsTheirChanges() throws Exception {
		File docs = new File(root, "docs"), index = new File(root, "index");
		new File(docs, "0").mkdirs();
		write(new File(docs, "0/a.html"), "<html><head><title>Apples</title></head><body>red fruit</body></html>");
		write(new File(docs, "b.txt"), "green fruit");
		// index.create true builds a new index from every file under docs, including the subfolder
		// 0.
		call("index", "index.dir", docs.getPath(), "index.path", index.getPath(), "index.create", "true");
		JSONArray hits = new JSONObject(call("search", "index.path", index.getPath(), "search.text", "fruit"))
				.getJSONArray("hits");
		// Both documents contain "fruit", so two hits are expected.
		assertEquals(2, hits.length());
		// search.path "0" limits hits to that subfolder; the url is relative to index.dir with a
		// forward slash, and the title comes from the HTML title.
		JSONObject a = new JSONObject(call("search", "index.path", index.getPath(), "search.text", "fruit",
				"search.path", "0")).getJSONArray("hits").getJSONObject(0);
		assertEquals("Apples", a.getString("title"));
		assertEquals("0/a.html", a.getString("url"));

		new File(docs, "b.txt").delete();
		write(new File(docs, "c.txt"), "yellow fruit");
		// With index.create false the index is updated: the deleted b.txt must vanish and the new
		// c.txt must appear, so "green OR yellow" finds only c.txt.
		call("index", "index.dir", docs.getPath(), "index.path", index.getPath(), "index.create", "false");
		hits = new JSONObject(call("search", "index.path", index.getPath(), "search.text", "green OR yellow"))
				.getJSONArray("hits");
		assertEquals(1, hits.length());
		assertEquals("c.txt", hits.getJSONObject(0).getString("url"));
		// A search with no search.text is expected to fail with the XML answer.
		assertTrue(call("search", "index.path", index.getPath()).startsWith("<?xml"));
	}

	/**
	 * FileWriter uses the platform charset; the test texts are plain ASCII.
	 */
	private static void write(File f, String text) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}
}
