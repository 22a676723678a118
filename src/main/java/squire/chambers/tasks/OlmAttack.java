package squire.chambers.tasks;

/**
 * Olm hand and head animations, in HandSwitchMap's order. An id of -1 is not known, so fromId
 * never answers that constant.
 */
public enum OlmAttack {
    LEFT_HAND_CRYSTALS1(-1, false),
    LEFT_HAND_CRYSTALS2(-1, false),
    LEFT_HAND_LIGHTNING1(-1, false),
    LEFT_HAND_LIGHTNING2(-1, false),
    LEFT_HAND_PORTALS1(-1, false),
    LEFT_HAND_PORTALS2(-1, false),
    LEFT_HAND_HEAL1(-1, false),
    LEFT_HAND_HEAL2(-1, false),
    HEAD_RISING_2(-1, false),
    HEAD_ENRAGED_RISING_2(-1, false),
    HEAD_ENRAGED_LEFT(-1, true),
    HEAD_ENRAGED_MIDDLE(-1, true),
    HEAD_ENRAGED_RIGHT(-1, true),
    HEAD_AUTO_LEFT(-1, false),
    HEAD_AUTO_RIGHT(-1, false),
    HEAD_AUTO_MIDDLE(-1, false),
    LEFT_HAND_CRIPPLING(-1, false),
    LEFT_HAND_UNCRIPPLING1(-1, false),
    LEFT_HAND_UNCRIPPLING2(-1, false),
    UNKNOWN(-1, false);

    private final int animationId;
    // Head attacks the switch in ChamberState2.updateRoom does not already restart the cycle for
    private final boolean logReset;

    OlmAttack(int animationId, boolean logReset) {
        this.animationId = animationId;
        this.logReset = logReset;
    }

    public static OlmAttack fromId(int animationId) {
        for (OlmAttack attack : values()) {
            if (attack.animationId != -1 && attack.animationId == animationId) {
                return attack;
            }
        }
        return UNKNOWN;
    }

    public boolean requiresLogReset() {
        return this.logReset;
    }
}
