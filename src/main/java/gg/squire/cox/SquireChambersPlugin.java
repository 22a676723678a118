/*
 * Ties the raid's lifecycle to the client. Start-up resets the shared room cursor, builds and
 * registers the trackers, overlay and split timer, and gives the runner one injected instance of
 * every task. Shut-down undoes this. A scouting event replaces the layout and route and clears the
 * per-raid counters. Every game tick compares held item counts to count hand-ins for the current
 * room. The room cursor itself lives in ChambersContext, and the getters here are aliases over it.
 * Tasks store their equipment setups here, and the drop helper uses those setups to choose what to
 * keep.
 */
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
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import net.unethicalite.api.items.Inventory;
import squire.chambers.tasks.*;

/**
 * Plays the raid by itself: starts the trackers and the overlay, hands every task to the task
 * runner, and keeps the raid's layout, its room list and the room cursor the tasks read.
 */
public class SquireChambersPlugin extends Plugin {
    /**
     * Each class is built through the injector in this list's order and the resulting list is
     * passed to the runner in that same order. A task class not listed here never runs.
     */
    private static final List<Class<? extends Task>> TASKS = List.of(
        ChambersGearTask.class, WorldHopTask.class, MakingPartyTask.class, EmptyPrivateStorageTask.class,
        ConfigurePartyTask.class, LeaveRaidTask.class, AutoRoomsTask.class, LootChestTask.class,
        ManageOverloadsTask.class, PickSeedsTask.class, PickupDroppedBrewTask.class, PickupEnhanceTask.class,
        DrinkOverloadTask.class, DrinkStaminaTask.class, DropSpareItemsTask.class, EatFoodTask.class,
        EnableRunTask.class, RestorePrayerTask.class, PrayerFlickTask.class, OlmPortalsTask.class,
        PrepGetSeedsTask.class, PrepGetToolsTask.class, PrepFarmingTask.class, PrepGetVials.class,
        PrepMakePots.class, AttackOlmHeadTask.class, EnterOlmRoomTask.class, PrayerFlicking.class,
        PrepPickHerbsTask.class, PrepDroppingToolsTask.class, DodgeFallingCrystalsTask.class,
        WithdrawOlmGearTask.class, OlmMeleeSpecTask.class, RaidScoutingTask.class, RaidSetupTask.class,
        OlmMageHandTask.class, OlmMeleeHandTask.class, WithdrawItemsTask.class, CrabsTask.class,
        MysticsTask.class, TektonTask.class, FarmingTopFloor.class, FinishingFloor.class, GuardiansTask.class,
        IceDemonTask.class, MuttadilesTask.class, TightropeTask.class, VasaTask.class, VespulaTask.class,
        ScavengerPrepTask.class, ScavengerTopFloorTask.class, StartRoomTask.class, ShamansTask.class,
        ThievingTask.class);

    @Inject
    private Injector injector;
    @Inject
    private EventBus eventBus;
    @Inject
    private OverlayManager overlayManager;
    @Inject
    private InfoBoxManager infoBoxManager;
    @Inject
    private Client client;
    @Getter
    @Inject
    private TaskRunner manager;

    @Getter
    private OlmTracker state;
    @Getter
    private VarbitTimer varbitTimer;
    @Getter
    private HitsplatTracker hitsplatTracker;
    private ChambersStatsOverlay overlay;
    private SplitTimerInfoBox splitTimer;
    private RaidTimer raidTimer;
    @Getter
    private Tracker tracker;

    @Getter
    private ChamberState chamberState;
    @Getter
    private List<ChambersRoom> rooms = new ArrayList<>();

    @Getter
    private Instant started;
    @Getter
    private boolean running;
    private boolean finished;
    /**
     * Game tick number before which isBusy reports true. It is set by setDelay relative to the
     * client's current tick.
     */
    private int busyUntilTick;

    // Kindling (20799) and grubs (20885) handed in this raid: what leaves the inventory while the
    // room cursor is on the Ice Demon or Thieving room.
    @Getter
    private int kindlingCount;
    @Getter
    private int thievingProgress;
    /**
     * Counts seen on the previous tick. They are compared with the current counts to find how many
     * items left the inventory since then.
     */
    private int kindlingHeld;
    private int grubsHeld;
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

    /**
     * The cursor is reset before any tracker or task exists, so nothing reads a previous run's
     * room. The trackers are registered before the tasks start so their state is already live on
     * the first tick the runner processes.
     */
    @Override
    protected void startUp() {
        started = Instant.now();
        running = true;
        finished = false;
        ChambersContext.reset();
        tracker = new Tracker();
        state = injector.getInstance(OlmTracker.class);
        varbitTimer = injector.getInstance(VarbitTimer.class);
        hitsplatTracker = injector.getInstance(HitsplatTracker.class);
        raidTimer = injector.getInstance(RaidTimer.class);
        eventBus.register(state);
        eventBus.register(varbitTimer);
        eventBus.register(hitsplatTracker);
        eventBus.register(raidTimer);
        overlay = injector.getInstance(ChambersStatsOverlay.class);
        overlayManager.add(overlay);
        splitTimer = new SplitTimerInfoBox(this, started, injector.getInstance(SquireChambersConfig.class));
        infoBoxManager.addInfoBox(splitTimer);
        List<Task> tasks = new ArrayList<>();
        for (Class<? extends Task> type : TASKS) {
            tasks.add(injector.getInstance(type));
        }
        manager.start(tasks);
    }

