/*
 * Keeps the name and path attributes of one view element; either one is null when that attribute
 * is absent.
 */
package jvc.web.module;

import org.jdom.Element;

public class View {
	public View(Element element) {
		this.Name = element.getAttributeValue("name");
		this.Path = element.getAttributeValue("path");
	}

	/**
	 * 名称
	 */
	private String Name;
	/**
	 * 页面路径
	 */
	private String Path;

	public String getName() {
		return Name;
	}

	public String getPath() {
		return Path;
	}

	public static void main(String args[]) {

	}
}
