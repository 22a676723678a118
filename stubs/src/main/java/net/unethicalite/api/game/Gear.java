// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.game;

import java.util.Arrays;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import standin.StandInItem;
import standin.World;

public final class Gear {
    private Gear() {
    }

    // Puts on every wanted item found in the inventory; true if anything was put on.
    public static boolean swapTo(EquipmentSetup setup) {
        boolean swapped = false;
        for (int id : setup.getIds()) {
            if (id > 0 && !Equipment.contains(id)) {
                Item item = Inventory.getFirst(id);
                if (item != null) {
                    World.interact(item.getName() != null ? item.getName() : String.valueOf(id), "Wear");
                    World.applyItemAction((StandInItem) item, "Wear");
                    swapped = true;
                }
            }
        }
        World.log("swapTo " + Arrays.toString(setup.getIds()));
        return swapped;
    }
}
