package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Enter Olm Room", priority = 21000, blocking = true)
public class EnterOlmRoomTask extends ChambersTask {
    private static int[] intConstants;
    private static String[] stringConstants;

    @Inject
    protected EnterOlmRoomTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }



    @Override
    public boolean executeStep() {
        if (isOutOfRange()) return false;
        if (RaidState.getRaidPhase() == GroupStage.GET_OUT) return false;
        TileObject olmTrigger = findNearestObject();
        if (olmTrigger == null) return false;
        olmTrigger.interact(stringConstants[intConstants[0]]);
        return true;
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> targetPrayers = new ArrayList<>();
        Prayer protectionPrayer = state.getActivePrayer();
        if (protectionPrayer == null) protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        List<Prayer> preOffensivePrayers = Prayers.getOffensive();

        targetPrayers.add(protectionPrayer);
        targetPrayers.addAll(preOffensivePrayers);
        return targetPrayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    static {
        EnterOlmRoomTask.initIntConstants();
        EnterOlmRoomTask.initStringConstants();
    }

    private static void initIntConstants() {
        intConstants = (EnterOlmRoomTask.intConstants = new int[2]);
        EnterOlmRoomTask.intConstants[0] = (152 + 61 - 189 + 149 ^ 80 + 95 - 79 + 40) & (0x63 ^ 0x5A ^ (0x76 ^ 0x6A) ^ -" ".length());
        EnterOlmRoomTask.intConstants[1] = " ".length();
    }

    private static void initStringConstants() {
        stringConstants = (EnterOlmRoomTask.stringConstants = new String[intConstants[1]]);
        EnterOlmRoomTask.stringConstants[intConstants[0]] = EnterOlmRoomTask.decodeXorString("", "");
    }

    private static String decodeXorString(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        int keyIndex = intConstants[0];
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        final char[] chars;
        final int length = (chars = decoded.toCharArray()).length;
        int n = intConstants[0];
        while (isLessThan(n, length)) {
            final char c = chars[n];
            result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++n;
            "".length();
            if (((0x3B ^ 0x1B) & ~(0x83 ^ 0xA3)) > "  ".length()) {
                return null;
            }
        }
        return String.valueOf(result);
    }
}
