package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import gg.squire.client.plugins.fw.TaskRunner;
import java.util.List;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.StandInItem;
import standin.StandInTileItem;
import standin.World;

class ConsumablesTest {
    private static final ChamberState RAID = new ChamberState(new WorldPoint(3200, 5700, 3), "#EEEE",
        List.of(RoomType.START, RoomType.TEKTON, RoomType.VESPULA, RoomType.VASA, RoomType.END));

    private static final String RESTORING = "Restoring prayer";

    private static Injector inRoom(int index) throws Exception {
        Injector injector = Raid.scouted(RAID);
        World.runEnabled = true;
        Raid.enter(injector, index, 10, 10);
        Example.tick(injector, 1);
        World.actionLog.clear();
        return injector;
    }

    @Test
    void restoresPrayerAtFivePointsWithTheFirstItemHeld() throws Exception {
        Injector injector = inRoom(1);
        // The way on is shut and no Tekton is there, so the room's own task waits.
        World.blocked.add(Raid.room(injector, 1).nextPoint);
        World.prayerPoints = 6;
        Example.tick(injector, 1);
        assertFalse(RESTORING.equals(Raid.currentTask(injector)));
        World.prayerPoints = 5;
        Example.tick(injector, 1);
        // The three potion prefixes and the action are blank hidden strings (""): the first item held is
        // taken, and its blank action does nothing.
        assertEquals(RESTORING, Raid.currentTask(injector));
        assertEquals(List.of(), World.actionLog);
    }

    @Test
    void keepsPrayerPotionsInVespulaWhileItsVarbitIsSet() throws Exception {
        Injector injector = inRoom(2);
        World.prayerPoints = 0;
        RestorePrayerTask restore = Raid.task(injector, RestorePrayerTask.class);
        World.varbits.put(5417, 1);
        assertFalse(restore.run());
        World.varbits.put(5417, 0);
        assertTrue(restore.run());
    }

    @Test
    void drinksOverloadWhileALaterRoomIsLeftUpToTheHiddenPotionName() throws Exception {
        // The potion name is a blank hidden string (null): startsWith(null) throws on the first item held.
        assertTrue(Raid.failures(inRoom(2), 1).contains("Task Drink Overload failed: java.lang.NullPointerException"));
    }

    @Test
    void noOverloadInTheLastRoomOrBeforeOnlyThieving() throws Exception {
        assertFalse(Raid.failures(inRoom(3), 1).contains("Task Drink Overload failed"));
        Injector injector = Raid.scouted(new ChamberState(new WorldPoint(3200, 5700, 3), "#EEE",
            List.of(RoomType.START, RoomType.TEKTON, RoomType.THIEVING, RoomType.END)));
        Raid.enter(injector, 1, 10, 10);
        assertFalse(Raid.failures(injector, 1).contains("Task Drink Overload failed"));
    }

    @Test
    void takesTheOverloadLyingInTheRoom() throws Exception {
        Injector injector = inRoom(1);
        World.groundItems.add(new StandInTileItem(20996, "Overload", World.location().dx(2)));
        Example.tick(injector, 1);
        // The take action is a blank hidden string (null).
        assertEquals(List.of("interact Overload null"), World.actionLog);
        assertEquals("Manage Overloads", Raid.currentTask(injector));
    }

    @Test
    void makesRoomForTheOverloadAndStopsOnceOneIsHeld() throws Exception {
        Injector injector = inRoom(1);
        World.groundItems.add(new StandInTileItem(20996, "Overload", World.location().dx(2)));
        while (World.addInventory(new StandInItem(1001, "Shark", 1, "Eat", "Drop"))) {
            // fill the inventory
        }
        Example.tick(injector, 1);
        assertEquals(List.of("interact Shark Drop"), World.actionLog);
        World.addInventory(new StandInItem(20996, "Overload", 1, "Drink"));
        World.actionLog.clear();
        Example.tick(injector, 1);
        assertFalse(World.actionLog.contains("interact Overload null"));
    }

    @Test
    void drinksStaminaBelowThirtyEnergyWithoutABoost() throws Exception {
        Injector injector = Example.load();
        Example.fillWorld();
        World.runEnabled = true;
        World.runEnergy = 20;
        Example.tick(injector, 1);
        // The potion's action is a blank hidden string (null): no item matches, yet the task claims the tick.
        assertEquals("Drink Stamina", Raid.currentTask(injector));
        assertTrue(World.actionLog.stream().noneMatch(entry -> entry.startsWith("interact")));
        World.staminaBoosted = true;
        Example.tick(injector, 1);
        assertEquals(TaskRunner.IDLE, Raid.currentTask(injector));
        World.runEnergy = 9;
        Example.tick(injector, 1);
        assertEquals("Drink Stamina", Raid.currentTask(injector));
    }

    // Pause does not stop the plain consumable tasks (jobs.md item 20, judged as meant).
    @Test
    void turnsRunOnFromFourEnergyEvenWhenPaused() throws Exception {
        Injector injector = Example.load("pause=true");
        Example.fillWorld();
        World.runEnergy = 3;
        Example.tick(injector, 1);
        assertFalse(World.runEnabled);
        World.runEnergy = 4;
        Example.tick(injector, 1);
        assertEquals(List.of("toggleRun on"), World.actionLog);
    }
}
