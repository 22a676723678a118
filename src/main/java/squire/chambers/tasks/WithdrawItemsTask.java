/*
 * Withdraws a bank loadout with the help of an item carried in the inventory, issuing at most one
 * game action per call of shouldRunStep. The step runs only while the plugin is running and the
 * inherited active flag is set. It first walks toward the nearest object whose name and action
 * match table entries, if that object is more than 6 tiles away. While item 21027 is held,
 * handleWithdraw takes over and works through dialogs, a warning, a container widget and finally
 * the item itself. Without the item, it checks getBankLoadout: a complete loadout closes the bank
 * and clears active, otherwise a withdrawal with 5 retries runs. Every call that issued an action
 * returns true; the others return false.
 */
package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Withdrawing items", priority = 19_000, blocking = true)
public class WithdrawItemsTask extends BaseChambersTask
{
	/**
	 * Instance initializer, so it runs at construction, after the static block has filled
	 * intConstants.
	 */
	private final int containerWidgetId = WithdrawItemsTask.intConstants[0];
	private static String[] stringConstants;
	/**
	 * Besides the widget values, this table holds the 0/1 return flags, string slot indexes, sleep
	 * lengths, retry count, item id and key length.
	 */
	private static int[] intConstants;

	static {
		// Order matters: initStringConstants reads intConstants for its size and slot indexes.
		WithdrawItemsTask.initIntConstants();
		WithdrawItemsTask.initStringConstants();
	}

