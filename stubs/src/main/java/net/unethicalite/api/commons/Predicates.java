// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.commons;

import java.util.Arrays;
import java.util.function.Predicate;
import net.runelite.api.Item;

public final class Predicates {
    private Predicates() {
    }

    public static Predicate<Item> names(String... names) {
        return item -> item != null && item.getName() != null && Arrays.asList(names).contains(item.getName());
    }
}
