// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import net.runelite.api.widgets.Widget;

// A widget keyed by its packed id (group << 16 | child); children are reached by index.
@Getter
@Setter
@Accessors(chain = true)
public class StandInWidget implements Widget {
    private int id;
    private int index = -1;
    private String text = "";
    private boolean visible = true;
    private List<String> actions = new ArrayList<>();
    private List<StandInWidget> children = new ArrayList<>();

    public StandInWidget(int group, int child, String... actions) {
        this.id = World.packWidget(group, child);
        this.actions.addAll(Arrays.asList(actions));
    }

    public StandInWidget addChild(StandInWidget w) {
        w.setId(id);
        w.setIndex(children.size());
        children.add(w);
        return this;
    }

    @Override
    public void interact(String... wanted) {
        World.interact(label(), actions, wanted);
    }

    @Override
    public void interact(int identifier, int opcode, int param0, int param1) {
        World.interact(label(), identifier + "," + opcode + "," + param0 + "," + param1);
    }

    @Override
    public boolean hasAction(String... wanted) {
        return World.hasAny(actions, wanted);
    }

    private String label() {
        return "widget " + (id >>> 16) + "." + (id & 0xFFFF) + (index >= 0 ? "[" + index + "]" : "");
    }
}
