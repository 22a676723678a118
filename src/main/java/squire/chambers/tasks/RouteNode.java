/*
 * Holds one step of a built route. Its cost and symbol are fixed at construction, while the
 * previous link, the next link and the world point are set later through setters. RouteLoader
 * creates these nodes and links them as it builds each route.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class RouteNode {

    private final int cost;
    private final char symbol;
    private RouteNode previous;
    private RouteNode next;
    private WorldPoint worldPoint;

    public RouteNode getNext() { return next; }

    public void setWorldPoint(WorldPoint worldPoint) {
        this.worldPoint = worldPoint;
    }

    RouteNode(int cost, char symbol) {
        this.cost = cost;
        this.symbol = symbol;
    }

    public WorldPoint getWorldPoint() {
        return worldPoint;
    }

    public void setNext(RouteNode next) {
        this.next = next;
    }

    public int getCost() {
        return cost;
    }

    public void setPrevious(RouteNode previous) {
        this.previous = previous;
    }

    public RouteNode getPrevious() {
        return previous;
    }

    public char getSymbol() {
        return symbol;
    }
}
