package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Guardians", priority = 10000, blocking = true)
public class GuardiansTask extends AbstractChamberTask {

	private ChambersRoom currentRoom;
	private ChambersRoom nextRoom;

	int idleTicks;
	int lastAttackTick;
	private int roomIndex = -1;

	@Inject
	protected GuardiansTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);

		idleTicks = 0;
		lastAttackTick = 0;
	}

	@Override
	public boolean canStart() {
		currentRoom = ChambersContext.getCurrentRoom();
		roomIndex = ChambersContext.getRoomIndex();
		nextRoom = ChambersContext.getNextRoom();

		return currentRoom.roomType == RoomType.GUARDIANS;
	}

	@Override
	public boolean performRoomAction() {
		NPC target = NPCs.getNearest(npc -> npc.getName().contains(decodedStrings[intConstants[14]])
			&& npc.hasAction(decodedStrings[intConstants[15]]));

		if (target == null) {
			return handleSafeTile();
		}

		if (Combat.getAttackStyle() != Combat.AttackStyle.THIRD && getEquipmentSetup().isFullyEquipped()) {
			Combat.setAttackStyle(Combat.AttackStyle.THIRD);
			return true;
		}

		final int currentTick = client.getTickCount();
		final WorldPoint bestTile = getBestMeleeTile();
		if (player.distanceTo(bestTile) <= 1) {
			idleTicks++;
			if (idleTicks == 2) {
				Movement.setDestination(player.getWorldLocation().createWorldArea(1).toWorldPointList().stream()
					.filter(Reachable::isWalkable)
					.min(Comparator
						.comparingDouble(
							worldPoint -> target.getWorldArea().distanceTo((WorldPoint) worldPoint))
						.thenComparingDouble(
							worldPoint -> ((WorldPoint) worldPoint).distanceTo2DHypotenuse(player.getWorldLocation())))
					.orElse(null));
				return true;
			} else if (idleTicks > 2) {
				if (currentTick - lastAttackTick > 4) {
					lastAttackTick = currentTick;
					target.interact(decodedStrings[intConstants[1]]);
				}

				return true;
			}

			return true;
		} else {
			idleTicks = 0;
		}

		if (target.getWorldArea().isInMeleeDistance(player.getWorldLocation())) {
			Movement.setDestination(bestTile);
			return true;
		} else if (player.getWorldLocation().equals(bestTile)) {
			return true;
		}

		Movement.setDestination(bestTile);
		return true;
	}

	@Override
	public List<Prayer> getPrayers() {
		NPC nearest = NPCs.getNearest(npc -> npc.getName().contains(decodedStrings[intConstants[8]])
			&& npc.hasAction(decodedStrings[intConstants[7]]));
		if (nearest == null) {
			return null;
		}

		if (nearest.getWorldLocation().distanceTo(player) > 5) {
			return null;
		}

		return Prayers.getOffensive();
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return Loadouts.createSetup(Loadouts.getGearFor(RoomType.GUARDIANS));
	}

	private boolean handleSafeTile() {
		if (!Reachable.isWalkable(currentRoom.nextPoint)) {
			TileObject stairs = findNearestObject();
			if (stairs == null) {
				Movement.setDestination(currentRoom.basePoint.dx(16).dy(16));
				return true;
			} else if (!player.isMoving() && !player.isAnimating()) {
				stairs.interact(decodedStrings[intConstants[3]]);
				return true;
			}

			return false;
		} else if (Movement.getDestination() == null || !Movement.getDestination().equals(nextRoom.exitPoint)) {
			Movement.setDestination(nextRoom.exitPoint);
			return true;
		}

		return false;
	}

	private TileObject findNearestObject() {
		return TileObjects.getNearest(object -> object.getName().equals(decodedStrings[intConstants[6]])
			&& object.hasAction(decodedStrings[intConstants[4]]) && currentRoom.containsLocatable(object));
	}

	private WorldArea getGuardianArea() {
		List<NPC> guardians = NPCs.getAll(npc -> npc.getName().contains(decodedStrings[intConstants[12]])
			&& npc.hasAction(decodedStrings[intConstants[13]]));

		if (guardians.size() == 0) {
			return null;
		} else if (guardians.size() == 2) {
			WorldPoint firstTile = guardians.get(0).getWorldLocation();
			WorldPoint secondTile = guardians.get(1).getWorldLocation();

			System.out.println(decodedStrings[intConstants[2]]);

			if (firstTile.getWorldX() >= secondTile.getWorldX() && firstTile.getWorldY() >= secondTile.getWorldY()) {
				return new WorldArea(secondTile.dx(-2).dy(-2), firstTile.dx(3).dy(3));
			} else {
				return new WorldArea(firstTile.dx(-2).dy(-2), secondTile.dx(3).dy(3));
			}
		}

		return new WorldArea(guardians.get(0).getWorldLocation().dx(-2).dy(-2), 6, 6);
	}

	private WorldPoint getBestMeleeTile() {
		NPC guardian = NPCs.getNearest(npc -> npc.getName().contains(decodedStrings[intConstants[10]])
			&& npc.hasAction(decodedStrings[intConstants[11]]));

		return getGuardianArea().getMeleeTiles(client).stream().filter(Reachable::isWalkable)
			.min(Comparator.comparingDouble(point -> point
			.distanceToHypotenuse(guardian.getWorldLocation()))).orElse(null);
	}

	private static String decryptCipher(String encrypted, String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");

			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			byte[] decodedBase64 = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBase64);

			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static String decryptDes(String encrypted, String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] keyBytes = Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), 8);
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			byte[] decodedBase64 = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBase64);

			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static String decryptXor(String encrypted, String key) {
		encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)),
			StandardCharsets.UTF_8);

		StringBuilder output = new StringBuilder();

		char[] decodedBase64 = key.toCharArray();
		int counter = 0;
		for (char character : encrypted.toCharArray()) {
			output.append((char) (character ^ decodedBase64[counter++ % decodedBase64.length]));
		}

		return String.valueOf(output);
	}

	private static int[] intConstants;

	private static String[] decodedStrings;

	private static void initIntConstants() {
		intConstants = new int[17];
		intConstants[0] = -" ".length();
		intConstants[1] = (0x4b ^ 0x60 ^ (0xc2 ^ 0xac)) & (113 + 134 - 95 + 81 ^ 120 + 4 - 98 + 146
			^ -" ".length());
		intConstants[2] = " ".length();
		intConstants[3] = "  ".length();
		intConstants[4] = 78 + 138 - 96 + 57 ^ 96 + 49 - 23 + 59;
		intConstants[5] = -"  ".length();
		intConstants[6] = "   ".length();
		intConstants[7] = 0x94 ^ 0xb6 ^ (0xb3 ^ 0x97);
		intConstants[8] = 0x49 ^ 0x4c;
		intConstants[9] = 0x5f ^ 0x4f;
		intConstants[10] = 7 ^ 0x32 ^ (0x65 ^ 0x57);
		intConstants[11] = 0x54 ^ 0x5c ^ (0xa0 ^ 0x91) & ~(0x25 ^ 0x14);
		intConstants[12] = 7 ^ 0x2d ^ (0xe ^ 0x2d);
		intConstants[13] = 0x1a ^ 0x10;
		intConstants[14] = 0x99 ^ 0x92;
		intConstants[15] = 120 + 18 - -5 + 25 ^ 17 + 6 - -75 + 66;
		intConstants[16] = 0x12 ^ 0x1f;
	}

	private static void initStrings() {
		decodedStrings = new String[intConstants[16]];
		decodedStrings[intConstants[1]] = decryptCipher("", "");
		decodedStrings[intConstants[2]] = decryptCipher("", "");
		decodedStrings[intConstants[3]] = decryptCipher("", "");
		decodedStrings[intConstants[6]] = decryptDes("", "");
		decodedStrings[intConstants[4]] = decryptXor("", "");
		decodedStrings[intConstants[8]] = decryptXor("", "");
		decodedStrings[intConstants[7]] = decryptCipher("", "");
		decodedStrings[intConstants[10]] = decryptCipher("", "");
		decodedStrings[intConstants[11]] = decryptXor("", "");
		decodedStrings[intConstants[12]] = decryptDes("", "");
		decodedStrings[intConstants[13]] = decryptXor("", "");
		decodedStrings[intConstants[14]] = decryptXor("", "");
		decodedStrings[intConstants[15]] = decryptXor("", "");
	}

	private static boolean isNonZero(int z) {
		return z != 0;
	}

	private static boolean notIdentical(Object a, Object b) {
		return a != b;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static boolean identical(Object a, Object b) {
		return a == b;
	}

	private static boolean equalsInt(int a, int b) {
		return a == b;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean lessOrEqual(int a, int b) {
		return a <= b;
	}

	private static boolean greaterThan(int a, int b) {
		return a > b;
	}

	private static boolean greaterOrEqual(int a, int b) {
		return a >= b;
	}

	private static boolean lessThan(int a, int b) {
		return a < b;
	}

	private static boolean isZero(int z) {
		return z == 0;
	}

	static {
		GuardiansTask.initIntConstants();
		GuardiansTask.initStrings();
	}
}
