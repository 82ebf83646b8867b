/*
 * Holds one Apex log entry as seen from a line of a debugger stack frame. It can also carry a
 * variable's name, type, static flag, value and address, or an invoked method's name plus the
 * frame it opens. Five public constructors each fill a different subset of these fields through
 * one private constructor, leaving the rest null or false. The payload is fixed after
 * construction; only the executable and processed flags change later, and processed can only go
 * from false to true.
 */
package com.raldevo.intellij.debugger.execution;

import com.raldevo.client.ParsedApexLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameEvent {

    private final ApexStackFrameLine stackFrameLine;
    private final ParsedApexLog.ApexLogEntry logEntry;
    /**
     * Also holds the invokable's name when built by the constructor that takes a stack frame.
     */
    private final String variableName;
    private final String variableType;
    private final boolean isStatic;
    private final String address;
    private final String variableValue;
    /**
     * Set only by the invokable constructor; every other constructor leaves it null.
     */
    private final ApexStackFrame stackFrame;
    private boolean executable = false;
    private boolean processed = false;


    private ApexStackFrameEvent(@NotNull ApexStackFrameLine stackFrameLine, @NotNull ParsedApexLog.ApexLogEntry logEntry, boolean isStatic, @Nullable String variableType, @Nullable String variableName, @Nullable String variableValue, @Nullable String address, @Nullable ApexStackFrame stackFrame) {
        this.stackFrameLine = stackFrameLine;
        this.logEntry = logEntry;
        this.isStatic = isStatic;
        this.variableType = variableType;
        this.variableName = variableName;
        this.variableValue = variableValue;
        this.address = address;
        this.stackFrame = stackFrame;
    }

    /**
     * Records entry into an invokable: its name goes into variableName and the new frame into
     * stackFrame, while type and value stay null and isStatic stays false.
     */
    public ApexStackFrameEvent(@NotNull ApexStackFrameLine stackFrameLine, @NotNull ParsedApexLog.ApexLogEntry logEntry, @NotNull String invokableName, @Nullable String address, @NotNull ApexStackFrame stackFrame) {
        this(stackFrameLine, logEntry, false, null, invokableName, null, address, stackFrame);
    }

    /**
     * A call with a name and an address (two strings) picks this form, while three strings pick
     * the name-value-address form below, so the argument count decides whether a value is stored.
     */
    public ApexStackFrameEvent(@NotNull ApexStackFrameLine stackFrameLine, @NotNull ParsedApexLog.ApexLogEntry logEntry, @NotNull String variableName, @Nullable String address) {
        this(stackFrameLine, logEntry, false, null, variableName, null, address, null);
    }

    /**
     * The only form that sets variableType and isStatic; address and value stay null.
     */
    public ApexStackFrameEvent(@NotNull ApexStackFrameLine stackFrameLine, @NotNull ParsedApexLog.ApexLogEntry logEntry, boolean isStatic, @NotNull String variableType, @NotNull String variableName) {
        this(stackFrameLine, logEntry, isStatic, variableType, variableName, null, null, null);
    }

    public ApexStackFrameEvent(@NotNull ApexStackFrameLine stackFrameLine, @NotNull ParsedApexLog.ApexLogEntry logEntry, @NotNull String variableName, @Nullable String variableValue, @Nullable String address) {
        this(stackFrameLine, logEntry, false, null, variableName, variableValue, address, null);
    }

    public ApexStackFrameEvent(@NotNull ApexStackFrameLine stackFrameLine, @NotNull ParsedApexLog.ApexLogEntry logEntry) {
        this(stackFrameLine, logEntry, false, null, null, null, null, null);
    }

    public boolean isExecutable() {
        return executable;
    }

    public void setExecutable(boolean executable) {
        this.executable = executable;
    }

    public boolean isProcessed() {
        return processed;
    }

    /**
     * There is no way to clear the flag, so once marked an event stays processed.
     */
    public void setProcessed() {
        this.processed = true;
    }

    @NotNull
    public ApexStackFrameLine getStackFrameLine() {
        return stackFrameLine;
    }

    @NotNull
    public ParsedApexLog.ApexLogEntry getLogEntry() {
        return logEntry;
    }

    /**
     * Shortcut for the entry's event; the entry is declared non-null at construction.
     */
    @NotNull
    public ParsedApexLog.ApexLogEvent getLogEvent() {
        return logEntry.getEvent();
    }

    @Nullable
    public String getVariableName() {
        return variableName;
    }

    @Nullable
    public String getVariableType() {
        return variableType;
    }

    public boolean isStatic() {
        return isStatic;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @Nullable
    public String getVariableValue() {
        return variableValue;
    }

    @Nullable
    public ApexStackFrame getStackFrame() {
        return stackFrame;
    }

    @Override
    public String toString() {
        // Leaves out stackFrameLine and both flags; a null field prints as null inside the quotes.
        return "ApexStackFrameEvent{"
                + "logEvent=" + logEntry.getEvent()
                + ", variableName='" + variableName + '\''
                + ", variableType='" + variableType + '\''
                + ", isStatic=" + isStatic
                + ", address='" + address + '\''
                + ", variableValue='" + variableValue + '\''
                + ", stackFrame=" + stackFrame
                + '}';
    }
}
