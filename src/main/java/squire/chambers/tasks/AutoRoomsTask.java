/*
 * Finds which entry of the plugin's room list holds the local player and records it on the plugin
 * as the active room, along with the following room as the next room and its list index. canStart
 * always returns true. performRoomAction returns false when the player's plane is zero, and also
 * after the room is recorded. It returns true only when no room contains the player. The strings
 * table is filled once at class load by initStrings, which base64-decodes and then XORs its input;
 * equipment and prayers are reported as null.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

@TaskDesc(name = "Setting up Auto Rooms", priority = 50000, blocking = true)
public class AutoRoomsTask extends AbstractChamberTask
{
	/**
	 * Set only by initStrings; entry 0 is printed whenever a containing room is found.
	 */
	private static String[] strings;

	@Inject
	protected AutoRoomsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean canStart()
	{
		return true;
	}

	@Override
	public boolean performRoomAction()
	{
		// On plane zero the method returns before any lookup, so the active room, next room and
		// index keep their earlier values.
		if (isZero(player.getPlane()))
		{
			return false;
		}
		var roomIndex = 0;
		ChambersRoom foundRoom = null;
		// The scan runs in list order and stops at the first non-null room containing the player,
		// so if rooms overlap, the lowest index wins.
		for (int i = 0; lessThan(i, plugin.getRooms().size()); i++)
		{
			var room = plugin.getRooms().get(i);
			if (nonNull(room) && nonZero(room.containsLocatable(player) ? 1 : 0))
			{
				roomIndex = i;
				System.out.println(strings[0]);
				foundRoom = plugin.getRooms().get(i);
				System.out.println("" + foundRoom.roomType);
				break;
			}
		}
		if (isNull(foundRoom))
		{
			// This is the only path that returns true, and it leaves all plugin room state as it
			// was.
			return true;
		}
		plugin.setActiveRoom(foundRoom);
		// If the room is the last in the list, or is END, no next room is set and the earlier one
		// stays. For example, a match at index 2 of 3 rooms sets nothing.
		if (notSame(foundRoom.roomType, RoomType.END) && lessThan(roomIndex + 1, plugin.getRooms().size()))
		{
			plugin.setNextRoom(plugin.getRooms().get(roomIndex + 1));
		}
		plugin.setRoomIndex(roomIndex);
		return false;
	}

	// Base64-decodes the input, then XORs it with the repeating key.
	private static String decodeXorString(String base64, String key)
	{
		// The bytes are turned into UTF-8 text first, so the XOR works on chars; key chars are
		// reused cyclically through index modulo key length.
		base64 = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)),
			StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		int keyIndex = 0;
		char[] keyCharArr = key.toCharArray();
		char[] chars;
		int length = (chars = base64.toCharArray()).length;
		for (int index = 0; lessThan(index, length); index++)
		{
			char base64Char = chars[index];
			sb.append((char)(base64Char ^ keyCharArr[keyIndex % keyCharArr.length]));
			keyIndex++;
		}
		return String.valueOf(sb);
	}

	private static void initStrings()
	{
		strings = new String[1];
		strings[0] = decodeXorString("", "");
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

	private static boolean isZero(int value)
	{
		return value == 0;
	}

	private static boolean nonNull(Object object)
	{
		return object != null;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	private static boolean nonZero(int value)
	{
		return value != 0;
	}

	private static boolean notSame(Object a, Object b)
	{
		return a != b;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		return null;
	}

	private static boolean lessThan(int a, int b)
	{
		return a < b;
	}

	/**
	 * Runs when the class loads, so strings is filled before performRoomAction can print from it.
	 */
	static
	{
		initStrings();
	}
}
