/*
 * Counts, per equipped weapon id, the non-zero hits the local player lands on its current
 * interaction target, and sums their damage. A hit counts only while lastSpecEnabled is set, which
 * holds the spec state read one tick before the latest. onGameTick snapshots the target, the spec
 * state and the weapon id. onHitsplatApplied reads those snapshots, so each hit is filed under the
 * state of the latest tick rather than under the state at the moment it lands. Both maps are
 * cleared through reset on connection loss, on the login screen, and when objects with certain ids
 * spawn or despawn.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Actor;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@Singleton
public class HitsplatTracker {
	/**
	 * The weapon id read on each tick, or -1 when the slot is empty. It is the key under which
	 * hits are filed.
	 */
	private int weaponId;
	private static String[] strings;
	private Actor target;
	private boolean specEnabled;
	/**
	 * Holds the spec state from the tick before specEnabled was last read. The hit handler gates
	 * on this field, not on specEnabled.
	 */
	private boolean lastSpecEnabled;
	@Inject
	SquireChambersConfig config;
	/**
	 * Summed hit damage per weapon id. A weapon gets an entry only with its first counted hit.
	 */
	private final Map<Integer, Integer> damageTotals;
	private final Map<Integer, Integer> hitCounts;
	private static int[] constants;

	/**
	 * Prints the single entry of strings, then empties both maps. After this call allHandsHit
	 * returns true until a hit is counted again.
	 */
	public void reset() {
		System.out.println(HitsplatTracker.strings[HitsplatTracker.constants[1]]);
		this.hitCounts.clear();
		this.damageTotals.clear();
	}

	private static boolean isNull(final Object a) {
		return a == null;
	}

	@Subscribe(priority = 2.14748365E9f)
	public void onGameObjectDespawned(final GameObjectDespawned event) {
		if (isNull(event.getGameObject())) {
			return;
		}
		// Only a despawn of the one id in constants[5] resets the counters.
		if (intEquals(event.getGameObject().getId(), HitsplatTracker.constants[5])) {
			this.reset();
		}
	}

	private static boolean intEquals(final int a, final int b) {
		return a == b;
	}

	private static boolean referenceNotEquals(final Object a, final Object b) {
		return a != b;
	}

	@Subscribe
	public void onGameStateChanged(final GameStateChanged event) {
		// Negating the not-equals turns the first test into an equality, so a reset happens on
		// CONNECTION_LOST or LOGIN_SCREEN and on no other state.
		if (!referenceNotEquals(event.getGameState(), GameState.CONNECTION_LOST) || referenceEquals(event.getGameState(), GameState.LOGIN_SCREEN)) {
			this.reset();
		}
	}

	public boolean isSpecialEnabled() {
		return this.specEnabled;
	}

	public boolean allHandsHit() {
		// True only when each of weapon ids constants[0], [3] and [4] has fewer than one counted
		// hit, with absent entries defaulting to 0. For example, one counted hit with 21003 makes
		// it false. The ternary maps the condition to 1 or 0, and the result is compared against
		// 0.
		return (((isLessThan(this.hitCounts.getOrDefault(HitsplatTracker.constants[0], HitsplatTracker.constants[1]), HitsplatTracker.constants[2]) && isLessThan(this.hitCounts.getOrDefault(HitsplatTracker.constants[3], HitsplatTracker.constants[1]), HitsplatTracker.constants[2])) && isLessThan(this.hitCounts.getOrDefault(HitsplatTracker.constants[4], HitsplatTracker.constants[1]), HitsplatTracker.constants[2])) ? HitsplatTracker.constants[2] : HitsplatTracker.constants[1]) != HitsplatTracker.constants[1];
	}

	private static boolean isZero(final int a) {
		return a == 0;
	}

	@Subscribe
	public void onHitsplatApplied(final HitsplatApplied event) {
		if (referenceNotEquals(event.getActor(), this.target)) {
			return;
		}
		if (isZero(event.getHitsplat().getAmount())) {
			return;
		}
		// isMine is mapped to 1 or 0 and tested for zero, so hits by other players are skipped.
		if (isZero(event.getHitsplat().isMine() ? HitsplatTracker.constants[2] : HitsplatTracker.constants[1])) {
			return;
		}
		// Uses the same mapping on lastSpecEnabled, so no hit is counted when the spec was off at
		// the earlier tick.
		if (isZero(this.lastSpecEnabled ? HitsplatTracker.constants[2] : HitsplatTracker.constants[1])) {
			return;
		}
		// The first hit for a weapon stores 1, and each later hit adds 1.
		this.hitCounts.compute(this.weaponId, (weapon, count) -> {
			final int n;
			if (isNull(count)) {
				n = HitsplatTracker.constants[2];
			}
			else {
				n = count + HitsplatTracker.constants[2];
			}
			return n;
		});
		// The first hit stores its amount, and each later hit adds its amount to the total.
		this.damageTotals.compute(this.weaponId, (weapon, total) -> {
			final int n;
			if (isNull(total)) {
				n = event.getHitsplat().getAmount();
			}
			else {
				n = total + event.getHitsplat().getAmount();
			}
			return n;
		});
	}

	@Subscribe
	public void onGameTick(final GameTick event) {
		// Refreshed on each tick, and hitsplat actors are matched against it by reference.
		this.target = Players.getLocal().getInteracting();
		this.lastSpecEnabled = this.specEnabled;
		this.specEnabled = Combat.isSpecEnabled();
		final Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		// An empty weapon slot stores -1, so hits made with no weapon are filed under key -1.
		this.weaponId = isNull(weapon) ? -1 : weapon.getId();
	}

	/**
	 * Base64-decodes the input and reads the bytes as UTF-8, then XORs each character with the
	 * key, cycling through it. With a 3-character key, the fourth character uses key[0] again.
	 */
	private static String decodeString(String encodedData, final String key) {
		encodedData = new String(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder decodedData = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = HitsplatTracker.constants[1];
		final char[] encodedChars = encodedData.toCharArray();
		for (int length = encodedChars.length, i = HitsplatTracker.constants[1]; isLessThan(i, length); ++i) {
			final char encodedChar = encodedChars[i];
			final char decodedChar = (char) (encodedChar ^ keyChars[keyIndex % keyChars.length]);
			decodedData.append(decodedChar);
			++keyIndex;
		}
		return String.valueOf(decodedData);
	}

	private static boolean isLessThan(final int a, final int b) {
		return a < b;
	}

	public HitsplatTracker() {
		this.hitCounts = new HashMap<Integer, Integer>();
		this.damageTotals = new HashMap<Integer, Integer>();
	}

	private static boolean referenceEquals(final Object a, final Object b) {
		return a == b;
	}

	private static void initStrings() {
		// A one-entry array (constants[2] is 1), whose entry is at index constants[1], which is 0.
		// reset prints this entry.
		HitsplatTracker.strings = new String[HitsplatTracker.constants[2]];
		HitsplatTracker.strings[HitsplatTracker.constants[1]] = decodeString("", "");
	}

	static {
		// initConstants must run first, because initStrings and decodeString both read constants,
		// and a null array would throw here.
		initConstants();
		initStrings();
	}

	@Subscribe(priority = 2.14748365E9f)
	public void onGameObjectSpawned(final GameObjectSpawned event) {
		if (isNull(event.getGameObject())) {
			return;
		}
		// Resets on either of the two OlmTracker head ids. Any other id passes through the switch
		// with no effect.
		switch (event.getGameObject().getId()) {
			case OlmTracker.OLM_HEAD_ALT_ID:
			case OlmTracker.OLM_HEAD_ID: {
				this.reset();
				break;
			}
		}
	}

	private static void initConstants() {
		HitsplatTracker.constants = new int[6];
		// weapon ids whose hits are counted
		HitsplatTracker.constants[0] = 13576;
		// The expression works out to 0. constants[1] serves as the zero, the false value and the
		// default count.
		HitsplatTracker.constants[1] = (68 + 120 - 186 + 157 ^ 51 + 72 - 13 + 18) & (0 ^ 0x16 ^ (0x92 ^ 0x9B) ^ -" ".length());
		// Equals 1 and serves as the true value and as the increment for each counted hit.
		HitsplatTracker.constants[2] = " ".length();
		HitsplatTracker.constants[3] = 21003;
		HitsplatTracker.constants[4] = 11804;
		// object id whose despawn resets the counters
		HitsplatTracker.constants[5] = 29881;
	}
}
