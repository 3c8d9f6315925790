/*
 * Reads a task file and builds one TaskModule for each task element under the root's tasks child,
 * keeping file order.
 */
package jvc.web.module;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jvc.util.AppUtils;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 任务集合
 * 
 */
public class TaskModules {
	private List<TaskModule> TaskList = null;

	public TaskModules(String xmlPath) {
		load(xmlPath);
	}

	/**
	 * 这里是获取xml里面所有的内容，生成实体对象，并生成实体对象集合
	 */
	private void load(String xmlPath) {
		try {
			TaskList = new ArrayList<TaskModule>();
			File file = new File(xmlPath);
			// A missing file is not an error; the task list stays empty.
			if (file.exists() == false)
				return;
			SAXBuilder builder = new SAXBuilder();

			org.jdom.Document document = builder.build(file);
			Element rootElement = document.getRootElement();
			Element taskElement = rootElement.getChild("tasks");

			if (taskElement != null) {
				List<Element> tasks = taskElement.getChildren("task");
				for (Element element : tasks) {
					TaskList.add(new TaskModule(element));
				}
			}
		} catch (Exception e) {
			// Parse failures are only printed, and tasks built before the failure stay in the
			// list.
			e.printStackTrace();
		}
	}

	public List<TaskModule> getTaskList() {
		return TaskList;
	}

	/**
	 * Debug entry that prints the task count from config/task.xml under AppPath.
	 */
	public static void main(String args[]) {
		TaskModules taskModules = new TaskModules(AppUtils.AppPath
				+ "/config/task.xml");
		System.out.println(taskModules.getTaskList().size());
	}
}
