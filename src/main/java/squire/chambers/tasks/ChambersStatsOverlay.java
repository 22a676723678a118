/*
 * Builds a bottom-left, low-priority panel for the chambers plugin that shows a title, a fixed
 * line, runtime since the plugin's start instant and the manager's current task. When the
 * extra-info option allows, it also shows trips and experience with hourly rates, two hand health
 * values, the held item count and two status values. render appends its lines to panelComponent on
 * each call and hands drawing to OverlayPanel.render. Labels and sizes come from two static tables
 * that the static initializer fills, constants first.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.client.game.WorldService;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

public class ChambersStatsOverlay extends OverlayPanel {
    private final Client client;
    private final WorldService worldService;
    private final SquireChambersConfig config;
    private final SquireChambersPlugin plugin;
    /**
     * Set once from the first constant table entry, which is ready because static initialization
     * runs before any instance field initializer; nothing in this class assigns it again, so
     * isEnabled reports that first value.
     */
    private boolean enabled = intConstants[0] != 0;
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Guice builds this. The plugin is passed to OverlayPanel as owner, and the stored plugin,
     * config and client are read later by render and the rate helpers. A config menu entry is
     * added whose option and target texts both come from decodedStrings.
     */
    @Inject
    private ChambersStatsOverlay(Client client, SquireChambersPlugin plugin, SquireChambersConfig config, WorldService worldService)
    {
        super(plugin);
        setPosition(OverlayPosition.BOTTOM_LEFT);
        setPriority(OverlayPriority.LOW);
        this.client = client;
        this.plugin = plugin;
        this.config = config;
        this.worldService = worldService;
        addMenuEntry(MenuAction.RUNELITE_OVERLAY_CONFIG, decodedStrings[intConstants[0]], decodedStrings[intConstants[1]]);
    }
    @Override
    public Dimension render(Graphics2D graphics)
    {
        // The ternary turns the paint-disabled flag into one of two table entries, and a non-zero
        // entry returns null before any line is added, so no empty title is left in the panel.
        if (isNonZero(plugin.isPaintDisabled() ? ChambersStatsOverlay.intConstants[1] : ChambersStatsOverlay.intConstants[0])) return null;

        // The same table entry is used for all four border sides.
        panelComponent.setBorder(new Rectangle(ChambersStatsOverlay.intConstants[2], ChambersStatsOverlay.intConstants[2], ChambersStatsOverlay.intConstants[2], ChambersStatsOverlay.intConstants[2]));

        panelComponent.getChildren().add(TitleComponent.builder()
                .color(ColorScheme.BRAND_ORANGE)
                .text(decodedStrings[intConstants[3]])
                .build());

        // The preferred width is the sum of two table entries, and the height is taken straight
        // from a third.
        panelComponent.setPreferredSize(new Dimension(intConstants[4] + ChambersStatsOverlay.intConstants[5], ChambersStatsOverlay.intConstants[0]));

        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[intConstants[6]])
                .right(decodedStrings[intConstants[7]])
                .build());

        // Duration.between throws if getStarted() returns null, so the plugin's start instant must
        // be set before this overlay renders.
        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[intConstants[8]])
                .right(Time.format(Duration.between(plugin.getStarted(), Instant.now())))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[intConstants[9]])
                .right(plugin.getManager().getCurrentTask())
                .build());
        // When the entry chosen by config.extraInfo() is zero, the panel is drawn with only the
        // title and three lines above, and the rate lines below are skipped.
        if (isZero(config.extraInfo() ? ChambersStatsOverlay.intConstants[1] : ChambersStatsOverlay.intConstants[0])) return super.render(graphics);
        // getTrips() is read again for the count beside the rate, so both numbers come from the
        // same tracker between frames.
        double tripsPerHour = perHourRateAsDouble(plugin.getTracker().getTrips());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[intConstants[10]])
                .right(String.format(decodedStrings[intConstants[11]], (plugin.getTracker().getTrips()), (tripsPerHour)))
                .build());
        // Uses the truncating long rate, so the later division by 1000L drops the fraction: for
        // example, 45,999 per hour is shown as 45.
        long perHourExp = perHourRate(plugin.getTracker().getExperience());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(decodedStrings[intConstants[12]])
                .right(String.format(decodedStrings[intConstants[2]], ((plugin.getTracker().getExperience() / intConstants[13])), (perHourExp / 1000L)))
                .build());
        // Appending "" turns the two health values into the left and right texts of one line.
        panelComponent.getChildren().add(LineComponent.builder()
                .left(plugin.getState().getMeleeHandHealth() + "")
                .right(plugin.getState().getMageHandHealth() + "")
                .build());
        // The left side is the size of the item list held by the shared ChamberItemsHolder
        // singleton at render time.
        panelComponent.getChildren().add(LineComponent.builder()
                .left(ChamberItemsHolder.getInstance().getItems().size() + "")
                .right(decodedStrings[intConstants[14]])
                .build());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(plugin.getPrimaryStatus() + "")
                .right(plugin.getSecondaryStatus() + "")
                .build());
        return super.render(graphics);
    }

    /**
     * Scales the count to one hour, because " ".length() is 1 and gives Duration.ofHours(1), which
     * is 3,600,000 ms, divided by the elapsed ms. For example, 12 trips after 1,800,000 ms gives
     * 12 × 3,600,000 / 1,800,000 = 24.0. A zero elapsed duration returns 0 instead of dividing.
     */
    public double perHourRateAsDouble(int startingValue) {
        Duration elapsed = Duration.between(plugin.getStarted(), Instant.now());
        if (isNonZero(elapsed.isZero() ? ChambersStatsOverlay.intConstants[1] : ChambersStatsOverlay.intConstants[0])) return 0;
        return (double) (startingValue) * Duration.ofHours(ChambersStatsOverlay.intConstants[1]).toMillis() / elapsed.toMillis();
    }
    /**
     * Uses the same formula as perHourRateAsDouble but casts the result to int, which drops the
     * fraction and clamps at Integer.MAX_VALUE before widening to long. For example, 100,000 after
     * 2,700,000 ms gives 133,333.33…, so it returns 133,333.
     */
    public long perHourRate(int startingValue) {
        Duration elapsed = Duration.between(plugin.getStarted(), Instant.now());
        if (isNonZero(elapsed.isZero() ? ChambersStatsOverlay.intConstants[1] : ChambersStatsOverlay.intConstants[0])) return 0;
        return (int) ((double) (startingValue) * Duration.ofHours(ChambersStatsOverlay.intConstants[1]).toMillis() / elapsed.toMillis());
    }

    private static String decodedStrings[];
    private static int intConstants[];
    private static final int zeroValue;
    private static final String label;

    static {
        initConstants();
        initStrings();
        zeroValue = intConstants[0];
        label = decodedStrings[intConstants[15]];
    }
    private static boolean isNonZero(int value) {
        return value != 0;
    }
    private static boolean lessThan(int a, int b) {
        return a < b;
    }
    private static boolean isZero(int value) {
        return value == 0;
    }
    /**
     * Base64-decodes the input first, then XORs each character with the key character at keyIndex
     * % keyLength, so the key repeats. For example, with a 3-character key, index 4 uses key
     * character 1.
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
     * The key is hashed, and the digest is cut to a table-given length to form the DES key before
     * decrypting the Base64-decoded bytes as UTF-8. Any exception is printed and null is returned,
     * so that table slot holds null.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            MessageDigest hasher = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(hasher.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decoded = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decoded);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Fills all 17 entries. Entries 1, 3 and 6 are string lengths, and the others are integer
     * expressions, so reordering them moves every index that initStrings and render rely on.
     */
    private static void initConstants() {intConstants = new int[17];intConstants[0] = (0x3f ^ 0x29) & ~(0x48 ^ 0x5e);intConstants[1] = " ".length();intConstants[2] = 0x3e ^ 0x76 ^ (0xde ^ 0x9c);intConstants[3] = "  ".length();intConstants[4] = (0x67 ^ 0x27) + (130 + 29 - 57 + 43) - (107 + 132 - 99 + 34) + (6 + 45 - -7 + 100);intConstants[5] = 0x2b ^ 0x3f;intConstants[6] = "   ".length();intConstants[7] = 54 + 81 - 43 + 94 ^ 63 + 167 - 146 + 106;intConstants[8] = 0x34 ^ 0x31;intConstants[9] = 35 + 149 - 93 + 75 ^ 14 + 140 - 151 + 157;intConstants[10] = 0x43 ^ 0x44;intConstants[11] = 4 ^ 0xc;intConstants[12] = 0xb9 ^ 0x9f ^ (0xb5 ^ 0x9a);intConstants[13] = -(~0xc6a & 0x7c7b) & (~0x407 & 0x77ff);intConstants[14] = 0x70 ^ 0x7b;intConstants[15] = 5 ^ 0x5e ^ (0xd1 ^ 0x86);intConstants[16] = 0x7b ^ 0x76;}
    /**
     * The array length and every slot index come from intConstants. Slots are filled by either
     * xorDecode or decryptDes, and a slot left unassigned or filled by a failed decryption stays
     * null.
     */
    private static void initStrings() {decodedStrings = new String[intConstants[16]];decodedStrings[intConstants[0]] = xorDecode("", "");decodedStrings[intConstants[1]] = xorDecode("", "");decodedStrings[intConstants[3]] = decryptDes("", "");decodedStrings[intConstants[6]] = xorDecode("", "");decodedStrings[intConstants[7]] = xorDecode("", "");decodedStrings[intConstants[8]] = xorDecode("", "");decodedStrings[intConstants[9]] = decryptDes("", "");decodedStrings[intConstants[10]] = xorDecode("", "");decodedStrings[intConstants[11]] = xorDecode("", "");decodedStrings[intConstants[12]] = decryptDes("", "");decodedStrings[intConstants[2]] = xorDecode("", "");decodedStrings[intConstants[14]] = decryptDes("", "");decodedStrings[intConstants[15]] = decryptDes("", "");}
}
