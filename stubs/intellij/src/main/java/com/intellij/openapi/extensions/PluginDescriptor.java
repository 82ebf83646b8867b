// Stand-in for the IntelliJ Platform: the description of a plug-in.
package com.intellij.openapi.extensions;

public interface PluginDescriptor {
    String getName();
}
