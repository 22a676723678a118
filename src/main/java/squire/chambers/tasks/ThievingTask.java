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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Thieving", priority = 10000, blocking = true)
public class ThievingTask extends AbstractChamberTask
{
	private static int[] constants;
	private static String[] strings;
	private final int thievingNpcId;
	private int roomIndex = constants[0];
	private ChambersRoom currentRoom;
	private ChambersRoom targetRoom;
	private final int thievingObjectId;

	private boolean isRoomNpc(NPC npc)
	{
		int result;
		if (isNonZero(npc.getName().contains(strings[constants[16]]) ? 1 : 0) && ((!notEqual(npc.getAnimation(), constants[17])) || isEqual(npc.getId(), thievingNpcId))) {
			result = constants[6];
			"".length();
			if (((" ".length() ^ (0x69 ^ 0x8)) & (0xC6 ^ 0xAF ^ (0xB0 ^ 0xB9) ^ -" ".length())) != 0) {
				return ((101 + 40 - 80 + 120 ^ 68 + 8 - 4 + 117) & (9 ^ 0x31 ^ (0x81 ^ 0xB1) ^ -" ".length()) & 1) != 0;
			}
		} else {
			result = constants[7];
		}
		return (result & 1) != 0;
	}

	// String table, decoded once at class load.
	private static void initStrings()
	{
		strings = new String[constants[18]];
		strings[constants[7]] = decryptDes("", "");
		strings[constants[6]] = decryptXor("", "");
		strings[constants[11]] = decryptDes("", "");
		strings[constants[12]] = decryptDes("", "");
		strings[constants[13]] = decryptXor("", "");
		strings[constants[14]] = decryptDes("", "");
		strings[constants[15]] = decryptXor("", "");
		strings[constants[16]] = decryptCipher("", "");
	}

