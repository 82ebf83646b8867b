// Stand-in for the IntelliJ Platform: a loaded plug-in.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

public interface IdeaPluginDescriptor extends com.intellij.openapi.extensions.PluginDescriptor {
    PluginId getPluginId();

    String getName();

    String getVersion();

    boolean isEnabled();

    String getChangeNotes();
}
