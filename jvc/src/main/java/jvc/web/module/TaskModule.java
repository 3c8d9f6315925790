/*
 * Holds one scheduled task read from an XML element: its name, type, page name, command, interval
 * in minutes, start delay in milliseconds and an optional first run time. The constructor fills
 * these from the element's children and copies each child's trimmed text into properties. It then
 * moves the first run time past the current time. The setters change fields later but do not
 * recompute the first run time.
 */
package jvc.web.module;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import jvc.util.DateUtils;
import jvc.util.StringUtils;

import org.jdom.Element;

/**
 * 任务模块，用于管理任务内容，以及存储任务执行的周期设置，下次执行时间
 * 
 */
public class TaskModule {

	public Properties getProperties() {
		return properties;
	}

	private String TaskType;
	/**
	 * 周期
	 */
	private int Interval;
	private int Delay;
	private String Name;
	private Properties properties = new Properties();
	private String Command;

	public String getCommand() {
		return Command;
	}

	public void setCommand(String command) {
		Command = command;
	}

	private String PageName;

	public String getPageName() {
		return PageName;
	}

	public void setPageName(String pageName) {
		PageName = pageName;
	}

	public TaskModule(Element element) {
		Name = element.getAttributeValue("name");
		TaskType = element.getAttributeValue("type");
		List<Element> children = element.getChildren();
		// Child names match without regard to case, and a repeated child overwrites the earlier
		// value. Properties keeps each child's name as written.
		for (Element node : children) {
			if (node.getName().equalsIgnoreCase("pagename")) {
				PageName = node.getTextTrim();
			}
			if (node.getName().equalsIgnoreCase("command")) {
				Command = node.getTextTrim();
			}
			if (node.getName().equalsIgnoreCase("interval"))
				Interval = StringUtils.toInt(node.getTextTrim(), 60);
			if (node.getName().equalsIgnoreCase("delay"))
				Delay = StringUtils.toInt(node.getTextTrim(), 0) * 60 * 1000;
			if (node.getName().equalsIgnoreCase("firsttime")) {
				firstTime = DateUtils.toDate(node.getTextTrim());
			}
			properties.put(node.getName(), node.getTextTrim());
		}
		// 把首次执行时间推到当前时间之后
		if (firstTime != null && Interval > 0) {
			// Steps forward by whole intervals: a first time of 08:00 with an interval of 60 and a
			// current time of 10:30 gives 09:00, 10:00, then 11:00. The 1000L keeps the product in
			// long range.
			while (firstTime.getTime() < System.currentTimeMillis()) {
				firstTime = new Date(firstTime.getTime() + Interval * 1000L
						* 60);
			}
		}
	}

	/**
	 * 任务类型
	 */
	public String getTaskType() {
		return TaskType;
	}

	public void setTaskType(String taskType) {
		TaskType = taskType;
	}

	/**
	 * 周期（分钟）
	 */
	public int getInterval() {
		return Interval;
	}

	public void setInterval(int interval) {
		Interval = interval;
	}

	/**
	 * 首次启动前的延迟（毫秒）
	 */
	public int getDelay() {
		return Delay;
	}

	public void setDelay(int delay) {
		Delay = delay;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public Date getFirstTime() {
		return firstTime;
	}

	private Date firstTime;
}
