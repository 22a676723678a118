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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Drink Overload",
        priority = 30000
)
public class DrinkOverloadTask extends Task {
    private static String[] strings;
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    private boolean canDrinkNearby() {
        if (isZero(RaidState.isInRaid() ? 1 : 0)) {
            return false;
        }
        Player player = Players.getLocal();
        if (isGreaterOrEqual(RaidState.getPhaseValue(), 4) && isZero(player.getPlane())) {
            TileObject nearest = TileObjects.getNearest(tileObject -> isNonZero(tileObject.getName().contains(DrinkOverloadTask.strings[1]) ? 1 : 0) && isNonZero(tileObject.hasAction(DrinkOverloadTask.strings[2]) ? 1 : 0));
            if (isNull(nearest)) {
                return false;
            }
            // Only once the player is further north than the object
            if (isLessOrEqual(player.getWorldY(), nearest.getWorldY())) {
                return false;
            }
            return true;
        }
        return false;
    }

    static {
        initStrings();
    }

    @Inject
    public DrinkOverloadTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    // Looks for an enabled room that comes after the current one in the layout
    private boolean isRoomAvailable() {
        if (isZero(Players.getLocal().getPlane())) {
            return false;
        }
        final ChambersRoom currentRoom = this.plugin.getCurrentRoom();
        if (isNull(currentRoom)) {
            return false;
        }
        final List<RoomType> rooms = this.plugin.getLayout().getRooms();
        int passedCurrent = 0;
        for (int i = 0; isLessThan(i, rooms.size()); ++i) {
            final RoomType roomType = rooms.get(i);
            if (isNotNull(roomType) && roomType != RoomType.SCAVENGERS && roomType != RoomType.CRABS && roomType != RoomType.END && roomType != RoomType.START && roomType != RoomType.FARMING) {
                if (roomType == RoomType.THIEVING) {
                    continue;
                }
                if (isNonZero(passedCurrent) && isNonZero(this.plugin.getLayout().isEnabled(roomType) ? 1 : 0)) {
                    return true;
                }
                if (roomType != currentRoom.getRoomType()) {
                    continue;
                }
                passedCurrent = 1;
            }
        }
        return false;
    }

    public boolean run() {
        if (isZero(this.canDrinkNearby() ? 1 : 0) && isZero(this.isRoomAvailable() ? 1 : 0)) {
            return false;
        }
        final Item item = Inventory.getFirst(inventoryItem -> inventoryItem.getName().startsWith(DrinkOverloadTask.strings[3]));
        if (isNull(item)) {
            return false;
        }
        if (isPositive(Static.getClient().getVarbitValue(5418))) {
            return false;
        }
        if (isLessOrEqual(Combat.getCurrentHealth(), 50)) {
            return false;
        }
        item.interact(DrinkOverloadTask.strings[0]);
        return true;
    }

    private static void initStrings() {
        (DrinkOverloadTask.strings = new String[4])[0] = decryptXor("", "");
        DrinkOverloadTask.strings[1] = decryptCipher("", "");
        DrinkOverloadTask.strings[2] = decryptCipher("", "");
        DrinkOverloadTask.strings[3] = decryptDes("", "");
    }

    private static String decryptXor(String encrypted, final String key) {
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        final char[] chars = encrypted.toCharArray();
        for (int length = chars.length, i = 0; isLessThan(i, length); ++i) {
            final char c = chars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    private static String decryptCipher(final String encrypted, final String encryptionKey) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(encryptionKey.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String encrypted, final String encryptionKey) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(encryptionKey.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isLessOrEqual(final int a, final int b) {
        return a <= b;
    }

    private static boolean isGreaterOrEqual(final int a, final int b) {
        return a >= b;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isLessThan(final int a, final int b) {
        return a < b;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }
}
