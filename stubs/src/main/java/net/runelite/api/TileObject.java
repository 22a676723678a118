// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;

public interface TileObject extends Locatable, Interactable {
    int getId();

    String getName();

    int getWorldX();

    int getWorldY();

    int distanceTo(Locatable other);

    WorldArea getWorldArea();
}
