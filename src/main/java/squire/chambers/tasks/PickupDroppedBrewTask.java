package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pickup Dropped Brew", priority = 30000, blocking = true)
public class PickupDroppedBrewTask extends Task {
    private static int[] numbers;
    private static String[] strings;
    private final SquireChambersConfig config;
    private final SquireChambersPlugin plugin;
    static {
        initNumbers();
        initStrings();
    }
    
    @Inject
    public PickupDroppedBrewTask(final SquireChambersPlugin plugin, final SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }
    
    public boolean run() {
        if (isZero(this.config.pickupBrews() ? 1 : 0)) {
            return PickupDroppedBrewTask.numbers[0] != 0;
        }
        if (isZero(this.plugin.isRaidActive() ? 1 : 0)) {
            return PickupDroppedBrewTask.numbers[0] != 0;
        }
        if (isSameReference(this.plugin.getCurrentRoom().getRoomType(), RoomType.SCAVENGERS)) {
            return PickupDroppedBrewTask.numbers[0] != 0;
        }
        if (isSameReference(this.plugin.getCurrentRoom().getRoomType(), RoomType.TIGHTROPE)) {
            final String[] itemNames = new String[PickupDroppedBrewTask.numbers[1]];
            itemNames[PickupDroppedBrewTask.numbers[0]] = PickupDroppedBrewTask.strings[PickupDroppedBrewTask.numbers[0]];
            if (isZero(Inventory.contains(itemNames) ? 1 : 0)) {
                return PickupDroppedBrewTask.numbers[0] != 0;
            }
        }
        if (isNotNull(NPCs.getNearest(npc -> {
            final String[] actions = new String[PickupDroppedBrewTask.numbers[1]];
            actions[PickupDroppedBrewTask.numbers[0]] = PickupDroppedBrewTask.strings[PickupDroppedBrewTask.numbers[4]];
            return (npc.hasAction(actions) && this.plugin.getCurrentRoom().containsLocatable(npc)) ? (PickupDroppedBrewTask.numbers[1] != 0) : (PickupDroppedBrewTask.numbers[0] != 0);
        }))) {
            return PickupDroppedBrewTask.numbers[0] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            return PickupDroppedBrewTask.numbers[0] != 0;
        }
        if (isSameReference(this.plugin.getCurrentRoom().getRoomType(), RoomType.ICE_DEMON) && isPositive(PickupDroppedBrewTask.numbers[2] - this.plugin.getIceDemonBonus() + (PickupDroppedBrewTask.numbers[3] - Skills.getLevel(Skill.WOODCUTTING)) / PickupDroppedBrewTask.numbers[4])) {
            return PickupDroppedBrewTask.numbers[0] != 0;
        }
        if (isSameReference(this.plugin.getCurrentRoom().getRoomType(), RoomType.THIEVING) && isPositive(PickupDroppedBrewTask.numbers[5] - this.plugin.getThievingBonus() + (PickupDroppedBrewTask.numbers[3] - Skills.getLevel(Skill.THIEVING)) / PickupDroppedBrewTask.numbers[6])) {
            return PickupDroppedBrewTask.numbers[0] != 0;
        }
        if (isNotNull(TileItems.getNearest(item -> (intEquals(item.getId(), PickupDroppedBrewTask.numbers[10]) && isNonZero(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0)) ? (PickupDroppedBrewTask.numbers[1] != 0) : (PickupDroppedBrewTask.numbers[0] != 0)))) {
            return PickupDroppedBrewTask.numbers[0] != 0;
        }
        final TileItem droppedBrew = TileItems.getNearest(item -> (isNonZero(item.getName().toLowerCase().contains(PickupDroppedBrewTask.strings[PickupDroppedBrewTask.numbers[9]]) ? 1 : 0) && isNonZero(this.plugin.getCurrentRoom().containsLocatable(item) ? 1 : 0) && isNonZero(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0)) ? (PickupDroppedBrewTask.numbers[1] != 0) : (PickupDroppedBrewTask.numbers[0] != 0));
        if (isNull(droppedBrew)) {
            return PickupDroppedBrewTask.numbers[0] != 0;
        }
        droppedBrew.interact(PickupDroppedBrewTask.strings[PickupDroppedBrewTask.numbers[1]]);
        return PickupDroppedBrewTask.numbers[1] != 0;
    }
    
    protected int countPrefixedItems() {
        return Inventory.getCount(item -> item.getName().startsWith(PickupDroppedBrewTask.strings[PickupDroppedBrewTask.numbers[8]]));
    }
    
    protected int countOtherPrefixedItems() {
        return Inventory.getCount(item -> item.getName().startsWith(PickupDroppedBrewTask.strings[PickupDroppedBrewTask.numbers[7]]));
    }
    
    // Numeric constants used as values and table indices
    private static void initNumbers() {
        (numbers = new int[13])[0] = (((0xB1 ^ 0xBE) & ~(0x9B ^ 0x94)) & (0xC5 ^ 0x86 ^ (0x5E ^ 0x1B) ^ -" ".length()));
        PickupDroppedBrewTask.numbers[1] = " ".length();
        PickupDroppedBrewTask.numbers[2] = 54;
        PickupDroppedBrewTask.numbers[3] = 100;
        PickupDroppedBrewTask.numbers[4] = 5;
        PickupDroppedBrewTask.numbers[5] = 30;
        PickupDroppedBrewTask.numbers[6] = 10;
        PickupDroppedBrewTask.numbers[7] = "  ".length();
        PickupDroppedBrewTask.numbers[8] = "   ".length();
        PickupDroppedBrewTask.numbers[9] = 4;
        PickupDroppedBrewTask.numbers[10] = 6573;
        PickupDroppedBrewTask.numbers[11] = 6;
        PickupDroppedBrewTask.numbers[12] = 8;
    }
    
    // Decrypted string table
    private static void initStrings() {
        (strings = new String[PickupDroppedBrewTask.numbers[11]])[PickupDroppedBrewTask.numbers[0]] = decrypt("", "");
        PickupDroppedBrewTask.strings[PickupDroppedBrewTask.numbers[1]] = decryptDes("", "");
        PickupDroppedBrewTask.strings[PickupDroppedBrewTask.numbers[7]] = decryptDes("", "");
        PickupDroppedBrewTask.strings[PickupDroppedBrewTask.numbers[8]] = decrypt("", "");
        PickupDroppedBrewTask.strings[PickupDroppedBrewTask.numbers[9]] = decryptDes("", "");
        PickupDroppedBrewTask.strings[PickupDroppedBrewTask.numbers[4]] = decryptDes("", "");
    }
    
    // Decrypts Base64 input with a key made from the digest of the second argument
    private static String decrypt(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(PickupDroppedBrewTask.numbers[7], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    // Same as decrypt, but with DES and the digest cut to the key length
    private static String decryptDes(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), PickupDroppedBrewTask.numbers[12]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PickupDroppedBrewTask.numbers[7], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean isSameReference(final Object a, final Object b) {
        return a == b;
    }
    
    private static boolean isPositive(final int value) {
        return value > 0;
    }
    
    private static boolean isNonZero(final int value) {
        return value != 0;
    }
    
    private static boolean isZero(final int value) {
        return value == 0;
    }
    
    private static boolean isNotNull(final Object object) {
        return object != null;
    }
    
    private static boolean isNull(final Object object) {
        return object == null;
    }
    
    private static boolean intEquals(final int a, final int b) {
        return a == b;
    }
}
