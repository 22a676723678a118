package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.inject.Injector;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.World;

class RaidTimerTest {
    static final int ROOM_TICKS = 6386;
    static final int ROOM_ACTIVE = 5423;

    static void tick(Injector injector, int roomTicks, int active) {
        World.varbits.put(ROOM_TICKS, roomTicks);
        World.varbits.put(ROOM_ACTIVE, active);
        Example.tick(injector, 1);
    }

    @Test
    void roomTimeIsAddedWhenTheRoomEnds() throws Exception {
        Injector injector = Example.load();
        Example.fillWorld();
        RaidTimer timer = injector.getInstance(RaidTimer.class);

        tick(injector, 10, 1);
        tick(injector, 20, 1);
        assertEquals(0, timer.getTotalTicks());
        tick(injector, 0, 0);

        assertEquals(20, timer.getTotalTicks());
        assertEquals(1, timer.getCycleCount());
    }

    @Test
    void peakStandsAndIdleTicksAddNothing() throws Exception {
        Injector injector = Example.load();
        Example.fillWorld();
        RaidTimer timer = injector.getInstance(RaidTimer.class);

        tick(injector, 30, 1);
        tick(injector, 5, 1);
        tick(injector, 0, 0);
        tick(injector, 0, 0);
        tick(injector, 12, 1);
        tick(injector, 0, 0);

        assertEquals(42, timer.getTotalTicks());
        assertEquals(2, timer.getCycleCount());
    }
}
