/*
 * Parses a multipart servlet request once at construction into form values and file items, then
 * writes selected file items into a directory under AppUtils.WebPath. Both constructors call
 * parse, which fills items and params. The upload methods then scan items, filter names through
 * CheckFileType, and record the size (and, in upload(ParamName, newFileName), the file name) back
 * into params. Allowed and denied extension lists must be set through their setters before any
 * upload call, and setPath replaces the computed directory.
 */
package jvc.util.http;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jvc.util.AppUtils;
import jvc.util.FileUtils;
import jvc.util.ImageUtils;
import jvc.util.StringUtils;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * 上传类
 */
public class Upload {
	/**
	 * Stays null only until parse runs; a failed parse leaves an empty list, so upload methods
	 * then find nothing.
	 */
	List items = null;//文件流
	/**
	 * Form fields map to their decoded text and file fields to the client file name; the upload
	 * methods add "field.filesize" entries, and upload(ParamName, newFileName) also adds
	 * "field.filename".
	 */
	Map params = new HashMap();//参数
	String UploadAllowedFilesList = "";  // 允许的扩展名，以逗号分隔
	String UploadDeniedFilesList = "";  // 禁止的扩展名，以逗号分隔
	String destFilePathName = ""; //文件输出目录
	/**
	 * Used both as the multipart header encoding and to decode form field values.
	 */
	String encode = "iso8859-1";
		
	/**
	 * 构造函数
	 * @param req request请求
	 * @param filePathName 文件指定的目录(相对于WebPath)
	 */
	public Upload(HttpServletRequest req, String filePathName) {
		// Set before parse because parse reads it.
		this.encode = AppUtils.isUTF8?"utf-8":"gbk";
		parse(req);
		
		// Ensures a trailing separator, e.g. "img" becomes WebPath + "/img/".
		if(!filePathName.endsWith("/") && !filePathName.endsWith("\\"))
			filePathName += "/";
		destFilePathName = AppUtils.WebPath+"/"+filePathName;
	}
	
	/**
	 * 构造函数
	 * @param req request请求
	 * @param filePathName 文件指定的目录(相对于WebPath)
	 * @param encode UTF-8或GBK
	 */
	public Upload(HttpServletRequest req, String filePathName, String encode) {
		this.encode =encode;
		parse(req);
		
		if(!filePathName.endsWith("/") && !filePathName.endsWith("\\"))
			filePathName += "/";
		destFilePathName = AppUtils.WebPath+"/"+filePathName;
	}
	
	public int getInt(String name) {
		return StringUtils.toInt(getString(name));
	}
	public long getLong(String name) {
		return StringUtils.toLong(getString(name));
	}
	/**
	 * A missing parameter gives the string "null" from String.valueOf, not a null reference.
	 */
	public String getString(String name) {
		return String.valueOf(params.get(name));
	}
	
	/**
	 * 上传
	 * @param ParamName 表单参数
	 * @return
	 */
	public boolean upload(String ParamName) {
		return upload(ParamName,null);			
	}
	
