/*
 * Reads the file named by file.name and publishes its raw text under name+".content", plus the
 * title and body HtmlReader extracts under ".title" and ".body". Any exception returns fault, and
 * outputs set before it remain. main drops blank lines and lines containing "正在处理" from a fixed
 * text file and writes the rest beside it with a ".new" suffix.
 */
package jvc.web.action.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;

import jvc.util.db.MyDB;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;
import jvc.web.action.lucene.HtmlReader;

public class ReadHtmlAction  implements BaseAction {
	@Override
	public String execute(ActionContent input, ActionContent output, MyDB db) {
		String file = input.getParam("file.name");
		try{
			InputStream is = new FileInputStream(new File(file));
			byte[] b = new byte[is.available()];
			is.read(b);
			is.close();
			output.setParam(input.getParam("name")+".content", new String(b));
			
			// HtmlReader is given the path, not the text read above, so it opens the file itself.
			HtmlReader hr = new HtmlReader(file);
			output.setParam(input.getParam("name")+".title", hr.getTitle());//标题
			output.setParam(input.getParam("name")+".body", hr.getBody());
			
		}catch(Exception e){
			return input.getParam("fault");
		}
		return input.getParam("success");
	}
	
	public static void main(String args[]){
		try{
			String file = "E:\\tools\\remote\\SecureCRT_5.1.0\\download\\robot8.txt";
			InputStream is = new FileInputStream(new File(file));
			byte[] b = new byte[is.available()];
			is.read(b);
			is.close();

			String[] ls = new String(b).split("\n");
			String content = "";
			for(int i = 0;i<ls.length; i++){
				// Only exactly empty lines are dropped; a line holding just "\r" from CRLF input
				// is kept.
				if(ls[i].equals("")) continue;
				if(ls[i].contains("正在处理")) continue;
				content += ls[i] + "\n";
			}
			
			// false overwrites any earlier ".new" file, and println adds one more line separator
			// after the last "\n".
			PrintWriter pw = new PrintWriter(new FileOutputStream(file+".new", false));
			pw.println(content);
			pw.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
