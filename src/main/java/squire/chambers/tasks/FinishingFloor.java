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
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Finishing floor", priority = 10000, blocking = true)
public class FinishingFloor extends AbstractChamberTask
{
    private static String[] decodedStrings4;
    private ChambersRoom state;

    @Inject
    protected FinishingFloor(
        final SquireChambersPlugin plugin,
        final SquireChambersConfig config,
        final Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean canStart()
    {
        if (RaidState.isPastWaitingPhase())
        {
            this.state = ChambersContext.getCurrentRoom();
            return this.state.roomType == RoomType.END;
        }
        return false;
    }

    protected boolean tryInteractNearest()
    {
        final TileObject nearestObject = TileObjects.getNearest(object -> object.getName().equals(decodedStrings4[3]) && object.hasAction(decodedStrings4[4]) && this.state.containsLocatable(object));
        if (nearestObject == null)
        {
            return false;
        }
        if (Movement.getRunEnergy() > 60)
        {
            return false;
        }
        nearestObject.interact(decodedStrings4[2]);
        return true;
    }

    @Override
    public boolean performRoomAction()
    {
        final TileObject primaryObject = TileObjects.getNearest(object -> object.getName().contains(decodedStrings4[7]) && object.hasAction(decodedStrings4[8]) && this.state.containsLocatable(object));
        if (primaryObject != null && Reachable.isInteractable(primaryObject))
        {
            if (this.tryInteractNearest())
            {
                return true;
            }
            if (!Movement.shouldWalk())
            {
                return true;
            }
            primaryObject.interact(decodedStrings4[0]);
            return true;
        }
        else
        {
            final TileObject fallbackObject = TileObjects.getNearest(object -> object.getName().equals(decodedStrings4[5]) && object.hasAction(decodedStrings4[6]) && this.state.containsLocatable(object));
            if (fallbackObject == null)
            {
                return false;
            }
            fallbackObject.interact(decodedStrings4[1]);
            return true;
        }
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        return null;
    }

    private static String decryptDefault(final String p0, final String p1)
    {
        try
        {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(p1.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(p0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes6(final String p0, final String p1)
    {
        try
        {
            // DES uses the first 8 bytes of the digest as key
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(p1.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(p0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String input, final String s2)
    {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int i = 0;
        final char[] charArray2 = input.toCharArray();
        final int length = charArray2.length;
        int j = 0;
        while (j < length)
        {
            final char c = charArray2[j];
            stringBuilder.append((char) (c ^ charArray[i % charArray.length]));
            ++i;
            ++j;
        }
        return String.valueOf(stringBuilder);
    }

    private static void initStrings6()
    {
        decodedStrings4 = new String[9];
        decodedStrings4[0] = decryptDefault("", "");
        decodedStrings4[1] = decryptDes6("", "");
        decodedStrings4[2] = decryptDes6("", "");
        decodedStrings4[3] = decryptDefault("", "");
        decodedStrings4[4] = decryptDes6("", "");
        decodedStrings4[5] = decodeXor("", "");
        decodedStrings4[6] = decodeXor("", "");
        decodedStrings4[7] = decryptDes6("", "");
        decodedStrings4[8] = decodeXor("", "");
    }

    static
    {
        initStrings6();
    }
}
