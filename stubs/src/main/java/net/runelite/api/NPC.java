// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api;

public interface NPC extends Actor, Interactable {
    int getId();

    int getIndex();
}
