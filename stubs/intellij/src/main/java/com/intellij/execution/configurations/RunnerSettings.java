// Stand-in for the IntelliJ Platform: the per-runner settings of a run configuration.
package com.intellij.execution.configurations;

public interface RunnerSettings {
}
