/*
 * Sorts files from oldest to newest by lastModified. A file that does not exist reports 0, so it
 * sorts first.
 */
package jvc.util.comparator;

import java.io.File;
import java.util.Comparator;

/**
 * 按文件修改时间从早到晚
 */
public class FileDateTimeComparator implements Comparator<File> {
	public int compare(File f1, File f2) {
		return Long.compare(f1.lastModified(), f2.lastModified());
	}
}
