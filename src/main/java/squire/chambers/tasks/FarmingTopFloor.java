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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Farming (Top Floor)", priority = 10000, blocking = true)
public class FarmingTopFloor extends AbstractChamberTask
{
    private static String[] decodedStrings;
    private ChambersRoom currentRoom;
    private ChambersRoom nextRoom;
    private int roomIndex = -1;

    @Inject
    protected FarmingTopFloor(
        final SquireChambersPlugin plugin,
        final SquireChambersConfig config,
        final Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public List<Prayer> getPrayers()
    {
        final NPC aggro = NPCs.getNearest(decodedStrings[2]);
        if (aggro == null)
        {
            return null;
        }
        if (this.player.distanceTo(aggro) < 5)
        {
            return List.of(Prayer.PROTECT_FROM_MELEE);
        }
        return null;
    }

    @Override
    public boolean performRoomAction()
    {
        if (this.interactNearestObject(this.currentRoom))
        {
            return true;
        }
        if (Reachable.isWalkable(this.currentRoom.nextPoint))
        {
            Movement.setDestination(this.nextRoom.exitPoint);
            System.out.println(decodedStrings[0]);
            return true;
        }
        if (Reachable.isWalkable(this.currentRoom.exitPoint))
        {
            Movement.setDestination(this.currentRoom.nextPoint);
            System.out.println(decodedStrings[1]);
            return true;
        }
        return false;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public boolean canStart()
    {
        if (this.player.getPlane() != 3)
        {
            return false;
        }
        this.currentRoom = ChambersContext.getCurrentRoom();
        this.roomIndex = ChambersContext.getRoomIndex();
        this.nextRoom = ChambersContext.getTargetRoom();
        return this.currentRoom.roomType == RoomType.FARMING;
    }

    private static String decryptBlowfish(final String encoded, final String secret)
    {
        try
        {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String encoded, final String secret)
    {
        try
        {
            // DES uses the first 8 bytes of the digest as key
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(secret.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initStrings()
    {
        decodedStrings = new String[3];
        decodedStrings[0] = decryptBlowfish("", "");
        decodedStrings[1] = decryptDes("", "");
        decodedStrings[2] = decryptBlowfish("", "");
    }

    static
    {
        initStrings();
    }
}
