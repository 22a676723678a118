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
import net.runelite.api.Item;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(name = "Prep Make Pots", priority = 21001, blocking = true)
public class PrepMakePots extends PrepTask {
	private static String[] strings;
	private static int[] numbers;	

	@Inject
	protected PrepMakePots(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	boolean craftRestoring = PrepMakePots.numbers[0] != 0;

	@Override
	public boolean execute() {
		// wait until enough vials are prepared
		if (countAllPrepItems() < freeSlots()) {
			return PrepMakePots.numbers[0] != 0;
		} else {
			TileObjects.getNearest(herbPatchId);
		}

		// nothing to do without herbs once there is room and enough ingredients
		if (!Inventory.isFull() && countHerbs() > spareSlots() && Inventory.contains(PrepMakePots.numbers[2]) == false)
			return false;

		if (Inventory.contains(PrepMakePots.numbers[3])) {
			// we have crpots!
			int yields = numbers[4];
			for (Item crPot : Inventory.getAll(numbers[3])) {
				if (yields <= 0)
					break;

				yields--;
				crPot.interact(strings[0]);
			}
			return numbers[1] != 0;
		} else if (Production.isOpen()) {
			// production widget is open
			if (countFirstPotions() < reservedSlots) {
				// below the target count
				craftRestoring = numbers[1] != 0;
				Production.chooseOption(strings[1]);
				sleep(numbers[5]);
			} else {
				// target count reached
				craftRestoring = numbers[0] != 0;
				Production.chooseOption(strings[2]);
				sleep(numbers[5]);
			}
			return numbers[1] != 0;
		} else {
			// production widget is closed
			Item vial = Inventory.getFirst(numbers[6]);
			Item herb = Inventory.getFirst(numbers[2]);

			if (herb != null && vial != null) {
				System.out.println("CraftRestore: " + craftRestoring + " | count: " + countFirstPotions());

				if (craftRestoring == false && player.isAnimating() == true)
					return numbers[1] != 0;
				if (craftRestoring != false && player.isAnimating() != false && countFirstPotions() < reservedSlots)
					return numbers[1] != 0;

				herb.useOn(vial);
			} else {
				return numbers[0] != 0;
			}
			return numbers[1] != 0;
		}
	}
	private static void initStrings() {
		(PrepMakePots.strings = new String[PrepMakePots.numbers[7]])[PrepMakePots.numbers[0]] = desDecrypt("", "");
		PrepMakePots.strings[PrepMakePots.numbers[1]] = desDecrypt("", "");
		PrepMakePots.strings[PrepMakePots.numbers[5]] = blowfishDecrypt("", "");
	}
	private static String desDecrypt(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(new String()).digest(key.getBytes(StandardCharsets.UTF_8)), numbers[8]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(numbers[5], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String blowfishDecrypt(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance(new String()).digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(numbers[5], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initInts() {
		PrepMakePots.numbers = new int[9];
		PrepMakePots.numbers[0] = 0;
		PrepMakePots.numbers[1] = 1;
		PrepMakePots.numbers[2] = 20908;
		PrepMakePots.numbers[3] = 20907;
		PrepMakePots.numbers[4] = 5;
		PrepMakePots.numbers[5] = 2;
		PrepMakePots.numbers[6] = 20801;
		PrepMakePots.numbers[7] = 3;
		PrepMakePots.numbers[8] = 8;
	}
	
	static {
		initInts();
		initStrings();
	}
	
}
