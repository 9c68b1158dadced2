// Stand-in for the ad measurement SDK's ad session: the ad's WebView, its visibility state and
// the time of its last update.
package session;

import android.webkit.WebView;

public class AdSession {

    public enum VisibilityState {
        AD_STATE_VISIBLE,
        AD_STATE_NOTVISIBLE
    }

    public long lastUpdateTime;
    public VisibilityState state;
    private final WebView target;

    public AdSession(WebView target) {
        this.target = target;
    }

    public WebView getTarget() {
        return target;
    }
}
