/*
 * Accepts only directories, for use with File.listFiles(FileFilter) and similar calls.
 */
package jvc.util.io;

import java.io.File;
import java.io.FileFilter;

/**
 * 只要目录
 */
public class DirectoryFilter implements FileFilter {
	public boolean accept(File f) {
		return f.isDirectory();
	}
}
