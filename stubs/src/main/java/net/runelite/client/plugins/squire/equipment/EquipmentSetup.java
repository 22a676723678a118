// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.plugins.squire.equipment;

import java.util.Arrays;
import net.runelite.api.EquipmentInventorySlot;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

// Wanted item id per equipment slot index (<= 0: no item wanted).
public class EquipmentSetup {
    private final int[] ids;
    private final int[] switchTypes;
    private final String[] names;

    public EquipmentSetup(int[] ids, int[] switchTypes, String[] names) {
        this.ids = ids;
        this.switchTypes = switchTypes;
        this.names = names;
    }

    public int get(EquipmentInventorySlot slot) {
        return slot.getSlotIdx() < ids.length ? ids[slot.getSlotIdx()] : -1;
    }

    public int[] getIds() {
        return ids;
    }

    // Every wanted item is worn.
    public boolean isFullyEquipped() {
        return Arrays.stream(ids).filter(id -> id > 0).allMatch(Equipment::contains);
    }

    // No wanted item is left in the inventory to put on.
    public boolean isEquipped() {
        return Arrays.stream(ids).filter(id -> id > 0).noneMatch(id -> !Equipment.contains(id) && Inventory.contains(id));
    }

    public EquipmentSetup derive(EquipmentInventorySlot slot, int itemId) {
        int[] copy = Arrays.copyOf(ids, Math.max(ids.length, slot.getSlotIdx() + 1));
        copy[slot.getSlotIdx()] = itemId;
        return new EquipmentSetup(copy, switchTypes, names);
    }

    public void swap() {
        Gear.swapTo(this);
    }
}
