/*
 * Lists one directory under a configured root as rows of a JVCResult table for a paged view. When
 * subdirectory inclusion is requested, it instead flattens the files beneath each child directory
 * into rows. execute normalizes the requested current path, optionally creates that directory, and
 * adds a ".." row when it is not at the top. It then fills one row per entry on the current page
 * with type, size, extension, dir.info text, date and, for files, an MD5. Digests are cached in a
 * static Properties loaded once from config/files.md5, and isMd5Change tells saveMd5 whether to
 * rewrite that file after a listing.
 */
package jvc.web.action.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jvc.util.AppUtils;
import jvc.util.CheckUtils;
import jvc.util.DateUtils;
import jvc.util.FileUtils;
import jvc.util.LogUtils;
import jvc.util.StringUtils;
import jvc.util.comparator.FileDateTimeComparator;
import jvc.util.db.MyDB;
import jvc.util.db.page.CustomPage;
import jvc.util.io.DirectoryFilter;
import jvc.util.io.FileNameFilter;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;

public class GetFileListAction implements BaseAction {

	/**
	 * Cache from a hashed key of path, modification time and length to a file digest; null until
	 * loadFile first runs, then shared by every instance.
	 */
	private static Properties pMd5;
	/**
	 * Set by getFileMd5 when it adds a digest; saveMd5 writes the cache file only while this is
	 * true.
	 */
	boolean isMd5Change = false;

