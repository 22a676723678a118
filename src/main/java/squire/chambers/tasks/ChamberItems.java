/*
 * Static lookups over the player's inventory: the static methods only forward names, ids or
 * predicates to the shared ChamberItemsHolder.INSTANCE and return its first, all, count or exists
 * result. The constructor binds the inventory container and a per-item callback.
 */
package squire.chambers.tasks;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.items.Items;

public class ChamberItems extends Items {

	public ChamberItems() {
		// The callback tags each item with the inventory widget id and returns true, so it rejects
		// no item.
		super(InventoryID.INVENTORY, e -> {
			// packed widget id: group 551, child 1
			e.setWidgetId(36110337);
			return true;
		});
	}

	public static Item firstByName(String... name) {
		return ChamberItemsHolder.INSTANCE.first(name);
	}

	public static int countByName(String... name) {
		// Passes false as the stack flag; use getCount(true, ...) for the other mode.
		return ChamberItemsHolder.INSTANCE.count(
				false, name);
	}

	public static int countById(int... id) {
		return ChamberItemsHolder.INSTANCE
				.count(false, id);
	}

	public static int getCount(boolean stack, int... id) {
		return ChamberItemsHolder.INSTANCE.count(stack, id);
	}

	public static int getCount(boolean stack, String... name) {
		return ChamberItemsHolder.INSTANCE.count(stack, name);
	}

	/**
	 * Stops at the first id that is absent; an empty ids array returns true.
	 */
	public static boolean containsAll(int... ids) {
		for (int id : ids) {
			if (!ChamberItemsHolder.INSTANCE.exists(id)) {
				return false;
			}
		}
		return true;
	}

	public static boolean containsAll(List<Integer> ids) {
		for (int id : ids) {
			if (!ChamberItemsHolder.INSTANCE.exists(id)) {
				return false;
			}
		}
		return true;
	}

	public static Item firstById(int... ids) {
		return ChamberItemsHolder.INSTANCE.first(ids);
	}

	/**
	 * Uses an always-true predicate, so every item the shared instance yields is returned.
	 */
	public static List<Item> allItems() {
		return ChamberItems.getAll(i -> true);
	}

	public static List<Item> getAll(Predicate<Item> predicate) {
		return ChamberItemsHolder.INSTANCE.all(predicate);
	}

	public static List<Item> allByName(String... name) {
		return ChamberItemsHolder.INSTANCE.all(Predicates.names(name));
	}

	public static List<Item> allById(int... ids) {
		return ChamberItemsHolder.INSTANCE.all(ids);
	}

	public static Item getFirst(Predicate<Item> predicate) {
		return ChamberItemsHolder.INSTANCE.first(predicate);
	}

	public static int countMatching(Predicate<Item> predicate) {
		return ChamberItemsHolder.INSTANCE
				.count(false, predicate);
	}

	public static int getCount(boolean stack, Predicate<Item> predicate) {
		return ChamberItemsHolder.INSTANCE.count(stack, predicate);
	}

}
