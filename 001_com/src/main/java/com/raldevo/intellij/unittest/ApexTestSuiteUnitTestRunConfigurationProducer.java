/*
 * Creates and recognises Apex unit test run configurations for a test suite file selected in the
 * IDE. The platform calls setupConfigurationFromContext to fill a fresh configuration from the
 * selected element, and isConfigurationFromContext to decide whether an existing configuration
 * already matches that selection. The second method builds a new configuration through the first,
 * by way of createConfigurationFromContext, and then compares the two by name.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.filetype.TestSuiteFileType;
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

public class ApexTestSuiteUnitTestRunConfigurationProducer extends RunConfigurationProducer<ApexUnitTestRunConfiguration> {

    public ApexTestSuiteUnitTestRunConfigurationProducer() {
        super(ApexUnitTestRunConfigurationType.getInstance());
    }

    @Override
    protected boolean setupConfigurationFromContext(ApexUnitTestRunConfiguration configuration,
                                                    ConfigurationContext context,
                                                    Ref<PsiElement> ref) {
        PsiElement psiElement;
        // Only a file element qualifies; any other selected element gives false, so other
        // producers can handle it.
        if ((psiElement = ref.get()) instanceof PsiFile) {
            PsiFile psiFile = (PsiFile) psiElement;
            VirtualFile virtualFile;
            if (TestSuiteFileType.isInstance(virtualFile = ApexPsiUtil.getVirtualFile(psiFile))) {
                // The suite's metadata name serves as both the display name and the suite to run,
                // and isConfigurationFromContext later matches on that name.
                String name = RaldeVoMetadataUtil.getMetadataName(virtualFile);
                configuration.setName(name);
                configuration.setTestSuiteName(name);
                // These flags mark the configuration as built from context and limited to one
                // suite rather than all tests; isConfigurationFromContext requires both to hold
                // before it will match.
                configuration.setContextConfiguration(true);
                configuration.setAllTests(false);
                configuration.setLogLevelsInitialized(false);
                Module module;
                // The connection name is set only when the file belongs to a module that has a
                // connection; otherwise it is left as it was, and true is still returned.
                if ((module = ApexPsiUtil.findModuleForPsiElement(psiFile)) != null) {
                    RaldeVoConnection connection;
                    if ((connection = RaldeVoConnectionLocator.getConnection(module)) != null) {
                        configuration.setConnectionName(connection.getConnectionName());
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isConfigurationFromContext(ApexUnitTestRunConfiguration configuration,
                                              ConfigurationContext context) {
        // A configuration that was not created from context, is not for a suite, or is set to run
        // all tests is never matched here.
        if (configuration.isContextConfiguration()
                && configuration.isTestSuite()
                && !configuration.isAllTests()) {
            ConfigurationFromContext configurationFromContext;
            // If the current context is not a test suite file, setup returns false, no
            // configuration is created, and this method returns false.
            if ((configurationFromContext = createConfigurationFromContext(context)) != null) {
                RunConfiguration runConfiguration;
                if ((runConfiguration = configurationFromContext.getConfiguration()) instanceof ApexUnitTestRunConfiguration) {
                    ApexUnitTestRunConfiguration unitTestRunConfiguration = (ApexUnitTestRunConfiguration) runConfiguration;
                    // Only names are compared, so two suite files with the same metadata name
                    // count as the same configuration.
                    return StringUtil.equals(configuration.getName(), unitTestRunConfiguration.getName());
                }
            }
        }
        return false;
    }
}
