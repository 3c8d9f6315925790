/*
 * Holds one value for a web component and renders it as text. The base toString overloads all
 * return String.valueOf of that value and ignore their arguments, and both toBoolean overloads
 * return true, so subclasses override only what they need.
 */
package jvc.web.component;

import jvc.web.action.ActionContent;

public abstract class Component {

	protected Object value = null;
	
	public Component() {
		
	}

	/**
	 * 设置组件参数
	 * 构造方法
	 * @param con
	 */
	public Component(ActionContent con,String param){
		// The value is looked up in the request content by the given parameter name; a null result
		// is stored as is and prints as "null".
		this.setValue(con.getParamObj(param));
	}
	
	/**
	 * 设置组件参数
	 */
	public void setValue(Object obj){
		this.value = obj;
	}
	
	/**
	 * 获得组件参数
	 */
	public Object getValue(){
		return this.value;
	}
	

	/*****************************************************
	 *  TAG
	 *****************************************************/	
	/**
	 * 输出组件完整标签
	 */
	public String toString(){
		return String.valueOf(value);
	}

	/**
	 * 输出组件标签
	 */
	public String toString(String defaultValues){
		return String.valueOf(this.value);
	}

	/**
	 * 选定默认值
	 */
	public String toString(String datas,String datainfo){
		return String.valueOf(this.value);
	}
	
	/**
	 * 输出组件标签
	 */
	public String toString(String datas,String datainfo,String type){
		return String.valueOf(this.value);
	}
	
	/**
	 * true=能操作
	 */
	public boolean toBoolean(){
		return true;
	}
	
	public boolean toBoolean(String defvalue_true){
		return true;
	}

}
