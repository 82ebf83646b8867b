// Stand-in for the IntelliJ Platform: external build system (Maven, Gradle) properties of a module.
package com.intellij.openapi.externalSystem;

import com.intellij.openapi.module.Module;

public final class ExternalSystemModulePropertyManager {
    private static final ExternalSystemModulePropertyManager INSTANCE = new ExternalSystemModulePropertyManager();

    public static ExternalSystemModulePropertyManager getInstance(Module module) { return INSTANCE; }

    public boolean isMavenized() { return false; }
}
