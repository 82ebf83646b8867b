/*
 * Exposes one shared tree-table column, labelled "Duration (Total)", that reports the total
 * duration of a stack frame, line or event. Frames and lines report their own total. An event with
 * a nested stack frame reports that frame's total, an executable event reports its own duration,
 * and any other event gets -1.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;

import org.jetbrains.annotations.NotNull;

/**
 * Column for displaying the total execution duration of the stack frame, line or event
 */
public class TotalDurationColumnInfo extends AbstractDurationColumnInfo {

    public static final TotalDurationColumnInfo INSTANCE = new TotalDurationColumnInfo();

    private TotalDurationColumnInfo() {
        super("Duration (Total)");
    }

    @Override
    public long getDuration(@NotNull ApexStackFrame stackFrame) {
        return stackFrame.getDuration();
    }

    @Override
    public long getDuration(@NotNull ApexStackFrameLine stackFrameLine) {
        return stackFrameLine.getDuration();
    }

    @Override
    public long getDuration(@NotNull ApexStackFrameEvent stackFrameEvent) {
        final ApexStackFrame eventFrame = stackFrameEvent.getStackFrame();
        if (eventFrame != null) {
            // Delegating to the frame overload keeps an event row that opens a frame showing the
            // same total as the frame itself.
            return getDuration(eventFrame);
        } else if (stackFrameEvent.isExecutable()) {
            return stackFrameEvent.getDuration();
        }
        // Reached only by events with no nested frame that are not executable.
        return -1;
    }

}
