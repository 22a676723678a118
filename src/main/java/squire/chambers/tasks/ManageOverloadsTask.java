package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name="Manage Overloads", priority = 30000, blocking = true)
public class ManageOverloadsTask extends Task {
    private static String[] decodedStrings;
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    @Inject
    public ManageOverloadsTask(SquireChambersPlugin plugin, SquireChambersConfig config){
        this.plugin = plugin;
        this.config = config;
    }
    
    
    public boolean run() {
        /* Only run while the phase is at most 4 and we are not on plane 0. */
        if (!(isLessOrEqual(RaidState.getPhaseValue(), constants[0]) && !isZero(Players.getLocal().getPlane())))
            return constants[1] != 0;

        /* Stop if the inventory already holds an overload. */
        if (isNonZero(Inventory.contains(constants[3]) ? 1 : 0))
            return constants[1] != 0;

        /* If a matching NPC is in this room, stop. */
        if (isNotNull(NPCs.getNearest(npc -> isNonZero(npc.hasAction(decodedStrings[constants[5]]) ? 1 : 0) && isNonZero(plugin.getCurrentRoom().containsLocatable(npc) ? 1 : 0))))
            return constants[1] != 0;

        /* Get an overload from a tile */
        final TileItem overloadTile = TileItems.getNearest(item ->
                isEqual(item.getId(), constants[3]) && isNonZero(Reachable.isInteractable(item) ? 1 : 0) && isNonZero(plugin.getCurrentRoom().containsLocatable(item) ? 1 : 0));
        if (isNull(overloadTile))
            return constants[1] != 0;

        /* If the inventory is full, make space first. */
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            plugin.freeInventorySpace();

            return constants[2] != 0;
        }
        else {
            /* Interact with the item */
            overloadTile.interact(decodedStrings[constants[1]]);

            return constants[2] != 0;
        }
    }

    protected int countOverloads() {
        return Inventory.getCount(item ->
                item.getName().startsWith(decodedStrings[constants[2]]));
    }
    protected int countOverloadDoses() {
        return Inventory.getCount(item -> item.getName().startsWith(decodedStrings[constants[4]]));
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


    /* Decrypts Base64 text with a key derived from the hashed password. */
    private static String decrypt(String cipherText, String key)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] bytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], secretKeySpec);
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

    private static boolean isNonZero(int a) {
        return a != 0;
    }

    private static void initConstants() {
        constants = new int[6];
        constants[0] = 4;
        constants[1] = (0x2e ^ 2) & ~(0x5f ^ 0x73);
        constants[2] = 1;
        constants[3] = ~0x1ba&0x53be;
        constants[4] = 2;
        constants[5] = 3;
    }

    private static boolean isZero(int a) {
        return a == 0;
    }

    private static boolean isNull(Object a) {
        return a == null;
    }

    private static boolean isNotNull(Object a) {
        return a != null;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isLessOrEqual(int a, int b) {
        return a<=b;
    }

    private static void initStrings() {
        decodedStrings = new String[constants[0]];
        decodedStrings[constants[1]] = decrypt("", "");
        decodedStrings[constants[2]] = decodeXor("", "");
        decodedStrings[constants[4]] = decodeXor("", "");
        decodedStrings[constants[5]] = decrypt("", "");
    }
}
