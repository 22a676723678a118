// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.entities;

import net.runelite.api.Player;
import standin.World;

public final class Players {
    private Players() {
    }

    public static Player getLocal() {
        return World.localPlayer;
    }
}
