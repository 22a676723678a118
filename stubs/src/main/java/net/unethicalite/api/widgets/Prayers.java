// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.widgets;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Prayer;
import standin.World;

public final class Prayers {
    private Prayers() {
    }

    public static List<Prayer> getOffensive() {
        return new ArrayList<>(World.offensivePrayers);
    }

    public static int getPoints() {
        return World.prayerPoints;
    }

    public static boolean anyActive() {
        return !World.activePrayers.isEmpty();
    }

    public static void disableAll() {
        for (Prayer p : new ArrayList<>(World.activePrayers)) {
            toggle(p, false);
        }
    }

    public static void flick(List<Prayer> prayers) {
        flick(prayers, false);
    }

    // Turns the given prayers on; with deactivateOthers, every other active prayer goes off.
    public static void flick(List<Prayer> prayers, boolean deactivateOthers) {
        if (deactivateOthers) {
            for (Prayer p : new ArrayList<>(World.activePrayers)) {
                if (!prayers.contains(p)) {
                    toggle(p, false);
                }
            }
        }
        for (Prayer p : prayers) {
            if (!World.activePrayers.contains(p)) {
                toggle(p, true);
            }
        }
    }

    private static void toggle(Prayer prayer, boolean on) {
        if (on && World.prayerPoints <= 0) {
            return;
        }
        if (on) {
            World.activePrayers.add(prayer);
        } else {
            World.activePrayers.remove(prayer);
        }
        World.log("prayer " + prayer + (on ? " on" : " off"));
    }
}
