/*
 * Builds Apex unit test run configurations from the caret position and recognises configurations
 * built that way. getTestDeclaration picks the enclosing test method, or else the enclosing test
 * class. The base class's creation path calls setupConfigurationFromContext to name the
 * configuration. createConfigurationFromContext then marks it as context-made, copies the module's
 * connection name, and fills the module-to-class and class-to-method maps.
 * isConfigurationFromContext rebuilds a configuration from the same context and compares names
 * only.
 */
package com.raldevo.intellij.unittest;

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

    @Nullable
    private ApexDeclaration getTestDeclaration(@NotNull PsiElement contextElement) {
        if (contextElement == null) {
            throw new IllegalArgumentException(
                String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "contextElement",
                              "com/raldevo/intellij/unittest/ApexUnitTestRunConfigurationProducer", "getTestDeclaration"));
        }

        ApexDeclaration declaration = ApexPsiUtil.getParentOfType(contextElement, ApexDeclaration.class, false);
        // A non-test method stops the search here and yields null without checking its class, so a
        // caret in a helper method of a test class offers no test run.
        if (declaration instanceof ApexMethodDeclaration) {
            ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) declaration;
            ApexUnitTestFramework ptf = new ApexUnitTestFramework();
            if (ptf.isTestMethod(methodDeclaration)) {
                return methodDeclaration;
            }
        } else {
            ApexClassDeclaration classDeclaration = ApexUnitTestFinder.getClassDeclaration(contextElement);
            if (classDeclaration != null && classDeclaration.isTestClass()) {
                return classDeclaration;
            }
        }

        return null;
    }

    @Override
    protected boolean setupConfigurationFromContext(ApexUnitTestRunConfiguration configuration,
        ConfigurationContext context, Ref<PsiElement> ref) {
        // When this returns false the base producer offers no configuration for the context.
        ApexDeclaration declaration = getTestDeclaration(ref.get());
        if (declaration != null) {
            // The declaration's full name becomes the configuration name, which
            // isConfigurationFromContext later uses as the identity.
            configuration.setName(declaration.getFullName());
            return true;
        }

        return false;
    }

    @Override
    @Nullable
    public ConfigurationFromContext createConfigurationFromContext(ConfigurationContext context) {
        // The base class builds the configuration through setupConfigurationFromContext, so null
        // here means the caret was not in a test.
        ConfigurationFromContext configurationFromContext = super.createConfigurationFromContext(context);
        if (configurationFromContext != null) {
            ApexDeclaration declaration = getTestDeclaration(context.getPsiLocation());
            if (declaration != null) {
                RunConfiguration runConfiguration = configurationFromContext.getConfiguration();
                if (runConfiguration instanceof ApexUnitTestRunConfiguration) {
                    ApexUnitTestRunConfiguration unitTestRunConfig = (ApexUnitTestRunConfiguration) runConfiguration;
                    unitTestRunConfig.setName(declaration.getFullName());
                    // These flags mark the configuration as built from context, which lets
                    // isConfigurationFromContext match it later.
                    unitTestRunConfig.setContextConfiguration(true);
                    unitTestRunConfig.setLogLevelsInitialized(false);

                    ApexMethodDeclaration methodDeclaration = null;
                    ApexClassDeclaration classDeclaration = null;

                    if (declaration instanceof ApexMethodDeclaration) {
                        methodDeclaration = (ApexMethodDeclaration) declaration;
                        // For a method, the class to run is its containing type, and the method is
                        // narrowed to through the second map below.
                        classDeclaration = methodDeclaration.getContainingTypeDeclaration();
                    } else if (declaration instanceof ApexClassDeclaration) {
                        classDeclaration = (ApexClassDeclaration) declaration;
                    }

                    if (classDeclaration != null) {
                        Module module = ApexPsiUtil.findModuleForPsiElement(classDeclaration);
                        if (module != null) {
                            // Without facet state, neither the connection nor the maps are set,
                            // and the configuration keeps its empty maps.
                            RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(module);
                            if (facetState != null) {
                                unitTestRunConfig.setConnectionName(facetState.getConnectionName());

                                Map<String, Set<String>> moduleToClassNames = new HashMap<String, Set<String>>();
                                // For method testInsert in class MyTest in module "core", this
                                // gives {"core": {"MyTest"}} here and {"MyTest": {"testInsert"}}
                                // below. The singleton sets are immutable, so any code adding to
                                // them would throw UnsupportedOperationException.
                                moduleToClassNames.put(module.getName(), Collections.singleton(classDeclaration.getFullName()));
                                unitTestRunConfig.setModuleToTestClassNames(moduleToClassNames);

                                if (methodDeclaration != null) {
                                    Map<String, Set<String>> classToMethods = new HashMap<String, Set<String>>();
                                    classToMethods.put(classDeclaration.getFullName(), Collections.singleton(methodDeclaration.getName()));
                                    unitTestRunConfig.setTestClassToTestMethodNames(classToMethods);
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
    public boolean isConfigurationFromContext(ApexUnitTestRunConfiguration configuration, ConfigurationContext context) {
        // Only context-made configurations match, and a fresh one is rebuilt for the current
        // context on every call. A class configuration and a method configuration differ only
        // through the full names they were given.
        if (configuration.isContextConfiguration()) {
            ConfigurationFromContext configFromContext = createConfigurationFromContext(context);
            if (configFromContext != null) {
                RunConfiguration runConfig = configFromContext.getConfiguration();
                if (runConfig instanceof ApexUnitTestRunConfiguration) {
                    ApexUnitTestRunConfiguration unitTestRunConfig = (ApexUnitTestRunConfiguration) runConfig;
                    return StringUtil.equals(configuration.getName(), unitTestRunConfig.getName());
                }
            }
        }

        return false;
    }
}
