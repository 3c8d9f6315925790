/*
 * Reads the name, value and set attributes of one input element. Set is true only when the
 * attribute equals "true", ignoring case, and false when it is absent.
 */
package jvc.web.module;

import org.jdom.Element;

public class Input {

	private String Name;

	private String Value;

	private boolean set;

	public Input(Element element) {
		this.Name = element.getAttributeValue("name");
		this.Value = element.getAttributeValue("value");
		this.set = Boolean.valueOf(element.getAttributeValue("set"));

	}

	public String getName() {
		return Name;
	}

	public String getValue() {
		return Value;
	}
	

	public boolean isSet() {
		return set;
	}

	public static void main(String[] args) {
		
	}
}
