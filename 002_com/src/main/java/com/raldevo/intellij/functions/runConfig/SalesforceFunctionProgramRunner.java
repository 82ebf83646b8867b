package com.raldevo.intellij.functions.runConfig;

import com.raldevo.intellij.apex.runConfig.AbstractProgramRunner;
import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Runs only function run configurations. Run always works, but Debug needs a function whose
 * language the host IDE supports.
 */
public class SalesforceFunctionProgramRunner extends AbstractProgramRunner {

    @NotNull
    @Override
    public String getRunnerId() {
        // The simple class name doubles as the runner ID, so renaming the class changes the ID.
        return SalesforceFunctionProgramRunner.class.getSimpleName();
    }

    /**
     * Overrides default checking of an executorId ("Run"|"Debug") and a profile feasibility.
     *
     * @param executorId Executor identifier
     * @param profile    Run profile to run
     * @return TRUE if this command is supported else FALSE
     * @see com.intellij.execution.executors.DefaultRunExecutor
     * @see com.intellij.execution.executors.DefaultDebugExecutor
     */
    @Override
    public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
        // && binds tighter than ||, so canDebug only gates the Debug executor. Run needs just the
        // licence and the configuration type.
        return LicenseValidator.isProductEnabled() &&
                (DefaultRunExecutor.EXECUTOR_ID.equals(executorId) || DefaultDebugExecutor.EXECUTOR_ID.equals(executorId) && canDebug(profile))
                && profile instanceof SalesforceFunctionRunConfiguration;
    }

    /**
     * Checks whether the profile's function can be debugged in the host IDE.
     *
     * @param profile Run profile to run
     * @return TRUE if this command can be debugged
     */
    private boolean canDebug(@NotNull RunProfile profile) {

        if (profile instanceof SalesforceFunctionRunConfiguration) {

            SalesforceFunctionRunConfiguration runConfig = (SalesforceFunctionRunConfiguration) profile;
            Project project = runConfig.getProject();
            String functionId = runConfig.getFunctionId();
            // A missing ID or an unresolved function means the function cannot be debugged.
            SalesforceFunction function = functionId != null ? SalesforceFunctionsUtil.getFunction(project, functionId) : null;
            return function != null && function.getLanguage().isSupportedByHostIde();
        }

        return false;
    }
}
