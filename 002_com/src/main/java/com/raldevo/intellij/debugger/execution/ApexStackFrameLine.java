/*
 * Records the ordered log events that occur on one source line of an Apex stack frame and lets a
 * stepper walk through them with a cursor. The record methods append an event and, for calls,
 * either create a child frame or close the current one. Push methods return a new child frame
 * whose parent is this line's frame. Pop and finish methods return the parent only when the
 * frame's invokable type matches, and otherwise return the same frame. The cursor moves only
 * through nextEvent, and only once the current event has been marked processed; the peek methods
 * read ahead without moving it.
 */
package com.raldevo.intellij.debugger.execution;

import com.raldevo.client.ParsedApexLog;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameLine {

	private final ApexStackFrame stackFrame;
	private final int lineNumber;
	/**
	 * Only set and read through its accessors; nothing in this class changes behaviour based on
	 * it.
	 */
	private boolean endOfFrame;
	private final List<ApexStackFrameEvent> events;
	/**
	 * Index into events of the event being stepped, starting at 0. It can reach events.size(),
	 * which means the line has no current event.
	 */
	private int currentEventIndex;

	public ApexStackFrameLine(@NotNull ApexStackFrame stackFrame, int lineNumber) {
		this.endOfFrame = false;
		this.events = new LinkedList<>();
		this.currentEventIndex = 0;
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

	@NotNull
	public List<ApexStackFrameEvent> getEvents() {
		return events;
	}

	@Nullable
	public ApexStackFrameEvent getCurrentEvent() {
		ApexStackFrameEvent currentEvent = null;
		List<ApexStackFrameEvent> events = getEvents();
		// With 3 events and the cursor at 3, this returns null.
		if (currentEventIndex < events.size()) {
			currentEvent = events.get(currentEventIndex);
		}
		return currentEvent;
	}

	@Nullable
	public ApexStackFrameEvent peekNextEvent() {
		ApexStackFrameEvent nextEvent = null;
		List<ApexStackFrameEvent> events = getEvents();
		ApexStackFrameEvent currentEvent = getCurrentEvent();
		// An unprocessed current event is itself the next one
		int nextEventIndex = currentEvent != null && !currentEvent.isProcessed() ? currentEventIndex : currentEventIndex + 1;
		// Example: cursor 1 with event 1 processed gives index 2; on a two-event line that is past
		// the end, so the result is null.
		if (nextEventIndex < events.size()) {
			nextEvent = events.get(nextEventIndex);
		}
		return nextEvent;
	}

	@Nullable
	public ApexStackFrameEvent nextEvent() {
		// Expects a current event to exist. It advances at most one step, and only when the
		// current event is processed; an unprocessed event is returned again, unchanged.
		ApexStackFrameEvent nextEvent = getCurrentEvent();
		if (nextEvent.isProcessed()) {
			currentEventIndex++;
		}
		nextEvent = getCurrentEvent();
		return nextEvent;
	}

	@NotNull
	public List<ApexStackFrameEvent> peekPendingEventsOfType(@NotNull ParsedApexLog.ApexLogEvent... logEvents) {
		List<ApexStackFrameEvent> pendingEventsOfType = new LinkedList<>();
		ApexStackFrameEvent currentEvent = getCurrentEvent();
		// Uses the same next-index rule as peekNextEvent but dereferences the current event
		// directly, so the cursor must point at an existing event.
		int nextEventIndex = currentEvent.isProcessed() ? currentEventIndex + 1 : currentEventIndex;
		if (nextEventIndex < events.size()) {
			final Set<ParsedApexLog.ApexLogEvent> logEventSet = new HashSet<>();
			// Null entries in the varargs are skipped, and duplicates collapse in the set.
			ContainerUtil.addAllNotNull(logEventSet, logEvents);
			// A view over the remaining events, which is only read here. Example: events [A, B,
			// C], cursor 0, A processed: B and C are scanned.
			final List<ApexStackFrameEvent> pendingEvents = events.subList(nextEventIndex, events.size());
			pendingEvents.forEach(pendingEvent -> {
				if (logEventSet.contains(pendingEvent.getLogEvent())) {
					pendingEventsOfType.add(pendingEvent);
				}
			});
		}
		return pendingEventsOfType;
	}

	@Nullable
	public ApexStackFrameEvent peekPendingEventOfType(@NotNull ParsedApexLog.ApexLogEvent... logEvents) {
		final List<ApexStackFrameEvent> pendingEventsOfType = peekPendingEventsOfType(logEvents);
		// Returns the earliest pending event of any given type, or null when none match.
		return ContainerUtil.getFirstItem(pendingEventsOfType);
	}

	@NotNull
	public ApexStackFrame codeUnitStarted(@NotNull ParsedApexLog.ApexLogEntry logEntry, @NotNull String codeUnitName, @Nullable String address) {
		// The new frame is a child of this line's frame, and the start event keeps a reference to
		// it.
		ApexStackFrame codeUnitStackFrame = new ApexStackFrame(this.stackFrame, ApexStackFrame.InvokableType.CODE_UNIT, codeUnitName);
		ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, codeUnitName, address, codeUnitStackFrame);
		event.setExecutable(true);
		events.add(event);
		return codeUnitStackFrame;
	}

	@Nullable
	public ApexStackFrame codeUnitFinished(@NotNull ParsedApexLog.ApexLogEntry logEntry, String codeUnitName) {
		// A finish only closes a CODE_UNIT frame. For any other frame no event is recorded and the
		// same frame is returned. The name passed in is not compared with the frame's.
		ApexStackFrame.InvokableType invokableType = this.stackFrame.getInvokableType();
		if (invokableType == ApexStackFrame.InvokableType.CODE_UNIT) {
			ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, codeUnitName, null);
			event.setExecutable(true);
			events.add(event);
			return this.stackFrame.getParent();
		}
		// Returned unchanged when the frame types do not match.
		return stackFrame;
	}

	@NotNull
	public ApexStackFrame pushConstructor(@NotNull ParsedApexLog.ApexLogEntry logEntry, @NotNull String constructorName, @Nullable String address) {
		ApexStackFrame constructorStackFrame = new ApexStackFrame(this.stackFrame, ApexStackFrame.InvokableType.CONSTRUCTOR, constructorName);
		ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, constructorName, address, constructorStackFrame);
		event.setExecutable(true);
		events.add(event);
		return constructorStackFrame;
	}

	@Nullable
	public ApexStackFrame popConstructor(@NotNull ParsedApexLog.ApexLogEntry logEntry, @NotNull String constructorName, @Nullable String address) {
		ApexStackFrame.InvokableType invokableType = this.stackFrame.getInvokableType();
		// Mirrors codeUnitFinished: it records the event and returns the parent only when the
		// current frame is a constructor.
		if (invokableType == ApexStackFrame.InvokableType.CONSTRUCTOR) {
			ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, constructorName, address);
			event.setExecutable(true);
			events.add(event);
			return stackFrame.getParent();
		}
		return stackFrame;
	}

	@NotNull
	public ApexStackFrame pushMethod(@NotNull ParsedApexLog.ApexLogEntry logEntry, @NotNull String methodName, @Nullable String address) {
		ApexStackFrame methodStackFrame = new ApexStackFrame(this.stackFrame, ApexStackFrame.InvokableType.METHOD, methodName);
		ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, methodName, address, methodStackFrame);
		event.setExecutable(true);
		events.add(event);
		return methodStackFrame;
	}

	@Nullable
	public ApexStackFrame popMethod(@NotNull ParsedApexLog.ApexLogEntry logEntry, @NotNull String methodName, @Nullable String address) {
		ApexStackFrame.InvokableType invokableType = this.stackFrame.getInvokableType();
		// Only a METHOD frame is closed here, so a SYSTEM_METHOD frame is left open even with a
		// matching name.
		if (invokableType == ApexStackFrame.InvokableType.METHOD) {
			ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, methodName, address);
			event.setExecutable(true);
			events.add(event);
			return stackFrame.getParent();
		}
		return stackFrame;
	}

	@NotNull
	public ApexStackFrame pushSystemMethod(@NotNull ParsedApexLog.ApexLogEntry logEntry, @NotNull String methodName, @Nullable String address) {
		// Built exactly like pushMethod, but tagged SYSTEM_METHOD, so only popSystemMethod can
		// close it.
		ApexStackFrame methodStackFrame = new ApexStackFrame(this.stackFrame, ApexStackFrame.InvokableType.SYSTEM_METHOD, methodName);
		ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, methodName, address, methodStackFrame);
		event.setExecutable(true);
		events.add(event);
		return methodStackFrame;
	}

	@Nullable
	public ApexStackFrame popSystemMethod(@NotNull ParsedApexLog.ApexLogEntry logEntry, @NotNull String methodName, @Nullable String address) {
		ApexStackFrame.InvokableType invokableType = this.stackFrame.getInvokableType();
		// Same type check as popMethod, but for SYSTEM_METHOD frames.
		if (invokableType == ApexStackFrame.InvokableType.SYSTEM_METHOD) {
			ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, methodName, address);
			event.setExecutable(true);
			events.add(event);
			return stackFrame.getParent();
		}
		return stackFrame;
	}

	public void declareVariable(@NotNull ParsedApexLog.ApexLogEntry logEntry, boolean isStatic, @NotNull String variableType, @NotNull String variableName) {
		// Like the other record methods, this adds to the current line without changing the frame.
		ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, isStatic, variableType, variableName);
		event.setExecutable(true);
		events.add(event);
	}

	public void assignVariable(@NotNull ParsedApexLog.ApexLogEntry logEntry, @NotNull String variableName, @Nullable String variableValue, @Nullable String address) {
		// The event kind is chosen by which ApexStackFrameEvent constructor the arguments select.
		ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, variableName, variableValue, address);
		event.setExecutable(true);
		events.add(event);
	}

	public void executeStatement(@NotNull ParsedApexLog.ApexLogEntry logEntry) {
		ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry);
		event.setExecutable(true);
		events.add(event);
	}

	public void loadOverlayResult(@NotNull ParsedApexLog.ApexLogEntry logEntry, @NotNull String typeName, @NotNull String overlayResultId) {
		ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry, typeName, overlayResultId);
		event.setExecutable(true);
		events.add(event);
	}

	public void addLogEntry(@NotNull ParsedApexLog.ApexLogEntry logEntry) {
		// The only record method that leaves the event non-executable, so the entry is kept
		// without being marked executable.
		ApexStackFrameEvent event = new ApexStackFrameEvent(this, logEntry);
		events.add(event);
	}

	@Override
	public String toString() {
		// Lists each event on its own line, indented by two spaces.
		return "ApexStackFrameLine{" +
		       "typeName=" + this.stackFrame.getTypeName() +
		       ", methodName=" + this.stackFrame.getMethodName() +
		       ", lineNumber=" + lineNumber +
		       ", events=[\n  " + StringUtil.join(events, ",\n  ") + "\n" +
		       ']' +
		       '}';
	}
}
