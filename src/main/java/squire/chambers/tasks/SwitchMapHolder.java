package squire.chambers.tasks;

class SwitchMapHolder {
    private static int[] intConstants;
    static int[] roomCategorySwitchMap;
    static final int[] roomTypeSwitchMap;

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
        roomTypeSwitchMap = new int[RoomType.values().length];
        outer: {
            vasa: {
                try {
                    roomTypeSwitchMap[RoomType.VASA.ordinal()] = intConstants[0];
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
                    roomTypeSwitchMap[RoomType.MUTTADILES.ordinal()] = intConstants[1];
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
                    roomTypeSwitchMap[RoomType.TEKTON.ordinal()] = intConstants[2];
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
                    roomTypeSwitchMap[RoomType.VESPULA.ordinal()] = intConstants[3];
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
                    roomTypeSwitchMap[RoomType.VANGUARDS.ordinal()] = intConstants[4];
                } catch (NoSuchFieldError e) {
                    break vanguards;
                }
                "".length();
                if (" ".length() < 0) {
                    break outer;
                }
            }
            roomCategorySwitchMap = new int[RoomCategory.values().length];
            puzzle: {
                try {
                    SwitchMapHolder.roomCategorySwitchMap[RoomCategory.PUZZLE.ordinal()] = intConstants[0];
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
                    SwitchMapHolder.roomCategorySwitchMap[RoomCategory.COMBAT.ordinal()] = intConstants[1];
                } catch (NoSuchFieldError e) {
                    break combat;
                }
                "".length();
                if ("  ".length() != "  ".length()) {}
            }
        }
    }
}
