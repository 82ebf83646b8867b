// Stand-in for the IntelliJ Platform: a tab of a module's settings in Project Structure.
package com.intellij.openapi.module;

public interface ModuleConfigurationEditor {
    ModuleConfigurationEditor[] EMPTY = new ModuleConfigurationEditor[0];
}
