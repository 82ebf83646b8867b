/*
 * Registers the coverage runner for Apex, identified by the Apex language's id and display name.
 * It takes its data from an ApexCoverageSuite rather than parsing the session file.
 */
package com.raldevo.intellij.apex.coverage;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.coverage.CoverageEngine;
import com.intellij.coverage.CoverageRunner;
import com.intellij.coverage.CoverageSuite;
import com.intellij.rt.coverage.data.ProjectData;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class ApexCoverageRunner extends CoverageRunner {
  @Override
  public @NotNull String getId() {
    return ApexLanguage.INSTANCE.getID();
  }

  @Override
  public @NotNull String getPresentableName() {
    return ApexLanguage.INSTANCE.getDisplayName();
  }

  /**
   * Accepts only the Apex coverage engine, and only while LicenseValidator reports the product
   * enabled.
   */
  @Override
  public boolean acceptsCoverageEngine(@NotNull CoverageEngine coverageEngine) {
    return LicenseValidator.isProductEnabled() && coverageEngine instanceof ApexCoverageEngine;
  }

  /**
   * The session file is not read; the suite supplies the data through getCoverageData(null). A
   * disabled product or a non-Apex suite yields null.
   */
  @Override
  public ProjectData loadCoverageData(@NotNull File sessionDataFile, CoverageSuite baseCoverageSuite) {
    if(LicenseValidator.isProductDisabled()) return null;
    if (baseCoverageSuite instanceof ApexCoverageSuite) {
      ApexCoverageSuite coverageSuite = (ApexCoverageSuite)baseCoverageSuite;
      return coverageSuite.getCoverageData(null);
    }
    return null;
  }

  public @NotNull String getDataFileExtension() {
    return "ic2";
  }

  @Override
  public boolean isCoverageByTestApplicable() {
    return true;
  }
}
