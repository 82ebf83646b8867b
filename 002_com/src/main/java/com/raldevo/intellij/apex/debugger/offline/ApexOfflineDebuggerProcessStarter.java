package com.raldevo.intellij.apex.debugger.offline;

import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the Apex offline debugger process for a debug session of the given run configuration.
 */
class ApexOfflineDebuggerProcessStarter extends XDebugProcessStarter {
    private final ApexOfflineDebuggerRunConfiguration runConfiguration;

    ApexOfflineDebuggerProcessStarter(ApexOfflineDebuggerRunConfiguration runConfiguration) {
        this.runConfiguration = runConfiguration;
    }

    @NotNull
    @Override
    public XDebugProcess start(@NotNull XDebugSession session) {
        // Each session gets its own debug process built from the same run configuration held by
        // this starter.
        return new ApexOfflineDebuggerProcess(session, runConfiguration);
    }
}
