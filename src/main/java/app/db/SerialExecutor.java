/*
 * Runs submitted tasks one after another on the wrapped executor, in submission order, even when
 * that executor has many threads.
 */
package app.db;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    public final Executor executor;
    /**
     * Non-null while a task is submitted and not yet finished; null means the next execute must
     * start the chain.
     */
    public Runnable active;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    public synchronized void scheduleNext() {
        Runnable poll = this.tasks.poll();
        this.active = poll;
        if (poll != null) {
            this.executor.execute(poll);
        }
    }

    @Override
    public synchronized void execute(final Runnable command) {
        this.tasks.offer(new Runnable() {

            public final void run() {
                try {
                    command.run();
                } finally {
                    // This runs in finally, so a task that throws still starts the next one.
                    SerialExecutor.this.scheduleNext();
                }
            }
        });
        if (this.active == null) {
            scheduleNext();
        }
    }
}
