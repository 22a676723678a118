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

import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Making party", priority = Integer.MAX_VALUE - 100, blocking = true)
public class MakingPartyTask extends OutsideRaidTask {
    private final SquireChambersConfig chambersConfig;
    private final SquireChambersPlugin chambersPlugin;
    private static int[] intConstants;

    private static String[] stringConstants;

    private static String xorDecode(String data, String key) {
        String dataStr = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = MakingPartyTask.intConstants[0];
        char[] dataChars = dataStr.toCharArray();
        int length = dataChars.length;
        int index = intConstants[0];
        while (MakingPartyTask.isLessThan(index, length)) {
            char c;
            c = dataChars[index];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            ++index;
            "".length();
            if (-"  ".length() <= 0) continue;
            return null;
        }
        return String.valueOf(result);
    }

    @Inject
    public MakingPartyTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.chambersPlugin = plugin;
        this.chambersConfig = config;
    }

    private static void initStrings() {
        stringConstants = new String[intConstants[8]];
        stringConstants[intConstants[0]] = decryptDefault("", "");
        stringConstants[intConstants[2]] = xorDecode("", "");
        stringConstants[intConstants[3]] = decryptDefault("", "");
        stringConstants[intConstants[4]] = xorDecode("", "");
        stringConstants[intConstants[5]] = xorDecode("", "");
        stringConstants[intConstants[6]] = decryptDes("", "");
        stringConstants[intConstants[7]] = decryptDes("", "");
    }

    private static void initInts() {
        intConstants = new int[10];
        intConstants[0] = (0xB ^ 0x64 ^ (0xD2 ^ 0xB3)) & (0x3A ^ 0x2C ^ (0x6E ^ 0x76) ^ -" ".length());
        intConstants[1] = -(~0x12B2 & 0x7EBF) & (~0x1000 & 0x7DFF);
        intConstants[2] = " ".length();
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
        intConstants[5] = 0x5C ^ 0x74 ^ (0x5C ^ 0x70);
        intConstants[6] = 0xBB ^ 0xBE;
        intConstants[7] = 0x21 ^ 0x27;
        intConstants[8] = 52 + 56 - 71 + 93 ^ 123 + 111 - 144 + 43;
        intConstants[9] = 0x65 ^ 0x6D;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(MakingPartyTask.intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDefault(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(MakingPartyTask.intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execute() {
        TileObject tileObject;
        Widget partyBtn;
        if (MakingPartyTask.isNonZero(RaidState.isVarpNotMinusOne() ? 1 : 0)) {
            return MakingPartyTask.intConstants[0] != 0;
        }
        partyBtn = Widgets.get(intConstants[1], MakingPartyTask::hasPartyAction);
        if (MakingPartyTask.isNotNull(partyBtn)) {
            partyBtn.interact(stringConstants[MakingPartyTask.intConstants[0]]);
            return MakingPartyTask.intConstants[0] != 0;
        }
        // Result of this lookup is not used
        TileObjects.getNearest(this.startPoint, MakingPartyTask::isScannedObject);
        "".length();
        if (MakingPartyTask.isNull(tileObject = TileObjects.getNearest(this.startPoint, MakingPartyTask::isInteractObject))) {
            return MakingPartyTask.intConstants[0] != 0;
        }
        tileObject.interact(stringConstants[MakingPartyTask.intConstants[2]]);
        return MakingPartyTask.intConstants[2] != 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    static {
        MakingPartyTask.initInts();
        MakingPartyTask.initStrings();
    }

    private static boolean isScannedObject(TileObject o) {
        int result;
        boolean matches = isNonZero(o.getName().equals(stringConstants[MakingPartyTask.intConstants[5]]) ? 1 : 0);
        if (MakingPartyTask.isNonZero(matches ? 1 : 0)) {
            String[] actions = new String[MakingPartyTask.intConstants[2]];
            actions[MakingPartyTask.intConstants[0]] = stringConstants[MakingPartyTask.intConstants[6]];
            matches = o.hasAction(actions);
            if (MakingPartyTask.isNonZero(matches ? 1 : 0)) {
                result = MakingPartyTask.intConstants[2];
                "".length();
                if (-" ".length() >= ((0x74 ^ 0x20 ^ (0xC8 ^ 0xB9))
                        & (75 + 18 - 46 + 83 ^ 79 + 43 - 85 + 130 ^ -" ".length()))) {
                    return ((0x73 ^ 0x65 ^ (0x5E ^ 0x46)) & (0xC3 ^ 0xA6 ^ (0xC0 ^ 0xAB) ^ -" ".length()) & 1) != 0;
                }
                return (result & 1) != 0;
            }
        }
        result = MakingPartyTask.intConstants[0];
        return (result & 1) != 0;
    }

    private static boolean isInteractObject(TileObject o) {
        int result;
        boolean matches = isNonZero(o.getName().equals(stringConstants[MakingPartyTask.intConstants[3]]) ? 1 : 0);
        if (MakingPartyTask.isNonZero(matches ? 1 : 0)) {
            String[] actions = new String[MakingPartyTask.intConstants[2]];
            actions[MakingPartyTask.intConstants[0]] = stringConstants[MakingPartyTask.intConstants[4]];
            matches = o.hasAction(actions);
            if (MakingPartyTask.isNonZero(matches ? 1 : 0)) {
                result = MakingPartyTask.intConstants[2];
                "".length();
                if (null != null) return ((0xE8 ^ 0xBE) & ~(0xEE ^ 0xB8) & 1) != 0;
                return (result & 1) != 0;
            }
        }
        result = MakingPartyTask.intConstants[0];
        return (result & 1) != 0;
    }

    private static boolean hasPartyAction(Widget widget) {
        String[] actions = new String[MakingPartyTask.intConstants[2]];
        actions[MakingPartyTask.intConstants[0]] = stringConstants[MakingPartyTask.intConstants[7]];
        return widget.hasAction(actions);
    }
}
