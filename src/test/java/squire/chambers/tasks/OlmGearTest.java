package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import org.junit.jupiter.api.Test;

// Withdrawing the Olm gear from storage once the preparation room's potions are made.
class OlmGearTest {
    private static final String WITHDRAW_FAILED = "Task Prep Withdraw Olm Gear" + PrepRoomTest.NO_POTION_NAME;

    @Test
    void gearWaitsForTheOtherPotionsThenStopsAtTheHiddenPotionName() throws Exception {
        Injector injector = PrepRoomTest.inRoom(3);
        // 20 vials less the 3 of the first potion: 17 of the other, named by a blank hidden string ("")
        // that every item held matches
        PrepRoomTest.hold(16, 1001, "Potion", 1);
        assertFalse(Raid.failures(injector, 1).contains("Task Prep Withdraw Olm Gear failed"));

        // then the first potion's count: its hidden name is null
        PrepRoomTest.hold(1, 1001, "Potion", 1);
        assertTrue(Raid.failures(injector, 1).contains(WITHDRAW_FAILED));
    }
}
