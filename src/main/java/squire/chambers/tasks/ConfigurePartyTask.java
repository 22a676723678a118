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

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
    name     = "Configure Party",
    priority = Integer.MAX_VALUE - 102,
    blocking = true
)
public class ConfigurePartyTask extends OutsideRaidTask
{
	private final SquireChambersPlugin plugin2;
	private final SquireChambersConfig config2;

	private static String[] stringConstants;
	private static int[] intConstants;

	static
	{
		initIntConstants();
		initStringConstants();
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static void initIntConstants()
	{
		intConstants = new int[7];
		intConstants[0] = (0xC5 ^ 0x86 ^ (0x78 ^ 0x20)) & (0x18 ^ 0x28 ^ (0x36 ^ 0x1D) ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = 0xE ^ 0xA;
		intConstants[5] = 0xFB ^ 0x99 ^ (0xE9 ^ 0x8E);
		intConstants[6] = 0x20 ^ 0x17 ^ (0x73 ^ 0x4C);
	}

	// Base64-decodes encoded, then XORs it with the repeating key.
	private static String decodeXorString(String encoded, final String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = ConfigurePartyTask.intConstants[0];
		for (final char c : encoded.toCharArray())
		{
			sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			++keyIndex;
			"".length();
			if (((0x10 ^ 0x6 ^ (0x41 ^ 0xF)) & (154 + 48 - -30 + 6 ^ 177 + 22 - 192 + 175 ^ -" ".length())) > 0)
			{
				return null;
			}
		}
		return String.valueOf(sb);
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean isLessThan(final int a, final int b)
	{
		return a < b;
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	private static String decryptWithDigestKey(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(ConfigurePartyTask.intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ConfigurePartyTask.intConstants[6]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ConfigurePartyTask.intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	private static void initStringConstants()
	{
		ConfigurePartyTask.stringConstants = new String[ConfigurePartyTask.intConstants[5]];
		ConfigurePartyTask.stringConstants[ConfigurePartyTask.intConstants[0]] = decryptDes("", "");
		ConfigurePartyTask.stringConstants[ConfigurePartyTask.intConstants[1]] = decodeXorString("", "");
		ConfigurePartyTask.stringConstants[ConfigurePartyTask.intConstants[2]] = decodeXorString("", "");
		ConfigurePartyTask.stringConstants[ConfigurePartyTask.intConstants[3]] = decryptWithDigestKey("", "");
		ConfigurePartyTask.stringConstants[ConfigurePartyTask.intConstants[4]] = decodeXorString("", "");
	}

	@Override
	public boolean execute()
	{
		if (isZero(RaidState.isVarpNotMinusOne() ? 1 : 0))
		{
			return ConfigurePartyTask.intConstants[0] != 0;
		}
		if (isNonZero(Bank.isPinWindowOpen() ? 1 : 0))
		{
			System.out.println(ConfigurePartyTask.stringConstants[ConfigurePartyTask.intConstants[0]]);
			return ConfigurePartyTask.intConstants[1] != 0;
		}
		if (isNonZero(Dialog.canContinue() ? 1 : 0))
		{
			Dialog.continueSpace();
			return ConfigurePartyTask.intConstants[1] != 0;
		}
		if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.hasOption(ConfigurePartyTask.stringConstants[ConfigurePartyTask.intConstants[1]]) ? 1 : 0))
		{
			Game.logout();
			return ConfigurePartyTask.intConstants[1] != 0;
		}
		final TileObject nearest = TileObjects.getNearest(tileObject -> (isNonZero((tileObject.getName().equals(ConfigurePartyTask.stringConstants[ConfigurePartyTask.intConstants[3]])) ? 1 : 0) && isNonZero((tileObject.hasAction(new String[] { ConfigurePartyTask.stringConstants[ConfigurePartyTask.intConstants[4]] }) ? 1 : 0)) ? ConfigurePartyTask.intConstants[1] : ConfigurePartyTask.intConstants[0]) != 0);
		if (isNull(nearest))
		{
			return ConfigurePartyTask.intConstants[0] != 0;
		}
		if (isNonZero(Players.getLocal().isMoving() ? 1 : 0))
		{
			return ConfigurePartyTask.intConstants[0] != 0;
		}
		nearest.interact(ConfigurePartyTask.stringConstants[ConfigurePartyTask.intConstants[2]]);
		return ConfigurePartyTask.intConstants[1] != 0;
	}

	@Inject
	public ConfigurePartyTask(final SquireChambersPlugin plugin, final SquireChambersConfig config)
	{
		this.plugin2 = plugin;
		this.config2 = config;
	}
}
