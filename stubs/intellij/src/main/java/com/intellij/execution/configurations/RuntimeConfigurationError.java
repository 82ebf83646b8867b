// Stand-in for the IntelliJ Platform: a run configuration problem that prevents running.
package com.intellij.execution.configurations;

public class RuntimeConfigurationError extends RuntimeConfigurationException {
    public RuntimeConfigurationError(String message) { super(message); }
}
