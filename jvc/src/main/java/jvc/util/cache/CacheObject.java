/*
 * Wraps one cached value with the time it was built and a timeout in milliseconds, and CachePool
 * asks isTimeOut before it returns the value.
 */
package jvc.util.cache;

/**
 * 缓存的一个对象，超时(毫秒)后失效；超时为0时不失效
 */
public class CacheObject {
	private Object value;
	/**
	 * This is set when the object is constructed, so the timeout counts from construction and not
	 * from the put into the pool.
	 */
	private long createTime = System.currentTimeMillis();
	private long timeOut;

	public CacheObject(Object value) {
		this.value = value;
	}

	public Object getObjectValue() {
		return value;
	}

	public void setTimeOut(long timeOut) {
		this.timeOut = timeOut;
	}

	boolean isTimeOut() {
		return timeOut > 0 && System.currentTimeMillis() - createTime > timeOut;
	}
}
