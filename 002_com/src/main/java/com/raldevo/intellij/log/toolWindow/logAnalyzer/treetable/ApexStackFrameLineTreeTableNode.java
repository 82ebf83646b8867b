/*
 * Builds the row for one stack frame line and fills it with rows for the events recorded on that
 * line. Each event row builds its own frame rows through ApexStackFrameEventTreeTableNode. This
 * gives a recursion of line, event, frame and line rows that is pruned wherever nothing survives.
 * The loop checks for cancellation after each event, so building a large log can be stopped
 * between events.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public class ApexStackFrameLineTreeTableNode extends LogTreeTableNode<ApexStackFrameLineNodeData, ApexStackFrameLine> {

    ApexStackFrameLineTreeTableNode(@NotNull Project project, @NotNull ApexStackFrameLine stackFrameLine, @NotNull ApexLogEvent[] logEvents) {
        this(project, stackFrameLine, logEvents, true);
    }

    /**
     * Wraps existing node data with an empty event array and builds no children, which gives a
     * leaf row.
     */
    protected ApexStackFrameLineTreeTableNode(@NotNull ApexStackFrameLineNodeData stackFrameLineNodeData) {
        this(stackFrameLineNodeData, new ApexLogEvent[0], false);
    }

    private ApexStackFrameLineTreeTableNode(@NotNull Project project, @NotNull ApexStackFrameLine stackFrameLine, @NotNull ApexLogEvent[] logEvents, boolean createChildren) {
        this(new ApexStackFrameLineNodeData(project, stackFrameLine), logEvents, createChildren);
    }

    private ApexStackFrameLineTreeTableNode(@NotNull ApexStackFrameLineNodeData stackFrameLineNodeData, @NotNull ApexLogEvent[] logEvents, boolean createChildren) {
        super(stackFrameLineNodeData);
        Project project = getProject();
        ApexStackFrameLine stackFrameLine = getDelegate();
        if (createChildren) {
            for (ApexStackFrameEvent stackFrameEvent : stackFrameLine.getEvents()) {
                // An event is considered only if it is in the given log events or it opened a
                // frame. An event outside that array can therefore still appear, but only through
                // a frame that yields children.
                if (ArrayUtil.contains(stackFrameEvent.getLogEvent(), logEvents) || stackFrameEvent.getStackFrame() != null) {
                    ApexStackFrameEventTreeTableNode node = new ApexStackFrameEventTreeTableNode(project, stackFrameEvent, logEvents);
                    // conditionally add if no stack frame or the stack frame returned a child
                    ApexStackFrame stackFrame = stackFrameEvent.getStackFrame();
                    if (stackFrame == null || node.getChildCount() > 0) {
                        add(node);
                    }
                }
                ProgressManager.checkCanceled();
            }
        }
    }
}
