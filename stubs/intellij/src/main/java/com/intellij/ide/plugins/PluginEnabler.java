// Stand-in for the IntelliJ Platform: enables or disables installed plug-ins (no plug-in can be switched here).
package com.intellij.ide.plugins;

import java.util.Collection;

public interface PluginEnabler {
    static PluginEnabler getInstance() { return descriptors -> false; }

    boolean enable(Collection<? extends IdeaPluginDescriptor> descriptors);
}
