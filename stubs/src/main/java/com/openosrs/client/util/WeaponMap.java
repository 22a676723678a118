// Stand-in for the game client's API (not the real client): written from this project's callers.
package com.openosrs.client.util;

import java.util.HashMap;
import java.util.Map;

// Item id -> weapon style; empty until filled by hand.
public final class WeaponMap {
    public static final Map<Integer, WeaponStyle> StyleMap = new HashMap<>();

    private WeaponMap() {
    }
}
