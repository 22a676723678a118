package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Trying Olm HEAD", priority = 21000, blocking = true)
public class AttackOlmHeadTask extends ChambersTask {
    private static String[] stringConstants;
    private static int[] intConstants;

    @Inject
    protected AttackOlmHeadTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean executeStep() {
        if (!isOutOfRange()) {
            if (Prayers.anyActive()) {
                Prayers.disableAll();
                return true;
            }
            return false;
        }

        if (state.getHeadObject() == null) return false;
        if (shouldAdvance() || shouldRetreat()) {
            return false;
        }
        equipSetup();
        NPC olmHead = NPCs.getNearest(n -> n.getName().equals(stringConstants[intConstants[3]]) && n.hasAction(stringConstants[intConstants[4]]));

        if (olmHead == null) return false;

        List<WorldPoint> headPath = getPathFromState();
        System.out.println(isOnPath() + "" + state.getRoomName() + "" + state.getRouteState());
        if (isOnPath()) {

            String nextState = getStateLabel(false);
            if (nextState.equals(stringConstants[intConstants[1]]) || nextState.equals(stringConstants[intConstants[0]])) {
                headPath = getPath(nextState);
            }
        }

        List<WorldPoint> dangerTiles = new ArrayList<>();
        // tiles around these graphics objects are avoided
        for (GraphicsObject g : client.getGraphicsObjects()) {
            if (g.getId() == 1447) {
                dangerTiles.addAll(
                        WorldPoint.fromLocal(client, g.getLocation()).createWorldArea(1).toWorldPointList()
                );
            }
        }
        if (headPath == null) return false;
        if (!headPath.contains(localPlayer.getWorldLocation())) {
            WorldPoint dest = headPath.stream()
                    .filter(w -> Reachable.isWalkable(w) && !state.getCrystalTiles().contains(w) && !dangerTiles.contains(w))
                    .min(Comparator.comparingDouble(w -> w.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                    .orElse(null);
            if (dest == null) return false;

            //if we're already moving there then we should check for a better spot nearby
            if (Movement.getDestination() != null && Movement.getDestination().equals(dest)) {
                //safe walkable tile around the player, closest to the destination, then to the head
                WorldPoint pathTile = localPlayer.getWorldLocation()
                        .createWorldArea(2)
                        .toWorldPointList()
                        .stream()
                        .filter(w -> Reachable.isWalkable(w) && !state.getCrystalTiles().contains(w) && !dangerTiles.contains(w))
                        .min(Comparator
                                .comparingDouble((WorldPoint world) -> world.distanceTo2DHypotenuse(dest))
                                .thenComparingDouble(world -> olmHead.getWorldArea().distanceTo(world)))
                        .orElse(null);

                //cancel its current movement if we have a better spot to move to
                if (pathTile != null && !pathTile.equals(dest)) {
                    Movement.setDestination(pathTile);
                    return true;
                }
                return false;
            } else {
                Movement.setDestination(dest);
                return true;
            }
        } else {
            setWalkingDestination();
            return true;
        }
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return Loadouts.getRangedSetup();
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

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    static {
        AttackOlmHeadTask.initIntConstants();
        AttackOlmHeadTask.initStringConstants();
    }

    private static void initIntConstants() {
        intConstants = new int[6];

        AttackOlmHeadTask.intConstants[0] = " ".length();
        AttackOlmHeadTask.intConstants[1] = (0xCD ^ 0xC2 ^ (0xE7 ^ 0xC7)) & (87 + 150 - 172 + 116 ^ 35 + 136 - 34 + 17 ^ -" ".length());
        AttackOlmHeadTask.intConstants[2] = ~0x5008 & 0x55AF;
        AttackOlmHeadTask.intConstants[3] = "  ".length();
        AttackOlmHeadTask.intConstants[4] = "   ".length();
        AttackOlmHeadTask.intConstants[5] = "   ".length() ^ (0x3B ^ 0x3C);
    }

    private static void initStringConstants() {
        stringConstants = (AttackOlmHeadTask.stringConstants = new String[intConstants[5]]);

        AttackOlmHeadTask.stringConstants[intConstants[1]] = AttackOlmHeadTask.decodeXorString("", "");
        AttackOlmHeadTask.stringConstants[intConstants[0]] = AttackOlmHeadTask.decryptString("", "");
        AttackOlmHeadTask.stringConstants[intConstants[3]] = AttackOlmHeadTask.decryptString("", "");
        AttackOlmHeadTask.stringConstants[intConstants[4]] = AttackOlmHeadTask.decodeXorString("", "");
    }

    private static String decodeXorString(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        int index = intConstants[1];
        final StringBuilder result = new StringBuilder();
        final char[] charArray = key.toCharArray();
        final String s = decoded;
        final char[] charArray2;
        final int length = (charArray2 = s.toCharArray()).length;
        int n = intConstants[1];
        while (isLessThan(n, length)) {
            final int c = charArray2[n];
            result.append((char)(c ^ charArray[index % charArray.length]));
            "".length();
            ++index;
            ++n;
            "".length();
            if (" ".length() <= 0) {
                return null;
            }
        }
        return String.valueOf(result);
    }

    private static String decryptString(final String encrypted, final String secretKey) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(AttackOlmHeadTask.intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
