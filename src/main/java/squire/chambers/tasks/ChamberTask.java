package squire.chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

public abstract class ChamberTask {

	protected SquireChambersPlugin plugin;
	protected List<RaidRoom> rooms;
	protected RaidRoom room;
	protected ChamberState layout;
	protected int index;

	public ChamberTask(SquireChambersPlugin plugin, int index) {
		this.plugin = plugin;
		this.layout = plugin.getState();
		this.index = index;
		this.rooms = plugin.getRooms();
		this.room = rooms.get(index);
	}

	public abstract boolean isSolved();
}
