/*
 * Adds up room durations across a raid, one game tick at a time. While a room runs it keeps the
 * largest room tick count seen. Once the room stops being active, it adds that count to the total
 * and counts one cycle. Calling reset zeroes all three counters.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class RaidTimer
{
	private int pendingTicks;
	
	private static final int NONE = 0;
	
	private static final int ONE_CYCLE = 1;
	
	@Getter
	private int totalTicks;
	
	@Getter
	private int cycleCount;
	
	@Inject
	Client client;
	
	@Inject
	SquireChambersPlugin plugin;
	
	@Inject
	SquireChambersConfig config;
	
	public RaidTimer() {
		this.pendingTicks = NONE;
		this.totalTicks = NONE;
		this.cycleCount = NONE;
	}
	
	@Subscribe
	public void onGameTick(final GameTick event) {
		// Keep the highest tick count seen, then commit it once the room is no longer active
		final int challengeTime = ChamberUtils.getRoomTicks();
		// Taking the maximum keeps the count even if getRoomTicks reports a smaller value before
		// the room ends.
		if (challengeTime > this.pendingTicks) {
			this.pendingTicks = challengeTime;
		}
		// The check for zero pending stops idle ticks from counting empty cycles. For example, if
		// 120 ticks are pending when the room ends, the total grows by 120 and cycleCount goes
		// from 0 to 1.
		if (ChamberUtils.isRoomActive() || this.pendingTicks == NONE) {
			return;
		}
		this.totalTicks += this.pendingTicks;
		// Clearing the pending count stops the same room from being added again on the next
		// inactive tick.
		this.pendingTicks = NONE;
		this.cycleCount += ONE_CYCLE;
	}
	
	public void reset() {
		this.pendingTicks = NONE;
		this.totalTicks = NONE;
		this.cycleCount = NONE;
	}
	
	public int getPendingTicks() {
		return this.pendingTicks;
	}
}
