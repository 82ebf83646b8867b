/*
 * Records, for one source line inside one stack frame, the ordered events parsed from an Apex
 * debug log, and lets a stepper walk through them with a cursor. Each log-handling method appends
 * one event. Push methods also create a child frame whose parent is this line's frame and return
 * it, so the caller records later lines there. Pop methods return the parent frame only when this
 * frame's invokable type matches the entry. getCurrentEvent, nextEvent and peekNextEvent share the
 * cursor pair currentEventIndex and hasProcessedEvents, and the pending-event queries scan from
 * the same index.
 */
package com.raldevo.intellij.debugger.execution;

import com.raldevo.client.ParsedApexLog;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a list of events that occurred on a given line within the context of a given stack frame.
 */
public class ApexStackFrameLine {
    /** The stack frame identifying the node in the stack tree that contains this statement within a program. */
    private final ApexStackFrame stackFrame;

    /**
     * Source line these events belong to; it is only stored and reported, never checked against
     * the log entries.
     */
    private final int lineNumber;
    /**
     * Set by callers; nothing in this class reads it except the getter.
     */
    private boolean endOfFrame = false;
    /**
     * Events in log order, appended by the handler methods and read by index, so each get walks
     * the linked list from one end.
     */
    private final List<ApexStackFrameEvent> events = new LinkedList<>();
    /**
     * Index of the current event; it can grow past events.size(), in which case the cursor reads
     * null.
     */
    private int currentEventIndex = 0;
    /**
     * False until the first getCurrentEvent call; while false, nextEvent and peekNextEvent treat
     * index 0 as not yet consumed, so the first step lands on the first event instead of skipping
     * it.
     */
    private boolean hasProcessedEvents = false;

    public ApexStackFrameLine(@NotNull ApexStackFrame stackFrame, int lineNumber) {
        this.stackFrame = stackFrame;
        this.lineNumber = lineNumber;
    }

    public ApexStackFrame getStackFrame() {
        return this.stackFrame;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public boolean isEndOfFrame() {
        return endOfFrame;
    }

    public void setEndOfFrame(boolean endOfFrame) {
        this.endOfFrame = endOfFrame;
    }

    @NotNull
    public List<ApexStackFrameEvent> getEvents() {
        // Returns the live list, so callers that add or remove events shift what the cursor index
        // points at.
        return events;
    }

    /**
     * Returns the event occurring at {@link #currentEventIndex} within the context of this line,
     * including those that are not be executable statements,
     * or <code>null</code> when we have run out of events.
     */
    @Nullable
    public ApexStackFrameEvent getCurrentEvent() {
        ApexStackFrameEvent ret = null;
        final List<ApexStackFrameEvent> events = getEvents();
        if (currentEventIndex < events.size()) {
            ret = events.get(currentEventIndex);
        }
        // Marks the cursor as having delivered an event even when null is returned, so the next
        // nextEvent moves past this index.
        hasProcessedEvents = true;
        return ret;
    }

    /**
     * Returns the next event occurring in the execution of this line,
     * including those that are not be executable statements,
     * or <code>null</code> if the current position is on the last event (ie. does not move pointer).
     */
    @Nullable
    public ApexStackFrameEvent peekNextEvent() {
        ApexStackFrameEvent ret = null;
        final List<ApexStackFrameEvent> events = getEvents();
        // Example with events [A, B]: before any read i is 0 and A is returned; after
        // getCurrentEvent gives A, i is 1 and B is returned; once the cursor is on B, i is 2 and
        // the result is null.
        final int i = hasProcessedEvents ? currentEventIndex + 1 : currentEventIndex;
        if (i < events.size()) {
            ret = events.get(i);
        }
        return ret;
    }

    /**
     * Moves the current line position to the next event and returns it,
     * including those that are not be executable statements,
     * or <code>null</code> when we have reached the end of the line.
     */
    @Nullable
    public ApexStackFrameEvent nextEvent() {
        // Advances only after something was read: on a fresh line the first call returns
        // events[0], and with [A, B] repeated calls give A, B, null; each further call still
        // increments the index and returns null.
        if (hasProcessedEvents) {
            currentEventIndex += 1;
        }
        return getCurrentEvent();
    }

    @NotNull
    public List<ApexStackFrameEvent> peekPendingEventsOfType(@NotNull final ParsedApexLog.ApexLogEvent... logEvents) {
        final List<ApexStackFrameEvent> ret = new LinkedList<>();
        // Scans from the cursor position inclusive, so the current event is matched even if it was
        // already returned; once the cursor is past the end the result is empty.
        if (currentEventIndex < events.size()) {
            final Set<ParsedApexLog.ApexLogEvent> logEventsSet = new HashSet<>();
            ContainerUtil.addAllNotNull(logEventsSet, logEvents);
            final List<ApexStackFrameEvent> pendingEvents = events.subList(currentEventIndex, events.size());
            for (final ApexStackFrameEvent event : pendingEvents) {
                // Matching is set membership on each event's log event type, so listing a type
                // twice in the arguments changes nothing.
                if (logEventsSet.contains(event.getLogEvent())) {
                    ret.add(event);
                }
            }
        }
        return ret;
    }

    @Nullable
    public ApexStackFrameEvent peekPendingEventOfType(@NotNull final ParsedApexLog.ApexLogEvent... logEvents) {
        // Matches are collected in log order, so the first one is the earliest matching event at
        // or after the cursor.
        List<ApexStackFrameEvent> events = peekPendingEventsOfType(logEvents);
        return ContainerUtil.getFirstItem(events);
    }

    // Log Event Handling ----------------------------------------------------------------------------------------------
    @NotNull
    public ApexStackFrame codeUnitStarted(@NotNull final ParsedApexLog.ApexLogEntry logEntry,
                                          @NotNull final String codeUnitName,
                                          @Nullable final String codeUnitContext) {
        // The new frame's parent is this line's frame; the returned child is where the caller
        // records the following lines until a matching finish entry.
        final ApexStackFrame childFrame = new ApexStackFrame(stackFrame, ApexStackFrame.InvokableType.CODE_UNIT, codeUnitName);
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, codeUnitName, codeUnitContext, childFrame);
        event.setExecutable(true);
        events.add(event);
        return childFrame;
    }

