package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(
	name     = "Hopping to different world",
	priority = Integer.MAX_VALUE - 99,
	blocking = true,
	register = true
)
public class WorldHopTask extends OutsideRaidTask
{
	private World lastWorld;

	private static String[] stringConstants;
	private static int[] intConstants;

	static
	{
		initIntConstants();
		initStringConstants();
	}

	private static String decryptDes(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), WorldHopTask.intConstants[10]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(WorldHopTask.intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean execute()
	{
		if (isZero(this.config.enableHopping() ? 1 : 0))
		{
			return WorldHopTask.intConstants[0] != 0;
		}
		if (isNotSame(Game.getState(), GameState.LOGGED_IN))
		{
			return WorldHopTask.intConstants[0] != 0;
		}
		Log.info(WorldHopTask.stringConstants[WorldHopTask.intConstants[0]]);
		final World currentWorld = Worlds.getCurrentWorld();
		if (isNull(currentWorld))
		{
			Log.info(WorldHopTask.stringConstants[WorldHopTask.intConstants[1]]);
			return WorldHopTask.intConstants[1] != 0;
		}
		if (isNonNull(this.lastWorld) && isNotEqual(currentWorld.getId(), this.lastWorld.getId()))
		{
			Log.info(WorldHopTask.stringConstants[WorldHopTask.intConstants[2]]);
			return WorldHopTask.intConstants[0] != 0;
		}
		final World targetWorld = this.pickWorld(currentWorld);
		if (isNull(targetWorld))
		{
			Log.info(WorldHopTask.stringConstants[WorldHopTask.intConstants[3]]);
			return WorldHopTask.intConstants[1] != 0;
		}
		if (isZero(Worlds.isHopperOpen() ? 1 : 0))
		{
			Log.info(WorldHopTask.stringConstants[WorldHopTask.intConstants[4]]);
			Worlds.openHopper();
			return WorldHopTask.intConstants[1] != 0;
		}
		this.lastWorld = currentWorld;
		this.sleep(WorldHopTask.intConstants[5]);
		Worlds.hopTo(targetWorld);
		Log.info(WorldHopTask.stringConstants[WorldHopTask.intConstants[6]]);
		return WorldHopTask.intConstants[1] != 0;
	}

	private World pickWorld(final World currentWorld)
	{
		final String worldsHopping = this.config.worldsHopping();
		if (isZero(worldsHopping.isEmpty() ? 1 : 0))
		{
			final String[] listedIds = worldsHopping.split(WorldHopTask.stringConstants[WorldHopTask.intConstants[7]]);
			return Worlds.getRandom(candidate -> (isNotEqual(candidate.getId(), currentWorld.getId()) && isNonZero(Stream.of(listedIds).anyMatch(listedId -> String.valueOf(candidate.getId()).equals(listedId)) ? 1 : 0) ? WorldHopTask.intConstants[1] : WorldHopTask.intConstants[0]) != 0);
		}
		World picked = Worlds.getRandom(candidate -> (isNotEqual(candidate.getId(), currentWorld.getId()) && isNonZero(candidate.isNormal() ? 1 : 0) && isNonZero(candidate.isMembers() ? 1 : 0) && isNonZero(Objects.equals(candidate.getLocation(), currentWorld.getLocation()) ? 1 : 0) && isLessThan(candidate.getPlayerCount(), WorldHopTask.intConstants[8]) ? WorldHopTask.intConstants[1] : WorldHopTask.intConstants[0]) != 0);
		if (isNull(picked))
		{
			picked = Worlds.getRandom(candidate -> (isNotEqual(candidate.getId(), currentWorld.getId()) && isNonZero(candidate.isNormal() ? 1 : 0) && isNonZero(candidate.isMembers() ? 1 : 0) && isNonZero(Objects.equals(candidate.getLocation(), currentWorld.getLocation()) ? 1 : 0) ? WorldHopTask.intConstants[1] : WorldHopTask.intConstants[0]) != 0);
			if (isNull(picked))
			{
				picked = Worlds.getRandom(candidate -> (isNotEqual(candidate.getId(), currentWorld.getId()) && isNonZero(candidate.isNormal() ? 1 : 0) ? WorldHopTask.intConstants[1] : WorldHopTask.intConstants[0]) != 0);
			}
		}
		return picked;
	}

	@Inject
	public WorldHopTask(final SquireChambersPlugin plugin, final SquireChambersConfig config)
	{
		this.plugin = plugin;
		this.config = config;
	}

	private static void initIntConstants()
	{
		intConstants = new int[11];
		intConstants[0] = (1 + 210 - 108 + 127 ^ 39 + 58 - 36 + 112) & (0x49 ^ 0x4E ^ (0x62 ^ 0x2E) ^ -" ".length());
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = 120 + 133 - 163 + 77 ^ 37 + 34 - -21 + 71;
		intConstants[5] = 0x72 ^ 0x5A;
		intConstants[6] = 0xA0 ^ 0xB7 ^ (0x88 ^ 0x9A);
		intConstants[7] = 0x1C ^ 0x1A;
		intConstants[8] = ~0x19A4 & 0x1BFC;
		intConstants[9] = 0xC3 ^ 0xC4;
		intConstants[10] = 0xB6 ^ 0xC0 ^ (0x7C ^ 0x2);
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static String decryptWithDigestKey(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(WorldHopTask.intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	// Base64-decodes encoded, then XORs it with the repeating key.
	private static String decodeXorString(String encoded, final String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = WorldHopTask.intConstants[0];
		for (final char c : encoded.toCharArray())
		{
			sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			++keyIndex;
			"".length();
			if (((0x1 ^ 0x2C) & ~(0x48 ^ 0x65)) != 0x0)
			{
				return null;
			}
		}
		return String.valueOf(sb);
	}

	private static boolean isNotEqual(final int a, final int b)
	{
		return a != b;
	}

	private static void initStringConstants()
	{
		WorldHopTask.stringConstants = new String[WorldHopTask.intConstants[9]];
		WorldHopTask.stringConstants[WorldHopTask.intConstants[0]] = decryptDes("", "");
		WorldHopTask.stringConstants[WorldHopTask.intConstants[1]] = decryptWithDigestKey("", "");
		WorldHopTask.stringConstants[WorldHopTask.intConstants[2]] = decryptWithDigestKey("", "");
		WorldHopTask.stringConstants[WorldHopTask.intConstants[3]] = decryptWithDigestKey("", "");
		WorldHopTask.stringConstants[WorldHopTask.intConstants[4]] = decryptWithDigestKey("", "");
		WorldHopTask.stringConstants[WorldHopTask.intConstants[6]] = decryptDes("", "");
		WorldHopTask.stringConstants[WorldHopTask.intConstants[7]] = decodeXorString("", "");
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	@Subscribe
	private void onGameTick(final GameTick gameTick)
	{
		if (isNonZero(Static.getClient().isInInstancedRegion() ? 1 : 0))
		{
			this.lastWorld = Worlds.getCurrentWorld();
		}
	}

	private static boolean isLessThan(final int a, final int b)
	{
		return a < b;
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	private static boolean isNonNull(final Object o)
	{
		return o != null;
	}

	private static boolean isNotSame(final Object a, final Object b)
	{
		return a != b;
	}
}
