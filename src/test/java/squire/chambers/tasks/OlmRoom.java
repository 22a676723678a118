package squire.chambers.tasks;

import com.google.inject.Injector;
import gg.squire.cox.SquireChambersPlugin;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.EventBus;
import net.unethicalite.client.Static;
import standin.Example;
import standin.StandInDynamicObject;
import standin.StandInTileObject;
import standin.World;

// The plug-in started as the host starts it, the player on the Olm's floor (plane 0) of an
// instanced raid, with the raid's progress (varbit 5425) given.
final class OlmRoom {
    static final WorldPoint PLAYER = new WorldPoint(3236, 5740, 0);
    static final WorldPoint HEAD = new WorldPoint(3238, 5748, 0);
    static final WorldPoint LEFT_HAND = new WorldPoint(3240, 5742, 0);

    private OlmRoom() {
    }

    static Injector enter(int progress, String... settings) throws Exception {
        Injector injector = Example.load(settings);
        Example.fillWorld();
        World.instanced = true;
        World.localPlayer.setWorldLocation(PLAYER);
        World.sceneBaseX = PLAYER.getWorldX() - 52;
        World.sceneBaseY = PLAYER.getWorldY() - 52;
        World.varbits.put(5425, progress);
        return injector;
    }

    static SquireChambersPlugin plugin(Injector injector) {
        return injector.getInstance(SquireChambersPlugin.class);
    }

    static void post(Injector injector, Object event) {
        injector.getInstance(EventBus.class).post(event);
    }

    // An object loads into the scene with its animation, and the host tells the plug-in.
    static StandInTileObject spawn(Injector injector, int id, WorldPoint at, int animation) {
        StandInTileObject object = new StandInTileObject(id, "Olm object " + id, at).setRenderable(new StandInDynamicObject(animation));
        World.objects.add(object);
        post(injector, new GameObjectSpawned(object));
        return object;
    }

    // The object plays the animation on the next tick.
    static void animate(Injector injector, StandInTileObject object, int animation) {
        ((StandInDynamicObject) object.getRenderable()).setAnimationId(animation);
        Example.tick(injector, 1);
    }

    static LocalPoint local(WorldPoint point) {
        return LocalPoint.fromWorld(Static.getClient(), point.getWorldX(), point.getWorldY());
    }
}
