/*
 * Turns on coverage for an Apex unit test run configuration and binds it to the
 * ApexCoverageRunner, keeping the Apex coverage engine it was given.
 */
package com.raldevo.intellij.coverage;

import com.raldevo.intellij.unittest.ApexUnitTestRunConfiguration;
import com.intellij.coverage.CoverageRunner;
import com.intellij.execution.configurations.coverage.CoverageEnabledConfiguration;

public class ApexCoverageEnabledConfiguration extends CoverageEnabledConfiguration {
    private final ApexCoverageEngine coverageEngine;

    public ApexCoverageEnabledConfiguration(ApexUnitTestRunConfiguration configuration,
                                            ApexCoverageEngine coverageEngine) {
        super(configuration);
        this.coverageEngine = coverageEngine;
        // The runner is set once, in the constructor, so every instance uses the
        // ApexCoverageRunner that CoverageRunner.getInstance returns.
        setCoverageRunner(CoverageRunner.getInstance(ApexCoverageRunner.class));
    }
}
