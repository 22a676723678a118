package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static squire.chambers.tasks.LoadoutsTest.gear;
import static squire.chambers.tasks.LoadoutsTest.worn;

import com.google.inject.Injector;
import com.openosrs.client.util.WeaponStyle;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.http.api.item.ItemEquipmentStats;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.StandInItem;
import standin.World;

// A room task puts on its room's setup before its step, only when that setup is not worn.
class GearSwapTest {
    private static long swaps() {
        return World.actionLog.stream().filter(a -> a.startsWith("swapTo")).count();
    }

    // The player in the route room of that index, wearing a light body and holding a stronger one.
    private static Injector withABetterBodyHeld(int room) throws Exception {
        Injector injector = Raid.scouted(LoadoutsTest.RAID);
        World.equip(gear(2112, "Light body", null, ItemEquipmentStats.builder().slot(4).str(1)));
        World.addInventory(gear(2113, "Strong body", null, ItemEquipmentStats.builder().slot(4).str(6)));
        Raid.enter(injector, room, 16, 16);
        return injector;
    }

    @Test
    void shieldComesOffAfterASlotIsFreed() throws Exception {
        Injector injector = Raid.scouted(LoadoutsTest.RAID);
        World.equip(gear(2101, "Sword", WeaponStyle.MELEE, ItemEquipmentStats.builder().slot(3).astab(60).str(60).aspeed(4)));
        World.equip(gear(2102, "Shield", null, ItemEquipmentStats.builder().slot(5).astab(5)));
        World.addInventory(gear(2103, "Bow", WeaponStyle.RANGE, ItemEquipmentStats.builder().slot(3).isTwoHanded(true).arange(80).aspeed(5)));
        while (World.addInventory(new StandInItem(1001, "Shark", 1, "Eat", "Drop"))) {
        }
        Raid.enter(injector, 1, 16, 16);

        Example.tick(injector, 1);

        int drop = World.actionLog.indexOf("interact Shark Drop");
        assertTrue(drop >= 0 && drop < World.actionLog.indexOf("interact Bow Wear"), World.actionLog.toString());
        assertEquals(2103, worn(EquipmentInventorySlot.WEAPON));
        assertEquals(0, worn(EquipmentInventorySlot.SHIELD));
        assertTrue(World.inventoryItems().stream().anyMatch(i -> i.getId() == 2102));
    }

    @Test
    void wornSetupIsNotSwappedAgain() throws Exception {
        Injector injector = withABetterBodyHeld(3);
        World.equip(gear(2111, "Shield", null, ItemEquipmentStats.builder().slot(5).str(1)));

        Example.tick(injector, 2);

        // the scavengers' setup keeps the worn shield, so no slot is freed
        assertEquals(1, swaps(), World.actionLog.toString());
        assertEquals(2113, worn(EquipmentInventorySlot.BODY));
        assertEquals(2111, worn(EquipmentInventorySlot.SHIELD));
        assertTrue(World.actionLog.stream().noneMatch(a -> a.endsWith(" Drop")));
    }

    @Test
    void roomWithoutAGearCaseKeepsWhatIsWorn() throws Exception {
        Injector injector = withABetterBodyHeld(2);

        Example.tick(injector, 1);

        assertEquals(0, swaps(), World.actionLog.toString());
        assertEquals(2112, worn(EquipmentInventorySlot.BODY));
    }
}
