/*
 * Defines the settings the raid tasks read on every tick. The pause switch halts all tasks. The
 * room toggles decide whether a scouted layout is accepted. The remaining values tune single rooms
 * and the overlay.
 */
package gg.squire.cox;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.Selection;

@ConfigGroup("squirechambers")
public interface SquireChambersConfig extends Config {
    /**
     * When true, every task's run returns false before reading the layout or the local player, so
     * no task acts until it is turned off again.
     */
    @ConfigItem(keyName = "pause", name = "Pause", description = "Stops every task from acting")
    default boolean pause() {
        return false;
    }

    @ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "Loadout withdrawn before the raid")
    default Selection bankLoadout() {
        return new Selection(null);
    }

    @ConfigItem(keyName = "extraInfo", name = "Extra info", description = "Shows trips, experience and phases on the overlay")
    default boolean extraInfo() {
        return false;
    }

    @ConfigItem(keyName = "meleeThreshold", name = "Melee hand threshold", description = "Melee hand health at which to retreat")
    default int meleeThreshold() {
        return 100;
    }

    @ConfigItem(keyName = "mageThreshold", name = "Mage hand threshold", description = "Mage hand health at which to retreat")
    default int mageThreshold() {
        return 100;
    }

    @ConfigItem(keyName = "tightropeBody", name = "Tightrope body", description = "Swaps the body before crossing the tightrope")
    default boolean tightropeBody() {
        return false;
    }

    @ConfigItem(keyName = "vasaToggle", name = "Vasa long range", description = "Attacks Vasa from further away")
    default boolean vasaToggle() {
        return false;
    }

    @ConfigItem(keyName = "flinchTekton", name = "Flinch Tekton", description = "Flinches Tekton")
    default boolean flinchTekton() {
        return false;
    }

    @ConfigItem(keyName = "pickupBrews", name = "Pick up brews", description = "Picks up dropped brews")
    default boolean pickupBrews() {
        return false;
    }

    @ConfigItem(keyName = "enableHopping", name = "Hop worlds", description = "Hops worlds outside the raid")
    default boolean enableHopping() {
        return false;
    }

    @ConfigItem(keyName = "worldsHopping", name = "Worlds", description = "Worlds to hop to; empty for any")
    default String worldsHopping() {
        return "";
    }

    /**
     * The puzzle toggles (crabs, ice demon, thieving, tightrope) act as vetoes: when one is false
     * and the scouted layout has that room, shouldSkipChamber returns false whatever the combat
     * rooms are.
     */
    @ConfigItem(keyName = "enableCrabs", name = "Crabs", description = "Accepts raids with crabs")
    default boolean enableCrabs() {
        return true;
    }

    @ConfigItem(keyName = "enableIceDemon", name = "Ice demon", description = "Accepts raids with the ice demon")
    default boolean enableIceDemon() {
        return true;
    }

    @ConfigItem(keyName = "enableThieving", name = "Thieving", description = "Accepts raids with thieving")
    default boolean enableThieving() {
        return true;
    }

    @ConfigItem(keyName = "enableTightrope", name = "Tightrope", description = "Accepts raids with the tightrope")
    default boolean enableTightrope() {
        return true;
    }

    /**
     * Vespula only joins the accepted boss list when this is true and the layout itself contains a
     * Vespula room. The other boss toggles add their room unconditionally.
     */
    @ConfigItem(keyName = "enableVespula", name = "Vespula", description = "Accepts raids with Vespula")
    default boolean enableVespula() {
        return true;
    }

    @ConfigItem(keyName = "enableVasa", name = "Vasa", description = "Accepts raids with Vasa")
    default boolean enableVasa() {
        return true;
    }

    @ConfigItem(keyName = "enableTekton", name = "Tekton", description = "Accepts raids with Tekton")
    default boolean enableTekton() {
        return true;
    }

    @ConfigItem(keyName = "enableMuttadiles", name = "Muttadiles", description = "Accepts raids with Muttadiles")
    default boolean enableMuttadiles() {
        return true;
    }

    /**
     * The boss toggles together form the list that every combat room of the layout must fall
     * within. The shouldSkipChamber check also needs exactly three combat rooms.
     */
    @ConfigItem(keyName = "enableGuardians", name = "Guardians", description = "Accepts raids with Guardians")
    default boolean enableGuardians() {
        return true;
    }
}
