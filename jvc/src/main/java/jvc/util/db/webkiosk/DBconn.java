/*
 * Connection pool for one JDBC URL. getConnection reuses a connection from the free list or opens
 * one through DriverManager. It records the connection as borrowed together with the caller's
 * stack frames and the start time. freeConnection either keeps a returned connection for reuse or
 * closes it, and abortConnection forgets it and closes it on another thread. checkUsedTimeout
 * reclaims connections held past the timeout and logs who borrowed them. The lists and bValid are
 * guarded by lock, and RequestCount counts getConnection calls in progress.
 */
package jvc.util.db.webkiosk;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DBconn
{

    /**
     * usedConnections, usedStackElements and usedTimeout are parallel lists: index i of each
     * describes the same borrowed connection, so every add and remove touches all three at the
     * same index.
     */
    private List usedConnections = new ArrayList();
    private List freeConnections = new ArrayList();
    private List usedStackElements = new ArrayList();
    private List usedTimeout = new ArrayList();
    /**
     * maxConnection caps borrowed connections; optConnection is the free-list size that
     * freeConnection tries to keep; initConnection is bounded by maxConnection in the constructor.
     */
    private int maxConnection = 1;
    private int optConnection = 1;
    private int initConnection = 1;
    /**
     * In seconds; checkUsedTimeout reclaims connections held at least this long.
     */
    private int timeout = 2;
    /**
     * Becomes true once the driver class loads; getConnection retries loading while it is false,
     * and closeAll resets it.
     */
    private boolean bValid = false;
    private String dbDriver = null;
    private String connStr = null;
    private String user = null;
    private String password = null;
    private Object lock = new Object();
    private String name = "";
    public Integer RequestCount = Integer.valueOf(0);
    /**
     * Incremented when DriverManager fails to open a connection and when getConnection refuses
     * because the pool is full.
     */
    private int connCreateError;
    private int connFullError;
    public int getConnCreateError()
    {
        return connCreateError;
    }

    public void setConnCreateError(int connCreateError)
    {
        this.connCreateError = connCreateError;
    }

    public int getConnFullError()
    {
        return connFullError;
    }

    public void setConnFullError(int connFullError)
    {
        this.connFullError = connFullError;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<StringBuffer[]> getStackList()
    {
        return usedStackElements;
    }

    public List<Long> getTimeoutList()
    {
        return usedTimeout;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public void setTimeout(int timeout)
    {
        // Non-positive values are ignored and the previous setting stays.
        if (timeout > 0)
        {
            this.timeout = timeout;
        }
    }

    public int getMaxConnection()
    {
        return maxConnection;
    }

    public void setMaxConnection(int maxConnection)
    {
        if (maxConnection > 0)
        {
            this.maxConnection = maxConnection;
        }
    }

    public int getOptConnection()
    {
        return optConnection;
    }

    public void setOptConnection(int optConnection)
    {
        // Accepted only within 1..maxConnection, so maxConnection has to be set first; anything
        // else is ignored.
        if (optConnection > 0 && optConnection <= maxConnection)
        {
            this.optConnection = optConnection;
        }
    }

    public int getInitConnection()
    {
        return initConnection;
    }

    public synchronized int getUsedConnection()
    {
        return usedConnections.size();
    }

    public synchronized int getFreeConnection()
    {
        return freeConnections.size();
    }

    public boolean isValid()
    {
        return bValid;
    }

    public DBconn(String name, String dbDriver, String connStr)
    {
        // Zero counts leave initConnection and maxConnection at their default of 1.
        this(name, dbDriver, connStr, null, null, 0, 0);
    }

    public DBconn(String name, String dbDriver, String connStr, String userName, String password)
    {
        this(name, dbDriver, connStr, userName, password, 0, 0);
    }

    public DBconn(String name, String dbDriver, String connStr, String userName, String password, int initConnection)
    {
        this(name, dbDriver, connStr, userName, password, initConnection, 0);
    }

    public DBconn(String name, String dbDriver, String connStr, String user, String password, int initConnection, int maxConnection)
    {
        synchronized (lock)
        {
            if (bValid)
            {
                return;
            }
            else
            {
                // A null or blank name, user or password leaves that field at its default; a null
                // user later makes newConnection use the URL-only overload.
                if (name != null && name.trim().length() != 0)
                {
                    this.name = name;
                }
                if (user != null && user.trim().length() != 0)
                {
                    this.user = user;
                }
                if (password != null && password.trim().length() != 0)
                {
                    this.password = password;
                }
                if (maxConnection > 0)
                {
                    this.maxConnection = maxConnection;
                }
                // Checked against maxConnection after it was updated just above.
                if (initConnection > 0 && initConnection <= this.maxConnection)
                {
                    this.initConnection = initConnection;
                }
                // No connection is opened here: initConnections only records the driver and URL
                // and loads the driver class.
                initConnections(dbDriver, connStr);
                return;
            }
        }
    }

    /**
     * Adds i to RequestCount, clamps it at 0 and returns the new value; setCount(0) just reads it.
     */
    public synchronized int setCount(int i)
    {
        synchronized (RequestCount)
        {
            RequestCount = Integer.valueOf(RequestCount.intValue() + i);
            if (RequestCount.intValue() < 0)
            {
                RequestCount = Integer.valueOf(0);
            }
            return RequestCount.intValue();
        }
    }

    /**
     * Returns a borrowed connection, or null when the pool is full, the driver cannot load or
     * opening a connection fails.
     */
    public Connection getConnection()
    {
        // Quick check before the lock: borrowed connections plus requests in progress against
        // maxConnection, e.g. max 10, 8 borrowed and 2 in progress is full; at the limit,
        // timed-out ones are reclaimed and the test repeats.
        if (usedConnections.size() + setCount(0) >= maxConnection)
        {
            checkUsedTimeout();
        }
        if (usedConnections.size() + setCount(0) >= maxConnection)
        {
            connFullError++;
            outputInfo((new StringBuilder(String.valueOf(name))).append("->db pool  request is full!").toString());
            return null;
        }
        synchronized (lock)
        {
            // Counts this request as in progress while it holds the lock; each return below undoes
            // this with setCount(-1).
            setCount(1);
            // Retries loading the driver with the stored driver and URL if an earlier attempt
            // failed.
            if (!bValid && !initConnections(dbDriver, connStr))
            {
                setCount(-1);
                return null;
            }
            checkUsedTimeout();
            if (usedConnections.size() >= maxConnection)
            {
                connFullError++;
                outputInfo((new StringBuilder(String.valueOf(name))).append("->db pool is full!").toString());
                setCount(-1);
                return null;
            }
            // reuse a free connection if a usable one is left, otherwise create a new one
            Connection connection = null;
            // Free connections are taken oldest first; closed ones are dropped, autocommit is set
            // back to true, and an SQLException closes and discards the connection before the next
            // one is tried.
            while (freeConnections.size() > 0)
            {
                connection = (Connection) freeConnections.remove(0);
                try
                {
                    if (connection.isClosed())
                    {
                        connection = null;
                        continue;
                    }
                    if (!connection.getAutoCommit())
                    {
                        connection.setAutoCommit(true);
                    }
                    break;
                }
                catch (SQLException sqlexception)
                {
                    try
                    {
                        connection.close();
                    }
                    catch (Exception exception2) { }
                    connection = null;
                    outputInfo((new StringBuilder(String.valueOf(name))).append("->There is an illegal db connection in free connections.\r\n").append(sqlexception.getMessage()).toString());
                }
            }
            if (connection == null)
                connection = newConnection();
            if (connection != null)
            {
                // Keeps up to ten frames of the caller's stack as file,class.method:line text so
                // that a timeout can report who borrowed the connection; a 25-frame stack keeps
                // frames 0 to 9.
                StackTraceElement stackTrace[] = (new Throwable()).getStackTrace();
                StringBuffer buffers[] = null;
                if (stackTrace != null)
                {
                    buffers = new StringBuffer[stackTrace.length >= 10 ? 10 : stackTrace.length];
                    for (int j = 0; j < buffers.length; j++)
                    {
                        buffers[j] = new StringBuffer();
                        buffers[j].append(stackTrace[j].getFileName());
                        buffers[j].append(',');
                        buffers[j].append(stackTrace[j].getClassName());
                        buffers[j].append('.');
                        buffers[j].append(stackTrace[j].getMethodName());
                        buffers[j].append(':');
                        buffers[j].append(stackTrace[j].getLineNumber());
                    }

                }
                // All three parallel lists get this connection's entry together, with the start
                // time in milliseconds.
                usedStackElements.add(buffers);
                usedConnections.add(connection);
                usedTimeout.add(new Long(System.currentTimeMillis()));
            }
            setCount(-1);
            return connection;
        }
    }

    /**
     * Forgets a borrowed connection without pooling it and starts a new thread running
     * CloseConRunnable on it; a connection not in the used list is still handed to that thread.
     */
    public void abortConnection(final Connection conn)
    {
        synchronized (lock)
        {
            if (conn == null)
            {
                return;
            }
            int i = usedConnections.indexOf(conn);
            if (i >= 0)
            {
                usedStackElements.remove(i);
                usedConnections.remove(i);
                usedTimeout.remove(i);
            }
        }
        try
        {
            (new Thread(new CloseConRunnable(conn))).start();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Removes the connection from the borrowed lists, logs and clears its warnings, then keeps it
     * in the free list or closes it.
     */
    public void freeConnection(Connection conn)
    {
        synchronized (lock)
        {
            if (conn == null)
                return;
            int i = usedConnections.indexOf(conn);
            if (i >= 0)
            {
                usedStackElements.remove(i);
                usedConnections.remove(i);
                usedTimeout.remove(i);
            }
        }
        try
        {
            if (conn.isClosed())
                return;
            for (SQLWarning warn = conn.getWarnings(); warn != null; warn = warn.getNextWarning())
                outputInfo((new StringBuilder(String.valueOf(name))).append(" warning->sqlstate:").
                             append(warn.getSQLState()).
                             append(" message:").
                             append(warn.getMessage()).
                             toString());

            conn.clearWarnings();
            synchronized (lock)
            {
                // Pooled when more than optConnection are borrowed or fewer than optConnection are
                // free, and it is not already free; with opt 2, 1 borrowed and 2 free it is closed
                // instead.
                if ((usedConnections.size() > optConnection || freeConnections.size() < optConnection) && freeConnections.indexOf(conn) < 0)
                {
                    conn.setReadOnly(false);
                    freeConnections.add(conn);
                    return;
                }
            }
            conn.close();
            return;
        }
        catch (SQLException sqlexception)
        {
            // An SQLException anywhere in the return closes the connection rather than pooling it.
            try
            {
                conn.close();
            }
            catch (Exception exception) { }
        }
    }

    /**
     * Each freeConnection call removes index 0 from usedConnections, so the loop ends; lock is
     * reentrant, so the nested synchronized blocks do not deadlock.
     */
    public void freeAllConnections()
    {
        synchronized (lock)
        {
            while (usedConnections.size() > 0)
                freeConnection((Connection)usedConnections.get(0));
        }
        return;

    }

    /**
     * Returns all borrowed connections, closes everything in the free list and marks the pool
     * invalid, so the next getConnection reloads the driver.
     */
    public void closeAll()
    {
        synchronized (lock)
        {
            freeAllConnections();
            closeConnections(freeConnections);
            bValid = false;
        }
    }

    /**
     * Records the driver and URL and loads the driver class; a null or empty URL or a missing
     * class returns false and leaves bValid false.
     */
    private boolean initConnections(String driver, String conStr)
    {
        if (bValid)
        {
            return true;
        }
        if (conStr == null || conStr.equals(""))
        {
            return false;
        }
        dbDriver = driver;
        connStr = conStr;
        try
        {
            Class.forName(driver);
            bValid = true;
        }
        catch (ClassNotFoundException e)
        {
            outputInfo((new StringBuilder(String.valueOf(name))).append("->Load db driver failure.\r\n").append(e.getMessage()).toString());
        }
        return bValid;
    }

    private void checkUsedTimeout()
    {
        synchronized (lock)
        {
            long now = System.currentTimeMillis();
            // used connections are kept in acquisition order, so the oldest one is always first
            do
            {
                if (usedConnections.size() <= 0)
                {
                    break;
                }
                long start = ((Long) usedTimeout.get(0)).longValue();
                // Ages are compared in whole seconds: with timeout 2, a connection held 2999 ms
                // gives 2 and is reclaimed, while one held 1999 ms gives 1 and ends the scan.
                if ((now - start) / 1000L < (long)timeout)
                    break;
                // The close runs on a new thread so that a slow close does not hold up this locked
                // scan; the entry then leaves all three lists at index 0.
                final Connection conn = (Connection) usedConnections.get(0);
                (new Thread()
                {

                    public void run()
                    {
                        try
                        {
                            conn.close();
                        }
                        catch (SQLException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }).start();
                StringBuffer elements[] = (StringBuffer[]) usedStackElements.remove(0);
                usedConnections.remove(0);
                usedTimeout.remove(0);
        		if (elements != null)
        		    for (int i = 0; i < elements.length; i++)
        			outputInfo(new StringBuilder(String.valueOf(name)).
        			    append("->").
        			    append((new String(elements[i]))).
        			    toString());


                outputInfo((new StringBuilder(String.valueOf(name))).
        		    append("-><alert!!!>connection timeout! start=").
        		    append(start).append(" ").append(timeout).
        		    toString());
            } while (true);
        }
    }

    /**
     * Opens a connection with the URL alone when no user is set, otherwise with user and password;
     * on SQLException it counts connCreateError and returns null.
     */
    private Connection newConnection()
    {
        Connection conn = null;
        try
        {
            if (user == null)
            {
                conn = DriverManager.getConnection(connStr);
            }
            else
            {
                conn = DriverManager.getConnection(connStr, user, password);
            }
            outputInfo((new StringBuilder(String.valueOf(name))).
        	append("->Create db connection!").toString());
        }
        catch (SQLException e)
        {
            connCreateError++;
            if (conn == null)
                outputInfo((new StringBuilder(String.valueOf(name))).
        		append("->Create new db connection failure.\r\n").
        		append(e.getMessage()).toString());
        }
        return conn;
    }

    private void closeConnections(List conns)
    {
        // Closes and removes entries from the head until the list is empty; a failed close is
        // logged and its entry is still removed.
        for (; conns.size() > 0; conns.remove(0))
            try
            {
                ((Connection)conns.get(0)).close();
            }
            catch (SQLException e)
            {
                outputInfo((new StringBuilder(String.valueOf(name))).
        	    append("->Close db connection failure.\r\n").
        	    append(e.getMessage()).toString());
            }

    }

    private void outputInfo(String msg)
    {
	// Prints msg to standard output, prefixed with the current time in brackets.
	System.out.println((new StringBuilder("[")).
	    append(formatCurrTime()).append("]: ").
	    append(msg).toString());
    }

    private String formatCurrTime()
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        Calendar curr = Calendar.getInstance();
        return format.format(curr.getTime());
    }

    protected void finalize()
        throws Throwable
    {
	// When the object is garbage-collected, borrowed connections are first returned through
	// freeAllConnections.
	freeAllConnections();
        super.finalize();
    }

}
