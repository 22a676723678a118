// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import net.runelite.api.Item;
import net.runelite.api.TileObject;

// An item in the inventory, the equipment or the bank. equipSlot is the
// EquipmentInventorySlot index it is worn in, or -1 if it cannot be worn.
@Getter
@Setter
@Accessors(chain = true)
public class StandInItem implements Item {
    private int id;
    private String name;
    private int quantity;
    private int slot = -1;
    @Setter(AccessLevel.NONE)
    private int widgetId = -1;
    private int equipSlot = -1;
    private List<String> actions = new ArrayList<>();

    public StandInItem(int id, String name, int quantity, String... actions) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.actions.addAll(Arrays.asList(actions));
    }

    public StandInItem copy(int quantity) {
        StandInItem c = new StandInItem(id, name, quantity);
        c.actions = new ArrayList<>(actions);
        c.equipSlot = equipSlot;
        return c;
    }

    @Override
    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    @Override
    public void interact(String... wanted) {
        World.applyItemAction(this, World.interact(label(), actions, wanted));
    }

    @Override
    public boolean hasAction(String action) {
        return World.hasAny(actions, action);
    }

    @Override
    public void drop() {
        World.interact(label(), "Drop");
        World.applyItemAction(this, "Drop");
    }

    @Override
    public void useOn(Item other) {
        World.log("use " + label() + " on " + (other == null ? "null" : ((StandInItem) other).label()));
    }

    @Override
    public void useOn(TileObject object) {
        World.log("use " + label() + " on " + (object == null ? "null" : object.getName() != null ? object.getName() : object.getId()));
    }

    String label() {
        return name != null ? name : String.valueOf(id);
    }

    @Override
    public String toString() {
        return name + " (" + id + ") x" + quantity;
    }
}
