/*
 * Drops a fixed set of ten inventory items once both potion counts from the base class reach their
 * thresholds, as a blocking preparation step. execute first checks two conditions:
 * countFirstPotions must be at least reservedSlots, and countSecondPotions must not be below
 * spareSlots(). Only then does it look at the inventory. If none of the ten ids is held it returns
 * false; otherwise it drops them all and returns true. Both the ids and the 0/1 return flags are
 * read from intConstants, which the static block builds once.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Dropping Tools", priority = 21_000, blocking = true)
public class PrepDroppingToolsTask extends PrepTask
{
	/**
	 * Holds 21 entries. Index 0 is even but holds the false flag 0, not an item id, and index 3
	 * holds the true flag 1.
	 */
	private static int[] intConstants;

	static {
		// Must run before any execute call, since every id and return value is read from this
		// table.
		PrepDroppingToolsTask.initIntConstants();
	}

	@Override
	public boolean execute()
	{
		// Example: with countFirstPotions 4, reservedSlots 4, countSecondPotions 2 and spareSlots
		// 3, isLess(2, 3) is true, so the negated test fails and the else branch returns false.
		if (PrepDroppingToolsTask.isAtLeast(PrepDroppingToolsTask.this.countFirstPotions(), PrepDroppingToolsTask.this.reservedSlots) && !PrepDroppingToolsTask.isLess(PrepDroppingToolsTask.this.countSecondPotions(), PrepDroppingToolsTask.this.spareSlots()))
		{
			// The same ten ids as the dropAll call below; adding or removing an item means editing
			// both arrays and the table.
			if (PrepDroppingToolsTask.isZero(Inventory.contains(new int[] { PrepDroppingToolsTask.intConstants[2], PrepDroppingToolsTask.intConstants[4], PrepDroppingToolsTask.intConstants[6], PrepDroppingToolsTask.intConstants[8], PrepDroppingToolsTask.intConstants[10], PrepDroppingToolsTask.intConstants[12], PrepDroppingToolsTask.intConstants[14], PrepDroppingToolsTask.intConstants[16], PrepDroppingToolsTask.intConstants[18], PrepDroppingToolsTask.intConstants[20] }) ? 1 : 0))
			{
				return PrepDroppingToolsTask.intConstants[0] != 0;
			}
			Inventory.dropAll(new int[] { PrepDroppingToolsTask.intConstants[2], PrepDroppingToolsTask.intConstants[4], PrepDroppingToolsTask.intConstants[6], PrepDroppingToolsTask.intConstants[8], PrepDroppingToolsTask.intConstants[10], PrepDroppingToolsTask.intConstants[12], PrepDroppingToolsTask.intConstants[14], PrepDroppingToolsTask.intConstants[16], PrepDroppingToolsTask.intConstants[18], PrepDroppingToolsTask.intConstants[20] });
			return PrepDroppingToolsTask.intConstants[3] != 0;
		}
		else
		{
			return PrepDroppingToolsTask.intConstants[0] != 0;
		}
	}

	@Inject
	protected PrepDroppingToolsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	// Even slots hold item ids, odd slots hold array indexes and flags
	private static void initIntConstants()
	{
		// Size 21 covers indexes 0 to 20, so a new id needs a larger array.
		PrepDroppingToolsTask.intConstants = new int[21];
		PrepDroppingToolsTask.intConstants[0] = 0;
		PrepDroppingToolsTask.intConstants[1] = 10;
		PrepDroppingToolsTask.intConstants[2] = 20909;
		PrepDroppingToolsTask.intConstants[3] = 1;
		PrepDroppingToolsTask.intConstants[4] = 20911;
		PrepDroppingToolsTask.intConstants[5] = 2;
		PrepDroppingToolsTask.intConstants[6] = 20910;
		PrepDroppingToolsTask.intConstants[7] = 3;
		PrepDroppingToolsTask.intConstants[8] = 5341;
		PrepDroppingToolsTask.intConstants[9] = 4;
		PrepDroppingToolsTask.intConstants[10] = 952;
		PrepDroppingToolsTask.intConstants[11] = 5;
		PrepDroppingToolsTask.intConstants[12] = 5343;
		PrepDroppingToolsTask.intConstants[13] = 6;
		PrepDroppingToolsTask.intConstants[14] = 20801;
		PrepDroppingToolsTask.intConstants[15] = 7;
		PrepDroppingToolsTask.intConstants[16] = 20800;
		PrepDroppingToolsTask.intConstants[17] = 8;
		PrepDroppingToolsTask.intConstants[18] = 20907;
		PrepDroppingToolsTask.intConstants[19] = 9;
		PrepDroppingToolsTask.intConstants[20] = 20908;
	}

	private static boolean isAtLeast(final int a, final int b)
	{
		return a >= b;
	}

	private static boolean isLess(final int a, final int b)
	{
		return a < b;
	}

	private static boolean isZero(final int value)
	{
		return value == 0;
	}
}
