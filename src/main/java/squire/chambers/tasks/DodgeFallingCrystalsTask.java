package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Dodging Fallig Crystals", priority = 21000)
public class DodgeFallingCrystalsTask  extends ChambersTask{

    @Inject
    protected DodgeFallingCrystalsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean executeStep() {

        if (!isOutOfRange()) return false;
        List<WorldPoint> dangerTiles = new ArrayList<>();
        // tiles around these graphics objects count as dangerous
        for (GraphicsObject g : client.getGraphicsObjects()) {
            if (g.getId() == 1353) {
                dangerTiles.addAll(
                        WorldPoint.fromLocal(client, g.getLocation()).createWorldArea(1).toWorldPointList()
                );
            }
        }
        if (!dangerTiles.isEmpty() && dangerTiles.contains(localPlayer.getWorldLocation())) {
            WorldPoint dest = localPlayer.getWorldLocation().createWorldArea(4).toWorldPointList().stream()
                    .filter(w -> Reachable.isWalkable(w) && !dangerTiles.contains(w))
                    .min(Comparator.comparingInt(w -> w.distanceTo(localPlayer))).orElse(null);
            Movement.setDestination(dest);
            return true;
        }


        return false;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> targetPrayers = new ArrayList<>();
        Prayer protectionPrayer = state.getActivePrayer();
        if (protectionPrayer == null) protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        List<Prayer> preOffensivePrayers = Prayers.getOffensive();

        targetPrayers.add(protectionPrayer);
        targetPrayers.addAll(preOffensivePrayers);
        return targetPrayers;
    }
}
