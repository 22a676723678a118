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
        StringBuilder dataBytes = new StringBuilder();
        char[] keyBytes = key.toCharArray();
        int keyIndex = MakingPartyTask.intConstants[0];
        char[] cs = dataStr.toCharArray();
        int n = cs.length;
        int n3 = intConstants[0];
        while (MakingPartyTask.isLessThan(n3, n)) {
            char c;
            c = cs[n3];
            dataBytes.append((char) (c ^ keyBytes[keyIndex % keyBytes.length]));
            "".length();
            keyIndex++;
            ++n3;
            "".length();
            if (-"  ".length() <= 0) continue;
            return null;
        }
        return String.valueOf(dataBytes);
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
            SecretKeySpec key2 = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(MakingPartyTask.intConstants[3], key2);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDefault(String data, String key) {
        try {
            SecretKeySpec key2 = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(MakingPartyTask.intConstants[3], key2);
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
        Widget widget = partyBtn = Widgets.get(intConstants[1], MakingPartyTask::hasPartyAction);
        if (MakingPartyTask.isNotNull(widget)) {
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

    private static boolean isNonZero(int aK) {
        return aK != 0;
    }

    private static boolean isNotNull(Object mmmm) {
        return mmmm != null;
    }

    private static boolean isLessThan(int n3, int n) {
        return n3 < n;
    }

    private static boolean isNull(Object tileObject) {
        return tileObject == null;
    }

    static {
        MakingPartyTask.initInts();
        MakingPartyTask.initStrings();
    }

    private static boolean isScannedObject(TileObject o) {
        int bn;
        boolean bn3 = isNonZero(o.getName().equals(stringConstants[MakingPartyTask.intConstants[5]]) ? 1 : 0);
        if (MakingPartyTask.isNonZero(bn3 ? 1 : 0)) {
            String[] bnArray = new String[MakingPartyTask.intConstants[2]];
            bnArray[MakingPartyTask.intConstants[0]] = stringConstants[MakingPartyTask.intConstants[6]];
            bn3 = o.hasAction(bnArray);
            if (MakingPartyTask.isNonZero(bn3 ? 1 : 0)) {
                bn = MakingPartyTask.intConstants[2];
                "".length();
                if (-" ".length() >= ((0x74 ^ 0x20 ^ (0xC8 ^ 0xB9))
                        & (75 + 18 - 46 + 83 ^ 79 + 43 - 85 + 130 ^ -" ".length()))) {
                    return ((0x73 ^ 0x65 ^ (0x5E ^ 0x46)) & (0xC3 ^ 0xA6 ^ (0xC0 ^ 0xAB) ^ -" ".length()) & 1) != 0;
                }
                return (bn & 1) != 0;
            }
        }
        bn = MakingPartyTask.intConstants[0];
        return (bn & 1) != 0;
    }

    private static boolean isInteractObject(TileObject o) {
        int bn;
        boolean bn3 = isNonZero(o.getName().equals(stringConstants[MakingPartyTask.intConstants[3]]) ? 1 : 0);
        if (MakingPartyTask.isNonZero(bn3 ? 1 : 0)) {
            String[] bnArray = new String[MakingPartyTask.intConstants[2]];
            bnArray[MakingPartyTask.intConstants[0]] = stringConstants[MakingPartyTask.intConstants[4]];
            bn3 = o.hasAction(bnArray);
            if (MakingPartyTask.isNonZero(bn3 ? 1 : 0)) {
                bn = MakingPartyTask.intConstants[2];
                "".length();
                if (null != null) return ((0xE8 ^ 0xBE) & ~(0xEE ^ 0xB8) & 1) != 0;
                return (bn & 1) != 0;
            }
        }
        bn = MakingPartyTask.intConstants[0];
        return (bn & 1) != 0;
    }

    private static boolean hasPartyAction(Widget aTb) {
        String[] bn2 = new String[MakingPartyTask.intConstants[2]];
        bn2[MakingPartyTask.intConstants[0]] = stringConstants[MakingPartyTask.intConstants[7]];
        return aTb.hasAction(bn2);
    }
}
