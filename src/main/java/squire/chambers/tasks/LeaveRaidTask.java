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
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Leave Raid", priority = Integer.MAX_VALUE - 102, blocking = true)
public class LeaveRaidTask extends BaseChambersTask {
    private final SquireChambersPlugin chambersPlugin;
    private final SquireChambersConfig chambersConfig;
    private static int[] intConstants;

    private static String[] stringConstants;

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    @Inject
    public LeaveRaidTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.chambersPlugin = plugin;
        this.chambersConfig = config;

    }


    private static String xorDecode(String data, String key) {
        String dataStr = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = LeaveRaidTask.intConstants[0];
        char[] dataChars = dataStr.toCharArray();
        int length = dataChars.length;
        int i = intConstants[0];
        while (LeaveRaidTask.isLessThan(i, length)) {
            char c;
            c = dataChars[i];
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            ++ i;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(decoded);
    }

    @Override
    public boolean shouldRunStep() {
        if (LeaveRaidTask.isZero(chambersPlugin.isRaidComplete() ? 1 : 0)) {
            return LeaveRaidTask.intConstants[0] != 0;
        }
        if (LeaveRaidTask.isNonZero(Dialog.isViewingOptions() ? 1 : 0) && LeaveRaidTask.isNonZero(Dialog.hasOption(LeaveRaidTask.stringConstants[LeaveRaidTask.intConstants[0]]) ? 1 : 0)) {
            String[] options = new String[LeaveRaidTask.intConstants[1]];
            options[LeaveRaidTask.intConstants[0]] = LeaveRaidTask.stringConstants[LeaveRaidTask.intConstants[1]];
            Dialog.chooseOption(options);
            "".length();
            return LeaveRaidTask.intConstants[1] != 0;
        }
        TileObject target = TileObjects.getNearest(LeaveRaidTask::isExitObject);
        if (LeaveRaidTask.isNull(target)) {
            System.out.println(LeaveRaidTask.stringConstants[LeaveRaidTask.intConstants[2]]);
            return LeaveRaidTask.intConstants[0] != 0;
        }
        target.interact(LeaveRaidTask.stringConstants[LeaveRaidTask.intConstants[3]]);
        // Leaving the raid: the bank loadout comes next (WithdrawItemsTask)
        active = true;
        return LeaveRaidTask.intConstants[1] != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), LeaveRaidTask.intConstants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(LeaveRaidTask.intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        stringConstants = new String[intConstants[6]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[2]] = decryptDefault("", "");
        stringConstants[intConstants[3]] = decryptDefault("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[5]] = xorDecode("", "");
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    static {
        LeaveRaidTask.initInts();
        LeaveRaidTask.initStrings();
    }

    @Override
    public boolean run() {
        if (LeaveRaidTask.isNotSame(RaidState.getRaidPhase(), GroupStage.GET_OUT)) {
            return LeaveRaidTask.intConstants[0] != 0;
        }
        return shouldRunStep();
    }

    private static String decryptDefault(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(LeaveRaidTask.intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNotSame(Object a, Object b) {
        return a != b;
    }

    private static void initInts() {
        intConstants = new int[8];
        intConstants[0] = (0x49 ^ 0x5F ^ (0xE8 ^ 0xA3)) & (0x1F ^ 0x2D ^ (0x31 ^ 0x5E) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 184 + 18 - 48 + 36 ^ 32 + 166 - 97 + 85;
        intConstants[5] = 0xA4 ^ 0xA1;
        intConstants[6] = 6 ^ 0;
        intConstants[7] = 0x4E ^ 0x46;
    }

    // Matches the object by name and required action
    private static boolean isExitObject(TileObject object) {
        int result;
        boolean matches = LeaveRaidTask.isNonZero(object.getName().equals(LeaveRaidTask.stringConstants[LeaveRaidTask.intConstants[4]]) ? 1 : 0);
        if (LeaveRaidTask.isNonZero(matches ? 1 : 0)) {
            String[] actions = new String[LeaveRaidTask.intConstants[1]];
            actions[LeaveRaidTask.intConstants[0]] = LeaveRaidTask.stringConstants[LeaveRaidTask.intConstants[5]];
            matches = object.hasAction(actions);
            if (LeaveRaidTask.isNonZero(matches ? 1 : 0)) {
                result = LeaveRaidTask.intConstants[1];
                "".length();
                if ((95 + 28 - 118 + 122 ^ (0xC3 ^ 0xB9)) <= 0) {
                    return ((116 + 165 - 206 + 145 ^ 22 + 36 - -74 + 22)
                            & (0x86 ^ 0x8E ^ (0xC ^ 0x42) ^ -" ".length()) & 1) != 0;
                }
                return (result & 1) != 0;
            }
        }
        result = LeaveRaidTask.intConstants[0];
        return (result & 1) != 0;
    }
}
