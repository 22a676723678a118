/*
 * Builds per-room equipment loadouts from the items the player carries and wears. The gear pickers
 * start each of 14 slots from the worn item and swap in owned items with a better key stat. The
 * weapon pickers score weapons of one style against a room's defence stats through CombatMath, and
 * several of them let a name-matched inventory weapon win without scoring. withItem writes the
 * chosen weapon into a gear array, and createSetup wraps that array as an EquipmentSetup. Most
 * lookups read two static tables filled once at class load: integer constants and name fragments
 * used by the weapon filters.
 */
package squire.chambers.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class Loadouts {
    /**
     * Index constants: entry 0 is 0, entry 1 is 14 (the slot-array length), entry 2 is 1 and entry
     * 3 is an NPC id. Entries 4 to 15 hold 4, 3, 5, 2 and then 6 through 13. Most of them serve as
     * indexes into stringTable or into 14-slot id arrays.
     */
    private static int[] intConstants;
    /**
     * Fourteen name fragments, entries 0 to 13. getBestCrushWeapon matches its fragment against
     * the name as is, and every other filter matches against the lower-cased item name. A decoder
     * that fails leaves its entry null.
     */
    private static String[] stringTable;

    static
    {
        // intConstants must be filled first, because initStringTable sizes its array from it and
        // takes every index from it.
        initIntConstants();
        initStringTable();
    }

    public static EquipmentSetup createSetup(int[] ids)
    {
        // Null input gives a null setup rather than an empty one.
        if (isNull(ids)) return null;

        // Both per-slot arrays have length 14, the slot count, whatever ids.length is.
        int[] switchTypes =
                new int[intConstants[1]];

        // Marks each slot 0 when its id is 0 (empty) and 1 otherwise, so ids {0, 1234, 0, ...}
        // give switch types {0, 1, 0, ...}.
        for (int i = intConstants[0]; lessThan(i, ids.length); ++i) {
            if (isZero(ids[i])) {
                switchTypes[i] = intConstants[0];
            } else {
                switchTypes[i] = intConstants[2];
            }
        }

        // The third argument is a 14-entry array of nulls.
        return new EquipmentSetup(
                ids,
                switchTypes,
                new String[intConstants[1]]
        );
    }
    /**
     * Base64-decodes data, reads the bytes as UTF-8, then XORs each character with the key
     * character at the same position modulo the key length; with a 3-character key, character 4
     * uses key character 1.
     */
    private static String decodeBase64Xor(String data, String key)
    {
        String decodedBase64 = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder deobfuscatedString = new StringBuilder();
        int keyIndex = intConstants[0];
        char[] keyChars = key.toCharArray();
        for (char c : decodedBase64.toCharArray()) {
            deobfuscatedString.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(deobfuscatedString);
    }


    /**
     * Three-way compare giving 1, 0 or -1. Callers act only on 1, so on a tie the earlier pick
     * stays.
     */
    private static int compareRangeScores(double score, double maxScore) {
        return score > maxScore ? 1 : (score == maxScore ? 0 : -1);
    }
    /**
     * Melee gear: every non-weapon slot ends up with the owned item of highest melee strength, and
     * the weapon slot keeps whatever is worn.
     */
    public static int[] getBestGearIds()
    {
        ItemManager im = Static.getItemManager();
        int[] ids = new int[intConstants[1]];
        // Ids from the inventory and the equipment, merged without duplicates; the order comes
        // from a HashSet and is not defined.
        int[] ownedIds = mergeIds(
                Inventory.getAll().stream().mapToInt(item -> item.getId()).toArray(),
                Equipment.getAll().stream().mapToInt(i -> { return i.getId(); }).toArray()
        );

        // Seeds each slot with what is worn now, so an owned item must strictly beat the worn one
        // to replace it, and the worn item wins ties.
        for (EquipmentInventorySlot e : EquipmentInventorySlot.values()) {
            Item equipped = Equipment.fromSlot(e);
            int idx = e.getSlotIdx();

            ids[idx] =
                    isNotNull(equipped)
                            ? equipped.getId()
                            : intConstants[0];
        }

        for (int id : ownedIds) {
            ItemStats is = im.getItemStats(id, intConstants[0] != 0);

            if (isNotNull(is) && isNonZero(is.isEquipable() ? 1 : 0))
            {
                // The weapon slot is never replaced here; withItem sets it separately.
                if (isEqual(is.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx()))
                    continue;

                int slot = is.getEquipment().getSlot();

                if (isZero(ids[slot])) { // No item in slot so fill it
                    ids[slot] = id;
                }
                else if (lessThan(im.getItemStats(ids[slot], intConstants[0] != 0)
                        .getEquipment().getStr(), is.getEquipment().getStr()))
                { // Better melee strength found, swap.
                    ids[slot] = id;
                }
            }
        }
        return ids;
    }
    /**
     * Writes the weapon into the given array in place and returns that same array. A null item
     * leaves the array untouched.
     */
    public static int[] withItem(Item item, int[] setup)
    {
        if (isNull(item)) return setup; // no such weapon held: the setup keeps its own weapon

        // A two-handed weapon clears index 5, the shield slot, so the setup holds no off-hand with
        // it.
        if (isNonZero(Static.getItemManager()
            .getItemStats(item.getId(), intConstants[0] != 0)
            .getEquipment().isTwoHanded() ? 1 : 0))
        {
            setup[intConstants[6]] = intConstants[0];
        }
        // Index 3 is the weapon slot.
        setup[intConstants[5]] = item.getId();
        return setup;
    }
    /**
     * Picks an owned ranged weapon by DPS against the OLM_HEAD room's defence stats. Inventory
     * weapons matching certain name fragments take priority over scoring.
     */
    public static Item getBestRangedWeapon()
    {
        double maxScore = 0;
        RoomType roomBoss = RoomType.OLM_HEAD;
        List<Item> rangedWeps = getWeaponsByStyle(WeaponStyle.RANGE);
        ItemManager itemManager = Static.getItemManager();
        Item bestRanged = null;

        for (Item rangeItem : rangedWeps)
        {
            // Weapons whose names contain fragment 2 are skipped outright.
            if (isNonZero(rangeItem.getName().toLowerCase().contains(stringTable[intConstants[7]]) ? 1
                    : 0))
            {
                continue;
            }
            else
            {
                // This runs on the first candidate that is not skipped. If any inventory weapon,
                // with the worn weapon last, has fragment 3 or 4 in its name, the first such
                // weapon is returned without scoring.
                List<Item> inventoryWeapons = getInventoryWeapons().stream().filter(i -> {
                    return (i.getName().toLowerCase().contains(stringTable[intConstants[5]])
                            || isNonZero(i.getName().toLowerCase().contains(stringTable[intConstants[4]]) ? 1
                            : intConstants[0]));
                }).collect(Collectors.toList());
                if (isNonZero(inventoryWeapons.size())) {
                    return inventoryWeapons.get(intConstants[0]);
                }
                // Ranged strength and ranged attack feed the DPS estimate with 1.0 multipliers,
                // against the room's defence level and its ranged defence.
                ItemEquipmentStats stats = itemManager.getItemStats(rangeItem.getId(), intConstants[0] != 0).getEquipment();

                double score = CombatMath.calculateDps(
                        stats.getRstr(), 1.0,
                        stats.getArange(), 1.0,
                        roomBoss.getStats().getDefenceLevel(),
                        roomBoss.getStats().getRangeDef(),
                        stats.getAspeed()
                );

                // maxScore starts at 0, so a weapon scoring 0 or less is never picked; if none
                // scores above 0 the result is null.
                if (isPositive(compareRangeScores(score, maxScore)))
                {
                    maxScore = score;
                    bestRanged = rangeItem;

                }
            }
        }
        return bestRanged;
    }
    /**
     * Returns a magic weapon without any DPS scoring; roomBoss only decides whether the name-based
     * inventory check runs.
     */
    public static Item getBestMagicWeapon(RoomType roomBoss) {
        List<Item> magicWeps = getWeaponsByStyle(WeaponStyle.MAGIC);

        // True only for ABYSSAL_PORTAL and ICE_DEMON. For those rooms, an owned weapon whose name
        // holds fragment 11 or 12 comes first, even if it is not magic-style.
        if (!isNotSame(roomBoss, RoomType.ABYSSAL_PORTAL) || isSame(roomBoss, RoomType.ICE_DEMON)) {
            List<Item> invWeapons = getInventoryWeapons().stream().filter(i -> {
                        return (i.getName().toLowerCase().contains(stringTable[intConstants[13]]) || isNonZero(i.getName().toLowerCase().contains(stringTable[intConstants[14]]) ? 1 : intConstants[0]));
                    }
            ).collect(Collectors.toList());
            if (isNonZero(invWeapons.size())) {
                return invWeapons.get(intConstants[0]); // return first matching weapon found in inventory
            }
        }


        // Otherwise the first magic-style weapon in inventory order wins, with the worn weapon
        // last; null if there is none.
        if (isPositive(magicWeps.size()))
        {
            return magicWeps.get(intConstants[0]);
        }

        return null;
    }
    public static int[] getGearFor(RoomType room)
    {
        // Each case pairs a weapon pick with a full gear array; rooms not listed give null.
        switch(room)
        {
            case TEKTON:
               return withItem(getBestCrushWeapon(RoomType.TEKTON), getBestGearIds());
            case VANGUARDS:
                return withItem(findFirstMatchingWeapon(), getBestGearIds());
            case MUTTADILES:
                return withItem(getBestRangedWeaponFor(RoomType.MUTTADILE), getBestRangedGearIds());
            case ABYSSAL_PORTAL:
                Item portalMage = getBestMagicWeapon(RoomType.ABYSSAL_PORTAL);
                // Ranged gear is chosen when no weapon was found or the weapon maps to RANGE. Ids
                // missing from StyleMap default to RANGE, so an unmapped weapon also gets ranged
                // gear.
                int[] portalEquip = isNull(portalMage) || isSame(
                        WeaponMap.StyleMap.getOrDefault
                             (portalMage.getId(), WeaponStyle.RANGE),
                        WeaponStyle.RANGE) ? getBestRangedGearIds()
                                : getMagicGearIds();
                return withItem(portalMage, portalEquip);
            case ICE_DEMON:
                Item demonMage = getBestMagicWeapon(RoomType.ICE_DEMON);
                int[] demonEquip = isNull(demonMage) || isSame(
                        WeaponMap.StyleMap.getOrDefault
                                (demonMage.getId(), WeaponStyle.RANGE),
                        WeaponStyle.RANGE) ? getBestRangedGearIds()
                        : getMagicGearIds();
                return withItem(demonMage, demonEquip);
            case VASA:
                // Shaman state 3 switches to a stab weapon scored against VASA_CRYSTAL, with melee
                // gear; any other state uses a ranged weapon and ranged gear.
                if (isEqual(ShamanState.getShamanState(), intConstants[5]))
                    return withItem(getBestStabWeapon(RoomType.VASA_CRYSTAL), getBestGearIds());

                return withItem(getBestRangedWeaponFor(RoomType.VASA), getBestRangedGearIds());
            case OLM_LEFT_HAND:
                return withItem(getBestRangedWeaponFor(RoomType.OLM_LEFT_HAND), getBestRangedGearIds());
            default:
                return null;
        }
    }
    /**
     * Set union of both arrays: {1, 2} and {2, 3} give three ids in no defined order.
     */
    public static int[] mergeIds(int[] ids1, int[] ids2) {
        Set<Integer> mergedSet = new HashSet<>();
        mergedSet.addAll(toIntegerList(ids1));
        mergedSet.addAll(toIntegerList(ids2));
        return mergedSet.stream().mapToInt(Integer::intValue).toArray();
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }
    public static int[] getEmptyIds()
    {
        getBestRangedGearIds();
        // intConstants[0] is 0, so the result is a zero-length array.
        return new int[intConstants[0]];
    }
    /**
     * Melee weapon, scored against the OLM_LEFT_HAND stats, over the melee-strength gear.
     */
    public static EquipmentSetup getOlmLeftHandSetup()
    {
        return createSetup(withItem(
                getBestMeleeWeapon(RoomType.OLM_LEFT_HAND),
                getBestGearIds()
            ));
    }
    private static boolean lessThan(int a, int b) {
        return a < b;
    }
    private static int compareCrushScores(double score, double maxScore) {
        return score > maxScore ? 1 : (score == maxScore ? 0 : -1);
    }
    /**
     * Picks the melee weapon with the highest DPS against the given room, or null when none scores
     * above 0.
     */
    public static Item getBestMeleeWeapon(RoomType roomBoss)
    {
        List<Item> meleeItems = getWeaponsByStyle(WeaponStyle.MELEE);
        ItemManager im = Static.getItemManager();
        Item bestMelee = null;
        double maxScore = 0;

        for (Item meleeItem : meleeItems)
        {
            ItemEquipmentStats stats = im.getItemStats(meleeItem.getId(), intConstants[0] != 0).getEquipment();

            // Only weapons with attack speed 4 are scored; all others are skipped.
            if (isNotEqual(stats.getAspeed(), intConstants[4]))
            {
                continue;
            }

            // Takes the highest of the stab, crush and slash attack bonuses, but always measures
            // it against the room's stab defence.
            int bestAttack = Math.max(stats.getAstab(), Math.max(stats.getAcrush(), stats.getAslash()));
            double score = CombatMath.calculateDps(stats.getStr(), 1.0, bestAttack, 1.0, roomBoss.getStats().getDefenceLevel(),
                    roomBoss.getStats().getStabDef(), stats.getAspeed());

            if (isPositive(compareMaxMeleeScores(score, maxScore)))
            {
                bestMelee = meleeItem;
                maxScore = score;
            }
        }
        return bestMelee;
    }
    public static EquipmentSetup getRangedSetup()
    {
        // Uses getBestRangedWeapon, which is always scored against OLM_HEAD, over the ranged gear.
        return createSetup(withItem(getBestRangedWeapon(), getBestRangedGearIds()));
    }
    public static EquipmentSetup getSetup()
    {
        return createSetup(getBestGearIds());
    }
    public static EquipmentSetup findPrimarySetup()
    {
        // Gives the same result as getSetup: melee-strength gear with the worn weapon kept.
        return createSetup(getBestGearIds());
    }
    public static EquipmentSetup findSecondarySetup()
    {
        return createSetup(getBestRangedGearIds());
    }
    public static EquipmentSetup findTertiarySetup()
    {
        return createSetup(getMagicGearIds());
    }
    /**
     * Returns the zero-length int array from getEmptyIds, not an EquipmentSetup.
     */
    public static int[] findBaseSetup()
    {
        return getEmptyIds();
    }
    public static EquipmentSetup adjustSetup(int[] ids)
    {
        // ids must hold at most 14 entries, since createSetup uses its indexes in 14-slot arrays.
        return createSetup(ids);
    }
    private static boolean isPositive(int result) {
        return result > 0;
    }
    private static int compareMaxMeleeScores(double score, double maxScore) {
        return score > maxScore ? 1 : (score == maxScore ? 0 : -1);
    }

    /**
     * Returns the first owned weapon, worn weapon last, whose lower-cased name contains fragment
     * 13, or null; nothing is scored.
     */
    public static Item findFirstMatchingWeapon()
    {
        ItemManager im = Static.getItemManager();
        List<Item> invWeps = getInventoryWeapons().stream().filter(i -> {
            return i.getName().toLowerCase().contains(stringTable[intConstants[15]]);
        }).collect(Collectors.toList());

        if (isZero(invWeps.size())) {
            return null;
        }

        return invWeps.get(intConstants[0]);
    }
    /**
     * Skips weapons whose names hold fragment 1, then picks the highest DPS from strength and stab
     * attack against the room's stab defence.
     */
    public static Item getBestStabWeapon(RoomType roomBoss)
    {
        List<Item> meleeItems = getWeaponsByStyle(WeaponStyle.MELEE);
        ItemManager im = Static.getItemManager();
        Item bestStab = null;
        double maxScore = 0;

        for (Item meleeItem : meleeItems)
        {
            if (isNotNull(meleeItem) && isNonZero(meleeItem.getName().toLowerCase().contains(stringTable[intConstants[2]]) ? 1 : 0))
            {
                continue;
            }
            ItemEquipmentStats stats = im.getItemStats(meleeItem.getId(), intConstants[0] != 0).getEquipment();
            double score = CombatMath.calculateDps(
                    stats.getStr(), 1.0,
                    stats.getAstab(), 1.0,
                    roomBoss.getStats().getDefenceLevel(),
                    roomBoss.getStats().getStabDef(),
                    stats.getAspeed()
            );

            if (isPositive(compareStabScores(score, maxScore)))
            {
                bestStab = meleeItem;
                maxScore = score;
            }
        }
        return bestStab;
    }
    /**
     * Hashes the key with MessageDigest, uses the whole digest as key material, and decrypts the
     * Base64-decoded data in mode 2, Cipher.DECRYPT_MODE, reading the plaintext as UTF-8. Any
     * exception is printed and the result becomes null.
     */
    private static String decryptCipherText(String data, String key)
    {
        String result;
        try {
            SecretKeySpec sk = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(
                    StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[7], sk);
            result = new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
    /**
     * Fills all 14 entries, indexes 0 to 13 taken through intConstants, each one through one of
     * the three decoders.
     */
    private static void initStringTable()
    {
        stringTable = new String[intConstants[1]];
        stringTable[intConstants[0]] = decryptDes("", "");
        stringTable[intConstants[2]] = decryptCipherText("", "");
        stringTable[intConstants[7]] = decryptCipherText("", "");
        stringTable[intConstants[5]] = decryptDes("", "");
        stringTable[intConstants[4]] = decryptCipherText("", "");
        stringTable[intConstants[6]] = decodeBase64Xor("", "");
        stringTable[intConstants[8]] = decryptDes("", "");
        stringTable[intConstants[9]] = decryptCipherText("", "");
        stringTable[intConstants[10]] = decodeBase64Xor("", "");
        stringTable[intConstants[11]] = decodeBase64Xor("", "");
        stringTable[intConstants[12]] = decodeBase64Xor("", "");
        stringTable[intConstants[13]] = decodeBase64Xor("", "");
        stringTable[intConstants[14]] = decryptCipherText("", "");
        stringTable[intConstants[15]] = decryptCipherText("", "");
    }
    private static int compareStabScores(double score, double maxScore) {
        return score > maxScore ? 1 : (score == maxScore ? 0 : -1);
    }
    private static boolean isZero(int a) {
        return 0 == a;
    }

    private static int compareRangedScores(double score, double maxScore) {
        return score > maxScore ? 1 : (score == maxScore ? 0 : -1);
    }

    /**
     * Like getBestRangedWeapon, but scored against the given room, and the priority filter depends
     * on the room and on a nearby NPC.
     */
    public static Item getBestRangedWeaponFor(RoomType roomBoss)
    {
        double maxScore = 0;
        List<Item> rangedWeps = getWeaponsByStyle(WeaponStyle.RANGE);
        ItemManager itemManager = Static.getItemManager();
        Item bestRanged = null;

        for (Item rangeItem : rangedWeps)
        {
            List<Item> inventoryWeapons = getInventoryWeapons();
            // Looks up the nearest NPC with id 7562. Its presence matters only when roomBoss is
            // MUTTADILE.
            NPC muttadile = NPCs.getNearest(intConstants[3]);

             // In the muttadile case with that NPC present, only weapons whose names hold fragment
             // 10 qualify; otherwise fragment 8 or fragment 9 does.
             inventoryWeapons = isSame(RoomType.MUTTADILE, roomBoss)
                    && isNotNull(muttadile)
                     ? inventoryWeapons.stream().filter(i -> i.getName().toLowerCase().contains(stringTable[intConstants[12]])).collect(Collectors.toList())
                     : inventoryWeapons.stream().filter(i -> (i.getName().toLowerCase().contains(stringTable[intConstants[10]])
                     || isNonZero(i.getName().toLowerCase().contains(stringTable[intConstants[11]]) ? 1
                    : intConstants[0]))).collect(Collectors.toList());

            // A match on the first pass is returned at once. With no ranged weapons at all, the
            // loop never runs and the name filter is never applied.
            if (isZero(inventoryWeapons.isEmpty() ? 1 : 0))
            {
                return inventoryWeapons.get(intConstants[0]);
            }

            ItemEquipmentStats stats = itemManager.getItemStats(rangeItem.getId(), intConstants[0] != 0).getEquipment();

            double score = CombatMath.calculateDps(
                    stats.getRstr(), 1.0,
                    stats.getArange(), 1.0,
                    roomBoss.getStats().getDefenceLevel(),
                    roomBoss.getStats().getRangeDef(),
                    stats.getAspeed());

            if (isPositive(compareRangedScores(score, maxScore)))
            {
                maxScore = score;
                bestRanged = rangeItem;
            }
        }
        return bestRanged;
    }
    /**
     * Null when no special weapon is owned; otherwise that weapon over the melee-strength gear.
     */
    public static int[] getSpecialSetup()
    {
        Item item = findSpecialWeapon();
        if (isNull(item)) return null;

        return withItem(item, getBestGearIds());
    }
    private static void initIntConstants() {
        // Sixteen entries, indexes 0 to 15.
        intConstants = new int[15 + 1];

        // Entry 0 is 0 and entry 2 is 1; across the class they act as false and true, the
        // empty-slot id and the first list index.
        intConstants[0] = 0x00 ^  0x00;
        intConstants[1] = 14;
        intConstants[2] = 2 >> 1;
        intConstants[3] = 7562; // NPC ID
        intConstants[4] = 4;
        intConstants[5] = 3;
        intConstants[6] = 5;
        intConstants[7] = 2;
        intConstants[8] = 6;
        intConstants[9] = 7;
        intConstants[10] = 8;
        intConstants[11] = 9;
        intConstants[12] = 10;
        intConstants[13] = 11;
        intConstants[14] = 12;
        intConstants[15] = 13;
    }

    /**
     * Returns the first owned weapon, worn weapon last, that matches the name test, or null.
     */
    public static Item findSpecialWeapon()
    {
        List<Item> invWeps = getInventoryWeapons().stream().filter(i ->
        {
            // Negates a conjunction of three "does not contain" tests, so a weapon qualifies when
            // its lower-cased name holds fragment 5, 6 or 7.
            return !(isZero(i.getName().toLowerCase().contains(stringTable[intConstants[6]]) ? 1
                : intConstants[0]) && isZero(i.getName().toLowerCase().contains(stringTable[intConstants[8]]) ? 1
                : intConstants[0]) && !isNonZero(i.getName().toLowerCase().contains(stringTable[intConstants[9]]) ? 1
                : intConstants[0]));
        }).collect(Collectors.toList());

        if (isZero(invWeps.size())) {
            return null;
        }

        return invWeps.get(intConstants[0]);
    }
    /**
     * Works like decryptCipherText, but cuts the digest to its first 8 bytes, the DES key size,
     * and decrypts with DES.
     */
    private static String decryptDes(String data, String key)
    {
        String result;
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(
                    (key.getBytes(StandardCharsets.UTF_8))), intConstants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[7], secretKey);
            result = new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e)
        {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
    /**
     * Seeds each slot from the worn item, as getBestGearIds does, but the weapon slot also
     * competes. Ranking is by magic damage, with magic attack deciding ties: of two amulets with
     * magic damage 2, the one with more magic attack wins.
     */
    public static int[] getMagicGearIds()
    {
        ItemManager itemManager = Static.getItemManager();
        int[] maxGearIds = new int[intConstants[1]];
        int[] ownedIds = mergeIds(
                Inventory.getAll().stream().mapToInt(item -> item.getId()).toArray(),
                Equipment.getAll().stream().mapToInt(item -> item.getId()).toArray());

        for (EquipmentInventorySlot slot : EquipmentInventorySlot.values())
        {
            Item equippedItem = Equipment.fromSlot(slot);
            int idx = slot.getSlotIdx();
            maxGearIds[idx] = isNotNull(equippedItem) ? equippedItem.getId() : intConstants[0];
        }

        for (int id : ownedIds)
        {
            ItemStats is = itemManager.getItemStats(id, intConstants[0] != 0);

            // Ids with no stats, or with stats that are not equipable, are ignored.
            if (isNull(is)) {
                continue;
            }
            if (isZero(is.isEquipable() ? 1 : 0)) {
                continue;
            }

            int eSlot = is.getEquipment().getSlot();

            if (isZero(maxGearIds[eSlot])) {
                maxGearIds[eSlot] = id;
            } else {
                ItemStats currentStats = itemManager.getItemStats(maxGearIds[eSlot], intConstants[0] != 0);
                if (lessThan(currentStats.getEquipment().getMdmg(), is.getEquipment().getMdmg())) {
                    maxGearIds[eSlot] = id;
                } else if (isEqual(currentStats.getEquipment().getMdmg(), is.getEquipment().getMdmg())
                        && lessThan(currentStats.getEquipment().getAmagic(), is.getEquipment().getAmagic())) {
                    maxGearIds[eSlot] = id;
                }
            }
        }
        return maxGearIds;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }
    private static boolean isSame(Object a, Object b) {
        return a == b;
    }
    /**
     * The magic weapon over the magic gear. For this room getBestMagicWeapon skips its name check
     * and takes the first magic-style weapon.
     */
    public static EquipmentSetup getOlmRightHandSetup()
    {
        return createSetup(withItem(
                getBestMagicWeapon(RoomType.OLM_RIGHT_HAND),
                getMagicGearIds())
        );
    }
    /**
     * Keeps owned weapons whose StyleMap entry is exactly style, compared by reference. Ids absent
     * from the map give null and are dropped. The order is inventory order with the worn weapon
     * last.
     */
    public static List<Item> getWeaponsByStyle(WeaponStyle style)
    {
        ItemManager im = Static.getItemManager();

        return getInventoryWeapons().stream().filter(i ->
                {
                    return (WeaponMap.StyleMap.get(i.getId()) == style
                                      ?   intConstants[2]
                                      : intConstants[0]) != 0;
                }).collect(Collectors.toList());
    }
    private static boolean isNotSame(Object a, Object b) {
        return a != b;
    }
    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    /**
     * Returns inventory items whose equipment slot is the weapon slot, with the worn weapon
     * appended at the end. The same id can appear twice if a copy is both carried and worn.
     */
    public static List<Item> getInventoryWeapons()
    {
        ItemManager itemManager = Static.getItemManager();

        Item selectedWeapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);

        List<Item> invWeps = Inventory.getAll().stream().filter(item ->
        {
            ItemStats itemStats = itemManager.getItemStats(item.getId(), intConstants[0] != 0);
            return ((isNotNull(itemStats) && isNotNull(itemStats.getEquipment())
                                         && isEqual(itemStats.getEquipment().getSlot(), EquipmentInventorySlot.WEAPON.getSlotIdx()))
                                         ? intConstants[2]
                                         : intConstants[0]) != 0;
        }).collect(Collectors.toList());

        if (isNotNull(selectedWeapon))
        {
            invWeps.add(selectedWeapon);
        }

        return invWeps;
    }

    /**
     * Seeds each slot like getMagicGearIds and also includes the weapon slot. Ranking is by ranged
     * strength, with ranged attack deciding ties.
     */
    public static int[] getBestRangedGearIds()
    {
        ItemManager itemManager = Static.getItemManager();
        int[] maxGearIds = new int[intConstants[1]];
        int[] ownedIds = mergeIds(Inventory.getAll().stream().mapToInt(item -> item.getId()).toArray(),
                Equipment.getAll().stream().mapToInt(item -> item.getId()).toArray());

        for (EquipmentInventorySlot slot : EquipmentInventorySlot.values())
        {
            Item equipped = Equipment.fromSlot(slot);
            int idx = slot.getSlotIdx();
            maxGearIds[idx] = isNotNull(equipped) ? equipped.getId() : intConstants[0];
        }

        for (int id : ownedIds)
        {
            ItemStats is = itemManager.getItemStats(id, intConstants[0] != 0);

            if (isNotNull(is))
            {
                if (isZero(is.isEquipable() ? 1 : 0)) {
                    continue;
                }

                int eSlot = is.getEquipment().getSlot();

                if (isZero(maxGearIds[eSlot]))
                {
                    maxGearIds[eSlot] = id;
                }

                ItemStats currentStats = itemManager.getItemStats(maxGearIds[eSlot], intConstants[0] != 0);

                if (lessThan(currentStats.getEquipment().getRstr(), is.getEquipment().getRstr()))
                {
                    maxGearIds[eSlot] = id;
                }
                else if (isEqual(currentStats.getEquipment().getRstr(), is.getEquipment().getRstr())
                        && lessThan(currentStats.getEquipment().getArange(), is.getEquipment().getArange()))
                {
                    maxGearIds[eSlot] = id;
                }
            }
        }
        return maxGearIds;
    }
    private static boolean isNonZero(int a) {
        return 0 != a;
    }
    private static boolean isEqual(int a, int b) {
        return a == b;
    }
    /**
     * Picks the melee weapon with the highest crush DPS against the given room, or null when none
     * scores above 0.
     */
    public static Item getBestCrushWeapon(RoomType roomBoss)
    {
        double maxScore = 0;

        List<Item> meleeItems = getWeaponsByStyle(WeaponStyle.MELEE);
        Item bestCrush = null;

        ItemManager itemManager = Static.getItemManager();

        for (Item meleeItem : meleeItems)
        {
            // In TEKTON, a weapon whose name contains fragment 0 is returned at once, before any
            // scoring. This test uses the name as is, not lower-cased.
            if (isSame(roomBoss, RoomType.TEKTON) &&
                    isNonZero(meleeItem.getName().contains(stringTable[intConstants[0]]) ? 1 : intConstants[0]))
            {
                return meleeItem;
            }

            ItemEquipmentStats stats = itemManager.getItemStats(meleeItem.getId(), intConstants[0] != 0).getEquipment();

            // Otherwise each weapon is scored by strength and crush attack against the room's
            // crush defence.
            double score = CombatMath.calculateDps(
                    stats.getStr(), 1.0,
                    stats.getAcrush(), 1.0,
                    roomBoss.getStats().getDefenceLevel(),
                    roomBoss.getStats().getCrushDef(),
                    stats.getAspeed()
            );

            if (isPositive(compareCrushScores(score, maxScore)))
            {
                bestCrush = meleeItem;
                maxScore = score;
            }
        }
        return bestCrush;
    }
    /**
     * Boxes each int so that mergeIds can add the values to a Set.
     */
    private static List<Integer> toIntegerList(int[] array) {
        List<Integer> list = new ArrayList<>();
        for (int i : array) {
            list.add(i);
        }
        return list;
    }

    public static List<Item> scanWeaponsForStyle(WeaponStyle style, RoomType roomBoss)
    {
        ItemManager im = Static.getItemManager();
        List<Item> weps = getWeaponsByStyle(style);
        int max = intConstants[0];
        int best = intConstants[0];

        for (Item item : weps)
        {
            ItemEquipmentStats stats = im.getItemStats(item.getId(), intConstants[0] != 0).getEquipment();

            if (isSame(style, WeaponStyle.MELEE))
            {

            }
        }
        return null;
    }
}
