/*
 * A pool that holds no connections of its own. getConn looks up a DataSource at the JNDI name
 * "java:" + name and asks it for a connection, while close and abort both simply close the
 * connection. The count methods return 0 and the timeout is a fixed 60 for every name.
 */
package jvc.util.db;

import java.sql.Connection;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import jvc.util.LogUtils;

public class JndiDB extends BaseDBPool 
{
	public Connection getConn(String name) 
	{
		Connection jndiconn = null;
		try 
		{
			InitialContext ctx = new InitialContext();
			DataSource ds = (DataSource) ctx.lookup("java:"+name);
			jndiconn = ds.getConnection();
		}
		catch (Exception e) 
		{
			// Lookup and connection errors are logged and null is returned, so callers must check
			// for null.
			LogUtils.error(e);
		}
		return jndiconn;
	}
	public void close(String name,Connection conn) 
	{
		if (conn != null) {
			try 
			{
				conn.close();
			}
			catch(Exception e) 
			{
				LogUtils.error(e);
			}
		}
	}
	public int getFreeConnection(String name) 
	{
		return 0;
	}
	public int getMaxConnection(String name) 
	{
		return 0;
	}
	public int getUsedConnection(String name) 
	{
		return 0;
	}
	
	public void init()
	{
		
	}
	public int getTimeout(String name)
	{
		return 60;
	}
	 
	

	@Override
	public void abort(String name, Connection conn) {
		if (conn != null) {
			try 
			{
				conn.close();
			}
			catch(Exception e) 
			{
				LogUtils.error(e);
			}
		}
		
	}
}
