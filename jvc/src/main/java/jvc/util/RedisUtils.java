/*
 * Shares one Jedis connection pool, built once from configuration, and stores objects in Redis as
 * JSON strings under plain keys. pubObject serializes with JsonUtils before a set, and getObject
 * does a get and deserializes into the given class. Each call borrows a connection and returns it
 * to the pool. Both methods do nothing or return null when no connection can be had.
 */
package jvc.util;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.util.Test;

public class RedisUtils
{
	//可用连接实例的最大数目
	private static int MAX_ACTIVE = 1024;

	//控制一个pool最多有多少个状态为idle(空闲的)的jedis实例
	private static int MAX_IDLE = 200;

	//等待可用连接的最大时间，单位毫秒
	private static int MAX_WAIT = 1000;

	/**
	 * Passed as the JedisPool timeout, in milliseconds.
	 */
	private static int TIMEOUT = 100;

	//在borrow一个jedis实例时，是否提前进行validate操作
	private static boolean TEST_ON_BORROW = true;

	/**
	 * This stays null if the static setup throws, and getJedis then returns null on every call.
	 */
	private static JedisPool jedisPool = null;

	static
	{
		try
		{
			String ADDR = AppUtils.getString("redis.ip");
			int PORT = AppUtils.getInt("redis.port");
			String AUTH = AppUtils.getString("auth");
			JedisPoolConfig config = new JedisPoolConfig();
			config.setMaxTotal(MAX_ACTIVE);
			config.setMaxIdle(MAX_IDLE);
			config.setMaxWaitMillis(MAX_WAIT);
			config.setTestOnBorrow(TEST_ON_BORROW);
			String raddr = ADDR == null ? "127.0.0.1" : ADDR;
			int rport = PORT == 0 ? 6379 : PORT;
			if (AUTH == null)
			{
				jedisPool = new JedisPool(config, raddr, rport, TIMEOUT);
			}
			else
			{
				jedisPool = new JedisPool(config, raddr, rport, TIMEOUT, AUTH);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public synchronized static Jedis getJedis()
	{
		try
		{
			if (jedisPool != null)
			{
				// Borrowing can block for up to MAX_WAIT; a failure is printed and turned into
				// null.
				return jedisPool.getResource();
			}
			else
			{
				return null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static void pubObject(String key, Object obj)
	{
		Jedis template = getJedis();
		// Without a connection (server down, pool exhausted) nothing is written, like a failed set.
		if (template == null) return;
		try
		{
			// A null obj throws inside this try and is only printed, so nothing is stored.
			template.set(key, JsonUtils.object2Json(obj, obj.getClass()));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// close hands the connection back to the pool.
		template.close();
	}

	@SuppressWarnings({ "rawtypes" })
	public static Object getObject(String key, Class clz)
	{
		Jedis template = getJedis();
		// Without a connection nothing can be read: null, as for a missing key. Only JSON parsing
		// failures are caught and turned into null.
		if (template == null) return null;
		String jsonstring;
		try
		{
			jsonstring = template.get(key);
		}
		finally
		{
			// The finally block returns the connection even when get throws; that exception still
			// reaches the caller.
			template.close();
		}
		if (jsonstring == null)
		{
			return null;
		}
		else
		{
			try
			{
				return JsonUtils.json2Object(jsonstring, clz);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}
	}

	public static void main(String[] args)
	{
		Test test = new Test();
		test.setA("中文111");
		test.setB(1);
		Test test2 = (Test) RedisUtils.getObject("testAbc", Test.class);
		System.out.println(test2.getA());
	}
}
