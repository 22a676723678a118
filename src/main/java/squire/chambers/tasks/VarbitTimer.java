/*
 * Tracks one varbit and starts a 25-tick countdown, measured in client game ticks, when the varbit
 * turns positive while no countdown is running. onVarbitChanged stores the latest value and the
 * expiry tick, and getValue and getRemainingTicks read them. A value of -1 in either field means
 * unset.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class VarbitTimer {
	private static int[] constants;

	public int getValue() {
		return value;
	}

	private static void initConstants() {
		constants = new int[3];
		constants[0] = -" ".length();
		// tracked varbit id
		constants[1] = 5418;
		// ticks until the timer expires
		constants[2] = 25;
	}

	private static boolean intEquals(final int a, final int b) {
		return a == b;
	}

	public int getRemainingTicks() {
		if (intEquals(this.expireTick, VarbitTimer.constants[0])) {
			return VarbitTimer.constants[0];
		}
		// The result turns negative once the expiry tick has passed and no new change has arrived.
		// For example, expiry 125 read at tick 128 gives -3.
		return this.expireTick - this.client.getTickCount();
	}

	private static boolean isNonPositive(final int a) {
		return a <= 0;
	}

	@Subscribe
	public void onVarbitChanged(final VarbitChanged event) {
		if (intEquals(event.getVarbitId(), VarbitTimer.constants[1])) {
			final int gameTick = this.client.getTickCount();
			// A zero or negative value clears both fields back to -1, which stops the countdown.
			if (isNonPositive(event.getValue())) {
				final int unset = VarbitTimer.constants[0];
				this.expireTick = unset;
				this.value = unset;
			}
			else {
				// Restarts only when the countdown is unset or over; an unset -1 minus the tick
				// count is never positive. For example, a change at tick 100 sets expiry 125, and
				// a change at tick 110 leaves 125 in place.
				if (isNonPositive(this.expireTick - gameTick)) {
					this.expireTick = gameTick + VarbitTimer.constants[2];
				}
				this.value = event.getValue();
			}
		}
	}

	static {
		initConstants();
	}

	/**
	 * The static block has already run by the time this initializer runs, so this field starts at
	 * -1.
	 */
	int expireTick = VarbitTimer.constants[0];
	int value;
	@Inject
	SquireChambersPlugin plugin;
	@Inject
	Client client;
	@Inject
	SquireChambersConfig config;

	public VarbitTimer() {
		this.value = VarbitTimer.constants[0];
	}
}
