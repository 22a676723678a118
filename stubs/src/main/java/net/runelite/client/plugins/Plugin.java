// Stand-in for the game client's API (not the real client): written from this project's callers.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

// Installed as a module into the plug-in's child injector, so its @Provides methods are picked up.
public abstract class Plugin implements Module {
    @Override
    public void configure(Binder binder) {
    }

    protected void startUp() throws Exception {
    }

    protected void shutDown() throws Exception {
    }
}
