// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import net.runelite.api.GameObject;
import net.runelite.api.Locatable;
import net.runelite.api.Renderable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
@Accessors(chain = true)
public class StandInTileObject implements GameObject {
    private int id;
    private String name;
    private WorldPoint worldLocation;
    private int sizeX = 1;
    private int sizeY = 1;
    private Renderable renderable;
    private List<String> actions = new ArrayList<>();

    public StandInTileObject(int id, String name, WorldPoint location, String... actions) {
        this.id = id;
        this.name = name;
        this.worldLocation = location;
        this.actions.addAll(Arrays.asList(actions));
    }

    @Override
    public int getWorldX() {
        return worldLocation.getWorldX();
    }

    @Override
    public int getWorldY() {
        return worldLocation.getWorldY();
    }

    @Override
    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation, sizeX, sizeY);
    }

    @Override
    public int distanceTo(Locatable other) {
        return other == null ? Integer.MAX_VALUE : getWorldArea().distanceTo(other.getWorldLocation());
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
        return "Object " + name + " (" + id + ") at " + worldLocation;
    }
}
