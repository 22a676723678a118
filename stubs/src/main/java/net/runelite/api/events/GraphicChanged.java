// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api.events;

import net.runelite.api.Actor;

public class GraphicChanged {
    private final Actor actor;

    public GraphicChanged(Actor actor) {
        this.actor = actor;
    }

    public Actor getActor() {
        return actor;
    }
}
