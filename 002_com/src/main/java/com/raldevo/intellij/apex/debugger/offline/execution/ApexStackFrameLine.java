/*
 * Records, for one source line inside a stack frame, the ordered events that the log reports on
 * it, and lets a replay walk them with a cursor. The push methods create a child frame with this
 * line's frame as parent, attach it to an event and return it so the caller descends into it. The
 * pop methods close this line's frame and return its parent, but only when the frame's invokable
 * type matches; otherwise they return the same frame. Time span, heap bytes and limit usage are
 * derived from the events, computed lazily on first query, and add in figures from child frames
 * reached through those events.
 */
package com.raldevo.intellij.apex.debugger.offline.execution;

import com.raldevo.intellij.log.model.ApexLogEntry;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameLine {

    /**
     * Used only to warn about limit maximums that do not agree between frames.
     */
    private static final Logger LOG = Logger.getInstance(ApexStackFrameLine.class);

    /**
     * Parent of every frame pushed from this line, and the frame whose end time the pop methods
     * set.
     */
    private final
    @NotNull
    ApexStackFrame stackFrame;

    private final int lineNumber;

    private boolean endOfFrame;

    /**
     * Events in the order the mutators append them; each mutator adds exactly one.
     */
    private final List<ApexStackFrameEvent> events;
    /**
     * Cursor into events; it moves only in nextEvent, and only past an event already marked
     * processed.
     */
    private int currentEventIndex;

    /**
     * Both times start at -1, meaning not yet computed; computeDuration replaces them.
     */
    private long startTime;
    private long endTime;

    private long bytesUsed; // Bytes used on this line in the method/constructor
    private long totalBytesUsed; // Bytes used on this line including all stack frames started from it

    /**
     * Per limit name, the (used, max) amount set against this line directly by setLimitUsage.
     */
    private final Map<String, Pair<Integer, Integer>> limitUsages;
    /**
     * Per limit name, the cached (used, max) sum over child frames, filled on the first rollup
     * query and not recomputed.
     */
    private final Map<String, Pair<Integer, Integer>> rollupLimitUsages;

    public ApexStackFrameLine(@NotNull ApexStackFrame stackFrame, int lineNumber) {
        this.endOfFrame = false;
        this.events = new LinkedList<>();
        this.currentEventIndex = 0;
        this.startTime = -1;
        this.endTime = -1;
        this.bytesUsed = 0;
        // -1 marks the total as not yet computed, so getTotalBytesUsed fills it once.
        this.totalBytesUsed = -1;
        this.limitUsages = new HashMap<>();
        this.rollupLimitUsages = new HashMap<>();
        this.stackFrame = stackFrame;
        this.lineNumber = lineNumber;
    }

    public ApexStackFrame getStackFrame() {
        return stackFrame;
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

    public
    @NotNull
    List<ApexStackFrameEvent> getEvents() {
        return events;
    }

    public
    @Nullable
    ApexStackFrameEvent getLastEvent() {
        return ContainerUtil.getLastItem(events);
    }

    /**
     * Returns null when the cursor is past the end, including when no events exist.
     */
    public
    @Nullable
    ApexStackFrameEvent getCurrentEvent() {
        ApexStackFrameEvent e = null;
        List<ApexStackFrameEvent> events = getEvents();
        if (currentEventIndex < events.size()) {
            e = events.get(currentEventIndex);
        }
        return e;
    }

    /**
     * If the current event is still unprocessed it is itself the next event; otherwise look one
     * ahead. The cursor must point at an existing element, since the list is indexed without a
     * bounds check here.
     */
    public
    @Nullable
    ApexStackFrameEvent peekNextEvent() {
        ApexStackFrameEvent e = null;

        List<ApexStackFrameEvent> events = getEvents();
        ApexStackFrameEvent currentEvent = events.get(currentEventIndex);
        int nextEventIndex = (currentEvent == null || currentEvent.isProcessed()) ? currentEventIndex + 1 : currentEventIndex;
        if (nextEventIndex < events.size()) {
            e = events.get(nextEventIndex);
        }

        return e;
    }

    /**
     * Advances at most one position: calling this while the current event is unprocessed returns
     * that same event again. There must be a current event, because isProcessed is called on it
     * directly.
     */
    public
    @Nullable
    ApexStackFrameEvent nextEvent() {
        ApexStackFrameEvent e = getCurrentEvent();
        if (e.isProcessed()) {
            ++currentEventIndex;
        }

        return getCurrentEvent();
    }

    /**
     * Scans from the next pending position to the end and keeps the events whose log event is in
     * the given set; null arguments are dropped. For example, with the cursor at index 2 and that
     * event processed, the scan starts at index 3.
     */
    public
    @NotNull
    List<ApexStackFrameEvent> peekPendingEventsOfType(@NotNull ApexLogEvent... logEvents) {
        List<ApexStackFrameEvent> events = new LinkedList<>();

        int nextEventIndex = getCurrentEvent().isProcessed() ? currentEventIndex + 1 : currentEventIndex;
        if (nextEventIndex < this.events.size()) {
            Set<ApexLogEvent> eventSet = new HashSet<>();
            ContainerUtil.addAllNotNull(eventSet, logEvents);

            List<ApexStackFrameEvent> pendingEvents = this.events.subList(nextEventIndex, this.events.size());
            for (ApexStackFrameEvent e : pendingEvents) {
                if (eventSet.contains(e.getLogEvent())) {
                    events.add(e);
                }
            }
        }

        return events;
    }

    /**
     * The earliest matching pending event, or null when none match.
     */
    public
    @Nullable
    ApexStackFrameEvent peekPendingEventOfType(@NotNull ApexLogEvent... logEvents) {
        List<ApexStackFrameEvent> events = peekPendingEventsOfType(logEvents);
        return ContainerUtil.getFirstItem(events);
    }

    public long getStartTime() {
        computeDuration();
        return startTime;
    }

    public long getEndTime() {
        computeDuration();
        return endTime;
    }

    /**
     * For example, events at 100 and 150 plus a child frame ending at 180 give 180 - 100 = 80.
     */
    public long getDuration() {
        computeDuration();
        return endTime - startTime;
    }

    /**
     * Runs only while both times are still -1. It takes the minimum and maximum over the event
     * timestamps, and extends the end to the end of any child frame an event started.
     */
    private void computeDuration() {
        if (startTime == -1 && endTime == -1) {
            for (ApexStackFrameEvent event : events) {
                ApexLogEntry logEntry = event.getLogEntry();
                String timestamp = (logEntry != null) ? logEntry.getTimestamp() : null;
                // An entry with no timestamp contributes -1 rather than being skipped.
                long time = (timestamp != null) ? ApexStackFrameEvent.timestampToTime(timestamp) : -1;
                if (startTime == -1 || startTime > time) {
                    startTime = time;
                }
                if (endTime == -1 || endTime < time) {
                    endTime = time;
                }

                // A stack frame started from this line may end after the line's own last event
                ApexStackFrame frame = event.getStackFrame();
                if (frame != null) {
                    long frameEndTime = frame.getEndTime();
                    if (endTime == -1 || endTime < frameEndTime) {
                        endTime = frameEndTime;
                    }
                }
            }

            // With no usable times the span collapses to 0..0; those zeros are stored, so the loop
            // does not run again.
            if (startTime == -1) {
                startTime = 0;
            }
            if (endTime == -1) {
                endTime = 0;
            }
        }
    }

    public long getBytesUsed() {
        return bytesUsed;
    }

    /**
     * Own bytes plus each child frame's total, computed once. For example, 200 own bytes with
     * child frames totalling 300 and 50 gives 550. Heap events added after the first call do not
     * change the cached value.
     */
    public long getTotalBytesUsed() {
        if (this.totalBytesUsed == -1) {
            this.totalBytesUsed = this.bytesUsed;
            for (ApexStackFrameEvent evt : this.events) {
                ApexStackFrame frame = evt.getStackFrame();
                if (frame != null) {
                    this.totalBytesUsed += frame.getTotalBytesUsed();
                }
            }
        }

        return this.totalBytesUsed;
    }

    /**
     * Heap events are recorded but, unlike statement events, not marked executable.
     */
    public void heapAllocated(@NotNull ApexLogEntry logEntry, long amount) {
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry);
        events.add(event);

        bytesUsed += amount;
    }

    public void heapDeallocated(@NotNull ApexLogEntry logEntry, long amount) {
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry);
        events.add(event);

        // bytesUsed can drop below zero if deallocations exceed allocations on this line.
        bytesUsed -= amount;
    }

    /**
     * The reported value is cumulative, so only the rise since the owning code unit frame's last
     * recorded value belongs to this line. The owner is the nearest code unit frame up the chain
     * whose recorded maximum equals max and whose recorded use is below used; failing that, this
     * frame's own code unit frame.
     */
    public void setLimitUsage(@NotNull String limitName, int used, int max) {
        ApexStackFrame frame = null;
        for (ApexStackFrame f = stackFrame; f != null; f = f.getParent()) {
            if (f.isCodeUnitStackFrame()) {
                Pair<Integer, Integer> usage = f.getRawLimitUsage(limitName);
                int usageUsed = (usage != null) ? usage.getFirst() : 0;
                int usageMax = (usage != null) ? usage.getSecond() : 0;
                if (usageMax == max && usageUsed < used) {
                    frame = f;
                    break;
                }
            }
        }

        if (frame == null) {
            frame = stackFrame.getCodeUnitStackFrame();
        }

        if (frame != null) {
            Pair<Integer, Integer> usage = frame.getRawLimitUsage(limitName);
            int usageUsed = (usage != null) ? usage.getFirst() : 0;
            // A frame with no record yet counts as 0 used with a matching maximum, so no warning
            // is logged.
            int usageMax = (usage != null) ? usage.getSecond() : max;

            if (usageMax != 0 && usageMax != max) {
                LOG.warn("Failed to find a code unit stack frame with a matching limit maximum for " + limitName + ": " + usageMax + " != " + max + ".");
            }

            int usedDiff = (used > usageUsed) ? used - usageUsed : used;

            if (usedDiff != 0) {
                limitUsages.put(limitName, Pair.create(usedDiff, max));
            }

            // The frame keeps the latest cumulative figure, so the next line's difference is taken
            // from it.
            if (used != usageUsed) {
                frame.setLimitUsage(limitName, used, max);
            }
        }
    }

    /**
     * Starts from this line's direct usage. With rollup, it adds the cached sum over child frames
     * reached through events. For example, a direct 2 of 100 with children at 3 of 100 and 4 of
     * 100 returns 9 of 100. Returns null when no maximum is known.
     */
    public
    @Nullable
    Pair<Integer, Integer> getLimitUsage(@NotNull String limitName, boolean rollup) {
        int used = 0, max = 0;

        Pair<Integer, Integer> usage = limitUsages.get(limitName);
        if (usage != null) {
            used = usage.getFirst();
            max = usage.getSecond();
        }

        if (rollup) {
            Pair<Integer, Integer> rollupUsage = rollupLimitUsages.get(limitName);
            if (rollupUsage == null) {
                int rollupUsed = 0;
                int rollupMax = 0;
                for (ApexStackFrameEvent event : events) {
                    ApexStackFrame frame = event.getStackFrame();
                    if (frame != null) {
                        Pair<Integer, Integer> childUsage = frame.getLimitUsage(limitName, rollup);
                        if (childUsage != null) {
                            Integer childRollupUsed = childUsage.getFirst();
                            Integer childRollupMax = childUsage.getSecond();
                            // Children with no maximum are ignored, and a child whose maximum
                            // differs from those already summed is logged and left out.
                            if (childRollupMax > 0) {
                                if (rollupMax != 0 && rollupMax != childRollupMax) {
                                    LOG.warn("Mismatched limit maximum for " + limitName + ": " + childRollupMax + " != " + rollupMax + ".");
                                } else {
                                    rollupUsed += childRollupUsed;
                                    rollupMax = childRollupMax;
                                }
                            }
                        }
                    }
                }
                rollupUsage = Pair.create(rollupUsed, rollupMax);
                rollupLimitUsages.put(limitName, rollupUsage);
            }

            int totalRollupUsed = rollupUsage.getFirst();
            int totalRollupMax = rollupUsage.getSecond();
            // A rollup sum of zero used leaves the direct figure unchanged.
            if (totalRollupMax != 0 && totalRollupUsed != 0) {
                if (max != 0 && max != totalRollupMax) {
                    LOG.warn("Mismatched limit maximum for " + limitName + ": " + totalRollupMax + " != " + max + ".");
                } else {
                    used += totalRollupUsed;
                    max = totalRollupMax;
                }
            }
        }

        return (max != 0) ? Pair.create(used, max) : null;
    }

    /**
     * True when this line has no direct entry for the limit, so any figure getLimitUsage reports
     * comes from child frames.
     */
    public boolean isLimitUsageRollup(@NotNull String limitName) {
        return !limitUsages.containsKey(limitName);
    }

    /**
     * The caller continues in the returned frame; its start time comes from the entry's timestamp,
     * and its end time is set later by codeUnitFinished on a line of that frame.
     */
    public
    @NotNull
    ApexStackFrame codeUnitStarted(@NotNull ApexLogEntry logEntry, @NotNull String codeUnitName, @Nullable String codeUnitType) {
        ApexStackFrame codeUnitFrame = new ApexStackFrame(stackFrame, ApexStackFrame.InvokableType.CODE_UNIT, codeUnitName);
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, codeUnitName, codeUnitType, codeUnitFrame);
        event.setExecutable(true);
        events.add(event);

        codeUnitFrame.setStartTime(ApexStackFrameEvent.timestampToTime(logEntry.getTimestamp()));

        return codeUnitFrame;
    }

    /**
     * Called on a line of the code unit frame itself. If that frame is not a code unit, nothing is
     * recorded and the same frame is returned, leaving the stack unchanged. Returns the parent,
     * which may be null at the root.
     */
    public
    @Nullable
    ApexStackFrame codeUnitFinished(@NotNull ApexLogEntry logEntry, String codeUnitName) {
        ApexStackFrame returnFrame = stackFrame;
        if (stackFrame.getInvokableType() == ApexStackFrame.InvokableType.CODE_UNIT) {
            final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, codeUnitName, null);
            event.setExecutable(true);
            events.add(event);
            stackFrame.setEndTime(ApexStackFrameEvent.timestampToTime(logEntry.getTimestamp()));

            returnFrame = stackFrame.getParent();
        }

        return returnFrame;
    }

    /**
     * Same steps as codeUnitStarted, for a constructor frame.
     */
    public
    @NotNull
    ApexStackFrame pushConstructor(@NotNull ApexLogEntry logEntry, @NotNull String constructorName, @Nullable String constructorType) {
        ApexStackFrame constructorFrame = new ApexStackFrame(stackFrame, ApexStackFrame.InvokableType.CONSTRUCTOR, constructorName);
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, constructorName, constructorType, constructorFrame);
        event.setExecutable(true);
        events.add(event);

        constructorFrame.setStartTime(ApexStackFrameEvent.timestampToTime(logEntry.getTimestamp()));

        return constructorFrame;
    }

    /**
     * Closes the current frame only if it is a constructor; otherwise records nothing and returns
     * it unchanged.
     */
    public
    @Nullable
    ApexStackFrame popConstructor(@NotNull ApexLogEntry logEntry, @NotNull String constructorName, @Nullable String constructorType) {
        ApexStackFrame returnFrame = stackFrame;
        if (stackFrame.getInvokableType() == ApexStackFrame.InvokableType.CONSTRUCTOR) {
            final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, constructorName, constructorType);
            event.setExecutable(true);
            events.add(event);
            stackFrame.setEndTime(ApexStackFrameEvent.timestampToTime(logEntry.getTimestamp()));

            returnFrame = stackFrame.getParent();
        }

        return returnFrame;
    }

    /**
     * Same steps as codeUnitStarted, for a method frame.
     */
    public
    @NotNull
    ApexStackFrame pushMethod(@NotNull ApexLogEntry logEntry, @NotNull String methodName, @Nullable String methodType) {
        ApexStackFrame methodFrame = new ApexStackFrame(stackFrame, ApexStackFrame.InvokableType.METHOD, methodName);
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, methodName, methodType, methodFrame);
        event.setExecutable(true);
        events.add(event);

        methodFrame.setStartTime(ApexStackFrameEvent.timestampToTime(logEntry.getTimestamp()));

        return methodFrame;
    }

    /**
     * Closes the current frame only if it is a method, setting its end time from the entry.
     */
    public
    @Nullable
    ApexStackFrame popMethod(@NotNull ApexLogEntry logEntry, @NotNull String methodName, @Nullable String methodType) {
        ApexStackFrame returnFrame = stackFrame;
        if (stackFrame.getInvokableType() == ApexStackFrame.InvokableType.METHOD) {
            final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, methodName, methodType);
            event.setExecutable(true);
            events.add(event);
            stackFrame.setEndTime(ApexStackFrameEvent.timestampToTime(logEntry.getTimestamp()));

            returnFrame = stackFrame.getParent();
        }

        return returnFrame;
    }

    /**
     * Same steps as pushMethod, but the frame's type is system method, so popMethod will not close
     * it.
     */
    public
    @NotNull
    ApexStackFrame pushSystemMethod(@NotNull ApexLogEntry logEntry, @NotNull String methodName, @Nullable String methodType) {
        ApexStackFrame methodFrame = new ApexStackFrame(stackFrame, ApexStackFrame.InvokableType.SYSTEM_METHOD, methodName);
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, methodName, methodType, methodFrame);
        event.setExecutable(true);
        events.add(event);

        methodFrame.setStartTime(ApexStackFrameEvent.timestampToTime(logEntry.getTimestamp()));

        return methodFrame;
    }

    /**
     * Closes the current frame only if it is a system method.
     */
    public
    @Nullable
    ApexStackFrame popSystemMethod(@NotNull ApexLogEntry logEntry, @NotNull String methodName, @Nullable String methodType) {
        ApexStackFrame returnFrame = stackFrame;
        if (stackFrame.getInvokableType() == ApexStackFrame.InvokableType.SYSTEM_METHOD) {
            final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, methodName, methodType);
            event.setExecutable(true);
            events.add(event);
            stackFrame.setEndTime(ApexStackFrameEvent.timestampToTime(logEntry.getTimestamp()));

            returnFrame = stackFrame.getParent();
        }

        return returnFrame;
    }

    /**
     * The endpoint serves as the frame's name.
     */
    public
    @NotNull
    ApexStackFrame pushCallout(@NotNull ApexLogEntry logEntry, @NotNull String endpoint) {
        ApexStackFrame calloutFrame = new ApexStackFrame(stackFrame, ApexStackFrame.InvokableType.CALLOUT, endpoint);
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, endpoint, null, calloutFrame);
        event.setExecutable(true);
        events.add(event);

        calloutFrame.setStartTime(ApexStackFrameEvent.timestampToTime(logEntry.getTimestamp()));

        return calloutFrame;
    }

    /**
     * With a null endpoint the closing event carries only the log entry.
     */
    public
    @Nullable
    ApexStackFrame popCallout(@NotNull ApexLogEntry logEntry, @Nullable String calloutEndpoint) {
        ApexStackFrame returnFrame = stackFrame;
        if (stackFrame.getInvokableType() == ApexStackFrame.InvokableType.CALLOUT) {
            final ApexStackFrameEvent event = (calloutEndpoint != null) ? new ApexStackFrameEvent(this, logEntry, calloutEndpoint, null) : new ApexStackFrameEvent(this, logEntry);
            event.setExecutable(true);
            events.add(event);
            stackFrame.setEndTime(ApexStackFrameEvent.timestampToTime(logEntry.getTimestamp()));

            returnFrame = stackFrame.getParent();
        }

        return returnFrame;
    }

    /**
     * Declarations, assignments, statements and overlay loads are marked executable, unlike the
     * events added by addLogEntry and the heap methods.
     */
    public void declareVariable(@NotNull ApexLogEntry logEntry, boolean isList, @NotNull String variableType, @NotNull String variableName) {
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, isList, variableType, variableName);
        event.setExecutable(true);
        events.add(event);
    }

    public void assignVariable(@NotNull ApexLogEntry logEntry, @NotNull String variableName, @Nullable String priorValue, @Nullable String newValue) {
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, variableName, priorValue, newValue);
        event.setExecutable(true);
        events.add(event);
    }

    public void executeStatement(@NotNull ApexLogEntry logEntry) {
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry);
        event.setExecutable(true);
        events.add(event);
    }

    public void loadOverlayResult(@NotNull ApexLogEntry logEntry, @NotNull String typeName, @NotNull String overlayResultId) {
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, typeName, overlayResultId);
        event.setExecutable(true);
        events.add(event);
    }

    /**
     * Keeps an entry on this line, for timing and lookup, without marking it executable.
     */
    public void addLogEntry(@NotNull ApexLogEntry logEntry) {
        final ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry);
        events.add(event);
    }

    /**
     * Names the line by its frame's type and method name plus the line number.
     */
    @Override
    public String toString() {
        String s = "ApexStackFrameLine{" +
                "typeName=" + stackFrame.getTypeName() +
                ", methodName=" + stackFrame.getMethodName() +
                ", lineNumber=" + lineNumber +
                "}";

        return s;
    }
}
