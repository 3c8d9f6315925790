/*
 * Queues asynchronous actions and runs them in batches on a background thread that the constructor
 * starts. The thread wakes every timeinterval milliseconds (property jvc.asys.timeinterval,
 * default 10000). add pushes to the list's head and forces a flush once more than 50 actions are
 * queued. Batches take from the tail, so the oldest actions run first. The isRunning flag keeps a
 * flush from starting while another is underway.
 */
package jvc.web.action.utils;

import java.util.LinkedList;
import java.util.List;

import jvc.util.AppUtils;
import jvc.util.db.MyDB;
import jvc.web.action.AsynBaseAction;

/**
 * 基于Thread的异步处理类
 *
 */
public class AsynActionPool extends Thread{
	private List<AsynBaseAction> ActionPool = new LinkedList<AsynBaseAction>();
	//是否正处理队列中，防止多个线程造成重复处理
	private boolean isRunning = false;
	//是否使用异步处理，true使用异步，会单独开启线程后台任务
	private boolean asynchronism = true;
	//处理的时间间隔
	private int timeinterval = 10000;
	public AsynActionPool(){
		this.asynchronism = true;
		if (this.asynchronism == true)
			this.timeinterval = AppUtils.getPropertyInt("jvc.asys.timeinterval", 10000);

		start();
	}
	public boolean isAsynchronism(){
		return this.asynchronism;
	}
	/**
	 * 同步池中所有任务
	 */
	synchronized public void synchronize(){
		if (this.isRunning) return;
		if (this.asynchronism && this.ActionPool.size() >0){
			try {
				this.batchExcuteActions(this.ActionPool.size());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 强制同步指定个数的异步任务
	 * @param size
	 */
	synchronized private void batchExcuteActions(int size){
		if (size == 0)return;
		if (this.isRunning) return;
		this.isRunning = true;
		MyDB db = new MyDB(false);
		int s = ActionPool.size();
		int c = 0;
		while(c<size && s > 0){
			s--;
			try{
				AsynBaseAction action = ActionPool.remove(s);
				action.execute(db);
				c++;
			}catch(Exception e){
				System.out.println(s + "|" +ActionPool.size());
				break;
			}
		}
		isRunning = false;
		db.close();
	}

	/**
	 * 添加一个异步操作
	 * @param action
	 */
	synchronized public void add(AsynBaseAction action){
		ActionPool.add(0, action);
		if (ActionPool.size() > 50){
			this.synchronize();
		}
	}
	
	//线程处理
	public void run(){
		while(true){
			if (this.asynchronism && this.ActionPool.size() > 0){
				try {
					this.batchExcuteActions(this.ActionPool.size());
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}

			try{
				sleep(this.timeinterval);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
}
