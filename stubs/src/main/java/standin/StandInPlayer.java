// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;

public class StandInPlayer extends StandInActor implements Player {
    public StandInPlayer(String name, WorldPoint location) {
        setName(name);
        setWorldLocation(location);
    }

    @Override
    public String toString() {
        return "Player " + getName() + " at " + getWorldLocation();
    }
}
