/*
 * Built from a validator element: it takes the name attribute and one Expression per expression
 * child, in document order, and hands out the Vector itself.
 */
package jvc.web.module;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class Validator {
	public Validator(Element element) {
		this.Name = element.getAttributeValue("name");
		List<Element> expressionElement = element.getChildren("expression");
		for (int i = 0; i < expressionElement.size(); i++) {
			Element ve = expressionElement.get(i);
			ExpressionList.add(new Expression(ve));
		}
	}

	public Vector<Expression> getExpressionList() {
		return ExpressionList;
	}

	private String Name;

	private Vector<Expression> ExpressionList = new Vector<Expression>();

	public String getName() {
		return Name;
	}

	public static void main(String args[]) {

	}
}
