// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.widgets;

import standin.World;

public final class Dialog {
    private Dialog() {
    }

    public static boolean isViewingOptions() {
        return !World.dialogOptions.isEmpty();
    }

    // An option whose whole text is the given one is shown.
    public static boolean hasOption(String option) {
        return World.dialogOptions.contains(option);
    }

    // Chooses the first shown option containing one of the texts; the dialog closes.
    public static boolean chooseOption(String... options) {
        for (String wanted : options) {
            for (String shown : World.dialogOptions) {
                if (wanted != null && shown.contains(wanted)) {
                    World.dialogOptions.clear();
                    World.log("dialog " + shown);
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean canContinue() {
        return World.dialogCanContinue;
    }

    public static boolean continueSpace() {
        if (!World.dialogCanContinue) {
            return false;
        }
        World.dialogCanContinue = false;
        World.log("dialog continue");
        return true;
    }

    public static String getName() {
        return World.dialogName;
    }
}
