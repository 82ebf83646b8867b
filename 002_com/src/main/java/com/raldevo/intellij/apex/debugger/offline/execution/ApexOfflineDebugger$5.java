/*
 * Run condition that stops before any line whose frame type, cut at its first dot, equals typeName
 * ignoring case, and whose line number equals lineNumber. Unlike the identity-based conditions, it
 * matches by name and number, so it can stop on the first qualifying line it is asked about.
 * After-event checks are inherited and return false.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

class ApexOfflineDebugger$5 extends ApexOfflineDebugger$RunConditions {
    final String typeName;
    final int lineNumber;
    final ApexOfflineDebugger debugger;

    ApexOfflineDebugger$5(ApexOfflineDebugger debugger, String typeName, int lineNumber) {
        super();
        this.debugger = debugger;
        this.typeName = typeName;
        this.lineNumber = lineNumber;
    }

    /**
     * Derives the outer type name and compares it and the line number. Null arguments throw before
     * the stack frame is read.
     */
    public boolean stopBeforeLine(@NotNull ApexStackFrame originalStackFrame, @NotNull ApexStackFrameLine stackFrameLine) {
        if (originalStackFrame == null) {
            $$$reportNull$$$0(0);
        }

        if (stackFrameLine == null) {
            $$$reportNull$$$0(1);
        }

        ApexStackFrame stackFrame = stackFrameLine.getStackFrame();
        String stackTypeName = stackFrame.getTypeName();
        int index = stackTypeName.indexOf(".");
        if (index > -1) {
            stackTypeName = stackTypeName.substring(0, index);
        }

        int currentLineNumber = stackFrameLine.getLineNumber();
        return StringUtil.equalsIgnoreCase(this.typeName, stackTypeName) && this.lineNumber == currentLineNumber;
    }

    /**
     * Index 1 names stackFrameLine and every other index names originalStackFrame. The method is
     * always reported as stopBeforeLine.
     */
    private static void $$$reportNull$$$0(int parameterIndex) {
        Object[] args = new Object[3];
        switch(parameterIndex) {
            case 0:
            default:
                args[0] = "originalStackFrame";
                break;
            case 1:
                args[0] = "stackFrameLine";
        }

        args[1] = "com/raldevo/intellij/apex/debugger/offline/execution/ApexOfflineDebugger$5";
        args[2] = "stopBeforeLine";
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
