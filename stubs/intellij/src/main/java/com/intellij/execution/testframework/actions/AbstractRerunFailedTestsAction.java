// Stand-in for the IntelliJ Platform: the Rerun Failed Tests action of a test console.
package com.intellij.execution.testframework.actions;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.AbstractTestProxy;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.TestFrameworkRunningModel;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentContainer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public abstract class AbstractRerunFailedTestsAction extends AnAction {
    private TestConsoleProperties consoleProperties;
    private Supplier<TestFrameworkRunningModel> modelProvider;

    /**
     * The container is ignored.
     */
    protected AbstractRerunFailedTestsAction(@NotNull ComponentContainer componentContainer) {}

    public void init(TestConsoleProperties consoleProperties) { this.consoleProperties = consoleProperties; }

    public void setModelProvider(Supplier<TestFrameworkRunningModel> modelProvider) { this.modelProvider = modelProvider; }

    /**
     * Always empty here, with or without a model; the platform collects the failed tests under the
     * model's root.
     */
    protected @NotNull List<AbstractTestProxy> getFailedTests(@NotNull Project project) {
        TestFrameworkRunningModel model = modelProvider == null ? null : modelProvider.get();
        return model == null ? List.of() : new ArrayList<>();
    }

    protected @Nullable MyRunProfile getRunProfile(@NotNull ExecutionEnvironment environment) { return null; }

    /**
     * Does nothing here; the platform's action reruns the failed tests.
     */
    @Override
    public void actionPerformed(AnActionEvent e) {}

    protected abstract static class MyRunProfile implements RunProfile {
        private final RunConfigurationBase<?> configuration;

        protected MyRunProfile(@NotNull RunConfigurationBase<?> configuration) { this.configuration = configuration; }

        public @NotNull RunConfigurationBase<?> getPeer() { return configuration; }

        @Override
        public String getName() { return configuration.getName(); }

        @Override
        public abstract @Nullable RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment);
    }
}
