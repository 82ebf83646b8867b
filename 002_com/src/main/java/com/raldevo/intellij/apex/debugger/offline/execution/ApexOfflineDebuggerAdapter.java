/*
 * Listener implementation whose callbacks do nothing except reject null arguments that are marked
 * @NotNull. Each of the four callbacks passes its own index to $$$reportNull$$$0, which turns that
 * index into an IllegalArgumentException naming the parameter and the method. checkpointReached
 * answers null, meaning no overlay result is supplied. A subclass that does not override it
 * therefore gives the debugger nothing at a checkpoint.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import com.raldevo.intellij.apex.debugger.offline.checkpoint.ApexExecutionOverlayResult;
import com.raldevo.intellij.log.model.ApexLogEntry;
import com.raldevo.intellij.log.model.ParsedApexLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Adapter that provides no-op implementations of the callbacks from the ApexOfflineDebugger.
 *
 * Simply extend this and override the callbacks you actually want to implement so you don't have to
 * fill out empty methods for the ones you don't care about.
 */
public class ApexOfflineDebuggerAdapter implements ApexOfflineDebuggerListener {
    /**
     * Does nothing with the parsed log. A null parsedApexLog still throws, so subclasses that call
     * super inherit that check.
     */
    @Override
    public void logParsed(@NotNull ParsedApexLog parsedApexLog) {
        if (parsedApexLog == null) {
            $$$reportNull$$$0(0);
        }

    }

    /**
     * No reaction to an executed entry beyond rejecting a null logEntry.
     */
    @Override
    public void logEntryExecuted(@NotNull ApexLogEntry logEntry) {
        if (logEntry == null) {
            $$$reportNull$$$0(1);
        }

    }

    @Nullable
    @Override
    public ApexExecutionOverlayResult checkpointReached(@NotNull String overlayResultId) {
        if (overlayResultId == null) {
            $$$reportNull$$$0(2);
        }

        return null;
    }

    /**
     * Discards the message. Only a null errorMessage has an effect, and that effect is an
     * IllegalArgumentException.
     */
    @Override
    public void reportError(@NotNull String errorMessage) {
        if (errorMessage == null) {
            $$$reportNull$$$0(3);
        }

    }

    /**
     * Index 0 and unknown indexes give parsedApexLog in logParsed, 1 gives logEntry in
     * logEntryExecuted, 2 gives overlayResultId in checkpointReached, and 3 gives errorMessage in
     * reportError. Each callback's index must stay in step with both switches, or the message will
     * name the wrong parameter or method.
     */
    private static void $$$reportNull$$$0(int parameterIndex) {
        Object[] args = new Object[3];
        switch(parameterIndex) {
            case 0:
            default:
                args[0] = "parsedApexLog";
                break;
            case 1:
                args[0] = "logEntry";
                break;
            case 2:
                args[0] = "overlayResultId";
                break;
            case 3:
                args[0] = "errorMessage";
        }

        args[1] = "com/raldevo/intellij/apex/debugger/offline/execution/ApexOfflineDebuggerAdapter";
        switch(parameterIndex) {
            case 0:
            default:
                args[2] = "logParsed";
                break;
            case 1:
                args[2] = "logEntryExecuted";
                break;
            case 2:
                args[2] = "checkpointReached";
                break;
            case 3:
                args[2] = "reportError";
        }

        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
