/*
 * Walks the directories under files.path plus files.curpath and returns them in two forms: a flat
 * JVCResult of subdirectories stored under the key in name, and a JDOM tree of item elements
 * serialized as XML into Message. execute normalizes the current path, adds a .. row below the
 * top, creates the root item and passes both outputs to addDir. addDir recurses depth-first
 * through subdirectories only. eRoot and doc live as long as the instance, so each execute on the
 * same object adds another root item to one document.
 */
package jvc.web.action.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import jvc.util.StringUtils;
import jvc.util.db.MyDB;
import jvc.util.log.Logger;
import jvc.web.action.ActionContent;
import jvc.web.action.BaseAction;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 得到目录内容
 *
 */
public class GetDirAction implements BaseAction {
	private static Logger logger=Logger.getLogger(GetDirAction.class.getName());
	private Element eRoot;
	private Document doc;	
	public GetDirAction(){
		eRoot=new Element("tree");
		doc=new Document(eRoot);		
	}
	
	public String execute(ActionContent in, ActionContent out, MyDB db) {
		JVCResult jvcrs=new JVCResult();
		jvcrs.AddColumn(new Field(0,"parent","parent"));
		jvcrs.AddColumn(new Field(0,"type","type"));
		jvcrs.AddColumn(new Field(0,"name","name"));
		jvcrs.AddColumn(new Field(0,"size","size"));
		jvcrs.AddColumn(new Field(0,"ext","ext"));
		jvcrs.AddColumn(new Field(0,"sub","sub"));
		eRoot.setAttribute("id","0");
		try {
			String sPath = in.getParam("files.path");
			String sCurPath = in.getParam("files.curpath");
			if(!sCurPath.equals("")){
				// Example: /a/../b/ becomes /a//b/ once .. is stripped, then /a/b/ once double
				// slashes collapse, then /a/b once the trailing slash is cut. An empty value
				// becomes /.
				sCurPath = sCurPath.replaceAll("[.][.]", "");
				sCurPath = sCurPath.replaceAll("//", "/");
				if(sCurPath.endsWith("/")) sCurPath = sCurPath.substring(0,sCurPath.length()-1);
			}
			if(sCurPath.equals("")) sCurPath = "/";
			logger.debug(sPath + sCurPath);
			out.setParam("files.curpath", sCurPath);
			File f1 = new File(sPath + sCurPath);
			if(!f1.exists()) {
				
			}
			//新增 .. 标记
			if(!sCurPath.equals("/")){
				Map map=new LinkedHashMap();
				// The parent is everything before the last slash, so /a/b gives /a and /a gives an
				// empty string.
				map.put("parent",sCurPath.substring(0,sCurPath.lastIndexOf("/")));
				map.put("type","dir");
				map.put("name","..");
				map.put("size","0");
				map.put("ext","");
				map.put("sub","true");
				jvcrs.AddResult(map);				
			}
			Element ethis=new Element("item");
			ethis.setAttribute("text","根");
			ethis.setAttribute("id","/");
			ethis.setAttribute("im0","folderClosed.gif");
			ethis.setAttribute("im1","folderOpen.gif");
			ethis.setAttribute("im2","folderClosed.gif");
			ethis.setAttribute("open","1");
			eRoot.addContent(ethis);
			
			addDir(sCurPath,f1,jvcrs,ethis);
			out.setParam(in.getParam("name"), jvcrs);
			
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			
				// If serialization fails, the error is only printed and Message gets whatever
				// bytes were already written.
				try {
					Format fmtprint=Format.getPrettyFormat();
					fmtprint.setEncoding("gbk");
					fmtprint.setIndent("\t");
					XMLOutputter xo=new XMLOutputter(fmtprint);
					xo.output(doc,bos);
				} catch (IOException e) {
					e.printStackTrace();
				}
			out.setParam("Message",bos.toString());
		} catch (Exception ex) {
			return in.getParam("fault");
		}
		return in.getParam("success");
	}
	private void addDir(String sCurPath,File pdir,JVCResult jvcrs,Element eWeb){
		// listFiles returns null when pdir is not a readable directory. The loop then throws, and
		// execute's catch turns that into the fault forward.
		File fs[] = pdir.listFiles();
		for (int i = 0; i < fs.length; i++) {
			Map map=new LinkedHashMap();
			map.put("parent",sCurPath);
			if (fs[i].isDirectory()){
				map.put("type","dir");
				map.put("name",fs[i].getName());
				map.put("size",String.valueOf(fs[i].length()));
				// sub is true when the directory holds any entry, files included, although only
				// directories become rows.
				map.put("sub",String.valueOf(fs[i].listFiles().length>0));
				// Only names with a dot after the first character get an extension, so a.b yields
				// .b and .hidden yields an empty string.
				int iEnd=fs[i].getName().lastIndexOf(".");
				String sEnd="";
				if(iEnd>0){
					sEnd=fs[i].getName().substring(iEnd,fs[i].getName().length());
				}
				map.put("ext", sEnd);
				
				jvcrs.AddResult(map);
				
				Element e1=new Element("item");
				e1.setAttribute("text",StringUtils.format(fs[i].getName(), "decode"));
				e1.setAttribute("id",sCurPath+"/"+fs[i].getName());
				e1.setAttribute("im0","folderClosed.gif");
				e1.setAttribute("im1","folderOpen.gif");
				e1.setAttribute("im2","folderClosed.gif");
				eWeb.addContent(e1);
				addDir(sCurPath+"/"+fs[i].getName(),fs[i],jvcrs,e1);
			}
		}		
	}
	public static void main(String[] args) {
		ActionContent in=new ActionContent();
		in.setParam("files.path","D:/eclipse/workspace/jvc/kmsdata");
		in.setParam("name","res");
		ActionContent out=new ActionContent();
		GetDirAction a=new GetDirAction();
		a.execute(in,out,new MyDB("defaultdb"));
		Object rs=out.getParamObj("res");
		System.out.println(rs);
		System.out.println(out.getParam("Message"));
	}
}
