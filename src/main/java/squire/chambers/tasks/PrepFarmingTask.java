/*
 * Once a marker item is in the inventory, this prep step uses the first inventory item of one id
 * on the nearest scene object of another id. A missing prerequisite makes execute return false,
 * and a successful use returns true. Room gating, equipment and slot counting come from PrepTask.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Prep Farming",
        priority = 21002,
        blocking = true
)
public class PrepFarmingTask extends PrepTask {

    @Inject
    protected PrepFarmingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean execute() {
        // If the inventory lacks item ints[4], execute stops here. ints[3] works out to 0, so this
        // early exit and the two below it return false.
        if (isZeroCount(Inventory.contains(ints[4]) ? 1 : 0)) return ints[3] != 0;
        Item primary = Inventory.getFirst(ints[5]);
        if (isNull(primary)) return ints[3] != 0;
        TileObject patch = TileObjects.getNearest(ints[6]);
        if (isNull(patch)) return ints[3] != 0;
        // This is the only path that returns true, since ints[2] is 1.
        primary.useOn(patch);
        return ints[2] != 0;
    }

    static {
        initInts();
    }

    private static void initInts() {
        ints = new int[7];
        ints[0] = ~0xac0 & 0x7eee;
        ints[1] = -(~0x1920 & 0x1b6d) & (~0x2000 & 0x3fff);
        ints[2] = " ".length();
        ints[3] = (0x65 ^ 0x6c ^ (0x19 ^ 0x1f)) & (131 + 90 - 183 + 147 ^ 96 + 49 - 73 + 110 ^ -" ".length());
        ints[4] = -(~0x3418 & 0x7539) & (~0x200 & 0x57ff);
        ints[5] = -(~0x5288 & 0x7ecb) & (~0x200 & 0x7fef);
        ints[6] = ~0x900 & 0x7d45;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isZeroCount(int i) {
        return i == 0;
    }

    private final int primaryId = ints[0];
    private final int secondaryId = ints[1];
    /**
     * The declaration has no initializer, so class initialization does not reset the array that
     * the earlier static block has already filled.
     */
    private static int[] ints;
}
