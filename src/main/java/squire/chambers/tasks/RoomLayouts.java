/*
 * Fills in the unknown entries of a raid room sequence by matching its known combat rooms against
 * four fixed cyclic orders of eight combat room types. fillLayout first finds the known combat
 * entries, meaning the COMBAT category but not UNKNOWN_COMBAT. It then aligns the first of them
 * with its place in each arrangement and checks that every later known combat room agrees. Only if
 * a single arrangement fits does it rewrite the array in place, using the offset found; otherwise
 * it returns false and leaves the layout untouched.
 */
package squire.chambers.tasks;

import java.util.Arrays;
import java.util.List;

public class RoomLayouts
{
	/**
	 * Each list is treated as a ring: all lookups wrap with floorMod, so a layout may start
	 * anywhere in an arrangement.
	 */
	private static final List<RoomType>[] arrangements = new List[4];

	/**
	 * Method to fill a room layout.
	 *
	 * @param layout
	 *                      Room layout to fill.
	 * @return
	 *         Returns {@code true} iff the layout was filled correctly.
	 */
	public static boolean fillLayout(RoomType[] layout)
	{
		// A null layout gives false without any change.
		if (isNull(layout))
		{
			return false;
		}
		List<RoomType> match = null;
		Integer firstCombatPosition = null;
		Integer offset = null;
		int combatCount = 0;
		// Null entries and other categories are skipped; the index of the first known combat room
		// becomes the anchor for matching.
		for (int i = 0; lessThan(i, layout.length); i++)
		{
			if (nonNull(layout[i]) && same(layout[i].getCategory(), RoomCategory.COMBAT))
			{
				if (!same(layout[i], RoomType.UNKNOWN_COMBAT))
				{
					if (isNull(firstCombatPosition))
					{
						firstCombatPosition = i;
					}
					combatCount++;
				}
			}
		}
		// With fewer than two known combat rooms, matching cannot narrow the choice, so false is
		// returned. Two or more also guarantee the anchor is set below.
		if (lessThan(combatCount, 2))
		{
			return false;
		}
		// If every entry is already a known combat room, nothing is left to fill.
		if (intEquals(combatCount, layout.length))
		{
			return true;
		}
		for (List<RoomType> arrangement : arrangements)
		{
			for (int arrangementIndex = 0; lessThan(arrangementIndex, arrangement.size()); arrangementIndex++)
			{
				// The arrangement entries are distinct, so at most one index per arrangement
				// matches the anchor.
				if (same(layout[firstCombatPosition], arrangement.get(arrangementIndex)))
				{
					boolean matches = true;
					for (int layoutIndex = firstCombatPosition + 1; lessThan(layoutIndex, layout.length); layoutIndex++)
					{
						if (nonNull(layout[layoutIndex]) && same(layout[layoutIndex].getCategory(), RoomCategory.COMBAT))
						{
							if (!same(layout[layoutIndex], RoomType.UNKNOWN_COMBAT))
							{
								// A known room at layoutIndex must equal the entry (layoutIndex -
								// firstCombatPosition) steps after the anchor. For example, with
								// VASA anchored at layout index 1 in arrangement 0, a known room
								// at layout index 3 must be MYSTICS.
								if (notSame(layout[layoutIndex],
									arrangement.get(Math.floorMod(arrangementIndex + layoutIndex - firstCombatPosition,
										arrangement.size()))))
								{
									matches = false;
									break;
								}
							}
						}
					}
					if (matches)
					{
						// If two different arrangements fit, the layout is ambiguous, so false is
						// returned before anything is written.
						if (nonNull(match) && notSame(match, arrangement))
						{
							return false;
						}
						match = arrangement;
						// The offset turns a layout index into an arrangement index. For example,
						// VASA at layout index 1 matches arrangement 2 at index 6, giving an
						// offset of 5.
						offset = arrangementIndex - firstCombatPosition;
					}
				}
			}
		}
		if (isNull(match))
		{
			return false;
		}
		for (int i = 0; lessThan(i, layout.length); i++)
		{
			if (isNull(layout[i]))
			{
				continue;
			}
			if (same(layout[i].getCategory(), RoomCategory.COMBAT))
			{
				if (!same(layout[i], RoomType.UNKNOWN_COMBAT))
				{
					continue;
				}
			}
			// Each non-null entry that is not a known combat room is overwritten. For example,
			// with offset 5, layout index 4 takes arrangement index floorMod(9, 8) = 1.
			layout[i] = match.get(Math.floorMod(offset + i, match.size()));
		}
		return true;
	}

	private static boolean intEquals(int a, int b)
	{
		return a == b;
	}

	private static boolean same(Object a, Object b)
	{
		return a == b;
	}

	private static boolean nonNull(Object o)
	{
		return o != null;
	}

	private static boolean isNull(Object o)
	{
		return o == null;
	}

	private static boolean notSame(Object a, Object b)
	{
		return a != b;
	}

	private static boolean lessThan(int a, int b)
	{
		return a < b;
	}

	/**
	 * Runs when the class loads, so all four slots are set before fillLayout iterates over them.
	 */
	static
	{
		// Array of valid room layouts.
		arrangements[0] = Arrays.asList(RoomType.TEKTON, RoomType.VASA, RoomType.GUARDIANS, RoomType.MYSTICS,
			RoomType.SHAMANS, RoomType.MUTTADILES, RoomType.VANGUARDS, RoomType.VESPULA);
		arrangements[1] = Arrays.asList(RoomType.TEKTON, RoomType.MUTTADILES, RoomType.GUARDIANS, RoomType.VESPULA,
			RoomType.SHAMANS, RoomType.VASA, RoomType.VANGUARDS, RoomType.MYSTICS);
		arrangements[2] = Arrays.asList(RoomType.VESPULA, RoomType.VANGUARDS, RoomType.MUTTADILES, RoomType.SHAMANS,
			RoomType.MYSTICS, RoomType.GUARDIANS, RoomType.VASA, RoomType.TEKTON);
		arrangements[3] = Arrays.asList(RoomType.MYSTICS, RoomType.VANGUARDS, RoomType.VASA, RoomType.SHAMANS,
			RoomType.VESPULA, RoomType.GUARDIANS, RoomType.MUTTADILES, RoomType.TEKTON);
	}
}
