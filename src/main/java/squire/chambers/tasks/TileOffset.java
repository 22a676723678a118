/*
 * Stores a tile offset within a template and turns it into a world point relative to an origin,
 * rotated by a quarter-turn count taken from a direction character. The with methods return new
 * instances and leave the original unchanged.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class TileOffset {

	private static int[] constants;
	int offsetX;
	int offsetY;
	private int size = TileOffset.constants[0];

	public TileOffset(int x, int y) {
		this.offsetY = y;
		this.offsetX = x;
	}

	public TileOffset withOffsetY(int y) {
		return new TileOffset(this.offsetX, this.offsetY + y);
	}

	public TileOffset withOffsetX(int x) {
		return new TileOffset(this.offsetX + x, this.offsetY);
	}

	// Applies the offset to the origin, rotated to match the template's orientation.
	public WorldPoint toWorldPoint(char rot, WorldPoint origin) {
		WorldPoint instanceLoc = null;
		switch (TileOffset.rotationIndex(rot)) {
		case 0:
			instanceLoc = origin.dx(this.offsetX).dy(this.offsetY);
			break;
		case 1:
			// With size 31 and offset (5, 10), this gives origin plus (21, 5); case 2 gives (26,
			// 21) and case 3 gives (10, 26).
			instanceLoc = origin.dx(this.size - this.offsetY)
					.dy(this.offsetX);
			break;
		case 2:
			instanceLoc = origin.dx(this.size - this.offsetX)
					.dy(this.size - this.offsetY);
			break;
		case 3:
			instanceLoc = origin.dx(this.offsetY)
					.dy(this.size - this.offsetX);
			break;
		}
		// Null if the rotation index is not 0 to 3.
		return instanceLoc;
	}

	private static int rotationIndex(char rot) {
		// Computes (2 - directionIndex + 4) % 4, so direction 0 maps to 2 and direction 2 maps to
		// 0.
		return (TileOffset.constants[1] -
				CrabsTemplate.directionIndex(rot) + TileOffset.constants[2])
				% TileOffset.constants[2];
	}

	private static void initConstants() {
		TileOffset.constants = new int[3];
		TileOffset.constants[0] = 31;
		TileOffset.constants[1] = 2;
		TileOffset.constants[2] = 4;
	}

	static {
		TileOffset.initConstants();
	}
}
