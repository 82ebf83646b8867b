// Stand-in for the IntelliJ Platform: a run configuration made from a context, with the element it was made from.
package com.intellij.execution.actions;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class ConfigurationFromContext {
    private final RunnerAndConfigurationSettings settings;
    private final PsiElement sourceElement;

    public ConfigurationFromContext(@NotNull RunnerAndConfigurationSettings settings, @NotNull PsiElement sourceElement) {
        this.settings = settings;
        this.sourceElement = sourceElement;
    }

    public @NotNull RunConfiguration getConfiguration() { return settings.getConfiguration(); }

    public @NotNull RunnerAndConfigurationSettings getConfigurationSettings() { return settings; }

    public @NotNull PsiElement getSourceElement() { return sourceElement; }
}
