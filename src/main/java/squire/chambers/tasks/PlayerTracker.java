/*
 * Counts down the remaining charges for one player and effect slot, starting from the slot's
 * initial charges; consume lowers the count by one but never below zero.
 */
package squire.chambers.tasks;

import java.util.Objects;

import net.runelite.api.Player;

public class PlayerTracker {

	private final Player player;
	private final EffectType slot;
	private int charges;

	public int getCharges() {
		return charges;
	}

	public PlayerTracker(Player player, EffectType slot) {
		this.player = player;
		this.slot = slot;
		this.charges = slot.getInitialCharges();
	}

	public void consume() {
		if (this.charges > 0) {
			--this.charges;
		}

	}

	/**
	 * Equality uses the player's name and the slot, not the Player object, so trackers for the
	 * same named player and slot match; hashCode hashes the same two values.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if ((o == null)
				|| (this.getClass() != o.getClass()))
			return false;
		PlayerTracker other = (PlayerTracker) o;
		return Objects.equals(this.player.getName(), other.player.getName())
				&& (this.slot == other.slot);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.player.getName(), this.slot);
	}

	public EffectType getSlot() {
		return this.slot;
	}

	public Player getPlayer() {
		return this.player;
	}
}
