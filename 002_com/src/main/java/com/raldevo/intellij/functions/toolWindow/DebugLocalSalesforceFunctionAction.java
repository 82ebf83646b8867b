/*
 * Starts a single selected function locally like the plain start action, then connects a remote
 * debugger to it. It is enabled only where the parent action allows and the function's language is
 * supported by the host IDE. debuggerStarted is the hook that makes the connection, receiving the
 * debug port of the started process.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.functions.SalesforceFunction;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class DebugLocalSalesforceFunctionAction extends StartLocalSalesforceFunctionAction {

    /**
     * In milliseconds, giving the started process time to come up before the connection attempt.
     */
    private static final int DEBUG_CONNECT_DELAY = 3000;

    public DebugLocalSalesforceFunctionAction(@NotNull final SalesforceFunctionsToolWindow toolWindow) {
        super("Debug Local Salesforce Function",
            "Starts the Salesforce function locally and immediately connects a remote debugger.",
            AllIcons.Actions.StartDebugger,
            "Debug",
            toolWindow);

        registerCustomShortcutSet("Debug");
    }

    @Override
    protected boolean supportsMultipleFunctions() {
        // Only one function can be debugged per invocation.
        return false;
    }

    @Override
    protected boolean shouldBeEnabled(@NotNull final SalesforceFunction function) {
        return super.shouldBeEnabled(function) && function.getLanguage().isSupportedByHostIde();
    }

    @Override
    protected void debuggerStarted(@NotNull final Project project, @NotNull final SalesforceFunction function, final int debugPort) {
        // Wait a moment before connecting the remote debugger
        try {
            // Blocks the calling thread for the full delay. An interrupt ends the wait early, and
            // the connection still goes ahead.
            Thread.sleep(DEBUG_CONNECT_DELAY);
        }
        catch (InterruptedException ie) {
            // ignore
        }

        // The process may have exited during the wait, so it is checked again before connecting.
        if (toolWindow.isExecutingLocally(function)) {
            SalesforceFunctionDebugUtil.startRemoteDebugger(project, function, debugPort);
        }
        else {
            Logger.getInstance(DebugLocalSalesforceFunctionAction.class).warn("Asked to start the debugger for a function that's not executing.");
        }
    }
}
