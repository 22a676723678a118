// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api;

public enum EquipmentInventorySlot {
    CAPE(1), WEAPON(3), BODY(4), SHIELD(5);

    private final int slotIdx;

    EquipmentInventorySlot(int slotIdx) {
        this.slotIdx = slotIdx;
    }

    public int getSlotIdx() {
        return slotIdx;
    }
}
