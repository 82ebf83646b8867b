// Stand-in for the IntelliJ Platform: a problem found when checking a run configuration.
package com.intellij.execution.configurations;

public class RuntimeConfigurationException extends com.intellij.openapi.options.ConfigurationException {
    public RuntimeConfigurationException(String message) { super(message); }
}
