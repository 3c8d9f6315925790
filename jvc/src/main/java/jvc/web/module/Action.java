/*
 * Builds a tree of actions from a JDOM element: each element's name and dbname attributes are
 * stored, its "input" children become Input objects, and its "action" children become nested
 * Action objects built by the same constructor. Inputs can then be looked up by name.
 */
package jvc.web.module;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class Action {

	private List<Input> inputList = new ArrayList<Input>();

	private String Name;

	private String DBName;

	/**
	 * Stays null when the element has no "action" children, so callers must check for null and not
	 * for an empty list.
	 */
	private List<Action> actionList;


	public List<Action> getActionList() {
		return actionList;
	}

	public void setActionList(List<Action> actionList) {
		this.actionList = actionList;
	}

	public Action(Element element) {
		Name = element.getAttributeValue("name");
		DBName = element.getAttributeValue("dbname");

		List list = element.getChildren("input");
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			Element i = (Element) iter.next();
			this.inputList.add(new Input(i));
		}

		List listx = element.getChildren("action");
		if (listx == null || listx.size() == 0) {
			return;
		}
		// Created here only once at least one child action exists, which is why the early return
		// above leaves the field null.
		actionList = new ArrayList<Action>();
		Iterator itera = listx.iterator();
		while (itera.hasNext()) {
			Element i = (Element) itera.next();
			// Each child is built by this same constructor, so the whole subtree is built before
			// this constructor returns.
			this.actionList.add(new Action(i));
		}

	}

	public Input getInput(String name) {
		// Linear scan in document order; the first input with an equal name wins, and null is
		// returned when none matches.
		Iterator it = this.inputList.iterator();
		while (it.hasNext()) {
			Input in = (Input) it.next();
			if (in.getName().equals(name)) {
				return in;
			}
		}
		return null;
	}

	public List<Input> getInputList() {
		return inputList;
	}

	public String getName() {
		return Name;
	}

	public String getDBName() {
		return DBName;
	}

	public static void main(String[] args) {

	}

}
