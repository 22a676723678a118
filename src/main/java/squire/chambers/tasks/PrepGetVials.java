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
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Get Vials", priority = 21001, blocking = true)
public class PrepGetVials extends PrepTask {
	private static String[] strings;
	private static int[] numbers;
	
	@Inject
	protected PrepGetVials(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}
	
	@Override
	public boolean execute() {
		if (countEmptyVials() > freeSlots()) {
			// drop excess vials, at most a few per call.
			int dropsLeft = numbers[0];
			List<Item> vials = Inventory.getAll(numbers[3]);
			for (int index = numbers[2]; index < vials.size(); index++) {
				if (dropsLeft <= 0)
					break;
				
				if (index >= freeSlots()) {
					vials.get(index).drop();
					dropsLeft--;
				}
			}
			return true;
		} else if (countAllPrepItems() >= freeSlots()) {
			// nothing left to fetch
			return numbers[2] != 0;
		} else if (countEmptyVials() > 0) {
			// we have a vial
			TileObject urn = TileObjects.getNearest(t -> t.getName().contains(strings[7]) && t.hasAction(strings[8]));
			if (urn == null) {
				System.out.println(strings[0]);
				return numbers[2] != 0;
			}
			if (player.isAnimating() == false && !player.isMoving()) {
				urn.interact(strings[2]);
				sleep(numbers[4]);
			} else {
				System.out.println(strings[1]);
			}
			return numbers[1] != 0;
		} else {
			// no vials. get!
			TileObject vialStack = TileObjects.getNearest(t -> t.getName().contains(strings[5]) && t.hasAction(strings[6]));
			if (vialStack == null) {
				return numbers[2] != 0;
			}
			if (player.isAnimating() == false && !player.isMoving()) {
				vialStack.interact(strings[4]);
			} else {
				System.out.println(strings[3]);
			}
			return numbers[1] != 0;
		}
	}
	private static String desDecrypt(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(new String()).digest(key.getBytes(StandardCharsets.UTF_8)), numbers[9]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(numbers[4], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String cipherDecrypt(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance(new String()).digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(numbers[4], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initStrings() {
		(PrepGetVials.strings = new String[PrepGetVials.numbers[10]])[PrepGetVials.numbers[2]] = desDecrypt("", "");
		PrepGetVials.strings[PrepGetVials.numbers[1]] = desDecrypt("", "");
		PrepGetVials.strings[PrepGetVials.numbers[4]] = cipherDecrypt("", "");
		PrepGetVials.strings[PrepGetVials.numbers[5]] = desDecrypt("", "");
		PrepGetVials.strings[PrepGetVials.numbers[6]] = cipherDecrypt("", "");
		PrepGetVials.strings[PrepGetVials.numbers[0]] = cipherDecrypt("", "");
		PrepGetVials.strings[PrepGetVials.numbers[7]] = desDecrypt("", "");
		PrepGetVials.strings[PrepGetVials.numbers[8]] = cipherDecrypt("", "");
		PrepGetVials.strings[PrepGetVials.numbers[9]] = decodeXorBase64("", "");
	}
	private static String decodeXorBase64(final String encoded, final String key) {
		final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		int keyIndex = PrepGetVials.numbers[2];
		final char[] keyChars = key.toCharArray();
		final char[] decodedChars = decoded.toCharArray();
		for (int length = decodedChars.length, i = PrepGetVials.numbers[2]; i < length; ++i) {
			sb.append((char)(decodedChars[i] ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
		}
		return String.valueOf(sb);
	}
	private static void initInts() {
		PrepGetVials.numbers = new int[11];
		PrepGetVials.numbers[0] = 5;
		PrepGetVials.numbers[1] = 1;
		PrepGetVials.numbers[2] = 0;
		PrepGetVials.numbers[3] = 20800;
		PrepGetVials.numbers[4] = 2;
		PrepGetVials.numbers[5] = 3;
		PrepGetVials.numbers[6] = 4;
		PrepGetVials.numbers[7] = 6;
		PrepGetVials.numbers[8] = 7;
		PrepGetVials.numbers[9] = 8;
		PrepGetVials.numbers[10] = 9;
	}
	
	static {
		initInts();
		initStrings();
	}
	
}