    /**
     * The runner is stopped first so that no task acts while the overlay and trackers are being
     * removed.
     */
    @Override
    protected void shutDown() {
        running = false;
        manager.stop();
        overlayManager.remove(overlay);
        infoBoxManager.removeInfoBox(splitTimer);
        eventBus.unregister(state);
        eventBus.unregister(varbitTimer);
        eventBus.unregister(hitsplatTracker);
        eventBus.unregister(raidTimer);
    }

    /**
     * A new scouting result starts a fresh raid. The route is rebuilt from the layout, the
     * finished flag is cleared so the next completion is counted again, and both hand-in counters
     * return to zero.
     */
    @Subscribe
    public void onRaidScouted(RaidScouted event) {
        chamberState = event.getRaid();
        rooms = ChambersRoom.buildRoute(chamberState);
        finished = false;
        kindlingCount = 0;
        thievingProgress = 0;
    }

    /**
     * Only decreases inside the matching room are added. For example, holding 5 kindling on one
     * tick and 2 on the next while in the Ice Demon room adds 3. Gains never subtract. The held
     * counts are updated on every tick regardless of room, so items dropped elsewhere are not
     * credited later.
     */
    @Subscribe
    public void onGameTick(GameTick tick) {
        // getCurrentRoom is read twice; a null cursor leaves room null, which matches neither
        // counted room type.
        RoomType room = getCurrentRoom() == null ? null : getCurrentRoom().getRoomType();
        int kindling = Inventory.getCount(true, 20799);
        int grubs = Inventory.getCount(true, 20885);
        if (room == RoomType.ICE_DEMON && kindling < kindlingHeld) {
            kindlingCount += kindlingHeld - kindling;
        }
        if (room == RoomType.THIEVING && grubs < grubsHeld) {
            thievingProgress += grubsHeld - grubs;
        }
        kindlingHeld = kindling;
        grubsHeld = grubs;
    }

    public ChamberState getLayout() {
        return chamberState;
    }

    public ChambersRoom getCurrentRoom() {
        return ChambersContext.getCurrentRoom();
    }

    public ChambersRoom getCurrentArea() {
        return getCurrentRoom();
    }

    public void setActiveRoom(ChambersRoom room) {
        ChambersContext.setCurrentRoom(room);
    }

    public ChambersRoom getNextRoom() {
        return ChambersContext.getNextRoom();
    }

    public ChambersRoom getTargetArea() {
        return getNextRoom();
    }

    public ChambersRoom getTargetRoom() {
        return getNextRoom();
    }

    public void setNextRoom(ChambersRoom room) {
        ChambersContext.setNextRoom(room);
    }

    public int getRoomIndex() {
        return ChambersContext.getRoomIndex();
    }

    public void setRoomIndex(int index) {
        ChambersContext.setRoomIndex(index);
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

    public EquipmentSetup getSetup() {
        return Loadouts.getOlmLeftHandSetup();
    }

    public EquipmentSetup getMageHandSetup() {
        return Loadouts.getOlmRightHandSetup();
    }

    public EquipmentSetup getSpecSetup() {
        return Loadouts.createSetup(Loadouts.getSpecialSetup());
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

    /**
     * Only the first three setups are required. The adjusted setup may still be null.
     */
    public boolean isSetupComplete() {
        return primarySetup != null && secondarySetup != null && tertiarySetup != null;
    }

    public boolean isActive() {
        return running;
    }

    public boolean isRaidActive() {
        return ChamberUtils.isInRaid();
    }

    /**
     * The trip counter grows only on a change from not finished to finished. Repeated calls with
     * true count once until a false call or a new scouting result clears the flag.
     */
    public void setFinished(boolean finished) {
        if (finished && !this.finished) {
            tracker.trips++;
        }
        this.finished = finished;
    }

    public boolean isRaidComplete() {
        return finished;
    }

    /**
     * For example, at tick 100 a delay of 3 makes isBusy true on ticks 100 to 102 and false from
     * tick 103 on.
     */
    public void setDelay(int ticks) {
        busyUntilTick = client.getTickCount() + ticks;
    }

    public boolean isBusy() {
        return client.getTickCount() < busyUntilTick;
    }

    /**
     * started is only null before startUp has run.
     */
    public boolean isPaintDisabled() {
        return started == null;
    }

    public String getPrimaryStatus() {
        ChambersRoom room = getCurrentRoom();
        return room == null ? "-" : String.valueOf(room.getRoomType());
    }

    public String getSecondaryStatus() {
        return String.valueOf(RaidState.getRaidPhase());
    }

    /** Raids finished since the plug-in started, and experience gained since the account's was first read. */
    public class Tracker {
        @Getter
        private int trips;
        private long startExperience;

        /**
         * The baseline is captured on the first call, which therefore returns 0. A baseline of 0
         * is treated as not yet read, so it is captured again on the next call.
         */
        public int getExperience() {
            if (startExperience == 0) {
                startExperience = client.getOverallExperience();
            }
            return (int) (client.getOverallExperience() - startExperience);
        }
    }
}
