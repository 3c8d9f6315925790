/*
 * Handles a multipart upload: it walks the file items stored under the "apacheupload" parameter,
 * prints each item's content, and returns the "success" result name, or "fault" if anything
 * throws. A filter over file extensions works from two comma-separated lists held in instance
 * fields.
 */
package jvc.web.action.system;

import java.util.List;

import jvc.util.FileUtils;
import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

import org.apache.commons.fileupload.FileItem;

public class JVCClientAction implements BaseAction{
	String UploadAllowedFilesList = "";
	String UploadDeniedFilesList = "";
	public String execute(ActionContent ac, ActionContent outputAc,MyDB conn)  {
		try {
			List<FileItem> list = ((List<FileItem>)ac.getParamObj("apacheupload"));
			for(FileItem item :list) {
				item.getFieldName();
				item.getName();
				System.out.print("test="+item.getString());
			}
			
			return ac.getParam("success");
		}catch(Exception e) {
			e.printStackTrace();
		}
		return ac.getParam("fault");
	}
	
	/**
	 * Denied extensions are checked first and win over allowed ones. A non-empty allowed list then
	 * admits only its own entries, and with both lists empty every name passes. Example: allowed
	 * "jpg,png" and denied "" give true for a.PNG and false for a.exe, since matching ignores
	 * case.
	 */
	private boolean CheckFileType(String fileName){
        if (UploadAllowedFilesList == null || UploadDeniedFilesList == null) return true;
         if (UploadAllowedFilesList.length()==0 && UploadDeniedFilesList.length()==0) return true;
         String ext = FileUtils.getExtName(fileName);
         if (UploadDeniedFilesList != null && UploadDeniedFilesList.length() > 0){
        	 String[] extfiles = UploadDeniedFilesList.split(",");
        	 for(int i=0;i<extfiles.length;i++){
        		 if (extfiles[i].equalsIgnoreCase(ext)) return false;
        	 }
         }          
 
         if (UploadAllowedFilesList != null && UploadAllowedFilesList.length() > 0){
        	 String[] extfiles = UploadAllowedFilesList.split(",");
        	 for(int i=0;i<extfiles.length;i++){
        		 if (extfiles[i].equalsIgnoreCase(ext)) return true;
        	 }
        	 return false;
         }
         return true; 
     }
}
