package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import gg.squire.cox.SquireChambersPlugin;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.StandInItem;
import standin.StandInTileItem;
import standin.StandInTileObject;
import standin.World;

// The scavengers and the preparation (farming) room on the floor below the top one.
class PrepRoomTest {
    static final ChamberState RAID = new ChamberState(new WorldPoint(3200, 5700, 3), "#E#EE",
        List.of(RoomType.START, RoomType.END, RoomType.SCAVENGERS, RoomType.FARMING, RoomType.END));
    // startsWith(null) on the hidden potion name
    static final String NO_POTION_NAME = " failed: java.lang.NullPointerException";

    // The raid once set up, five items kept for the inventory setup, nothing held, the player in that room.
    static Injector inRoom(int index) throws Exception {
        Injector injector = Raid.started(RAID);
        SquireChambersPlugin plugin = injector.getInstance(SquireChambersPlugin.class);
        plugin.setPrimarySetup(Loadouts.createSetup(new int[14]));
        plugin.setSecondarySetup(Loadouts.createSetup(new int[] {2001, 2002, 2003, 2004, 2005}));
        plugin.setTertiarySetup(Loadouts.createSetup(new int[14]));
        Arrays.fill(World.inventory, null);
        Raid.enter(injector, index, 10, 10);
        return injector;
    }

    static void hold(int count, int id, String name, int quantity) {
        for (int i = 0; i < count; i++) {
            World.addInventory(new StandInItem(id, name, quantity, "Drop"));
        }
    }

    private static long held(int id) {
        return World.inventoryItems().stream().filter(i -> i.getId() == id).count();
    }

    @Test
    void scavengerDropsLeadOnAndSeedsArePlanted() throws Exception {
        Injector injector = inRoom(2);
        List<ChambersRoom> rooms = injector.getInstance(SquireChambersPlugin.class).getRooms();
        hold(1, 20911, "Drop one", 16);
        hold(1, 20910, "Drop two", 4);
        Example.tick(injector, 1);
        assertEquals("Scavangers (Prep)", Raid.currentTask(injector));
        assertEquals(rooms.get(3).exitPoint, World.destination);

        Raid.enter(injector, 3, 10, 10);
        hold(1, 5343, "Seed dibber", 1);
        hold(1, 20909, "Seed", 5);
        World.objects.add(new StandInTileObject(29765, "Patch", World.location().dx(3)));
        Example.tick(injector, 1);
        assertEquals("Prep Farming", Raid.currentTask(injector));
        assertTrue(World.actionLog.contains("use Seed on Patch"));
    }

    @Test
    void scavengerRoomTakesItsDropsUpToTheHiddenActionAndSeeksItsCentre() throws Exception {
        Injector injector = inRoom(2);
        ChambersRoom room = Raid.enter(injector, 2, 2, 2);
        World.groundItems.add(new StandInTileItem(20911, "Drop one", World.location().dx(1)));
        Example.tick(injector, 1);
        // the take action is a blank hidden string (null): the client clicks the item's first empty slot
        assertTrue(World.actionLog.contains("interact Drop one null"));

        // no scavenger is found by its hidden name: the task walks to the room's centre, and waits there
        World.groundItems.clear();
        Example.tick(injector, 1);
        assertEquals(room.area.getCenter(), World.destination);
        Raid.enter(injector, 2, 10, 10);
        Example.tick(injector, 1);
        assertFalse("Scavangers (Prep)".equals(Raid.currentTask(injector)));
    }

    @Test
    void rakeHolderFetchesSeedsFromTheFloorsEndRoomThenDropsTheRake() throws Exception {
        Injector injector = inRoom(3);
        List<ChambersRoom> rooms = injector.getInstance(SquireChambersPlugin.class).getRooms();
        hold(1, 5341, "Rake", 1);
        hold(1, 20909, "Seed", 5);
        Example.tick(injector, 1);
        assertEquals("Prep Get Seeds", Raid.currentTask(injector));
        assertEquals(rooms.get(4).exitPoint, World.destination);

        // in the end room the seed source is found by hidden names and actions: none is, so it walks in
        Raid.enter(injector, 4, 10, 10);
        World.objects.add(new StandInTileObject(1, "Object", World.location().dx(2), "Take"));
        Example.tick(injector, 1);
        assertEquals(rooms.get(4).exitPoint, World.destination);

        World.inventory[1].setQuantity(6);
        Example.tick(injector, 1);
        assertEquals(rooms.get(3).basePoint.dx(15).dy(15), World.destination);

        Raid.enter(injector, 3, 10, 10);
        Example.tick(injector, 1);
        assertEquals(0, held(5341));
    }

    @Test
    void seedsLyingInTheRoomAreTakenWithABlankActionWhileFewItemsAreHeld() throws Exception {
        Injector injector = inRoom(3);
        World.groundItems.add(new StandInTileItem(20909, "Seed", World.location().dx(1)));
        hold(2, 1001, "Shark", 1);
        Example.tick(injector, 1);
        // the take action is a blank hidden string (""): the task claims the tick and the click does nothing
        assertEquals("Pick Seeds", Raid.currentTask(injector));
        assertFalse(World.actionLog.stream().anyMatch(a -> a.startsWith("interact Seed")));

        // the "overload" name is blank too (""), so any third item held counts as one
        hold(1, 1001, "Shark", 1);
        Example.tick(injector, 1);
        assertFalse("Pick Seeds".equals(Raid.currentTask(injector)));
    }

    @Test
    void surplusEmptyVialsAreDroppedDownToTheRequiredCountThenThePotionNameStops() throws Exception {
        Injector injector = inRoom(3);
        // 28 slots less the five kept items and three more: 20 vials
        hold(26, 20800, "Empty vial", 1);
        Example.tick(injector, 1);
        assertEquals("Prep Get Vials", Raid.currentTask(injector));
        assertEquals(21, held(20800), "five a tick at most");
        Example.tick(injector, 1);
        assertEquals(20, held(20800));

        // the filled-vial count takes in the potions, found by a hidden name (null): every task that counts them stops
        String failures = Raid.failures(injector, 1);
        for (String task : List.of("Prep Getting Tools", "Prep Get Vials", "Prep Make Pots", "Prep Pick Herbs", "Prep Dropping Tools")) {
            assertTrue(failures.contains("Task " + task + NO_POTION_NAME), task);
        }
        // holding a clean herb, the herb picking waits before it counts
        hold(1, 20908, "Herb", 1);
        assertFalse(Raid.failures(injector, 1).contains("Task Prep Pick Herbs failed"));
    }

    @Test
    void toolsComeFromTheStoreOnlyWithAnEmptyInventory() throws Exception {
        Injector injector = inRoom(3);
        ChambersRoom room = Raid.enter(injector, 3, 2, 2);
        Example.tick(injector, 1);
        assertEquals("Prep Getting Tools", Raid.currentTask(injector));
        assertEquals(room.basePoint.dx(15).dy(15), World.destination);

        World.objects.add(new StandInTileObject(29771, "Tool store", World.location().dx(2), "Search"));
        Example.tick(injector, 1);
        // the take action is a blank hidden string (null): the client clicks the store's first empty slot
        assertTrue(World.actionLog.contains("interact Tool store null"));
    }
}
