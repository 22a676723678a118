// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public interface Actor extends Locatable {
    String getName();

    boolean isMoving();

    Actor getInteracting();

    WorldArea getWorldArea();

    boolean isAnimating();

    int getPlane();

    int getAnimation();

    int distanceTo(WorldPoint point);

    int distanceTo(Locatable other);

    boolean isDead();

    int getWorldX();

    int getWorldY();

    int getOrientation();

    int getHealthRatio();

    int getHealthScale();

    int getGraphic();

    int getAnimationFrame();

    int getPoseAnimation();
}
