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
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Muttadiles",
        blocking = true,
        priority = 10000
)
public class MuttadilesTask extends AbstractChamberTask
{
    // Decrypts Base64 text with a key derived from the digest of the given password
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception x) {
            x.printStackTrace();
            return null;
        }
    }

    // DES variant: the digest is cut down to an 8 byte key
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception x) {
            x.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 text and XORs each char with the repeating key
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] encodedChars = encoded.toCharArray();

        int length = encodedChars.length;
        for (int i = 0; i < length; i++) {
            char c = encodedChars[i];
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(decoded);
    }

    private static String[] strings;
    static {
        initStrings();
    }

    private static void initStrings() {
        String[] k = new String[28];
        k[0] = decryptDes("", "");
        k[1] = decrypt("", "");
        k[2] = decryptXor("", "");
        k[3] = decryptDes("", "");
        k[4] = decryptDes("", "");
        k[5] = decrypt("", "");
        k[6] = decryptXor("", "");
        k[7] = decryptXor("", "");
        k[8] = decrypt("", "");
        k[9] = decrypt("", "");
        k[10] = decryptDes("", "");
        k[11] = decrypt("", "");
        k[12] = decryptXor("", "");
        k[13] = decryptDes("", "");
        k[14] = decryptXor("", "");
        k[15] = decrypt("", "");
        k[16] = decrypt("", "");
        k[17] = decrypt("", "");
        k[18] = decryptXor("", "");
        k[19] = decryptDes("", "");
        k[20] = decrypt("", "");
        k[21] = decryptXor("", "");
        k[22] = decryptXor("", "");
        k[23] = decrypt("", "");
        k[24] = decryptDes("", "");
        k[25] = decrypt("", "");
        k[26] = decryptDes("", "");
        k[27] = decrypt("", "");
        strings = k;
    }

    @Override
    public boolean canStart() {

        this.currentArea = this.plugin.getCurrentArea();
        this.roomIndex = this.plugin.getRoomIndex();
        this.targetArea = this.plugin.getTargetArea();
        return this.currentArea.roomType == RoomType.MUTTADILES;
    }

    private boolean moveToNextRoom() {
        if (Reachable.isWalkable(this.currentArea.nextPoint)) {
            if (Movement.getDestination() == null || !Movement.getDestination().equals(this.targetArea.exitPoint)) {
                Movement.setDestination(this.targetArea.exitPoint);
                return true;
            }
            return false;
        }
        TileObject o = this.findTarget();

        if (o == null) {
            return false;
        }

        if (player.isMoving() || player.isAnimating()) {
            return false;
        }

        o.interact(strings[11]);
        return true;
    }

    @Override
    public boolean performRoomAction() {
        if (this.lootItems()) {
            return true;
        }

        Player player = Players.getLocal();

        int currentTick = Static.getClient().getTickCount();

        if (player.distanceTo(this.currentArea.exitPoint) <= 1 && this.interactWithObject()) {
            return true;
        }
        NPC target = NPCs.getNearest(npc -> npc.hasAction(strings[26]) && npc.getName().contains(strings[27]));
        NPC nM = NPCs.getNearest(this.idFirst);
        NPC sM = NPCs.getNearest(this.idThird);
        NPC jN = NPCs.getNearest(this.idSecond);

        if (nM == null && sM == null && jN == null) {
            return this.moveToNextRoom();
        }

        if (!Inventory.contains(item -> item.getName().contains(strings[24]) && !item.getName().contains(strings[25]) && item.getId() != 28810))
        {
            if (Inventory.isFull()) {
                this.plugin.freeInventorySpace();
                return true;
            } else {
                TileObject store = TileObjects.getNearest(i -> i.getName().contains(strings[22])
                    && i.hasAction(strings[23]));
                if (store == null) {
                    return false;
                }
                store.interact(strings[0]);
                return true;
            }
        }

        if (target != null) {
            if ((player.getInteracting() == null
                || player.getInteracting().getName().equals(strings[1]))
                && currentTick - this.plugin.getLastActionTick() > 2) {
                target.interact(strings[2]);
                return true;
            } else if (currentTick - this.plugin.getLastActionTick() > 2) {
                return false;
            }

            if (nM == null) {
                return false;
            } else if (player.getInteracting() != null
                && player.getInteracting().getName().equals(strings[3])) {
                return false;
            }
            else if (nM.getHealthRatio() != -1 && nM.getHealthRatio() < 60) {
                return false;
            }
            else if (nM.getWorldArea().isInMeleeDistance(player.getWorldLocation())) {
                nM.interact(strings[4]);
                return true;
            }
            return false;
        }

        if (nM != null) {
            if (player.getInteracting() != null && player.getInteracting().getName().equals(strings[5])) {
                return false;
            }
            nM.interact(strings[6]);
            return true;
        }

        if (sM == null) {
            return false;
        }

        if (sM.getWorldArea().distanceTo(player.getWorldLocation()) <= 3) {
            // Step to the reachable tile farthest from the NPC, preferring tiles close to the player
            WorldPoint pos = this.getSearchArea(sM).toWorldPointList().stream()
                .filter(x -> Reachable.isWalkable(x) && sM.getWorldArea().distanceTo(x) < 6)
                .max(
                    Comparator
                        .comparingInt((WorldPoint x) -> sM.getWorldArea().distanceTo(x))
                        .thenComparingDouble(x -> (-1 *
                            x.distanceToHypotenuse(player.getWorldLocation()))))
                .orElse(null);

            if (pos != null) {
                System.out.println("" + player.getWorldLocation() + sM.getWorldLocation());
                Movement.setDestination(pos);
                return true;
            }
        }

        if (player.getInteracting() != null
            && player.getInteracting().getName().equals(strings[7])) {
            return false;
        }

        sM.interact(strings[8]);
        return true;
    }

    private boolean interactWithObject() {
        TileObject object = TileObjects.getNearest(o -> o.getName().contains(strings[18])
            && o.hasAction(strings[19]));

        if (object == null) {
            System.out.println(strings[9]);
            return false;
        }

        object.interact(strings[10]);
        return true;
    }

    private TileObject findTarget() {
        return TileObjects.getNearest(t -> t.getName().equals(strings[20])
            && t.hasAction(strings[21]) && this.currentArea.containsLocatable(t));
    }

    private boolean lootItems() {
        if (Inventory.isFull()) {
            return false;
        }

        TileItem item = TileItems.getNearest(i -> i.getName().startsWith(strings[15])
            && this.currentArea.containsLocatable(i) && Reachable.isInteractable(i));
        if (!Inventory.contains(i -> i.getName().startsWith(strings[14]))) {
            item = TileItems.getNearest(i -> i.getName().startsWith(strings[13])
                && this.currentArea.containsLocatable(i) && Reachable.isInteractable(i));
        }

        if (item == null) {
            return false;
        }

        item.interact(strings[12]);

        return true;
    }

    private WorldArea getSearchArea(NPC npc) {
        if (npc == null) {
            return null;
        }

        int size = 5;

        return new WorldArea(
            npc
                .getWorldLocation()
                .dx(-size)
                .dy(-size),
            (size * 2) + npc.getWorldArea().getWidth(),
            (size * 2) + npc.getWorldArea().getWidth());
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        NPCs.getNearest(n -> n.hasAction(strings[16]) && n.getName().contains(strings[17]));

        return Loadouts.createSetup(Loadouts.getGearFor(RoomType.MUTTADILES));
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> result = new ArrayList<>();

        Player player = Players.getLocal();
        NPC mage = NPCs.getNearest(this.idFirst);
        NPC range = NPCs.getNearest(this.idThird);
        NPC melee = NPCs.getNearest(this.idSecond);

        if (range == null && melee == null && mage == null) {
            return null;
        }

        Prayer protectionPrayer = Prayer.PROTECT_FROM_MISSILES;

        if (mage != null && mage.getWorldArea().isInMeleeDistance(player.getWorldLocation())) {
            protectionPrayer = Prayer.PROTECT_FROM_MELEE;
        }
        result.add(protectionPrayer);
        result.addAll(Prayers.getOffensive());

        return result;
    }

    int idFourth = 0;
    private final int idThird;
    private final int idSecond = 7561;
    private final int idFirst;
    private ChambersRoom currentArea;
    private ChambersRoom targetArea;
    private int roomIndex;

    @Inject
    protected MuttadilesTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        this.idFirst = 7562;
        this.idThird = 7563;
        this.roomIndex = -1;
    }
}
