/*
 * Turns a position in Apex code into an Apex unit test run configuration, and recognizes existing
 * configurations for the same spot. Every method resolves the context through getTestDeclaration,
 * which finds a test method or a test class. setupConfigurationFromContext only names the
 * configuration. createConfigurationFromContext lets the base producer build it, then fills in the
 * connection and the module, class and method maps. isConfigurationFromContext rebuilds that
 * configuration and matches it by name. Each overridden method returns false or null when
 * LicenseValidator reports the product off.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.ConfigurationFromContext;
import com.intellij.execution.actions.RunConfigurationProducer;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestRunConfigurationProducer extends RunConfigurationProducer<ApexUnitTestRunConfiguration> {
    public ApexUnitTestRunConfigurationProducer() {
        super(ApexUnitTestRunConfigurationType.getInstance());
    }

    /**
     * Returns the declaration a run at contextElement should target, or null. If the nearest
     * ApexDeclaration is a method, it is returned only when ApexUnitTestFramework accepts it as a
     * test. A non-test method yields null and does not fall back to its class. Any other outcome,
     * including no declaration, asks ApexUnitTestFinder for a class and returns it only if it is a
     * test class.
     */
    @Nullable
    private ApexDeclaration getTestDeclaration(@NotNull PsiElement contextElement) {
        ApexDeclaration declaration = ApexPsiUtil.getParentOfType(contextElement, ApexDeclaration.class, false);

        if (declaration instanceof ApexMethodDeclaration) {
            ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
            ApexUnitTestFramework unitTestFramework = new ApexUnitTestFramework();

            if (unitTestFramework.isTestMethod(methodDeclaration)) {
                return methodDeclaration;
            }
        }
        else {
            ApexClassDeclaration classDeclaration = ApexUnitTestFinder.getClassDeclaration(contextElement);

            if (classDeclaration != null && classDeclaration.isTestClass()) {
                return classDeclaration;
            }
        }

        return null;
    }

    /**
     * The base producer calls this on a new configuration. Accepting the context needs only a test
     * declaration, and only the name is set here. The other settings are added afterwards in
     * createConfigurationFromContext.
     */
    @Override
    protected boolean setupConfigurationFromContext(ApexUnitTestRunConfiguration configuration, ConfigurationContext configurationContext, Ref<PsiElement> ref) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        PsiElement element = ref.get();
        ApexDeclaration testDeclaration = getTestDeclaration(element);

        if (testDeclaration != null) {
            configuration.setName(testDeclaration.getFullName());

            return true;
        }

        return false;
    }

    @Nullable
    @Override
    public ConfigurationFromContext createConfigurationFromContext(ConfigurationContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // The base implementation returns null when setupConfigurationFromContext rejects the
        // context, so the block below only refines accepted configurations. The declaration is
        // resolved again because the base method returns only the configuration.
        ConfigurationFromContext configurationFromContext = super.createConfigurationFromContext(context);

        if (configurationFromContext != null) {
            PsiElement element = context.getPsiLocation();
            ApexDeclaration testDeclaration = getTestDeclaration(element);

            if (testDeclaration != null) {
                RunConfiguration runConfiguration = configurationFromContext.getConfiguration();

                if (runConfiguration instanceof ApexUnitTestRunConfiguration) {
                    ApexUnitTestRunConfiguration unitTestRunConfiguration = (ApexUnitTestRunConfiguration) runConfiguration;
                    unitTestRunConfiguration.setName(testDeclaration.getFullName());
                    // The context flag, together with not running all tests, is what lets
                    // isConfigurationFromContext later treat this configuration as a candidate.
                    unitTestRunConfiguration.setContextConfiguration(true);
                    unitTestRunConfiguration.setAllTests(false);
                    unitTestRunConfiguration.setLogLevelsInitialized(false);

                    ApexClassDeclaration testClassDeclaration = null;
                    ApexMethodDeclaration testMethodDeclaration = null;

                    // For a method, the class is its containing type; for a class, it is the
                    // declaration itself. That class supplies the module, and the module supplies
                    // the connection.
                    if (testDeclaration instanceof ApexMethodDeclaration) {
                        testMethodDeclaration = (ApexMethodDeclaration) testDeclaration;
                        testClassDeclaration = (ApexClassDeclaration) testMethodDeclaration.getContainingTypeDeclaration();
                    }
                    else if (testDeclaration instanceof ApexClassDeclaration) {
                        testClassDeclaration = (ApexClassDeclaration) testDeclaration;
                    }

                    if (testClassDeclaration != null) {
                        Module module = ApexPsiUtil.findModuleForPsiElement(testClassDeclaration);

                        if (module != null) {
                            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);

                            // Without a facet state, the connection and test maps stay unset, and
                            // only the name and flags above remain.
                            if (facetState != null) {
                                unitTestRunConfiguration.setConnectionName(facetState.getConnectionName());

                                // Each map gets one entry. For example, method runsOk in class
                                // AccountTest of module core gives {core: {AccountTest full name}}
                                // and {AccountTest full name: {runsOk}}. The method value uses the
                                // plain name, not the full name.
                                Map<String, Set<String>> moduleToTestClassNames = new HashMap<String, Set<String>>();
                                moduleToTestClassNames.put(module.getName(), Collections.singleton(testClassDeclaration.getFullName()));
                                unitTestRunConfiguration.setModuleToTestClassNames(moduleToTestClassNames);

                                if (testMethodDeclaration != null) {
                                    Map<String, Set<String>> testClassToTestMethodNames = new HashMap<String, Set<String>>();
                                    testClassToTestMethodNames.put(testClassDeclaration.getFullName(), Collections.singleton(testMethodDeclaration.getName()));
                                    unitTestRunConfiguration.setTestClassToTestMethodNames(testClassToTestMethodNames);
                                }
                            }
                        }
                    }
                }
            }
        }

        return configurationFromContext;
    }

    @Override
    public boolean isConfigurationFromContext(ApexUnitTestRunConfiguration unitTestRunConfiguration, ConfigurationContext configurationContext) {
        // Only configurations created from context, and not set to run all tests or a suite, can
        // match. Manually built or broader configurations are never claimed.
        if (LicenseValidator.isProductEnabled()
                && unitTestRunConfiguration.isContextConfiguration()
                && !unitTestRunConfiguration.isAllTests()
                && !unitTestRunConfiguration.isTestSuite()) {
            ConfigurationFromContext configurationFromContext = createConfigurationFromContext(configurationContext);

            if (configurationFromContext != null) {
                RunConfiguration contextConfiguration = configurationFromContext.getConfiguration();

                if (contextConfiguration instanceof ApexUnitTestRunConfiguration) {
                    ApexUnitTestRunConfiguration unitTestRunConfigurationCandidate = (ApexUnitTestRunConfiguration) contextConfiguration;

                    // The match is by name alone. The candidate carries the full name of the
                    // declaration at the caret, so a renamed configuration no longer matches.
                    // StringUtil.equals also treats two null names as equal.
                    if (StringUtil.equals(unitTestRunConfiguration.getName(), unitTestRunConfigurationCandidate.getName())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
