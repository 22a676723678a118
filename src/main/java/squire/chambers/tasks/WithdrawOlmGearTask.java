/*
 * Pulls chosen gear from an open item holder into the inventory, opens the holder when it is shut,
 * or walks on when nothing is left to take. execute first checks potion counts against slot
 * figures, then builds a withdrawal list from the kept item ids, at most one single item and
 * enough batch stacks to reach two matching items in the inventory. Depending on state it clicks
 * each item's widget, interacts with the nearest matching object, or sets the movement
 * destination. A static block fills a number table and then the string table that execute reads by
 * index.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Prep Withdraw Olm Gear", priority = 20999, blocking = true)
public class WithdrawOlmGearTask extends PrepTask
{
    @Inject
	protected WithdrawOlmGearTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean execute()
	{
		// Too few of either potion stops the task before any withdrawal or movement, so it returns
		// false.
		if (countSecondPotions() < spareSlots() || countFirstPotions() < reservedSlots)
		{
			return false;
		}
		System.out.println(Bank.Inventory.getAll().size() + "");

		// The id set is copied into an int array because the holder lookups take int arrays;
		// element order follows the set's iteration order.
		HashSet<Integer> keptIds = keptItemIds();
		List<Integer> keptIdList = new ArrayList<>();
		keptIdList.addAll(keptIds);
		int[] keptIdArray = new int[keptIds.size()];
		for (int i = 0; i < keptIdArray.length; i++)
		{
			keptIdArray[i] = keptIdList.get(i);
		}

		// Items from this list are added to further down, so it must accept additions.
		List<Item> itemsToWithdraw = ChamberItemsHolder.getInstance().getItems(keptIdArray);

		List<Item> batchItems = ChamberItemsHolder.getInstance().findItems(i -> i.getName().startsWith(strings[10]));
		List<Item> singleItems = ChamberItemsHolder.getInstance().findItems(i -> i.getName().startsWith(strings[9]));
		// Only the first single item is queued, and only when the inventory has no item whose name
		// starts with the string at index 8.
		if (!singleItems.isEmpty() && !Inventory.contains(i -> i.getName().startsWith(strings[8])))
		{
			itemsToWithdraw.add(singleItems.get(0));
		}

		int maxCount = 2;

		// withdraw matching stacks until the inventory holds the wanted amount
		int remaining = maxCount - Inventory.getCount(i -> i.getName().startsWith(strings[7]));

		for (Iterator<Item> iterator = batchItems.iterator(); (iterator.hasNext());)
		{
			Item item = iterator.next();
			if (remaining <= 0)
			{
				break;
			}
			if (item == null)
			{
				continue;
			}
			itemsToWithdraw.add(item);
			remaining -= item.getQuantity();
		}

		if (itemsToWithdraw.isEmpty())
		{
			// Setting the destination only when it differs keeps this from resetting a walk
			// already in progress; true is returned just on the call that sets it.
			if (!Objects.equals(Movement.getDestination(), Landmarks.nextDestination))
			{
				System.out.println(strings[0]);
				Movement.setDestination(Landmarks.nextDestination);
				return true;
			}
			return false;
		}

		if (ChamberItemsHolder.isOpen())
		{
			// With a full inventory and the kept ids still in the holder, nothing is withdrawn
			// this call.
			if (Inventory.isFull() && ChamberItemsHolder.getInstance().contains(keptIdArray))
			{
				return true;
			}


			for (Iterator<Item> iterator = itemsToWithdraw.iterator(); (iterator.hasNext());)
			{
				Item gearItem = iterator.next();

				if (gearItem == null)
				{
					continue;
				}

				// The widget is looked up by the item's holder slot; a missing widget prints a
				// message and skips only that item.
				Widget w = Widgets.get(271, 6, gearItem.getSlot());

				if (w == null)
				{
					System.out.println(strings[1]);
					continue;
				}

				w.interact(strings[2]);
			}

			return true;
		}

		// The object must match by lowercased name, offer the expected action and pass
		// ObjectChecks.isValid.
		TileObject target = TileObjects.getNearest(i ->
		{
			if ((i.getName().toLowerCase().contains(strings[5])))
			{
				if ((i.hasAction(strings[6]) && ObjectChecks.isValid(i)))
				{
					return true;
				}
			}
			return false;
		});

		if (target == null)
		{
			System.out.println(strings[3]);
			return false;
		}

		target.interact(strings[4]);

		return true;
	}
    private static String[] strings;
    private static int[] constants;
    static {
        // Constants load first because the string decoders read entries from that table.
        initConstants();
        initStrings();
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static void initConstants() {
        constants = new int[13];
        constants[0] = 0;
        constants[1] = 2;
        constants[2] = 1;
        constants[3] = 271;
        constants[4] = 6;
        constants[5] = 3;
        constants[6] = 4;
        constants[7] = 5;
        constants[8] = 7;
        constants[9] = 8;
        constants[10] = 9;
        constants[11] = 10;
        constants[12] = 11;
    }

    /**
     * The input is Base64-decoded, then each character is XORed with the key character at the same
     * position modulo the key length, so the key repeats across the data.
     */
    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int i = constants[0];
        final char[] dataChars = data.toCharArray();
        final int length = dataChars.length;
        final int n = constants[0];
        int j = n;
        while (isLessThan(j, length)) {
            final char c = dataChars[j];
            builder.append((char)(c ^ keyChars[i % keyChars.length]));
            ++i;
            ++j;
        }
        return String.valueOf(builder);
    }

    private static void initStrings() {
        // constants[12] sizes the table at eleven entries, indexes 0 through 10, all assigned
        // below.
        strings = new String[constants[12]];
        strings[0] = decodeDes("", "");
        strings[1] = decodeDes("", "");
        strings[2] = decodeDes("", "");
        strings[3] = decodeWithHashedKey("", "");
        strings[4] = xorDecode("", "");
        strings[5] = decodeWithHashedKey("", "");
        strings[6] = xorDecode("", "");
        strings[7] = decodeWithHashedKey("", "");
        strings[8] = decodeDes("", "");
        strings[9] = decodeWithHashedKey("", "");
        strings[10] = decodeWithHashedKey("", "");
    }

    private static String decodeDes(String data, String key) {
        try {
            // The key digest is cut to eight bytes with Arrays.copyOf, the key length DES takes;
            // constants[1] is 2, which is Cipher.DECRYPT_MODE.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[1], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decodeWithHashedKey(String data, String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[1], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
