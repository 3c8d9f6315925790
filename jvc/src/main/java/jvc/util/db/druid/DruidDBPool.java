/*
 * Keeps a static registry of Druid data sources keyed by alias, filled by configure from a
 * properties file whose settings use proxool-style names. configure(String) loads the file into
 * the shared properties field, then configure(Properties) groups the jdbc-prefixed keys per pool,
 * translates each group into Druid settings and stores the resulting data source. getConn is the
 * lookup that DruidDB uses afterward.
 */
package jvc.util.db.druid;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidDataSourceFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import jvc.util.AppUtils;
import jvc.util.DBUtils;
import jvc.util.LogUtils;
import jvc.util.StringUtils;

public class DruidDBPool {
	/**
	 * A concurrent map lets lookups run while configuration is going on; an alias that is
	 * configured twice keeps only the latest data source.
	 */
	private static Map<String,DruidDataSource> DBPOOL = new ConcurrentHashMap<String, DruidDataSource>();

	public static Properties properties;
	public static final String PREFIX = "jdbc";
	private static final String EXAMPLE_FORMAT = "jdbc*.*";
	private static final String DOT = ".";

	public static void configure(String file) throws Exception {
		try {
			// The file is read only on the first call; later calls rebuild pools from the cached
			// properties, whatever file name they pass.
			if(properties==null){
				properties = new Properties();
				properties.load(new FileInputStream(file));
			}
		} catch (IOException e) {
			throw new Exception("Couldn't load property file " + file);
		}
		configure(properties);
	}
	
	public synchronized static DruidDataSource getConn(String alias){
		return DBPOOL.get(alias);
	}

	public synchronized static void configure(Properties properties) throws Exception {

		Map pools = new HashMap();
		for (Iterator it = properties.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = properties.getProperty(key);
			// Splits on the first dot: a key such as jdbc1.user goes to pool group jdbc1 as key
			// user, and a jdbc key without any dot aborts the whole configuration.
			if (key.startsWith(PREFIX)) {
				int pos = key.indexOf(DOT);
				if (pos == -1) {
					throw new Exception("Property " + key + " must be of the format " + EXAMPLE_FORMAT);
				}
				String pool = key.substring(0, pos);
				String realKey = key.substring(pos + DOT.length());
				Properties poolProps = (Properties) pools.get(pool);
				if (poolProps == null) {
					poolProps = new Properties();
					pools.put(pool, poolProps);
				}
				poolProps.put(realKey, value);
			}
		}

		for (Iterator poolsIt = pools.keySet().iterator(); poolsIt.hasNext();) {
			String poolName = (String) poolsIt.next();
			Properties poolProps = (Properties) pools.get(poolName);
			String jdbcDriver = poolProps.getProperty("proxool.driver-class");
			String url = poolProps.getProperty("proxool.driver-url");
			if(url==null){
				url="";
			}else{
				// Each %apppath% in the URL becomes the application path.
				url = url.replace("%apppath%", AppUtils.AppPath);
			}
			if (jdbcDriver == null || url == null) {
				throw new Exception("You must define the proxool.driver-class and the " + "DRIVER_URL_PROPERTY.");
			}
			
			String alias = poolProps.getProperty("proxool.alias");
			// Properties rejects null values, so each group must define user, password,
			// proxool.maximum-connection-count and proxool.maximum-active-time, or the matching
			// put throws.
			Properties p = new Properties();
    		p.put("url", url);
    		p.put("username", poolProps.getProperty("user"));
    		p.put("password", poolProps.getProperty("password"));
    		p.put("initialSize", "0");
    		p.put("maxActive", poolProps.getProperty("proxool.maximum-connection-count"));
    		p.put("maxWait", "6000");
    		p.put("timeBetweenEvictionRunsMillis", "60000");
    		p.put("minEvictableIdleTimeMillis", poolProps.getProperty("proxool.maximum-active-time"));
    		p.put("validationQuery", "select 1");
    		p.put("testWhileIdle", "true");
    		p.put("testOnBorrow", "false");
    		p.put("testOnReturn", "false");
    		p.put("removeAbandoned", "true");
    		// The abandon timeout is the maximum active time divided by 100; for example 300000
    		// gives 3000.
    		p.put("removeAbandonedTimeout", String.valueOf(StringUtils.toInt(poolProps.getProperty("proxool.maximum-active-time"))/100));
    		p.put("logAbandoned", "true");
    		p.put("filters", "stat");
    		DruidDataSource ds = (DruidDataSource)DruidDataSourceFactory.createDataSource(p);
    		LogUtils.info("add pool "+alias);
    		DBPOOL.put(alias, ds);
		}
	}
	
	/**
	 * 测试用例
	 */
	public static void main(String[] args) throws Exception {
        System.out.println(DBUtils.getInt("select count(*) from NetBarInfo"));
	}

	public int getTimeout(String alias) {
		return 0;
	}
}
