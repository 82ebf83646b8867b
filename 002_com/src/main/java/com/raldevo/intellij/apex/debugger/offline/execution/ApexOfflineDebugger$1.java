/*
 * Run condition that halts on one particular ApexStackFrameLine, held in entryPointLine, either
 * just before that line runs or just after an event tied to that line. Both checks compare
 * references with ==, so a different line object with the same number and text does not match. Any
 * null argument declared @NotNull makes $$$reportNull$$$0 throw before a check runs.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexOfflineDebugger$1 extends ApexOfflineDebugger$RunConditions {
    final ApexStackFrameLine entryPointLine;
    final ApexOfflineDebugger debugger;

    ApexOfflineDebugger$1(ApexOfflineDebugger debugger, ApexStackFrameLine entryPointLine) {
        super();
        this.debugger = debugger;
        this.entryPointLine = entryPointLine;
    }

    /**
     * Returns true only if the line about to run is the very instance stored in entryPointLine. A
     * null originalStackFrame or stackFrameLine throws IllegalArgumentException instead of
     * returning.
     */
    public boolean stopBeforeLine(@NotNull ApexStackFrame originalStackFrame, @NotNull ApexStackFrameLine stackFrameLine) {
        if (originalStackFrame == null) {
            $$$reportNull$$$0(0);
        }

        if (stackFrameLine == null) {
            $$$reportNull$$$0(1);
        }

        return this.entryPointLine == stackFrameLine;
    }

    public boolean stopAfterEvent(@NotNull ApexStackFrame originalStackFrame, @Nullable ApexStackFrame currentStackFrame, @NotNull ApexStackFrameEvent originalStackFrameEvent, @Nullable ApexStackFrameEvent currentStackFrameEvent) {
        if (originalStackFrame == null) {
            $$$reportNull$$$0(2);
        }

        if (originalStackFrameEvent == null) {
            $$$reportNull$$$0(3);
        }

        // A null current event gives false. Otherwise the stop depends only on whether that
        // event's line is the same object as entryPointLine. The original frame and event are
        // checked for null but do not affect the result.
        if (currentStackFrameEvent != null) {
            ApexStackFrameLine currentStackFrameLine = currentStackFrameEvent.getStackFrameLine();
            return this.entryPointLine == currentStackFrameLine;
        } else {
            return false;
        }
    }

    private static void $$$reportNull$$$0(int parameterIndex) {
        Object[] args = new Object[3];
        switch(parameterIndex) {
            case 0:
            case 2:
            default:
                args[0] = "originalStackFrame";
                break;
            case 1:
                args[0] = "stackFrameLine";
                break;
            case 3:
                args[0] = "originalStackFrameEvent";
        }

        args[1] = "com/raldevo/intellij/apex/debugger/offline/execution/ApexOfflineDebugger$1";
        switch(parameterIndex) {
            case 0:
            case 1:
            default:
                args[2] = "stopBeforeLine";
                break;
            case 2:
            case 3:
                args[2] = "stopAfterEvent";
        }

        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
