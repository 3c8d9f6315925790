/*
 * Runs each task on its own new thread, parking tasks in a shared queue once the running count
 * exceeds maxThread. Counter access is guarded by the class lock.
 */
package jvc.util;

import java.util.concurrent.ConcurrentLinkedQueue;

import jvc.queue.BaseTask;
import jvc.util.db.Insert;
import jvc.util.db.Update;

/**
 * 队列工具。
 * 
 *
 */
public class QueueUtils {
	private static int maxQueueSize;

	private static final int maxThread = 10;
	private static Integer usedCount = 0;
	private static ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<Object>();

	/**
	 * 获取正在使用数量。
	 * 
	 * @return
	 */
	public static synchronized int getUsedCount() {
		return usedCount;
	}

	/**
	 * 获取队列长度。
	 * 
	 * @return
	 */
	public static synchronized int getQueueSize() {
		return queue.size();
	}

	/**
	 * 获取队列最大值。
	 * 
	 * @return
	 */
	public static synchronized int getMaxQueueSize() {
		return maxQueueSize;
	}

	/**
	 * 增减使用数量。
	 */
	private static synchronized void addCount(int value) {
		usedCount += value;
	}

	/**
	 * 运行任务，线程数已满时加入到队列。task可为BaseTask、Insert或Update任务。
	 * 
	 * @param task
	 */
	public static void add(Object task) {
		int usedCount = getUsedCount();
		// Queueing starts only above maxThread; maxQueueSize records the running count seen then,
		// not the queue length.
		if (usedCount > maxThread) {
			queue.add(task);
			if (maxQueueSize < usedCount) {
				maxQueueSize = usedCount;
			}
			return;
		}
		addCount(1);// 增加使用
		// 创建并设置线程
		Thread fth = new Thread() {
			public void run() {
				try {
				if (task instanceof BaseTask) {
					((BaseTask) task).execute();
				}
				if (task instanceof Insert) {
					((Insert) task).execute();
				}
				if (task instanceof Update) {
					((Update) task).execute();
				}
				} finally {
				// finally releases the slot even if execute throws; the polled task re-enters add
				// and may be queued again.
				addCount(-1);// 减少使用
				Object task1 = queue.poll();// 从队列中取得一个任务
				if (task1 != null)
					add(task1); // 运行队列
				}
				return;
			}
		};
		// 启动线程
		fth.start();
	}

	public static void main(String args[]) {

	}

}
