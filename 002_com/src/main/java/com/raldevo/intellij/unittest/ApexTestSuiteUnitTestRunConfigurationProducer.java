/*
 * Builds Apex unit test run configurations from a test suite file chosen in the editor or project
 * view, and recognizes configurations it built before. setupConfigurationFromContext fills in a
 * configuration only when the context element is a whole file of the test suite type. It uses the
 * file's metadata name as both the configuration name and the suite name, and marks the
 * configuration as context-based and not all-tests. isConfigurationFromContext keeps only
 * configurations with those same flags, then rebuilds a candidate from the current context and
 * matches it by name.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.filetype.TestSuiteFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.ConfigurationFromContext;
import com.intellij.execution.actions.RunConfigurationProducer;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * Produces an Apex Unit Test run configuration from a test suite file.
 */
public class ApexTestSuiteUnitTestRunConfigurationProducer extends RunConfigurationProducer<ApexUnitTestRunConfiguration> {

  public ApexTestSuiteUnitTestRunConfigurationProducer() {
    super(ApexUnitTestRunConfigurationType.getInstance());
  }

  @Override
  protected boolean setupConfigurationFromContext(ApexUnitTestRunConfiguration unitTestRunConfiguration,
                                                  ConfigurationContext configurationContext, Ref<PsiElement> ref) {
    // Returning false at any check here means no configuration is offered for this context.
    if (LicenseValidator.isProductDisabled()) {
      return false;
    }

    PsiElement psiElement = ref.get();
    // Only a whole file qualifies; elements inside a file are rejected.
    if (!(psiElement instanceof PsiFile)) {
      return false;
    }

    PsiFile psiFile = (PsiFile) psiElement;
    VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(psiFile);
    if (!TestSuiteFileType.isInstance(virtualFile)) {
      return false;
    }

    // The same name goes into both fields, so the name comparison in isConfigurationFromContext
    // also identifies the suite.
    String testSuiteName = RaldeVoMetadataUtil.getMetadataName(virtualFile);
    unitTestRunConfiguration.setName(testSuiteName);
    unitTestRunConfiguration.setTestSuiteName(testSuiteName);
    // The context and all-tests flags set here are the ones isConfigurationFromContext checks
    // first.
    unitTestRunConfiguration.setContextConfiguration(true);
    unitTestRunConfiguration.setAllTests(false);
    unitTestRunConfiguration.setLogLevelsInitialized(false);

    // if the connection can be determined from the context, set it on the
    // unit test run configuration
    Module module = ApexPsiUtil.findModuleForPsiElement(psiFile);
    // When no module or no connection is found, the connection name is left as it was.
    if (module != null) {
      RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
      if (connection != null) {
        unitTestRunConfiguration.setConnectionName(connection.getConnectionName());
      }
    }

    return true;
  }

  @Override
  public boolean isConfigurationFromContext(ApexUnitTestRunConfiguration unitTestRunConfiguration,
                                            ConfigurationContext configurationContext) {

    // this only applies to context based run configurations that are test suites and not all tests
    if (!LicenseValidator.isProductEnabled()
        || !unitTestRunConfiguration.isContextConfiguration()
        || !unitTestRunConfiguration.isTestSuite()
        || unitTestRunConfiguration.isAllTests()) {
      return false;
    }

    // The library method runs setupConfigurationFromContext on a fresh configuration and returns
    // null when that setup returns false, for example when the context is not a test suite file.
    ConfigurationFromContext configurationFromContext = createConfigurationFromContext(configurationContext);
    if (configurationFromContext == null) {
      return false;
    }

    RunConfiguration runConfiguration = configurationFromContext.getConfiguration();
    if (!(runConfiguration instanceof ApexUnitTestRunConfiguration)) {
      return false;
    }

    ApexUnitTestRunConfiguration unitTestRunConfigurationCandidate =
        (ApexUnitTestRunConfiguration) runConfiguration;

    // StringUtil.equals is null-tolerant, so two unnamed configurations also match; a suite file
    // named Smoke matches an existing configuration named Smoke.
    if (StringUtil.equals(
        unitTestRunConfiguration.getName(),
        unitTestRunConfigurationCandidate.getName())) {
      return true;
    }

    return false;
  }

}
