// Stand-in for the IntelliJ Platform: settings that cannot be applied.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
    public ConfigurationException(String message) { super(message); }

    public ConfigurationException(String message, String title) { super(message); }
}
