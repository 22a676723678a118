/*
 * Lays out a raid as a chain of 32-by-32 tile rooms and answers whether a point or entity lies
 * inside one. buildRoute walks the ChamberState layout string twice. The first pass turns each
 * direction character into a room's south-west corner by stepping from the previous room. The
 * second pairs each corner with the room type at the same index and with entry and onward edge
 * tiles taken from the neighbouring characters. Each room starts in RAIDS_EMPTY and changes state
 * only through setRoomState.
 */
package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public class ChambersRoom {
    public ChambersRoom(RoomType roomType, WorldPoint basePoint, WorldPoint exitPoint, WorldPoint nextPoint,
                        char direction, char nextDirection) {
        this.roomType = roomType;
        this.basePoint = basePoint;
        this.exitPoint = exitPoint;
        this.nextPoint = nextPoint;
        // WorldArea takes basePoint as its south-west corner, so the room covers basePoint up to
        // basePoint plus 31 on each axis.
        this.area = new WorldArea(basePoint, ROOM_SIZE, ROOM_SIZE);
        this.roomState = RoomState.RAIDS_EMPTY;
        // The direction pair picks the crab template; buildRoute may assign it again after
        // construction.
        this.connection = CrabsTemplate.fromDirections(direction, nextDirection);
        this.direction = direction;
        this.nextDirection = nextDirection;

    }

    public RoomState getRoomState() {
        return this.roomState;
    }

    public RoomType getRoomType() {
        return this.roomType;
    }

    public boolean containsPoint(WorldPoint point) {
        return this.area.contains(point);
    }

    public boolean containsLocatable(Locatable locatable) {
        return this.area.contains(locatable);
    }

    public void setRoomState(RoomState roomState) {
        this.roomState = roomState;
    }

    /**
     * Middle tile of the edge facing the previous room; (0,0,0) for the first room, which has no
     * predecessor.
     */
    public WorldPoint exitPoint;
    public WorldPoint basePoint;
    /**
     * Layout character that led into this room, or '-' for the first room.
     */
    public char direction;
    public RoomType roomType;
    public RoomState roomState;
    public WorldArea area;
    public CrabsTemplate connection;
    private static final int ROOM_SIZE = 32;
    /**
     * Never assigned by this class, so it stays null until a caller sets it.
     */
    public ChamberTask extras;
    /**
     * Middle tile of the edge leading on to the next room; (0,0,0), with nextDirection '-', for
     * the last room.
     */
    public WorldPoint nextPoint;
    public char nextDirection;

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    // Edge tile of the room on the side opposite the travel direction.
    private static WorldPoint edgeBehind(char direction, WorldPoint basePoint) {
        // Offsets 15 and 31 pick the middle tile of one edge of the 32-tile square: 'E' gives
        // basePoint+(0,15), the middle of the west edge, where a room entered from the west is
        // joined. Any other character gives (0,0,0).
        switch (direction) {
            case 'E': {
                return basePoint.dx(0).dy(15);
            }
            case 'N': {
                return basePoint.dx(15).dy(0);
            }
            case 'S': {
                return basePoint.dx(15).dy(31);
            }
            case 'W': {
                return basePoint.dx(31).dy(15);
            }
            default:
                return new WorldPoint(0, 0, 0);
        }
    }

    // Edge tile of the room on the side facing the travel direction.
    private static WorldPoint edgeAhead(char direction, WorldPoint basePoint) {
        // Mirror of edgeBehind: 'E' gives basePoint+(31,15), the middle of the east edge; any
        // other character also gives (0,0,0).
        switch (direction) {
            case 'E': {
                return basePoint.dx(31).dy(15);
            }
            case 'N': {
                return basePoint.dx(15).dy(31);
            }
            case 'S': {
                return basePoint.dx(15).dy(0);
            }
            case 'W': {
                return basePoint.dx(0).dy(15);
            }
            default:
                return new WorldPoint(0, 0, 0);
        }
    }

    /**
     * Builds one room per layout character, in layout order, so rooms.get(i) matches
     * layout.charAt(i) and chamberState.getRoomTypes().get(i). The room-type list must have at
     * least as many entries as the layout has characters, or get throws. The character at index 0
     * never moves anything: room 0 sits at the start point.
     */
    public static List<ChambersRoom> buildRoute(ChamberState chamberState) {
        List<ChambersRoom> rooms = new ArrayList<>();
        List<WorldPoint> basePoints = new ArrayList<>();
        WorldPoint startPoint = chamberState.getStartPoint();
        String layout = chamberState.getLayout();
        // Example: start (3200,5600,0) and layout "-ES" give corners (3200,5600,0), (3232,5600,0)
        // and (3232,5568,0).
        basePoints.add(startPoint);
        // Each layout character moves one room (32 tiles) on from the previous room; '#' goes one plane down.
        for (int index = 1; isLessThan(index, layout.length()); ++index) {
            switch (layout.charAt(index)) {
                case 'E': {
                    basePoints.add(basePoints.get(index - 1).dx(ROOM_SIZE));
                    continue;
                }
                case 'N': {
                    basePoints.add(basePoints.get(index - 1).dy(ROOM_SIZE));
                    continue;
                }
                case 'S': {
                    basePoints.add(basePoints.get(index - 1).dy(-ROOM_SIZE));
                    continue;
                }
                case 'W': {
                    basePoints.add(basePoints.get(index - 1).dx(-ROOM_SIZE));
                    continue;
                }
                case '#': {
                    basePoints.add(basePoints.get(index - 1).dz(-1));
                    continue;
                }
                default:
                    continue;
            }
        }
        List<WorldPoint> exitPoints = new ArrayList<>();
        List<WorldPoint> nextPoints = new ArrayList<>();
        // Each room looks one character ahead for where it leads and at its own character for
        // where it was entered from.
        for (int index = 0; isLessThan(index, layout.length()); ++index) {
            WorldPoint nextPoint = new WorldPoint(0, 0, 0);
            int nextDirection = '-';
            // Only rooms before the last have an onward direction.
            if (isLessThan(index + 1, layout.length())) {
                nextDirection = layout.charAt(index + 1);
                nextPoint = edgeAhead((char) nextDirection, basePoints.get(index));
            }
            nextPoints.add(nextPoint);
            WorldPoint exitPoint = new WorldPoint(0, 0, 0);
            int direction = '-';
            // Room 0 keeps exit (0,0,0) and direction '-'. For room 1 of "-ES", direction 'E'
            // gives exit (3232,5615,0), and the next character 'S' gives nextPoint (3247,5600,0).
            if (isNonZero(index)) {
                direction = layout.charAt(index);
                exitPoint = edgeBehind((char) direction, basePoints.get(index));
            }
            exitPoints.add(exitPoint);
            ChambersRoom chambersRoom = new ChambersRoom(chamberState.getRoomTypes().get(index), basePoints.get(index),
                    exitPoints.get(index), nextPoints.get(index), (char) direction, (char) nextDirection);

            // A '#' room keeps the template set in the constructor; other rooms get one built from
            // the same direction pair.
            if (isNotEqual(layout.charAt(index), '#')) {
                chambersRoom.connection = CrabsTemplate.fromDirections((char) direction, (char) nextDirection);
            }

            rooms.add(chambersRoom);
        }
        return rooms;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }
}
