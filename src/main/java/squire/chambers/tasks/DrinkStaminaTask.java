package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Drink Stamina",
        priority = 30000
)
public class DrinkStaminaTask extends Task {
    private static String[] strings;
    private final SquireChambersPlugin plugin;
    int counter;
    boolean flag;

    private boolean isTargetNearby() {
        final ChambersRoom currentRoom = this.plugin.getCurrentRoom();
        return isNotNull(currentRoom) && !isZero(currentRoom.containsLocatable(Players.getLocal()) ? 1 : 0) && isNotNull(TileObjects.getNearest(tileObject -> isNonZero(tileObject.getName().equals(DrinkStaminaTask.strings[1]) ? 1 : 0) && isNonZero(tileObject.hasAction(DrinkStaminaTask.strings[2]) ? 1 : 0) && isNonZero(currentRoom.containsLocatable(tileObject) ? 1 : 0)));
    }

    static {
        initStrings();
    }

    protected boolean drinkStaminaPotion() {
        final Item item = Inventory.getFirst(inventoryItem -> isNonZero(inventoryItem.getName().startsWith(DrinkStaminaTask.strings[3]) ? 1 : 0) && isNonZero(inventoryItem.hasAction(DrinkStaminaTask.strings[4]) ? 1 : 0));
        if (isNull(item)) {
            return false;
        }
        item.interact(DrinkStaminaTask.strings[0]);
        sleep(2);
        return true;
    }

    @Inject
    public DrinkStaminaTask(final SquireChambersPlugin plugin) {
        this.counter = 0;
        this.flag = false;
        this.plugin = plugin;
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

    private static void initStrings() {
        (DrinkStaminaTask.strings = new String[5])[0] = decryptCipher("", "");
        DrinkStaminaTask.strings[1] = decryptCipher("", "");
        DrinkStaminaTask.strings[2] = decryptXor("", "");
        DrinkStaminaTask.strings[3] = decryptXor("", "");
        DrinkStaminaTask.strings[4] = decryptCipher("", "");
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

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    public boolean run() {
        if (isNonZero(this.isTargetNearby() ? 1 : 0)) {
            return false;
        }
        if ((isLessThan(Movement.getRunEnergy(), 30) && isZero(Movement.isStaminaBoosted() ? 1 : 0)) || isLessThan(Movement.getRunEnergy(), 10)) {
            this.drinkStaminaPotion();
            return true;
        }
        return false;
    }
}
