/*
 * Stores the scouted layout as given. The constructor keeps the passed list itself and both room
 * getters return that same list, so changes to it are seen by every holder of this layout. The
 * room checks are plain membership tests on it.
 */
package squire.chambers.tasks;

import java.util.List;

import net.runelite.api.coords.WorldPoint;

/**
 * The scouted raid layout: the start room's base point, the direction string (the first character
 * marks the start room, then one of E, N, S, W or '#' per room) and one room type per character.
 */
public class ChamberState {

    private final WorldPoint startPoint;
    private final String layout;
    private final List<RoomType> rooms;

    public ChamberState(WorldPoint startPoint, String layout, List<RoomType> rooms) {
        this.startPoint = startPoint;
        this.layout = layout;
        this.rooms = rooms;
    }

    public WorldPoint getStartPoint() {
        return this.startPoint;
    }

    public String getLayout() {
        return this.layout;
    }

    public List<RoomType> getRooms() {
        return this.rooms;
    }

    public List<RoomType> getRoomTypes() {
        return this.rooms;
    }

    /**
     * True when this raid has a Vespula room to do.
     */
    public boolean canDoVespula() {
        return this.rooms.contains(RoomType.VESPULA);
    }

    /**
     * True when the room type is part of this raid.
     */
    public boolean isEnabled(RoomType roomType) {
        return this.rooms.contains(roomType);
    }

    /**
     * Joins the layout string and the room list's text with a space, for display.
     */
    public String describe() {
        return this.layout + " " + this.rooms;
    }
}
