/*
 * Computes the self-duration column: time in a frame, line or event minus the time of the stack
 * frames it calls. Values inside the root frame keep their full duration.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;

import org.jetbrains.annotations.NotNull;

public class SelfDurationColumnInfo extends AbstractDurationColumnInfo {
    public static final SelfDurationColumnInfo INSTANCE = new SelfDurationColumnInfo();

    private SelfDurationColumnInfo() {
        super("Duration (Self)");
    }

    @Override
    public long getDuration(@NotNull final ApexStackFrame stackFrame) {
        long duration = stackFrame.getDuration();
        if (!ApexStackFrame.isRootStackFrame(stackFrame)) {
            for (ApexStackFrameLine line : stackFrame.getLines()) {
                // Swaps each line's total duration for its self duration. A frame of 100 with one
                // line of 60, whose event calls a frame of 40, gives a line self of 20 and a frame
                // of 100 - 60 + 20 = 60.
                duration = duration - line.getDuration() + getDuration(line);
            }
        }

        return duration;
    }

    @Override
    public long getDuration(@NotNull final ApexStackFrameLine stackFrameLine) {
        long duration = stackFrameLine.getDuration();
        if (!ApexStackFrame.isRootStackFrame(stackFrameLine.getStackFrame())) {
            for (ApexStackFrameEvent event : stackFrameLine.getEvents()) {
                ApexStackFrame frame = event.getStackFrame();
                if (frame != null) {
                    duration -= frame.getDuration();
                }
            }
        }

        return duration;
    }

    @Override
    public long getDuration(@NotNull final ApexStackFrameEvent stackFrameEvent) {
        if (!stackFrameEvent.isExecutable()) {
            // A non-executable event yields -1 instead of a duration.
            return -1;
        }
        if (stackFrameEvent.getStackFrame() != null) {
            // An event that opens a frame reports that frame's whole duration.
            return stackFrameEvent.getStackFrame().getDuration();
        } else {
            return stackFrameEvent.getDuration();
        }
    }

}
