/*
 * Runs a blocking task outside the raid that acts on widgets, a game object or the player's
 * position. execute first checks a raid state flag and whether an item query is active. It then
 * clicks a visible widget that offers a given action; otherwise it interacts with the nearest
 * matching object, or walks back to the start point when none is found. All action, name and
 * dialog texts come from a static string table that is decoded at class load by XOR, AES or DES,
 * and every index and id comes from a static int table that is built before it. A private step
 * method works through dialog, confirmation widget and inventory item interactions, returning true
 * each time it issues an action.
 */
package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(blocking = true, name = "Empty Private Storage", priority = 2147483546)
public class EmptyPrivateStorageTask extends OutsideRaidTask
{
    /**
     * Holds 19 values computed in initInts. Index 1 is 0 and index 3 is 1, so the expression
     * "intConstants[1] != 0" always reads false and "intConstants[3] != 0" always reads true.
     */
    private static int[] intConstants;
    /**
     * Has 11 slots (intConstants[18] is 11), and initStrings fills every one of them at class
     * load.
     */
    private static String[] stringConstants;
    static {
        // initInts has to run first: initStrings sizes its array from intConstants[18], and every
        // decoder indexes intConstants, so reversing these two calls would throw
        // NullPointerException.
        initInts();
        initStrings();
    }
    
    /**
     * Holds intConstants[0], the same value that emptyStorageStep passes to getWidget as a widget
     * id.
     */
    private final int slot;
    
    public EmptyPrivateStorageTask() {
        this.slot = EmptyPrivateStorageTask.intConstants[0];
    }
    
    private static boolean isNull(final Object object) {
        return object == null;
    }
    
    private static boolean isZero(final int value) {
        return value == 0;
    }
    
    private static boolean isNonZero(final int value) {
        return value != 0;
    }
    
