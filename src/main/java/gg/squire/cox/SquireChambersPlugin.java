package gg.squire.cox;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskRunner;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Inventory;
import squire.chambers.tasks.*;

/**
 * Plays the raid by itself: starts the trackers and the overlay, hands every task to the task
 * runner, and keeps the raid's layout, its room list and the room cursor the tasks read.
 */
public class SquireChambersPlugin extends Plugin {
    private static final List<Class<? extends Task>> TASKS = List.of(
        ChambersGearTask.class, EnableRunTask.class);

    @Inject
    private Injector injector;
    @Inject
    private EventBus eventBus;
    @Inject
    private Client client;
    @Getter
    @Inject
    private TaskRunner manager;

    @Getter
    private VarbitTimer varbitTimer;
    @Getter
    private Tracker tracker;

    @Getter
    private Instant started;
    @Getter
    private boolean running;
    private boolean finished;
    private int busyUntilTick;

    // Read by the room tasks; nothing in the raid's code counts them yet.
    @Getter
    private int kindlingCount;
    @Getter
    private int thievingProgress;
    @Getter
    private int lastActionTick;

    @Getter
    @Setter
    private EquipmentSetup primarySetup;
    @Getter
    @Setter
    private EquipmentSetup secondarySetup;
    @Getter
    @Setter
    private EquipmentSetup tertiarySetup;
    @Getter
    @Setter
    private EquipmentSetup adjustedSetup;

    @Provides
    SquireChambersConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireChambersConfig.class);
    }

    @Override
    protected void startUp() {
        started = Instant.now();
        running = true;
        finished = false;
        tracker = new Tracker();
        varbitTimer = injector.getInstance(VarbitTimer.class);
        eventBus.register(varbitTimer);
        List<Task> tasks = new ArrayList<>();
        for (Class<? extends Task> type : TASKS) {
            tasks.add(injector.getInstance(type));
        }
        manager.start(tasks);
    }

    @Override
    protected void shutDown() {
        running = false;
        manager.stop();
        eventBus.unregister(varbitTimer);
    }

    public int getResourceCount() {
        return kindlingCount;
    }

    public int getIceDemonBonus() {
        return kindlingCount;
    }

    public int getThievingBonus() {
        return thievingProgress;
    }

    /** Drops the first inventory item that no setup of this raid holds. */
    public void makeInventorySpace() {
        List<Integer> kept = new ArrayList<>();
        for (EquipmentSetup setup : new EquipmentSetup[]{primarySetup, secondarySetup, tertiarySetup, adjustedSetup}) {
            if (setup != null) {
                for (int id : setup.getIds()) {
                    kept.add(id);
                }
            }
        }
        Item spare = Inventory.getFirst(item -> !kept.contains(item.getId()));
        if (spare != null) {
            spare.interact("Drop");
        }
    }

    public void freeInventorySpace() {
        makeInventorySpace();
    }

    public void handleInventoryFull() {
        makeInventorySpace();
    }

    public EquipmentSetup getMeleeWornSetup() {
        return primarySetup;
    }

    public EquipmentSetup getMeleeInventorySetup() {
        return secondarySetup;
    }

    public EquipmentSetup getMageSetup() {
        return tertiarySetup;
    }

    public EquipmentSetup getPrepFarmingSetup() {
        return adjustedSetup;
    }

    public boolean isSetupComplete() {
        return primarySetup != null && secondarySetup != null && tertiarySetup != null;
    }

    public boolean isActive() {
        return running;
    }

    public boolean isRaidActive() {
        return running;
    }

    public void setFinished(boolean finished) {
        if (finished && !this.finished) {
            tracker.trips++;
        }
        this.finished = finished;
    }

    public boolean isRaidComplete() {
        return finished;
    }

    public void setDelay(int ticks) {
        busyUntilTick = client.getTickCount() + ticks;
    }

    public boolean isBusy() {
        return client.getTickCount() < busyUntilTick;
    }

    public boolean isPaintDisabled() {
        return started == null;
    }

    /** Raids finished and experience gained since the plug-in started. */
    public class Tracker {
        @Getter
        private int trips;
        private final long startExperience = client.getOverallExperience();

        public int getExperience() {
            return (int) (client.getOverallExperience() - startExperience);
        }
    }
}
