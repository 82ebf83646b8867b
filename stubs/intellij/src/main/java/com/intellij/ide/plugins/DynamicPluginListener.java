// Stand-in for the IntelliJ Platform: notified when a plug-in is loaded or unloaded without restart.
package com.intellij.ide.plugins;

import com.intellij.util.messages.Topic;

public interface DynamicPluginListener {
    Topic<DynamicPluginListener> TOPIC = new Topic<>("Dynamic plugin events", DynamicPluginListener.class);

    default void pluginLoaded(IdeaPluginDescriptor pluginDescriptor) {}

    default void pluginUnloaded(IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {}
}
