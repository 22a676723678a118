// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api.coords;

import net.runelite.api.Client;
import standin.World;

// Scene tile coordinates relative to World.sceneBaseX/Y (scene is SIZE x SIZE tiles).
public final class LocalPoint {
    public static final int SIZE = 104;

    private final int sceneX;
    private final int sceneY;

    public LocalPoint(int sceneX, int sceneY) {
        this.sceneX = sceneX;
        this.sceneY = sceneY;
    }

    public static LocalPoint fromWorld(Client client, int x, int y) {
        int sx = x - World.sceneBaseX;
        int sy = y - World.sceneBaseY;
        return sx < 0 || sy < 0 || sx >= SIZE || sy >= SIZE ? null : new LocalPoint(sx, sy);
    }

    public int getSceneX() {
        return sceneX;
    }

    public int getSceneY() {
        return sceneY;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LocalPoint && ((LocalPoint) o).sceneX == sceneX && ((LocalPoint) o).sceneY == sceneY;
    }

    @Override
    public int hashCode() {
        return sceneX * 31 + sceneY;
    }

    @Override
    public String toString() {
        return "LocalPoint(" + sceneX + "," + sceneY + ")";
    }
}
