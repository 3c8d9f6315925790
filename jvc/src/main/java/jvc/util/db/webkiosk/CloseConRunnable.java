package jvc.util.db.webkiosk;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * DBconn runs this on a new thread for each close; a failing close is printed, never thrown.
 */
public class CloseConRunnable implements Runnable
{
    Connection connection;

    public CloseConRunnable(Connection conn)
    {
        connection = conn;
    }

    /**
     * Closes the connection on whatever thread runs it, then drops the reference.
     */
    public void run()
    {
        System.out.println("close Connection --------------------");
        try
        {
            connection.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        connection = null;
    }
}
