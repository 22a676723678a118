package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import com.openosrs.client.util.WeaponStyle;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.coords.WorldPoint;
import net.runelite.http.api.item.ItemEquipmentStats;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.StandInNpc;
import standin.StandInTileItem;
import standin.StandInTileObject;
import standin.World;

// Tekton, Vasa, Vespula and Shamans: each room task starts in its own room and moves as its code says.
class CombatRoomsTest {
    private static final ChamberState RAID = new ChamberState(new WorldPoint(3200, 5700, 3), "#EEEEE",
        List.of(RoomType.START, RoomType.TEKTON, RoomType.VASA, RoomType.VESPULA, RoomType.SHAMANS, RoomType.END));
    private static final String[] TASKS = {null, "Tekton", "Vasa", "Vespula", "Shamans"};

    // In a raid under way, run on, 10 tiles into the route room of that index.
    private static Injector inRoom(int index) throws Exception {
        Injector injector = Raid.started(RAID);
        World.runEnabled = true;
        Raid.enter(injector, index, 10, 10);
        return injector;
    }

    // The same, holding a crossbow: Vasa's gear needs a ranged weapon.
    private static Injector armed(int index) throws Exception {
        Injector injector = inRoom(index);
        World.addInventory(LoadoutsTest.gear(2201, "Crossbow", WeaponStyle.RANGE,
            ItemEquipmentStats.builder().slot(EquipmentInventorySlot.WEAPON.getSlotIdx()).arange(90).aspeed(5)));
        return injector;
    }

    private static boolean failed(Injector injector, int index) {
        return Raid.failures(injector, 1).contains("Task " + TASKS[index] + " failed: java.lang.NullPointerException");
    }

    @Test
    void tektonWearsItsSpecialSetupAndWalksOnOnceTheRoomIsClear() throws Exception {
        Injector injector = inRoom(1);
        World.addInventory(LoadoutsTest.gear(2101, "Hammer", WeaponStyle.MELEE,
            ItemEquipmentStats.builder().slot(EquipmentInventorySlot.WEAPON.getSlotIdx()).acrush(80).str(80).aspeed(5)));
        Example.tick(injector, 1);
        // full special energy: the special weapon's blank name filters take the first weapon held
        assertEquals(2101, LoadoutsTest.worn(EquipmentInventorySlot.WEAPON));
        // no Tekton in the room and its exit open: on to the next room's entry
        assertEquals(Raid.room(injector, 2).exitPoint, World.destination);
        assertEquals("Tekton", Raid.currentTask(injector));
    }

    @Test
    void vasaWearsRangedGearTakesTheRoomsItemsAndWalksOn() throws Exception {
        Injector injector = armed(2);
        World.groundItems.add(new StandInTileItem(2202, "Loot", World.location().dx(2)));
        Example.tick(injector, 1);
        // no NPC, so ShamanState is 0: the ranged setup, then the room's items, then the way on
        assertEquals(2201, LoadoutsTest.worn(EquipmentInventorySlot.WEAPON));
        // the item prefix is a blank hidden string (""), the take action one that is null: the item's empty menu slot
        assertEquals("interact Loot null", World.actionLog.get(World.actionLog.size() - 1));
        assertEquals("Vasa", Raid.currentTask(injector));
        World.groundItems.clear();
        Example.tick(injector, 1);
        assertEquals(Raid.room(injector, 3).exitPoint, World.destination);
    }

    @Test
    void vespulaKeepsWhatIsWornAndWalksOnOnceTheRoomIsClear() throws Exception {
        Injector injector = inRoom(3);
        Example.tick(injector, 1);
        // no gear case for Vespula: nothing is swapped
        assertFalse(World.actionLog.stream().anyMatch(entry -> entry.startsWith("swapTo")), World.actionLog.toString());
        assertEquals(Raid.room(injector, 4).exitPoint, World.destination);
        assertEquals("Vespula", Raid.currentTask(injector));
    }

    // The scouting never accepts a Shamans raid, but a raid already under way is played as it is.
    @Test
    void shamansRoomOfARaidUnderWayIsWalkedThrough() throws Exception {
        Injector injector = inRoom(4);
        Example.tick(injector, 1);
        assertEquals(Raid.room(injector, 5).exitPoint, World.destination);
        assertEquals("Shamans", Raid.currentTask(injector));
    }

    @Test
    void closedRoomsAreCrossedToTheirCentreAndTektonWaitsForItsAnchor() throws Exception {
        for (int index = 1; index <= 4; index++) {
            Injector injector = armed(index);
            World.blocked.add(Raid.room(injector, index).nextPoint);
            if (index > 1) {
                World.objects.add(new StandInTileObject(3002, "Object", Raid.at(Raid.room(injector, index), 20, 20), "Use"));
            }
            Example.tick(injector, 1);
            if (index == 1) {
                // with no object loaded there is no anchor to use: Tekton leaves the tick
                assertNull(World.destination);
                assertNotEquals("Tekton", Raid.currentTask(injector));
            } else {
                // the room object's name is a hidden string (null or "") that equals no name
                assertEquals(Raid.at(Raid.room(injector, index), 16, 16), World.destination);
                assertEquals(TASKS[index], Raid.currentTask(injector));
            }
        }
    }

    // Each room's NPC names are hidden strings: any NPC loaded stops the task at its prayers.
    @Test
    void anyNpcStopsEachRoomAtItsHiddenNpcName() throws Exception {
        for (int index = 1; index <= 4; index++) {
            Injector injector = armed(index);
            World.npcs.add(new StandInNpc(3001, "Npc", Raid.at(Raid.room(injector, index), 16, 16), "Attack"));
            assertTrue(failed(injector, index), TASKS[index]);
            // the throw comes before the gear: nothing was worn
            assertNull(World.equipment.get(EquipmentInventorySlot.WEAPON.getSlotIdx()), TASKS[index]);
        }
        // Vasa's states come from ShamanState, whose first NPC name is hidden too
        assertThrows(NullPointerException.class, ShamanState::getShamanState);
    }

    // Tekton's step looks for an object by a hidden name (null) first, Vasa at its entry edge.
    @Test
    void anyObjectStopsTektonAndVasaAtTheEntryAtTheirHiddenObjectNames() throws Exception {
        for (int index = 1; index <= 2; index++) {
            Injector injector = armed(index);
            World.localPlayer.setWorldLocation(Raid.room(injector, index).exitPoint);
            World.objects.add(new StandInTileObject(3002, "Object", Raid.at(Raid.room(injector, index), 16, 16), "Use"));
            assertTrue(failed(injector, index), TASKS[index]);
            // the gear came first
            assertEquals(2201, LoadoutsTest.worn(EquipmentInventorySlot.WEAPON), TASKS[index]);
        }
    }

    @Test
    void vespulaLootsWithItemsHeldUpToItsHiddenNames() throws Exception {
        Injector injector = inRoom(3);
        World.groundItems.add(new StandInTileItem(2301, "Loot", World.location().dx(2)));
        Example.tick(injector, 1);
        // the loot prefix is a blank hidden string (""), and so is the take action: the click does nothing
        assertEquals("Vespula", Raid.currentTask(injector));
        assertNull(World.destination);
        // with nothing held the second loot prefix, a null hidden string, is used
        Arrays.fill(World.inventory, null);
        assertTrue(failed(injector, 3));
    }
}
