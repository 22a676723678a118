package squire.chambers.tasks;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class CombatMath {

    /**
     * Reads the live Attack and Strength levels from the client, so results follow boosts and
     * drains. A baseMaxHit of 0 divides by zero and gives infinity or NaN.
     */
    public static double calculateMaxHit(int strengthLevel, double strengthModifier, int strengthGear, double styleBonus, int enemyLevel, int enemyDefGear, int baseMaxHit) {
        int currentStrengthLevel = Skills.getLevel(Skill.STRENGTH);
        double hitChance = calculateChance(Skills.getLevel(Skill.ATTACK), strengthGear, 1.0, styleBonus, enemyLevel, enemyDefGear);

        return hitChance * scaledLevel(strengthLevel, currentStrengthLevel, 1.0, strengthModifier) / 2.0 / (baseMaxHit * 0.6);
    }

    // Chance that the attack roll beats the defence roll.
    public static double calculateChance(int attackLevel, int attackGear, double attackModifier, double styleBonus, int defLevel, int defGear) {
        // Example: level 99, gear 100, factors 1.0 gives 108 * 164 = 17712; defence 100, gear 50
        // gives 109 * 114 = 12426, so about 0.65.
        double maxATK = scaledHitValue(attackLevel, attackGear, attackModifier, styleBonus);
        double maxDEF = multiplyOffset(defLevel, defGear);

        // Equal rolls take the lower branch.
        if (isPositive(compareDoubles(maxATK, maxDEF))) {
            return 1 - (maxDEF + 2) / (2 * (maxATK + 1.0));
        } else {
            return maxATK / (2 * (maxDEF + 1));
        }
    }

    private static int compareDoubles(double n, double n2) {
        return n > n2 ? 1 : n == n2 ? 0 : -1;
    }

    public static int scaledLevel(int n, int n2, double n3, double n4) {
        return (scaleByFactor(n2, n4) * (n + 64) + 320) / 640;
    }

    public static int scaleByFactor(int n, double n2) {
        return (int) (n * n2) + 1 + 8;
    }

    public static int scaledHitValue(int n, int n2, double n3, double n4) {
        return (int) (scaleByFactorOffset(n, n4) * (n2 + 64) * n3);
    }

    public static int scaleByFactorOffset(int n, double n2) {
        return (int) (n * n2) + 1 + 8;
    }

    public static int multiplyOffset(int n, int n2) {
        return (n + 9) * (n2 + 64);
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }
}
