/*
 * Base run condition whose two checks both answer false, so an instance of this class on its own
 * never asks to stop. Subclasses override stopBeforeLine, stopAfterEvent or both to choose a
 * stopping point. Either method throws IllegalArgumentException through $$$reportNull$$$0 when an
 * argument marked @NotNull is null.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexOfflineDebugger$RunConditions {
    public ApexOfflineDebugger$RunConditions() {
    }

    /**
     * Default before-line check. It validates both arguments, then declines to stop.
     */
    public boolean stopBeforeLine(@NotNull ApexStackFrame originalStackFrame, @NotNull ApexStackFrameLine stackFrameLine) {
        if (originalStackFrame == null) {
            $$$reportNull$$$0(0);
        }

        if (stackFrameLine == null) {
            $$$reportNull$$$0(1);
        }

        return false;
    }

    /**
     * Default after-event check. currentStackFrame and currentStackFrameEvent may be null and are
     * ignored, and the result is always false.
     */
    public boolean stopAfterEvent(@NotNull ApexStackFrame originalStackFrame, @Nullable ApexStackFrame currentStackFrame, @NotNull ApexStackFrameEvent originalStackFrameEvent, @Nullable ApexStackFrameEvent currentStackFrameEvent) {
        if (originalStackFrame == null) {
            $$$reportNull$$$0(2);
        }

        if (originalStackFrameEvent == null) {
            $$$reportNull$$$0(3);
        }

        return false;
    }

    /**
     * Translates the parameter index into a message. 0, 2 and unknown indexes name
     * originalStackFrame, 1 names stackFrameLine and 3 names originalStackFrameEvent. 0 and 1
     * point to stopBeforeLine, 2 and 3 to stopAfterEvent. For example, index 1 reports
     * 'stackFrameLine' of …RunConditions.stopBeforeLine.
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

        args[1] = "com/raldevo/intellij/apex/debugger/offline/execution/ApexOfflineDebugger$RunConditions";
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
