// Stand-in for the ad measurement SDK's ad slot: the id of an ad and its session.
package ads;

import session.AdSession;

public class AdSlot {
    public final String id;
    public final AdSession session;

    public AdSlot(String id, AdSession session) {
        this.id = id;
        this.session = session;
    }
}
