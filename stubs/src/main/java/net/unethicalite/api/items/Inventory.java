// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Item;
import standin.StandInItem;
import standin.World;

public final class Inventory {
    private Inventory() {
    }

    public static List<Item> getAll() {
        return new ArrayList<>(World.inventoryItems());
    }

    public static List<Item> getAll(int... ids) {
        return getAll().stream().filter(byId(ids)).collect(Collectors.toList());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return getAll().stream().filter(filter).findFirst().orElse(null);
    }

    public static Item getFirst(int... ids) {
        return getFirst(byId(ids));
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static boolean contains(int... ids) {
        return contains(byId(ids));
    }

    public static boolean contains(String... names) {
        return contains(i -> i.getName() != null && Arrays.asList(names).contains(i.getName()));
    }

    public static int getCount(Predicate<Item> filter) {
        return (int) getAll().stream().filter(filter).count();
    }

    public static int getCount(int... ids) {
        return getCount(false, ids);
    }

    // stacks: sum the quantities instead of counting slots.
    public static int getCount(boolean stacks, int... ids) {
        return getAll().stream().filter(byId(ids)).mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
    }

    public static boolean isFull() {
        return World.inventoryItems().size() >= World.INVENTORY_SIZE;
    }

    public static void dropAll(int... ids) {
        for (StandInItem item : World.inventoryItems()) {
            if (byId(ids).test(item)) {
                item.drop();
            }
        }
    }

    static Predicate<Item> byId(int... ids) {
        return i -> Arrays.stream(ids).anyMatch(id -> id == i.getId());
    }
}
