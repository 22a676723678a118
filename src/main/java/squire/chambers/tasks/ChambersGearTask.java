package squire.chambers.tasks;

import com.google.inject.Inject;
import com.openosrs.client.game.NPCManager;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.coords.WorldArea;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

/**
 * Picks, per equipment slot, the best item found in the inventory and
 * equipment. Items are only considered if their ItemStats are available via
 * ItemManager.getItemStats(). The task itself never runs.
 */
@TaskDesc(
    name = "Test Task",
    priority = Integer.MAX_VALUE,
    blocking = true
)
public class ChambersGearTask extends Task {
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    private final NPCManager npcManager;

    @Inject
    public ChambersGearTask(SquireChambersPlugin plugin,
        SquireChambersConfig config,
        NPCManager npcManager) {
        this.plugin = plugin;
        this.config = config;
        this.npcManager = npcManager;
    }

    @Override
    public boolean run() {

        return false;
    }

    public int[] uniqueIds(
        int[] first,
        int[] second) {
        // Create a Set
        Set<Integer> uniqueIntegers = new HashSet<>();

        // Add all elements from both arrays to the set
        uniqueIntegers.addAll(toIntegerList(first));
        uniqueIntegers.addAll(toIntegerList(second));

        // Convert the set back to an int array
        return uniqueIntegers.stream().mapToInt(Integer::intValue).toArray();
    }

    // Helper method to convert int[] to a List<Integer>
    private List<Integer> toIntegerList(int[] array) {
        List<Integer> list = new ArrayList<>();
        for (int i : array) {
            list.add(i);
        }
        return list;
    }

    protected BankLoadout getBankLoadout() {
        return config.bankLoadout().selected(BankLoadout.class);
    }

    public int[] findBestMeleeGear() {
        ItemManager itemManager = Static.getItemManager();
        // One entry per equipment slot index
        int[] bestGear = new int[14];
        int[] uniqueIds = uniqueIds(Inventory.getAll().stream()
            .mapToInt(Item::getId)
            .toArray(), Equipment.getAll().stream()
            .mapToInt(Item::getId)
            .toArray());

        for (int uniqueId : uniqueIds) {
            ItemStats itemStats = itemManager.getItemStats(uniqueId, false);
            if (itemStats == null) {
                continue;
            }

            if (!itemStats.isEquipable()) {
                // Item is not equipable, skip
                continue;
            }
            int slot = itemStats.getEquipment().getSlot();
            if (bestGear[slot] == 0) {
                // No item in this slot, set this item as the best
                bestGear[slot] = uniqueId;
            } else {
                ItemStats bestItemStats = itemManager.getItemStats(bestGear[slot], false);
                // Compare the current item with the best item in the slot
                if (bestItemStats.getEquipment().getStr()
                    < itemStats.getEquipment().getStr()) {
                    // Higher melee strength wins
                    bestGear[slot] = uniqueId;
                } else if (bestItemStats.getEquipment().getStr()
                    == itemStats.getEquipment().getStr()
                    && meleeAttack(bestItemStats) < meleeAttack(itemStats)) {
                    // On equal strength, a higher melee attack bonus wins
                    bestGear[slot] = uniqueId;
                }
            }
        }

        return bestGear;
    }

    public int[] findBestMeleeGearAlt() {
        ItemManager itemManager = Static.getItemManager();

        // Initialize an array to store the best item IDs for each equipment slot
        int[] bestItemsPerSlot = new int[14];

        // Gather unique item IDs from inventory and equipment
        int[] uniqueItemIds = uniqueIds(
            Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
            Equipment.getAll().stream().mapToInt(Item::getId).toArray());

        // Iterate through each unique item ID
        for (int itemId : uniqueItemIds) {
            // Fetch item stats
            ItemStats stats = itemManager.getItemStats(itemId, false);

            // Skip items that don't have stats
            if (stats == null) {
                continue;
            }

            // Check if the item is equipable
            if (!stats.isEquipable()) {
                continue;
            }

            // Determine the equipment slot for this item
            int equipmentSlot = stats.getEquipment().getSlot();

            // If the slot is empty, assign this item as the best option
            if (bestItemsPerSlot[equipmentSlot] == 0) {
                bestItemsPerSlot[equipmentSlot] = itemId;
            }
            else {
                // Compare with the current best item in the slot
                ItemStats currentBestStats = itemManager.getItemStats(
                    bestItemsPerSlot[equipmentSlot],
                    false);

                // Compare melee strength bonuses
                if (currentBestStats.getEquipment().getStr()
                    < stats.getEquipment().getStr()) {
                    bestItemsPerSlot[equipmentSlot] = itemId;
                }
                else if (currentBestStats.getEquipment().getStr()
                    == stats.getEquipment().getStr()
                    && meleeAttack(currentBestStats) < meleeAttack(stats)) {
                    // On equal strength, consider the melee attack bonus
                    bestItemsPerSlot[equipmentSlot] = itemId;
                }
            }
        }

        return bestItemsPerSlot;
    }

    // The highest of the stab, slash and crush attack bonuses
    private static int meleeAttack(ItemStats stats) {
        return Math.max(stats.getEquipment().getAstab(),
            Math.max(stats.getEquipment().getAslash(), stats.getEquipment().getAcrush()));
    }

    public int[] findBestMagicGear() {
        ItemManager itemManager = Static.getItemManager();
        int[] bestItemsPerSlot = new int[14];
        int[] uniqueItemIds = uniqueIds(
            Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
            Equipment.getAll().stream().mapToInt(Item::getId).toArray());

        for (int itemId : uniqueItemIds) {
            ItemStats stats = itemManager.getItemStats(itemId, false);
            if (stats == null) {
                continue;
            }

            if (!stats.isEquipable()) {
                continue;
            }

            int equipmentSlot = stats.getEquipment().getSlot();
            if (bestItemsPerSlot[equipmentSlot] == 0) {
                bestItemsPerSlot[equipmentSlot] = itemId;
            }
            else {
                ItemStats currentBestStats = itemManager.getItemStats(
                    bestItemsPerSlot[equipmentSlot],
                    false);
                if (currentBestStats.getEquipment().getMdmg()
                    < stats.getEquipment().getMdmg()) {
                    bestItemsPerSlot[equipmentSlot] = itemId;
                }
                else if (currentBestStats.getEquipment().getMdmg()
                    == stats.getEquipment().getMdmg()
                    && currentBestStats.getEquipment().getAmagic()
                    < stats.getEquipment().getAmagic()) {
                    bestItemsPerSlot[equipmentSlot] = itemId;
                }
            }
        }

        return bestItemsPerSlot;
    }

    public int[] prepareBestGear() {
        findBestMeleeGear();
        return new int[0];
    }

    private String describeArea(WorldArea area) {
        return "(" + area.getX() + "," +
            area.getY() + "," +
            area.getPlane() + " | " +
            "width/height: " +
            area.getWidth() + "/" +
            area.getHeight() + ")";
    }

    protected int countFirstPrefixItems() {
        return Inventory.getCount(
            item -> item.getName().startsWith(decryptBlowfish("cOjIxPsT/eMMT12vRbGEpw==", "NEaCy")));
    }

    protected int countSecondPrefixItems() {
        return Inventory.getCount(
            item -> item.getName().startsWith(decryptDes("tMlLG9YyKlkODXVqAW0j5Q==", "qPNdw")));
    }

    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)),
                "Blowfish"
            );
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(
                cipher.doFinal(
                    Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(
                MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), 8),
                "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(
                cipher.doFinal(
                    Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
