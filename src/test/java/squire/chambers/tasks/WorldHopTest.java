package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.inject.Injector;
import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.StandInGameWorld;
import standin.World;

class WorldHopTest {
    private static final String HERE = "UNITED_STATES";

    @Test
    void hopsOnceOutsideAndAgainAfterEachRaid() throws Exception {
        Injector injector = Example.load("enableHopping=true");
        Example.fillWorld();

        Example.tick(injector, 2);
        assertEquals(List.of("openHopper", "hop 331"), World.actionLog);
        assertEquals(331, World.currentWorld.getId());

        World.actionLog.clear();
        Example.tick(injector, 45);
        assertEquals(List.of("toggleRun on"), World.actionLog);

        World.instanced = true;
        Example.tick(injector, 1);
        World.instanced = false;
        Example.tick(injector, 2);
        assertEquals(List.of("toggleRun on", "openHopper", "hop 330"), World.actionLog);
    }

    @Test
    void hopsToAFittingWorldAndNeverTheCurrentOne() throws Exception {
        // a normal members world in the same location with fewer than 600 players
        assertEquals(332, hopFrom(world(331, HERE).setPlayerCount(600), world(332, HERE).setPlayerCount(599),
            world(333, "GERMANY"), world(334, HERE).setMembers(false), world(335, HERE).setNormal(false)));
        // else any player count
        assertEquals(331, hopFrom(world(331, HERE).setPlayerCount(600), world(333, "GERMANY"),
            world(334, HERE).setMembers(false)));
        // else any other normal world
        assertEquals(333, hopFrom(world(333, "GERMANY").setMembers(false), world(335, HERE).setNormal(false)));
        // else none: no hop
        assertEquals(330, hopFrom(world(335, HERE).setNormal(false)));
    }

    private static StandInGameWorld world(int id, String location) {
        return new StandInGameWorld(id, location);
    }

    private static int hopFrom(StandInGameWorld... others) throws Exception {
        Injector injector = Example.load("enableHopping=true");
        Example.fillWorld();
        World.worlds.clear();
        World.currentWorld = World.addWorld(world(330, HERE));
        World.worlds.addAll(List.of(others));
        World.hopperOpen = true;
        Example.tick(injector, 1);
        return World.currentWorld.getId();
    }
}
