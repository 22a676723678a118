package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.coords.WorldPoint;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.StandInItem;
import standin.StandInTileItem;
import standin.World;

class PickupTest {
    private static final ChamberState RAID = new ChamberState(new WorldPoint(3200, 5700, 3), "#EEEEE",
        List.of(RoomType.START, RoomType.TEKTON, RoomType.SCAVENGERS, RoomType.ICE_DEMON, RoomType.VESPULA, RoomType.END));
    private static final String BREW_FAILED = "Task Pickup Dropped Brew failed";

    // In the raid, in the route room of that index, with a brew dropped next to the player.
    private static Injector brewDropped(int index, String... settings) throws Exception {
        Injector injector = Raid.scouted(RAID, settings);
        World.varbits.put(5432, 1);
        Raid.enter(injector, index, 10, 10);
        World.groundItems.add(new StandInTileItem(1004, "Brew", World.location().dx(2)));
        return injector;
    }

    @Test
    void picksUpADroppedBrewUpToTheHiddenBrewName() throws Exception {
        Injector injector = brewDropped(1, "pickupBrews=true");
        // The brew name is a blank hidden string (null): contains(null) throws on the first ground item.
        assertTrue(Raid.failures(injector, 1).contains(BREW_FAILED + ": java.lang.NullPointerException"));
    }

    @Test
    void leavesBrewsWhenSwitchedOffOrOutsideTheRaid() throws Exception {
        assertFalse(Raid.failures(brewDropped(1), 1).contains(BREW_FAILED));
        Injector injector = brewDropped(1, "pickupBrews=true");
        World.varbits.put(5432, 0);
        assertFalse(Raid.failures(injector, 1).contains(BREW_FAILED));
    }

    @Test
    void leavesBrewsWhileTheRoomNeedsOtherWork() throws Exception {
        assertFalse(Raid.failures(brewDropped(2, "pickupBrews=true"), 1).contains(BREW_FAILED));
        // Ice Demon: 54 kindling plus (100 - Woodcutting) / 5 to hand in, and none is handed in yet.
        assertFalse(Raid.failures(brewDropped(3, "pickupBrews=true"), 1).contains(BREW_FAILED));
        Injector injector = brewDropped(1, "pickupBrews=true");
        World.groundItems.add(new StandInTileItem(6573, "Bonus item", World.location().dx(3)));
        assertFalse(Raid.failures(injector, 1).contains(BREW_FAILED));
        World.groundItems.removeIf(item -> item.getId() == 6573);
        while (World.addInventory(new StandInItem(1001, "Shark", 1, "Eat", "Drop"))) {
            // fill the inventory
        }
        assertFalse(Raid.failures(injector, 1).contains(BREW_FAILED));
    }

    @Test
    void takesTheEnhanceItemInAVespulaRaid() throws Exception {
        Injector injector = Raid.scouted(RAID);
        Arrays.fill(World.inventory, null);
        Raid.enter(injector, 1, 10, 10);
        World.groundItems.add(new StandInTileItem(20972, "Enhance item", World.location().dx(2)));
        Example.tick(injector, 1);
        // The take action is a blank hidden string (""): the task claims the tick, the click does nothing.
        assertEquals("Pickup enhance", Raid.currentTask(injector));
        assertEquals(List.of(), World.actionLog);
    }

    @Test
    void enhanceItemStopsAtTheHiddenNameWithItemsHeldAndWaitsForVespula() throws Exception {
        Injector injector = Raid.scouted(RAID);
        Raid.enter(injector, 1, 10, 10);
        World.groundItems.add(new StandInTileItem(20972, "Enhance item", World.location().dx(2)));
        // The held-item name is a blank hidden string (null): contains(null) throws on the first item.
        assertTrue(Raid.failures(injector, 1).contains("Task Pickup enhance failed: java.lang.NullPointerException"));
        injector = Raid.scouted(new ChamberState(new WorldPoint(3200, 5700, 3), "#EE",
            List.of(RoomType.START, RoomType.TEKTON, RoomType.END)));
        Arrays.fill(World.inventory, null);
        Raid.enter(injector, 1, 10, 10);
        World.groundItems.add(new StandInTileItem(20972, "Enhance item", World.location().dx(2)));
        Example.tick(injector, 1);
        assertFalse("Pickup enhance".equals(Raid.currentTask(injector)));
    }

    // Tekton swaps gear before its step: a worn weapon and full special energy give a setup already worn.
    private static Injector inTekton() throws Exception {
        Injector injector = Raid.scouted(RAID);
        int weapon = EquipmentInventorySlot.WEAPON.getSlotIdx();
        World.equip(new StandInItem(1005, "Weapon", 1, "Wield").setEquipSlot(weapon));
        World.itemStats.put(1005, new ItemStats(true, ItemEquipmentStats.builder().slot(weapon).build()));
        World.runEnabled = true;
        Raid.enter(injector, 1, 10, 10);
        World.groundItems.add(new StandInTileItem(6573, "Bonus item", World.location().dx(2)));
        return injector;
    }

    @Test
    void tektonTakesTheBonusItemFirst() throws Exception {
        Injector injector = inTekton();
        Example.tick(injector, 1);
        // The take action is a blank hidden string (""): Tekton claims the tick, the click does nothing.
        assertEquals(List.of(), World.actionLog);
        assertEquals("Tekton", Raid.currentTask(injector));
    }

    @Test
    void bonusItemWaitsWhileMovingAndMakesRoomWhenFull() throws Exception {
        Injector injector = inTekton();
        World.localPlayer.setMoving(true);
        Example.tick(injector, 1);
        assertEquals("Tekton", Raid.currentTask(injector));
        assertEquals(List.of(), World.actionLog);
        while (World.addInventory(new StandInItem(1001, "Shark", 1, "Eat", "Drop"))) {
            // fill the inventory
        }
        Example.tick(injector, 1);
        assertEquals(List.of("interact Shark Drop"), World.actionLog);
    }

    // Nothing in the code calls pickUpTargetItem(); this checks its rule inside the Tekton task.
    @Test
    void targetItemIsTakenOnlyWithNothingHeld() throws Exception {
        Injector injector = inTekton();
        Example.tick(injector, 1);
        World.actionLog.clear();
        World.groundItems.add(new StandInTileItem(20996, "Target item", World.location().dx(3)));
        TektonTask tekton = Raid.task(injector, TektonTask.class);
        // The held-item prefix is a blank hidden string (""), so any item held counts.
        assertFalse(tekton.pickUpTargetItem());
        Arrays.fill(World.inventory, null);
        assertTrue(tekton.pickUpTargetItem());
        // The take action is a blank hidden string (""): the click does nothing.
        assertEquals(List.of(), World.actionLog);
    }
}
