package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
	name = "Prep Getting Tools",
	priority = 21003,
	blocking = true
)
public class PrepGetToolsTask extends PrepTask {
	private final int countLimit;
	
	private final int startIndex = intConstants[0];
	
	static {
		initConstants();
		initStrings();
	}
	
	private static String decryptAes(String encoded, String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			
			byte[] digested = digest.digest(key.getBytes(StandardCharsets.UTF_8));
			
			SecretKeySpec spec = new SecretKeySpec(digested, "");
			
			Cipher cipher = Cipher.getInstance("");
			
			cipher.init(intConstants[8], spec);
			
			byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Inject
	protected PrepGetToolsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
		this.countLimit = intConstants[1];
	}
	
	private static boolean isNonZero(int value) {
		return value != 0;
	}
	
	@Override
	public boolean execute() {
		boolean check = isGreaterOrEqual(countFirstPotions(), reservedSlots);
		if (check) {
			return intConstants[2] != 0;
		} else {
			check = isNonZero(Inventory.contains(intConstants[4]) ? 1 : 0);
			if (check) {
				check = isNonZero(Inventory.contains(intConstants[5]) ? 1 : 0);
				if (check) {
					return intConstants[2] != 0;
				}
			}
			
			TileObject hopper = TileObjects.getNearest(intConstants[6]);
			check = isNull(hopper);
			if (check) {
				System.out.println(strings[intConstants[2]]);
				Movement.setDestination(currentRoom.basePoint.dx(intConstants[7]).dy(intConstants[7]));
				return intConstants[3] != 0;
			} else {
				check = isZero(Inventory.contains(intConstants[4]) ? 1 : 0);
				if (check) {
					System.out.println(strings[intConstants[3]]);
					hopper.interact(strings[intConstants[8]]);
					return intConstants[3] != 0;
				} else {
					check = isZero(Inventory.contains(intConstants[9]) ? 1 : 0);
					if (check) {
						System.out.println(strings[intConstants[10]]);
						hopper.interact(strings[intConstants[11]]);
						return intConstants[3] != 0;
					} else {
						System.out.println(strings[intConstants[12]]);
						hopper.interact(strings[intConstants[13]]);
						return intConstants[3] != 0;
					}
				}
			}
		}
	}
	
	private static void initConstants() {
		intConstants = new int[16];
		intConstants[0] = 29742;
		intConstants[1] = 7603;
		intConstants[2] = 0;
		intConstants[3] = "\u0001".length();
		intConstants[4] = 5343;
		intConstants[5] = 952;
		intConstants[6] = 29771;
		intConstants[7] = 15;
		intConstants[8] = 2;
		intConstants[9] = 20909;
		intConstants[10] = 3;
		intConstants[11] = 4;
		intConstants[12] = 5;
		intConstants[13] = 6;
		intConstants[14] = 7;
		intConstants[15] = 8;
	}
	
	// Base64-decodes the input and XORs it with the repeating key
	private static String decryptXor(String input, String key) {
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyCharArray = key.toCharArray();
		int keyIndex = intConstants[2];
		char[] chars = input.toCharArray();
		int length = chars.length;
		int index = intConstants[2];
		while (isLessThan(index, length)) {
			char aChar = chars[index];
			sb.append((char) (aChar ^ keyCharArray[keyIndex % keyCharArray.length]));
			index += 1;
			keyIndex++;
		}
		return String.valueOf(sb);
	}
	
	private static String decryptDes(String encoded, String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			
			byte[] digested = digest.digest(key.getBytes(StandardCharsets.UTF_8));
			
			digested = Arrays.copyOf(digested, intConstants[15]);
			
			SecretKeySpec spec = new SecretKeySpec(digested, "DES");
			
			Cipher cipher = Cipher.getInstance("DES");
			
			cipher.init(intConstants[8], spec);
			
			byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(decodedBytes);
			
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static boolean isZero(int value) {
		return value == 0;
	}
	
	private static boolean isNull(Object object) {
		return object == null;
	}
	
	private static boolean isLessThan(int a, int b) {
		return a < b;
	}
	
	private static void initStrings() {
		strings = new String[intConstants[14]];
		strings[intConstants[2]] = decryptXor("", "");
		strings[intConstants[3]] = decryptXor("", "");
		strings[intConstants[8]] = decryptAes("", "");
		strings[intConstants[10]] = decryptDes("", "");
		strings[intConstants[11]] = decryptAes("", "");
		strings[intConstants[12]] = decryptXor("", "");
		strings[intConstants[13]] = decryptDes("", "");
	}
	
	private static boolean isGreaterOrEqual(int a, int b) {
		return a >= b;
	}
	
	private static String[] strings;
	
	private static int[] intConstants;
}
