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
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vespula", priority = 10000, blocking = true)
public class VespulaTask extends AbstractChamberTask {
    private static int[] intConstants;
    private static String[] stringConstants;
    private final int varbitId;
    private int roomIndex;
    private ChambersRoom currentRoom;
    private int lastActionTick;
    private ChambersRoom nextRoom;

    static {
        initIntConstants();
        initStringConstants();
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return Loadouts.createSetup(Loadouts.getGearFor(RoomType.VESPULA));
    }

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static boolean isNotNull(final Object object) {
        return object != null;
    }

    private static boolean isNotSame(final Object a, final Object b) {
        return a != b;
    }

    private static boolean isBelow(final int a, final int b) {
        return a < b;
    }

    private static boolean isAtMost(final int a, final int b) {
        return a <= b;
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    private static boolean isSame(final Object a, final Object b) {
        return a == b;
    }

    private static boolean isNull(final Object object) {
        return object == null;
    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }

    public void ensureFourthAttackStyle() {
        if (isNonZero(getEquipmentSetup().isFullyEquipped() ? 1 : 0) && isNotSame(Combat.getAttackStyle(), Combat.AttackStyle.FOURTH) && isNonZero(Equipment.contains(item -> {
            int i;
            if (isZero(item.getName().toLowerCase().contains(VespulaTask.stringConstants[VespulaTask.intConstants[17]]) ? 1 : 0)
                    && !isNonZero(item.getName().toLowerCase().contains(VespulaTask.stringConstants[VespulaTask.intConstants[18]]) ? 1 : 0)) {
                i = VespulaTask.intConstants[4];
            } else {
                i = VespulaTask.intConstants[2];
                "".length();
                if ((0xb5 ^ 0xb1) != (0x7f ^ 0x7b)) {
                    return ("  ".length() & ~"  ".length() & 1) != 0;
                }
            }
            return (i & 1) != 0;
        }) ? 1 : 0)) {
            Combat.setAttackStyle(Combat.AttackStyle.FOURTH);
        }
    }

    private boolean interactWithFirstItem() {
        final Item first = Inventory.getFirst(item -> item.getName().startsWith(VespulaTask.stringConstants[VespulaTask.intConstants[16]]));
        if (isNull(first)) {
            return VespulaTask.intConstants[4] != 0;
        }
        if (isPositive(Static.getClient().getVarbitValue(VespulaTask.intConstants[1]))) {
            return VespulaTask.intConstants[4] != 0;
        }
        first.interact(VespulaTask.stringConstants[VespulaTask.intConstants[6]]);
        return VespulaTask.intConstants[2] != 0;
    }

    @Inject
    protected VespulaTask(final SquireChambersPlugin squireChambersPlugin, final SquireChambersConfig squireChambersConfig, final Client client) {
        super(squireChambersPlugin, squireChambersConfig, client);
        this.roomIndex = VespulaTask.intConstants[0];
        this.lastActionTick = VespulaTask.intConstants[0];
        this.varbitId = VespulaTask.intConstants[1];
    }

    private static void initIntConstants() {
        (intConstants = new int[24])[0] = -" ".length();
        VespulaTask.intConstants[1] = -(~0x62 & 0x28E7) & (~0x4240 & 0x7FED);
        VespulaTask.intConstants[2] = " ".length();
        VespulaTask.intConstants[3] = "  ".length();
        VespulaTask.intConstants[4] = (67 + 132 - 9 + 1 ^ 5 + 102 - -32 + 44) & (0x54 ^ 0x10 ^ (0x4E ^ 0x2) ^ -" ".length());
        VespulaTask.intConstants[5] = " ".length() ^ (0x28 ^ 0x39);
        VespulaTask.intConstants[6] = "   ".length();
        VespulaTask.intConstants[7] = 0x5B ^ 0x5F;
        VespulaTask.intConstants[8] = 142 + 108 - 190 + 127 ^ 139 + 34 - 23 + 40;
        VespulaTask.intConstants[9] = 0xCF ^ 0x80 ^ (0x4E ^ 0x7);
        VespulaTask.intConstants[10] = 0x3E ^ 0x39;
        VespulaTask.intConstants[11] = 51 + 50 - -8 + 70 ^ 139 + 3 - 61 + 106;
        VespulaTask.intConstants[12] = 0xD3 ^ 0x9A ^ (0x27 ^ 0x67);
        VespulaTask.intConstants[13] = 177 + 166 - 280 + 140 ^ 103 + 1 - 42 + 131;
        VespulaTask.intConstants[14] = 0x83 ^ 0x88;
        VespulaTask.intConstants[15] = 0x62 ^ 0x7D ^ (0x14 ^ 0x7);
        VespulaTask.intConstants[16] = 0xAD ^ 0xA0;
        VespulaTask.intConstants[17] = 0xCF ^ 0xC1;
        VespulaTask.intConstants[18] = 0xAC ^ 0xC2 ^ (0xC1 ^ 0xA0);
        VespulaTask.intConstants[19] = 139 + 124 - 102 + 25 ^ 141 + 109 - 130 + 51;
        VespulaTask.intConstants[20] = 0x2B ^ 0x39;
        VespulaTask.intConstants[21] = 0xD5 ^ 0xC6;
        VespulaTask.intConstants[22] = 83 + 50 - -5 + 52 ^ 54 + 85 - 29 + 60;
        VespulaTask.intConstants[23] = 95 + 103 - 100 + 68 ^ 75 + 58 - 45 + 91;
    }

    // Fills the string table through the three decoders
    private static void initStringConstants() {
        stringConstants = new String[VespulaTask.intConstants[23]];
        VespulaTask.stringConstants[VespulaTask.intConstants[4]] = decryptDes("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[2]] = decryptDesDefault("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[3]] = decodeXorString("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[6]] = decryptDesDefault("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[7]] = decodeXorString("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[8]] = decryptDesDefault("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[9]] = decryptDesDefault("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[10]] = decryptDes("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[11]] = decryptDes("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[12]] = decryptDesDefault("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[13]] = decryptDes("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[14]] = decodeXorString("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[15]] = decodeXorString("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[16]] = decryptDesDefault("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[17]] = decodeXorString("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[18]] = decryptDes("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[5]] = decodeXorString("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[19]] = decodeXorString("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[20]] = decryptDesDefault("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[21]] = decodeXorString("", "");
        VespulaTask.stringConstants[VespulaTask.intConstants[22]] = decryptDesDefault("", "");
    }

    private boolean approachBoss() {
        if (isNonZero(Reachable.isWalkable(this.currentRoom.nextPoint) ? 1 : 0)) {
            if (isNotNull(Movement.getDestination()) && isNonZero(Movement.getDestination().equals(this.nextRoom.exitPoint) ? 1 : 0)) {
                return VespulaTask.intConstants[4] != 0;
            }
            Movement.setDestination(this.nextRoom.exitPoint);
            return VespulaTask.intConstants[2] != 0;
        }
        final TileObject bossObject = this.findBossObject();
        if (isNull(bossObject)) {
            Movement.setDestination(this.currentRoom.basePoint.dx(VespulaTask.intConstants[5]).dy(VespulaTask.intConstants[5]));
            return VespulaTask.intConstants[2] != 0;
        }
        if (isZero(this.player.isMoving() ? 1 : 0) && !isNonZero(this.player.isAnimating() ? 1 : 0)) {
            bossObject.interact(VespulaTask.stringConstants[VespulaTask.intConstants[3]]);
            return VespulaTask.intConstants[2] != 0;
        }
        return VespulaTask.intConstants[4] != 0;
    }

    private static String decryptDes(final String seq, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), VespulaTask.intConstants[11]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(VespulaTask.intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(seq.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private boolean handleBlockers() {
        final TileObject blocker = TileObjects.getNearest(tileObject -> {
            int i;
            if (isNonZero(tileObject.getName().toLowerCase().contains(VespulaTask.stringConstants[VespulaTask.intConstants[11]]) ? 1 : 0)) {
                final String[] actions = new String[VespulaTask.intConstants[2]];
                actions[VespulaTask.intConstants[4]] = VespulaTask.stringConstants[VespulaTask.intConstants[12]];
                if (isNonZero(tileObject.hasAction(actions) ? 1 : 0)) {
                    i = VespulaTask.intConstants[2];
                    "".length();
                    if (null != null) {
                        return ((115 + 55 - -5 + 30 ^ 87 + 109 - 95 + 96)
                                & (8 + 169 - 161 + 160 ^ 22 + 5 - -139 + 18 ^ -" ".length()) & 1) != 0;
                    }
                    return (i & 1) != 0;
                }
            }
            i = VespulaTask.intConstants[4];
            return (i & 1) != 0;
        });
        if (isNull(blocker)) {
            System.out.println(VespulaTask.stringConstants[VespulaTask.intConstants[8]]);
            return VespulaTask.intConstants[4] != 0;
        }
        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.getName().contains(VespulaTask.stringConstants[VespulaTask.intConstants[9]]) ? 1 : 0)) {
            Dialog.chooseOption(VespulaTask.stringConstants[VespulaTask.intConstants[10]]);
            return VespulaTask.intConstants[2] != 0;
        }
        blocker.interact(VespulaTask.stringConstants[VespulaTask.intConstants[12]]);
        return VespulaTask.intConstants[2] != 0;
    }

    private boolean lootNearestItem() {
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            return VespulaTask.intConstants[4] != 0;
        }
        TileItem tileItem = TileItems.getNearest(item -> {
            int i;
            if (isNonZero(item.getName().startsWith(VespulaTask.stringConstants[VespulaTask.intConstants[15]]) ? 1 : 0)
                    && isNonZero(this.currentRoom.containsLocatable(item) ? 1 : 0)
                    && isNonZero(Reachable.isInteractable(item) ? 1 : 0)) {
                i = VespulaTask.intConstants[2];
                "".length();
                if ("   ".length() <= 0) {
                    return ((0x87 ^ 0xa1) & ~(0x1b ^ 0x3d) & 1) != 0;
                }
            } else {
                i = VespulaTask.intConstants[4];
            }
            return (i & 1) != 0;
        });
        if (isZero(Inventory.contains(item -> item.getName().startsWith(VespulaTask.stringConstants[VespulaTask.intConstants[14]])) ? 1 : 0)) {
            tileItem = TileItems.getNearest(item -> {
                int i;
                if (isNonZero(item.getName().startsWith(VespulaTask.stringConstants[VespulaTask.intConstants[13]]) ? 1 : 0)
                        && isNonZero(this.currentRoom.containsLocatable(item) ? 1 : 0)
                        && isNonZero(Reachable.isInteractable(item) ? 1 : 0)) {
                    i = VespulaTask.intConstants[2];
                    "".length();
                    if (-" ".length() > "   ".length()) {
                        return ((76 + 46 - 19 + 97 ^ 75 + 32 - -25 + 1)
                                & (34 + 96 - 61 + 71 ^ 103 + 128 - 151 + 113 ^ -" ".length()) & 1) != 0;
                    }
                } else {
                    i = VespulaTask.intConstants[4];
                }
                return (i & 1) != 0;
            });
        }
        if (isNull(tileItem)) {
            return VespulaTask.intConstants[4] != 0;
        }
        tileItem.interact(VespulaTask.stringConstants[VespulaTask.intConstants[7]]);
        return VespulaTask.intConstants[2] != 0;
    }

    private static String decryptDesDefault(final String seq, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(VespulaTask.intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(seq.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private TileObject findBossObject() {
        return TileObjects.getNearest(tileObject -> {
            int i;
            if (isNonZero(tileObject.getName().equals(VespulaTask.stringConstants[VespulaTask.intConstants[5]]) ? 1 : 0)) {
                final String[] actions = new String[VespulaTask.intConstants[2]];
                actions[VespulaTask.intConstants[4]] = VespulaTask.stringConstants[VespulaTask.intConstants[19]];
                if (isNonZero(tileObject.hasAction(actions) ? 1 : 0) && isNonZero(this.currentRoom.containsLocatable(tileObject) ? 1 : 0)) {
                    i = VespulaTask.intConstants[2];
                    "".length();
                    if (null != null) {
                        return ((0x7d ^ 0x31) & ~(0xcc ^ 0x80) & 1) != 0;
                    }
                    return (i & 1) != 0;
                }
            }
            i = VespulaTask.intConstants[4];
            return (i & 1) != 0;
        });
    }

    // Base64-decodes the data, then XORs it with the repeating key
    private static String decodeXorString(String base64Data, final String keyStr) {
        base64Data = new String(Base64.getDecoder().decode(base64Data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = keyStr.toCharArray();
        int keyIndex = VespulaTask.intConstants[4];
        final char[] dataChars = base64Data.toCharArray();
        final int length = dataChars.length;
        int i = VespulaTask.intConstants[4];
        while (isBelow(i, length)) {
            final char c = dataChars[i];
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            i++;
            "".length();
            if (" ".length() >= (0x20 ^ 0x50 ^ (0xc4 ^ 0xb0))) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    @Override
    public boolean canStart() {
        this.currentRoom = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();
        int i;
        if (isSame(this.currentRoom.roomType, RoomType.VESPULA)) {
            i = VespulaTask.intConstants[2];
            "".length();
            if ((0x31 ^ 0x2f ^ (0x62 ^ 0x78)) <= "   ".length()) {
                return ((0x11 ^ 0x7c ^ (0x43 ^ 0x36)) & (0xd5 ^ 0xc2 ^ (0x1b ^ 0x14) ^ -" ".length()) & 1) != 0;
            }
        } else {
            i = VespulaTask.intConstants[4];
        }
        return (i & 1) != 0;
    }

    @Override
    public boolean performRoomAction() {
        final NPC nearest = NPCs.getNearest(npc -> {
            int i;
            if (isNonZero(npc.getName().contains(VespulaTask.stringConstants[VespulaTask.intConstants[22]]) ? 1 : 0)
                    && isNonZero(this.currentRoom.containsLocatable(npc) ? 1 : 0)) {
                i = VespulaTask.intConstants[2];
                "".length();
                if (((0x1a ^ 0x36 ^ (0x7c ^ 0x74)) & (0xf5 ^ 0xad ^ (0x6b ^ 0x17) ^ -" ".length())) == "   ".length()) {
                    return ((0x4c ^ 0x69 ^ (0x7f ^ 0xb)) & (0x20 ^ 0x5b ^ (0x4c ^ 0x66) ^ -" ".length()) & 1) != 0;
                }
            } else {
                i = VespulaTask.intConstants[4];
            }
            return (i & 1) != 0;
        });
        final NPC attackTarget = NPCs.getNearest(npc -> {
            int i;
            if (isNonZero(npc.getName().contains(VespulaTask.stringConstants[VespulaTask.intConstants[21]]) ? 1 : 0)
                    && isNonZero(this.currentRoom.containsLocatable(npc) ? 1 : 0)) {
                i = VespulaTask.intConstants[2];
                "".length();
                if ("   ".length() > (0x83 ^ 0x87)) {
                    return ((0x3b ^ 0x36) & ~(0xbe ^ 0xb3) & 1) != 0;
                }
            } else {
                i = VespulaTask.intConstants[4];
            }
            return (i & 1) != 0;
        });
        if (isNull(attackTarget) && isNull(nearest)) {
            if (isNonZero(this.lootNearestItem() ? 1 : 0)) {
                return VespulaTask.intConstants[2] != 0;
            }
            return this.approachBoss();
        }
        else {
            if (isAtMost(this.player.distanceTo(this.currentRoom.exitPoint), VespulaTask.intConstants[2]) && isNonZero(this.handleBlockers() ? 1 : 0)) {
                return VespulaTask.intConstants[2] != 0;
            }
            this.interactWithFirstItem();
            this.ensureFourthAttackStyle();
            if (isAtMost(this.client.getTickCount() - this.lastActionTick, VespulaTask.intConstants[3]) && isPositive(Prayers.getPoints())) {
                if (isNull(attackTarget)) {
                    return VespulaTask.intConstants[4] != 0;
                }
                attackTarget.interact(VespulaTask.stringConstants[VespulaTask.intConstants[4]]);
                return VespulaTask.intConstants[2] != 0;
            }
            else {
                final WorldPoint attackPoint = CrabsSpot.VESPULA_ATTACK_POINT.toWorldPoint(this.currentRoom);
                if (isNonZero(this.player.getWorldLocation().equals(attackPoint) ? 1 : 0)) {
                    System.out.println(VespulaTask.stringConstants[VespulaTask.intConstants[2]]);
                    this.lastActionTick = this.client.getTickCount();
                    return VespulaTask.intConstants[2] != 0;
                }
                Movement.setDestination(attackPoint);
                return VespulaTask.intConstants[2] != 0;
            }
        }
    }

    @Override
    public List<Prayer> getPrayers() {
        final List list = new ArrayList();
        if (isNull(NPCs.getNearest(npc -> npc.getName().contains(VespulaTask.stringConstants[VespulaTask.intConstants[20]])))) {
            return null;
        }
        if (isAtMost(this.player.distanceTo(this.currentRoom.exitPoint), VespulaTask.intConstants[2])) {
            return null;
        }
        final List offensive = Prayers.getOffensive();
        list.add(Prayer.REDEMPTION);
        list.addAll(offensive);
        return list;
    }
}
