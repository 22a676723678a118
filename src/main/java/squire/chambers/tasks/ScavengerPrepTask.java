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
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Scavangers (Prep)",
        priority = 10_000,
        blocking = true
)
public class ScavengerPrepTask extends AbstractChamberTask
{
    private ChambersRoom room;
    private ChambersRoom nextRoom;
    private int roomIndex = -1;

    private static final String NEXT_POINT_MESSAGE = xorDecode("", "");
    private static final String ITEM_ACTION = desDecode("", "");
    private static final String TARGET_NAME = desDecode("", "");
    private static final String ROOM_CENTER_MESSAGE = desDecode("", "");
    private static final String INTERACTING_NAME = cipherDecode("", "");
    private static final String TARGET_ACTION = xorDecode("", "");
    private static final String TARGET_MESSAGE = cipherDecode("", "");
    private static final String PRAYER_NPC_NAME = cipherDecode("", "");

    private static String xorDecode(String encoded, String key){
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        for (int i = 0, keyIndex = 0x0; i < encoded.toCharArray().length; i++) {
            char c = encoded.toCharArray()[i];
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    private static String desDecode(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String cipherDecode(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    protected ScavengerPrepTask(final SquireChambersPlugin squireChambersPlugin,
                                final SquireChambersConfig squireChambersConfig,
                                final Client client) {
        super(squireChambersPlugin, squireChambersConfig, client);
    }

    @Override
    public boolean canStart() {
        if (player.getPlane() != 2) return false;
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return room.roomType == RoomType.SCAVENGERS;
    }

    @Override
    public boolean performRoomAction()
    {
        if (interactNearestObject(room)) {
            return true;
        }

        // enough of both collected item ids: leave the room
        if (Inventory.getCount(true, 20911) >= 16 && Inventory.getCount(true, 20910) >= 4)
        {
            if (Reachable.isWalkable(room.nextPoint)) {
                Movement.setDestination(nextRoom.exitPoint);
                return true;
            }
            else if (Reachable.isWalkable(room.exitPoint))
            {
                Movement.setDestination(room.nextPoint);
                System.out.println(NEXT_POINT_MESSAGE);
                return true;
            }

            return false;
        }

        if (Inventory.isFull()) {
            plugin.makeInventorySpace();
            return true;
        }

        TileItem groundItem = TileItems.getNearest(item -> room.containsLocatable(item)
                && (item.getId() == 20911 || item.getId() == 20910));
        if (groundItem != null)
        {
            if (player.isMoving()) {
                return false;
            }

            groundItem.interact(ITEM_ACTION);
            return true;
        }

        NPC target = NPCs.getNearest(TARGET_NAME);
        if (target == null)
        {
            WorldPoint center = room.area.getCenter();
            if (center.distanceTo(player) < 10) {
                return false;
            }

            System.out.println(ROOM_CENTER_MESSAGE);
            Movement.setDestination(center);
            return true;
        }

        if (player.getInteracting() != null && player.getInteracting().getName().contains(INTERACTING_NAME)) {
            return false;
        }

        target.interact(TARGET_ACTION);
        System.out.println(TARGET_MESSAGE);
        return true;
    }

    @Override
    public List<Prayer> getPrayers() {
        NPC npc = NPCs.getNearest(PRAYER_NPC_NAME);
        if (npc == null)
        {
            return null;
        }

        if (player.distanceTo(npc) < 5)
        {
            return List.of(Prayer.PROTECT_FROM_MELEE);
        }

        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return Loadouts.getSetup();
    }
}
