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
    private static String[] decodedStrings;
    private ChambersRoom currentRoom;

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
            this.currentRoom = ChambersContext.getCurrentRoom();
            return this.currentRoom.roomType == RoomType.END;
        }
        return false;
    }

    protected boolean tryInteractNearest()
    {
        final TileObject nearestObject = TileObjects.getNearest(object -> object.getName().equals(decodedStrings[3]) && object.hasAction(decodedStrings[4]) && this.currentRoom.containsLocatable(object));
        if (nearestObject == null)
        {
            return false;
        }
        if (Movement.getRunEnergy() > 60)
        {
            return false;
        }
        nearestObject.interact(decodedStrings[2]);
        return true;
    }

    @Override
    public boolean performRoomAction()
    {
        final TileObject primaryObject = TileObjects.getNearest(object -> object.getName().contains(decodedStrings[7]) && object.hasAction(decodedStrings[8]) && this.currentRoom.containsLocatable(object));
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
            primaryObject.interact(decodedStrings[0]);
            return true;
        }
        else
        {
            final TileObject fallbackObject = TileObjects.getNearest(object -> object.getName().equals(decodedStrings[5]) && object.hasAction(decodedStrings[6]) && this.currentRoom.containsLocatable(object));
            if (fallbackObject == null)
            {
                return false;
            }
            fallbackObject.interact(decodedStrings[1]);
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

    private static String decryptDefault(final String encoded, final String key)
    {
        try
        {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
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
            // DES uses the first 8 bytes of the digest as key
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String input, final String key)
    {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        final char[] inputChars = input.toCharArray();
        final int length = inputChars.length;
        int j = 0;
        while (j < length)
        {
            final char c = inputChars[j];
            stringBuilder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++j;
        }
        return String.valueOf(stringBuilder);
    }

    private static void initStrings()
    {
        decodedStrings = new String[9];
        decodedStrings[0] = decryptDefault("", "");
        decodedStrings[1] = decryptDes("", "");
        decodedStrings[2] = decryptDes("", "");
        decodedStrings[3] = decryptDefault("", "");
        decodedStrings[4] = decryptDes("", "");
        decodedStrings[5] = decodeXor("", "");
        decodedStrings[6] = decodeXor("", "");
        decodedStrings[7] = decryptDes("", "");
        decodedStrings[8] = decodeXor("", "");
    }

    static
    {
        initStrings();
    }
}
