// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import standin.World;

// Queries over one item container; the filter is applied to every item read.
public abstract class Items {
    private final InventoryID inventoryId;
    private final Predicate<Item> filter;

    protected Items(InventoryID inventoryId, Predicate<Item> filter) {
        this.inventoryId = inventoryId;
        this.filter = filter;
    }

    private List<Item> items() {
        // Only the main inventory has contents in this stub: any other InventoryID reads as an
        // empty list, unlike the real client, which reads the items held in that container.
        List<Item> all = inventoryId == InventoryID.INVENTORY ? new ArrayList<>(World.inventoryItems()) : new ArrayList<>();
        return all.stream().filter(filter).collect(Collectors.toList());
    }

    protected List<Item> all(Predicate<Item> p) {
        return items().stream().filter(p).collect(Collectors.toList());
    }

    protected List<Item> all(int... ids) {
        return all(Inventory.byId(ids));
    }

    protected Item first(Predicate<Item> p) {
        return items().stream().filter(p).findFirst().orElse(null);
    }

    protected Item first(int... ids) {
        return first(Inventory.byId(ids));
    }

    protected Item first(String... names) {
        return first(i -> i.getName() != null && Arrays.asList(names).contains(i.getName()));
    }

    protected int count(boolean stacks, Predicate<Item> p) {
        return all(p).stream().mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
    }

    protected int count(boolean stacks, int... ids) {
        return count(stacks, Inventory.byId(ids));
    }

    protected int count(boolean stacks, String... names) {
        return count(stacks, i -> i.getName() != null && Arrays.asList(names).contains(i.getName()));
    }

    protected boolean exists(int id) {
        return first(id) != null;
    }
}
