package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Scouting for a raid", priority = 20000, blocking = true)
public class RaidScoutingTask extends AbstractChamberTask
{
    private static String[] stringConstants;
    private static int[] intConstants;
    // Number of calls to skip before acting again
    private int stepCounter = intConstants[0];

    @Inject
    protected RaidScoutingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean canStart() {
        return isZero(RaidState.isPastWaitingPhase() ? intConstants[1] : intConstants[0]);
    }

    @Override
    public boolean performRoomAction() {
        if (isPositive(this.stepCounter)) {
            this.stepCounter -= intConstants[1];
            return true;
        }
        if (isNonZero(this.shouldSkipChamber() ? intConstants[1] : intConstants[0])) {
            return false;
        }

        if (isNonZero(Dialog.isViewingOptions() ? intConstants[1] : intConstants[0]) && isNonZero(Dialog.hasOption(stringConstants[intConstants[0]]) ? intConstants[1] : intConstants[0])) {
            Dialog.chooseOption(new String[]{stringConstants[intConstants[1]]});
            this.stepCounter = intConstants[2];
            return true;
        }

        TileObject scoutObj = TileObjects.getNearest(tileObject -> RaidScoutingTask.isTargetObject(tileObject));
        if (isNull(scoutObj)) {
            return false;
        }
        scoutObj.interact(stringConstants[intConstants[3]]);
        this.stepCounter = intConstants[3];
        return true;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int i = intConstants[0];
        while (RaidScoutingTask.isLessThan(i, length)) {
            char c = encodedChars[i];
            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(stringBuilder);
    }

    private static String decryptString(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isTargetObject(TileObject tileObject) {
        return RaidScoutingTask.isNonZero(tileObject.getName().equals(stringConstants[intConstants[4]]) ? intConstants[1] : intConstants[0]) ? RaidScoutingTask.isNonZero(tileObject.hasAction(stringConstants[intConstants[5]]) ? intConstants[1] : intConstants[0]) : intConstants[0] != 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        RaidScoutingTask.intConstants[0] = "   ".length() & (49 ^ 6 ^ " ".length() << "   ".length() ^ -" ".length());
        RaidScoutingTask.intConstants[1] = " ".length();
        RaidScoutingTask.intConstants[2] = 24 ^ 19 ^ " ".length() * ("       ".length() << " ".length());
        RaidScoutingTask.intConstants[3] = "  ".length();
        RaidScoutingTask.intConstants[4] = "   ".length();
        RaidScoutingTask.intConstants[5] = 33 ^ 37;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[2]];
        RaidScoutingTask.stringConstants[RaidScoutingTask.intConstants[0]] = RaidScoutingTask.decryptString("", "");
        RaidScoutingTask.stringConstants[RaidScoutingTask.intConstants[1]] = RaidScoutingTask.decryptXor("", "");
        RaidScoutingTask.stringConstants[RaidScoutingTask.intConstants[3]] = RaidScoutingTask.decryptString("", "");
        RaidScoutingTask.stringConstants[RaidScoutingTask.intConstants[4]] = RaidScoutingTask.decryptXor("", "");
        RaidScoutingTask.stringConstants[RaidScoutingTask.intConstants[5]] = RaidScoutingTask.decryptXor("", "");
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    static {
        RaidScoutingTask.initIntConstants();
        RaidScoutingTask.initStringConstants();
    }
}
