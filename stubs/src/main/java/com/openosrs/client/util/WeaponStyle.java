// Stand-in for the game client's API (not the real client): written from this project's callers.
package com.openosrs.client.util;

public enum WeaponStyle {
    MELEE, RANGE, MAGIC
}
