/*
 * Stores named setting values in a HashMap and renders them as one string. put keeps only non-null
 * values. toString walks the entries and writes each key, a separator and the value formatted by
 * its runtime type; nested maps are rendered recursively and arrays element by element. Separators
 * and brackets come from a static string table decoded at class load by XOR or AES, which is
 * indexed through a small int table that has to be filled first.
 */
package squire.chambers.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SettingsMap
{
    /**
     * Output order follows HashMap iteration order, not insertion order, and null values never get
     * in because put filters them out.
     */
    private final HashMap<String, Object> values = new HashMap<>();
    
    private static int[] intConstants;
    private static String[] stringConstants;
    static {
        // initInts has to run before initStrings, which sizes its array with intConstants[8] (8)
        // and indexes it with entries 0 to 7.
        initInts();
        initStrings();
    }
    
    private String quote(final String s) {
        return "" + s + "";
    }
    
    private static boolean toBool(final int value) {
        return value != 0;
    }
    
    private static boolean intEquals(final int a, final int b) {
        return a == b;
    }
    
    private static void initStrings() {
        // Every intConstants entry from 0 to 7 equals its own index, so this fills slots 0 to 7 in
        // order.
        SettingsMap.stringConstants = new String[SettingsMap.intConstants[8]];
        SettingsMap.stringConstants[SettingsMap.intConstants[0]] = decodeXor("", "");
        SettingsMap.stringConstants[SettingsMap.intConstants[1]] = decodeXor("", "");
        SettingsMap.stringConstants[SettingsMap.intConstants[2]] = decryptAes("", "");
        SettingsMap.stringConstants[SettingsMap.intConstants[3]] = decodeXor("", "");
        SettingsMap.stringConstants[SettingsMap.intConstants[4]] = decryptAes("", "");
        SettingsMap.stringConstants[SettingsMap.intConstants[5]] = decodeXor("", "");
        SettingsMap.stringConstants[SettingsMap.intConstants[6]] = decryptAes("", "");
        SettingsMap.stringConstants[SettingsMap.intConstants[7]] = decryptAes("", "");
    }
    
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        final Set set = this.values.entrySet();
        // String 0 is written before any entry, so an empty map renders as that prefix alone.
        builder.append(SettingsMap.stringConstants[SettingsMap.intConstants[0]]);
        "".length();
        // i counts the entries written so far; after the loop body it is compared with set.size()
        // to tell whether the last entry has been reached.
        int i = SettingsMap.intConstants[0];
        final Iterator iterator = set.iterator();
        while (toBool(iterator.hasNext() ? 1 : 0)) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            final Object value = entry.getValue();
            builder.append(this.quote((String) entry.getKey())).append(SettingsMap.stringConstants[SettingsMap.intConstants[1]]);
            "".length();
            // Types are checked in this order: String, Integer, Boolean, SettingsMap, then array.
            // A value of any other type, such as Long, writes nothing after the separator.
            if (toBool(value instanceof String ? 1 : 0)) {
                builder.append(this.quote(String.valueOf(value)));
                "".length();
                "".length();
                if (2 <= 0) {
                    return null;
                }
            }
            else if (toBool(value instanceof Integer ? 1 : 0)) {
                // The Integer is turned into text and parsed back, which prints its plain decimal
                // digits.
                builder.append(Integer.valueOf(String.valueOf(value)));
                "".length();
                "".length();
                if ("   ".length() <= "  ".length()) {
                    return null;
                }
            }
            else if (toBool(value instanceof Boolean ? 1 : 0)) {
                builder.append(value);
                "".length();
                "".length();
                if (((0xBD ^ 0x9F ^ (0xFB ^ 0x83)) & (0x87 ^ 0xB7 ^ (0xD7 ^ 0xBD) ^ -" ".length())) != 0) {
                    return null;
                }
            }
            else if (toBool(value instanceof SettingsMap ? 1 : 0)) {
                // A nested SettingsMap is rendered by calling its own toString, so it uses the
                // same prefix, separators and suffixes.
                builder.append(value.toString());
                "".length();
                "".length();
                if ("  ".length() < 0) {
                    return null;
                }
            }
            else if (toBool(value.getClass().isArray() ? 1 : 0)) {
                builder.append(SettingsMap.stringConstants[SettingsMap.intConstants[2]]);
                "".length();
                // Array.getLength and Array.get work on primitive arrays too, boxing each element.
                // A null element in an object array makes toString() throw NullPointerException.
                final int length = Array.getLength(value);
                int n = SettingsMap.intConstants[0];
                while (isLess(n, length)) {
                    final StringBuilder entryBuilder = builder.append(Array.get(value, n).toString());
                    String elementSuffix;
                    // String 3 follows every element except the last, which gets string 4. For a
                    // 3-element array, elements 0 and 1 get string 3 and element 2 gets string 4.
                    if (notEquals(n, length - SettingsMap.intConstants[1])) {
                        elementSuffix = SettingsMap.stringConstants[SettingsMap.intConstants[3]];
                        "".length();
                        if (-" ".length() > -" ".length()) {
                            return null;
                        }
                    }
                    else {
                        elementSuffix = SettingsMap.stringConstants[SettingsMap.intConstants[4]];
                    }
                    entryBuilder.append(elementSuffix);
                    "".length();
                    ++n;
                    "".length();
                    if (" ".length() <= ((0x5E ^ 0x45) & ~(0x85 ^ 0x9E))) {
                        return null;
                    }
                }
                // After the elements, string 5 closes the array.
                builder.append(SettingsMap.stringConstants[SettingsMap.intConstants[5]]);
                "".length();
            }
            ++i;
            String entrySuffix;
            // After the final entry (when i equals set.size()), string 6 is appended; every
            // earlier entry gets string 7. With 2 entries, the first gets string 7 and the second
            // gets string 6.
            if (intEquals(i, set.size())) {
                entrySuffix = SettingsMap.stringConstants[SettingsMap.intConstants[6]];
                "".length();
                if ((0x89 ^ 0x94 ^ (0x5F ^ 0x46)) < 0) {
                    return null;
                }
            }
            else {
                entrySuffix = SettingsMap.stringConstants[SettingsMap.intConstants[7]];
            }
            builder.append(entrySuffix);
            "".length();
            "".length();
            if (1 < 0) {
                return null;
            }
        }
        return String.valueOf(builder);
    }
    
    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = SettingsMap.intConstants[0];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int i = SettingsMap.intConstants[0];
        // Works like the XOR decoder in EmptyPrivateStorageTask: the key repeats with keyIndex %
        // keyChars.length.
        while (isLess(i, length)) {
            final char c = chars[i];
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (" ".length() > " ".length()) {
                return null;
            }
        }
        return String.valueOf(builder);
    }
    
    /**
     * A null value is ignored, so putting null never removes or replaces an existing key. A
     * non-null value overwrites any earlier value stored under the same key.
     */
    void put(final String key, final Object value) {
        if (isNotNull(value)) {
            this.values.put(key, value);
            "".length();
        }
    }
    
    private static String decryptAes(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            // intConstants[2] is 2, which is Cipher.DECRYPT_MODE; any exception is printed and
            // null is returned.
            cipher.init(SettingsMap.intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    /**
     * For example, index 4 is (135 + 126 - 103 + 25) ^ (124 + 142 - 205 + 118) = 183 ^ 179 = 4,
     * and index 8 is 0xB8 ^ 0xB0 = 8, the size of the string table.
     */
    private static void initInts() {
        SettingsMap.intConstants = new int[9];
        SettingsMap.intConstants[0] = (0x38 ^ 0x1A) & ~(0xE6 ^ 0xC4);
        SettingsMap.intConstants[1] = " ".length();
        SettingsMap.intConstants[2] = "  ".length();
        SettingsMap.intConstants[3] = "   ".length();
        SettingsMap.intConstants[4] = 135 + 126 - 103 + 25 ^ 124 + 142 - 205 + 118;
        SettingsMap.intConstants[5] = 0xD4 ^ 0xA0 ^ (0xB1 ^ 0xC0);
        SettingsMap.intConstants[6] = 0xE ^ 0x67 ^ (0x78 ^ 0x17);
        SettingsMap.intConstants[7] = 0x7B ^ 0x7C;
        SettingsMap.intConstants[8] = 0xB8 ^ 0xB0;
    }
    
    private static boolean isLess(final int a, final int b) {
        return a < b;
    }
    
    private static boolean notEquals(final int a, final int b) {
        return a != b;
    }
}
