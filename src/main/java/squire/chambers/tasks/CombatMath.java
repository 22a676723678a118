/*
 * Estimates melee damage per second from combat levels and gear bonuses. An attack roll and a
 * defence roll give a hit chance, and a max hit gives an average hit of half that. One attack
 * lasts attackSpeed game ticks of 0.6 seconds each.
 */
package squire.chambers.tasks;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class CombatMath {

    /**
     * Reads the live Attack and Strength levels from the client, so results follow boosts and
     * drains. An attackSpeed of 0 divides by zero and gives infinity or NaN.
     */
    public static double calculateDps(int strengthGear, double strengthModifier, int attackGear, double styleBonus, int enemyLevel, int enemyDefGear, int attackSpeed) {
        int currentStrengthLevel = Skills.getLevel(Skill.STRENGTH);
        double hitChance = calculateChance(Skills.getLevel(Skill.ATTACK), attackGear, 1.0, styleBonus, enemyLevel, enemyDefGear);

        // The integer max hit is halved as a double, so a max hit of 25 averages 12.5 before the
        // hit chance and speed apply.
        return hitChance * maxHit(strengthGear, currentStrengthLevel, 1.0, strengthModifier) / 2.0 / (attackSpeed * 0.6);
    }

    // Chance that the attack roll beats the defence roll.
    public static double calculateChance(int attackLevel, int attackGear, double attackModifier, double styleBonus, int defLevel, int defGear) {
        double maxATK = attackRoll(attackLevel, attackGear, attackModifier, styleBonus);
        double maxDEF = defenceRoll(defLevel, defGear);

        // Equal rolls fall to the else branch. Example: attack roll 17712 against defence roll
        // 3776 gives 1 - 3778/35426, about 0.893.
        if (isPositive(compareDoubles(maxATK, maxDEF))) {
            return 1 - (maxDEF + 2) / (2 * (maxATK + 1.0));
        } else {
            return maxATK / (2 * (maxDEF + 1));
        }
    }

    private static int compareDoubles(double attackRoll, double defenceRoll) {
        return attackRoll > defenceRoll ? 1 : attackRoll == defenceRoll ? 0 : -1;
    }

    /**
     * levelFactor multiplies the level. Example: level 99, factor 1.0 and gear 100 give 108 * 164
     * = 17712, plus 320, divided by 640 and truncated to 28.
     */
    public static int maxHit(int gear, int level, double n3, double levelFactor) {
        return (scaleByFactor(level, levelFactor) * (gear + 64) + 320) / 640;
    }

    public static int scaleByFactor(int level, double factor) {
        return (int) (level * factor) + 1 + 8;
    }

    public static int attackRoll(int level, int gear, double modifier, double levelFactor) {
        // The cast to int comes only after multiplying by modifier, so a fractional modifier keeps
        // its precision until the end.
        return (int) (scaleByFactorOffset(level, levelFactor) * (gear + 64) * modifier);
    }

    public static int scaleByFactorOffset(int level, double factor) {
        return (int) (level * factor) + 1 + 8;
    }

    public static int defenceRoll(int level, int gear) {
        return (level + 9) * (gear + 64);
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }
}
