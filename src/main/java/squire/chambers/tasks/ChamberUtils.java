/*
 * Static pass-throughs that read the raid variables anew on each call, so their results are never
 * cached.
 */
package squire.chambers.tasks;

/**
 * Raid checks that read client variables on each call, through RaidState and RaidVars.
 */
public class ChamberUtils {

    public static boolean isInRaid() {
        return RaidState.isInRaid();
    }

    public static int getRoomTicks() {
        return RaidState.getRoomTicks();
    }

    public static boolean isRoomActive() {
        return RaidVars.isCoreFlagSet();
    }
}
