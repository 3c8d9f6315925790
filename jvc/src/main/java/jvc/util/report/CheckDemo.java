/*
 * Accepts every import: check ignores both the action content and the index map and returns true.
 */
package jvc.util.report;

import java.util.Map;

import jvc.web.action.ActionContent;

public class CheckDemo implements ImportCheck {

	public static void main(String[] args) {
	}

	@Override
	public boolean check(ActionContent content, Map<String, String> index) {

		return true;
	}

}
