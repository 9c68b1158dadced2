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
    public ViewabilityShowTask(QueuedTask.Host host, HashSet<String> hashSet, JSONObject jSONObject, long nowMs) {
        super(host, hashSet, jSONObject, nowMs);
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        JSONObject jsonObject = this.json;
        // Returns null when the snapshot equals the last one sent, so finish skips the bridge
        // call.
        if (JsonComparator.areEqual(jsonObject, ((ViewabilityHost) this.host).previousState)) {
            return null;
        }
        ((ViewabilityHost) this.host).previousState = jsonObject;
        return jsonObject.toString();
    }

    @Override
    public final void finish(String str) {
        // Null or empty means unchanged; only the queue is advanced.
        if (!TextUtils.isEmpty(str)) {
            AdSessionHub bridgeManager = AdSessionHub.instance;
            if (bridgeManager != null) {
                Iterator<AdSlot> it = bridgeManager.getSlots().iterator();
                while (it.hasNext()) {
                    AdSlot next = it.next();
                    if (this.sessionIds.contains(next.id)) {
                        AdSession next2 = next.session;
                        // Sessions updated after this snapshot's timestamp keep their newer state.
                        if (this.timestamp >= next2.lastUpdateTime) {
                            // Unlike the check task, the hierarchy is sent even when the state was
                            // already visible.
                            next2.state = AdSession.VisibilityState.AD_STATE_VISIBLE;
                            WebBridge.instance.invoke(next2.getTarget(), "setNativeViewHierarchy", str);
                        }
                    }
                }
            }
        }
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
