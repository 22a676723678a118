/*
 * Base for room tasks that capture the plugin's layout and room list and pick their room by index;
 * subclasses report completion through isSolved.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

public abstract class ChamberTask {

	protected SquireChambersPlugin plugin;
	protected List<ChambersRoom> rooms;
	protected ChambersRoom room;
	protected ChamberState layout;
	protected int index;

	public ChamberTask(SquireChambersPlugin plugin, int index) {
		this.plugin = plugin;
		this.layout = plugin.getLayout();
		this.index = index;
		this.rooms = plugin.getRooms();
		// index must lie within the room list, or this get throws.
		this.room = rooms.get(index);
	}

	public abstract boolean isSolved();
}
