// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.unethicalite.api.commons;

import standin.World;

public final class Rand {
    private Rand() {
    }

    // min inclusive, max exclusive.
    public static int nextInt(int min, int max) {
        return max <= min ? min : min + World.random.nextInt(max - min);
    }
}
