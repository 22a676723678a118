// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import standin.World;

public final class Movement {
    private Movement() {
    }

    public static void setDestination(WorldPoint destination) {
        World.destination = destination;
        World.log("setDestination " + destination);
    }

    public static void walkTo(WorldPoint destination) {
        World.destination = destination;
        World.log("walkTo " + destination);
    }

    public static WorldPoint getDestination() {
        return World.destination;
    }

    // A new walk is worth sending when there is no destination or it is reached.
    public static boolean shouldWalk() {
        return World.destination == null || World.destination.equals(World.location());
    }

    public static int getRunEnergy() {
        return World.runEnergy;
    }

    public static boolean isRunEnabled() {
        return World.runEnabled;
    }

    public static void toggleRun() {
        World.runEnabled = !World.runEnabled;
        World.log("toggleRun " + (World.runEnabled ? "on" : "off"));
    }

    public static boolean isStaminaBoosted() {
        return World.staminaBoosted;
    }
}
