/*
 * File helpers over java.io and java.nio: whole-file UTF-8 read and write, file name and extension
 * parsing, reading a file's tail in pages of lines, recursive delete and listing, and an MD5 hex
 * digest. Failures are caught and reported as null, false or an empty result, some after printing
 * the stack trace.
 */
package jvc.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 文件工具。文本按UTF-8读写。
 */
public class FileUtils {

	/**
	 * 读出整个文件，读不到时返回null
	 */
	public static String readFileText(String path) {
		try {
			// Reads the whole file into memory. Any error, such as a missing file or a bad path,
			// gives null.
			return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean writeFileUTF(String text, String path) {
		try {
			File f = new File(path);
			// Missing parent directories are created first. A bare file name has no parent, so the
			// file goes in the working directory.
			if (f.getParentFile() != null && !f.getParentFile().exists())
				f.getParentFile().mkdirs();
			// FileOutputStream truncates an existing file, so the text replaces the old content
			// rather than appending to it.
			OutputStream out = new FileOutputStream(f);
			out.write(text.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void WriteFile(String text, String path) {
		writeFileUTF(text, path);
	}

	/**
	 * 路径中的文件名，如 "c:\a\b.txt" 得 "b.txt"
	 */
	public static String getFileName(String path) {
		if (path == null)
			return null;
		// Both separators are checked, so Windows and Unix paths both work. With neither present,
		// i is -1 and the whole string comes back.
		int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(i + 1);
	}

	/**
	 * 扩展名(不含点)，没有扩展名时返回空串
	 */
	public static String getExtName(String name) {
		if (name == null)
			return null;
		name = getFileName(name);
		// Only the last dot of the file name counts, so "a.tar.gz" gives "gz", and a dot in a
		// directory name is ignored.
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i + 1);
	}

	/**
	 * 倒数第offset页的lineCount行(offset为1时是最后lineCount行)，按文件中的顺序返回
	 */
	public static List<String> readLastNLine(File file, int lineCount, int offset) {
		List<String> result = new ArrayList<String>();
		if (file == null || !file.exists() || lineCount <= 0)
			return result;
		if (offset < 1)
			offset = 1;
		LinkedList<String> tail = new LinkedList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				tail.add(line);
				// Only the last lineCount*offset lines are kept in memory while the file streams
				// through.
				if (tail.size() > lineCount * offset)
					tail.removeFirst();
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int end = tail.size() - lineCount * (offset - 1);
		for (int i = Math.max(0, end - lineCount); i < end; i++)
			result.add(tail.get(i));
		return result;
	}

	/**
	 * 删除文件，目录连同其下的内容一起删除
	 */
	public static void delete(File f) {
		if (f == null || !f.exists())
			return;
		File[] children = f.listFiles();
		// listFiles is null for a plain file, which goes straight to deletion. Directories are
		// emptied first because File.delete fails on a non-empty directory.
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}

	/**
	 * 目录下的文件，recursive为true时包含各级子目录中的文件
	 */
	public static List<File> expandFileList(String path, boolean recursive) {
		List<File> list = new ArrayList<File>();
		File[] files = new File(path).listFiles();
		// listFiles gives null when the path is missing or is not a directory, so the result is an
		// empty list.
		if (files == null)
			return list;
		for (File f : files) {
			if (f.isDirectory()) {
				if (recursive)
					list.addAll(expandFileList(f.getPath(), true));
			} else {
				// Directories are never added, only the files inside them.
				list.add(f);
			}
		}
		return list;
	}

	public static String md5(File file) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			byte[] b = new byte[8192];
			int n;
			while ((n = in.read(b)) > 0)
				md.update(b, 0, n);
			in.close();
			StringBuilder sb = new StringBuilder();
			for (byte x : md.digest())
				sb.append(String.format("%02x", x & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
