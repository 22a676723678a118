// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api;

import java.util.Deque;
import java.util.List;
import net.runelite.api.widgets.Widget;

public interface Client {
    int getTickCount();

    long getOverallExperience();

    boolean isInInstancedRegion();

    Deque<GraphicsObject> getGraphicsObjects();

    Widget getWidget(int packedId);

    int getVarbitValue(int varbit);

    void clearHintArrow();

    Scene getScene();

    CollisionData[] getCollisionMaps();

    List<Player> getPlayers();

    EnumComposition getEnum(int id);
}
