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
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Shamans", priority = 10000, blocking = true)
public class ShamansTask extends AbstractChamberTask
{
    private static String[] strings;
    private int roomIndex = -1;
    private ChambersRoom targetRoom;
    private ChambersRoom activeRoom;

    static
    {
        strings = new String[5];
        strings[0] = decryptDes("", "");
        strings[1] = decryptWithKey("", "");
        strings[2] = decryptWithKey("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptDes("", "");
    }

    @Inject
    protected ShamansTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        final NPC shaman = NPCs.getNearest(x -> x.getName().contains(strings[3]) && x.hasAction(strings[4]));
        if (shaman == null)
            return null;

        if (shaman.getWorldLocation().distanceTo(player) > 5)
            return null;

        return Prayers.getOffensive();
    }

    @Override
    public boolean canStart()
    {
        this.activeRoom = plugin.getCurrentRoom();
        this.roomIndex = plugin.getRoomIndex();
        this.targetRoom = plugin.getNextRoom();
        return activeRoom.roomType == RoomType.SHAMANS;
    }

    @Override
    public boolean performRoomAction()
    {
        if (Reachable.isWalkable(activeRoom.nextPoint))
        {
            if (Movement.getDestination() != null
                    && Movement.getDestination().equals(targetRoom.exitPoint))
                return false;

            Movement.setDestination(targetRoom.exitPoint);
            return true;
        }

        final TileObject shamanObject = findShamanObject();
        if (shamanObject == null)
        {
            // No object in sight yet: walk further into the room
            Movement.setDestination(activeRoom.basePoint.dx(16).dy(16));
            return true;
        }

        if (player.isMoving() || player.isAnimating())
            return false;

        shamanObject.interact(strings[0]);

        return true;
    }

    private TileObject findShamanObject()
    {
        return TileObjects.getNearest(object ->
                object.getName().equals(strings[1]) &&
                        object.hasAction(strings[2]) &&
                        activeRoom.containsLocatable(object)
        );
    }

    private static String decryptDes(final String encoded, final String key)
    {
        try
        {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptWithKey(final String encoded, final String key)
    {
        try
        {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
}
