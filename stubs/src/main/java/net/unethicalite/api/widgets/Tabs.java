// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.widgets;

import standin.World;

public final class Tabs {
    private Tabs() {
    }

    public static boolean isOpen(Tab tab) {
        return World.openTab == tab;
    }

    public static void open(Tab tab) {
        World.openTab = tab;
        World.log("openTab " + tab);
    }
}
