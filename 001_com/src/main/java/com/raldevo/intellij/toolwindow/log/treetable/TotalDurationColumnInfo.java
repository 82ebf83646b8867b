/*
 * Supplies the total-duration column, where frames and lines report their stored durations, which
 * already include callees. An event that opened a child frame reports that frame's total through
 * the frame overload. Other executable events report their own duration, and the rest get -1.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;

import org.jetbrains.annotations.NotNull;

public class TotalDurationColumnInfo extends AbstractDurationColumnInfo {
    public static final TotalDurationColumnInfo INSTANCE = new TotalDurationColumnInfo();

    private TotalDurationColumnInfo() {
        super("Duration (Total)");
    }

    @Override
    protected long getDuration(@NotNull ApexStackFrame stackFrame) {
        // durations tracked on the frame are total
        return stackFrame.getDuration();
    }

    @Override
    protected long getDuration(@NotNull ApexStackFrameLine stackFrameLine) {
        // durations tracked on the line are total
        return stackFrameLine.getDuration();
    }

    @Override
    protected long getDuration(@NotNull ApexStackFrameEvent stackFrameEvent) {
        ApexStackFrame childStackFrame = stackFrameEvent.getStackFrame();
        // The child-frame check runs before isExecutable, so an event with a child frame shows
        // that frame's duration even if it is not executable. The self-duration column checks
        // isExecutable first and returns -1 in that case.
        if (childStackFrame != null) {
            // the magic here is to use the child frame duration
            return getDuration(childStackFrame);
        }
        else if (stackFrameEvent.isExecutable()) {
            return stackFrameEvent.getDuration();
        }
        else {
            return -1;
        }
    }

}
