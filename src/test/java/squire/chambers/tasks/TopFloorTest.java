package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import gg.squire.cox.SquireChambersPlugin;
import java.util.List;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.World;

// Passing through the top floor's scavenger and farming rooms.
class TopFloorTest {
    private static final ChamberState RAID = new ChamberState(new WorldPoint(3200, 5700, 3), "#EEE",
        List.of(RoomType.START, RoomType.SCAVENGERS, RoomType.FARMING, RoomType.END));

    @Test
    void scavengerAndFarmingRoomsLeadIntoTheNextRoom() throws Exception {
        Injector injector = Raid.started(RAID);
        List<ChambersRoom> rooms = injector.getInstance(SquireChambersPlugin.class).getRooms();

        Raid.enter(injector, 1, 10, 10);
        Example.tick(injector, 1);
        assertEquals("Scavangers (Top Floor)", Raid.currentTask(injector));
        // the plug-in's "previous" room is the next one on the route: its entry edge lies in the farming room
        assertEquals(rooms.get(2).exitPoint, World.destination);
        assertTrue(rooms.get(2).containsPoint(World.destination));

        Raid.enter(injector, 2, 10, 10);
        Example.tick(injector, 1);
        assertEquals("Farming (Top Floor)", Raid.currentTask(injector));
        assertEquals(rooms.get(3).exitPoint, World.destination);
    }

    @Test
    void closedWayOnLeadsToTheRoomsFarEdgeAndAWalkIsNotCutShort() throws Exception {
        Injector injector = Raid.started(RAID);
        ChambersRoom scavengers = Raid.enter(injector, 1, 10, 10);
        World.blocked.add(scavengers.nextPoint);
        Example.tick(injector, 1);
        assertEquals(scavengers.nextPoint, World.destination);

        // while that walk is under way the scavenger room sends no other
        World.blocked.clear();
        Example.tick(injector, 1);
        assertEquals(scavengers.nextPoint, World.destination);

        World.blocked.add(scavengers.nextPoint);
        World.blocked.add(scavengers.exitPoint);
        World.destination = null;
        Example.tick(injector, 1);
        assertNull(World.destination);
    }
}
