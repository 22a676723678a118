// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public interface Projectile {
    int getId();

    LocalPoint getTarget();

    Actor getInteracting();
}
