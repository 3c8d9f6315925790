/*
 * Moves a file or directory named by file.source into the directory file.target, both relative to
 * files.path, by renaming it. Source and destination are canonicalized and must both lie inside
 * the root. On success Message holds the new relative path; otherwise Message is "0" and the fault
 * target is returned.
 */
package jvc.web.action.file;

import java.io.File;
import java.io.IOException;

import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

public class MoveDirAction implements BaseAction {

    @Override
    public String execute(ActionContent input, ActionContent output, MyDB db) {
        String rootPath = input.getParam("files.path");
        String dir = input.getParam("file.target");
        String source = input.getParam("file.source");
        try {
            File f = new File(rootPath + source + "/"); 
            File root = new File(rootPath);
            // The moved entry keeps its own name: source "/a/x" with target "/b" gives rootPath +
            // "/b/x".
            File dest = new File(rootPath + dir + "/" + f.getName());
            if (!isUnder(root, f) || !isUnder(root, dest)) {
                output.setParam("Message", "0");
                return input.getParam("fault");
            }
            // renameTo reports failure by returning false rather than throwing.
            if (!f.renameTo(dest)) {
                output.setParam("Message", "0");
                return input.getParam("fault");
            }
            output.setParam("Message", dir + "/" + f.getName());
        } catch (Exception ex) {
            ex.printStackTrace();
            output.setParam("Message", "0");
            return input.getParam("fault");
        }
        return input.getParam("success");
    }

    private static boolean isUnder(File root, File f) throws IOException {
        String r = root.getCanonicalPath();
        String p = f.getCanonicalPath();
        // Appending a separator stops a sibling such as "/data2" from matching root "/data"; the
        // root itself also fails the check.
        return p.startsWith(r.endsWith(File.separator) ? r : r + File.separator);
    }
    
    public static void main(String args[]){
    	File f = new File("D:\\eclipse\\workspace\\jvc\\kmsdata\\\u6d4b\u8bd5\\");
		System.out.println(f.exists());
    }

}
