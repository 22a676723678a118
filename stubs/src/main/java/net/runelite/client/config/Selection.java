// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.config;

// A config value holding one selected object.
public final class Selection {
    private final Object value;

    public Selection(Object value) {
        this.value = value;
    }

    public <T> T selected(Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }

    @Override
    public String toString() {
        return "Selection(" + value + ")";
    }
}
