package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = 21000, blocking = true)
public class PrayerFlicking extends ChambersTask
{
    @Inject
    protected PrayerFlicking(
        final SquireChambersPlugin plugin,
        final SquireChambersConfig config,
        final Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean executeStep()
    {
        if (!isOutOfRange())
        {
            if (Prayers.anyActive())
            {
                Prayers.disableAll();
                return true;
            }
            return false;
        }
        if (state.isGatePassed())
            return false;
        final List<WorldPoint> castPoints = new ArrayList<WorldPoint>();
        final Iterator<GraphicsObject> iterator = client.getGraphicsObjects().iterator();
        while (iterator.hasNext())
        {
            final GraphicsObject go = iterator.next();
            // Tiles around these graphics objects are treated as dangerous
            if (go.getId() == 1447
                || go.getId() == 1358)
            {
                castPoints.addAll(WorldPoint.fromLocal(client, go.getLocation()).createWorldArea(1)
                        .toWorldPointList());
            }
        }
        if (castPoints.isEmpty())
        {
            if (state.getHeadObject() == null)
            {
                if (localPlayer.getWorldLocation().equals(getDestinationTile()))
                    return false;
                Movement.setDestination(getDestinationTile());
                return true;
            }
            return false;
        }
        if (castPoints.contains(localPlayer.getWorldLocation())
                || state.getCrystalTiles().contains(localPlayer.getWorldLocation()))
        {
            final List<WorldPoint> localPoints = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList();
            final WorldPoint destinationTile = getDestinationTile();
            Movement.setDestination(localPoints.stream().filter(po -> Reachable.isWalkable(po) && !castPoints.contains(po) && !state.getCrystalTiles().contains(po))
                    .min(Comparator.comparingInt((WorldPoint p) -> p.distanceTo(localPlayer))
                            .thenComparingDouble(p -> p.distanceTo2DHypotenuse(destinationTile)))
                    .orElse(null));
            return true;
        }
        return false;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    private WorldPoint getDestinationTile()
    {
        return switch (state.getRouteState())
            {
                default -> findNearestObject().getWorldLocation().dy(10);
                case 0 -> getFarPointAlt();
                case 1 -> getNorthPoint();
            };
    }

    @Override
    public List<Prayer> getPrayers()
    {
        final List<Prayer> prays = new ArrayList<Prayer>();
        Prayer activePrayer = state.getActivePrayer();
        if (activePrayer == null)
        {
            activePrayer = Prayer.PROTECT_FROM_MAGIC;
        }
        final List<Prayer> offensive = Prayers.getOffensive();
        prays.add(activePrayer);
        prays.addAll(offensive);
        return prays;
    }
}
