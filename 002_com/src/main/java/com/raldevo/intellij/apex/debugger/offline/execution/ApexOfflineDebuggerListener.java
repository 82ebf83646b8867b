package com.raldevo.intellij.apex.debugger.offline.execution;

import com.raldevo.intellij.apex.debugger.offline.checkpoint.ApexExecutionOverlayResult;
import com.raldevo.intellij.log.model.ApexLogEntry;
import com.raldevo.intellij.log.model.ParsedApexLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A listener interested in the events sent by the Apex Offline Debugger.
 */
public interface ApexOfflineDebuggerListener {
    /**
     * The log has been parsed.
     */
    void logParsed(@NotNull ParsedApexLog parsedApexLog);

    /**
     * A log entry has been executed.
     */
    void logEntryExecuted(@NotNull ApexLogEntry logEntry);

    /**
     * A checkpoint with the given overlay result id has been reached.
     */
    @Nullable
    ApexExecutionOverlayResult checkpointReached(@NotNull String overlayResultId);

    /**
     * Receives an error message from the debugger. The message must not be null, and the adapter's
     * default discards it.
     */
    void reportError(@NotNull String errorMessage);
}
