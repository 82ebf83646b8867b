/*
 * Builds the tree-table row for one Apex stack frame and, when asked, its children. These are a
 * node for each frame line, a cumulative limit-usage node for code units that have per-namespace
 * limit usages, and a cumulative profiling node when the frame has profiling data. Child nodes
 * that end up empty are not added. The package-private constructor always builds children, while
 * the protected one takes ready-made node data and never does.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class ApexStackFrameTreeTableNode extends LogTreeTableNode<ApexStackFrameNodeData, ApexStackFrame> {
    ApexStackFrameTreeTableNode(@NotNull Project project, @NotNull ApexStackFrame stackFrame, @NotNull ApexLogEvent[] logEvents) {
        this(project, stackFrame, logEvents, true);
    }

    protected ApexStackFrameTreeTableNode(@NotNull ApexStackFrameNodeData stackFrameNodeData) {
        // With addChildren false the event array is never read, so an empty one satisfies the
        // non-null parameter.
        this(stackFrameNodeData, new ApexLogEvent[0], false);
    }

    private ApexStackFrameTreeTableNode(@NotNull Project project, @NotNull ApexStackFrame stackFrame, @NotNull ApexLogEvent[] logEvents, boolean addChildren) {
        this(new ApexStackFrameNodeData(project, stackFrame), logEvents, addChildren);
    }

    private ApexStackFrameTreeTableNode(@NotNull ApexStackFrameNodeData stackFrameNodeData, @NotNull ApexLogEvent[] logEvents, boolean addChildren) {
        super(stackFrameNodeData);

        // Both values are read back from the node data just passed to super, so every constructor
        // path shares this body.
        Project project = getProject();
        ApexStackFrame delegate = getDelegate();

        if (addChildren) {
            for (ApexStackFrameLine line : delegate.getLines()) {
                ApexStackFrameLineTreeTableNode lineNode = new ApexStackFrameLineTreeTableNode(project, line, logEvents);
                // Lines whose node received no children are left out, so only lines with something
                // beneath them appear.
                if (lineNode.getChildCount() > 0) {
                    add(lineNode);
                }

                ProgressManager.checkCanceled();
            }

            // Limit usages appear only for code-unit frames, and only when their per-namespace map
            // is non-empty.
            if (delegate.getInvokableType() == ApexStackFrame.InvokableType.CODE_UNIT && !ContainerUtil.isEmpty(delegate.getLimitUsagesByNamespace())) {
                ApexStackFrameCumulativeLimitUsageTreeTableNode limitUsagesNode = new ApexStackFrameCumulativeLimitUsageTreeTableNode(project, delegate);
                if (limitUsagesNode.getChildCount() > 0) {
                    add(limitUsagesNode);
                }
            }

            // Cancellation is checked between the child builds so a large frame can be abandoned
            // midway.
            ProgressManager.checkCanceled();

            if (!delegate.getProfilingResourceInfosByType().isEmpty()) {
                ApexStackFrameCumulativeProfilingTreeTableNode profilingInfosNode = new ApexStackFrameCumulativeProfilingTreeTableNode(project, delegate);
                if (profilingInfosNode.getChildCount() > 0) {
                    add(profilingInfosNode);
                }
            }

            ProgressManager.checkCanceled();
        }
    }
}
