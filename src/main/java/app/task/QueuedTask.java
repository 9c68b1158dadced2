/*
 * Base for AsyncTasks that a TaskQueue runs one at a time. onPostExecute passes the String result
 * to finish, which frees the queue and starts its next task.
 */
package app.task;

import android.os.AsyncTask;

public abstract class QueuedTask extends AsyncTask {

    public interface Host {}

    public interface Listener {}

    public Listener queue;
    public final Host host;

    public QueuedTask(Host host) {
        this.host = host;
    }

    @Override
    public void onPostExecute(Object o) {
        finish((String) o);
    }

    public void finish(String str) {
        Listener listener = this.queue;
        if (listener != null) {
            // Any listener here is cast to TaskQueue.
            TaskQueue taskQueue = (TaskQueue) listener;
            taskQueue.current = null;
            taskQueue.runNext();
        }
    }
}
