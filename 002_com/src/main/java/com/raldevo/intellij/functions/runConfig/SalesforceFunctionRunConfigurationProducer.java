/*
 * Creates and recognises Salesforce function run configurations from the element the user invokes
 * a run action on. The platform first calls setupConfigurationFromContext to fill in a new
 * configuration. createConfigurationFromContext wraps that step and flags the result as a context
 * configuration, which the editor form uses to lock the function choice.
 * isConfigurationFromContext re-runs that creation for the current context and matches an existing
 * configuration by name. Each entry point checks the licence first and produces nothing when the
 * product is disabled.
 */
package com.raldevo.intellij.functions.runConfig;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.ConfigurationFromContext;
import com.intellij.execution.actions.LazyRunConfigurationProducer;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalesforceFunctionRunConfigurationProducer extends LazyRunConfigurationProducer<SalesforceFunctionRunConfiguration> {

    /**
     * Each call builds a fresh factory bound to the shared run configuration type instance.
     */
    @NotNull
    @Override
    public ConfigurationFactory getConfigurationFactory() {
        return new SalesforceFunctionRunConfigurationFactory(SalesforceFunctionRunConfigurationType.getInstance());
    }

    @Override
    protected boolean setupConfigurationFromContext(@NotNull SalesforceFunctionRunConfiguration runConfiguration, @NotNull ConfigurationContext configurationContext, @NotNull Ref<PsiElement> ref) {
        // A disabled product offers no run configuration, so the platform skips this producer.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        final PsiElement element = ref.get();
        if (element != null) {
            final Project elementProject = element.getProject();

            final VirtualFile elementFile = IcPsiUtil.getVirtualFile(element);
            final SalesforceFunction function = elementFile != null ? SalesforceFunctionsUtil.getFunction(elementProject, elementFile) : null;
            // A function may be found for the element's file, but only its own source file
            // qualifies; any other file yields no configuration.
            if (function != null && Objects.equals(elementFile, function.getSourceFile())) {
                // The configuration's name is the function name; isConfigurationFromContext later
                // matches existing configurations by this name.
                runConfiguration.setName(function.getName());
                runConfiguration.setFunctionId(function.getId());
                runConfiguration.setFunctionName(function.getName());

                return true;
            }
        }

        return false;
    }

    @Nullable
    @Override
    public ConfigurationFromContext createConfigurationFromContext(@NotNull ConfigurationContext context) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // The superclass delegates to setupConfigurationFromContext; a null result means the
        // element was not a function source file.
        final ConfigurationFromContext configurationFromContext = super.createConfigurationFromContext(context);
        if (configurationFromContext != null) {
            final RunConfiguration runConfiguration = configurationFromContext.getConfiguration();
            // The flag makes the editor form disable the function selector and focus the payload
            // editor instead.
            if (runConfiguration instanceof SalesforceFunctionRunConfiguration) {
                ((SalesforceFunctionRunConfiguration) runConfiguration).setContextConfig(true);
            }
        }

        return configurationFromContext;
    }

    @Override
    public boolean isConfigurationFromContext(@NotNull SalesforceFunctionRunConfiguration runConfiguration, @NotNull ConfigurationContext configurationContext) {
        // Only configurations that were created from a context can match; one made by hand is
        // never treated as the context's configuration, even with the same name.
        if (LicenseValidator.isProductEnabled() && runConfiguration.isContextConfig()) {
            final ConfigurationFromContext configurationFromContext = createConfigurationFromContext(configurationContext);
            if (configurationFromContext != null) {
                final RunConfiguration contextRunConfiguration = configurationFromContext.getConfiguration();
                if (contextRunConfiguration instanceof SalesforceFunctionRunConfiguration) {
                    final SalesforceFunctionRunConfiguration contextFuncRunConfiguration = (SalesforceFunctionRunConfiguration) contextRunConfiguration;
                    // For example, a stored context configuration named after function F matches
                    // whenever the cursor is in F's source file, because the rebuilt configuration
                    // also gets the name F.
                    if (StringUtil.equals(runConfiguration.getName(), contextFuncRunConfiguration.getName())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