	/**
	 * 重设上传文件名
	 * @param ParamName	 ParamName 表单参数
	 * @param newFileName 拟上传的文件名
	 * @return
	 */
	public boolean upload(String ParamName, String newFileName) {
		// Writes the first file item whose field name matches ParamName (ignoring case) and whose
		// name passes CheckFileType, then returns true. When newFileName is given, it replaces the
		// client name and is the name that gets type-checked. A failed write moves on to later
		// items, and false means nothing was written.
		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			FileItem item = (FileItem)iter.next();
			String fieldName = item.getFieldName();
			String fileName = newFileName;
			if(fileName == null) { 
				fileName = item.getName(); 
			}			
			if (!item.isFormField() && fieldName.equalsIgnoreCase(ParamName) && CheckFileType(fileName)) {
				params.put(fieldName+".filesize", String.valueOf(item.getSize()));
				fileName = FileUtils.getFileName(fileName);
				params.put(fieldName+".filename", fileName);
				
				String filePathName = destFilePathName + fileName;
				File fi = new File(filePathName); 
				if(!fi.getParentFile().exists()) fi.getParentFile().mkdirs();
				try {
					item.write(fi);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
		}
		return false;
	}
	
	public boolean uploadAll() {
		return uploadAll(0, 0);
	}
	
	/**
	 * upload1File
	 * 只上传一个文件
	 * @return
	 */
	public String upload1File() {		
  		// Writes the first acceptable file item and returns its stored name, or null when none is
  		// written.
  		Iterator iter = items.iterator();
  		while (iter.hasNext()) {
			FileItem item = (FileItem)iter.next();			
			String fieldName = item.getFieldName();
			String filename = item.getName();

			if((fieldName == null) || (filename == null))
				continue;
			if((filename.toLowerCase().endsWith(".jsp")) || (filename.toLowerCase().endsWith(".class")))
				continue;
			
			if(!item.isFormField() && CheckFileType(filename)) { //把它生成文件
				filename = FileUtils.getFileName(filename);
				System.out.println("uploadfile:" + destFilePathName+"/"+filename);
				params.put(fieldName+".filesize",String.valueOf(item.getSize()));
				File uploadedFile = new File(destFilePathName+"/"+filename);
				if(!(new File(destFilePathName)).exists())
					(new File(destFilePathName)).mkdirs();
				try {
					item.write(uploadedFile);    //把内存存储对象写入指定的文件中
					return filename;
				}  catch(Exception e) {
					e.printStackTrace();
				}	
			}	
		}//end while
  		return null;
	}
	
	/**
	 * 上传
	 * @param width 宽度 
	 * @param height 高度
	 * @return
	 */
	public boolean uploadAll(int width, int height) {
		// Writes every acceptable file item, skipping file inputs with an empty name. When width
		// and height are both positive, each written file is thumbnailed in place. A failure on
		// one item sets the result to false but does not stop the others.
		boolean isok = true;
  		Iterator iter = items.iterator();
  		while (iter.hasNext()) {
			FileItem item = (FileItem)iter.next();			
			String fieldName = item.getFieldName();
			String filename = item.getName();

			if((fieldName == null) || (filename == null) || (filename.length() == 0))
				continue;
			if((filename.toLowerCase().endsWith(".jsp")) || (filename.toLowerCase().endsWith(".class")))
				continue;
			
			if(!item.isFormField() && CheckFileType(filename)) { //把它生成文件
				filename = FileUtils.getFileName(filename);
				System.out.println("uploadfile:" + destFilePathName+"/"+filename);
				
				params.put(fieldName+".filesize",String.valueOf(item.getSize()));
				
				File uploadedFile = new File(destFilePathName+"/"+filename);
				if(!(new File(destFilePathName)).exists())
					(new File(destFilePathName)).mkdirs();
				try {
					item.write(uploadedFile);    //把内存存储对象写入指定的文件中
					if(width>0 && height>0) {
						ImageUtils.createThumbnail(uploadedFile.getAbsolutePath(), uploadedFile.getAbsolutePath(), width, height);
					}
				}  catch(Exception e) {
					e.printStackTrace();
					isok = false;
				}	
			}	
		}//end while
		return isok;
	}
	
	/**
	 * 文件解释
	 * @param req
	 */
	public void parse(HttpServletRequest req) {
		// Items up to 1 MB stay in memory, and larger ones spill to AppPath/uploadtemp.
		// UploadTotalMaxFileSize caps the whole request, with 0 or absent meaning no cap. A
		// failure while parsing, including an oversized request, leaves items empty, and params
		// keeps any values read before the failure.
		DiskFileItemFactory factory = new DiskFileItemFactory();
		factory.setSizeThreshold(1024 * 1024);
		String sRepositoryPath = AppUtils.AppPath + "/" + "uploadtemp/";//临时路径
		File fTemp = new File(sRepositoryPath);
		if(!fTemp.exists())
			fTemp.mkdir();
		factory.setRepository(fTemp);
		
		ServletFileUpload upload = new ServletFileUpload(factory);
		long maxSize = AppUtils.getPropertyLong("UploadTotalMaxFileSize", 0);//限制上传总的容量大小
		if(maxSize>0) {
			upload.setSizeMax(maxSize);
		}
		
		try {
			if(encode!=null) upload.setHeaderEncoding(encode);
			items = upload.parseRequest(req);
			Iterator iter = items.iterator();
			while (iter.hasNext()) {
				 FileItem item = (FileItem) iter.next();
				 if (item.isFormField()) { 
					 String name = item.getFieldName();
					 String value = item.getString(encode);
					 params.put(name, value); 
				  } else {
					 String name = item.getFieldName();
					 String value = item.getName();
					 params.put(name, value);
				 }
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			items = new ArrayList();
		}
		
	}
	
	/**
	 * Server page names are always rejected. Otherwise a null list or two empty lists accept
	 * everything. A match in the denied list wins over the allowed list, and a non-empty allowed
	 * list accepts only names whose extension matches an entry, compared ignoring case against
	 * FileUtils.getExtName's result.
	 */
	private boolean CheckFileType(String fileName) {
		if(isServerPage(fileName))
			return false;
		if(UploadAllowedFilesList == null || UploadDeniedFilesList == null)
			return true;
		if(UploadAllowedFilesList.length() == 0 && UploadDeniedFilesList.length() == 0)
			return true;
		
		String fileExt = FileUtils.getExtName(fileName);
		
		if(UploadDeniedFilesList != null && UploadDeniedFilesList.length()>0) {
			String[] denylist = UploadDeniedFilesList.split(",");
			for(int i=0;i<denylist.length;i++) {
				if(denylist[i].equalsIgnoreCase(fileExt)) {
					return false;
				}
			}
		}
		
		if(UploadAllowedFilesList != null && UploadAllowedFilesList.length()>0) {
			String[] allowlist = UploadAllowedFilesList.split(",");
			for(int i=0;i<allowlist.length;i++) {
				if(allowlist[i].equalsIgnoreCase(fileExt)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Trailing dots and spaces are stripped after trimming, so "page.JSP . " reduces to "page.jsp"
	 * and is matched. A null name returns false.
	 */
	private boolean isServerPage(String fileName) {
		if(fileName == null)
			return false;
		String name = fileName.trim().toLowerCase();
		while(name.endsWith(".") || name.endsWith(" "))
			name = name.substring(0, name.length() - 1);
		return name.endsWith(".jsp") || name.endsWith(".jspx") || name.endsWith(".jspf") || name.endsWith(".class");
	}

	public String getPath() {
		return destFilePathName;
	}
	/**
	 * Stored as given with no trailing separator added; upload(ParamName, newFileName) appends the
	 * name directly, while upload1File and uploadAll insert "/".
	 */
	public void setPath(String filePathName) {
		this.destFilePathName = filePathName;
	}
	public String getUploadAllowedFilesList() {
		return UploadAllowedFilesList;
	}
	public void setUploadAllowedFilesList(String UploadAllowedFilesList) {
		this.UploadAllowedFilesList = UploadAllowedFilesList;
	}
	public String getUploadDeniedFilesList() {
		return UploadDeniedFilesList;
	}
	public void setUploadDeniedFilesList(String UploadDeniedFilesList) {
		this.UploadDeniedFilesList = UploadDeniedFilesList;
	}
}
