/*
 * Reads the current animation id of a tile object, falling back to -1 when it has no dynamic
 * renderable or no animation.
 */
package squire.chambers.tasks;

import net.runelite.api.Animation;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;

public class TileObjectAnimation {
    private static int[] defaultResult;
    
    public static int getAnimationId(final TileObject object) {
        // The cast is unchecked: a non-GameObject throws ClassCastException here, while null
        // passes through and yields -1.
        final GameObject gameObject = (GameObject)object;
        if (isNotNull(gameObject) && isNonZero(gameObject.getRenderable() instanceof DynamicObject ? 1 : 0)) {
            final Animation animation = ((DynamicObject)gameObject.getRenderable()).getAnimation();
            if (isNotNull(animation)) {
                return animation.getId();
            }
        }
        return TileObjectAnimation.defaultResult[0];
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static void initDefaultResult() {
        TileObjectAnimation.defaultResult = new int[1];
        // Returned when the object has no dynamic animation
        TileObjectAnimation.defaultResult[0] = -1;
    }
    
    static {
        // Runs once at class load, before getAnimationId can read the fallback slot.
        initDefaultResult();
    }
}
