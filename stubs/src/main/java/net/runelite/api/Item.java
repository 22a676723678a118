// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api;

public interface Item {
    int getId();

    String getName();

    int getQuantity();

    int getSlot();

    void interact(String... actions);

    boolean hasAction(String action);

    void setWidgetId(int widgetId);

    void drop();

    void useOn(Item other);

    void useOn(TileObject object);
}
