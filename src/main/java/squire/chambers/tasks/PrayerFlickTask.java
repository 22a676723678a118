package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = 30000)
public class PrayerFlickTask extends ChambersTask {

    @Inject
    protected PrayerFlickTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean executeStep() {
        if (!isOutOfRange()) {
            if (Prayers.anyActive()) {
                Prayers.disableAll();
                return true;
            }
            return false;
        }
        Prayers.flick(getPrayers());
        return true;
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
