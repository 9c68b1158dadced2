// Stand-in for the ad measurement SDK's bridge to the ad's script: it calls the named function in
// the target WebView with the argument as a string.
package bridge;

import android.webkit.WebView;

import org.json.JSONObject;

public class WebBridge {
    public static final WebBridge instance = new WebBridge();

    public void invoke(WebView target, String method, String argument) {
        target.evaluateJavascript(method + "(" + JSONObject.quote(argument) + ")", null);
    }
}
