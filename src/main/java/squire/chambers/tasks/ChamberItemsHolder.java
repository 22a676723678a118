/*
 * Serves a single shared holder whose instance methods pass straight through to ChamberItems'
 * static queries, so all callers see the same results. isOpen separately reports whether the
 * storage item widget is shown.
 */
package squire.chambers.tasks;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Item;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.widgets.Widgets;

/**
 * Holds the one ChamberItems query; its instance methods map onto ChamberItems' statics.
 */
public class ChamberItemsHolder {

    static final ChamberItems INSTANCE = new ChamberItems();

    private static final ChamberItemsHolder HOLDER = new ChamberItemsHolder();

    // storage item widget: group 271, child 6 (the slots the withdraw step clicks)
    private static final int STORAGE_GROUP = 271;
    private static final int STORAGE_CHILD = 6;

    public static ChamberItemsHolder getInstance() {
        return HOLDER;
    }

    public List<Item> getItems() {
        return ChamberItems.allItems();
    }

    public List<Item> getItems(int... ids) {
        return ChamberItems.allById(ids);
    }

    public List<Item> findItems(Predicate<Item> predicate) {
        return ChamberItems.getAll(predicate);
    }

    public boolean contains(int... ids) {
        return ChamberItems.containsAll(ids);
    }

    /**
     * Reads the widget fresh on every call. It returns false both when the widget does not exist
     * and when it is hidden.
     */
    public static boolean isOpen() {
        Widget widget = Widgets.get(STORAGE_GROUP, STORAGE_CHILD);
        return widget != null && widget.isVisible();
    }
}
