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

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pickup enhance", priority = 30000, blocking = true)
public class PickupEnhanceTask extends Task {
    private static int[] numbers;
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;
    private static String[] strings;
    
    static {
        initNumbers();
        initStrings();
    }
    
    protected int countPrefixedItems() {
        return Inventory.getCount(item -> item.getName().startsWith(PickupEnhanceTask.strings[PickupEnhanceTask.numbers[3]]));
    }
    
    protected int countOtherPrefixedItems() {
        return Inventory.getCount(item -> item.getName().startsWith(PickupEnhanceTask.strings[PickupEnhanceTask.numbers[2]]));
    }
    
    @Inject
    public PickupEnhanceTask(final SquireChambersPlugin plugin, final SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }
    
    public boolean run() {
        if (isNotNull(this.plugin.getCurrentRoom()) && !isZero(this.plugin.getChamberState().getRooms().contains(RoomType.VESPULA) ? 1 : 0)) {
            if (isAtMost(RaidState.getPhaseValue(), PickupEnhanceTask.numbers[1]) && !isZero(Players.getLocal().getPlane())) {
                if (isNonZero(Inventory.contains(item -> item.getName().toLowerCase().contains(PickupEnhanceTask.strings[PickupEnhanceTask.numbers[1]])) ? 1 : 0)) {
                    return PickupEnhanceTask.numbers[0] != 0;
                }
                if (isNotNull(NPCs.getNearest(npc -> {
                    final String[] actions = new String[PickupEnhanceTask.numbers[2]];
                    actions[PickupEnhanceTask.numbers[0]] = PickupEnhanceTask.strings[PickupEnhanceTask.numbers[5]];
                    return (npc.hasAction(actions) && this.plugin.getCurrentRoom().containsLocatable(npc)) ? (PickupEnhanceTask.numbers[2] != 0) : (PickupEnhanceTask.numbers[0] != 0);
                }))) {
                    return PickupEnhanceTask.numbers[0] != 0;
                }
                final TileItem nearest = TileItems.getNearest(item -> (intEquals(item.getId(), PickupEnhanceTask.numbers[4]) && isNonZero(Reachable.isInteractable(item) ? 1 : 0) && isNonZero(this.plugin.getCurrentRoom().containsLocatable(item) ? 1 : 0)) ? (PickupEnhanceTask.numbers[2] != 0) : (PickupEnhanceTask.numbers[0] != 0));
                if (isNull(nearest)) {
                    return PickupEnhanceTask.numbers[0] != 0;
                }
                if (isNonZero(Inventory.isFull() ? 1 : 0)) {
                    this.plugin.handleInventoryFull();
                    return PickupEnhanceTask.numbers[2] != 0;
                }
                nearest.interact(PickupEnhanceTask.strings[PickupEnhanceTask.numbers[0]]);
                return PickupEnhanceTask.numbers[2] != 0;
            }
            else {
                return PickupEnhanceTask.numbers[0] != 0;
            }
        }
        else {
            return PickupEnhanceTask.numbers[0] != 0;
        }
    }
    
    // Numeric constants used as values and table indices
    private static void initNumbers() {
        (numbers = new int[8])[0] = (((0xAB ^ 0xC6) & ~(0x0 ^ 0x6C)) & (0x80 ^ 0xC3 ^ (0xC1 ^ 0xBD) ^ -"   ".length()));
        PickupEnhanceTask.numbers[1] = 4;
        PickupEnhanceTask.numbers[2] = " ".length();
        PickupEnhanceTask.numbers[3] = "  ".length();
        PickupEnhanceTask.numbers[4] = 20972;
        PickupEnhanceTask.numbers[5] = "   ".length();
        PickupEnhanceTask.numbers[6] = 5;
        PickupEnhanceTask.numbers[7] = 8;
    }
    
    // Decrypted string table
    private static void initStrings() {
        (strings = new String[PickupEnhanceTask.numbers[6]])[PickupEnhanceTask.numbers[0]] = xorDecode("", "");
        PickupEnhanceTask.strings[PickupEnhanceTask.numbers[1]] = decryptDes("", "");
        PickupEnhanceTask.strings[PickupEnhanceTask.numbers[2]] = decrypt("", "");
        PickupEnhanceTask.strings[PickupEnhanceTask.numbers[3]] = xorDecode("", "");
        PickupEnhanceTask.strings[PickupEnhanceTask.numbers[5]] = xorDecode("", "");
    }
    
    private static boolean intEquals(final int a, final int b) {
        return a == b;
    }
    
    // Base64-decodes the input and XORs it with the repeating key
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = PickupEnhanceTask.numbers[0];
        final char[] chars = encoded.toCharArray();
        for (int length = chars.length, i = PickupEnhanceTask.numbers[0]; isLessThan(i, length); ++i) {
            sb.append((char)(chars[i] ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            "".length();
            if (" ".length() == "   ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    
    // Decrypts Base64 input with a key made from the digest of the second argument
    private static String decrypt(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(PickupEnhanceTask.numbers[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean isAtMost(final int a, final int b) {
        return a <= b;
    }
    
    private static boolean isLessThan(final int a, final int b) {
        return a < b;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    // Same as decrypt, but with DES and the digest cut to the key length
    private static String decryptDes(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), PickupEnhanceTask.numbers[7]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PickupEnhanceTask.numbers[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
