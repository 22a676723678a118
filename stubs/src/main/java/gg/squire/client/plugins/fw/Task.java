// Stand-in for the host framework (not the real one): written from this project's callers.
package gg.squire.client.plugins.fw;

// One unit of behaviour; TaskRunner calls run() once per game tick.
public abstract class Task {
    int sleepTicks;

    public Task() {
    }

    // True when the task acted this tick.
    public abstract boolean run();

    public boolean isEnabled() {
        return true;
    }

    // Skip this task for the given number of ticks.
    protected void sleep(int ticks) {
        sleepTicks = Math.max(sleepTicks, ticks);
    }
}
