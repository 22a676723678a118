/*
 * Turns raid varbits and one varp into stages, flags and counters, reading some through RaidVars.
 * Every call reads the client's current values and nothing is cached. getRaidPhase is the only
 * method that combines two varbits, and isPastWaitingPhase builds on it. Although it is bound as a
 * Guice singleton, all its members are static.
 */
package squire.chambers.tasks;

import com.google.inject.Singleton;

import net.unethicalite.api.game.Vars;

@Singleton
public class RaidState {

    private static final int MIDDLE_LEVEL_VARBIT = 6385;
    private static final int IN_RAID_VARBIT = 5432;
    private static final int PHASE_VARBIT = 5425;

    public static GroupStage getRaidPhase() {
         // Phase values 0 to 4 map to stages; any other value, including anything above 4, gives
         // GET_OUT.
         switch (getPhaseValue()) {
            case 0: {
                return GroupStage.WAITING_FOR_LEADER_TO_START;
            }
            case 1: {
                return GroupStage.EXPLORING_UPPER_LEVEL;
            }
            case 2: {
                // Only phase 2 splits on MIDDLE_LEVEL_VARBIT: set means middle level, clear means lower
                // level, the same as phase 3.
                if (isOnMiddleLevel()) {
                    return GroupStage.REACHED_MIDDLE_LEVEL;
                }
                return GroupStage.REACHED_LOWER_LEVEL;
            }
            case 3: {
                return GroupStage.REACHED_LOWER_LEVEL;
            }
            case 4: {
                return GroupStage.REACHED_BOTTOM;
            }
        }
        return GroupStage.GET_OUT;
    }

    public static PartySize getPartySize() {
        // The selector is fixed at -1, so this always yields TINY.
        switch (-1) {
            case 0: {
                return PartySize.TINY;
            }
            case 1: {
                return PartySize.SMALL;
            }
            case 2: {
                return PartySize.MEDIUM;
            }
            case 3: {
                return PartySize.LARGE;
            }
            case 4: {
                return PartySize.MASSIVE;
            }
        }
        return PartySize.TINY;
    }

    /**
     * True for every phase value except 0, so values that map to GET_OUT also count as past
     * waiting.
     */
    public static boolean isPastWaitingPhase() {
        return getRaidPhase() != GroupStage.WAITING_FOR_LEADER_TO_START;
    }

    /**
     * True only when varbit 5424 is exactly 1; any other non-zero value reads as false.
     */
    public static boolean isPrimaryFlagSet() {
        return RaidVars.getVarbit5424() == 1;
    }

    public static boolean isInRaid() {
        return Vars.getBit(IN_RAID_VARBIT) == 1;
    }

    public static boolean isTertiaryFlagSet() {
        return Vars.getBit(5408) == 1;
    }

    public static boolean isOnMiddleLevel() {
        return Vars.getBit(MIDDLE_LEVEL_VARBIT) == 1;
    }

    /**
     * Returns the raw varbit value without conversion.
     */
    public static int getRoomTicks() {
        return Vars.getBit(6386);
    }

    public static int getTertiaryCounter() {
        return Vars.getBit(5431);
    }

    public static int getQuaternaryCounter() {
        return Vars.getBit(5422);
    }

    public static int getPhaseValue() {
        return Vars.getBit(PHASE_VARBIT);
    }

    public static boolean isVarpNotMinusOne() {
        return RaidVars.getVarpValue() != -1;
    }
}
