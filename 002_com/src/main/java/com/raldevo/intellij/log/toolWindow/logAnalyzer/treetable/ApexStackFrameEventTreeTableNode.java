/*
 * Builds the tree-table row for one stack frame event and nests under it a row for the stack frame
 * that the event entered. That child frame row is built with the same array of log events. It is
 * kept only when it produced children of its own, so a frame with nothing to show leaves no
 * branch.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class ApexStackFrameEventTreeTableNode extends LogTreeTableNode<ApexStackFrameEventNodeData, ApexStackFrameEvent> {

    ApexStackFrameEventTreeTableNode(@NotNull Project project, @NotNull ApexStackFrameEvent stackFrameEvent, @NotNull ApexLogEvent[] logEvents) {
        this(project, stackFrameEvent, logEvents, true);
    }

    private ApexStackFrameEventTreeTableNode(@NotNull Project project, @NotNull ApexStackFrameEvent stackFrameEvent, @NotNull ApexLogEvent[] logEvents, boolean createChildren) {
        super(new ApexStackFrameEventNodeData(project, stackFrameEvent));
        if (createChildren) {
            // An event that entered no frame gets no child and stays a leaf row.
            ApexStackFrame stackFrame = stackFrameEvent.getStackFrame();
            if (stackFrame != null) {
                ApexStackFrameTreeTableNode node = new ApexStackFrameTreeTableNode(project, stackFrame, logEvents);
                if (node.getChildCount() > 0) {
                    add(node);
                }
            }
        }
    }
}
