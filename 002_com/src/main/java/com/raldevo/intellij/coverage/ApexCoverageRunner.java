/*
 * Registers a coverage runner for Apex so the coverage view can show Apex results. Its id and name
 * come from the Apex language singleton. It accepts only ApexCoverageEngine, and it loads data
 * from an ApexCoverageSuite rather than from a file.
 */
package com.raldevo.intellij.coverage;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.coverage.CoverageEngine;
import com.intellij.coverage.CoverageRunner;
import com.intellij.coverage.CoverageSuite;
import com.intellij.rt.coverage.data.ProjectData;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The purpose of this class is to support coverage data viewing
 * in the {@link com.intellij.coverage.view.CoverageView}.
 */
public class ApexCoverageRunner extends CoverageRunner {

    @Override
    public String getId() {
        // The Apex language id doubles as the runner id, so it must stay unique among registered
        // runners.
        return ApexLanguage.getInstance().getID();
    }

    @Override
    public String getPresentableName() {
        return ApexLanguage.getInstance().getDisplayName();
    }

    @Override
    public boolean acceptsCoverageEngine(@NotNull CoverageEngine coverageEngine) {
        // Both checks must pass; with the product disabled, no engine is accepted.
        return LicenseValidator.isProductEnabled() && coverageEngine instanceof ApexCoverageEngine;
    }

    @Override
    public ProjectData loadCoverageData(@NotNull File file, CoverageSuite coverageSuite) {
        // Returns null while the product is disabled, so no coverage data is loaded.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        if (coverageSuite instanceof ApexCoverageSuite) {
            // The file argument is ignored; data comes from the suite, which is called with a null
            // argument.
            return ((ApexCoverageSuite) coverageSuite).getCoverageData(null);
        }
        return null;
    }

    @Override
    public String getDataFileExtension() {
        // Null extension: this runner reads no data files of its own.
        return null;
    }

}
