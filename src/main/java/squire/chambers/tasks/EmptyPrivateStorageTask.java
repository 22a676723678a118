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
    private static int[] intConstants3;
    private static String[] stringConstants;
    static {
        initInts2();
        initStrings();
    }
    
    private final int slot;
    
    public EmptyPrivateStorageTask() {
        this.slot = EmptyPrivateStorageTask.intConstants3[0];
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isNonZero12(final int n) {
        return n != 0;
    }
    
    // Performs one step of handing the carried item over: dialog, confirmation widget, then the item itself
    private boolean emptyStorageStep() {
        final int[] array = new int[EmptyPrivateStorageTask.intConstants3[3]];
        array[EmptyPrivateStorageTask.intConstants3[1]] = EmptyPrivateStorageTask.intConstants3[4];
        if (isZero(Inventory.contains(array) ? 1 : 0)) {
            return EmptyPrivateStorageTask.intConstants3[1] != 0;
        }
        if (isNonZero12(Dialog.canContinue() ? 1 : 0)) {
            Dialog.continueSpace();
            return EmptyPrivateStorageTask.intConstants3[3] != 0;
        }
        if (isNonZero12(Dialog.isViewingOptions() ? 1 : 0) && isNonZero12(Dialog.hasOption(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[5]]) ? 1 : 0) && isNonZero12(Dialog.hasOption(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[6]]) ? 1 : 0)) {
            final String[] array2 = new String[EmptyPrivateStorageTask.intConstants3[3]];
            array2[EmptyPrivateStorageTask.intConstants3[1]] = EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[7]];
            Dialog.chooseOption(array2);
            "".length();
            return EmptyPrivateStorageTask.intConstants3[3] != 0;
        }
        final Widget value = Widgets.get(EmptyPrivateStorageTask.intConstants3[8], EmptyPrivateStorageTask.intConstants3[9], EmptyPrivateStorageTask.intConstants3[1]);
        if (isNotNull(value) && isNonZero12(value.isVisible() ? 1 : 0) && isNonZero12(value.getText().contains(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[10]]) ? 1 : 0)) {
            final Widget value2 = Widgets.get(EmptyPrivateStorageTask.intConstants3[8], EmptyPrivateStorageTask.intConstants3[9]);
            if (isNull(value2)) {
                return EmptyPrivateStorageTask.intConstants3[1] != 0;
            }
            value2.interact(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[11]]);
            return EmptyPrivateStorageTask.intConstants3[3] != 0;
        }
        else {
            final Widget widget = Static.getClient().getWidget(EmptyPrivateStorageTask.intConstants3[0]);
            if (isNotNull(widget)) {
                widget.interact(EmptyPrivateStorageTask.intConstants3[3], EmptyPrivateStorageTask.intConstants3[12], EmptyPrivateStorageTask.intConstants3[13], EmptyPrivateStorageTask.intConstants3[0]);
                return EmptyPrivateStorageTask.intConstants3[3] != 0;
            }
            final int[] array3 = new int[EmptyPrivateStorageTask.intConstants3[3]];
            array3[EmptyPrivateStorageTask.intConstants3[1]] = EmptyPrivateStorageTask.intConstants3[4];
            final Item first = Inventory.getFirst(array3);
            if (isNull(first)) {
                return EmptyPrivateStorageTask.intConstants3[1] != 0;
            }
            first.interact(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[14]]);
            return EmptyPrivateStorageTask.intConstants3[3] != 0;
        }
    }
    
    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int n = EmptyPrivateStorageTask.intConstants3[1];
        final char[] charArray2 = encoded.toCharArray();
        final int length = charArray2.length;
        int i = EmptyPrivateStorageTask.intConstants3[1];
        while (isLess(i, length)) {
            final char c = charArray2[i];
            builder.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if ("   ".length() <= (((89 + 27 - 56 + 171 ^ 57 + 95 - 61 + 72) & (40 + 27 - -2 + 103 ^ 50 + 65 - 41 + 86 ^ -" ".length())) & " ".length())) {
                return null;
            }
        }
        return String.valueOf(builder);
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static void initStrings() {
        EmptyPrivateStorageTask.stringConstants = new String[EmptyPrivateStorageTask.intConstants3[18]];
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[1]] = decodeXor("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[3]] = decryptAes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[5]] = decryptDes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[6]] = decodeXor("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[7]] = decryptAes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[10]] = decryptAes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[11]] = decryptDes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[14]] = decryptAes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[15]] = decryptAes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[16]] = decryptDes("", "");
        EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[17]] = decodeXor("", "");
    }
    
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), EmptyPrivateStorageTask.intConstants3[15]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(EmptyPrivateStorageTask.intConstants3[5], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    @Override
    public boolean execute() {
        if (isZero(RaidState.isVarpNotMinusOne() ? 1 : 0)) {
            return EmptyPrivateStorageTask.intConstants3[1] != 0;
        }
        if (isNonZero12(ItemQuery.getInstance().isActive() ? 1 : 0)) {
            return EmptyPrivateStorageTask.intConstants3[1] != 0;
        }
        final Widget value = Widgets.get(EmptyPrivateStorageTask.intConstants3[2], w -> {
            final String[] array = new String[EmptyPrivateStorageTask.intConstants3[3]];
            array[EmptyPrivateStorageTask.intConstants3[1]] = EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[17]];
            return w.hasAction(array);
        });
        if (isNotNull(value) && isNonZero12(value.isVisible() ? 1 : 0)) {
            value.interact(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[1]]);
            return EmptyPrivateStorageTask.intConstants3[3] != 0;
        }
        final TileObject nearest = TileObjects.getNearest(o -> {
            final int n;
            if (isNonZero12(o.getName().contains(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[15]]) ? 1 : 0)) {
                final String[] array = new String[EmptyPrivateStorageTask.intConstants3[3]];
                array[EmptyPrivateStorageTask.intConstants3[1]] = EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[16]];
                if (isNonZero12(o.hasAction(array) ? 1 : 0)) {
                    n = EmptyPrivateStorageTask.intConstants3[3];
                    "".length();
                    if ((27 + 147 - 83 + 131 ^ 111 + 71 - 116 + 100) <= 0) {
                        return (((0x3 ^ 0x26) & ~(0x70 ^ 0x4D)) & (0x2D ^ 0x8 ^ (0x21 ^ 0x50) ^ -" ".length())) != 0x0;
                    }
                    return (n & 0x1) != 0x0;
                }
            }
            n = EmptyPrivateStorageTask.intConstants3[1];
            return (n & 0x1) != 0x0;
        });
        if (isNull(nearest)) {
            Movement.walkTo(this.startPoint);
            "".length();
            return EmptyPrivateStorageTask.intConstants3[1] != 0;
        }
        nearest.interact(EmptyPrivateStorageTask.stringConstants[EmptyPrivateStorageTask.intConstants3[3]]);
        return EmptyPrivateStorageTask.intConstants3[3] != 0;
    }
    
    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(EmptyPrivateStorageTask.intConstants3[5], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    private static void initInts2() {
        EmptyPrivateStorageTask.intConstants3 = new int[19];
        EmptyPrivateStorageTask.intConstants3[0] = ~0x7784 & 0xF0778E;
        EmptyPrivateStorageTask.intConstants3[1] = (0x59 ^ 0x42) & ~(0x94 ^ 0x8F);
        EmptyPrivateStorageTask.intConstants3[2] = ~0x48E0 & 0x49EF;
        EmptyPrivateStorageTask.intConstants3[3] = " ".length();
        EmptyPrivateStorageTask.intConstants3[4] = ~0xCC0 & 0x5EE3;
        EmptyPrivateStorageTask.intConstants3[5] = "  ".length();
        EmptyPrivateStorageTask.intConstants3[6] = "   ".length();
        EmptyPrivateStorageTask.intConstants3[7] = 0x3F ^ 0x3B;
        EmptyPrivateStorageTask.intConstants3[8] = 39 + 58 - 75 + 218;
        EmptyPrivateStorageTask.intConstants3[9] = 0xE7 ^ 0xBD ^ (0x68 ^ 0x28);
        EmptyPrivateStorageTask.intConstants3[10] = 0x3C ^ 0x39;
        EmptyPrivateStorageTask.intConstants3[11] = 0x12 ^ 0x14;
        EmptyPrivateStorageTask.intConstants3[12] = 0x42 ^ 0x7B;
        EmptyPrivateStorageTask.intConstants3[13] = -" ".length();
        EmptyPrivateStorageTask.intConstants3[14] = 0x90 ^ 0x97;
        EmptyPrivateStorageTask.intConstants3[15] = 0xB3 ^ 0xBB;
        EmptyPrivateStorageTask.intConstants3[16] = 0x2B ^ 0x22;
        EmptyPrivateStorageTask.intConstants3[17] = 0x14 ^ 0x1E;
        EmptyPrivateStorageTask.intConstants3[18] = 0xA0 ^ 0xAB;
    }
}
