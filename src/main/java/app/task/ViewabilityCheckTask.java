/*
 * Pushes a not-visible state to matching ad sessions. The background step only serializes the
 * JSON; finish updates the sessions whose ids were given and then advances the queue.
 */
package app.task;

import java.util.HashSet;
import java.util.Iterator;

import ads.AdSlot;

import org.json.JSONObject;

import bridge.AdSessionHub;
import bridge.WebBridge;
import session.AdSession;

public final class ViewabilityCheckTask extends ViewabilityTask {
    public ViewabilityCheckTask(QueuedTask.Host host, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(host, sessionIds, json, timestamp);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return this.json.toString();
    }

    @Override
    public final void finish(String str) {
        AdSessionHub hub = AdSessionHub.instance;
        if (hub != null) {
            Iterator<AdSlot> it = hub.getSlots().iterator();
            while (it.hasNext()) {
                AdSlot slot = it.next();
                if (this.sessionIds.contains(slot.id)) {
                    AdSession session = slot.session;
                    // Older requests are ignored: a timestamp of 100 against a lastUpdateTime of
                    // 120 leaves the session untouched.
                    if (this.timestamp >= session.lastUpdateTime) {
                        AdSession.VisibilityState notVisible = AdSession.VisibilityState.AD_STATE_NOTVISIBLE;
                        // The hierarchy is sent only when the state changes to not-visible, so
                        // repeated checks send nothing.
                        if (session.state != notVisible) {
                            session.state = notVisible;
                            WebBridge.instance.invoke(session.getTarget(), "setNativeViewHierarchy", str);
                        }
                    }
                }
            }
        }
        // Runs whether or not the hub exists, repeating the base finish so the next task still
        // starts.
        QueuedTask.Listener listener = this.queue;
        if (listener != null) {
            TaskQueue taskQueue = (TaskQueue) listener;
            taskQueue.current = null;
            taskQueue.runNext();
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        finish((String) result);
    }
}
