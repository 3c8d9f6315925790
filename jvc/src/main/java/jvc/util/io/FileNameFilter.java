/*
 * The constructor splits the filter text once, and accept checks each item in order and stops at
 * the first match.
 */
package jvc.util.io;

import java.io.File;
import java.io.FileFilter;

/**
 * 按文件名过滤，目录都保留。过滤条件以逗号分隔，每项是扩展名(如 jpg)或带*、?的通配符(如 a*.txt)，
 * 不分大小写；条件为空时全部保留。
 */
public class FileNameFilter implements FileFilter {
	private String[] patterns;

	public FileNameFilter(String filter) {
		patterns = filter == null || filter.trim().equals("") ? new String[0] : filter.split(",");
	}

	public boolean accept(File f) {
		if (patterns.length == 0 || f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for (String p : patterns) {
			p = p.trim().toLowerCase();
			if (p.indexOf('*') >= 0 || p.indexOf('?') >= 0) {
				// Wildcards become a regex whose literal parts stay inside \Q..\E quotes, so a dot
				// matches only a dot. For example, a*.txt becomes \Qa\E.*\Q.txt\E, and it must
				// match the whole name.
				String regex = "\\Q" + p.replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "\\E";
				if (name.matches(regex))
					return true;
			} else if (name.endsWith("." + p)) {
				return true;
			}
		}
		return false;
	}
}
