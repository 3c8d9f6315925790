/*
 * Holds the value and msg attributes of one JDOM element; either is null when its attribute is
 * absent.
 */
package jvc.web.module;

import org.jdom.Element;

public class Expression {

	private String Value;

	private String msg;

	public Expression(Element e) {

		this.Value = e.getAttributeValue("value");
		this.msg = e.getAttributeValue("msg");

	}

	public String getValue() {
		return Value;
	}

	
	public String getMsg() {
		return msg;
	}

}