    // Performs one step of handing the carried item over: dialog, confirmation widget, then the item itself
    private boolean emptyStorageStep() {
        // Builds a one-element id array: its length comes from index 3, which is 1, and its
        // position from index 1, which is 0. When the inventory lacks the item with id
        // intConstants[4], the step returns false without acting.
        final int[] carriedItemIds = new int[EmptyPrivateStorageTask.intConstants[3]];
        carriedItemIds[EmptyPrivateStorageTask.intConstants[1]] = EmptyPrivateStorageTask.intConstants[4];
        if (isZero(Inventory.contains(carriedItemIds) ? 1 : 0)) {
            return EmptyPrivateStorageTask.intConstants[1] != 0;
        }
        // A continuable dialog is handled before the options and widgets, and each call advances
        // it by one page and returns true.
        if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
            Dialog.continueSpace();
            return EmptyPrivateStorageTask.intConstants[3] != 0;
        }
        // An option is chosen only when the dialog shows options that include both string 2 and
        // string 3. It then picks string 4 and returns true.
        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.hasOption(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[5]]) ? 1 : 0) && isNonZero(Dialog.hasOption(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[6]]) ? 1 : 0)) {
            final String[] options = new String[EmptyPrivateStorageTask.intConstants[3]];
            options[EmptyPrivateStorageTask.intConstants[1]] = EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[7]];
            Dialog.chooseOption(options);
            "".length();
            return EmptyPrivateStorageTask.intConstants[3] != 0;
        }
        // Reads child 0 of the widget addressed by intConstants[8] and intConstants[9]. The parent
        // widget gets action string 6 only when that child is visible and its text contains string
        // 5.
        final Widget confirmLabel = Widgets.get(EmptyPrivateStorageTask.intConstants[8], EmptyPrivateStorageTask.intConstants[9], EmptyPrivateStorageTask.intConstants[1]);
        if (isNotNull(confirmLabel) && isNonZero(confirmLabel.isVisible() ? 1 : 0) && isNonZero(confirmLabel.getText().contains(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[10]]) ? 1 : 0)) {
            final Widget confirmWidget = Widgets.get(EmptyPrivateStorageTask.intConstants[8], EmptyPrivateStorageTask.intConstants[9]);
            // Returns false if the parent widget is missing even though its child was found.
            if (isNull(confirmWidget)) {
                return EmptyPrivateStorageTask.intConstants[1] != 0;
            }
            confirmWidget.interact(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[11]]);
            return EmptyPrivateStorageTask.intConstants[3] != 0;
        }
        else {
            // Otherwise it looks up the widget with id intConstants[0]. If that widget exists,
            // interact is called with the raw arguments 1, 57, -1 and that same id, and the step
            // returns true.
            final Widget widget = Static.getClient().getWidget(EmptyPrivateStorageTask.intConstants[0]);
            if (isNotNull(widget)) {
                widget.interact(EmptyPrivateStorageTask.intConstants[3], EmptyPrivateStorageTask.intConstants[12], EmptyPrivateStorageTask.intConstants[13], EmptyPrivateStorageTask.intConstants[0]);
                return EmptyPrivateStorageTask.intConstants[3] != 0;
            }
            // Last fallback: it uses action string 7 on the first inventory item with id
            // intConstants[4], and returns false when there is no such item.
            final int[] itemIds = new int[EmptyPrivateStorageTask.intConstants[3]];
            itemIds[EmptyPrivateStorageTask.intConstants[1]] = EmptyPrivateStorageTask.intConstants[4];
            final Item first = Inventory.getFirst(itemIds);
            if (isNull(first)) {
                return EmptyPrivateStorageTask.intConstants[1] != 0;
            }
            first.interact(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[14]]);
            return EmptyPrivateStorageTask.intConstants[3] != 0;
        }
    }
    
    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String encoded, final String key) {
        // The Base64 bytes are turned back into UTF-8 text before the XOR, so the key is applied
        // to characters, not to raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = EmptyPrivateStorageTask.intConstants[1];
        final char[] encodedChars = encoded.toCharArray();
        final int length = encodedChars.length;
        int i = EmptyPrivateStorageTask.intConstants[1];
        while (isLess(i, length)) {
            final char c = encodedChars[i];
            // keyIndex % keyChars.length cycles through the key. With a 3-character key, the fifth
            // character (i = 4) uses keyChars[1].
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if ("   ".length() <= (((89 + 27 - 56 + 171 ^ 57 + 95 - 61 + 72) & (40 + 27 - -2 + 103 ^ 50 + 65 - 41 + 86 ^ -" ".length())) & " ".length())) {
                return null;
            }
        }
        return String.valueOf(builder);
    }
    
    private static boolean isNotNull(final Object object) {
        return object != null;
    }
    
    private static void initStrings() {
        // Slots are filled through indices 1, 3, 5, 6, 7, 10, 11, 14, 15, 16 and 17, which resolve
        // to 0 through 10, so each of the 11 slots is written exactly once.
        EmptyPrivateStorageTask.stringConstants = new String[EmptyPrivateStorageTask.intConstants[18]];
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[1]] = decodeXor("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[3]] = decryptAes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[5]] = decryptDes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[6]] = decodeXor("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[7]] = decryptAes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[10]] = decryptAes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[11]] = decryptDes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[14]] = decryptAes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[15]] = decryptAes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[16]] = decryptDes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[17]] = decodeXor("", "");
    }
    
    private static String decryptDes(final String encoded, final String key) {
        try {
            // The key digest is cut to intConstants[15], which is 8 bytes, the key length DES
            // expects.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), EmptyPrivateStorageTask.intConstants[15]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // intConstants[5] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(EmptyPrivateStorageTask.intConstants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure is printed and null is returned, so that string slot stays null.
            ex.printStackTrace();
            return null;
        }
    }
    
    @Override
    public boolean execute() {
        // Does nothing and returns false unless RaidState.isVarpNotMinusOne() reports true.
        if (isZero(RaidState.isVarpNotMinusOne() ? 1 : 0)) {
            return EmptyPrivateStorageTask.intConstants[1] != 0;
        }
        // Also returns false while ItemQuery's shared instance reports itself active.
        if (isNonZero(ItemQuery.getInstance().isActive() ? 1 : 0)) {
            return EmptyPrivateStorageTask.intConstants[1] != 0;
        }
        // Searches widget group intConstants[2] for a widget offering action string 10. If that
        // widget is visible, it is clicked with string 0 and the task returns true; a hidden match
        // falls through to the object search.
        final Widget value = Widgets.get(EmptyPrivateStorageTask.intConstants[2], w -> {
            final String[] actions = new String[EmptyPrivateStorageTask.intConstants[3]];
            actions[EmptyPrivateStorageTask.intConstants[1]] = EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[17]];
            return w.hasAction(actions);
        });
        if (isNotNull(value) && isNonZero(value.isVisible() ? 1 : 0)) {
            value.interact(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[1]]);
            return EmptyPrivateStorageTask.intConstants[3] != 0;
        }
        // The filter accepts objects whose name contains string 8 and which offer action string 9.
        // It sets n to 1 or 0 and returns the result through n & 1.
        final TileObject nearest = TileObjects.getNearest(o -> {
            final int n;
            if (isNonZero(o.getName().contains(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[15]]) ? 1 : 0)) {
                final String[] actions = new String[EmptyPrivateStorageTask.intConstants[3]];
                actions[EmptyPrivateStorageTask.intConstants[1]] = EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[16]];
                if (isNonZero(o.hasAction(actions) ? 1 : 0)) {
                    n = EmptyPrivateStorageTask.intConstants[3];
                    "".length();
                    if ((27 + 147 - 83 + 131 ^ 111 + 71 - 116 + 100) <= 0) {
                        return (((0x3 ^ 0x26) & ~(0x70 ^ 0x4D)) & (0x2D ^ 0x8 ^ (0x21 ^ 0x50) ^ -" ".length())) != 0x0;
                    }
                    return (n & 0x1) != 0x0;
                }
            }
            n = EmptyPrivateStorageTask.intConstants[1];
            return (n & 0x1) != 0x0;
        });
        // When no object matches, the player walks to startPoint, inherited from OutsideRaidTask,
        // and execute returns false.
        if (isNull(nearest)) {
            Movement.walkTo(this.startPoint);
            "".length();
            return EmptyPrivateStorageTask.intConstants[1] != 0;
        }
        // Uses action string 1 on the matched object and returns true.
        nearest.interact(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants[3]]);
        return EmptyPrivateStorageTask.intConstants[3] != 0;
    }
    
    private static String decryptAes(final String encoded, final String key) {
        try {
            // Unlike decryptDes, the full digest becomes the key without truncation; decryption
            // uses mode 2 and returns null on failure.
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(EmptyPrivateStorageTask.intConstants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean isLess(final int a, final int b) {
        return a < b;
    }
    
    /**
     * Each value is derived by arithmetic. For example, index 1 is (0x59 ^ 0x42) & ~(0x94 ^ 0x8F)
     * = 0x1B & ~0x1B = 0, and index 7 is 0x3F ^ 0x3B = 4.
     */
    private static void initInts() {
        EmptyPrivateStorageTask.intConstants = new int[19];
        EmptyPrivateStorageTask.intConstants[0] = ~0x7784 & 0xF0778E;
        EmptyPrivateStorageTask.intConstants[1] = (0x59 ^ 0x42) & ~(0x94 ^ 0x8F);
        EmptyPrivateStorageTask.intConstants[2] = ~0x48E0 & 0x49EF;
        EmptyPrivateStorageTask.intConstants[3] = " ".length();
        EmptyPrivateStorageTask.intConstants[4] = ~0xCC0 & 0x5EE3;
        EmptyPrivateStorageTask.intConstants[5] = "  ".length();
        EmptyPrivateStorageTask.intConstants[6] = "   ".length();
        EmptyPrivateStorageTask.intConstants[7] = 0x3F ^ 0x3B;
        EmptyPrivateStorageTask.intConstants[8] = 39 + 58 - 75 + 218;
        EmptyPrivateStorageTask.intConstants[9] = 0xE7 ^ 0xBD ^ (0x68 ^ 0x28);
        EmptyPrivateStorageTask.intConstants[10] = 0x3C ^ 0x39;
        EmptyPrivateStorageTask.intConstants[11] = 0x12 ^ 0x14;
        EmptyPrivateStorageTask.intConstants[12] = 0x42 ^ 0x7B;
        EmptyPrivateStorageTask.intConstants[13] = -" ".length();
        EmptyPrivateStorageTask.intConstants[14] = 0x90 ^ 0x97;
        EmptyPrivateStorageTask.intConstants[15] = 0xB3 ^ 0xBB;
        EmptyPrivateStorageTask.intConstants[16] = 0x2B ^ 0x22;
        EmptyPrivateStorageTask.intConstants[17] = 0x14 ^ 0x1E;
        EmptyPrivateStorageTask.intConstants[18] = 0xA0 ^ 0xAB;
    }
}
