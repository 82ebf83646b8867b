/*
 * Run condition that only stops after an event, namely one whose line is the same object as
 * finalStepIntoLine. stopBeforeLine is inherited from RunConditions, which returns false, so this
 * condition never stops before a line.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexOfflineDebugger$3 extends ApexOfflineDebugger$RunConditions {
    final ApexStackFrameLine finalStepIntoLine;
    final ApexOfflineDebugger debugger;

    ApexOfflineDebugger$3(ApexOfflineDebugger debugger, ApexStackFrameLine finalStepIntoLine) {
        super();
        this.debugger = debugger;
        this.finalStepIntoLine = finalStepIntoLine;
    }

    /**
     * Returns false when currentStackFrameEvent is null. Otherwise it compares that event's line
     * with finalStepIntoLine by reference. Null originalStackFrame or originalStackFrameEvent
     * throws first.
     */
    public boolean stopAfterEvent(@NotNull ApexStackFrame originalStackFrame, @Nullable ApexStackFrame currentStackFrame, @NotNull ApexStackFrameEvent originalStackFrameEvent, @Nullable ApexStackFrameEvent currentStackFrameEvent) {
        if (originalStackFrame == null) {
            $$$reportNull$$$0(0);
        }

        if (originalStackFrameEvent == null) {
            $$$reportNull$$$0(1);
        }

        if (currentStackFrameEvent != null) {
            ApexStackFrameLine currentStackFrameLine = currentStackFrameEvent.getStackFrameLine();
            return this.finalStepIntoLine == currentStackFrameLine;
        } else {
            return false;
        }
    }

    /**
     * Index 1 names originalStackFrameEvent; 0 and any other index name originalStackFrame. The
     * method is always reported as stopAfterEvent, the only checked method here.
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

        args[1] = "com/raldevo/intellij/apex/debugger/offline/execution/ApexOfflineDebugger$3";
        args[2] = "stopAfterEvent";
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
