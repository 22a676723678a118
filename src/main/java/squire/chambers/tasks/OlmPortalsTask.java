package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Olm Portals", priority = 25000, blocking = true)
public class OlmPortalsTask extends ChambersTask {
	@Inject
	protected OlmPortalsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}
	
	@Override
	public EquipmentSetup getEquipmentSetup() {
	    return null;
	}
	
	@Override
	public boolean executeStep() {
	    if (isZero(isOutOfRange() ? 1 : 0))
		{
	        return intTable[0] != 0;
		}

	    List<WorldPoint> points = state.getHintTiles();

	    if (isNonZero(state.getHintTiles().isEmpty() ? 1 : 0))
		{
	        return intTable[0] != 0;
		}

	    if (isNonZero(localPlayer.getWorldLocation().equals(points.get(intTable[0])) ? 1 : 0))
		{
	        return intTable[1] != 0;
		}

	    Movement.setDestination(points.get(intTable[0]));
	    return intTable[1] != 0;
	}

	@Override
	public List<Prayer> getPrayers() {
	    List<Prayer> prayers = new ArrayList<>();
	    Prayer prayer = state.getActivePrayer();
	    
	    if (isNull(prayer))
		{
	        prayer = Prayer.PROTECT_FROM_MAGIC;
		}
	    
	    List<Prayer> offensive = Prayers.getOffensive();
	    prayers.add(prayer);
	    prayers.addAll(offensive);
	
	    return prayers;
	}

	private static final int[] intTable = new int[2];

	static 
	{
		intTable[0] = ((131+18-49+62)^(137+26-70+54)) & ((218 ^ 143) ^ (13 ^ 105) ^ -1); // 0
		intTable[1] = 1; // 1
	};

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}
}
