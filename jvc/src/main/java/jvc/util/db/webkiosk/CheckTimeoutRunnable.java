/*
 * Runs endlessly as a watchdog: every five seconds it holds the lock of MyDB.poolMap while walking
 * MyDB's pool map. For each entry whose recorded start time is older than its MyDB's timeout, it
 * logs the entry's id, SQL and stack trace and calls abort on that MyDB.
 */
package jvc.util.db.webkiosk;

import java.util.Iterator;

import jvc.module.JObject;
import jvc.util.LogUtils;
import jvc.util.db.MyDB;

public class CheckTimeoutRunnable implements Runnable
{

    public CheckTimeoutRunnable()
    {
    }

    public void run()
    {
        do
            try
            {
                synchronized (MyDB.poolMap)
                {
                    Iterator it = MyDB.getPoolMap().values().iterator();
                    do
                    {
                        if (!it.hasNext())
                            break;
                        JObject jo = (JObject) it.next();
                        MyDB db = (MyDB) jo.get("db");
                        // time is in milliseconds and getTimeout in seconds, hence the *1000; with
                        // timeout 30, an entry older than 30000 ms is aborted.
                        if (System.currentTimeMillis() - jo.getLong("time") > (long)(db.getTimeout() * 1000))
                        {
                            LogUtils.error((new StringBuilder("timeout remove ")).append(jo.getString("id")).toString());
                            LogUtils.error(jo.getString("sql"));
                            LogUtils.error(jo.getString("stackTrace"));
                            db.abort();
                        }
                    } while (true);
                }
                Thread.sleep(5000L);
            }
            catch (InterruptedException e)
            {
                // An interrupt is only printed and the outer loop carries on, so interrupting does
                // not stop this thread.
                e.printStackTrace();
            }
        while (true);
    }
}
