package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Setting up raid", priority = 20000, blocking = true)
public class RaidSetupTask extends AbstractChamberTask
{
    private static String[] stringConstants;
    private static int[] intConstants;

    @Inject
    protected RaidSetupTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean canStart() {
        return isZero(RaidState.isPastWaitingPhase() ? intConstants[1] : intConstants[0]);
    }

    @Override
    public boolean performRoomAction() {
        if (isZero(this.shouldSkipChamber() ? intConstants[1] : intConstants[0])) {
            return false;
        }
        if (isNonZero(this.plugin.isSetupComplete() ? intConstants[1] : intConstants[0])) {
            return false;
        }
        if (isNonZero(Dialog.isViewingOptions() ? intConstants[1] : intConstants[0]) && isNonZero(Dialog.hasOption(stringConstants[intConstants[0]]) ? intConstants[1] : intConstants[0])) {
            Dialog.chooseOption(new String[]{stringConstants[intConstants[1]]});
            System.out.println("" + this.chamberState.describe());
            return true;
        }
        Widget widget = Widgets.get(intConstants[2], intConstants[3]);
        if (isNull(widget)) {
            System.out.println(stringConstants[intConstants[4]]);
            return false;
        }

        this.plugin.setPrimarySetup(Loadouts.findPrimarySetup());
        this.plugin.setSecondarySetup(Loadouts.findSecondarySetup());
        this.plugin.setTertiarySetup(Loadouts.findTertiarySetup());
        this.plugin.setAdjustedSetup(Loadouts.adjustSetup(Loadouts.findBaseSetup()));

        widget.interact(stringConstants[intConstants[5]]);
        this.sleep(this.random.nextInt(intConstants[4]) + intConstants[1]);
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

    // DES variant: the digest is cut down to the 8-byte key length
    private static String decryptString(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptStringFullKey(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        intConstants = new int[8];
        RaidSetupTask.intConstants[0] = "   ".length() & (37 ^ 45);
        RaidSetupTask.intConstants[1] = " ".length();
        RaidSetupTask.intConstants[2] = (" ".length() << "   ".length() << "   ".length() << "   ".length()) - ("   ".length() << "  ".length());
        RaidSetupTask.intConstants[3] = "   ".length() << "  ".length() ^ "  ".length();
        RaidSetupTask.intConstants[4] = "  ".length();
        RaidSetupTask.intConstants[5] = "   ".length();
        RaidSetupTask.intConstants[6] = 107 + 55 - 139 + 126 ^ 89 + 74 - 76 + 58;
        RaidSetupTask.intConstants[7] = 119 ^ 127;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[6]];
        RaidSetupTask.stringConstants[RaidSetupTask.intConstants[0]] = RaidSetupTask.decryptStringFullKey("", "");
        RaidSetupTask.stringConstants[RaidSetupTask.intConstants[1]] = RaidSetupTask.decryptString("", "");
        RaidSetupTask.stringConstants[RaidSetupTask.intConstants[4]] = RaidSetupTask.decryptString("", "");
        RaidSetupTask.stringConstants[RaidSetupTask.intConstants[5]] = RaidSetupTask.decryptString("", "");
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    static {
        RaidSetupTask.initIntConstants();
        RaidSetupTask.initStringConstants();
    }

    private static boolean isNull(Object object) {
        return object == null;
    }
}
