// Stand-in for the game client's API (not the real client): written from this project's callers.
package standin;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.CollisionData;
import net.runelite.api.EnumComposition;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Scene;
import net.runelite.api.Tile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

// The client, answering from World. Collision flags: BLOCKED for a blocked tile, 0 otherwise.
public class StandInClient implements Client {
    public static final int BLOCKED = 0xFFFFFF;
    private static final int SIZE = LocalPoint.SIZE;

    @Override
    public int getTickCount() {
        return World.tickCount;
    }

    @Override
    public long getOverallExperience() {
        return World.overallExperience;
    }

    @Override
    public boolean isInInstancedRegion() {
        return World.instanced;
    }

    @Override
    public Deque<GraphicsObject> getGraphicsObjects() {
        return World.graphicsObjects;
    }

    @Override
    public Widget getWidget(int packedId) {
        return World.widgets.get(packedId);
    }

    @Override
    public int getVarbitValue(int varbit) {
        return World.varbits.getOrDefault(varbit, 0);
    }

    @Override
    public void clearHintArrow() {
    }

    @Override
    public Scene getScene() {
        Tile[][][] tiles = new Tile[4][SIZE][SIZE];
        for (int z = 0; z < 4; z++) {
            for (int x = 0; x < SIZE; x++) {
                for (int y = 0; y < SIZE; y++) {
                    int plane = z;
                    Point p = new Point(x, y);
                    tiles[z][x][y] = new Tile() {
                        public int getPlane() {
                            return plane;
                        }

                        public Point getSceneLocation() {
                            return p;
                        }
                    };
                }
            }
        }
        return () -> tiles;
    }

    @Override
    public CollisionData[] getCollisionMaps() {
        CollisionData[] maps = new CollisionData[4];
        for (int z = 0; z < 4; z++) {
            int[][] flags = new int[SIZE][SIZE];
            for (WorldPoint b : World.blocked) {
                int x = b.getWorldX() - World.sceneBaseX;
                int y = b.getWorldY() - World.sceneBaseY;
                if (b.getPlane() == z && x >= 0 && y >= 0 && x < SIZE && y < SIZE) {
                    flags[x][y] = BLOCKED;
                }
            }
            maps[z] = () -> flags;
        }
        return maps;
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> list = new ArrayList<>();
        if (World.localPlayer != null) {
            list.add(World.localPlayer);
        }
        list.addAll(World.players);
        return list;
    }

    @Override
    public EnumComposition getEnum(int id) {
        int[] keys = World.enums.getOrDefault(id, new int[0]);
        return () -> keys;
    }
}
