/*
 * Closes one JDBC Statement when run so that the close can be handed to another thread; a failure
 * is printed, and the reference is dropped afterwards.
 */
package jvc.util.db.webkiosk;

import java.sql.SQLException;
import java.sql.Statement;

import jvc.util.LogUtils;

public class CloseStatementRunnable implements Runnable
{
    Statement statement;

    public CloseStatementRunnable(Statement st)
    {
        statement = st;
    }

    public void run()
    {
        System.out.println("close Statement --------------------");
        try
        {
            statement.close();
            LogUtils.log("close Statement");
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        statement = null;
    }
}