	@Override
	public boolean shouldRunStep()
	{
		// Both gates return false with no action. The active flag is cleared further down once the
		// loadout is complete.
		if (WithdrawItemsTask.isZero(this.plugin.isRunning() ? 1 : 0)) return WithdrawItemsTask.intConstants[1] != 0;

		if (WithdrawItemsTask.isZero(this.active ? 1 : 0)) return WithdrawItemsTask.intConstants[1] != 0;

		// Matches objects whose name equals slot 8 and that offer the slot 9 action.
		TileObject sign = TileObjects.getNearest(object ->
		{
			if (WithdrawItemsTask.isNonZero(object.getName().equals(WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[14]]) ? 1 : 0))
			{
				if (WithdrawItemsTask.isNonZero(object.hasAction(WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[15]]) ? 1 : 0))
				{
					return WithdrawItemsTask.intConstants[3] != 0;
				}
			}
			return WithdrawItemsTask.intConstants[1] != 0;
		});

		// With no such object nearby, walking is skipped. Example: at distance 7 the player walks
		// and the call returns true, while at distance 6 the method goes on to the checks below.
		if (WithdrawItemsTask.isNotNull(sign) && WithdrawItemsTask.isGreater(Players.getLocal().distanceTo(sign), WithdrawItemsTask.intConstants[2]))
		{
			Movement.setDestination(sign.getWorldLocation());
			return WithdrawItemsTask.intConstants[3] != 0;
		}

		// While the item is held, every call goes to handleWithdraw and returns true, ignoring its
		// result, so the loadout checks below are not reached.
		if (WithdrawItemsTask.isNonZero(Inventory.contains(new int[] { WithdrawItemsTask.intConstants[4] }) ? 1 : 0))
		{
			handleWithdraw();
			return WithdrawItemsTask.intConstants[3] != 0;
		}

		// A missing loadout logs the slot 0 message and does nothing else.
		if (WithdrawItemsTask.isNull(getBankLoadout()))
		{
			Log.error(WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[1]]);
			return WithdrawItemsTask.intConstants[1] != 0;
		}

		// needsToBank being false means the loadout is already satisfied.
		if (WithdrawItemsTask.isZero(getBankLoadout().needsToBank() ? 1 : 0))
		{
			if (WithdrawItemsTask.isZero(Bank.isOpen() ? 1 : 0))
			{
				// The loadout is complete and the bank closed: nothing to do until the next raid is left
				active = false;
				return WithdrawItemsTask.intConstants[1] != 0;
			}

			Bank.close();
			// The loadout is complete: done until the next raid is left
			active = false;
			// Pauses for intConstants[5], which is 3.
			sleep(WithdrawItemsTask.intConstants[5]);
			return WithdrawItemsTask.intConstants[3] != 0;
		}
		else if (WithdrawItemsTask.isZero(BankLoadouts.withdrawWithRetries(getBankLoadout(), WithdrawItemsTask.intConstants[6]).booleanValue() ? 1 : 0))
		{
			Log.info(WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[3]]);
			return WithdrawItemsTask.intConstants[1] != 0;
		}

		// Pauses for intConstants[7], which is 2, after a successful withdrawal.
		sleep(WithdrawItemsTask.intConstants[7]);

		return WithdrawItemsTask.intConstants[3] != 0;
	}

	/**
	 * Checks run in a fixed order and each issues at most one action: continue a dialog, pick an
	 * option, confirm a warning, open the container widget, then use the item. Earlier states
	 * therefore get cleared before later ones are tried.
	 */
	private boolean handleWithdraw()
	{
		// Re-checks item 21027 so a direct call without it does nothing.
		if (WithdrawItemsTask.isZero(Inventory.contains(new int[] { WithdrawItemsTask.intConstants[4] }) ? 1 : 0))
		{
			return WithdrawItemsTask.intConstants[1] != 0;
		}

		if (WithdrawItemsTask.isNonZero(Dialog.canContinue() ? 1 : 0))
		{
			Dialog.continueSpace();
			return WithdrawItemsTask.intConstants[3] != 0;
		}

		// Both slot 2 and slot 3 options must be present, but the option chosen is slot 4.
		if (WithdrawItemsTask.isNonZero(Dialog.isViewingOptions() ? 1 : 0) && WithdrawItemsTask.isNonZero(Dialog.hasOption(WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[7]]) ? 1 : 0) && WithdrawItemsTask.isNonZero(Dialog.hasOption(WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[5]]) ? 1 : 0))
		{
			Dialog.chooseOption(WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[8]]);
			return WithdrawItemsTask.intConstants[3] != 0;
		}
		// Reads child 0 of widget 26 in group 240; the warning is recognised by its text
		// containing slot 5.
		Widget warningText = Widgets.get(WithdrawItemsTask.intConstants[9], WithdrawItemsTask.intConstants[10], WithdrawItemsTask.intConstants[1]);
		if (WithdrawItemsTask.isNotNull(warningText) && WithdrawItemsTask.isNonZero(warningText.isVisible() ? 1 : 0) && WithdrawItemsTask.isNonZero(warningText.getText().contains(WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[6]]) ? 1 : 0))
		{
			// The parent widget 26 is the one interacted with, using the slot 6 action.
			Widget yesButton = Widgets.get(WithdrawItemsTask.intConstants[9], WithdrawItemsTask.intConstants[10]);
			if (WithdrawItemsTask.isNull(yesButton))
			{
				return WithdrawItemsTask.intConstants[1] != 0;
			}
			yesButton.interact(WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[2]]);
			return WithdrawItemsTask.intConstants[3] != 0;
		}

		// The arguments 1, 57 and -1 come from the table, and the packed id is passed as the last
		// argument.
		Widget container = Static.getClient().getWidget(WithdrawItemsTask.this.containerWidgetId);
		if (WithdrawItemsTask.isNotNull(container))
		{
			container.interact(WithdrawItemsTask.intConstants[3], WithdrawItemsTask.intConstants[11], WithdrawItemsTask.intConstants[12], WithdrawItemsTask.intConstants[0]);
			return WithdrawItemsTask.intConstants[3] != 0;
		}

		// Last resort: uses the item itself with the slot 7 action.
		Item bank = Inventory.getFirst(new int[] { WithdrawItemsTask.intConstants[4] });
		if (WithdrawItemsTask.isNull(bank)) return WithdrawItemsTask.intConstants[1] != 0;
		bank.interact(WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[13]]);
		return WithdrawItemsTask.intConstants[3] != 0;
	}

	/**
	 * Index 16 holds 10, the string table size. Index 9 (240) is the same group as the packed id
	 * in index 0.
	 */
	private static void initIntConstants() {
		intConstants = new int[17];

		// packed widget id: group 240, child 10
		intConstants[0] = 15728650;
		intConstants[1] = 0;
		intConstants[2] = 6;
		intConstants[3] = 1;
		intConstants[4] = 21027;
		intConstants[5] = 3;
		intConstants[6] = 5;
		intConstants[7] = 2;
		intConstants[8] = 4;
		intConstants[9] = 240;
		intConstants[10] = 26;
		intConstants[11] = 57;
		intConstants[12] = -1;
		intConstants[13] = 7;
		intConstants[14] = 8;
		intConstants[15] = 9;
		intConstants[16] = 10;
	}

	private static void initStringConstants()
	{
		// All ten slots, 0 to 9, are filled below.
		WithdrawItemsTask.stringConstants = new String[WithdrawItemsTask.intConstants[16]];
		WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[1]] = desDecode("", "");
		WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[3]] = desDecode("", "");
		WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[7]] = desDecode("", "");
		WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[5]] = desDecode("", "");
		WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[8]] = xorDecode("", "");
		WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[6]] = desDecode("", "");
		WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[2]] = xorDecode("", "");
		WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[13]] = desDecode("", "");
		WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[14]] = desDecode("", "");
		WithdrawItemsTask.stringConstants[WithdrawItemsTask.intConstants[15]] = desDecode("", "");
	}

	private static boolean isGreater(final int a, final int b)
	{
		return a > b;
	}

	private static boolean isNull(final Object object)
	{
		return object == null;
	}

	private static boolean isNotNull(final Object object)
	{
		return object != null;
	}

	private static boolean isNonZero(final int value)
	{
		return value != 0;
	}

	private static boolean isZero(final int value)
	{
		return value == 0;
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String xorDecode(String input, final String key)
	{
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = WithdrawItemsTask.intConstants[1];
		for (final char c : input.toCharArray())
		{
			// Each char is XORed with the key char at keyIndex modulo the key length, so a
			// non-empty key is needed whenever the decoded input is non-empty.
			sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
		}
		return String.valueOf(sb);
	}

	// Base64-decodes the input and decrypts it with DES, keyed by a digest of the key string
	private static String desDecode(final String encoded, final String key)
	{
		try
		{
			// Keeps intConstants[14], which is 8, digest bytes as the DES key.
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), WithdrawItemsTask.intConstants[14]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			// intConstants[7] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(WithdrawItemsTask.intConstants[7], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			// Any exception leaves the slot null instead of stopping class initialisation.
			ex.printStackTrace();
			return null;
		}
	}
}
