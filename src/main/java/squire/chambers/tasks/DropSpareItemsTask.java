package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Dropping spare items", priority = 30000)
public class DropSpareItemsTask extends Task {
    /**
     * These initializers run after the static block, so constants[0] is already 0 here and
     * tickCount starts at 0 with finished false.
     */
    int tickCount = DropSpareItemsTask.constants[0];
    // Item ids and other numeric values, filled at class load
    private static int[] constants;
    boolean finished = DropSpareItemsTask.constants[0] != 0;
    private final SquireChambersPlugin plugin;
    // Strings decrypted at class load
    private static String[] strings;

    static {
        // Constants must be set first, because initStrings sizes its array and picks indices from
        // them, and both decrypt methods read constants[13] and constants[18].
        DropSpareItemsTask.initConstants();
        DropSpareItemsTask.initStrings();
    }

    @Inject
    public DropSpareItemsTask(SquireChambersPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean run() {
        // Nothing is dropped unless both raid flags are set and the player is inside the current
        // room.
        if (isZero(RaidState.isInRaid() ? 1 : 0) || isZero(RaidState.isPastWaitingPhase() ? 1 : 0)) {
            return constants[0] != 0;
        }
        Player local = Players.getLocal();
        if (DropSpareItemsTask.isNull(local)) {
            return constants[0] != 0;
        }
        ChambersRoom currentRoom = this.plugin.getCurrentRoom();
        // getCurrentRoom is called again rather than reusing currentRoom. currentRoom is only
        // dereferenced below after this null check.
        if (!DropSpareItemsTask.isNotNull(this.plugin.getCurrentRoom()) || isZero(this.plugin.getCurrentRoom().containsLocatable(local) ? 1 : 0)) {
            return constants[0] != 0;
        }
        // Each branch drops one group and returns true, so at most one group is dropped per call.
        // The order of the branches sets which group goes first.
        if (isNonZero(Inventory.contains(constants[2]) ? 1 : 0)) {
            Inventory.dropAll(constants[2]);
            "".length();
            return constants[1] != 0;
        }
        if (isNonZero(Inventory.contains(constants[3]) ? 1 : 0)) {
            if (DropSpareItemsTask.notSame(currentRoom.getRoomType(), RoomType.ICE_DEMON)) {
                Inventory.dropAll(constants[3]);
                "".length();
                return constants[1] != 0;
            }
            // Enough gathered for the current woodcutting level
            if (DropSpareItemsTask.isNonPositive(constants[4] - this.plugin.getResourceCount() + (constants[5] - Skills.getLevel(Skill.WOODCUTTING)) / constants[6])) {
                Inventory.dropAll(constants[3]);
                "".length();
                return constants[1] != 0;
            }
        }
        if (isNonZero(Inventory.contains(constants[7]) ? 1 : 0) && DropSpareItemsTask.notSame(currentRoom.getRoomType(), RoomType.ICE_DEMON)) {
            Inventory.dropAll(constants[7]);
            "".length();
            return constants[1] != 0;
        }
        if (isNonZero(Inventory.contains(constants[8]) ? 1 : 0)) {
            if (DropSpareItemsTask.notSame(currentRoom.getRoomType(), RoomType.ICE_DEMON) && DropSpareItemsTask.notSame(currentRoom.getRoomType(), RoomType.MUTTADILES)) {
                Inventory.dropAll(constants[8]);
                "".length();
                return constants[1] != 0;
            }
            // With the Ice Demon boss this item uses the same threshold as above. In the
            // Muttadiles room it is always kept.
            if (DropSpareItemsTask.isSame(currentRoom.getRoomType(), RoomType.ICE_DEMON) && DropSpareItemsTask.isNonPositive(constants[4] - this.plugin.getResourceCount() + (constants[5] - Skills.getLevel(Skill.WOODCUTTING)) / constants[6])) {
                Inventory.dropAll(constants[8]);
                "".length();
                return constants[1] != 0;
            }
        }
        if (isNonZero(Inventory.contains(constants[9]) ? 1 : 0) && DropSpareItemsTask.notSame(currentRoom.getRoomType(), RoomType.THIEVING)) {
            Inventory.dropAll(constants[9]);
            "".length();
            return constants[1] != 0;
        }
        if (isNonZero(Inventory.contains(constants[11], constants[12], constants[14]) ? 1 : 0)) {
            Inventory.dropAll(constants[11], constants[12], constants[14]);
            "".length();
            return constants[1] != 0;
        }
        if (isNonZero(Inventory.contains(constants[15], constants[16]) ? 1 : 0) && DropSpareItemsTask.notSame(currentRoom.getRoomType(), RoomType.END)) {
            Inventory.dropAll(constants[15], constants[16]);
            "".length();
            return constants[1] != 0;
        }
        if (isNonZero(Inventory.contains(constants[17]) ? 1 : 0) && DropSpareItemsTask.notSame(currentRoom.getRoomType(), RoomType.CRABS)) {
            Inventory.dropAll(constants[17]);
            "".length();
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            byte[] keyHash = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // An MD5 digest is 16 bytes, and a DES key is the first 8 of them (constants[18]).
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(keyHash, constants[18]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[13] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[13], secretKeySpec);
            byte[] encrypted = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            // On any failure the result is null, and that null is stored in strings.
            return null;
        }
    }

    private static boolean notSame(Object a, Object b) {
        return a != b;
    }

    private static String decryptBlowfish(String encoded, String key) {
        try {
            byte[] keyHash = MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8));
            // Blowfish accepts the full 16-byte MD5 digest as its key.
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyHash, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[13], secretKeySpec);
            byte[] encrypted = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    /**
     * Acts on the first inventory item whose name starts with strings[1] and that offers action
     * strings[2]. It returns false when there is no such item, and true after interacting and
     * sleeping for constants[13].
     */
    protected boolean dropSpareItem() {
        Item item = Inventory.getFirst(candidate ->
                DropSpareItemsTask.isNonZero(candidate.getName().startsWith(strings[constants[1]]) ? 1 : 0)
                        && DropSpareItemsTask.isNonZero(candidate.hasAction(strings[constants[13]]) ? 1 : 0));
        if (DropSpareItemsTask.isNull(item)) {
            return constants[0] != 0;
        }
        item.interact(strings[constants[0]]);
        this.sleep(constants[13]);
        return constants[1] != 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static void initConstants() {
        constants = new int[19];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 229;
        constants[3] = 590;
        constants[4] = 54;
        constants[5] = 100;
        constants[6] = 5;
        constants[7] = 20799;
        constants[8] = 1351;
        constants[9] = 20885;
        constants[10] = 3;
        constants[11] = 20995;
        constants[12] = 20994;
        constants[13] = 2;
        constants[14] = 20993;
        constants[15] = 20906;
        constants[16] = 20903;
        constants[17] = 2347;
        constants[18] = 8;
    }

    private static void initStrings() {
        // The array has 3 slots, filled at indices 0, 1 and 2 through constants[0], constants[1]
        // and constants[13].
        strings = new String[constants[10]];
        strings[constants[0]] = decryptBlowfish("zmC+psoBPtM=", "VRSJQ");
        strings[constants[1]] = decryptBlowfish("UPgElNMExSdmtVtB/bpwBQ==", "VDmqw");
        strings[constants[13]] = decryptDes("Y5b4CXvCgSo=", "vhJeo");
    }

    private static boolean isNonPositive(int i) {
        return i <= 0;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }
}
