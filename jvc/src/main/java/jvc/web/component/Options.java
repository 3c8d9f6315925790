/*
 * Builds the HTML option list for a drop-down from a JVCResult whose rows are maps keyed by
 * lowercased column names. Column 1 gives each option's label, and column 2, when present, gives
 * its submitted value. The rows come from a JVCResult object, from a request parameter, or from a
 * "value,label|value,label" string parsed into row, name and id columns. SelectValue holds the
 * chosen value, which toString compares to mark an option selected and getSelectName uses to find
 * its label.
 */
package jvc.web.component;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jvc.util.ArrayUtils;
import jvc.web.action.ActionContent;
import jvc.web.module.Field;
import jvc.web.module.JVCResult;

/**
 * 下拉列表
 * 数据来自类 JVCResult
 */
public class Options extends Component {

	private String SelectValue = "";// 默认选择项

	private JVCResult result;// 下拉列表数据

	public Options() {
		
	}
	
	/**
	 * 构造方法
	 * 
	 * @param datas
	 *            数据源(JVCResult)
	 */
	public Options(Object datas) {
		super();
		// A null source becomes an empty JVCResult, so rendering yields no options. Any other
		// object is cast, and an object that is not a JVCResult throws ClassCastException.
		this.result = datas == null ? (new JVCResult()) : (JVCResult) datas;
	}

	/**
	 * 构造方法
	 * 
	 * @param datas
	 *            数据源(JVCResult)
	 *            
	 *  select=默认选择值
	 */
	public Options(Object datas,String select) {
		super();
		this.result = datas == null ? (new JVCResult()) : (JVCResult) datas;
		this.SelectValue = select;
	}
	
	/**
	 * 构造方法
	 * 
	 * @param str_datas
	 *
	 *            str_datas=1,abc|2,xyz|3,okok
	 *            select=默认选择
	 */
	public Options(String str_datas,String select) {
		super();

		this.result = new JVCResult();
		
        this.result.AddColumn(new Field("row", "row"));//行
		this.result.AddColumn(new Field("name", "name"));//名称
		this.result.AddColumn(new Field("id", "id"));//id
		
		// Example: "1,abc|2,xyz" yields rows {row=1,name=abc,id=1} and {row=2,name=xyz,id=2}, so
		// name (index 1) is the label and id (index 2) is the value. An entry without a comma,
		// such as "3", uses the same text for both, and text after a second comma is dropped.
		String[] options = str_datas.split("[|]");
		
		for(int i=0;i<options.length;i++){
		   
		    String[] option = options[i].split(",");
		    
		    if(option.length>1){
		        this.result.AddResult(newvalue(option[0],option[1]));
		    }else {
		        this.result.AddResult(newvalue(option[0],option[0]));
		    }
		    
		}
		
		this.SelectValue = select;
	}


	public Options(ActionContent con,String param,String select) {
	    this(con.getParamObj(param),select);
	}
	
	/**
	 * The first part fills both "row" and "id", and the keys match the lowercased column names
	 * that toString reads back.
	 */
	private Map newvalue(String row,String name){
	    
	    Map value = new LinkedHashMap();
	    
	    value.put("row",row);
	    value.put("name",name);
	    value.put("id",row);
	    
	    return value;
	}
	
	/**
	 * 默认值多选
	 * @param defvalue
	 */
	public String getSelectName(String[] defvalue){
	    
	    // Multi-key lookup: defvalue is compared in order with the values of columns 2, 3 and
	    // onward, and the column-1 label of the first matching row is returned. The method returns
	    // "" when there are fewer than 2+defvalue.length columns or no row matches.
	    Iterator rs = result.getResult().iterator();
	    
	    while(rs.hasNext()){
	        
	        Map bean = (Map)rs.next();
	        String name = "";

	        String[] rsArr = new String[defvalue.length];
	        
	        if(result.getColumn().size()>1){
	            name = (String)bean.get(result.getColumn().get(1).toString().toLowerCase());	                
	        }
	        
	        if(result.getColumn().size()<2+defvalue.length) {
	             return "";
	        }
	        
	        for(int i=0;i<defvalue.length;i++){
	            rsArr[i] = (String)bean.get(result.getColumn().get(i+2).toString().toLowerCase());
	        }

	        if(ArrayUtils.stringArrayEquals(defvalue,rsArr))
	        {
	            return name;
	        }
            
	    }
	    
	    return "";
	}
	
	/**
	 * 默认值单选
	 */
	public String getSelectName(){
	    
	    // A row's value is column 2 if it exists, else its label in column 1. The label of the
	    // first row whose value equals SelectValue is returned, or "" if none does.
	    Iterator rs = result.getResult().iterator();
	    
	    while(rs.hasNext()){
	        
	        Map bean = (Map)rs.next();
	        String value = "";
	        String name = "";

	        if(result.getColumn().size()>1){
	            name = value = (String)bean.get(result.getColumn().get(1).toString().toLowerCase());	                
	        }
	        
	        if(result.getColumn().size()>2){
	            value = (String)bean.get(result.getColumn().get(2).toString().toLowerCase());	               
	        }
	        
	        if(value.equals(this.SelectValue))
	        {
	            return name;
	        }
            
	    }
	    
	    return "";
	}
	
	public String toString(String selectValue) {
		// The selection stays stored after the call, so later renders keep it.
		this.SelectValue = selectValue;
		return this.toString();
	}

	/**
	 * datainfo is ignored; only the label of the matching option is returned, not the markup.
	 */
	public String toString(String selectValue, String datainfo) {
		this.SelectValue = selectValue;
		return getSelectName();
	}
	
	/**
	 * Example: Options("1,abc|2,xyz","2") renders ` <option value="1">abc</option> <option
	 * value="2" selected >xyz</option>`. Values and labels are HTML-escaped. On an exception the
	 * stack trace is printed and the options built so far are returned.
	 */
	public String toString() {
		
		String optionStr = "";

		try {
			
			Iterator rs = result.getResult().iterator();
			
			while(rs.hasNext()){
			    
			    Map bean = (Map)rs.next();
			    
			    String value = "";
			    String name = "";

			    if(result.getColumn().size()>1){

			        name = value = (String)bean.get(result.getColumn().get(1).toString().toLowerCase());	                
	                
			    }
			    
                if(result.getColumn().size()>2){
                    value = (String)bean.get(result.getColumn().get(2).toString().toLowerCase());	               
                }
			    
				
				optionStr += " <option value=\"" + escapeHtml(value) + "\"";

				if (value != null && value.equals(this.SelectValue))
					optionStr += " selected ";

				optionStr += ">" + escapeHtml(name) + "</option>";

			}

			return optionStr;
	

		} catch (Exception e) {
			e.printStackTrace();
		}

		return optionStr;
	}

	/**
	 * A null input returns null, which then appears as "null" when concatenated into the markup.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static void main(String arg[]) {
		
	    ArrayList data = new ArrayList();
	    Map bean = new Hashtable();

	    bean.put("testa", new Field("test1111","test"));
	    bean.put("testb", new Field("test1111","test"));

	    data.add(bean);
	    
	    System.out.println(new Options("11,test1","11"));
	}

}
