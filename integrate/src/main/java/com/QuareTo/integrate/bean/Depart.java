/*
 * Holds a department type's ID and name, plus a public MenuType list that is accessed directly,
 * has no accessor and starts null.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

public class Depart {
	
	private String DepartTypeID;
	private String DepartTypeName;
	public List<MenuType> menuTypeList;
	public String getDepartTypeID() {
		return DepartTypeID;
	}
	public void setDepartTypeID(String departTypeID) {
		DepartTypeID = departTypeID;
	}
	public String getDepartTypeName() {
		return DepartTypeName;
	}
	public void setDepartTypeName(String departTypeName) {
		DepartTypeName = departTypeName;
	}

}
