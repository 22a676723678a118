// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.items;

import java.util.List;
import net.runelite.api.Item;
import standin.World;

public final class Bank {
    private Bank() {
    }

    public static boolean isOpen() {
        return World.bankOpen;
    }

    public static boolean isPinWindowOpen() {
        return World.bankPinOpen;
    }

    public static void open() {
        World.bankOpen = true;
        World.log("bank open");
    }

    public static void close() {
        World.bankOpen = false;
        World.log("bank close");
    }

    // The inventory as seen while the bank is open.
    public static final class Inventory {
        private Inventory() {
        }

        public static List<Item> getAll() {
            return net.unethicalite.api.items.Inventory.getAll();
        }
    }
}
