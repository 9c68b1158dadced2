/*
 * Clears the host's stored previousState on the task executor and returns null, which finish
 * receives.
 */
package app.task;

import walker.ViewabilityHost;

public final class ClearTask extends QueuedTask {
    public ClearTask(QueuedTask.Host host) {
        super(host);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ((ViewabilityHost) this.host).previousState = null;
        return null;
    }
}
