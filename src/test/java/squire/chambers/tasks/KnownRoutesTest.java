package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

// The known combat-room rotations and the settings text; RouteLoader's routes are hidden strings.
class KnownRoutesTest {
    private static final RoomType UNKNOWN = RoomType.UNKNOWN_COMBAT;

    @Test
    void unknownCombatRoomsAreFilledOnlyFromOneRotation() {
        RoomType[] layout = {RoomType.TEKTON, UNKNOWN, UNKNOWN, RoomType.MYSTICS};
        assertTrue(RoomLayouts.fillLayout(layout));
        assertArrayEquals(new RoomType[]{RoomType.TEKTON, RoomType.VASA, RoomType.GUARDIANS, RoomType.MYSTICS}, layout);

        // Tekton two rooms before Guardians fits two rotations
        RoomType[] twoRotations = {RoomType.TEKTON, UNKNOWN, RoomType.GUARDIANS};
        assertFalse(RoomLayouts.fillLayout(twoRotations));
        assertArrayEquals(new RoomType[]{RoomType.TEKTON, UNKNOWN, RoomType.GUARDIANS}, twoRotations);

        assertFalse(RoomLayouts.fillLayout(new RoomType[]{RoomType.TEKTON, RoomType.TEKTON, UNKNOWN}));
        assertFalse(RoomLayouts.fillLayout(new RoomType[]{RoomType.TEKTON, UNKNOWN, UNKNOWN}));
        assertTrue(RoomLayouts.fillLayout(new RoomType[]{RoomType.VASA, RoomType.TEKTON}));
    }

    @Test
    void settingsTextFormatsEachKindOfValue() {
        SettingsMap inner = new SettingsMap();
        inner.put("f", "y");
        SettingsMap settings = new SettingsMap();
        settings.put("a", "x");
        settings.put("b", 3);
        settings.put("c", true);
        settings.put("d", new int[]{1, 2});
        settings.put("e", inner);
        settings.put("g", null);
        // the separators are hidden strings: the xor ones are "" and the cipher ones print as null
        assertEquals("axnullb3nullctruenulldnull12nullnullefynullnull", settings.toString());
    }
}
