// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.plugins.squire;

import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import standin.World;

public final class BankLoadouts {
    private BankLoadouts() {
    }

    // Opens the bank, then withdraws the loadout's missing items; true when nothing is missing.
    public static Boolean withdrawWithRetries(BankLoadout loadout, int retries) {
        World.log("withdrawLoadout " + loadout + " " + retries);
        if (!World.bankOpen) {
            net.unethicalite.api.items.Bank.open();
        }
        for (int id : loadout.getItemIds()) {
            if (!net.unethicalite.api.items.Inventory.contains(id)) {
                World.bank.stream().filter(i -> i.getId() == id).findFirst()
                        .ifPresent(i -> World.applyItemAction(i, "Withdraw"));
            }
        }
        return !loadout.needsToBank();
    }
}
