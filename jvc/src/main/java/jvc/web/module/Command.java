package jvc.web.module;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * 页面的一个命令(commands 下的 command 元素)：名称，以及按文档顺序执行的各个 action
 */
public class Command {

	/**
	 * null when the command element has no name attribute.
	 */
	private String Name;

	private List<Action> ActionList = new ArrayList<Action>();

	/**
	 * @param element
	 *            command 元素
	 * @param commands
	 *            外层的 commands 元素(Page 传入；读取一个命令时用不到)
	 */
	public Command(Element element, Element commands) {
		Name = element.getAttributeValue("name");
		// Only direct children named action are read, in document order; none gives an empty list.
		List<Element> actions = element.getChildren("action");
		for (Element e : actions) {
			ActionList.add(new Action(e));
		}
	}

	public String getName() {
		return Name;
	}

	/**
	 * Returns the live list, so changes made by a caller are seen by this command.
	 */
	public List<Action> getActionList() {
		return ActionList;
	}
}
