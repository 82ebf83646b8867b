// Stand-in for the IntelliJ Platform: the loaded plug-ins; disabled ids are kept in the config folder's disabled_plugins.txt.
package com.intellij.ide.plugins;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.extensions.PluginId;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManagerCore {
    private static final Map<PluginId, IdeaPluginDescriptor> PLUGINS = new ConcurrentHashMap<>();

    /** Records a plug-in loaded by the launcher. */
    public static void addPlugin(String id, String name, String version, String changeNotes) {
        PluginId pluginId = PluginId.getId(id);
        PLUGINS.put(pluginId, new IdeaPluginDescriptor() {
            @Override public PluginId getPluginId() { return pluginId; }
            @Override public String getName() { return name; }
            @Override public String getVersion() { return version; }
            @Override public boolean isEnabled() { return !disabledPluginIds().contains(id); }
            @Override public String getChangeNotes() { return changeNotes; }
        });
    }

    public static IdeaPluginDescriptor getPlugin(PluginId id) { return PLUGINS.get(id); }

    public static IdeaPluginDescriptor[] getPlugins() { return PLUGINS.values().toArray(new IdeaPluginDescriptor[0]); }

    public static boolean enablePlugin(PluginId id) {
        if (!PLUGINS.containsKey(id)) return false;
        Set<String> disabled = disabledPluginIds();
        if (disabled.remove(id.getIdString())) writeDisabledPluginIds(disabled);
        return true;
    }

    public static boolean disablePlugin(String id) {
        Set<String> disabled = disabledPluginIds();
        if (disabled.add(id)) writeDisabledPluginIds(disabled);
        // Printing a notice to standard output is this stub's own; the platform's call prints
        // nothing.
        System.out.println("Plug-in " + id + " disabled (" + disabledPluginsFile() + ").");
        return true;
    }

    private static File disabledPluginsFile() { return new File(PathManager.getConfigPath(), "disabled_plugins.txt"); }

    static Set<String> disabledPluginIds() {
        try {
            File file = disabledPluginsFile();
            return file.isFile() ? new LinkedHashSet<>(Files.readAllLines(file.toPath())) : new LinkedHashSet<>();
        } catch (IOException e) {
            return new LinkedHashSet<>();
        }
    }

    private static void writeDisabledPluginIds(Set<String> ids) {
        try {
            File file = disabledPluginsFile();
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new ArrayList<>(ids));
        } catch (IOException e) {
            System.err.println("Cannot write " + disabledPluginsFile() + ": " + e);
        }
    }
}
