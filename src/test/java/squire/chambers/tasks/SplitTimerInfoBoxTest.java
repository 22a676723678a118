package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Injector;
import java.util.Arrays;
import net.runelite.client.ui.overlay.infobox.InfoBoxOverlay;
import org.junit.jupiter.api.Test;
import standin.Example;

class SplitTimerInfoBoxTest {
    @Test
    void infoBoxPaintsUpToItsHiddenPattern() throws Exception {
        Injector injector = Example.load();
        Example.fillWorld();
        Example.tick(injector, 1);

        // the plug-in's box measures from its start, then its blank time pattern (#1 or #2) stops the paint
        NullPointerException e = assertThrows(NullPointerException.class,
            () -> injector.getInstance(InfoBoxOverlay.class).render(StatsOverlayTest.image()));
        assertEquals(SplitTimerInfoBox.class.getName() + ".getText", StatsOverlayTest.thrownIn(e));
        assertTrue(Arrays.toString(e.getStackTrace()).contains("DateTimeFormatter.ofPattern"));
    }
}
