// Stand-in for the host framework (not the real one): written from this project's callers.
package gg.squire.client.plugins.fw;

import com.google.inject.Inject;
import gg.squire.client.util.Log;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

// Runs the tasks once per game tick, highest @TaskDesc priority first. A blocking task
// that acts ends the cycle; a sleeping or disabled task is skipped; a throwing one is logged.
public class TaskRunner {
    public static final String IDLE = "Idle";

    private final EventBus eventBus;
    private final List<Task> tasks = new ArrayList<>();
    private String currentTask = IDLE;
    private boolean started;

    @Inject
    public TaskRunner(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public synchronized void start(Collection<? extends Task> newTasks) {
        stop();
        tasks.addAll(newTasks);
        tasks.sort(Comparator.comparingInt((Task t) -> -priority(t)));
        for (Task t : tasks) {
            t.sleepTicks = 0;
            if (desc(t) != null && desc(t).register()) {
                eventBus.register(t);
            }
        }
        eventBus.register(this);
        started = true;
    }

    public synchronized void stop() {
        if (started) {
            eventBus.unregister(this);
        }
        for (Task t : tasks) {
            if (desc(t) != null && desc(t).register()) {
                eventBus.unregister(t);
            }
        }
        tasks.clear();
        currentTask = IDLE;
        started = false;
    }

    public synchronized List<Task> getTasks() {
        return new ArrayList<>(tasks);
    }

    public synchronized String getCurrentTask() {
        return currentTask;
    }

    @Subscribe
    public synchronized void onGameTick(GameTick tick) {
        String acted = IDLE;
        for (Task t : new ArrayList<>(tasks)) {
            if (t.sleepTicks > 0) {
                t.sleepTicks--;
                continue;
            }
            try {
                if (!t.isEnabled() || !t.run()) {
                    continue;
                }
            } catch (Exception | LinkageError e) {
                Log.error("Task " + name(t) + " failed: " + e);
                continue;
            }
            acted = name(t);
            if (desc(t) != null && desc(t).blocking()) {
                break;
            }
        }
        currentTask = acted;
    }

    public static TaskDesc desc(Task t) {
        return t.getClass().getAnnotation(TaskDesc.class);
    }

    public static int priority(Task t) {
        return desc(t) == null ? 0 : desc(t).priority();
    }

    public static String name(Task t) {
        return desc(t) == null ? t.getClass().getSimpleName() : desc(t).name();
    }
}
