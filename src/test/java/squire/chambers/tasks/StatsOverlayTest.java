package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.inject.Injector;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.components.TitleComponent;
import org.junit.jupiter.api.Test;
import standin.Example;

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
}
