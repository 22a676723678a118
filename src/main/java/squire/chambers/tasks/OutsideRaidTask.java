package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public abstract class OutsideRaidTask extends Task {
    @Inject
    protected Client client;
    protected WorldPoint startPoint = new WorldPoint(intConstants[0], intConstants[1], intConstants[2]);
    @Inject
    protected SquireChambersConfig config;
    @Inject
    protected SquireChambersPlugin plugin;

    private static int[] intConstants;

    // Runs only while not paused and outside an instanced region
    public boolean run() {
        if (OutsideRaidTask.isNonZero(config.pause() ? 1 : 0)) {
            return OutsideRaidTask.intConstants[2] != 0;
        }
        if (OutsideRaidTask.isNonZero(client.isInInstancedRegion() ? 1 : 0)) {
            return OutsideRaidTask.intConstants[2] != 0;
        }
        return execute();
    }

    protected abstract boolean execute();

    static {
        OutsideRaidTask.initInts();
    }

    private static void initInts() {
        intConstants = new int[3];
        intConstants[0] = ~0x5201 & 0x56DF;
        intConstants[1] = ~0x205 & 0xFEF;
        intConstants[2] = (0xC ^ 0x35) & ~(0x2D ^ 0x14);
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }
}
