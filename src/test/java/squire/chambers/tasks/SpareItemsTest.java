package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.inject.Injector;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.StandInItem;
import standin.World;

// Dropping the items a room no longer needs, one group a tick.
class SpareItemsTest {
    private static final ChamberState RAID = new ChamberState(new WorldPoint(3200, 5700, 3), "#EEEEE",
        List.of(RoomType.START, RoomType.SCAVENGERS, RoomType.CRABS, RoomType.ICE_DEMON, RoomType.THIEVING, RoomType.END));
    private static final int[] SPARE = {229, 590, 20799, 1351, 20885, 20995, 20906, 2347};

    // What is left of the spare items after the ticks, in the route room of that index.
    private static List<Integer> keptIn(int index, int ticks) throws Exception {
        Injector injector = Raid.started(RAID);
        Arrays.fill(World.inventory, null);
        for (int id : SPARE) {
            World.addInventory(new StandInItem(id, "Item " + id, 1, "Drop"));
        }
        Raid.enter(injector, index, 10, 10);
        Example.tick(injector, ticks);
        return World.inventoryItems().stream().map(StandInItem::getId).collect(Collectors.toList());
    }

    @Test
    void dropsOneGroupATick() throws Exception {
        assertEquals(List.of(590, 20799, 1351, 20885, 20995, 20906, 2347), keptIn(1, 1));
        assertEquals(List.of(), keptIn(1, 8));
    }

    @Test
    void keepsWhatTheRoomStillNeeds() throws Exception {
        assertEquals(List.of(2347), keptIn(2, 8));
        // the Ice Demon's tools stay until enough kindling is counted, and nothing counts it yet
        assertEquals(List.of(590, 20799, 1351), keptIn(3, 8));
        assertEquals(List.of(20885), keptIn(4, 8));
        assertEquals(List.of(20906), keptIn(5, 8));
    }
}
