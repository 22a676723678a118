/*
 * Prep tasks for farming rooms share this base. canStart checks the plane, copies the plugin's
 * current room, room index and next room, and admits only FARMING rooms. performRoomAction
 * forwards to the subclass's execute. The base also supplies the equipment setup and the inventory
 * arithmetic the subclasses use. keptItemIds gathers ids from the melee, mage and optional prep
 * farming setups minus worn items, freeSlots turns that into room for vials, and the count helpers
 * tally vials, herbs and potions. Constants and the two name prefixes are built in the static
 * block.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

public abstract class PrepTask extends AbstractChamberTask {
    public abstract boolean execute();

    @Inject
    protected PrepTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }


    @Override
    public boolean canStart() {
        // ints[4] is 2 and ints[5] is 0. On any other plane canStart returns false before the room
        // fields are refreshed, so they keep their earlier values.
        if (isNotEqual(player.getPlane(), ints[4])) return ints[5] != 0;
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        // The room type is compared by reference with ==, so it matches only the same
        // RoomType.FARMING instance.
        return isSame(currentRoom.roomType, RoomType.FARMING);
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        // If no prep farming setup is configured, the melee inventory setup is used instead.
        if (notNull(plugin.getPrepFarmingSetup())) return plugin.getPrepFarmingSetup();
        return plugin.getMeleeInventorySetup();
    }

    @Override
    public boolean performRoomAction() {
        return execute();
    }

    protected HashSet<Integer> keptItemIds() {
        final EquipmentSetup meleeWornSetup = plugin.getMeleeWornSetup();
        final EquipmentSetup meleeInvSetup = plugin.getMeleeInventorySetup();
        final EquipmentSetup mageSetup = plugin.getMageSetup();
        final EquipmentSetup prepFarmingSetup = plugin.getPrepFarmingSetup();

        HashSet<Integer> keptItemIds = new HashSet<>();
        // Only the prep farming setup may be null here. The melee inventory, melee worn and mage
        // setups are used without a check.
        keptItemIds.addAll(toList(meleeInvSetup.getIds()));
        keptItemIds.addAll(toList(meleeWornSetup.getIds()));
        keptItemIds.addAll(toList(mageSetup.getIds()));
        if (notNull(prepFarmingSetup)) keptItemIds.addAll(toList(prepFarmingSetup.getIds()));

        List<Item> wornItems = Equipment.getAll();
        HashSet<Integer> wornItemIds = new HashSet<>();
        for (Item item : wornItems) {
            if (isNull(item)) continue;
            wornItemIds.add(item.getId());
        }

        // Worn items are dropped so that equipped gear takes no inventory slot in freeSlots. For
        // example, kept {A, B, C} with B worn leaves {A, C}.
        keptItemIds.removeAll(wornItemIds);
        // -1 and 0 are not real item ids
        keptItemIds.remove(ints[0]);
        keptItemIds.remove(ints[5]);

        return keptItemIds;
    }

    // inventory slots minus the kept items and three more: the vials to fill, one potion each
    protected int freeSlots() {
        // This is 28 minus the kept ids minus 1 minus 2. With 6 kept ids, 28 − 6 − 1 − 2 = 19. The
        // result turns negative if more than 25 ids are kept.
        return ints[2] - keptItemIds().size() - ints[3] - ints[4];
    }

    // potions of the first kind to make; the rest (spareSlots) are of the second
    protected int reservedSlots = ints[1];

    protected int spareSlots() {
        // reservedSlots starts at ints[1], which is 3. With 19 free slots this gives 16, and it
        // goes negative once freeSlots drops below 3.
        return freeSlots() - reservedSlots;
    }

    // potions of the first kind (PrepMakePots' first option), by name
    protected int countFirstPotions() {
        // strings[1] is matched as a name prefix, so any item whose name begins with it is
        // counted.
        return Inventory.getCount(i -> i.getName().startsWith(strings[ints[3]]));
    }

    // potions of the second kind, by name
    protected int countSecondPotions() {
        // strings[0], built by xorDecode, is matched the same way.
        return Inventory.getCount(i -> i.getName().startsWith(strings[ints[5]]));
    }

    protected int countFirstHerbs() {
        // The herb counts go by exact item id, ints[8] and ints[9], with no name check.
        return Inventory.getCount(ints[8]);
    }

    protected int countSecondHerbs() {
        return Inventory.getCount(ints[9]);
    }

    // filled vials not yet made into potions
    protected int countFilledVials() {
        return Inventory.getCount(ints[7]);
    }

    // empty vials
    protected int countEmptyVials() {
        return Inventory.getCount(ints[6]);
    }

    // herbs, one for each filled vial
    protected int countHerbs() {
        return countFirstHerbs() + countSecondHerbs();
    }

    // filled vials, those made into potions included
    protected int countAllPrepItems() {
        return countFilledVials() + countFirstPotions() + countSecondPotions();
    }

    private List<Integer> toList(int[] ids) {
        List<Integer> integerList = new ArrayList<>();
        // Each id is boxed into the list. Duplicates stay here and only collapse once added to the
        // HashSet.
        for (int i : ids) integerList.add(i);
        return integerList;
    }

    /**
     * roomIndex stays -1 until canStart first copies it from the plugin.
     */
    protected int roomIndex = ints[0];
    protected ChambersRoom nextRoom;
    protected ChambersRoom currentRoom;
    /**
     * herbPatchId is static and set once in the static block. PrepPickHerbsTask reads it through
     * inheritance.
     */
    protected static int herbPatchId;

    static {
        initInts();
        initStrings();
        // This must follow initInts; before that call the ints array is still null.
        herbPatchId = PrepTask.ints[10];
    }

    private static void initInts() {
        // Indices 6 to 9 are passed to Inventory.getCount as item ids, and index 10 becomes
        // herbPatchId. The rest are small counts, sizes and sentinels.
        ints = new int[12];
        ints[0] = -" ".length();
        ints[1] = "   ".length();
        ints[2] = 0x16 ^ 0xa;
        ints[3] = " ".length();
        ints[4] = "  ".length();
        ints[5] = (16 + 85 - 42 + 90 ^ 118 + 30 - 142 + 147)
                & (19 + 137 - 109 + 110 ^ 32 + 12 - -57 + 44 ^ -" ".length());
        ints[6] = ~0x813 & 0x5953;
        ints[7] = ~0x212 & 0x5353;
        ints[8] = -(~0x512c & 0x577f) & (~0x2800 & 0x7ffe);
        ints[9] = -(~0x608a & 0x6ecf) & (~0 & 0x5fef);
        ints[10] = ~0x40 & 0x757b;
        ints[11] = 0xaf ^ 0xa7;
    }

    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    private static boolean notNull(Object o) {
        return o != null;
    }

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static void initStrings() {
        // The array has two slots: index 0 comes from xorDecode and index 1 from desDecrypt.
        strings = new String[ints[4]];
        strings[ints[5]] = xorDecode("", "");
        strings[ints[3]] = desDecrypt("", "");
    }

    private static String xorDecode(String encoded, String key) {
        // The Base64 text is first decoded into a UTF-8 string. Each char is then XORed with the
        // key char at j % key length, cycling the key, so a 5-char text with a 2-char key uses key
        // positions 0, 1, 0, 1, 0.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = "".length();
        char[] stringChars = encoded.toCharArray();
        int length = stringChars.length;
        int i = "".length();
        while (lessThan(i, length)) {
            final char c = stringChars[i];
            sb.append((char) (c ^ keyChars[j % keyChars.length]));
            "".length();
            ++j;
            ++i;
            "".length();
            if (" ".length() >= "  ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static String desDecrypt(String encoded, String key) {
        try {
            // The key's digest is cut to ints[11] (8) bytes, the DES key length, and mode ints[4]
            // is 2, Cipher.DECRYPT_MODE.
            SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[4], sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // Any failure prints its stack trace and returns null, which leaves strings[1] null.
            exception.printStackTrace();
            return null;
        }
    }

    private static String[] strings;
    private static int[] ints;
}
