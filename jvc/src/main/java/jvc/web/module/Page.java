/*
 * Loads a page definition from a .page XML file under the application path and exposes its
 * caption, database name, timeout page and the views, actions, commands and validators it
 * declares. The pageName constructor builds the file path and calls load, which fills four lists
 * from the matching child sections of the root element. Callers then look items up by name or read
 * whole lists. Only that constructor runs load, so a Page made with the no-argument constructor
 * has its lists unset.
 */
package jvc.web.module;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jvc.util.AppUtils;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Page {

	private String Caption = "";

	private List<Validator> ValidatorList;

	private List<Command> CommandList;

	private List<Action> ActionList;

	private List<View> ViewList;

	/**
	 * Comes from the root's timeout attribute or the session.timeout.page property; null means no
	 * timeout page.
	 */
	private String TimeOutPage;

	/**
	 * 数据库的名称
	 */
	private String DBName;

	public String getCaption() {
		return Caption;
	}

	public String getTimeOutPage() {
		return TimeOutPage;
	}

	public void setTimeOutPage(String timeOutPage) {
		TimeOutPage = timeOutPage;
	}

	public Page() {
	}

	/**
	 * 构造函数，指定初始化的页面
	 * 
	 * @param pageName
	 *            页面的名称
	 */
	public Page(String pageName) {
		// AppPath is filled on first use by AppUtils.reset, and it must be set before the file
		// path is built.
		if (AppUtils.AppPath == null)
			AppUtils.reset();
		// Dots become folders: "admin.user" loads AppPath/pages/admin/user.page.
		load(AppUtils.AppPath + "/pages/" + pageName.replaceAll("[.]", "/")
				+ ".page");
	}

	public View getView(String name) {
		for (View view : ViewList) {
			if (view.getName().equals(name))
				return view;
		}
		return null;
	}

	public Validator getValidator(String name) {
		for (Validator validator : ValidatorList) {
			if (validator.getName().equals(name))
				return validator;
		}
		return null;
	}

	/**
	 * Compares with name.equals, so a null argument throws NullPointerException, while commands
	 * with no name are passed over.
	 */
	public Command getContorl(String name) {
		for (Command control : CommandList) {
			if (name.equals(control.getName())) {
				return control;
			}
		}
		return null;
	}

	public List<Command> getCommandList() {
		return CommandList;
	}

	public List<View> getViewList() {
		return ViewList;
	}

	public List<Validator> getValidatorList() {
		return ValidatorList;
	}

	/**
	 * Any exception is printed and swallowed, so callers must check isLoaded rather than expect an
	 * error.
	 */
	private void load(String xmlPath) {
		try {
			// The lists are created before parsing, so a missing or malformed file leaves them
			// empty rather than null.
			ViewList = new ArrayList<View>();
			CommandList = new ArrayList<Command>();
			ActionList = new ArrayList<Action>();
			ValidatorList = new ArrayList<Validator>();

			SAXBuilder builder = new SAXBuilder();
			File file = new File(xmlPath);
			org.jdom.Document document = builder.build(file);
			Element rootElement = document.getRootElement();
			this.DBName = rootElement.getAttributeValue("dbname");
			this.Caption = rootElement.getAttributeValue("caption");
			this.TimeOutPage = rootElement.getAttributeValue("timeout");
			// Fallback order is the page attribute, then the application property; the literal
			// none in either turns the timeout page off.
			if (this.TimeOutPage == null) {
				this.TimeOutPage = AppUtils.getProperty("session.timeout.page");
			}
			if (this.TimeOutPage != null && this.TimeOutPage.equals("none"))
				this.TimeOutPage = null;
			if (this.DBName == null)
				this.DBName = "defaultdb";
			Element viewElement = rootElement.getChild("views");
			if (viewElement != null) {
				List<Element> views = viewElement.getChildren("view");
				for (Element element : views) {
					ViewList.add(new View(element));
				}
			}

			Element actionElement = rootElement.getChild("actions");
			if (actionElement != null) {
				List<Element> actions = actionElement.getChildren("action");
				for (Element element : actions) {
					ActionList.add(new Action(element));
				}
			}

			Element commandElement = rootElement.getChild("commands");
			if (commandElement != null) {
				List<Element> commands = commandElement.getChildren("command");
				for (int i = 0; i < commands.size(); i++) {
					Element element = commands.get(i);
					// Each command also gets the enclosing commands element, not just its own.
					CommandList.add(new Command(element, commandElement));
				}
			}

			Element validatorElement = rootElement.getChild("validators");
			if (validatorElement != null) {
				List<Element> validators = validatorElement
						.getChildren("validator");
				for (Element element : validators) {
					ValidatorList.add(new Validator(element));
				}
			}

			// Reached only when every section parsed without an exception.
			loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Debug entry: loads simpledemo and prints each validator's name and its expression values
	 * with a trailing 1.
	 */
	public static void main(String args[]) {
		Page page = new Page("simpledemo");
		for (int i = 0; i < page.getValidatorList().size(); i++) {
			Validator validator = page.getValidatorList().get(i);
			System.out.println(validator.getName() + "-----");
			for (int j = 0; j < validator.getExpressionList().size(); j++) {
				System.out.println(validator.getExpressionList().get(j)
						.getValue()
						+ "1");
			}
		}
	}

	private boolean loaded;

	public boolean isLoaded() {
		return loaded;
	}

	public List<Action> getActionList() {
		return ActionList;
	}

	public String getDBName() {
		return this.DBName;
	}
}
