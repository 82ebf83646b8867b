/*
 * Produces Apex unit test run configurations from a test suite file in the editor or project
 * context. setupConfigurationFromContext fills a configuration with the suite's local metadata
 * name and, when the file's module has one, its connection. isConfigurationFromContext decides
 * whether an existing configuration matches. It does so by building a fresh configuration from the
 * same context and comparing names. Neither method offers or matches anything while the product
 * license is disabled.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.TestSuiteFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.ConfigurationFromContext;
import com.intellij.execution.actions.LazyRunConfigurationProducer;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class ApexTestSuiteUnitTestRunConfigurationProducer
    extends LazyRunConfigurationProducer<ApexUnitTestRunConfiguration> {
  @NotNull
  @Override
  public ConfigurationFactory getConfigurationFactory() {
    // Returns a new factory for the Apex unit test configuration type on each call.
    return new ApexUnitTestRunConfigurationFactory(ApexUnitTestRunConfigurationType.getInstance());
  }

  /**
   * If the context is a test suite file, sets up the run configuration for that test suite (name, test suite name,
   * connection) and returns true; otherwise returns false.
   */
  @Override
  protected boolean setupConfigurationFromContext(@NotNull ApexUnitTestRunConfiguration unitTestRunConfiguration,
                                                  @NotNull ConfigurationContext configurationContext,
                                                  @NotNull Ref<PsiElement> ref) {
    // With the product disabled, no configuration is offered for any context.
    if (LicenseValidator.isProductDisabled()) {
      return false;
    }

    PsiElement element = ref.get();
    if (element instanceof PsiFile) {
      PsiFile psiFile = (PsiFile) element;
      VirtualFile vFile = IcPsiUtil.getVirtualFile(psiFile);
      // Only test suite files qualify. Other files, and elements that are not files, fall through
      // to false.
      if (TestSuiteFileType.isInstance(vFile)) {
        // The same name is used as both the configuration name and the test suite name.
        // isConfigurationFromContext later compares the configuration name.
        String testSuiteName = IcMetadataUtil.getMetadataNameLocalOnly(psiFile.getProject(), vFile);
        unitTestRunConfiguration.setName(testSuiteName);
        unitTestRunConfiguration.setTestSuiteName(testSuiteName);
        // These flags mark a suite run made from context and not an all-tests run, which
        // isConfigurationFromContext checks. Log levels are marked as not yet initialized.
        unitTestRunConfiguration.setContextConfiguration(true);
        unitTestRunConfiguration.setAllTests(false);
        unitTestRunConfiguration.setLogLevelsInitialized(false);

        // The connection is copied only when the file belongs to a module that has one. Otherwise
        // it stays unset, but the method still returns true.
        Module module = IcPsiUtil.findModuleForPsiElement(psiFile);
        if (module != null) {
          RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
          if (connection != null) {
            unitTestRunConfiguration.setConnectionName(connection.getConnectionName());
            unitTestRunConfiguration.setConnectionType(connection.getConnectionType());
          }
        }

        return true;
      }
    }

    return false;
  }

  /**
   * Returns true if unitTestRunConfiguration is a test suite context configuration with the same name as the
   * configuration that would be created from the given context.
   */
  @Override
  public boolean isConfigurationFromContext(@NotNull ApexUnitTestRunConfiguration unitTestRunConfiguration,
                                            @NotNull ConfigurationContext configurationContext) {
    // Only non-all-tests test suite configurations made from context can match. Anything else is
    // rejected before the context is inspected.
    if (!LicenseValidator.isProductEnabled() || !unitTestRunConfiguration.isContextConfiguration()
        || !unitTestRunConfiguration.isTestSuite() || unitTestRunConfiguration.isAllTests()) {
      return false;
    }

    // Rebuilds the configuration this context would give and matches on name alone. For example,
    // an existing configuration named "Smoke" matches a context on a suite file whose local name
    // is "Smoke".
    ConfigurationFromContext configurationFromContext = createConfigurationFromContext(configurationContext);
    if (configurationFromContext != null) {
      RunConfiguration runConfiguration = configurationFromContext.getConfiguration();
      if (runConfiguration instanceof ApexUnitTestRunConfiguration) {
        ApexUnitTestRunConfiguration apexConfiguration = (ApexUnitTestRunConfiguration) runConfiguration;
        return StringUtil.equals(unitTestRunConfiguration.getName(), apexConfiguration.getName());
      }
    }

    return false;
  }
}
