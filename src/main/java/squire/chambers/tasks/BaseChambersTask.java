/*
 * Gates each subclass step behind the config's pause flag and the plugin's running state, then
 * returns the subclass's shouldRunStep() result. Subclasses share the injected client, plugin and
 * config, plus two fixed world tiles.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;

/**
 * Base task for Chambers of Xeric. Runs the step only when the config is
 * not paused and the plugin reports that it is running.
 */
public abstract class BaseChambersTask extends Task {
    /**
     * Static, so one flag is shared by every instance of every subclass.
     */
    protected static boolean active = false;

    @Inject
    protected Client client;

    @Inject
    protected SquireChambersPlugin plugin;

    @Inject
    protected SquireChambersConfig config;

    protected WorldPoint originTile = new WorldPoint(1254, 3571, 0);

    protected WorldPoint targetTile = new WorldPoint(1246, 3562, 0);

    /**
     * True only when there is a local player, the client is in an instanced region, and the raid
     * phase is waiting for the leader to start.
     */
    protected boolean isWaitingForLeader() {
        return Players.getLocal() != null &&
            client.isInInstancedRegion() && RaidState.getRaidPhase() == GroupStage.WAITING_FOR_LEADER_TO_START;
    }

    protected abstract boolean shouldRunStep();

    @Override
    public boolean run() {
        // A paused config stops the step even while the plugin is running.
        if(config.pause()) return false;
        if (!plugin.isRunning()) return false;
        return shouldRunStep();
    }

    protected BankLoadout getBankLoadout() {
        return config.bankLoadout().selected(BankLoadout.class);
    }
}