	@Override
	public String execute(ActionContent input, ActionContent output, MyDB db) {
		JVCResult jvcr = new JVCResult();
		
		// These columns fix the row fields, but rows are plain maps: subdirectory-mode rows lack
		// md5, sub and info and add pdir, and directory rows on the page lack md5.
		jvcr.AddColumn(new Field(0, "parent", "parent"));
		jvcr.AddColumn(new Field(0, "type", "type"));
		jvcr.AddColumn(new Field(0, "name", "name"));
		jvcr.AddColumn(new Field(0, "size", "size"));
		jvcr.AddColumn(new Field(0, "ext", "ext"));
		jvcr.AddColumn(new Field(0, "sub", "sub"));
		jvcr.AddColumn(new Field(0, "info", "info"));
		jvcr.AddColumn(new Field(0, "date", "date"));
		jvcr.AddColumn(new Field(0, "md5", "md5"));

		CustomPage customPage = new CustomPage();
		try {
			String rootPath = input.getParam("files.path");
			// Passing through File drops a trailing separator, e.g. "/data/files/" becomes
			// "/data/files", so rootPath + curPath does not double it.
			rootPath = new File(rootPath).getPath();

			String curPath = input.getParam("files.curpath");
			//是否取所有的文件, 包含子目录中的
			boolean isGetSub = input.getInt("includeSub") == 1 ? true:false;
			
			if (!curPath.equals("")) {
				curPath = curPath.replaceAll("[.][.]", "");// 表示上级目录，不接受类似../xx这类的命令能回到上级目录的命令
				// After the ".." removal above, "a/../b" is "a//b", and collapsing double slashes
				// gives "a/b".
				curPath = curPath.replaceAll("//", "/");
				// Dropping the trailing slash keeps the lastIndexOf("/") parent computation below
				// correct: "/docs/" becomes "/docs".
				if (curPath.endsWith("/"))
					curPath = curPath.substring(0, curPath.length() - 1);
			}

			// Both an empty parameter and a bare "/" (trimmed to "" above) end up as the root
			// marker "/".
			if (curPath.equals(""))
				curPath = "/";

			// 当前是否需要自动创建目录
			boolean isCreate = input.getParam("files.create").equals("true") ? true
					: false;
			output.setParam("files.curpath", curPath);

			// 有可能要创建相对应的目录
			File d = new File(rootPath + curPath);
			// mkdir creates only the last level; if the directory still does not exist, listFiles
			// returns null and the paged listing stays empty.
			if (!d.exists()) {
				if (isCreate)
					d.mkdir();
			}
			// 输出默认值
			output.setParam("files.dirname", d.getName());
			output.setParam("files.dirinfo", getInfo(d));

			// Outside the root a ".." row comes first; its parent is everything before the last
			// slash, so "/a/b" gives "/a" and "/a" gives "", which the normalization above maps
			// back to "/".
			if(!curPath.equals("/")){
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("parent", curPath.substring(0, curPath.lastIndexOf("/")));
				m.put("type", "dir");
				m.put("name", "..");
				m.put("size", "0");
				m.put("md5", "");
				m.put("ext", "folder");
				m.put("sub", "true");
				m.put("date", DateUtils.toString(DateUtils.toTimestamp(d.lastModified())));
				m.put("info", getInfo(d));// 目录信息
				jvcr.AddResult(m);
			}

			int recordsPerPage;
			// Defaults are 500 rows and page 1; the page number comes from a parameter named after
			// the result, e.g. name "files" reads "files.curpage".
			recordsPerPage = input.getInt("recordsperpage", 500);
			int curPage = input.getInt(input.getParam("name")+".curpage", 1);

			File[] files = null;
			// The value "dir" keeps only directories; any other value is handed to FileNameFilter
			// as its pattern.
			if(input.getParam("files.filter").equals("dir")){
				files = d.listFiles(new DirectoryFilter());// 只包含目录
			}else{
				files = d.listFiles(new FileNameFilter(input.getParam("files.filter")));
			}
			//把所有子目录中的文件列出来
			if(isGetSub){
				//合并子目录的文件到主目录
				for(File file:files){
					// Only child directories are expanded, so plain files directly in the current
					// directory do not appear in this mode.
					if(!file.isDirectory()) continue;
					List<File> fList = FileUtils.expandFileList(file.getAbsolutePath(), true);//取它的所有下级目录的文件
					// Each directory's files are sorted separately, so ordering is by date within
					// each child directory, not across all of them.
					Collections.sort(fList, new FileDateTimeComparator());// 按时间排序
					for(File f:fList){
						if(f.isDirectory()) continue;
						String fileName = FileUtils.getExtName(f.getName());
						// Despite its name, fileName holds the extension; files ending in tmp or
						// db are skipped.
						if(fileName.equals("tmp")||fileName.equals("db")){
							continue;
						}
						Map<String, String> m = new LinkedHashMap<String, String>();
						// name is overwritten below with the path relative to this child
						// directory; pdir keeps the directory's own name.
						m.put("pdir", file.getName());
						m.put("name", file.getName());
						m.put("parent", curPath);
						m.put("type", "file");
						m.put("date", ""+DateUtils.toTimestamp(f.lastModified()));
						// Pattern.quote keeps backslashes in Windows paths literal: with "C:\d\a"
						// and "C:\d\a\x\y.txt" this leaves "\x\y.txt", and the separator strip
						// below gives "x\y.txt".
						String fileName_ = f.getAbsolutePath().replaceFirst(java.util.regex.Pattern.quote(file.getAbsolutePath()), "");
						if(fileName_.startsWith("/"))
							fileName_ = fileName_.replaceFirst("/", "");
						if(fileName_.startsWith("\\"))
							fileName_ = fileName_.replaceFirst("\\\\", "");
						
						m.put("name", fileName_);//相对于所在子目录的文件路径
						
						m.put("size", String.valueOf(f.length()));
						m.put("ext", fileName);
						jvcr.AddResult(m);
						LogUtils.log(file.getName());
					}
				}
				//输出结果
				output.setParam(input.getParam("name"), jvcr);
				output.setParam(input.getParam("name") + ".page", customPage);
				return input.getParam("success");//不需要列表了
			}
			
			if(files!=null){
				customPage.init(files.length, recordsPerPage, curPage);
				
				customPage.setParamMap(input.getParamMapFromrequest(), input.getParamNamesFromRequest());
				customPage.setResultName(input.getParam("name"));
				customPage.setPageUrl(input.getParam("jvcpagename") + ".page?cmd=" + input.getParam("cmd"));// 连接
				if (files.length > 0) {
					// getStartIndex is treated as 1-based and getEndIndex as an inclusive 1-based
					// bound, so array indices start-1 through end-1 are read.
					for (int i = (int) customPage.getStartIndex() - 1; i < customPage
							.getEndIndex(); i++) {
						if (files[i] == null)
							continue;
						// Hidden and .tmp entries are skipped after paging, so a page can show
						// fewer rows than recordsPerPage.
						if (files[i].isHidden()) {
							continue;
						}
						String ext = "folder";
						// A dot at position 0 or no dot at all leaves "folder", so ".profile" and
						// extensionless files get it as well as directories.
						if (files[i].getName().lastIndexOf(".") > 0) {
							ext = files[i].getName().substring(
									files[i].getName().lastIndexOf(".") + 1,
									files[i].getName().length());
						}
						
						if(ext.equals("tmp")){
							continue;
						}
						
						Map<String, String> m = new LinkedHashMap<String, String>();
						
						// pdir is the parent path with the quoted rootPath prefix and one leading
						// separator removed.
						String fDir = files[i].getParent().replaceFirst(java.util.regex.Pattern.quote(rootPath), "");
						if(fDir.startsWith("/"))
							fDir = fDir.replaceFirst("/", "");
						if(fDir.startsWith("\\"))
							fDir = fDir.replaceFirst("\\\\", "");
						
						m.put("pdir", fDir);
						m.put("parent", curPath);
						if (!files[i].isDirectory()) {
							m.put("md5", getFileMd5(curPath, files[i]));
							m.put("type", "file");
							m.put("sub", "false");
						} else {
							m.put("type", "dir");
							// A directory reports children unless it is unlistable, empty, or
							// holds only dir.info.
							if (files[i].listFiles() == null
									|| files[i].listFiles().length == 0)
								m.put("sub", "false");
							else {
								if (files[i].listFiles().length == 1) {
									if (files[i].listFiles()[0].getName().equals(
											"dir.info"))
										m.put("sub", "false");
									else
										m.put("sub", "true");
								} else
									m.put("sub", "true");
							}
						}
						m.put("name", files[i].getName());
						m.put("size", String.valueOf(files[i].length()));
						m.put("ext", ext);
						m.put("info", getInfo(files[i]));// 目录信息
						// The page rows use the Timestamp's own string form, while the ".." row
						// uses DateUtils.toString.
						m.put("date", ""
								+ DateUtils.toTimestamp(files[i]
										.lastModified()));

						jvcr.AddResult(m);
					}
				}
			}
			output.setParam(input.getParam("name"), jvcr);
			output.setParam(input.getParam("name") + ".page", customPage);
			// New digests are persisted only on the paged path.
			saveMd5();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception prints a trace and returns the fault target; outputs already set stay
			// set.
			return input.getParam("fault");
		}
		return input.getParam("success");
	}
	
