/*
 * Saves files from a multipart upload to disk, either every file field or only the field named by
 * upload.name. execute first fills the allowed and denied extension lists, using the page's own
 * input or else the application properties. It then builds the target path, replacing %apppath%
 * and %webpath%, and walks the FileItem list. Each file that passes CheckFileType has its size
 * stored as "<field>.filesize" and is written out. CheckFileType reads the two instance fields, so
 * execute must set them before any check.
 */
package jvc.web.action;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import jvc.util.AppUtils;
import jvc.util.FileUtils;
import jvc.util.LogUtils;
import jvc.util.StringUtils;
import jvc.util.db.MyDB;
import jvc.web.module.Input;

import org.apache.commons.fileupload.FileItem;

/**
 *
 * 会自动建立文件夹
 *   upload.name表示上传文件域名
 *   属性saveas,最后的/说明是目录，如果不是的话就是文件名
 *   如果上传多个文件时，要在上传域上加个*的name ,如 upload.name=*
 **/
class UploadAction implements BaseAction {
	/**
	 * Comma-separated extensions, matched case-insensitively; execute resets both on every call.
	 */
	String UploadAllowedFilesList="";
	String UploadDeniedFilesList="";
	public String execute(ActionContent input, ActionContent output, MyDB db) {
		String up_name=input.getParam("upload.name");
		String up_value=input.getParam("upload.value");
		UploadAllowedFilesList=getPageParam(input, "UploadAllowedFilesList");
		// An empty page value falls back to the application property of the same name.
		if(UploadAllowedFilesList.equals("")){
			UploadAllowedFilesList=StringUtils.nulltoBlank(AppUtils.getProperty("UploadAllowedFilesList"));
		}
		UploadDeniedFilesList=getPageParam(input, "UploadDeniedFilesList");
		if(UploadDeniedFilesList.equals("")){
			UploadDeniedFilesList=StringUtils.nulltoBlank(AppUtils.getProperty("UploadDeniedFilesList"));
		}
		try {
			String saveas = getPageParam(input, "upload.saveas");
			saveas=saveas.replace("%apppath%", AppUtils.AppPath);
			saveas=saveas.replace("%webpath%", AppUtils.WebPath);
			List<FileItem> fileList = (List<FileItem>)input.getParamObj("apacheupload");

			Iterator<FileItem> it = fileList.iterator();
			System.out.println(fileList.size()+"上传文件域"+up_name);
			// With "*", every named file field is saved under the directory saveas, keeping the
			// client's file name after the urldecodegbk formatting.
			if(up_name.equals("*")){
				while (it.hasNext()) {
					FileItem item =it.next();
					String param=item.getFieldName();
					String allname=item.getName();
					System.out.println(param);
					System.out.println(allname);
					allname=StringUtils.format(item.getName(),"urldecodegbk");
					if(item.isFormField()||item.getName().length()==0||!CheckFileType(allname)) {
					} else {
						String filename=FileUtils.getFileName(allname);
						input.setParam(param+".filesize", String.valueOf(item.getSize()),true);
						File file=new File(saveas+"/"+filename);
						// The directory is only created once some file has passed the checks.
						if(!new File(saveas).exists())new File(saveas).mkdirs();
						item.write(file);
					}
				}
			}else{
				// Otherwise only the field whose name equals upload.name, ignoring case, is saved.
				while (it.hasNext()) {
				   FileItem item =it.next();
				   String param=item.getFieldName();
				   String allname=item.getName();
				   LogUtils.error("fieldName="+param+" isFormField="+item.isFormField()+" CheckFileType"+CheckFileType(allname));

				   if (item.isFormField()||!param.equalsIgnoreCase(up_name)||!CheckFileType(allname)) {

				   } else {
					   LogUtils.error("开始文件成功");
					   input.setParam(param+".filesize", String.valueOf(item.getSize()),true);
					   String filename=FileUtils.getFileName(StringUtils.toGBK(allname));
					   String path=saveas;
					   // A trailing / or \ makes saveas a directory: "/data/" with "x.pdf" gives
					   // "/data/x.pdf". Any other saveas is itself the full file path, whatever
					   // name the client sent.
					   if(saveas.endsWith("/")||saveas.endsWith("\\"))path=saveas+filename;
					   File file=new File(path);
					   if( !file.getParentFile().exists())file.getParentFile().mkdirs();
					   item.write(file);
					   LogUtils.error("上传文件成功 "+path);
					   // After the save, a non-empty upload.value replaces the parameter named by
					   // upload.name.
					   if(!up_value.equals("")){
						   input.setParam(up_name, up_value,true);
					   }
				   }
				}
			}
			// Any exception from the list or from writing a file makes execute return the "fault"
			// value instead.
			return input.getParam("success");
		}catch(Exception e){
			e.printStackTrace();
			return input.getParam("fault");
		}
	}

	/**
	 * The value that the page's own input gives name, with its variables replaced, so that a request
	 * parameter of that name chooses neither where files go nor which types pass; "" without one
	 */
	private static String getPageParam(ActionContent input, String name) {
		for (Input i : input.getActionInput())
			if (name.equalsIgnoreCase(i.getName()))
				return StringUtils.nulltoBlank(input.replaceVariable(i.getValue()));
		return "";
	}

	private boolean CheckFileType(String filename){
		if (filename==null) {
			return(false);
		}
		else{
			if ((this.UploadAllowedFilesList==null)||(this.UploadDeniedFilesList==null)) return(true);
			// With both lists empty, every named file passes.
			if ((this.UploadAllowedFilesList.length()==0)&&(this.UploadDeniedFilesList.length()==0)) {
				return(true);
			}
			else{
				// The denied list is checked first, so it wins over the allowed list. With allowed
				// "jpg,exe" and denied "exe": "a.exe" fails, "a.jpg" passes and "a.png" fails.
				String extension=FileUtils.getExtName(filename);
				if ((this.UploadDeniedFilesList!=null)&&(this.UploadDeniedFilesList.length()>0))
				{
					String[] arydoc=UploadDeniedFilesList.split(",");
					for(int i=0;i<arydoc.length;i++)
					{
						if (arydoc[i].equalsIgnoreCase(extension)) return(false);
					}
				}
				if ((this.UploadAllowedFilesList!=null)&&(this.UploadAllowedFilesList.length()>0))
				{
					String[] arydoc=this.UploadAllowedFilesList.split(",");
					for(int i=0;i<arydoc.length;i++)
					{
						if (arydoc[i].equalsIgnoreCase(extension)) return(true);
					}
					// A non-empty allowed list works as a whitelist; with only a denied list set,
					// the method returns true for anything not denied.
					return(false);
				}
				return(true);
			}

		}
	}
}
