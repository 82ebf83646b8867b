/*
 * Holds one DML operation seen in a log replay: the stack frame event where it ran, the operation
 * name, the sObject type it touched and the number of rows affected. Every field is set once in
 * the constructor and never changed. toString shows the frame's line instead of the whole event,
 * which keeps the output short.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import org.jetbrains.annotations.NotNull;

public class ObservedDmlStatement {

    private final ApexStackFrameEvent stackFrameEvent;
    private final String operation;
    private final String sobjectType;
    /**
     * Number of rows the operation affected.
     */
    private final long rowCount;

    public ObservedDmlStatement(@NotNull ApexStackFrameEvent stackFrameEvent, @NotNull String operation, @NotNull String sobjectType, long rowCount) {
        this.stackFrameEvent = stackFrameEvent;
        this.operation = operation;
        this.sobjectType = sobjectType;
        this.rowCount = rowCount;
    }

    @NotNull
    public ApexStackFrameEvent getStackFrameEvent() {
        return stackFrameEvent;
    }

    @NotNull
    public String getOperation() {
        return operation;
    }

    @NotNull
    public String getSobjectType() {
        return sobjectType;
    }

    public long getRowCount() {
        return rowCount;
    }

    @Override
    public String toString() {
        return "ObservedDmlStatement{" +
                "stackFrameLine=" + stackFrameEvent.getStackFrameLine() +
                ", operation='" + operation + '\'' +
                ", sobjectType='" + sobjectType + '\'' +
                ", rowCount=" + rowCount +
                '}';
    }
}
