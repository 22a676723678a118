/*
 * Handles the raid's start room. canStart refreshes the current room, room index and next room
 * from ChambersContext. It accepts only when the player is in a raid and the current room's type
 * is RoomType.START. performRoomAction relies on those cached rooms: if the current room's
 * nextPoint is walkable, it sets a path to the next room's exitPoint. Otherwise it opens the
 * inventory tab and interacts with the nearest matching object inside the room. Object labels come
 * from stringConstants, indexed through intConstants.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(name = "Start room", priority = 10_000, blocking = true)
public class StartRoomTask extends AbstractChamberTask
{
	/**
	 * Three labels: slot 1 is the object name matched in performRoomAction, slot 2 the action it
	 * must offer, and slot 0 the action actually used.
	 */
	private static String[] stringConstants;
	/**
	 * Index 0 is the initial room index, indexes 1 and 2 serve as true/false flags and string
	 * slots, index 3 is a string slot and the cipher mode, index 4 is the string table size, and
	 * index 5 the key length.
	 */
	private static int[] intConstants;

	static {
		// Order matters: initStringConstants reads intConstants for its size and slot indexes.
		StartRoomTask.initIntConstants();
		StartRoomTask.initStringConstants();
	}

	/**
	 * These three fields are written by canStart and read by performRoomAction, so canStart must
	 * have run and returned true first for currentRoom and nextRoom to be set.
	 */
	private ChambersRoom nextRoom;
	private int roomIndex = StartRoomTask.intConstants[0];
	private ChambersRoom currentRoom;

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		return null;
	}

	@Override
	public boolean canStart()
	{
		// Outside a raid this returns false before refreshing the cached rooms, so they keep their
		// values from the last time the player was in a raid.
		if (StartRoomTask.isZero(ChamberUtils.isInRaid() ? 1 : 0)) return StartRoomTask.intConstants[2] != 0;

		currentRoom = ChambersContext.getCurrentRoom();
		roomIndex = ChambersContext.getRoomIndex();
		nextRoom = ChambersContext.getNextRoom();

		// Reference comparison, which holds for an enum constant such as RoomType.START.
		return StartRoomTask.isSame(currentRoom.roomType, RoomType.START);
	}

	@Override
	public boolean performRoomAction()
	{
		// Walkability is tested on the current room's nextPoint, but the destination set is the
		// next room's exitPoint.
		if (StartRoomTask.isNonZero(Reachable.isWalkable(currentRoom.nextPoint) ? 1 : 0))
		{
			Movement.setDestination(nextRoom.exitPoint);
			return StartRoomTask.intConstants[1] != 0;
		}

		if (StartRoomTask.isZero(Tabs.isOpen(Tab.INVENTORY) ? 1 : 0)) Tabs.open(Tab.INVENTORY);

		// The filter accepts an object only when all three hold: its name equals slot 1, it offers
		// the slot 2 action, and it lies inside the current room.
		TileObject rope = TileObjects.getNearest(object ->
		{
			if (StartRoomTask.isNonZero(object.getName().equals(StartRoomTask.stringConstants[StartRoomTask.intConstants[1]]) ? 1 : 0))
			{
				if (StartRoomTask.isNonZero(object.hasAction(StartRoomTask.stringConstants[StartRoomTask.intConstants[3]]) ? 1 : 0) && StartRoomTask.isNonZero(currentRoom.containsLocatable(object) ? 1 : 0))
				{
					return StartRoomTask.intConstants[1] != 0;
				}
			}
			return StartRoomTask.intConstants[2] != 0;
		});

		// No matching object in the room means nothing was done, so this returns false.
		if (StartRoomTask.isNull(rope)) return StartRoomTask.intConstants[2] != 0;

		// Interacts with the slot 0 action, not the slot 2 action the filter checked.
		rope.interact(StartRoomTask.stringConstants[StartRoomTask.intConstants[2]]);
		return StartRoomTask.intConstants[1] != 0;
	}

	@Inject
	protected StartRoomTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	private static void initIntConstants()
	{
		StartRoomTask.intConstants = new int[6];
		// Initial room index, kept until canStart first runs inside a raid.
		StartRoomTask.intConstants[0] = -1;
		StartRoomTask.intConstants[1] = 1;
		StartRoomTask.intConstants[2] = 0;
		StartRoomTask.intConstants[3] = 2;
		StartRoomTask.intConstants[4] = 3;
		// Number of digest bytes kept as the DES key.
		StartRoomTask.intConstants[5] = 8;
	}

	private static boolean isZero(final int value)
	{
		return value == 0;
	}

	private static void initStringConstants()
	{
		// Array of 3, filled at slots 0, 1 and 2.
		StartRoomTask.stringConstants = new String[StartRoomTask.intConstants[4]];
		StartRoomTask.stringConstants[StartRoomTask.intConstants[2]] = xorDecode("", "");
		StartRoomTask.stringConstants[StartRoomTask.intConstants[1]] = desDecode("", "");
		StartRoomTask.stringConstants[StartRoomTask.intConstants[3]] = xorDecode("", "");
	}

	private static boolean isNull(final Object object)
	{
		return object == null;
	}

	private static boolean isSame(final Object a, final Object b)
	{
		return a == b;
	}

	private static boolean isNonZero(final int value)
	{
		return value != 0;
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String xorDecode(String input, final String key)
	{
		// Each decoded char is XORed with the key char at keyIndex modulo the key length. For
		// example, with a 3-char key the fifth char uses key char 4 % 3 = 1. A non-empty key is
		// required whenever the decoded input is non-empty.
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = StartRoomTask.intConstants[2];
		for (final char c : input.toCharArray())
		{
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
			// Arrays.copyOf keeps the first 8 digest bytes, the length a DES key spec takes.
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), StartRoomTask.intConstants[5]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			// Mode 2 is the value of Cipher.DECRYPT_MODE.
			cipher.init(StartRoomTask.intConstants[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
}
