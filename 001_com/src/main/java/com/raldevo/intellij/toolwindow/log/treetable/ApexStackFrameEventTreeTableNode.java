/*
 * Builds the tree node for one stack frame event: the node holds the event's display data and,
 * when the event carries a nested stack frame, a child subtree built from that frame with the same
 * logEvents filter.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.log.ApexLogEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

public class ApexStackFrameEventTreeTableNode extends DefaultMutableTreeNode {

    public ApexStackFrameEventTreeTableNode(
            @NotNull ApexStackFrameEvent stackFrameEvent,
            @NotNull ApexLogEvent[] logEvents
    ) {
        super(new ApexStackFrameEventNodeData(stackFrameEvent));

        ApexStackFrame stackFrame = stackFrameEvent.getStackFrame();
        if (stackFrame != null) {
            ApexStackFrameTreeTableNode stackFrameNode = new ApexStackFrameTreeTableNode(stackFrame, logEvents);
            // A frame subtree that kept no children is dropped, so events never show an empty
            // expandable branch.
            if (stackFrameNode.getChildCount() > 0) {
                add(stackFrameNode);
            }
        }
    }
}
