// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Arrays;
import net.unethicalite.api.items.Inventory;

// A named list of item ids to carry.
public class BankLoadout {
    private final String name;
    private final int[] itemIds;

    public BankLoadout(String name, int... itemIds) {
        this.name = name;
        this.itemIds = itemIds;
    }

    public String getName() {
        return name;
    }

    public int[] getItemIds() {
        return itemIds;
    }

    public boolean needsToBank() {
        return Arrays.stream(itemIds).anyMatch(id -> !Inventory.contains(id));
    }

    @Override
    public String toString() {
        return name;
    }
}
