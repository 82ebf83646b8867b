// Stand-in for the IntelliJ Platform: plug-in enabling and disabling.
package com.intellij.ide.plugins;

public class PluginManager extends PluginManagerCore {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() { return INSTANCE; }
}
