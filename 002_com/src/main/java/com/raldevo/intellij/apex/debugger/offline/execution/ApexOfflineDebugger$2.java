/*
 * Run condition that stops on the single line object in finalNextLine, either just before it
 * executes or just after an event that belongs to it. Matching is by reference identity, not by
 * line number or equals. Null @NotNull arguments are rejected through $$$reportNull$$$0 with an
 * IllegalArgumentException.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexOfflineDebugger$2 extends ApexOfflineDebugger$RunConditions {
    final ApexStackFrameLine finalNextLine;
    final ApexOfflineDebugger debugger;

    ApexOfflineDebugger$2(ApexOfflineDebugger debugger, ApexStackFrameLine finalNextLine) {
        super();
        this.debugger = debugger;
        this.finalNextLine = finalNextLine;
    }

    /**
     * True only when stackFrameLine is exactly the finalNextLine instance. Null arguments throw
     * before the comparison is made.
     */
    public boolean stopBeforeLine(@NotNull ApexStackFrame originalStackFrame, @NotNull ApexStackFrameLine stackFrameLine) {
        if (originalStackFrame == null) {
            $$$reportNull$$$0(0);
        }

        if (stackFrameLine == null) {
            $$$reportNull$$$0(1);
        }

        return this.finalNextLine == stackFrameLine;
    }

    public boolean stopAfterEvent(@NotNull ApexStackFrame originalStackFrame, @Nullable ApexStackFrame currentStackFrame, @NotNull ApexStackFrameEvent originalStackFrameEvent, @Nullable ApexStackFrameEvent currentStackFrameEvent) {
        if (originalStackFrame == null) {
            $$$reportNull$$$0(2);
        }

        if (originalStackFrameEvent == null) {
            $$$reportNull$$$0(3);
        }

        // Without a current event there is nothing to match, so the result is false. With one, its
        // line must be the identical finalNextLine object.
        if (currentStackFrameEvent != null) {
            ApexStackFrameLine currentStackFrameLine = currentStackFrameEvent.getStackFrameLine();
            return this.finalNextLine == currentStackFrameLine;
        } else {
            return false;
        }
    }

    /**
     * Maps the failing parameter index to a name and a method. 0, 2 and unknown indexes give
     * originalStackFrame, 1 gives stackFrameLine and 3 gives originalStackFrameEvent. 0 and 1
     * report stopBeforeLine, 2 and 3 report stopAfterEvent. The formatted message is then thrown
     * as IllegalArgumentException.
     */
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

        args[1] = "com/raldevo/intellij/apex/debugger/offline/execution/ApexOfflineDebugger$2";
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
