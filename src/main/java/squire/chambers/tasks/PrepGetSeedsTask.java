package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
	name = "Prep Get Seeds",
	priority = 21020,
	blocking = true
)
public class PrepGetSeedsTask extends PrepTask {
	static {
		initConstants();
		initStrings();
	}
	
	ChambersRoom lastTarget;
	private static String[] strings;
	ChambersRoom previousTarget;
	
	private static boolean isNull(Object object) {
		return object == null;
	}
	
	private static boolean isLessThan(int a, int b) {
		return a < b;
	}
	
	// Last room in the context's room list
	private ChambersRoom lastEntry() {
		List<ChambersRoom> rooms = plugin.getRooms();
		return rooms.get(rooms.size() - intConstants[1]);
	}
	
	@Override
	public boolean canStart() {
		if (isNotEqual(player.getPlane(), 2)) return intConstants[0] != 0;
		if (isZero(Inventory.contains(intConstants[4]) ? 1 : 0)) return intConstants[0] != 0;
		currentRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();
		previousTarget = secondLastEntry();
		lastTarget = lastEntry();
		boolean result;
		if (isNotSame(currentRoom.roomType, RoomType.FARMING) && !isSame(currentRoom.roomType, RoomType.END)) {
			result = intConstants[0] != 0;
		} else {
			result = intConstants[1] != 0;
		}
		return result;
	}
	
	private static int[] intConstants;
	
	@Override
	public boolean execute() {
		boolean check = isSame(RaidState.getRaidPhase(), GroupStage.REACHED_BOTTOM);
		if (check) {
			return intConstants[0] != 0;
		} else {
			check = isGreaterThan(Inventory.getCount(intConstants[1] != 0, intConstants[2]), intConstants[3]);
			if (check) {
				if (isSame(currentRoom.roomType, RoomType.FARMING)) {
					check = isNonZero(Inventory.contains(intConstants[4]) ? 1 : 0);
					if (check) {
						Inventory.dropAll(intConstants[4]);
					}
					return intConstants[0] != 0;
				} else {
					check = isNonZero(Reachable.isWalkable(previousTarget.nextPoint) ? 1 : 0);
					if (check) {
						Movement.setDestination(previousTarget.basePoint.dx(intConstants[5]).dy(intConstants[5]));
						return intConstants[1] != 0;
					} else {
						TileObject target = findTargetObject();
						if (isNull(target)) {
							Movement.setDestination(lastTarget.exitPoint);
							return intConstants[1] != 0;
						} else if (isZero(player.isMoving() ? 1 : 0) && !isNonZero(player.isAnimating() ? 1 : 0)) {
							target.interact(strings[intConstants[0]]);
							return intConstants[1] != 0;
						} else {
							return intConstants[1] != 0;
						}
					}
				}
			} else {
				if (isSame(currentRoom.roomType, RoomType.FARMING)) {
					Movement.setDestination(nextRoom.exitPoint);
					return intConstants[1] != 0;
				} else {
					TileObject target = TileObjects.getNearest(object -> {
						boolean matches = isNonZero(object.getName().contains(strings[intConstants[3]]) ? 1 : 0);
						if (matches) {
							String[] actions = new String[intConstants[1]];
							actions[intConstants[0]] = strings[intConstants[9]];
							matches = isNonZero(object.hasAction(actions) ? 1 : 0);
							if (matches) {
								return intConstants[1] != 0;
							} else {
								return intConstants[0] != 0;
							}
						} else {
							return intConstants[0] != 0;
						}
					});
					if (isNonNull(target) && !isZero(Reachable.isInteractable(target) ? 1 : 0)) {
						if (isZero(player.isMoving() ? 1 : 0) && !isNonZero(player.isAnimating() ? 1 : 0)) {
							target.interact(strings[intConstants[6]]);
							return intConstants[1] != 0;
						} else {
							return intConstants[1] != 0;
						}
					} else {
						target = findTargetObject();
						if (isNull(target)) {
							Movement.setDestination(lastTarget.exitPoint);
							return intConstants[1] != 0;
						} else if (isZero(player.isMoving() ? 1 : 0) && !isNonZero(player.isAnimating() ? 1 : 0)) {
							target.interact(strings[intConstants[1]]);
							return intConstants[1] != 0;
						} else {
							return intConstants[1] != 0;
						}
					}
				}
			}
		}
	}
	
	private static boolean isZero(int value) {
		return value == 0;
	}
	
	private static boolean isSame(Object a, Object b) {
		return a == b;
	}
	
	private static boolean isNonZero(int value) {
		return value != 0;
	}
	
	private static void initConstants() {
		intConstants = new int[11];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 20909;
		intConstants[3] = 5;
		intConstants[4] = 5341;
		intConstants[5] = 15;
		intConstants[6] = 2;
		intConstants[7] = 3;
		intConstants[8] = 4;
		intConstants[9] = 6;
		intConstants[10] = 7;
	}
	
	private static String decryptAes(String encoded, String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			
			byte[] digested = digest.digest(key.getBytes(StandardCharsets.UTF_8));
			
			SecretKeySpec spec = new SecretKeySpec(digested, "");
			
			Cipher cipher = Cipher.getInstance("");
			
			cipher.init(intConstants[6], spec);
			
			byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static void initStrings() {
		strings = new String[intConstants[10]];
		strings[intConstants[0]] = decryptXor("", "");
		strings[intConstants[1]] = decryptXor("", "");
		strings[intConstants[6]] = decryptAes("", "");
		strings[intConstants[7]] = decryptAes("", "");
		strings[intConstants[8]] = decryptAes("", "");
		strings[intConstants[3]] = decryptXor("", "");
		strings[intConstants[9]] = decryptAes("", "");
	}
	
	private static boolean isNotEqual(int a, int b) {
		return a != b;
	}
	
	private TileObject findTargetObject() {
		return TileObjects.getNearest(object -> {
			boolean matches = isNonZero(object.getName().equals(strings[intConstants[7]]) ? 1 : 0);
			if (matches) {
				String[] actions = new String[intConstants[1]];
				actions[intConstants[0]] = strings[intConstants[8]];
				matches = isNonZero(object.hasAction(actions) ? 1 : 0);
				if (matches) {
					matches = isNonZero(currentRoom.containsLocatable(object) ? 1 : 0);
					if (matches) {
						return intConstants[1] != 0;
					} else {
						return intConstants[0] != 0;
					}
				} else {
					return intConstants[0] != 0;
				}
			} else {
				return intConstants[0] != 0;
			}
		});
	}
	
	// Second-to-last room in the context's room list
	private ChambersRoom secondLastEntry() {
		List<ChambersRoom> rooms = plugin.getRooms();
		return rooms.get(rooms.size() - intConstants[6]);
	}
	
	@Inject
	protected PrepGetSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}
	
	private static boolean isNotSame(Object a, Object b) {
		return a != b;
	}
	
	private static boolean isGreaterThan(int a, int b) {
		return a > b;
	}
	
	private static boolean isNonNull(Object object) {
		return object != null;
	}
	
	// Base64-decodes the input and XORs it with the repeating key
	private static String decryptXor(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyCharArray = key.toCharArray();
		int keyIndex = intConstants[0];
		char[] chars = input.toCharArray();
		int length = chars.length;
		int index = intConstants[0];
		while (isLessThan(index, length)) {
			char aChar = chars[index];
			sb.append((char) (aChar ^ keyCharArray[keyIndex % keyCharArray.length]));
			index += 1;
			keyIndex++;
		}
		return String.valueOf(sb);
	}
}
