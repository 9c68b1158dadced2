/*
 * Pushes a visible state, with the view hierarchy JSON, to matching ad sessions, and skips the
 * work when the JSON equals the last one sent. The host's previousState carries that last JSON
 * between runs, and ClearTask resets it to null.
 */
package app.task;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;

import ads.AdSlot;

import org.json.JSONObject;

import bridge.AdSessionHub;
import bridge.WebBridge;
import util.JsonComparator;
import session.AdSession;
import walker.ViewabilityHost;

public final class ViewabilityShowTask extends ViewabilityTask {
    public ViewabilityShowTask(QueuedTask.Host host, HashSet<String> sessionIds, JSONObject json, long timestamp) {
        super(host, sessionIds, json, timestamp);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        JSONObject jsonObject = this.json;
        // A match returns null, which TextUtils.isEmpty treats as empty, so finish sends nothing.
        if (JsonComparator.areEqual(jsonObject, ((ViewabilityHost) this.host).previousState)) {
            return null;
        }
        ((ViewabilityHost) this.host).previousState = jsonObject;
        return jsonObject.toString();
    }

    @Override
    public final void finish(String str) {
        if (!TextUtils.isEmpty(str)) {
            AdSessionHub hub = AdSessionHub.instance;
            if (hub != null) {
                Iterator<AdSlot> it = hub.getSlots().iterator();
                while (it.hasNext()) {
                    AdSlot slot = it.next();
                    if (this.sessionIds.contains(slot.id)) {
                        AdSession session = slot.session;
                        if (this.timestamp >= session.lastUpdateTime) {
                            // Unlike the check task, this sets visible and sends even when the
                            // session is already visible.
                            session.state = AdSession.VisibilityState.AD_STATE_VISIBLE;
                            WebBridge.instance.invoke(session.getTarget(), "setNativeViewHierarchy", str);
                        }
                    }
                }
            }
        }
        // Advances the queue even when nothing was sent.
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
