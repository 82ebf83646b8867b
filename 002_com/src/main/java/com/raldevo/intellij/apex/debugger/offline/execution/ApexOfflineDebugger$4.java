/*
 * Run condition that stops only after an event whose line is the identical object stored in
 * finalParentLine. Before-line checks fall back to the inherited RunConditions version, which
 * returns false.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexOfflineDebugger$4 extends ApexOfflineDebugger$RunConditions {
    final ApexStackFrameLine finalParentLine;
    final ApexOfflineDebugger debugger;

    ApexOfflineDebugger$4(ApexOfflineDebugger debugger, ApexStackFrameLine finalParentLine) {
        super();
        this.debugger = debugger;
        this.finalParentLine = finalParentLine;
    }

    public boolean stopAfterEvent(@NotNull ApexStackFrame originalStackFrame, @Nullable ApexStackFrame currentStackFrame, @NotNull ApexStackFrameEvent originalStackFrameEvent, @Nullable ApexStackFrameEvent currentStackFrameEvent) {
        if (originalStackFrame == null) {
            $$$reportNull$$$0(0);
        }

        if (originalStackFrameEvent == null) {
            $$$reportNull$$$0(1);
        }

        if (currentStackFrameEvent != null) {
            ApexStackFrameLine currentStackFrameLine = currentStackFrameEvent.getStackFrameLine();
            return this.finalParentLine == currentStackFrameLine;
        } else {
            return false;
        }
    }

    /**
     * Index 1 reports originalStackFrameEvent and every other index reports originalStackFrame.
     * The method is fixed to stopAfterEvent.
     */
    private static void $$$reportNull$$$0(int parameterIndex) {
        Object[] args = new Object[3];
        switch(parameterIndex) {
            case 0:
            default:
                args[0] = "originalStackFrame";
                break;
            case 1:
                args[0] = "originalStackFrameEvent";
        }

        args[1] = "com/raldevo/intellij/apex/debugger/offline/execution/ApexOfflineDebugger$4";
        args[2] = "stopAfterEvent";
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
