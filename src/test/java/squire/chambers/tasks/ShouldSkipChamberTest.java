package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import gg.squire.client.plugins.fw.TaskRunner;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.eventbus.EventBus;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.World;

// shouldSkipChamber() answers true when the scouted raid is one to play.
class ShouldSkipChamberTest {
    private static boolean accepted(List<RoomType> middle, String... settings) throws Exception {
        List<RoomType> rooms = new ArrayList<>(List.of(RoomType.START));
        rooms.addAll(middle);
        rooms.add(RoomType.END);
        Injector injector = Example.load(settings);
        Example.fillWorld();
        World.instanced = true;
        injector.getInstance(EventBus.class)
            .post(new RaidScouted(new ChamberState(new WorldPoint(3200, 5700, 3), "#" + "E".repeat(rooms.size() - 1), rooms), true));
        Example.tick(injector, 1);
        RaidScoutingTask scouting = (RaidScoutingTask) injector.getInstance(TaskRunner.class).getTasks().stream()
            .filter(RaidScoutingTask.class::isInstance).findFirst().orElseThrow();
        return scouting.shouldSkipChamber();
    }

    @Test
    void knownRaidWithEnabledRoomsIsAccepted() throws Exception {
        assertTrue(accepted(List.of(RoomType.TEKTON, RoomType.CRABS, RoomType.VASA, RoomType.THIEVING, RoomType.GUARDIANS)));
    }

    @Test
    void unknownRoomIsRejected() throws Exception {
        assertFalse(accepted(List.of(RoomType.TEKTON, RoomType.UNKNOWN_PUZZLE, RoomType.VASA, RoomType.GUARDIANS)));
        assertFalse(accepted(List.of(RoomType.TEKTON, RoomType.CRABS, RoomType.UNKNOWN_COMBAT, RoomType.GUARDIANS)));
    }

    @Test
    void roomSwitchedOffIsRejected() throws Exception {
        List<RoomType> thieving = List.of(RoomType.TEKTON, RoomType.THIEVING, RoomType.VASA, RoomType.GUARDIANS);
        assertFalse(accepted(thieving, "enableThieving=false"));
        assertTrue(accepted(List.of(RoomType.TEKTON, RoomType.ICE_DEMON, RoomType.VASA, RoomType.GUARDIANS),
            "enableThieving=false"));
        assertFalse(accepted(thieving, "enableTekton=false"));
    }
}
