/*
 * Reads task definitions once at startup and schedules each one on a single daemon Timer. Each run
 * copies the task's properties into a fresh ActionContent and executes the configured page
 * command. Exceptions are caught and logged, since an exception escaping a TimerTask would stop
 * the Timer thread. The timer is cancelled when the context shuts down.
 */
package jvc.web.servlet;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import jvc.util.AppUtils;
import jvc.util.LogUtils;
import jvc.web.action.ActionContent;
import jvc.web.module.TaskModule;
import jvc.web.module.TaskModules;

/**
 * 应用启动时按 config/task.xml 定时执行任务：每个任务执行页面 pagename 的命令 command
 * (AppUtils.executePage)，任务的各子元素作为参数；从 firsttime 起(没有时在 delay 之后)，
 * 每 interval 分钟一次，没有 interval 时只执行一次。
 */
public class TaskListener implements ServletContextListener {

	private Timer timer;

	public void contextInitialized(ServletContextEvent event) {
		// AppPath is derived from the WEB-INF real path, with backslashes turned into slashes,
		// only when nothing has set it yet.
		if (AppUtils.AppPath == null) {
			AppUtils.AppPath = event.getServletContext().getRealPath("WEB-INF").replaceAll("\\\\", "/");
			AppUtils.reset();
		}
		TaskModules tasks = new TaskModules(AppUtils.AppPath + "/config/task.xml");
		if (tasks.getTaskList().isEmpty())
			return;
		// One daemon thread runs every task in turn, so a slow task delays the others and the
		// timer does not keep the JVM alive.
		timer = new Timer("jvc-tasks", true);
		for (final TaskModule task : tasks.getTaskList()) {
			TimerTask run = new TimerTask() {
				public void run() {
					try {
						ActionContent ac = new ActionContent();
						for (Map.Entry<Object, Object> e : task.getProperties().entrySet())
							ac.setParam(e.getKey().toString(), e.getValue());
						AppUtils.executePage(task.getPageName(), task.getCommand(), ac);
					} catch (Exception e) {
						LogUtils.error("[task]" + task.getName(), e);
					}
				}
			};
			// Interval is in minutes, so 5 gives 300000 ms; zero or less means the task runs once.
			long period = task.getInterval() * 60000L;
			if (task.getFirstTime() != null && period > 0)
				timer.scheduleAtFixedRate(run, task.getFirstTime(), period);
			else if (task.getFirstTime() != null)
				timer.schedule(run, task.getFirstTime());
			else if (period > 0)
				timer.scheduleAtFixedRate(run, task.getDelay(), period);
			else
				timer.schedule(run, task.getDelay());
			LogUtils.info("[task]" + task.getName() + " " + task.getPageName() + "?cmd=" + task.getCommand());
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
		if (timer != null)
			timer.cancel();
	}
}
