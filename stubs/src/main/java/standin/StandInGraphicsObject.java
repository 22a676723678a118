// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.GraphicsObject;
import net.runelite.api.coords.LocalPoint;

@Getter
@Setter
public class StandInGraphicsObject implements GraphicsObject {
    private int id;
    private LocalPoint location;

    public StandInGraphicsObject(int id, LocalPoint location) {
        this.id = id;
        this.location = location;
    }
}
