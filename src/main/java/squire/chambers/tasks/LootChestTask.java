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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Loot Chest", priority = 50000, blocking = true)
public class LootChestTask extends ChambersTask {

	@Inject
	protected LootChestTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	@Override
	public boolean run()
	{
		if (config.pause())
		{
			return false;
		}

		if (plugin.isBusy())
		{
			return false;
		}

		if (!client.isInInstancedRegion())
		{
			return false;
		}

		localPlayer = Players.getLocal();

		if (localPlayer == null)
		{
			return false;
		}

		return RaidState.getRaidPhase() == GroupStage.GET_OUT && localPlayer.getPlane() == 0 && executeStep();
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();

		Prayer protectionPrayer = state.getActivePrayer();

		if (protectionPrayer == null)
		{
			protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
		}

		List<Prayer> offensive = Prayers.getOffensive();

		prayers.add(protectionPrayer);
		prayers.addAll(offensive);

		return prayers;
	}

	@Override
	public boolean executeStep()
	{
		if (isPromptVisible())
		{
			return interactWidgets();
		}

		if (Prayers.anyActive())
		{
			Prayers.disableAll();
		}

		TileObject object = findNearestObject();

		if (object != null && object.getWorldY() >= localPlayer.getWorldY())
		{
			object.interact(stringConstants[0]);
			return true;
		}

		TileObject nearest = TileObjects.getNearest(obj -> {
			boolean matches = false;
			if (obj.getName().equals(stringConstants[8]))
			{
				if (obj.hasAction(stringConstants[9]))
				{
					matches = true;
				}
			}
			return matches;
		});

		if (nearest == null)
		{
			return false;
		}

		nearest.interact(stringConstants[1]);

		return true;
	}

	private boolean isPromptVisible()
	{
		Widget widget = Widgets.get(539, 1, 11);

		return widget != null && widget.isVisible();
	}

	private boolean interactWidgets()
	{
		Widget firstOption = Widgets.get(539, 5, 0);
		Widget secondOption = Widgets.get(539, 5, 1);
		Widget thirdOption = Widgets.get(539, 5, 2);

		if (firstOption != null && firstOption.hasAction(stringConstants[2]))
		{
			firstOption.interact(stringConstants[3]);
			return true;
		}
		if (thirdOption != null && thirdOption.hasAction(stringConstants[4]))
		{
			thirdOption.interact(stringConstants[5]);
			return true;
		}
		else
		{
			if (secondOption != null && secondOption.hasAction(stringConstants[6]))
			{
				secondOption.interact(stringConstants[7]);
				return true;
			}
		}

		plugin.setFinished(true);

		return false;
	}

	private static String decryptFullKey(String data, String secret) {
		try {
			byte[] keyData = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec key = new SecretKeySpec(keyData, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String data, String secret) {
		try {
			byte[] rawKey = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
			byte[] shortKey = Arrays.copyOf(rawKey, intConstants[10]);
			SecretKeySpec key = new SecretKeySpec(shortKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptXor(String data, String secret) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();
		char[] secretArray = secret.toCharArray();
		int secretIndex = 0;
		for (final char dataByte : data.toCharArray()) {
			output.append((char) (dataByte ^ secretArray[secretIndex++ % secretArray.length]));
		}
		return String.valueOf(output);
	}

	private static int[] intConstants;
	static {
		initIntConstants();
		initStringConstants();
	}

	private static void initIntConstants() {
		intConstants = new int[13];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 539;
		intConstants[3] = 5;
		intConstants[4] = 2;
		intConstants[5] = 3;
		intConstants[6] = 4;
		intConstants[7] = 6;
		intConstants[8] = 7;
		intConstants[9] = 11;
		intConstants[10] = 8;
		intConstants[11] = 9;
		intConstants[12] = 10;
	}

	private static String[] stringConstants;

	// Encoded string table, decoded once at class load.
	private static void initStringConstants() {
		stringConstants = new String[intConstants[12]];
		stringConstants[intConstants[0]] = decryptDes("", "");
		stringConstants[intConstants[1]] = decryptXor("", "");
		stringConstants[intConstants[4]] = decryptDes("", "");
		stringConstants[intConstants[5]] = decryptDes("", "");
		stringConstants[intConstants[6]] = decryptDes("", "");
		stringConstants[intConstants[3]] = decryptFullKey("", "");
		stringConstants[intConstants[7]] = decryptXor("", "");
		stringConstants[intConstants[8]] = decryptFullKey("", "");
		stringConstants[intConstants[10]] = decryptFullKey("", "");
		stringConstants[intConstants[11]] = decryptXor("", "");
	}
}
