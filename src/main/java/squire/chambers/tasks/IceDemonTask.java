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
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Ice Demon", priority = 10000, blocking = true)
public class IceDemonTask extends AbstractChamberTask
{
	private int roomIndex = -1;
	private ChambersRoom targetRoom;
	private ChambersRoom currentRoom;
	private final int thresholdValue = constants[1];
	private static String[] strings;
	private static int[] constants;

	static
	{
		initConstants();
		initStrings();
	}

	private final int radius;
	private final int projectileId;

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();

		NPC snipe = NPCs.getNearest(p -> p.getName().contains(strings[constants[31]]));
		NPC tank = NPCs.getNearest(p -> p.getName().contains(strings[constants[30]]));

		if (isNull(snipe) && isNotNull(tank))
		{
			prayers.addAll(Prayers.getOffensive());
			prayers.add(Prayer.PROTECT_FROM_MISSILES);
			return prayers;
		}

		return null;
	}

	@Inject
	protected IceDemonTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client)
	{
		super(plugin, config, client);
		radius = constants[2];
		projectileId = constants[3];
	}

	@Override
	public boolean canStart()
	{
		currentRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		targetRoom = plugin.getTargetRoom();
		return isSame(currentRoom.roomType, RoomType.ICE_DEMON);
	}

	@Override
	public boolean performRoomAction()
	{
		NPC iceDemon = NPCs.getNearest(npc -> npc.getName().contains(strings[constants[11]]));
		NPC icefiend = NPCs.getNearest(npc -> npc.getName().contains(strings[constants[36]]));

		// Amount still to gather; lower Woodcutting levels need more
		int needed = constants[4] - plugin.getKindlingCount() +
				(constants[5] - Skills.getLevel(Skill.WOODCUTTING)) / constants[6];

		if (isPositive(needed) && gatherSupplies())
		{
			return constants[7] != 0;
		}

		if (isNull(iceDemon) && isNull(icefiend))
		{
			return handleMovement();
		}

		if (isNotNull(icefiend) && isNonZero(icefiend.isDead() ? 1 : 0))
		{
			System.out.println(strings[constants[8]]);
			plugin.setDelay(constants[5]);
		}

		if (isNull(iceDemon))
		{
			Projectile projectile = Projectiles.getNearest(x -> isEqual(x.getId(), constants[3])
					&& isNonZero(player.getWorldLocation().createWorldArea(constants[7]).toWorldPointList().contains(WorldPoint.fromLocal(client, x.getTarget())) ? 1 : 0));

			if (isNull(projectile))
			{
				if (isNotNull(player.getInteracting()) && isNonZero(player.getInteracting().getName().contains(strings[constants[7]]) ? 1 : 0))
				{
					return constants[8] != 0;
				}

				icefiend.interact(strings[constants[9]]);
				return constants[7] != 0;
			}
			else
			{
				System.out.println(WorldPoint.fromLocal(client, projectile.getTarget()));
				System.out.println(player.getWorldLocation());

				Movement.setDestination(findSafeTile());
			}
			return constants[7] != 0;
		}

		if (isPositive(needed))
		{
			int[] kindlingIds = new int[constants[7]];
			kindlingIds[constants[8]] = constants[10];
			int hasQty = Inventory.getCount(constants[7] != 0, kindlingIds);

			if (!isLessThan(hasQty, needed) || isGreaterOrEqual(hasQty, constants[11]))
			{
				TileObject logs = TileObjects.getNearest(obj -> isNonZero(obj.getName().contains(strings[constants[34]]) ? 1 : 0)
						&& isNonZero(obj.hasAction(new String[]
						{
								strings[constants[35]]
						}) ? 1 : 0));

				if (isNull(logs))
				{
					return constants[8] != 0;
				}

				if (isZero(player.isMoving() ? 1 : 0)
						&& !isNonZero(player.isAnimating() ? 1 : 0))
				{
					logs.interact(strings[constants[12]]);
					return constants[7] != 0;
				}

				return constants[8] != 0;
			}
			else
			{
				if (isNonZero(Inventory.isFull() ? 1 : 0))
				{
					int[] kindling = new int[constants[7]];
					kindling[constants[8]] = constants[10];
					if (isZero(Inventory.contains(kindling) ? 1 : 0))
					{
						plugin.makeInventorySpace();
						return constants[7] != 0;
					}
				}

				TileObject kindle = TileObjects.getNearest(obj -> isNonZero(obj.getName().contains(strings[constants[32]]) ? 1 : 0)
						&& isNonZero(obj.hasAction(new String[]
						{
								strings[constants[33]]
						}) ? 1 : 0));

				if (isNull(kindle))
				{
					return constants[8] != 0;
				}

				if (isNonZero(player.isMoving() ? 1 : 0) || isNonZero(player.isAnimating() ? 1 : 0))
				{
					return constants[8] != 0;
				}

				kindle.interact(strings[constants[13]]);
				return constants[7] != 0;
			}
		}

		return constants[7] != 0;
	}

	private WorldPoint findSafeTile()
	{
		System.out.println(strings[constants[15]]);

		NPC demon = NPCs.getNearest(strings[constants[16]]);
		List<WorldPoint> innerTiles = new WorldArea(demon.getWorldLocation().dx(constants[17]).dy(constants[17]), constants[15], constants[15]).toWorldPointList();
		List<WorldPoint> candidateTiles = new WorldArea(demon.getWorldLocation().dx(constants[18]).dy(constants[18]), constants[19], constants[19]).toWorldPointList();

		// Keep only the outer ring around the NPC
		candidateTiles.removeIf(innerTiles::contains);

		WorldPoint safeTile = candidateTiles.stream()
				.filter(x -> isNonZero(Reachable.isWalkable(x) ? 1 : 0)
						&& isNull(Projectiles.getNearest(p -> isEqual(p.getId(), constants[3])
								&& isNonZero(x.createWorldArea(constants[7]).contains(WorldPoint.fromLocal(client, p.getTarget())) ? 1 : 0))))
				.min(Comparator.comparingInt(x -> x.distanceTo(player)))
				.orElse(null);

		System.out.println("" + safeTile + "" + player.getWorldLocation());
		return safeTile;
	}

	private boolean gatherSupplies()
	{
		if (isZero(Inventory.contains(x -> isNonZero(x.getName().contains(strings[constants[25]]) ? 1 : 0)
				&& isZero(x.getName().contains(strings[constants[26]]) ? 1 : 0) && isNotEqual(x.getId(), constants[27])) ? 1 : 0))
		{
			if (isNonZero(Inventory.isFull() ? 1 : 0))
			{
				plugin.makeInventorySpace();
				return constants[7] != 0;
			}

			TileObject basket = TileObjects.getNearest(obj -> isNonZero(obj.getName().contains(strings[constants[24]]) ? 1 : 0)
					&& isNonZero(obj.hasAction(new String[]
					{
							strings[constants[14]]
					}) ? 1 : 0));

			if (isNull(basket))
			{
				return constants[8] != 0;
			}

			basket.interact(strings[constants[20]]);
			return constants[7] != 0;
		}

		if (isZero(Inventory.contains(new String[]
		{
				strings[constants[21]]
		}) ? 1 : 0))
		{
			if (isNonZero(Inventory.isFull() ? 1 : 0))
			{
				plugin.makeInventorySpace();
				return constants[7] != 0;
			}

			TileObject rack = TileObjects.getNearest(obj -> isNonZero(obj.getName().contains(strings[constants[22]]) ? 1 : 0)
					&& isNonZero(obj.hasAction(new String[]
					{
							strings[constants[23]]
					}) ? 1 : 0));

			if (isNull(rack))
			{
				return constants[8] != 0;
			}

			rack.interact(strings[constants[19]]);
			return constants[7] != 0;
		}

		return constants[8] != 0;
	}

	private boolean handleMovement()
	{
		if (isNonZero(Reachable.isWalkable(currentRoom.nextPoint) ? 1 : 0))
		{
			if (isNotNull(Movement.getDestination()) && isNonZero(Movement.getDestination().equals(targetRoom.exitPoint) ? 1 : 0))
			{
				return constants[8] != 0;
			}

			Movement.setDestination(targetRoom.exitPoint);
			return constants[7] != 0;
		}

		TileObject gate = findTargetObject();

		if (isNull(gate))
		{
			Movement.setDestination(currentRoom.basePoint.dx(constants[14]).dy(constants[14]));
			return constants[7] != 0;
		}

		if (isZero(player.isMoving() ? 1 : 0) && !isNonZero(player.isAnimating() ? 1 : 0))
		{
			gate.interact(strings[constants[6]]);
			return constants[7] != 0;
		}

		return constants[8] != 0;
	}

	private TileObject findTargetObject()
	{
		return TileObjects.getNearest(x -> isNonZero(x.getName().equals(strings[constants[28]]) ? 1 : 0)
				&& isNonZero(x.hasAction(new String[]
				{
						strings[constants[29]]
				}) ? 1 : 0) && isNonZero(currentRoom.containsLocatable(x) ? 1 : 0));
	}

	private static boolean isGreaterOrEqual(final int a, final int b)
	{
		return a >= b;
	}

	private static boolean isNull(final Object object)
	{
		return object == null;
	}

	private static boolean isNonZero(final int value)
	{
		return value != 0;
	}

	private static boolean isEqual(final int a, final int b)
	{
		return a == b;
	}

	private static boolean isLessThan(final int a, final int b)
	{
		return a < b;
	}

	private static boolean isNotEqual(final int a, final int b)
	{
		return a != b;
	}

	private static boolean isNotNull(final Object object)
	{
		return object != null;
	}

	private static boolean isZero(final int value)
	{
		return value == 0;
	}

	private static boolean isPositive(int value)
	{
		return value > 0;
	}

	private static boolean isSame(Object a, Object b)
	{
		return a == b;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return Loadouts.createSetup(Loadouts.getGearFor(RoomType.ICE_DEMON));
	}

	// Numeric constant table used throughout the class
	private static void initConstants()
	{
		constants = new int[38];
		constants[0] = -1;
		constants[1] = 29742;
		constants[2] = 7603;
		constants[3] = 1324;
		constants[4] = 54;
		constants[5] = 100;
		constants[6] = 5;
		constants[7] = 1;
		constants[8] = 0;
		constants[9] = 2;
		constants[10] = 20799;
		constants[11] = 26;
		constants[12] = 3;
		constants[13] = 4;
		constants[14] = 14;
		constants[15] = 6;
		constants[16] = 7;
		constants[17] = -2;
		constants[18] = -4;
		constants[19] = 10;
		constants[20] = 8;
		constants[21] = 9;
		constants[22] = 11;
		constants[23] = 12;
		constants[24] = 13;
		constants[25] = 15;
		constants[26] = 16;
		constants[27] = 28810;
		constants[28] = 17;
		constants[29] = 18;
		constants[30] = 19;
		constants[31] = 20;
		constants[32] = 21;
		constants[33] = 22;
		constants[34] = 23;
		constants[35] = 24;
		constants[36] = 25;
		constants[37] = 27;
	}

	private static String decryptCipher(String cipherText, String key)
	{
		try
		{
			String algorithm = "";

			MessageDigest digest = MessageDigest.getInstance("");
			byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));

			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algorithm);
			Cipher cipher = Cipher.getInstance(algorithm);

			cipher.init(Cipher.DECRYPT_MODE, keySpec);

			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static void initStrings()
	{
		strings = new String[constants[37]];
		strings[constants[8]] = decryptCipher("", "");
		strings[constants[7]] = decryptCipher("", "");
		strings[constants[9]] = decryptDes("", "");
		strings[constants[12]] = decodeString("", "");
		strings[constants[13]] = decodeString("", "");
		strings[constants[6]] = decryptDes("", "");
		strings[constants[15]] = decryptDes("", "");
		strings[constants[16]] = decryptDes("", "");
		strings[constants[20]] = decodeString("", "");
		strings[constants[21]] = decodeString("", "");
		strings[constants[19]] = decodeString("", "");
		strings[constants[22]] = decryptDes("", "");
		strings[constants[23]] = decryptDes("", "");
		strings[constants[24]] = decryptCipher("", "");
		strings[constants[14]] = decryptDes("", "");
		strings[constants[25]] = decryptCipher("", "");
		strings[constants[26]] = decodeString("", "");
		strings[constants[28]] = decryptCipher("", "");
		strings[constants[29]] = decryptCipher("", "");
		strings[constants[30]] = decryptDes("", "");
		strings[constants[31]] = decryptDes("", "");
		strings[constants[32]] = decryptCipher("", "");
		strings[constants[33]] = decryptCipher("", "");
		strings[constants[34]] = decryptDes("", "");
		strings[constants[35]] = decryptDes("", "");
		strings[constants[36]] = decryptDes("", "");
		strings[constants[11]] = decodeString("", "");
	}

	private static String decryptDes(String cipherText, String key)
	{
		try
		{
			String algorithm = "DES";

			MessageDigest digest = MessageDigest.getInstance("");
			byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));

			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, constants[20]), algorithm);
			Cipher cipher = Cipher.getInstance(algorithm);

			cipher.init(Cipher.DECRYPT_MODE, keySpec);

			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String decodeString(String encoded, String key)
	{
		byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
		encoded = new String(decodedBytes, StandardCharsets.UTF_8);

		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[8];

		char[] encodedChars = encoded.toCharArray();
		int length = encodedChars.length;
		for (int i = constants[8]; isLessThan(i, length); i++)
		{
			char encodedChar = encodedChars[i];
			result.append((char) (encodedChar ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(result);
	}
}
