// Stand-in for the IntelliJ Platform: tells a runner which configuration it creates settings for.
package com.intellij.execution.configurations;

public interface ConfigurationInfoProvider {
    RunConfiguration getConfiguration();
}
