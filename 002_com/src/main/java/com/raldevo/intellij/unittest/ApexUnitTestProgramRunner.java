/*
 * Decides which executors may launch Apex unit test configurations, and supplies coverage runner
 * data for them. canRun accepts only the default run executor, the default debug executor and the
 * executor id "Coverage". It accepts them only for ApexUnitTestRunConfiguration profiles, and only
 * while the license check reports the product enabled. createConfigurationData builds
 * CoverageRunnerData, and if that class cannot be loaded it has the user enable the coverage
 * plugin and restarts the IDE.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.coverage.CoverageRunnerData;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.BasicProgramRunner;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestProgramRunner extends BasicProgramRunner {

    private static final String COVERAGE_PLUGIN_ID = "Coverage";

    @NotNull
    @Override
    public String getRunnerId() {
        // The runner id is the class's simple name, so renaming the class changes the id.
        return ApexUnitTestProgramRunner.class.getSimpleName();
    }

    @Override
    public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
        return LicenseValidator.isProductEnabled()
                && (DefaultRunExecutor.EXECUTOR_ID.equals(executorId) ||
                "Coverage".equals(executorId) ||
                DefaultDebugExecutor.EXECUTOR_ID.equals(executorId))
                && (profile instanceof ApexUnitTestRunConfiguration);
    }

    @Nullable
    @Override
    public RunnerSettings createConfigurationData(ConfigurationInfoProvider settingsProvider) {
        // Null means no runner settings are attached; it is returned here and also after the
        // coverage fallback below.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }
        try {
            return new CoverageRunnerData();
        } catch (NoClassDefFoundError exception) {
            // A NoClassDefFoundError means the coverage classes cannot be loaded at runtime; no
            // project is known here, so the dialog gets a null project.
            enableCoveragePlugin(null);
        }
        return null;
    }

    public static void enableCoveragePlugin(@Nullable final Project project) {
        // invokeAndWait runs the dialog, plugin enablement and restart on the UI thread and blocks
        // the caller until they finish; the restart is requested as soon as the warning is
        // dismissed.
        ApplicationManager.getApplication().invokeAndWait(new Runnable() {
            @Override
            public void run() {
                Messages.showWarningDialog(project,
                        "The Coverage plugin is not enabled. It will be enabled now and the IDE restarted.",
                        "Illuminated Cloud");

                PluginManager.enablePlugin(COVERAGE_PLUGIN_ID);

                ApplicationManagerEx.getApplicationEx().restart(true);
            }
        });
    }
}
