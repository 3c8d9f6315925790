/*
 * Builds one DBconn per group of jdbc-prefixed properties and keeps each in a static map under its
 * alias. configure(fileName) loads the file once into the static properties field and passes it
 * on. configure(Properties) groups keys by the text before the first dot and reads the proxool
 * settings of each group. It registers a DBconn only when that pool's driver class loads. getConn
 * and getTimeout look pools up by alias.
 */
package jvc.util.db.webkiosk;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import jvc.util.AppUtils;
import jvc.util.LogUtils;
import jvc.util.StringUtils;

/**
 * <p>
 * Container of all the datasources available
 * </p>
 *
 *
 */
public class WebkioskDBPool {


	/** The map of datasources. */
	private static Map<String, DBconn> DBPOOL = new ConcurrentHashMap<String, DBconn>();

	public static void configure(String fileName) throws Exception{
		try{
		    // The file is read only while properties is still null; later calls reuse the first
		    // loaded Properties, whatever fileName is given.
		    if (properties == null) {
		         properties = new Properties();
		         try (FileInputStream in = new FileInputStream(fileName)) {
		             properties.load(in);
		         }
		    }
		}catch(IOException ex){
			throw new Exception("Couldn't load property file " + fileName);
		}
		configure(properties);
	}

	public static final String PREFIX = "jdbc";
	private static final String DOT = ".";
	public static Properties properties;
	/** The example format */
	private static final String EXAMPLE_FORMAT = "jdbc*.*";

	/**
	 * Configure Jdbc
	 * 每个别名对应一个DBconn，保存在DBPOOL中
	 */
	public static synchronized void configure(Properties p) throws Exception {
		Map pa=new HashMap();
		//Uses a prefix to group each jdbc.
		for(Object obj : p.keySet()){
			String prop = (String)obj;
			String value = p.getProperty(prop);
			if (prop.startsWith(PREFIX)) {
				int first = prop.indexOf(DOT);
				if(first == -1){
					throw new Exception("Property " + prop + " must be of the format " + EXAMPLE_FORMAT);
				}

				// jdbc1.proxool.alias=main goes to group jdbc1 under key proxool.alias; a jdbc key
				// without a dot is rejected.
				String key = prop.substring(0, first);
				String k = prop.substring(first + 1);
				Properties pps = (Properties)pa.get(key);
				if(pps == null){
				    pps = new Properties();
				    pa.put(key, pps);
				}
				pps.put(k, value);
			}
		}
		for(Object key : pa.keySet()){
			Properties pps = (Properties)pa.get(key);
			String driverclassname = pps.getProperty("proxool.driver-class");
			String url = pps.getProperty("proxool.driver-url");
			// A missing URL becomes empty, which makes the DBconn invalid, so that group is
			// skipped without an error; otherwise %apppath% is replaced with AppUtils.AppPath.
			if(url == null)
			    url = "";
			else
			    url = url.replace("%apppath%", AppUtils.AppPath);
			if((driverclassname == null) || (url == null)){
				throw new Exception("You must define the proxool.driver-class and the DRIVER_URL_PROPERTY.");
			}
			String aliase = pps.getProperty("proxool.alias");
			DBconn dBconn=new DBconn(aliase, driverclassname, url, pps.getProperty("user"), pps.getProperty("password"));
			if(dBconn.isValid())
			{
         	   LogUtils.info("[WebkioskDBPool]"+aliase+" "+url+" user="+pps.getProperty("user"));
    			// The maximum is set before the minimum because setOptConnection rejects values
    			// above the current maximum; maximum-active-time is divided by 1000 because DBconn
    			// keeps its timeout in seconds.
    			dBconn.setMaxConnection(StringUtils.toInt(pps.getProperty("proxool.maximum-connection-count")));
    			dBconn.setOptConnection(StringUtils.toInt(pps.getProperty("proxool.minimum-connection-count")));
    			dBconn.setTimeout(StringUtils.toInt(pps.getProperty("proxool.maximum-active-time"))/1000);
        		// A later group with the same alias replaces the earlier pool in the map.
        		DBPOOL.put(aliase, dBconn);
			}
		}
	}


	public int getTimeout(String alia)
	{
		DBconn dBconn =DBPOOL.get(alia);
		// An unknown alias reports 60.
		if(dBconn==null)
			return 60;
		return dBconn.getTimeout();

	}

	public static synchronized DBconn getConn(String alia){
		return DBPOOL.get(alia);

	}

	public static void main(String[] args) throws Exception{
		WebkioskDBPool.configure(AppUtils.AppPath+"/config/db.properties");
	}

}
