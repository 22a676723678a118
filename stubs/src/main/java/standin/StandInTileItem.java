// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
@Accessors(chain = true)
public class StandInTileItem implements TileItem {
    private int id;
    private String name;
    private int quantity = 1;
    private WorldPoint worldLocation;
    private List<String> actions = new ArrayList<>(List.of("Take"));

    public StandInTileItem(int id, String name, WorldPoint location) {
        this.id = id;
        this.name = name;
        this.worldLocation = location;
    }

    public StandInTileItem setActions(String... actions) {
        this.actions = new ArrayList<>(Arrays.asList(actions));
        return this;
    }

    @Override
    public void interact(String... wanted) {
        World.interact(name != null ? name : String.valueOf(id), actions, wanted);
    }

    @Override
    public boolean hasAction(String... wanted) {
        return World.hasAny(actions, wanted);
    }

    @Override
    public String toString() {
        return "Ground item " + name + " (" + id + ") at " + worldLocation;
    }
}