    @Nullable
    public ApexStackFrame codeUnitFinished(@NotNull final ParsedApexLog.ApexLogEntry logEntry, final String codeUnitName) {
        final ApexStackFrame parentFrame;
        final ApexStackFrame.InvokableType invokableType = stackFrame.getInvokableType();
        // Only a code-unit frame is closed: the finish event is recorded here and the parent is
        // returned; otherwise nothing is recorded and the same frame is returned, so a mismatched
        // finish leaves the stack depth unchanged.
        if (invokableType == ApexStackFrame.InvokableType.CODE_UNIT) {
            final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, codeUnitName, null);
            event.setExecutable(true);
            events.add(event);
            parentFrame = stackFrame.getParent();
        } else {
            parentFrame = stackFrame;
        }
        return parentFrame;
    }

    @NotNull
    public ApexStackFrame pushConstructor(@NotNull final ParsedApexLog.ApexLogEntry logEntry,
                                          @NotNull final String constructorName,
                                          @Nullable final String constructorContext) {
        final ApexStackFrame childFrame = new ApexStackFrame(stackFrame, ApexStackFrame.InvokableType.CONSTRUCTOR, constructorName);
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, constructorName, constructorContext, childFrame);
        event.setExecutable(true);
        events.add(event);
        return childFrame;
    }

    @Nullable
    public ApexStackFrame popConstructor(@NotNull final ParsedApexLog.ApexLogEntry logEntry,
                                         @NotNull final String constructorName,
                                         @Nullable final String constructorContext) {
        final ApexStackFrame parentFrame;
        final ApexStackFrame.InvokableType invokableType = stackFrame.getInvokableType();
        // Same rule for constructor frames: a pop while this frame is not a CONSTRUCTOR records no
        // event and keeps the current frame.
        if (invokableType == ApexStackFrame.InvokableType.CONSTRUCTOR) {
            final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, constructorName, constructorContext);
            event.setExecutable(true);
            events.add(event);
            parentFrame = stackFrame.getParent();
        } else {
            parentFrame = stackFrame;
        }
        return parentFrame;
    }

    @NotNull
    public ApexStackFrame pushMethod(@NotNull final ParsedApexLog.ApexLogEntry logEntry,
                                     @NotNull final String methodName,
                                     @Nullable final String methodContext) {
        final ApexStackFrame childFrame = new ApexStackFrame(stackFrame, ApexStackFrame.InvokableType.METHOD, methodName);
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, methodName, methodContext, childFrame);
        event.setExecutable(true);
        events.add(event);
        return childFrame;
    }

    @Nullable
    public ApexStackFrame popMethod(@NotNull final ParsedApexLog.ApexLogEntry logEntry,
                                    @NotNull final String methodName,
                                    @Nullable final String methodContext) {
        final ApexStackFrame parentFrame;
        final ApexStackFrame.InvokableType invokableType = stackFrame.getInvokableType();
        // Example: a method-exit entry arriving while this frame is a SYSTEM_METHOD records
        // nothing here and returns this same frame, whereas popSystemMethod would record it and
        // return the parent.
        if (invokableType == ApexStackFrame.InvokableType.METHOD) {
            final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, methodName, methodContext);
            event.setExecutable(true);
            events.add(event);
            parentFrame = stackFrame.getParent();
        } else {
            parentFrame = stackFrame;
        }
        return parentFrame;
    }

    @NotNull
    public ApexStackFrame pushSystemMethod(@NotNull final ParsedApexLog.ApexLogEntry logEntry,
                                           @NotNull final String methodName,
                                           @Nullable final String methodContext) {
        final ApexStackFrame childFrame = new ApexStackFrame(stackFrame, ApexStackFrame.InvokableType.SYSTEM_METHOD, methodName);
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, methodName, methodContext, childFrame);
        event.setExecutable(true);
        events.add(event);
        return childFrame;
    }

    @Nullable
    public ApexStackFrame popSystemMethod(@NotNull final ParsedApexLog.ApexLogEntry logEntry,
                                          @NotNull final String methodName,
                                          @Nullable final String methodContext) {
        final ApexStackFrame parentFrame;
        final ApexStackFrame.InvokableType invokableType = stackFrame.getInvokableType();
        // Closes only SYSTEM_METHOD frames; the event is built with the same four-argument
        // constructor as the other pop methods.
        if (invokableType == ApexStackFrame.InvokableType.SYSTEM_METHOD) {
            final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, methodName, methodContext);
            event.setExecutable(true);
            events.add(event);
            parentFrame = stackFrame.getParent();
        } else {
            parentFrame = stackFrame;
        }
        return parentFrame;
    }

    public void declareVariable(@NotNull final ParsedApexLog.ApexLogEntry logEntry,
                                boolean isStatic,
                                @NotNull final String variableType,
                                @NotNull final String variableName) {
        // Declaration, assignment, statement and overlay events are all marked executable; the
        // constructor overload is chosen by argument types, and the boolean here selects the
        // declaration form.
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, isStatic, variableType, variableName);
        event.setExecutable(true);
        events.add(event);
    }

    public void assignVariable(@NotNull final ParsedApexLog.ApexLogEntry logEntry,
                               @NotNull final String variableName,
                               @Nullable final String variableValue,
                               @Nullable final String variableAddress) {
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, variableName, variableValue, variableAddress);
        event.setExecutable(true);
        events.add(event);
    }

    public void executeStatement(@NotNull final ParsedApexLog.ApexLogEntry logEntry) {
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry);
        event.setExecutable(true);
        events.add(event);
    }

    public void loadOverlayResult(@NotNull final ParsedApexLog.ApexLogEntry logEntry,
                                  @NotNull final String typeName,
                                  @NotNull final String overlayResultId) {
        // Uses the same four-argument event constructor as the pop methods, with the type name and
        // overlay result id in the name and context positions.
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, typeName, overlayResultId);
        event.setExecutable(true);
        events.add(event);
    }

    public void addLogEntry(@NotNull final ParsedApexLog.ApexLogEntry logEntry) {
        // Unlike the other handlers this does not call setExecutable, so the event keeps the event
        // class's default executable flag.
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry);
        events.add(event);
    }
    // End: Log Event Handling -----------------------------------------------------------------------------------------

    @Override
    public String toString() {
        final StringBuilder ret = new StringBuilder("ApexStackFrameLine{");
        // Type and method names are read from the owning frame at call time, so the output
        // reflects that frame's current state.
        ret.append("typeName=").append(stackFrame.getTypeName());
        ret.append(", methodName=").append(stackFrame.getMethodName());
        ret.append(", lineNumber=").append(lineNumber);
        ret.append(", events=[\n  ").append(StringUtil.join(this.events, ",\n  ")).append("\n]");
        ret.append('}');
        return ret.toString();
    }
}
