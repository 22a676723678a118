package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.inject.Injector;
import gg.squire.cox.SquireChambersPlugin;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.components.TitleComponent;
import org.junit.jupiter.api.Test;
import standin.Example;
import standin.StandInWidget;
import standin.World;

class StatsOverlayTest {
    static final ChamberState RAID = new ChamberState(new WorldPoint(3200, 5700, 3), "#E",
        List.of(RoomType.START, RoomType.TEKTON));

    static Graphics2D image() {
        return new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB).createGraphics();
    }

    // The first frame outside the JDK: the component that handed the blank string on.
    static String thrownIn(Throwable e) {
        for (StackTraceElement frame : e.getStackTrace()) {
            if (!frame.getClassName().startsWith("java.") && !frame.getClassName().startsWith("sun.")) {
                return frame.getClassName() + "." + frame.getMethodName();
            }
        }
        return null;
    }

    @Test
    void panelPaintsUpToItsHiddenTitle() throws Exception {
        Injector injector = Example.load("extraInfo=true");
        Example.fillWorld();
        Example.tick(injector, 1);
        Overlay panel = injector.getInstance(OverlayManager.class).getOverlays().get(0);

        // every line is built from the running plug-in, then the title's blank hidden string (#2) stops the paint
        NullPointerException e = assertThrows(NullPointerException.class, () -> panel.render(image()));
        assertEquals(TitleComponent.class.getName() + ".render", thrownIn(e));
    }

    @Test
    void tripsCountOncePerRaid() throws Exception {
        Injector injector = Raid.scouted(RAID);
        SquireChambersPlugin plugin = injector.getInstance(SquireChambersPlugin.class);
        World.localPlayer.setWorldLocation(new WorldPoint(3260, 5720, 0));
        World.varbits.put(5425, 5); // the raid's phase: get out
        // the reward prompt (539.1.11) is open and no reward option is offered
        StandInWidget prompt = new StandInWidget(539, 1);
        for (int i = 0; i <= 11; i++) {
            prompt.addChild(new StandInWidget(539, 1));
        }
        World.widgets.put(prompt.getId(), prompt);
        Example.tick(injector, 3);
        assertEquals(1, plugin.getTracker().getTrips());

        injector.getInstance(EventBus.class).post(new RaidScouted(RAID, true));
        Example.tick(injector, 1);
        assertEquals(2, plugin.getTracker().getTrips());
    }

    @Test
    void experienceCountsFromTheAccountsFirstReading() throws Exception {
        Injector injector = Example.load();
        SquireChambersPlugin plugin = injector.getInstance(SquireChambersPlugin.class);
        assertEquals(0, plugin.getTracker().getExperience());

        Example.fillWorld();
        World.overallExperience = 13_034_431;
        assertEquals(0, plugin.getTracker().getExperience());
        World.overallExperience += 4_500;
        assertEquals(4_500, plugin.getTracker().getExperience());
    }
}
