// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.game;

import net.runelite.http.api.item.ItemStats;
import standin.World;

// Item stats come from World.itemStats; unknown items give null.
public class ItemManager {
    /**
     * allowNote is ignored here, unlike RuneLite.
     */
    public ItemStats getItemStats(int itemId, boolean allowNote) {
        return World.itemStats.get(itemId);
    }
}
