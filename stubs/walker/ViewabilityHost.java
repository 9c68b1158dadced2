// Stand-in for the ad measurement SDK's view tree walker, which hosts the viewability tasks: it
// keeps only the last view hierarchy snapshot that was sent.
package walker;

import org.json.JSONObject;

import app.task.QueuedTask;

public class ViewabilityHost implements QueuedTask.Host {
    public JSONObject previousState;
}
