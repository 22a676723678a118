/*
 * Holds four defence values that are set once in the constructor and read only through getters, so
 * a scored target never changes after it is built.
 */
package squire.chambers.tasks;

/**
 * Defence stats a weapon is scored against (see Loadouts and CombatMath).
 */
public class BossStats {
    private final int defenceLevel;
    private final int rangeDef;
    private final int stabDef;
    private final int crushDef;

    public BossStats(int defenceLevel, int rangeDef, int stabDef, int crushDef) {
        this.defenceLevel = defenceLevel;
        this.rangeDef = rangeDef;
        this.stabDef = stabDef;
        this.crushDef = crushDef;
    }

    public int getDefenceLevel() {
        return this.defenceLevel;
    }

    public int getRangeDef() {
        return this.rangeDef;
    }

    public int getStabDef() {
        return this.stabDef;
    }

    public int getCrushDef() {
        return this.crushDef;
    }
}
