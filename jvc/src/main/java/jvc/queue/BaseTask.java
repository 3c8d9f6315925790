/*
 * Abstract unit of work. execute() takes no arguments and returns nothing, so each task carries
 * its own inputs.
 */
package jvc.queue;

/**
 * 放进QueueUtils队列、在线程中执行的任务
 */
public abstract class BaseTask {
	public abstract void execute();
}
