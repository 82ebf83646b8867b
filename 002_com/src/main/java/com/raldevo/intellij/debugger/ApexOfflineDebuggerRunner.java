/*
 * Starts an IntelliJ debug session for an ApexOfflineDebuggerRunConfiguration whose log body is
 * not empty. canRun accepts only the debug executor, only that configuration type, and only while
 * the license check reports the product as enabled. doExecute checks the license again, reads the
 * configuration from the environment's stored settings, and hands a nested process starter to
 * XDebuggerManager. The session then calls the starter, which builds an ApexOfflineDebuggerProcess
 * from that same configuration.
 */
package com.raldevo.intellij.debugger;

import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.runners.BasicProgramRunner;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;

import org.jetbrains.annotations.NotNull;

public class ApexOfflineDebuggerRunner extends BasicProgramRunner {
    @NotNull
    @Override
    public String getRunnerId() {
        // The id is the simple class name, so renaming the class also changes the runner id.
        return ApexOfflineDebuggerRunner.class.getSimpleName();
    }

    @Override
    public boolean canRun(@NotNull final String executorId, @NotNull final RunProfile profile) {
        // All three conditions must hold, so other executors and other profile types are left to
        // other runners.
        return LicenseValidator.isProductEnabled()
                && DefaultDebugExecutor.EXECUTOR_ID.equals(executorId)
                && profile instanceof ApexOfflineDebuggerRunConfiguration;
    }

    @Override
    protected RunContentDescriptor doExecute(@NotNull final RunProfileState state, @NotNull final ExecutionEnvironment environment) throws ExecutionException {

        // Returning null starts no session and shows no run content; the end of the method does
        // the same.
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // The configuration comes from the environment's settings, not from state, and settings
        // may be null, which ends with null.
        RunnerAndConfigurationSettings runnerAndConfigurationSettings = environment.getRunnerAndConfigurationSettings();
        if (runnerAndConfigurationSettings != null) {

            RunConfiguration configuration = runnerAndConfigurationSettings.getConfiguration();
            if (configuration instanceof ApexOfflineDebuggerRunConfiguration) {

                ApexOfflineDebuggerRunConfiguration runConfiguration = (ApexOfflineDebuggerRunConfiguration) configuration;
                String logBody = runConfiguration.getLogBody();
                // A null or empty log body gives nothing to debug, so no session is started.
                if (StringUtil.isNotEmpty(logBody)) {

                    XDebugProcessStarter processStarter = new ApexOfflineDebuggerProcessStarter(runConfiguration);
                    XDebuggerManager xDebuggerManager = XDebuggerManager.getInstance(environment.getProject());
                    // startSession invokes processStarter.start with the new session and so
                    // creates the debug process.
                    XDebugSession debugSession = xDebuggerManager.startSession(environment, processStarter);
                    return debugSession.getRunContentDescriptor();

                }

            }

        }

        return null;

    }

    /**
     * Keeps the run configuration until the session asks for its process, so each start builds a
     * process from the same configuration.
     */
    private static class ApexOfflineDebuggerProcessStarter extends XDebugProcessStarter {

        private final ApexOfflineDebuggerRunConfiguration runConfiguration;

        private ApexOfflineDebuggerProcessStarter(ApexOfflineDebuggerRunConfiguration runConfiguration) {
            this.runConfiguration = runConfiguration;
        }

        @NotNull
        @Override
        public XDebugProcess start(@NotNull final XDebugSession session) throws ExecutionException {
            return new ApexOfflineDebuggerProcess(session, runConfiguration);
        }

    }

}
