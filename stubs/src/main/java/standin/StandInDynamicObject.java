// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;

@Getter
@Setter
public class StandInDynamicObject implements DynamicObject {
    private int animationId;

    public StandInDynamicObject(int animationId) {
        this.animationId = animationId;
    }

    @Override
    public Animation getAnimation() {
        int id = animationId;
        return () -> id;
    }
}
