package gg.squire.cox;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.World;

class SquireChambersPluginTest {
    @Test
    void startedPluginTurnsRunOn() throws Exception {
        Injector injector = Example.load();
        Example.fillWorld();
        assertFalse(World.runEnabled);

        Example.tick(injector, 1);

        assertTrue(World.runEnabled);
        assertTrue(World.actionLog.contains("toggleRun on"));
    }
}