	private void saveMd5(){
		// Skips disk writes when this request added no digest.
		if(!this.isMd5Change) return;
		try {
			File f = new File(AppUtils.AppPath + "/config/files.md5");
			OutputStream output = new FileOutputStream(f);
			// The second argument of Properties.store is a header comment, not an encoding; store
			// writes ISO-8859-1 with escapes.
			pMd5.store(output, "utf-8");
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the text of a directory's dir.info, decoded with the platform default charset, or ""
	 * for files, directories without one, or on a read error.
	 */
	private String getInfo(File file) {
		if (file.isDirectory()) {
			try {
				File d = new File(file.getAbsoluteFile() + "/dir.info");
				if (d.exists()) {
					InputStream info = new FileInputStream(d);
					byte[] b = new byte[info.available()];
					info.read(b);
					info.close();

					return new String(b);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	
	private File[] mergeSub(File[] files){
		//把所有文件都搜索出来
		List<File> fList = new ArrayList<File>();
		for(int i=0;i<files.length;i++){
			if(files[i].isFile()){
				fList.add(files[i]);
			}else{
				mergeSub(files[i], fList);//添加所有下级目录中的文件到当前根中
			}
		}
		// toArray reuses the input array when the list fits, putting null after the last element
		// if there is room; otherwise it allocates a new array.
		return fList.toArray(files);
	}
	
	/**
	 * Recurses depth-first, adding only files; an unlistable directory or a non-directory root
	 * contributes nothing.
	 */
	private void mergeSub(File root, List<File> fList){
		if(root.isDirectory()){
			File[] children = root.listFiles();
			if(children == null) return;
			for(File f:children){
				LogUtils.log(""+f);
				if(f.isDirectory()){
					mergeSub(f, fList);
				}else{
					fList.add(f);
				}
			}
		}
	}

	// 显示文件时，把文件的md5设置成缓存式的
	// 所有文件统一放到files.md5文件中
	private void loadFile(){
		//已加载过
		if(pMd5 != null) return;
		// Assigned before loading, so a failed load leaves an empty, non-null cache that is not
		// retried.
		pMd5 = new Properties();
		File f = new File(AppUtils.AppPath + "/config/files.md5");
		// A missing cache file is created empty, then loaded.
		if(!f.exists()){
			try {
				f.createNewFile();
				pMd5.load(new FileInputStream(f));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			try {
				pMd5.load(new FileInputStream(f));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private String getFileMd5(String curPath, File file) {
		loadFile();
		if(pMd5 == null) return "";
		// Any change to modification time or length changes the key, so edited files miss the
		// cache and get a fresh digest.
		String k = StringUtils.md5(curPath+"/"+file.getName()+"_"+file.lastModified()+"_"+file.length());
		System.out.println(k);
		if(k != null && CheckUtils.isVisibleString(k)) {
			String s = pMd5.getProperty(k);
			if(s != null)
				return s;
			//计算出数值
			s = FileUtils.md5(file);
			// A failed digest returns "" without caching, so the next listing tries again.
			if(s == null) return "";
			//保存起来
			pMd5.put(k, s);
			this.isMd5Change = true;
			return s;
		}
		return "";
	}

	public static void main(String[] args) {
		// Doubles backslashes so the path works as a regex: "e:\" becomes pattern "e:\\", and
		// replaceFirst on "e:\aaa\" leaves "aaa\".
		String test = "e:\\".replaceAll("\\\\", "\\\\\\\\");
		System.out.println(test);
		String x = "e:\\aaa\\".replaceFirst(test, "");
		System.out.println(x);
	}
}
