package com.raldevo.intellij.apex.debugger.offline;

import com.raldevo.intellij.apex.runConfig.AbstractProgramRunner;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xdebugger.XDebuggerManager;

import org.jetbrains.annotations.NotNull;

/**
 * The {@code ApexOfflineDebuggerRunner} class is responsible to launch the process of Apex Offline Debugger
 * process session.
 *
 */
public class ApexOfflineDebuggerRunner extends AbstractProgramRunner {

    /**
     * Return the id of the runner.
     */
    @NotNull
    @Override
    public String getRunnerId() {
        return ApexOfflineDebuggerRunner.class.getSimpleName();
    }

    /**
     * Returns true if the given {@code executorId} and the {@code runProfile} can run the given program process.
     *
     * @param executorId The executor ID.
     * @param runProfile The run profile.
     */
    @Override
    public boolean canRun(@NotNull String executorId, @NotNull RunProfile runProfile) {
        // Handles only the Debug executor and only offline debugger configurations, and nothing
        // while the product license is disabled.
        return LicenseValidator.isProductEnabled() && "Debug".equals(executorId)
                && runProfile instanceof ApexOfflineDebuggerRunConfiguration;
    }

    /**
     * Executes the current program with a runner.
     *
     * @param state       The run profile's state
     * @param environment The execution environment, context for the current operation.
     */
    @Override
    protected RunContentDescriptor doExecute(@NotNull RunProfileState state,
                                             @NotNull ExecutionEnvironment environment) throws ExecutionException {
        // The license is checked again at execution time, since canRun is not the only path here;
        // returning null shows no run content.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // Without runner settings there is no configuration to read, so execution falls through to
        // return null.
        RunnerAndConfigurationSettings configurationSettings = environment.getRunnerAndConfigurationSettings();
        if (configurationSettings != null) {
            RunConfiguration configuration = configurationSettings.getConfiguration();
            if (configuration instanceof ApexOfflineDebuggerRunConfiguration) {
                final ApexOfflineDebuggerRunConfiguration apexOfflineDebuggerRunConfig = (ApexOfflineDebuggerRunConfiguration) configuration;

                // Verify we have a log body associated with this run configuration
                if (!StringUtil.isNotEmpty(apexOfflineDebuggerRunConfig.getLogBody())) {
                    return null;
                }

                // Starts a debugger process for Apex Offline Debugger.
                ApexOfflineDebuggerProcessStarter processStarter =
                        new ApexOfflineDebuggerProcessStarter(apexOfflineDebuggerRunConfig);
                // The session calls processStarter.start to create the debug process; its
                // descriptor is the content returned to the caller.
                return XDebuggerManager.getInstance(environment.getProject())
                        .startSession(environment, processStarter)
                        .getRunContentDescriptor();
            }
        }

        return null;
    }
}
