/*
 * Both methods lock the instance, so callers running at the same time never get the same number
 * from one range.
 */
package jvc.util.cache;

/**
 * 一张表已向数据库申请的一段流水号。setAppSerialNo(11, 16) 之后依次取出 12 到 16，用完返回0。
 */
public class SerialNoCache {
	private int current;
	private int max;

	public synchronized int getAppSerialNo() {
		if (current < max)
			return ++current;
		return 0;
	}

	public synchronized void setAppSerialNo(int current, int max) {
		this.current = current;
		this.max = max;
	}
}
