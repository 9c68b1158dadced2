// Stand-in for the ad measurement SDK's JSON helper: a deep, null-safe comparison of two JSON
// values.
package util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public final class JsonComparator {

    public static boolean areEqual(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof JSONObject && b instanceof JSONObject) {
            JSONObject x = (JSONObject) a;
            JSONObject y = (JSONObject) b;
            if (x.length() != y.length()) {
                return false;
            }
            for (Iterator<String> keys = x.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!areEqual(x.opt(key), y.opt(key))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a;
            JSONArray y = (JSONArray) b;
            if (x.length() != y.length()) {
                return false;
            }
            for (int i = 0; i < x.length(); i++) {
                if (!areEqual(x.opt(i), y.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        return a.equals(b);
    }
}
