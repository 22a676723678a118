/*
 * Times a run from a fixed start instant and records up to three split intervals, each measured
 * from a moving split start. getText shows total elapsed time and recomputes it only while running
 * is false; the text is green while running is true. recordSplit stores the next split and moves
 * the split start, and updateCurrentSplit measures the open split. getTooltip lists elapsed time
 * and each split that is set, using label and pattern strings from static tables built in the
 * static initializer.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.infobox.InfoBox;

public class SplitTimerInfoBox extends InfoBox {

    /**
     * This is the total-time origin, which is never moved. splitStart begins equal to it and is
     * then reset by recordSplit.
     */
    private final Instant start;
    private final SquireChambersConfig config;
    private Instant splitStart;

    private LocalTime currentSplit;

    private LocalTime firstSplit;
    private LocalTime secondSplit;
    private LocalTime thirdSplit;

    /**
     * Cached by getText and read by getTooltip, so getTooltip shows the value from the latest
     * getText that recomputed it.
     */
    private LocalTime elapsed;

    private boolean running;

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Passing null as the image gives an InfoBox with no icon. The running flag starts from the
     * first constant table entry.
     */
    public SplitTimerInfoBox(Plugin plugin, Instant start, SquireChambersConfig config) {
        super(null, plugin);
        this.start = start;
        this.config = config;
        this.splitStart = start;
        this.running = intConstants[0] != 0;
    }

    @Override
    public Color getTextColor() {
        return isNonZero(running ? 1 : 0) ? Color.GREEN : Color.WHITE;
    }


    @Override
    public String getText() {
        if (isNull(start)) {
            // A missing start instant shows fixed table text instead of a time.
            return decodedStrings[intConstants[0]];
        } else {
            if (isZero(running ? 1 : 0)) {
                // LocalTime.ofSecondOfDay accepts only 0 to 86,399 seconds, so a run of a day or
                // more throws. For example, 3,725 seconds becomes 01:02:05.
                elapsed = LocalTime.ofSecondOfDay(Duration.between(start, Instant.now()).getSeconds());
            }

            // The pattern depends on the hour field: 3,725 s has hour 1 and uses the first
            // pattern, while 125 s has hour 0 and uses the second.
            return isPositive(elapsed.getHour()) ? elapsed.format(DateTimeFormatter.ofPattern(decodedStrings[intConstants[1]])) : elapsed.format(DateTimeFormatter.ofPattern(decodedStrings[intConstants[2]]));
        }
    }

    public void updateCurrentSplit() {
        // Measures from the last recorded split, or from start if no split is recorded yet, with
        // the same one-day limit as getText.
        currentSplit = LocalTime.ofSecondOfDay(Duration.between(splitStart, Instant.now()).getSeconds());

    }

    // Fills the first empty split slot (up to three), then restarts the split clock
    public void recordSplit() {
        // The duration is taken before splitStart moves. Once all three slots are filled, later
        // calls store nothing but still reset splitStart.
        Duration duration = Duration.between(splitStart, Instant.now());
        if (isNull(firstSplit)) {
            firstSplit = LocalTime.ofSecondOfDay(duration.getSeconds());
        } else if (isNull(secondSplit)) {
            secondSplit = LocalTime.ofSecondOfDay(duration.getSeconds());
        } else if (isNull(thirdSplit)) {
            thirdSplit = LocalTime.ofSecondOfDay(duration.getSeconds());
        }

        splitStart = Instant.now();

    }

    public String getTooltip() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(decodedStrings[intConstants[3]]);
        // Formats elapsed without a null check, so getText must have computed elapsed before the
        // tooltip is built.
        stringBuilder.append(elapsed.format(DateTimeFormatter.ofPattern(decodedStrings[intConstants[4]])));
        // Each split adds its label and value only when set, so after one recordSplit the tooltip
        // has the elapsed part, the first split and, if updated, the current split.
        if (isSet(firstSplit)) {
            stringBuilder.append(decodedStrings[intConstants[5]]);
            stringBuilder.append(firstSplit.format(DateTimeFormatter.ofPattern(decodedStrings[intConstants[6]])));
        }
        if (isSet(secondSplit)) {
            stringBuilder.append(decodedStrings[intConstants[7]]);
            stringBuilder.append(secondSplit.format(DateTimeFormatter.ofPattern(decodedStrings[intConstants[8]])));
        }
        if (isSet(thirdSplit)) {
            stringBuilder.append(decodedStrings[intConstants[9]]);
            stringBuilder.append(thirdSplit.format(DateTimeFormatter.ofPattern(decodedStrings[intConstants[10]])));
        }
        if (isSet(currentSplit)) {
            stringBuilder.append(decodedStrings[intConstants[11]]);
            stringBuilder.append(currentSplit.format(DateTimeFormatter.ofPattern(decodedStrings[intConstants[12]])));
        }
        return stringBuilder.toString();
    }

    private static String decodedStrings[];
    private static int intConstants[];
    static {
        initConstants();
        initStrings();
    }
    private static boolean isPositive(int value) {
        return value > 0;
    }
    private static boolean isZero(int value) {
        return value == 0;
    }
    private static boolean lessThan(int a, int b) {
        return a < b;
    }
    private static boolean isNonZero(int value) {
        return value != 0;
    }
    private static boolean isSet(Object value) {
        return value != null;
    }
    private static boolean isNull(Object value) {
        return value == null;
    }
    /**
     * Base64-decodes the input, then XORs each character with the key repeated cyclically through
     * keyIndex % keyLength.
     */
    private static String xorDecode(String encodedString, String key) {
        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyLength = keyChars.length;
        int keyIndex = intConstants[0];
        int length = encodedString.length();
        int index = intConstants[0];
        while (lessThan(index, length)) {
            decoded.append((char) (encodedString.charAt(index) ^ keyChars[keyIndex % keyLength]));
            keyIndex++;
            index++;
        }
        return String.valueOf(decoded);
    }
    /**
     * Hashes the key into a SecretKeySpec and decrypts the Base64-decoded bytes as UTF-8. Any
     * exception is printed and null is returned.
     */
    private static String decryptSha(String encrypted, String key) {
        try {
            MessageDigest hasher = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(hasher.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher aesCipher = Cipher.getInstance("");
            aesCipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = aesCipher.doFinal(decoded);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    private static String decryptDes(String encrypted, String key) {
        try {
            MessageDigest hasher = MessageDigest.getInstance("");
            // The digest is cut to the byte count held in table entry 8 to form the DES key.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(hasher.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
            Cipher desCipher = Cipher.getInstance("DES");
            desCipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = desCipher.doFinal(decoded);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Fills 14 entries. Entries 1, 2 and 3 are string lengths, and entry 13 sizes decodedStrings.
     */
    private static void initConstants() {intConstants = new int[14];intConstants[0] = (181 + 185 - 341 + 165 ^ 113 + 96 - 198 + 156) & (0x95 ^ 0xb2 ^ (0x75 ^ 0x4b) ^ -" ".length());intConstants[1] = " ".length();intConstants[2] = "  ".length();intConstants[3] = "   ".length();intConstants[4] = 2 + 142 - 13 + 31 ^ 16 + 77 - 50 + 123;intConstants[5] = 0x5b ^ 0x34 ^ (0xf9 ^ 0x93);intConstants[6] = 0x15 ^ 0x13;intConstants[7] = 0x61 ^ 0x66;intConstants[8] = 0x8e ^ 0x86;intConstants[9] = 115 + 191 - 267 + 164 ^ 156 + 1 - 117 + 154;intConstants[10] = 0x15 ^ 9 ^ (0xad ^ 0xbb);intConstants[11] = 0x23 ^ 0x28;intConstants[12] = 0xd ^ 1;intConstants[13] = 0x35 ^ 0x38;}
    /**
     * The slot indices come from intConstants, and each slot uses one of three decoding routines.
     * A routine that fails leaves null, which getText and getTooltip then pass to
     * DateTimeFormatter.ofPattern or append.
     */
    private static void initStrings() {decodedStrings = new String[intConstants[13]];decodedStrings[intConstants[0]] = xorDecode("", "");decodedStrings[intConstants[1]] = decryptDes("", "");decodedStrings[intConstants[2]] = decryptDes("", "");decodedStrings[intConstants[3]] = xorDecode("", "");decodedStrings[intConstants[4]] = xorDecode("", "");decodedStrings[intConstants[5]] = decryptSha("", "");decodedStrings[intConstants[6]] = decryptDes("", "");decodedStrings[intConstants[7]] = decryptSha("", "");decodedStrings[intConstants[8]] = decryptDes("", "");decodedStrings[intConstants[9]] = decryptDes("", "");decodedStrings[intConstants[10]] = decryptDes("", "");decodedStrings[intConstants[11]] = xorDecode("", "");decodedStrings[intConstants[12]] = decryptDes("", "");}
}
