package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;
import standin.Example;

// shouldSkipChamber() answers true when the scouted raid is one to play.
class ShouldSkipChamberTest {
    private static boolean accepted(List<RoomType> middle, String... settings) throws Exception {
        List<RoomType> rooms = new ArrayList<>(List.of(RoomType.START));
        rooms.addAll(middle);
        rooms.add(RoomType.END);
        Injector injector = Raid.scouted(
            new ChamberState(new WorldPoint(3200, 5700, 3), "#" + "E".repeat(rooms.size() - 1), rooms), settings);
        Example.tick(injector, 1);
        return Raid.task(injector, RaidScoutingTask.class).shouldSkipChamber();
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
