/*
 * Computes the self-duration column, where each frame and line shows its time minus the time spent
 * in child stack frames it called. The frame and line overloads work together: for each line, the
 * frame subtracts the part of that line's time that belongs to children, and the line overload
 * works that part out. Root frames, and lines of root frames, keep their full duration.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;

import org.jetbrains.annotations.NotNull;

public class SelfDurationColumnInfo extends AbstractDurationColumnInfo {
    public static final SelfDurationColumnInfo INSTANCE = new SelfDurationColumnInfo();

    private SelfDurationColumnInfo() {
        super("Duration (Self)");
    }

    @Override
    protected long getDuration(@NotNull ApexStackFrame stackFrame) {
        long duration = stackFrame.getDuration();

        // The magic here is to subtract child durations from the parent (self duration)
        // However, root stack frames keep their full duration
        if (!ApexStackFrame.isRootStackFrame(stackFrame)) {
            for (ApexStackFrameLine line : stackFrame.getLines()) {
                // line.getDuration() - getDuration(line) is the child time inside that line. For
                // example, a line of 50 whose callee frame took 30 has a self time of 20, so 50 -
                // 20 = 30 is subtracted from the frame.
                duration -= (line.getDuration() - getDuration(line));
            }
        }

        return duration;
    }

    @Override
    protected long getDuration(@NotNull ApexStackFrameLine stackFrameLine) {
        long duration = stackFrameLine.getDuration();

        if (!ApexStackFrame.isRootStackFrame(stackFrameLine.getStackFrame())) {
            for (ApexStackFrameEvent event : stackFrameLine.getEvents()) {
                ApexStackFrame childStackFrame = event.getStackFrame();
                if (childStackFrame != null) {
                    // Subtracts each called frame's full stored duration, not its self time, so
                    // all time spent below this line is removed.
                    duration -= childStackFrame.getDuration();
                }
            }
        }

        return duration;
    }

    @Override
    protected long getDuration(@NotNull ApexStackFrameEvent stackFrameEvent) {
        // Non-executable events get -1. An event that opened a child frame reports that frame's
        // full stored duration, not a self value.
        if (!stackFrameEvent.isExecutable()) {
            return -1;
        }
        else if (stackFrameEvent.getStackFrame() != null) {
            return stackFrameEvent.getStackFrame().getDuration();
        }
        else {
            return stackFrameEvent.getDuration();
        }
    }

}
