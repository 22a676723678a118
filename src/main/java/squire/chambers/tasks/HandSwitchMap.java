/*
 * Builds a lookup table from OlmAttack ordinals to small case numbers, for use by a switch over
 * those attacks. The static block first fills switchCases with 1 through 19. It then writes one of
 * them into olmAttackCases for each of nineteen named constants, in the order of the assignments,
 * so LEFT_HAND_CRYSTALS1 gets 1 and LEFT_HAND_UNCRIPPLING2 gets 19. Callers read
 * olmAttackCases[attack.ordinal()]. Any attack not named here keeps the array default of 0.
 */
package squire.chambers.tasks;

// Maps OlmAttack ordinals to switch case labels; constants missing at runtime are skipped.
class HandSwitchMap {
    /**
     * Holds the case numbers. Index i holds i + 1, so the length calls on strings of one, two and
     * three spaces give 1, 2 and 3.
     */
    private static int[] switchCases;
    static final int[] olmAttackCases;

    private static void initSwitchCases() {
        switchCases = new int[19];
        switchCases[0] = " ".length();
        switchCases[1] = "  ".length();
        switchCases[2] = "   ".length();
        switchCases[3] = 4;
        switchCases[4] = 5;
        switchCases[5] = 6;
        switchCases[6] = 7;
        switchCases[7] = 8;
        switchCases[8] = 9;
        switchCases[9] = 10;
        switchCases[10] = 11;
        switchCases[11] = 12;
        switchCases[12] = 13;
        switchCases[13] = 14;
        switchCases[14] = 15;
        switchCases[15] = 16;
        switchCases[16] = 17;
        switchCases[17] = 18;
        switchCases[18] = 19;
    }

    static {
        // This must run first, because every assignment below reads switchCases, and a null array
        // would throw inside the static initializer.
        HandSwitchMap.initSwitchCases();
        // The array is sized from values().length, so every ordinal is a valid index, including
        // ordinals of constants that get no entry below.
        olmAttackCases = new int[OlmAttack.values().length];
        try {
            // Each entry has its own try, so a NoSuchFieldError for one constant still lets every
            // later entry be written.
            HandSwitchMap.olmAttackCases[OlmAttack.LEFT_HAND_CRYSTALS1.ordinal()] = HandSwitchMap.switchCases[0];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.LEFT_HAND_CRYSTALS2.ordinal()] = HandSwitchMap.switchCases[1];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.LEFT_HAND_LIGHTNING1.ordinal()] = HandSwitchMap.switchCases[2];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.LEFT_HAND_LIGHTNING2.ordinal()] = HandSwitchMap.switchCases[3];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.LEFT_HAND_PORTALS1.ordinal()] = HandSwitchMap.switchCases[4];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.LEFT_HAND_PORTALS2.ordinal()] = HandSwitchMap.switchCases[5];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.LEFT_HAND_HEAL1.ordinal()] = HandSwitchMap.switchCases[6];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.LEFT_HAND_HEAL2.ordinal()] = HandSwitchMap.switchCases[7];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            // From here the entries cover head attacks, which get case numbers 9 through 16.
            HandSwitchMap.olmAttackCases[OlmAttack.HEAD_RISING_2.ordinal()] = HandSwitchMap.switchCases[8];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.HEAD_ENRAGED_RISING_2.ordinal()] = HandSwitchMap.switchCases[9];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.HEAD_ENRAGED_LEFT.ordinal()] = HandSwitchMap.switchCases[10];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.HEAD_ENRAGED_MIDDLE.ordinal()] = HandSwitchMap.switchCases[11];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.HEAD_ENRAGED_RIGHT.ordinal()] = HandSwitchMap.switchCases[12];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.HEAD_AUTO_LEFT.ordinal()] = HandSwitchMap.switchCases[13];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.HEAD_AUTO_RIGHT.ordinal()] = HandSwitchMap.switchCases[14];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.HEAD_AUTO_MIDDLE.ordinal()] = HandSwitchMap.switchCases[15];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            // The crippling entries follow the head attacks with 17, 18 and 19.
            HandSwitchMap.olmAttackCases[OlmAttack.LEFT_HAND_CRIPPLING.ordinal()] = HandSwitchMap.switchCases[16];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.LEFT_HAND_UNCRIPPLING1.ordinal()] = HandSwitchMap.switchCases[17];
        }
        catch (NoSuchFieldError ignored) {}
        try {
            HandSwitchMap.olmAttackCases[OlmAttack.LEFT_HAND_UNCRIPPLING2.ordinal()] = HandSwitchMap.switchCases[18];
        }
        catch (NoSuchFieldError ignored) {}
    }
}
