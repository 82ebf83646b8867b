/*
 * Enables coverage for Apex unit test run configurations using the Apex coverage runner, and lets
 * a caller cancel the suite for one run. The canceled flag is one-shot: if it was set, the next
 * getCurrentCoverageSuite call returns null, and every call resets it.
 */
package com.raldevo.intellij.apex.coverage;

import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfiguration;
import com.intellij.coverage.CoverageRunner;
import com.intellij.coverage.CoverageSuite;
import com.intellij.execution.configurations.coverage.CoverageEnabledConfiguration;

public class ApexCoverageEnabledConfiguration extends CoverageEnabledConfiguration {

  private boolean canceled = false;

  public ApexCoverageEnabledConfiguration(ApexUnitTestRunConfiguration runConfiguration) {
    super(runConfiguration);
    setCoverageRunner(CoverageRunner.getInstance(ApexCoverageRunner.class));
  }

  public void setCanceled(boolean canceled) {
    this.canceled = canceled;
  }

  @Override
  public CoverageSuite getCurrentCoverageSuite() {
    CoverageSuite coverageSuite = null;
    if(!canceled) {
      coverageSuite = super.getCurrentCoverageSuite();
    }
    canceled = false;
    return coverageSuite;
  }
}
