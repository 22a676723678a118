// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.widgets;

import standin.World;

public final class Production {
    private Production() {
    }

    public static boolean isOpen() {
        return World.productionOpen;
    }

    public static void chooseOption(String option) {
        World.productionOpen = false;
        World.log("production " + option);
    }
}
