package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import gg.squire.client.plugins.fw.TaskRunner;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.Prayer;
import net.runelite.api.events.ProjectileSpawned;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.StandInProjectile;
import standin.World;

class OlmTasksTest {
    @Test
    void onTheOlmsFloorOutsideTheArenaPrayersGoOff() throws Exception {
        Injector injector = OlmRoom.enter(4);

        assertEquals(0, prayersLeftAfterATick(injector));
        assertTrue(World.actionLog.contains("prayer PROTECT_FROM_MAGIC off"));
    }

    @Test
    void olmTasksWaitForTheBottomFloorOnPlaneZeroOfTheRaid() throws Exception {
        assertEquals(2, prayersLeftAfterATick(OlmRoom.enter(3)));
        Injector upstairs = OlmRoom.enter(4);
        World.localPlayer.setWorldLocation(OlmRoom.PLAYER.dz(1));
        assertEquals(2, prayersLeftAfterATick(upstairs));
        Injector outside = OlmRoom.enter(4);
        World.instanced = false;
        assertEquals(2, prayersLeftAfterATick(outside));
        assertEquals(2, prayersLeftAfterATick(OlmRoom.enter(4, "pause=true")));
    }

    @Test
    void everyOlmTaskPraysAgainstTheOlmsLastProjectile() throws Exception {
        Injector injector = OlmRoom.enter(4);
        World.offensivePrayers.add(Prayer.REDEMPTION);
        List<ChambersTask> tasks = injector.getInstance(TaskRunner.class).getTasks().stream()
            .filter(ChambersTask.class::isInstance).map(ChambersTask.class::cast).collect(Collectors.toList());
        assertEquals(10, tasks.size());

        for (int projectile : new int[]{-1, 1340, 1339}) {
            if (projectile != -1) {
                OlmRoom.post(injector, new ProjectileSpawned(new StandInProjectile(projectile, OlmRoom.local(OlmRoom.PLAYER))));
            }
            Prayer protection = projectile == 1340 ? Prayer.PROTECT_FROM_MISSILES : Prayer.PROTECT_FROM_MAGIC;
            for (ChambersTask task : tasks) {
                assertEquals(List.of(protection, Prayer.REDEMPTION), task.getPrayers(), task.getClass().getSimpleName());
            }
        }
    }

    private static int prayersLeftAfterATick(Injector injector) {
        World.activePrayers.addAll(List.of(Prayer.PROTECT_FROM_MAGIC, Prayer.REDEMPTION));
        Example.tick(injector, 1);
        return World.activePrayers.size();
    }
}
