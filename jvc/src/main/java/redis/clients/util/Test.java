/*
 * Bean with a readable, writable string a and a write-only int b.
 */
package redis.clients.util;

/**
 * RedisUtils.main 存取的示例对象(项目自己的类，不属于jedis)
 */
public class Test {

	private String a;

	private int b;

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setB(int b) {
		this.b = b;
	}
}
