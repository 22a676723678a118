package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.StandInTileObject;
import standin.StandInWidget;
import standin.World;

// Outside the raid, by the party start point (1246,3562,0) of the example world.
class OutsideRaidTest {
    private static final String WALK_TO_START = "walkTo 1246,3562,0";

    @Test
    void makingPartyRunsOutsideAPartyAndStandsAsideInOne() throws Exception {
        Injector injector = Example.load();
        Example.fillWorld();
        World.widgets.put(World.packWidget(499, 1), new StandInWidget(499, 1, "Action"));
        World.objects.add(new StandInTileObject(1, "Board", new WorldPoint(1247, 3562, 0), "Action"));

        Example.tick(injector, 1);
        // Its widget action and object name are hidden strings: nothing is clicked, and the
        // party tasks wait for a party
        assertFalse(World.actionLog.stream().anyMatch(a -> a.startsWith("interact")));
        assertFalse(World.actionLog.contains(WALK_TO_START));

        World.objects.clear();
        World.varps.put(1427, 0);
        Example.tick(injector, 1);
        assertTrue(World.actionLog.contains(WALK_TO_START));
    }

    @Test
    void configuringThePartyContinuesDialogsAndWaitsOnTheBankPin() throws Exception {
        Injector injector = Example.load();
        Example.fillWorld();
        World.varps.put(1427, 0);
        World.dialogCanContinue = true;

        Example.tick(injector, 1);
        assertTrue(World.actionLog.contains("dialog continue"));
        assertFalse(World.runEnabled);

        World.bankPinOpen = true;
        Example.tick(injector, 2);
        assertFalse(World.runEnabled);

        World.bankPinOpen = false;
        Example.tick(injector, 1);
        assertTrue(World.runEnabled);
    }

    @Test
    void emptyingPrivateStorageWalksToItsStartPointInAParty() throws Exception {
        Injector injector = Example.load();
        Example.fillWorld();
        World.localPlayer.setWorldLocation(new WorldPoint(1254, 3571, 0));

        Example.tick(injector, 1);
        assertFalse(World.actionLog.contains(WALK_TO_START));

        World.varps.put(1427, 3);
        Example.tick(injector, 1);
        assertEquals(new WorldPoint(1246, 3562, 0), World.destination);
        assertTrue(World.actionLog.contains(WALK_TO_START));

        World.instanced = true;
        World.actionLog.clear();
        Example.tick(injector, 1);
        assertFalse(World.actionLog.contains(WALK_TO_START));
    }
}
