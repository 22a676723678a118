package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Restoring prayer", priority = 30000)
public class RestorePrayerTask extends Task {
    private static String[] decodedStrings;
    private final SquireChambersPlugin plugin;

    private static int[] constants;
    boolean active;
    int tickCounter;
    private final int sleepTicks;

    static {
        initConstants();
        initStrings();
    }

    @Inject
    public RestorePrayerTask(SquireChambersPlugin plugin) {
        this.active = RestorePrayerTask.constants[0] != 0;
        this.tickCounter = RestorePrayerTask.constants[0];
        this.sleepTicks = RestorePrayerTask.constants[1];
        this.plugin = plugin;
    }

    public boolean run() {
        if (isZero(plugin.isActive() ? constants[4] : constants[0]))
            return constants[0] != 0;

        /* Only restore once prayer points are low. */
        if (isGreaterThan(Prayers.getPoints(), constants[2]))
            return constants[0] != 0;

        /* Skip in the Vespula room while the varbit is set. */
        if (isNonZero(plugin.getCurrentRoom().containsLocatable(Players.getLocal()) ? constants[4] : constants[0]) && isPositive(Static.getClient().getVarbitValue(constants[1])) && isSame(plugin.getCurrentRoom().getRoomType(), RoomType.VESPULA))
            return constants[0] != 0;

        /* First item whose name starts with any of the three prefixes. */
        final Item sip = Inventory.getFirst(item ->
                isZero(item.getName().startsWith(decodedStrings[constants[4]]) ? constants[4] : constants[0]) &&
                        isZero(item.getName().startsWith(decodedStrings[constants[5]]) ? constants[4] : constants[0]) && !isNonZero(item.getName().startsWith(decodedStrings[constants[3]]) ? constants[4] : constants[0]) ? constants[0] != 0 : constants[4] != 0);
        if (isNull(sip)) {
            return constants[0] != 0;
        }

        sip.interact(decodedStrings[constants[0]]);

        sleep(constants[3]);

        return constants[4] != 0;
    }


    /* Base64-decodes the text and XORs it with the repeating key. */
    private static String decodeXor(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int off = RestorePrayerTask.constants[0], klen = keyChars.length;
        for (char b : str.toCharArray()) {
            sb.append(((char)(b ^ keyChars[off % klen])));
            off++;
        }
        return String.valueOf(sb);
    }


    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isNull(Object a) {
        return a == null;
    }

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean isGreaterThan(int a, int b) {
        return a>b;
    }

    private static boolean isNonZero(int a) {
        return a != 0;
    }

    private static boolean isPositive(int a) {
        return a>0;
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = (0x32 ^ 0x62) & ~(0x10 ^ 0x40);
        constants[1] = -(~0x4268&0x62fb) & (0x75bf & (~0x4004));
        constants[2] = 2 ^ (0x90 ^ 0x97);
        constants[3] = 3;
        constants[4] = "".length() | 1;
        constants[5] = 2;
        constants[6] = 4;
    }

    private static void initStrings() {
        decodedStrings = new String[constants[6]];
        decodedStrings[constants[0]] = decodeXor("", "");
        decodedStrings[constants[4]] = decodeXor("", "");
        decodedStrings[constants[5]] = decodeXor("", "");
        decodedStrings[constants[3]] = decodeXor("", "");
    }
}
