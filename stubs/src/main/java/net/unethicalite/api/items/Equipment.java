// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import standin.World;

public final class Equipment {
    private Equipment() {
    }

    public static List<Item> getAll() {
        return new ArrayList<>(World.equipment.values());
    }

    public static Item fromSlot(EquipmentInventorySlot slot) {
        return World.equipment.get(slot.getSlotIdx());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return getAll().stream().filter(filter).findFirst().orElse(null);
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static boolean contains(int... ids) {
        return contains(Inventory.byId(ids));
    }
}
