package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating food", priority = 30000)
public class EatFoodTask extends Task {

    private final VarbitTimer varbitTimer;
    private final SquireChambersPlugin plugin;
    int eatAttempts = 0;
    boolean canEat = false;


    @Inject
    public EatFoodTask(SquireChambersPlugin plugin) {
        this.varbitTimer = plugin.getVarbitTimer();
        this.plugin = plugin;
    }

    protected boolean eatFood() {
        Item food = Inventory.getFirst(item ->
            item.getName().startsWith(decryptDes("", "")) && item.hasAction(decryptCipher("", "")));

        if (food == null) {
            food = Inventory.getFirst(item ->
                item.getName().startsWith(decryptCipher("", "")) && item.hasAction(decryptCipher("", "")));
        }
        if (food == null) {
            return false;
        }
        food.interact(xorDecode("", ""));
        sleep(3);
        return true;
    }

    protected boolean eatBackupFood() {
        Item food = Inventory.getFirst(item ->
            (item.getName().startsWith(decryptDes("", "")) || item.getName().startsWith(decryptCipher("", "")))
                && item.hasAction(xorDecode("", "")));
        if (food == null) {
            return false;
        }
        food.interact(decryptDes("", ""));
        sleep(3);
        return true;
    }

    private int getHealthThreshold() {
        ChambersRoom room = plugin.getCurrentRoom();
        if (isNull(room) || isZero(room.containsLocatable(Players.getLocal()) ? 1 : 0)) {
            return 50;
        }
        RoomType type = room.getRoomType();
        if (isSame(type, RoomType.VASA) && isNotNull(NPCs.getNearest(npc -> npc.getName().contains(xorDecode("", ""))))) {
            return 20;
        }
        if (isSame(type, RoomType.VESPULA)) {
            return 0;
        }
        return 50;
    }


    private boolean isNearSafeSpot() {
        final String SPOT = decryptCipher("", "");
        if (isZero(RaidState.isInRaid() ? 1 : 0)) {
            return false;
        }

        Player localPlayer = Players.getLocal();
        if (isLessThan(RaidState.getPhaseValue(), 4) || isNonZero(localPlayer.getPlane())) {
            return false;
        }
        TileObject stair = TileObjects.getNearest(object ->
            isNonZero(object.getName().contains(decryptDes("", "")) ? 1 : 0) && isNonZero(object.hasAction(SPOT) ? 1 : 0));
        if (isNull(stair)) {
            return false;
        }
        return isGreaterThan(localPlayer.getWorldY(), stair.getWorldY());
    }


    private boolean isAttackDrained() {
        return isGreaterOrEqual(Skills.getBoostedLevel(Skill.ATTACK) + 5, Skills.getLevel(Skill.ATTACK));
    }

    @Override
    public boolean run() {
        final int HEALTH_PERCENT = 95;
        int healthThreshold = getHealthThreshold();

        if (isNonZero(isNearSafeSpot() ? 1 : 0)
            && isNonZero(isAttackDrained() ? 1 : 0)
            && isGreaterThan(Combat.getCurrentHealth(), healthThreshold)
            && isNegative(compareDoubles(Combat.getHealthPercent(), HEALTH_PERCENT))
            && isLessThan(varbitTimer.getRemainingTicks(), 3)
            && isGreaterThan(varbitTimer.getValue(), 1)) {
            eatFood();
            return true;
        }

        if (isNonZero(isAttackDrained() ? 1 : 0) && isGreaterOrEqual(eatAttempts, 3)) {
            canEat = false;
        }

        if (isLessThan(Combat.getCurrentHealth(), healthThreshold)) {
            if (isZero(canEat ? 1 : 0)) {
                eatAttempts = 0;
            }
            canEat = true;
        }

        if (isZero(canEat ? 1 : 0)) {
            return false;
        }
        // Regular food for the first three attempts, backup food after that
        if (isLessThan(eatAttempts, 3)) {
            eatFood();
            eatAttempts++;
        } else {
            eatBackupFood();
        }
        return true;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            char x = (char) (c ^ keyChars[keyIndex % keyChars.length]);
            sb.append(x);
            keyIndex++;
        }
        return String.valueOf(sb);
    }

    private static String decryptCipher(String encrypted, String key) {
        try {
            Cipher cipher;
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNegative(int value) {
        return value < 0;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isGreaterThan(int a, int b) {
        return a > b;
    }

    private static boolean isGreaterOrEqual(int a, int b) {
        return a >= b;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static int compareDoubles(double a, double b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }

}
