// Stand-in for the IntelliJ Platform: makes run configurations of one factory from the element a Run action was invoked on.
package com.intellij.execution.actions;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LazyRunConfigurationProducer<T extends RunConfiguration> {
    public abstract @NotNull ConfigurationFactory getConfigurationFactory();

    protected abstract boolean setupConfigurationFromContext(@NotNull T configuration, @NotNull ConfigurationContext context, @NotNull Ref<PsiElement> sourceElement);

    public abstract boolean isConfigurationFromContext(@NotNull T configuration, @NotNull ConfigurationContext context);

    /** A fresh configuration of this producer's factory, set up from the context; null when setup declines. */
    @SuppressWarnings("unchecked")
    public @Nullable ConfigurationFromContext createConfigurationFromContext(@NotNull ConfigurationContext context) {
        PsiElement location = context.getPsiLocation();
        if (location == null) return null;
        RunnerAndConfigurationSettings settings = RunManager.getInstance(location.getProject()).createConfiguration("", getConfigurationFactory());
        Ref<PsiElement> sourceElement = new Ref<>(location);
        if (!setupConfigurationFromContext((T) settings.getConfiguration(), context, sourceElement)) return null;
        return new ConfigurationFromContext(settings, sourceElement.get());
    }
}
