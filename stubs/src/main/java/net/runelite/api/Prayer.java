// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.api;

public enum Prayer {
    PROTECT_FROM_MAGIC, PROTECT_FROM_MELEE, PROTECT_FROM_MISSILES, REDEMPTION
}
