package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Mage Hand", priority = 20000)
public class OlmMageHandTask extends ChambersTask {

    private boolean active = intConstants[0] != 0;

    @Inject
    protected OlmMageHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return plugin.getMageHandSetup();
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();

        Prayer protectionPrayer = state.getActivePrayer();

        if (protectionPrayer == null) {
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensivePrayers = Prayers.getOffensive();

        prayers.add(protectionPrayer);
        prayers.addAll(offensivePrayers);

        return prayers;
    }

    public void ensureFirstAttackStyle() {
        if (getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.FIRST) {
            Combat.setAttackStyle(Combat.AttackStyle.FIRST);
        }
    }

    @Override
    public boolean executeStep() {
        if (!isOutOfRange()) {
            return intConstants[0] != 0;
        }

        if (!shouldRetreat()) {
            return intConstants[0] != 0;
        }

        equipSetup();

        ensureFirstAttackStyle();

        if (state.getMageHandHealth() == 0) {
            interactSecondNpc();
            return intConstants[1] != 0;
        }

        System.out.println("Turn: " + isOnPath() + " | " + state.getAttackTicks() + " | direction: " + state.getRouteState());

        List<WorldPoint> pathTiles;
        if (isOnPath()) {
            System.out.println(stringConstants[intConstants[0]]);
            String pathname = getStateLabel(intConstants[0] != 0);
            if (!pathname.equals(stringConstants[intConstants[1]]) || (state.isCooldownActive() && !(state.getMageHandHealth() >= getMageThreshold()))) {
                return interactSecondNpc();
            }

            pathTiles = getPath(pathname);
        } else {
            pathTiles = getPathFromState();
        }

        if (pathTiles == null) {
            return intConstants[0] != 0;
        }

        if (!pathTiles.contains(localPlayer.getWorldLocation())) {
            // Closest walkable path tile that is not marked as dangerous
            WorldPoint closestTile = pathTiles.stream()
                    .filter(tile -> Reachable.isWalkable(tile) && !state.getCrystalTiles().contains(tile))
                    .min(Comparator.comparingDouble(tile -> tile.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                    .orElse(null);

            if (Movement.getDestination() != null && Movement.getDestination().equals(closestTile)) {
                return intConstants[0] != 0;
            }

            Movement.setDestination(closestTile);
            return intConstants[1] != 0;
        }

        return intConstants[0] != 0;
    }

    private static String decryptBlowfish(String data, String secret) {
        try {
            byte[] keyData = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec key = new SecretKeySpec(keyData, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String secret) {
        try {
            byte[] rawKey = MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8));
            byte[] shortKey = Arrays.copyOf(rawKey, intConstants[3]);
            SecretKeySpec key = new SecretKeySpec(shortKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int[] intConstants;
    static {
        initIntConstants();
        initStringConstants();
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 8;
    }

    private static String[] stringConstants;

    // Encoded string table, decoded once at class load.
    private static void initStringConstants() {
        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[0]] = decryptBlowfish("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
    }
}
