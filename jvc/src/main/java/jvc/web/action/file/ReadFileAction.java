/*
 * Reads the whole file named by file.name into a String stored under the output parameter named by
 * name, returning success. If it cannot, it sets message and returns fault. The static change
 * routine rewrites a SQL script, replacing the first comma with " and " on lines inside where
 * clauses.
 */
package jvc.web.action.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;

public class ReadFileAction implements BaseAction {
	@Override
	public String execute(ActionContent input, ActionContent output, MyDB db) {
		String file = input.getParam("file.name");
		try{
			InputStream is = new FileInputStream(new File(file));
			// The buffer is sized by available() and decoded with the platform default charset.
			byte[] b = new byte[is.available()];
			is.read(b);
			is.close();
			output.setParam(input.getParam("name"), new String(b));
			return input.getParam("success");
		}catch(FileNotFoundException e){
			// FileNotFoundException must be caught before IOException, its superclass, or the
			// second handler would be unreachable and fail to compile.
			output.setParam("message", "Can't Find File!");
		}catch(IOException e){
			output.setParam("message", "Error reading input file!");
		}
		return input.getParam("fault");
	}
	
	public static void change() throws Exception{
		String file = "/Users/devuser/Downloads/sss.sql";
		InputStream is = new FileInputStream(new File(file));
		byte[] b = new byte[is.available()];
		is.read(b);
		is.close();
		String xx = new String(b);
		String[] ss = xx.split("\n");
		xx = "";
		boolean isf = false;
		for(int i=0;i<ss.length;i++){
			String s = ss[i];
			// A line containing "where" turns replacement on and one containing "set" turns it
			// off; the set check runs second, so a line with both is left unchanged.
			if(s.indexOf("where") > -1)
				isf = true;
			if(s.indexOf("set") >-1){
				isf = false;
			}
			if(isf){
				// Only the first comma changes: "where a=1, b=2" becomes "where a=1 and  b=2".
				s = s.replaceFirst(",", " and ");
			}
			xx += s + "\r\n";
			System.out.println(i);
		}
		PrintWriter pw = new PrintWriter(new FileOutputStream("/Users/devuser/Downloads/ssss.sql"));
		pw.println(xx);
		pw.close();
	}
	
	public static void main(String args[]) throws Exception{
		change();
	}
}
