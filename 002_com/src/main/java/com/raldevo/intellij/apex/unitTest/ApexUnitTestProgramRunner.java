/*
 * Runs Apex unit test run configurations under the run, debug, coverage and profiling executors,
 * and only while the product licence reports the product as enabled.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.apex.runConfig.AbstractProgramRunner;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.coverage.CoverageRunnerData;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestProgramRunner extends AbstractProgramRunner {
  public ApexUnitTestProgramRunner() {
  }

  @NotNull
  public String getRunnerId() {
    String simpleName = ApexUnitTestProgramRunner.class.getSimpleName();

    return simpleName;
  }

  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    // All three conditions must hold: the licence is enabled, the executor id is one of the four
    // accepted ids, and the profile is an ApexUnitTestRunConfiguration. For example, a Coverage
    // launch of any other configuration type is refused.
    return LicenseValidator.isProductEnabled() && ("Run".equals(executorId) || "Coverage".equals(executorId) || "Debug".equals(executorId) || ApexUnitTestProfilingExecutor.EXECUTOR_ID.equals(executorId)) && profile instanceof ApexUnitTestRunConfiguration;
  }

  @Nullable
  public RunnerSettings createConfigurationData(@NotNull ConfigurationInfoProvider settingsProvider) {
    // Gives each configuration coverage runner data so coverage settings exist for it; while the
    // product is disabled, no settings are created.
    return LicenseValidator.isProductDisabled() ? null : new CoverageRunnerData();
  }
}