	// Integer table used by index throughout the class.
	private static void initConstants()
	{
		constants = new int[19];
		constants[0] = -" ".length();
		constants[1] = 29742;
		constants[2] = 7603;
		constants[3] = 137 + 133 - 125 + 42 ^ 87 + 46 - -29 + 3;
		constants[4] = 100;
		constants[5] = 10;
		constants[6] = " ".length();
		constants[7] = 0;
		constants[8] = 20885;
		constants[9] = 22;
		constants[10] = 14;
		constants[11] = "  ".length();
		constants[12] = "   ".length();
		constants[13] = 4;
		constants[14] = 5;
		constants[15] = 6;
		constants[16] = 7;
		constants[17] = 7497;
		constants[18] = 8;
	}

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
		this.currentRoom = this.plugin.getCurrentRoom();
		this.roomIndex = this.plugin.getRoomIndex();
		this.targetRoom = this.plugin.getNextRoom();
		int result;
		if (isSame(this.currentRoom.roomType, RoomType.THIEVING)) {
			result = constants[6];
			"".length();
			if ((126 + 145 - 192 + 117 ^ 52 + 54 - 2 + 50) <= (0xA8 ^ 0xC3 ^ (0x1C ^ 0x2D) & (-" ".length()))) {
				return ((190 + 39 - 195 + 165 ^ 16 + 139 - 27 + 30) & (0xA6 ^ 0xA9 ^ (0x60 ^ 0x4F) ^ -" ".length()) & 1) != 0;
			}
		} else {
			result = constants[7];
		}
		return (result & 1) != 0;
	}

	private static String decryptXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder builder = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = constants[7];
		final char[] encodedChars = encoded.toCharArray();
		int length = encodedChars.length;
		int j = constants[7];
		while (isLess(j, length)) {
			final char c = encodedChars[j];
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			keyIndex++;
			j++;
			"".length();
			if (((11 + '`' - 99 + 175 ^ 167 + 103 - 101 + 9) & (0x7E ^ 0x66 ^ (0xA ^ 0x1F) ^ -" ".length())) > 0) {
				return null;
			}
		}
		return String.valueOf(builder);
	}

	@Override
	public boolean performRoomAction()
	{
		if (isNotNull(NPCs.getNearest(this::isRoomNpc))) {
			return this.moveToTarget();
		}
		final int required = constants[3] - this.plugin.getThievingProgress() + (constants[4] - Skills.getLevel(Skill.THIEVING)) / constants[5];
		if (isPositive(required)) {
			final int count = Inventory.getCount(constants[6] != 0, constants[8]);
			if (isLess(count, required) && !isGreater(count, constants[9])) {
				if (isNonZero(Inventory.isFull() ? 1 : 0) && isZero(Inventory.contains(constants[8]) ? 1 : 0)) {
					this.plugin.makeInventorySpace();
					"".length();
					return constants[6] != 0;
				}
				final TileObject thievingObject = TileObjects.getNearest(constants[1]);
				if (isNull(thievingObject)) {
					return constants[7] != 0;
				}
				if (isZero(this.player.isMoving() ? 1 : 0) && !isNonZero(this.player.isAnimating() ? 1 : 0)) {
					thievingObject.interact(strings[constants[6]]);
					return constants[6] != 0;
				}
				return constants[7] != 0;
			} else {
				final TileObject dropOffObject = TileObjects.getNearest(this::isDropOffObject);
				if (isNull(dropOffObject)) {
					return constants[7] != 0;
				}
				if (isZero(this.player.isMoving() ? 1 : 0) && !isNonZero(this.player.isAnimating() ? 1 : 0)) {
					dropOffObject.interact(strings[constants[7]]);
					return constants[6] != 0;
				}
				return constants[7] != 0;
			}
		} else {
			this.moveToTarget();
			"".length();
			return constants[6] != 0;
		}
	}

	@Inject
	protected ThievingTask(final SquireChambersPlugin plugin, final SquireChambersConfig squireChambersConfig, final Client client)
	{
		super(plugin, squireChambersConfig, client);
		this.thievingObjectId = constants[1];
		this.thievingNpcId = constants[2];
	}

	private boolean moveToTarget()
	{
		if (isNonZero(Reachable.isWalkable(this.currentRoom.nextPoint) ? 1 : 0)) {
			if (isNotNull(Movement.getDestination()) && isNonZero(Movement.getDestination().equals(this.targetRoom.exitPoint) ? 1 : 0)) {
				return constants[7] != 0;
			}
			Movement.setDestination(this.targetRoom.exitPoint);
			return constants[6] != 0;
		} else {
			final TileObject targetObject = this.findTargetObject();
			if (isNull(targetObject)) {
				Movement.setDestination(this.currentRoom.basePoint.dx(constants[10]).dy(constants[10]));
				return constants[6] != 0;
			}
			if (isZero(this.player.isMoving() ? 1 : 0) && !isNonZero(this.player.isAnimating() ? 1 : 0)) {
				targetObject.interact(strings[constants[11]]);
				return constants[6] != 0;
			}
			return constants[7] != 0;
		}
	}

	private static String decryptDes(final String encoded, final String key)
	{
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[18]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[11], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean isNotNull(final Object object)
	{
		return object != null;
	}

	private static boolean isPositive(final int value)
	{
		return value > 0;
	}

	private static boolean isLess(final int a, final int b)
	{
		return a < b;
	}

	private static boolean isZero(final int value)
	{
		return value == 0;
	}

	private static boolean isNull(final Object object)
	{
		return object == null;
	}

	private TileObject findTargetObject()
	{
		return TileObjects.getNearest(this::isTargetObject);
	}

	private static boolean notEqual(final int a, final int b)
	{
		return a != b;
	}

	static {
		initConstants();
		initStrings();
	}

	private static String decryptCipher(final String encoded, final String key)
	{
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[11], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private boolean isTargetObject(final TileObject tileObject)
	{
		final int result;
		if (isNonZero(tileObject.getName().equals(ThievingTask.strings[ThievingTask.constants[12]]) ? 1 : 0) && isNonZero(tileObject.hasAction(ThievingTask.strings[ThievingTask.constants[13]]) ? 1 : 0) && isNonZero(this.currentRoom.containsLocatable(tileObject) ? 1 : 0)) {
			final boolean b = (ThievingTask.constants[6] != 0);
			"".length();
			if ("  ".length() <= 0) {
				return false;
			}
			result = (b ? 1 : 0);
		} else {
			result = ThievingTask.constants[7];
		}
		return (result & 0x1) != 0x0;
	}

	private boolean isDropOffObject(final TileObject tileObject)
	{
		final int result;
		if (isNonZero(tileObject.getName().contains(ThievingTask.strings[ThievingTask.constants[14]]) ? 1 : 0) && isNonZero(tileObject.hasAction(ThievingTask.strings[ThievingTask.constants[15]]) ? 1 : 0)) {
			final boolean b = (ThievingTask.constants[6] != 0);
			"".length();
			if (null != null) {
				return false;
			}
			result = (b ? 1 : 0);
		} else {
			result = ThievingTask.constants[7];
		}
		return (result & 0x1) != 0x0;
	}

	private static boolean isGreater(final int a, final int b)
	{
		return a > b;
	}

	private static boolean isSame(final Object a, final Object b)
	{
		return a == b;
	}

	private static boolean isNonZero(final int value)
	{
		return value != 0;
	}

	private static boolean isEqual(final int a, final int b)
	{
		return a == b;
	}
}
