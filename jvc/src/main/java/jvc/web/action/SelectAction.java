/*
 * QueryAction with its query flag turned off at construction.
 */
package jvc.web.action;

public class SelectAction extends QueryAction {
	public SelectAction(){
		this.setQuery(false);
	}
}
