// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.config;

public interface Config {
}
