package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public class ShamanState
{
    public static final int STATE_NONE = 0;
    public static final int STATE_FIGHTING = 1;
    public static final int STATE_SHAMAN_NEARBY = 2;
    public static final int STATE_BEFORE_ATTACK = 3;
    public static final int STATE_MOVING_AWAY = 4;

    public static int getShamanState()
    {
        final NPC shaman = NPCs.getNearest(x -> x.getName().contains(strings[2]));
        if (shaman == null)
            return STATE_NONE;

        final NPC darkShaman = NPCs.getNearest(x -> x.getName().contains(strings[0]) && x.hasAction(strings[1]));
        final boolean firstWindupDone = darkShaman != null;
        if (darkShaman != null)
            System.out.print("" + darkShaman.getHealthScale() + darkShaman.getHealthRatio());

        if (firstWindupDone && shaman.isMoving())
            return STATE_SHAMAN_NEARBY;

        if (!firstWindupDone && shaman.isMoving())
            return STATE_MOVING_AWAY;

        if (firstWindupDone && !shaman.isMoving())
            return STATE_BEFORE_ATTACK;

        if (!firstWindupDone && !shaman.isMoving())
        {
            final TileObject barrier = TileObjects.getNearest(shaman.getWorldArea().getCenter(), 29775);
            if (barrier != null && shaman.getWorldArea().distanceTo(barrier) <= 3)
                return STATE_MOVING_AWAY;

            return STATE_FIGHTING;
        }

        return STATE_NONE;
    }

    private static String[] strings;
    private static int[] constants;

    private static void initConstants()
    {
        constants = new int[7];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 4;
        constants[4] = 3;
        constants[5] = 29775;
        constants[6] = 8;
    }

    private static void initStrings()
    {
        strings = new String[ShamanState.constants[4]];
        ShamanState.strings[ShamanState.constants[0]] = decodeXor("", "");
        ShamanState.strings[ShamanState.constants[1]] = decryptWithKey("", "");
        ShamanState.strings[ShamanState.constants[2]] = decryptWithKey("", "");
    }

    static
    {
        initConstants();
        initStrings();
    }

    private static String decodeXor(String encoded, final String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = ShamanState.constants[0];
        final char[] encodedChars = encoded.toCharArray();
        for (int length = encodedChars.length, i = ShamanState.constants[0]; isLess(i, length); ++i)
        {
            final char c = encodedChars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    private static String decryptWithKey(final String encoded, final String key)
    {
        try
        {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ShamanState.constants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ShamanState.constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isLess(final int a, final int b)
    {
        return a < b;
    }
}
