/*
 * Thin static accessors that return raw values of fixed varbits and of varp 1427 from Vars,
 * without caching. isCoreFlagSet is the only one that interprets a value.
 */
package squire.chambers.tasks;

import net.unethicalite.api.game.Vars;

public class RaidVars {

    public static int getVarbit5433() {
        return Vars.getBit(5433);
    }
    public static int getVarbit5426() {
        return Vars.getBit(5426);
    }

    public static int getVarbit5427() {
        return Vars.getBit(5427);
    }

    public static int getVarbit12285() {
        return Vars.getBit(12285);
    }

    public static int getVarbit5424() {
        return Vars.getBit(5424);
    }

    /**
     * True only for exactly 1.
     */
    public static boolean isCoreFlagSet() {
        return Vars.getBit(CORE_FLAG_VARBIT) == 1;
    }

    public static int getVarpValue() {
        return Vars.getVarp(1427);
    }

    private static final int CORE_FLAG_VARBIT = 5423;
}
