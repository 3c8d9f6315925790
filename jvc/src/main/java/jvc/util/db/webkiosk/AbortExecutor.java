/*
 * Executor that runs each submitted task on its own newly started thread.
 */
package jvc.util.db.webkiosk;

import java.util.concurrent.Executor;

public class AbortExecutor implements Executor
{
    public AbortExecutor()
    {
    }

    public void execute(Runnable runner)
    {
        (new Thread(runner)).start();
    }
}
