/*
 * Keeps tasks in FIFO order and runs at most one at a time on a one-thread executor. Each
 * finishing task clears current and calls runNext to start the next.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskQueue implements QueuedTask.Listener {
    public final ArrayDeque<QueuedTask> pending = new ArrayDeque<>();
    public QueuedTask current = null;
    public final ThreadPoolExecutor executor;

    public TaskQueue() {
        this.executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    public final void enqueue(QueuedTask task) {
        // The task must know its queue before it runs, since finish uses it to advance.
        task.queue = this;
        this.pending.add(task);
        if (this.current == null) {
            runNext();
        }
    }

    public final void runNext() {
        QueuedTask poll = this.pending.poll();
        this.current = poll;
        if (poll != null) {
            poll.executeOnExecutor(this.executor);
        }
    }
}
