// Stand-in for the game client's API (not the real client): written from this project's callers.
package gg.squire.api.combat;

import standin.World;

public final class CombatOptions {
    private CombatOptions() {
    }

    public static boolean isSpecialAttackActivated() {
        return World.specEnabled;
    }
}
