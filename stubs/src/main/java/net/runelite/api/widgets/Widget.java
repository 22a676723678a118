// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api.widgets;

import net.runelite.api.Interactable;

public interface Widget extends Interactable {
    boolean isVisible();

    String getText();

    void interact(int identifier, int opcode, int param0, int param1);
}
