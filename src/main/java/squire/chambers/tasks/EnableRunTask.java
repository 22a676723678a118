package squire.chambers.tasks;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Enabling run", priority = 30000)
public class EnableRunTask extends Task {

    private int runThreshold;

    public EnableRunTask() {
        this.runThreshold = 4;
    }

    @Override
    public boolean run() {
        return enableRunIfNeeded();
    }

    private boolean enableRunIfNeeded() {
        if (isLessThan(Movement.getRunEnergy(), runThreshold)) {
            return false;
        }
        if (isNonZero(Movement.isRunEnabled() ? 1 : 0)) {
            return false;
        }
        // Pick a new random energy threshold for the next toggle
        runThreshold = Rand.nextInt(1, 5);
        Movement.toggleRun();
        return true;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

}
