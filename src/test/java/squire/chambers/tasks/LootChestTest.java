package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import gg.squire.cox.SquireChambersPlugin;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.StandInWidget;
import standin.World;

class LootChestTest {
    private static final int GET_OUT = 5;

    @Test
    void rewardScreenMarksTheRaidFinishedAndCountsTheTrip() throws Exception {
        Injector injector = OlmRoom.enter(GET_OUT);
        SquireChambersPlugin plugin = OlmRoom.plugin(injector);
        openRewards();

        Example.tick(injector, 1);
        assertTrue(plugin.isRaidComplete());
        assertEquals(1, plugin.getTracker().getTrips());
    }

    @Test
    void chestWaitsForTheRaidsEndOnPlaneZeroWhileThePluginIsIdle() throws Exception {
        assertFalse(finishedAfterATick(OlmRoom.enter(4)));
        Injector upstairs = OlmRoom.enter(GET_OUT);
        World.localPlayer.setWorldLocation(OlmRoom.PLAYER.dz(1));
        assertFalse(finishedAfterATick(upstairs));
        Injector busy = OlmRoom.enter(GET_OUT);
        OlmRoom.plugin(busy).setDelay(5);
        assertFalse(finishedAfterATick(busy));
    }

    private static boolean finishedAfterATick(Injector injector) {
        openRewards();
        Example.tick(injector, 1);
        return OlmRoom.plugin(injector).isRaidComplete();
    }

    // The reward chest's screen (539.1[11]) with its three options (539.5[0..2]).
    private static void openRewards() {
        StandInWidget screen = new StandInWidget(539, 1);
        for (int i = 0; i < 12; i++) {
            screen.addChild(new StandInWidget(539, 1));
        }
        StandInWidget options = new StandInWidget(539, 5);
        for (int i = 0; i < 3; i++) {
            options.addChild(new StandInWidget(539, 5, "Select"));
        }
        World.widgets.put(World.packWidget(539, 1), screen);
        World.widgets.put(World.packWidget(539, 5), options);
    }
}
