package app.task;

import org.json.JSONObject;

import java.util.HashSet;

/**
 * A task that sends a view hierarchy snapshot, taken at timestamp, to the listed ad sessions.
 */
public abstract class ViewabilityTask extends QueuedTask {
    public final HashSet<String> sessionIds;
    public final JSONObject json;
    public final long timestamp;

    public ViewabilityTask(QueuedTask.Host host, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(host);
        this.sessionIds = sessionIds;
        this.json = json;
        this.timestamp = timestamp;
    }
}
