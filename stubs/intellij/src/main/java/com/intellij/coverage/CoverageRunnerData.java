// Stand-in for the IntelliJ Platform: the runner settings that turn on coverage.
package com.intellij.coverage;

import com.intellij.execution.configurations.RunnerSettings;

public class CoverageRunnerData implements RunnerSettings {
}
