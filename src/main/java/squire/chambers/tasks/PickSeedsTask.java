package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pick Seeds", priority = 30000, blocking = true)
public class PickSeedsTask extends Task {
    private static String[] decodedStrings;
    private final SquireChambersConfig config;
    private final SquireChambersPlugin plugin;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    @Inject
    public PickSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig config){
        this.plugin = plugin;
        this.config = config;
    }

    public boolean run() {
        /* Stop once we hold more than the limit of this item. */
        if (isGreaterThan(Inventory.getCount(constants[0] != 0, constants[2]), constants[3]))
            return constants[1] != 0;

        /* Skip once the raid has reached the bottom. */
        if (isSame(RaidState.getRaidPhase(), GroupStage.REACHED_BOTTOM))
            return constants[1] != 0;

        /* Don't do this if we already have enough overloads. */
        if (isGreaterOrEqual(countOverloads(), constants[4]))
            return constants[1] != 0;

        {
            /* Only run while we are inside the current room. */
            if (!(isNotNull(plugin.getCurrentRoom()) && !isZero(plugin.getCurrentRoom().containsLocatable(Players.getLocal()) ? constants[2] : constants[1])))
                return constants[1] != 0;

            /* Stop if a matching NPC is in this room. */
            {
                if (isNotNull(NPCs.getNearest(npc -> isNonZero(npc.hasAction(decodedStrings[constants[4]]) ? 1 : 0) && isNonZero(plugin.getCurrentRoom().containsLocatable(npc) ? 1 : 0))))
                    return constants[1] != 0;
            }
        }

        /* Find the item on a tile in this room. */
        final TileItem seedTile = TileItems.getNearest(item -> isEqual(item.getId(), constants[2]) && isNonZero(Reachable.isInteractable(item) ? 1 : 0) && isNonZero(plugin.getCurrentRoom().containsLocatable(item) ? 1 : 0));
        if (isNull(seedTile)) {
            return constants[1] != 0;
        }

        /* With a full inventory and none of the item yet, make space first. */
        if (isNonZero(Inventory.isFull() ? 1 : 0) && isZero(Inventory.contains(constants[2]) ? 1 : 0)) {
            plugin.freeInventorySpace();
            return constants[2] != 0;
        }
        else {
            seedTile.interact(decodedStrings[constants[1]]);
            return constants[2] != 0;
        }
    }

    protected int countOverloads() {
        return Inventory.getCount(item -> item.getName().startsWith(decodedStrings[constants[0]]));
    }
    protected int countOverloadDoses() {
        return Inventory.getCount(item -> item.getName().startsWith(decodedStrings[constants[5]]));
    }
    /* DES decryption with the first 8 bytes of the hashed key. */
    private static String decryptDes(String cipherText, String key)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] bytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(bytes, constants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[5], secretKeySpec);
            byte[] plainText = cipher.doFinal(Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8)));
            return new String(plainText, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    private static String decrypt(String cipherText, String key)
    {
        try
        {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    /* Base64-decodes the text and XORs it with the repeating key. */
    private static String decodeXor(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int off = constants[1], klen = keyChars.length;
        for (char b : str.toCharArray()) {
            sb.append(((char)(b ^ keyChars[off % klen])));
            off++;
        }
        return String.valueOf(sb);
    }


    private static boolean isGreaterThan(int a, int b) {
        return a>b;
    }

    private static boolean isNonZero(int a) {
        return a != 0;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isNull(Object a) {
        return a == null;
    }

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean isNotNull(Object a) {
        return a != null;
    }

    private static boolean isGreaterOrEqual(int a, int b) {
        return a>=b;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = 1;
        constants[1] = (0x3c ^ 0x76) & ~(0x58 ^ 0x12);
        constants[2] = 0x51ad;
        constants[3] = 0x30^7^(0x6c^0x5e);
        constants[4] = 3;
        constants[5] = 2;
        constants[6] = 4;
        constants[7] = 1^0x15^0x7^0x1b;
    }

    private static void initStrings() {
        decodedStrings = new String[constants[6]];
        decodedStrings[constants[1]] = decodeXor("", "");
        decodedStrings[constants[0]] = decodeXor("", "");
        decodedStrings[constants[5]] = decrypt("", "");
        decodedStrings[constants[4]] = decryptDes("", "");
    }
}
