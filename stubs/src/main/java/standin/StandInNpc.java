// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
@Accessors(chain = true)
public class StandInNpc extends StandInActor implements NPC {
    private int id;
    private int index;
    private List<String> actions = new ArrayList<>();

    public StandInNpc(int id, String name, WorldPoint location, String... actions) {
        this.id = id;
        setName(name);
        setWorldLocation(location);
        this.actions.addAll(Arrays.asList(actions));
    }

    @Override
    public void interact(String... wanted) {
        World.interact(getName() != null ? getName() : String.valueOf(id), actions, wanted);
    }

    @Override
    public boolean hasAction(String... wanted) {
        return World.hasAny(actions, wanted);
    }

    @Override
    public String toString() {
        return "NPC " + getName() + " (" + id + ") at " + getWorldLocation();
    }
}
