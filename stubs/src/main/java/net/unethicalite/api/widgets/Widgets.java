// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.widgets;

import java.util.function.Predicate;
import net.runelite.api.widgets.Widget;
import standin.StandInWidget;
import standin.World;

public final class Widgets {
    private Widgets() {
    }

    public static Widget get(int group, int child) {
        return World.widgets.get(World.packWidget(group, child));
    }

    public static Widget get(int group, int child, int index) {
        StandInWidget parent = World.widgets.get(World.packWidget(group, child));
        return parent == null || index < 0 || index >= parent.getChildren().size() ? null : parent.getChildren().get(index);
    }

    public static Widget get(int group, Predicate<Widget> filter) {
        return World.widgets.values().stream().filter(w -> w.getId() >>> 16 == group)
                .filter(filter).findFirst().orElse(null);
    }
}
