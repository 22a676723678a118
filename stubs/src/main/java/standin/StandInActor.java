// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import net.runelite.api.Actor;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
@Accessors(chain = true)
public abstract class StandInActor implements Actor {
    private String name;
    private WorldPoint worldLocation;
    private boolean moving;
    private Actor interacting;
    private int animation = -1;
    private int graphic = -1;
    private boolean dead;
    private int orientation;
    private int healthRatio = -1;
    private int healthScale = -1;
    private int animationFrame;
    private int poseAnimation = -1;
    private int size = 1;

    @Override
    public WorldArea getWorldArea() {
        return worldLocation == null ? null : new WorldArea(worldLocation, size, size);
    }

    @Override
    public boolean isAnimating() {
        return animation != -1;
    }

    @Override
    public int getPlane() {
        return worldLocation.getPlane();
    }

    @Override
    public int getWorldX() {
        return worldLocation.getWorldX();
    }

    @Override
    public int getWorldY() {
        return worldLocation.getWorldY();
    }

    @Override
    public int distanceTo(WorldPoint point) {
        return worldLocation.distanceTo(point);
    }

    @Override
    public int distanceTo(Locatable other) {
        return other == null ? Integer.MAX_VALUE : worldLocation.distanceTo(other.getWorldLocation());
    }
}
