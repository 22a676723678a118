package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import gg.squire.cox.SquireChambersPlugin;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.EventBus;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.StandInNpc;
import standin.World;

class EatFoodTest {
    private static final ChamberState RAID = new ChamberState(new WorldPoint(3200, 5700, 3), "#EEE",
        List.of(RoomType.START, RoomType.VASA, RoomType.VESPULA, RoomType.END));

    @Test
    void eatsBelowFiftyHitPointsUpToTheHiddenFoodName() throws Exception {
        Injector injector = Example.load();
        Example.fillWorld();
        World.currentHealth = 50;
        assertFalse(Raid.failures(injector, 1).contains("Task Eating food failed"));
        World.currentHealth = 49;
        // The food name is a blank hidden string (null): startsWith(null) throws on the first item held.
        assertTrue(Raid.failures(injector, 1)
            .contains("Task Eating food failed: java.lang.NullPointerException"));
    }

    // One run() with no food held, the eating latch cleared first: true when the task eats.
    private static boolean eats(EatFoodTask eat, int hitPoints) {
        eat.canEat = false;
        eat.eatAttempts = 0;
        World.currentHealth = hitPoints;
        return eat.run();
    }

    @Test
    void thresholdIsTwentyInVasaWithAnNpcAndZeroInVespula() throws Exception {
        Injector injector = Raid.scouted(RAID);
        Arrays.fill(World.inventory, null);
        EatFoodTask eat = Raid.task(injector, EatFoodTask.class);
        ChambersRoom vasa = Raid.enter(injector, 1, 10, 10);
        Example.tick(injector, 1);
        assertTrue(eats(eat, 49));
        // The Vasa NPC's name is a blank hidden string (""), so any NPC counts.
        World.npcs.add(new StandInNpc(1, "Npc", Raid.at(vasa, 16, 16)));
        assertFalse(eats(eat, 20));
        assertTrue(eats(eat, 19));
        Raid.enter(injector, 2, 10, 10);
        Example.tick(injector, 1);
        assertFalse(eats(eat, 1));
    }

    // isAttackDrained() reads "within five levels of base Attack": three regular eats, then backup
    // food while Attack stays drained further, as after brews.
    @Test
    void eatsThreeTimesThenBackupFoodUntilAttackIsBack() throws Exception {
        Injector injector = Example.load();
        Example.fillWorld();
        Arrays.fill(World.inventory, null);
        EatFoodTask eat = Raid.task(injector, EatFoodTask.class);
        assertTrue(eats(eat, 40));
        World.currentHealth = 90;
        assertTrue(eat.run());
        assertTrue(eat.run());
        World.boostedLevels.put(Skill.ATTACK, 93);
        assertTrue(eat.run());
        assertEquals(3, eat.eatAttempts);
        World.boostedLevels.put(Skill.ATTACK, 94);
        assertFalse(eat.run());
    }

    @Test
    void overloadTimerOpensATwentyFiveTickWindow() throws Exception {
        Injector injector = Example.load();
        Example.fillWorld();
        EventBus bus = injector.getInstance(EventBus.class);
        VarbitTimer timer = injector.getInstance(SquireChambersPlugin.class).getVarbitTimer();
        assertEquals(-1, timer.getRemainingTicks());
        bus.post(new VarbitChanged(5418, 4));
        Example.tick(injector, 10);
        bus.post(new VarbitChanged(5418, 3));
        assertEquals(15, timer.getRemainingTicks());
        assertEquals(3, timer.getValue());
        Example.tick(injector, 15);
        bus.post(new VarbitChanged(5418, 2));
        bus.post(new VarbitChanged(5417, 0));
        assertEquals(25, timer.getRemainingTicks());
        bus.post(new VarbitChanged(5418, 0));
        assertEquals(-1, timer.getRemainingTicks());
        assertEquals(-1, timer.getValue());
    }
}
