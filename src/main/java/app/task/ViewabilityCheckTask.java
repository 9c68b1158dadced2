package app.task;

import java.util.HashSet;
import java.util.Iterator;

import ads.AdSlot;

import org.json.JSONObject;

import bridge.AdSessionHub;
import bridge.WebBridge;
import session.AdSession;

public final class ViewabilityCheckTask extends ViewabilityTask {
    public ViewabilityCheckTask(QueuedTask.Host host, HashSet<String> hashSet, JSONObject jSONObject, long nowMs) {
        super(host, hashSet, jSONObject, nowMs);
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // Always serializes the snapshot; unlike the show task it never compares against previous
        // state.
        return this.json.toString();
    }

    @Override
    public final void finish(String str) {
        AdSessionHub bridgeManager = AdSessionHub.instance;
        if (bridgeManager != null) {
            Iterator<AdSlot> it = bridgeManager.getSlots().iterator();
            while (it.hasNext()) {
                AdSlot next = it.next();
                if (this.sessionIds.contains(next.id)) {
                    AdSession next2 = next.session;
                    // Sessions updated after this snapshot was taken keep their newer state.
                    if (this.timestamp >= next2.lastUpdateTime) {
                        AdSession.VisibilityState notVisible = AdSession.VisibilityState.AD_STATE_NOTVISIBLE;
                        // Only a change to not-visible is sent; sessions already not visible
                        // receive nothing.
                        if (next2.state != notVisible) {
                            next2.state = notVisible;
                            WebBridge.instance.invoke(next2.getTarget(), "setNativeViewHierarchy", str);
                        }
                    }
                }
            }
        }
        // The queue advances whether or not any session was updated.
        QueuedTask.Listener listener = this.queue;
        if (listener != null) {
            TaskQueue taskQueue = (TaskQueue) listener;
            taskQueue.current = null;
            taskQueue.runNext();
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        finish((String) obj);
    }
}
