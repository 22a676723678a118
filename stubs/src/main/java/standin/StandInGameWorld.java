// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

// A game world (server) one can hop to.
@Getter
@Setter
@Accessors(chain = true)
public class StandInGameWorld implements net.runelite.api.World {
    private int id;
    private Object location;
    private boolean normal = true;
    private boolean members = true;
    private int playerCount;

    public StandInGameWorld(int id, Object location) {
        this.id = id;
        this.location = location;
    }

    @Override
    public String toString() {
        return "World " + id;
    }
}
