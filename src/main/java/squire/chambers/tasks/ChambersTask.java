package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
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
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.movement.Movement;

public abstract class ChambersTask extends Task {
    protected final SquireChambersPlugin plugin;
    protected final Client client;
    protected final OlmTracker state;
    protected final SquireChambersConfig config;
    protected Player localPlayer;

    @Inject
    protected ChambersTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
        this.state = plugin.getState();
    }
    @Override
    public boolean run() {
        if (config.pause()) {
            return false;
        }

        if (!client.isInInstancedRegion()) {
            return false;
        }

        localPlayer = Players.getLocal();
        if (localPlayer == null) {
            return false;
        }

        if (RaidState.getPhaseValue() < 4 || localPlayer.getPlane() != 0) {
            return false;
        }

        return executeStep();
    }
    protected boolean shouldUseSpecial() {
        return (state.isGatePassed() || plugin.getHitsplatTracker().isSpecialEnabled()) &&
                Combat.getSpecEnergy() >= 50;
    }
    protected boolean isOutOfRange() {
        if (RaidState.getRaidPhase() == GroupStage.GET_OUT) {
            return false;
        }

        TileObject crystal = findNearestObject();
        if (crystal == null) {
            return false;
        }

        Player local = Players.getLocal();
        if (local == null) {
            return false;
        }

        return local.getWorldY() > crystal.getWorldY();
    }
    protected boolean isOnPath() {
        List<WorldPoint> path = getPathFromState();
        if (path != null && path.contains(localPlayer.getWorldLocation())) {
            return state.getAttackTicks() == 1;
        }
        return false;
    }
    public abstract EquipmentSetup getEquipmentSetup();
    protected void equipSetup() {
        EquipmentSetup setup = getEquipmentSetup();

        if (setup == null) {
            return;
        }

        if (!setup.isEquipped()) {
            Gear.swapTo(setup);
        }
    }
    protected WorldArea getNorthArea() {
        return new WorldArea(getObjectLocation().dx(-4).dy(1), 10, 10);
    }
    protected WorldArea getSouthArea() {
        return new WorldArea(getObjectLocation().dx(-4).dy(12), 10, 10);
    }
    protected WorldArea getWestArea() {
        return new WorldArea(getObjectLocation().dx(-4).dy(1), 10, 5);
    }
    protected WorldArea getEastArea() {
        return new WorldArea(getObjectLocation().dx(-4).dy(17), 10, 5);
    }
    protected WorldArea getOuterArea() {
        return new WorldArea(getObjectLocation().dx(-4).dy(10), 10, 2);
    }
    protected WorldPoint getObjectLocation() {
        return findNearestObject().getWorldLocation();
    }
    protected int getMeleeThreshold() {
        return config.meleeThreshold();
    }
    protected int getMageThreshold() {
        return config.mageThreshold();
    }
    protected WorldArea getPlayerSideArea() {
        if (isFacingEast()) {
            return getEastArea();
        }
        return getWestArea();
    }
    protected WorldArea getFacingArea() {
        if (isFacingEast()) {
            return getWestArea();
        }
        return getEastArea();
    }
    protected WorldArea getActiveArea() {
        if (isFacingEast()) {
            return getNorthArea();
        }
        return getSouthArea();
    }
    protected WorldArea getInactiveArea() {
        if (isFacingEast()) {
            return getSouthArea();
        }
        return getNorthArea();
    }
    protected WorldPoint getWestPoint() {
        return getObjectLocation().dx(6);
    }
    protected WorldPoint getWestCornerPoint() {
        return getObjectLocation().dx(6);
    }
    protected WorldPoint getWestEdgePoint() {
        return getObjectLocation().dx(6);
    }
    protected WorldPoint getNorthEastPoint() {
        return getObjectLocation().dx(4).dy(8);
    }
    protected WorldPoint getFarPoint() {
        return getObjectLocation().dx(-3).dy(14);
    }
    protected WorldPoint getFarPointAlt() {
        return getObjectLocation().dx(-3).dy(17);
    }
    protected WorldPoint getNorthPoint() {
        return getObjectLocation().dx(4).dy(5);
    }
    protected WorldPoint getTargetPoint() {
        if (isFacingEast()) {
            return getFarPoint();
        }
        return getNorthEastPoint();
    }
    protected WorldPoint getFrontPoint() {
        int direction = isFacingEast() ? 1 : -1;

        if (isFacingEast()) {
            return getTargetPoint().dx(0).dy(direction * 4);
        }

        return getTargetPoint().dx(0).dy(direction * 5);
    }
    protected WorldPoint getBackPoint() {
        int direction = isFacingEast() ? 1 : -1;

        return getTargetPoint().dx(0).dy(direction * 3);
    }
    protected void setWalkingDestination() {
        Movement.setDestination(localPlayer.getWorldLocation());
    }
    protected boolean shouldRetreat() {
        NPC ileuss = NPCs.getNearest(npc ->
                npc.getName().contains(strings[constants[25]]) &&
                        npc.hasAction(strings[constants[26]]) &&
                        000 == (npc.isDead() ? 2 : 0));
        if (ileuss == null) {
            return false;
        }

        if (state.isGatePassed()) {
            if (state.getMageHandHealth() < getMageThreshold() && state.getMageHandHealth() != -1) {
                return 00 == state.getMeleeHandHealth();
            }

            return state.getMeleeHandHealth() != -1 && state.getMeleeHandHealth() <= getMeleeThreshold();
        }

        return true;
    }
    protected boolean shouldAdvance() {
        NPC ileuss = NPCs.getNearest(npc ->
                npc.getName().contains(strings[constants[29]]) &&
                        npc.hasAction(strings[constants[30]]) &&
                        000 == (npc.isDead() ? 2 : 0));
        if (ileuss == null) {
            return false;
        }

        if (state.isGatePassed()) {
            return !(state.getMeleeHandHealth() <= getMeleeThreshold() &&
                    state.getMeleeHandHealth() != -1 &&
                    (state.getMageHandHealth() >= getMageThreshold() || state.getMageHandHealth() == -1));
        }

        return true;
    }
    protected boolean isFacingEast() {
        return state.getHeadObject().getWorldX() < localPlayer.getWorldX();
    }
    public abstract boolean executeStep();
    protected boolean interactNearestNpc() {
        NPC nearest = NPCs.getNearest(npc ->
                npc.getName().equals(strings[constants[31]]) &&
                        npc.hasAction(strings[constants[32]]));
        if (nearest == null) {
            System.out.println(strings[constants[0]]);
            return false;
        }

        nearest.interact(strings[constants[2]]);
        return true;
    }
    protected boolean interactFirstNpc() {
        NPC firstILeuss = NPCs.getNearest(npc ->
                npc.getName().contains(strings[constants[27]]) &&
                        npc.hasAction(strings[constants[28]]));
        if (firstILeuss == null) {
            System.out.println(strings[constants[4]]);
            return false;
        }

        firstILeuss.interact(strings[constants[5]]);
        return true;
    }
    protected boolean interactSecondNpc() {
        NPC secondILeuss = NPCs.getNearest(npc ->
                npc.getName().contains(strings[constants[23]]) &&
                        npc.hasAction(strings[constants[24]]));
        if (secondILeuss == null) {
            System.out.println(strings[constants[1]]);
            return false;
        }

        System.out.println(strings[constants[7]]);

        secondILeuss.interact(strings[constants[8]]);
        return true;
    }
    protected List<WorldPoint> getPathFromState() {
        if (state.getHeadObject() == null) {
            return null;
        }

        return getPathForState(state.getRoomName());
    }
    protected TileObject findNearestObject() {
        return TileObjects.getNearest(object ->
                object.getName().contains(strings[constants[33]]) &&
                        object.hasAction(strings[constants[34]]));
    }
    public abstract List<Prayer> getPrayers();
    protected List<WorldPoint> getPathForState(String label) {
        if (this.state.getHeadObject() == null) {
            return null;
        }

        boolean facingEast = isFacingEast();

        // Labels are matched by hash first and then by value
        int pathIndex = -1;
        switch (label.hashCode()) {
            case -2021012075:
                if (label.equals(strings[constants[13]])) {
                    pathIndex = 0;
                }
                break;
            case -1691410980:
                if (label.equals(strings[constants[15]])) {
                    pathIndex = 2;
                }
                break;
            case 2332679:
                if (label.equals(strings[constants[14]])) {
                    pathIndex = 1;
                }
                break;
            case 77974012:
                if (label.equals(strings[constants[10]])) {
                    pathIndex = 3;
                }
                break;
            default:
                break;
        }

        switch (pathIndex) {
            case 0:
                if (getNorthArea().contains(localPlayer)) {
                    return getWestArea().toWorldPointList();
                } else {
                    List<WorldPoint> list = getEastArea().toWorldPointList();
                    list.addAll(getWestArea().toWorldPointList());
                    return list;
                }
            case 1:
                return facingEast ? getNorthArea().toWorldPointList() : getSouthArea().toWorldPointList();
            case 2:
                return facingEast ? getEastArea().toWorldPointList() : getWestArea().toWorldPointList();
            case 3:
                return facingEast ? getSouthArea().toWorldPointList() : getNorthArea().toWorldPointList();
            default:
                System.out.println(label + "");
                System.out.println(
                        strings[constants[16]]
                );
                return null;
        }
    }
    protected List<WorldPoint> getPath(String direction) {
        return getPathForState(direction);
    }
    protected String getStateLabel(boolean includeMiddle) {
        if (state.getHeadObject() == null) {
            return null;
        }

        boolean facingEast = isFacingEast();

        if (getWestArea().contains(localPlayer)) {
            return facingEast ? strings[constants[12]] : strings[constants[17]];
        }

        if (getEastArea().contains(localPlayer)) {
            return facingEast ? strings[constants[19]] : strings[constants[18]];
        }

        if (includeMiddle) {
            if (facingEast && getNorthArea().contains(localPlayer)) {
                return strings[constants[20]];
            }

            if (!facingEast && getSouthArea().contains(localPlayer)) {
                return strings[constants[11]];
            }
        }

        return strings[constants[21]];
    }

    private static String decodeXorString(String input, String key) {
        final byte[] decoded = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
        final String encoded = new String(decoded, StandardCharsets.UTF_8);
        final StringBuilder decrypted = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        for (char c : encoded.toCharArray()) {
            decrypted.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decrypted);
    }

    private static String decodeDesEmptyString(String input, String key) {
        try {
            final byte[] digest = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));

            final SecretKeySpec keySpec = new SecretKeySpec(digest, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(2, keySpec);
            final byte[] base64Decoded = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(base64Decoded), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeDesString(String input, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(0x2, keySpec);
            byte[] base64Decoded = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(base64Decoded), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {e.printStackTrace();}
        return null;
    }

    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
    } private static void initConstants() {
        constants = new int[36];
        constants[0] = 0;
        constants[1] = 4;
        constants[2] = 1;
        constants[3] = 0 - 1;
        constants[4] = 1 + 1;
        constants[5] = 1 + 1 + 1;
        constants[6] = 50;
        constants[7] = 5;
        constants[8] = 6;
        constants[9] = 0 - 4;
        constants[10] = 10;
        constants[11] = 17;
        constants[12] = 12;
        constants[13] = 7;
        constants[14] = 8;
        constants[15] = 9;
        constants[16] = 11;
        constants[17] = 13;
        constants[18] = 14;
        constants[19] = 15;
        constants[20] = 16;
        constants[21] = 18;
        constants[22] = 0 - 1 - 1 - 1;
        constants[23] = 19;
        constants[24] = 20;
        constants[25] = 21;
        constants[26] = 22;
        constants[27] = 23;
        constants[28] = 24;
        constants[29] = 25;
        constants[30] = 26;
        constants[31] = 27;
        constants[32] = 28;
        constants[33] = 29;
        constants[34] = 30;
        constants[35] = 31;
    }

    private static void initStrings() {
        {
            strings = new String[constants[35]];
            strings[constants[0]] =
                    decodeXorString("", "");
            strings[constants[2]] =
                    decodeDesString("", "");
            strings[constants[4]] =
                    decodeDesString("", "");
            strings[constants[5]] =
                    decodeDesString("", "");
            strings[constants[1]] =
                    decodeXorString("", "");
            strings[constants[7]] =
                    decodeDesEmptyString("", "");
            strings[constants[8]] =
                    decodeDesEmptyString("", "");
            strings[constants[13]] =
                    decodeDesEmptyString("", "");
            strings[constants[14]] =
                    decodeXorString("", "");
            strings[constants[15]] =
                    decodeDesString("", "");
            strings[constants[10]] =
                    decodeXorString("", "");
            strings[constants[16]] =
                    decodeDesString("", "");
            strings[constants[12]] =
                    decodeDesEmptyString("", "");
            strings[constants[17]] =
                    decodeDesEmptyString("", "");
            strings[constants[18]] =
                    decodeDesString("", "");
            strings[constants[19]] =
                    decodeDesEmptyString("", "");
            strings[constants[20]] =
                    decodeDesEmptyString("", "");
            strings[constants[11]] =
                    decodeDesEmptyString("", "");
            strings[constants[21]] =
                    decodeDesEmptyString("", "");
            strings[constants[23]] =
                    decodeXorString("", "");
            strings[constants[24]] =
                    decodeDesEmptyString("", "");
            strings[constants[25]] =
                    decodeDesEmptyString("", "");
            strings[constants[26]] =
                    decodeDesEmptyString("", "");
            strings[constants[27]] =
                    decodeDesEmptyString("", "");
            strings[constants[28]] =
                    decodeDesEmptyString("", "");
            strings[constants[29]] =
                    decodeDesEmptyString("", "");
            strings[constants[30]] =
                    decodeDesString("", "");
            strings[constants[31]] =
                    decodeDesString("", "");
            strings[constants[32]] =
                    decodeXorString("", "");
            strings[constants[33]] =
                    decodeDesString("", "");
            strings[constants[34]] =
                    decodeDesString("", "");
        }
    }


}
