// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;
import net.runelite.api.Actor;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;

@Getter
@Setter
@Accessors(chain = true)
public class StandInProjectile implements Projectile {
    private int id;
    private LocalPoint target;
    private Actor interacting;

    public StandInProjectile(int id, LocalPoint target) {
        this.id = id;
        this.target = target;
    }
}
