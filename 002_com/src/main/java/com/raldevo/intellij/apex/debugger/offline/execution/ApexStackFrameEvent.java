/*
 * Holds one event recorded on a single stack frame line during offline replay of an Apex log: a
 * method invocation, a variable declaration, a variable assignment or a bare log entry. The five
 * public constructors each delegate to one private constructor and pass null for the fields they
 * don't use. getDuration works out the elapsed milliseconds from this event's timestamp to the
 * next executable event on the same line, or else to the next line's start, or else to the frame's
 * end, and caches the result. timestampToTime turns a log timestamp into milliseconds.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import com.raldevo.intellij.log.model.ApexLogEntry;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameEvent {

    private final ApexStackFrameLine stackFrameLine;
    /**
     * Set from outside this class; getDuration on earlier events of the same line uses the first
     * following executable event as the end of their time span.
     */
    private boolean executable = false;

    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed() {
        this.processed = true;
    }

    /**
     * Nothing in this class sets it back to false once setProcessed has been called.
     */
    private boolean processed = false;

    private final boolean isStatic;

    // for variables and calls
    private final String address;
    /**
     * For invocation events this holds the invokable name, and address holds the signature.
     */
    private final String variableName;
    private final String variableValue;
    private final String variableType;

    /**
     * Only the invocation constructor sets this; every other event has null here.
     */
    private final ApexStackFrame stackFrame;
    private final ApexLogEntry logEntry;

    // to calculate the time taken
    private long duration = -1;

    /**
     * Every public constructor funnels through here, so any field a constructor doesn't pass stays
     * null, or false for isStatic.
     */
    private ApexStackFrameEvent(
            @NotNull ApexStackFrameLine stackFrameLine,
            @NotNull ApexLogEntry logEntry,
            boolean isStatic,
            @Nullable String variableType,
            @Nullable String variableName,
            @Nullable String variableValue,
            @Nullable String address,
            @Nullable ApexStackFrame stackFrame) {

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
     * Invocation event: the name goes into variableName and the signature into address, with no
     * type or value.
     */
    public ApexStackFrameEvent(@NotNull ApexStackFrameLine stackFrameLine, @NotNull ApexLogEntry logEntry, @NotNull String invokableName, @Nullable String signature, @NotNull ApexStackFrame stackFrame) {
        this(stackFrameLine, logEntry, false, null, invokableName, null, signature, stackFrame);
    }

    /**
     * Variable reference with an optional address but no type or value.
     */
    public ApexStackFrameEvent(@NotNull ApexStackFrameLine stackFrameLine, @NotNull ApexLogEntry logEntry, @NotNull String variableName, @Nullable String address) {
        this(stackFrameLine, logEntry, false, null, variableName, null, address, null);
    }

    /**
     * Declaration event, the only one that carries a type and a static flag.
     */
    public ApexStackFrameEvent(@NotNull ApexStackFrameLine stackFrameLine, @NotNull ApexLogEntry logEntry, boolean isStatic, @NotNull String variableType, @NotNull String variableName) {
        this(stackFrameLine, logEntry, isStatic, variableType, variableName, null, null, null);
    }

    /**
     * Assignment event, with the assigned value and an optional address.
     */
    public ApexStackFrameEvent(@NotNull ApexStackFrameLine stackFrameLine, @NotNull ApexLogEntry logEntry, @NotNull String variableName, @Nullable String variableValue, @Nullable String address) {
        this(stackFrameLine, logEntry, false, null, variableName, variableValue, address, null);
    }

    /**
     * Plain event carrying only its line and log entry.
     */
    public ApexStackFrameEvent(@NotNull ApexStackFrameLine stackFrameLine, @NotNull ApexLogEntry logEntry) {
        this(stackFrameLine, logEntry, false, null, null, null, null, null);
    }

    public boolean isExecutable() {
        return this.executable;
    }

    public void setExecutable(boolean executable) {
        this.executable = executable;
    }

    @NotNull
    public ApexStackFrameLine getStackFrameLine() {
        return this.stackFrameLine;
    }

    @NotNull
    public ApexLogEntry getLogEntry() {
        return this.logEntry;
    }

    @NotNull
    public ApexLogEvent getLogEvent() {
        return this.logEntry.getEvent();
    }

    @Nullable
    public String getVariableName() {
        return this.variableName;
    }

    @Nullable
    public String getVariableType() {
        return this.variableType;
    }

    public boolean isStatic() {
        return this.isStatic;
    }

    @Nullable
    public String getAddress() {
        return this.address;
    }

    @Nullable
    public String getVariableValue() {
        return this.variableValue;
    }

    @Nullable
    public ApexStackFrame getStackFrame() {
        return this.stackFrame;
    }

    /**
     * The value is in milliseconds, and -1 marks it as not yet computed, so later calls return the
     * cached value without searching again.
     */
    public long getDuration() {
        boolean found = false;

        if (this.duration == -1) {
            // A null timestamp gives a start of -1, while an empty one gives 0 through
            // timestampToTime.
            String startTimestamp = this.logEntry != null ? this.logEntry.getTimestamp() : null;
            long startTime = startTimestamp != null ? timestampToTime(startTimestamp) : -1;

            // see if there are event line executables and use them
            List<ApexStackFrameEvent> events = this.stackFrameLine.getEvents();

            // If this event isn't in its line's list, the index is -1 and the scan over following
            // events is skipped.
            int currentIndex = events.indexOf(this);
            if (currentIndex > -1) {
                // The loop ends at the first executable event after this one; events before it are
                // ignored.
                for (int i = currentIndex + 1; i < events.size() && !found; i++) {
                    ApexStackFrameEvent current = events.get(i);
                    if (current != null && current.isExecutable()) {
                        ApexLogEntry currentLogEntry = current.getLogEntry();
                        String currentTimestamp = currentLogEntry != null ? currentLogEntry.getTimestamp() : null;
                        // With this event at "(2000000)" (2 ms) and the next executable one at
                        // "(5000000)" (5 ms), the duration is 3.
                        long currentStartTime = currentTimestamp != null ? timestampToTime(currentTimestamp) : -1;

                        this.duration = currentStartTime - startTime;
                        found = true;
                    }
                }
            }

            // see if there are more lines in the stack frame and use them
            if (!found) {
                ApexStackFrame stackFrame = this.stackFrameLine.getStackFrame();
                if (stackFrame != null) {
                    List<ApexStackFrameLine> lines = stackFrame.getLines();
                    int currentLine = lines.indexOf(this.stackFrameLine);
                    // This case needs a line after this one in the same frame; the last line falls
                    // through to the frame's end time.
                    if (currentLine > -1 && lines.size() > currentLine + 1) {
                        ApexStackFrameLine nextLine = lines.get(currentLine + 1);
                        if (nextLine != null) {
                            this.duration = nextLine.getStartTime() - startTime;
                            found = true;
                        }
                    }
                }
            }

            // use the end time of the stack frame and use it
            if (!found) {
                // Last fallback: the span runs to the end time of the enclosing frame.
                ApexStackFrame stackFrame = this.stackFrameLine.getStackFrame();
                if (stackFrame != null) {
                    this.duration = stackFrame.getEndTime() - startTime;
                    found = true;
                }
            }

            // listen, we aint got nothing
            if (!found) {
                // Only reached when the line has no frame, so the result is 0 rather than left at
                // -1.
                this.duration = 0;
            }
        }

        return this.duration;
    }

    public static long timestampToTime(@Nullable final String timestamp) {
        long result = 0;
        // A null or empty timestamp returns 0 without any parsing.
        if (StringUtil.isNotEmpty(timestamp)) {
            // Takes the text between the last "(" and the ")" after it, so "...(34000000)" yields
            // "34000000".
            String nanoTime = StringUtil.substringBeforeLast(StringUtil.substringAfterLast(timestamp, "("), ")");
            // The count is divided as a double and then truncated, so 34000000 gives 34 and
            // 1500000 gives 1.
            result = (long) ((Long.parseLong(nanoTime)) / 1000000.0);
        }

        return result;
    }

    @Override
    public String toString() {
        // The frame, line, duration and flags other than isStatic are left out of this text.
        return "ApexStackFrameEvent{" + "logEvent=" + this.logEntry.getEvent() + ", variableName='" + this.variableName + '\'' +
                ", variableType='" + this.variableType + '\'' + ", isStatic=" + this.isStatic + ", address='" + this.address + '\'' + ", variableValue='" + this.variableValue + '\'' + '}';
    }
}
