/*
 * Builds the tree node for a stack frame line, with one child per event on that line that passes
 * the logEvents filter or leads into a nested frame.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;
import com.raldevo.log.ApexLogEvent;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.util.ArrayUtil;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

public class ApexStackFrameLineTreeTableNode extends DefaultMutableTreeNode {

    public ApexStackFrameLineTreeTableNode(
            @NotNull ApexStackFrameLine stackFrameLine,
            @NotNull ApexLogEvent[] logEvents
    ) {
        super(new ApexStackFrameLineNodeData(stackFrameLine));

        for (ApexStackFrameEvent stackFrameEvent : stackFrameLine.getEvents()) {
            // An event is kept if its log event is in logEvents or it has a nested frame. A
            // nested-frame event is then added only when its subtree kept something, while a
            // frame-less event that matched is always added.
            if (ArrayUtil.contains(stackFrameEvent.getLogEvent(), logEvents) || stackFrameEvent.getStackFrame() != null) {
                ApexStackFrameEventTreeTableNode stackFrameEventNode = new ApexStackFrameEventTreeTableNode(stackFrameEvent, logEvents);
                if (stackFrameEvent.getStackFrame() == null || stackFrameEventNode.getChildCount() > 0) {
                    add(stackFrameEventNode);
                }
            }

            // Checked once per event so a long tree build can be cancelled.
            ProgressManager.checkCanceled();
        }
    }
}
