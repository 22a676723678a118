/*
 * Herbs are picked from the nearest patch once enough vials are filled. execute returns false if
 * it finds a blocking item, if there are fewer prep items than PrepTask.freeSlots reports, or if
 * no patch is near. It acts only while the inventory has room and filled vials outnumber herbs. It
 * then either waits out the current animation or interacts with the patch and sleeps. Its strings
 * come from desDecrypt in the static block. Its ints array is its own, separate from PrepTask's
 * private one.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Prep Pick Herbs",
        priority = 21000,
        blocking = true
)
public class PrepPickHerbsTask extends PrepTask {

    @Inject
    protected PrepPickHerbsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean execute() {
        // An item with id ints[2] in the inventory ends the step at once. ints[1] evaluates to 0,
        // so this and every other early exit return false.
        if (isNonZero(Inventory.contains(ints[2]) ? 1 : 0)) return ints[1] != 0;
        TileObject herbPatch = TileObjects.getNearest(herbPatchId);

        // Picking waits until the filled vials and potions reach freeSlots(). For example, with
        // freeSlots() at 19 and 18 prep items, 18 < 19 gives false.
        if (lessThan(countAllPrepItems(), freeSlots())) return ints[1] != 0;
        if (isNull(herbPatch)) return ints[1] != 0;
        // This branch is entered only while a slot is free and filled vials exceed herbs. For
        // example, 5 vials and 3 herbs enters it, while 5 and 5 does not.
        if (isZero(Inventory.isFull() ? 1 : 0) && !lessOrEqual(countFilledVials(), countHerbs())) {
            // While the player is still animating, strings[0] is logged and true is returned
            // without clicking the patch again.
            if (isNonZero(player.isAnimating() ? 1 : 0)) {
                System.out.println(strings[ints[1]]);
                return ints[0] != 0;
            }
            // strings[1] is the action name passed to interact. ints[3] is 2, which is the
            // argument handed to the inherited sleep.
            herbPatch.interact(strings[ints[0]]);
            sleep(ints[3]);
            return ints[0] != 0;
        }
        return ints[1] != 0;
    }

    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    static {
        initInts();
                initStrings();
                }

    private static void initInts() {
        ints = new int[5];
        ints[0] = " ".length();
        ints[1] = (0x31 ^ 0x1c ^ (0x3d ^ 0x5b)) & (0x3b ^ 0x4b ^ (0xab ^ 0x90) ^ -" ".length());
        ints[2] = -(~0x2223 & 0x2e77) & (~0 & 0x5dff);
        ints[3] = "  ".length();
        ints[4] = 0x59 ^ 0x51;
    }

    private static String desDecrypt(String encoded, String key) {
        try {
            // The key's digest is cut to ints[4] (8) bytes by Arrays.copyOf, which is the DES key
            // length. Mode ints[3] is 2, Cipher.DECRYPT_MODE.
            SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // On any failure the stack trace is printed and null is returned, so a strings slot
            // can end up null.
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        // The array has two slots, filled by index: slot 0 is printed during animation, and slot 1
        // is the patch action.
        strings = new String[ints[3]];
        strings[ints[1]] = desDecrypt("", "");
        strings[ints[0]] = desDecrypt("", "");
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean lessOrEqual(int a, int b) {
        return a <= b;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static int[] ints;
    private static String[] strings;
}
