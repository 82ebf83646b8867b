/*
 * Callbacks for an offline Apex debugger: a parsed log, each executed log entry, a reached
 * checkpoint given by id, and error messages. The checkpoint callback may return null when it has
 * no overlay result for that id.
 */
package com.raldevo.intellij.debugger.execution;

import com.raldevo.client.ParsedApexLog;
import com.raldevo.intellij.debugger.checkpoint.ApexExecutionOverlayResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexOfflineDebuggerListener {

    void logParsed(@NotNull ParsedApexLog parsedLog);

    void logEntryExecuted(@NotNull ParsedApexLog.ApexLogEntry logEntry);

    @Nullable ApexExecutionOverlayResult checkpointReached(@NotNull String checkpointId);

    void reportError(@NotNull String message);
}
