// Stand-in for the ad measurement SDK's registry of ad slots; instance stays null until a caller
// sets one.
package bridge;

import java.util.ArrayList;
import java.util.Collection;

import ads.AdSlot;

public class AdSessionHub {
    public static AdSessionHub instance;

    private final Collection<AdSlot> slots = new ArrayList<>();

    public Collection<AdSlot> getSlots() {
        return slots;
    }
}
