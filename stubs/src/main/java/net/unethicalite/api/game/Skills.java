// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import standin.World;

public final class Skills {
    private Skills() {
    }

    public static int getLevel(Skill skill) {
        return World.levels.getOrDefault(skill, 1);
    }

    public static int getBoostedLevel(Skill skill) {
        return World.boostedLevels.getOrDefault(skill, getLevel(skill));
    }
}
