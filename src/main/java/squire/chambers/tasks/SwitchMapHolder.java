package squire.chambers.tasks;

class SwitchMapHolder {
    private static int[] intConstants;
    static int[] roomTypeSwitchMap;
    static final int[] roomSwitchMap;

    private static void initInts() {
        intConstants = new int[5];
        intConstants[0] = " ".length();
        intConstants[1] = "  ".length();
        intConstants[2] = "   ".length();
        intConstants[3] = 0xBF ^ 0xBB;
        intConstants[4] = 0xBE ^ 0xBB;
    }

    static {
        SwitchMapHolder.initInts();
        roomSwitchMap = new int[RoomType.values().length];
        outer: {
            vasa: {
                try {
                    roomSwitchMap[RoomType.VASA.ordinal()] = intConstants[0];
                } catch (NoSuchFieldError e) {
                    break vasa;
                }
                "".length();
                if ("   ".length() == 0) {
                    break outer;
                }
            }
            muttadiles: {
                try {
                    roomSwitchMap[RoomType.MUTTADILES.ordinal()] = intConstants[1];
                } catch (NoSuchFieldError e) {
                    break muttadiles;
                }
                "".length();
                if ("   ".length() > "   ".length()) {
                    break outer;
                }
            }
            tekton: {
                try {
                    roomSwitchMap[RoomType.TEKTON.ordinal()] = intConstants[2];
                } catch (NoSuchFieldError e) {
                    break tekton;
                }
                "".length();
                if ("   ".length() == 0) {
                    break outer;
                }
            }
            vespula: {
                try {
                    roomSwitchMap[RoomType.VESPULA.ordinal()] = intConstants[3];
                } catch (NoSuchFieldError e) {
                    break vespula;
                }
                "".length();
                if ((95 + 43 - 106 + 161 ^ 37 + 195 - 58 + 23) <= -" ".length()) {
                    break outer;
                }
            }
            vanguards: {
                try {
                    roomSwitchMap[RoomType.VANGUARDS.ordinal()] = intConstants[4];
                } catch (NoSuchFieldError e) {
                    break vanguards;
                }
                "".length();
                if (" ".length() < 0) {
                    break outer;
                }
            }
            roomTypeSwitchMap = new int[RoomCategory.values().length];
            puzzle: {
                try {
                    SwitchMapHolder.roomTypeSwitchMap[RoomCategory.PUZZLE.ordinal()] = intConstants[0];
                } catch (NoSuchFieldError e) {
                    break puzzle;
                }
                "".length();
                if ((0x5C ^ 0x58) <= " ".length()) {
                    break outer;
                }
            }
            combat: {
                try {
                    SwitchMapHolder.roomTypeSwitchMap[RoomCategory.COMBAT.ordinal()] = intConstants[1];
                } catch (NoSuchFieldError e) {
                    break combat;
                }
                "".length();
                if ("  ".length() != "  ".length()) {}
            }
        }
    }
}
