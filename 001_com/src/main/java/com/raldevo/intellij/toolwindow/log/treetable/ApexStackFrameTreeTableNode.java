/*
 * Builds the tree node for one Apex stack frame, whose children come in a fixed order: one node
 * for each frame line, then an optional cumulative limit usage group, then an optional cumulative
 * profiling group. Each child node builds its own subtree from the frame and the shared log
 * events. A child is attached only if it ended up with children of its own, so lines or groups
 * with nothing to show never appear as empty rows. Cancellation is checked between the steps so a
 * long build can be abandoned.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexCumulativeProfilingResourceInfo;
import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;
import com.raldevo.log.ApexLogEvent;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

public class ApexStackFrameTreeTableNode extends DefaultMutableTreeNode {

    ApexStackFrameTreeTableNode(@NotNull ApexStackFrame stackFrame, @NotNull ApexLogEvent[] logEvents) {

        super(new ApexStackFrameNodeData(stackFrame));

        for (ApexStackFrameLine stackFrameLine : stackFrame.getLines()) {

            ApexStackFrameLineTreeTableNode stackFrameLineTreeTableNode = new ApexStackFrameLineTreeTableNode(stackFrameLine, logEvents);

            // A line node with no children produced no rows from the log events, so it is dropped
            // rather than shown as an empty entry.
            if (stackFrameLineTreeTableNode.getChildCount() > 0) {
                add(stackFrameLineTreeTableNode);
            }

            ProgressManager.checkCanceled();
        }

        // cumulative limit usage
        if (stackFrame.getInvokableType() == ApexStackFrame.InvokableType.CODE_UNIT && !ContainerUtil.isEmpty(stackFrame.getLimitUsagesByNamespace())) {
            // Only code-unit frames with a non-empty per-namespace limit usage map reach this
            // point; other invokable types never get a limit usage group, even if they carry
            // usages.
            ApexStackFrameCumulativeLimitUsageTreeTableNode stackFrameCumulativeLimitUsageTreeTableNode =
                    new ApexStackFrameCumulativeLimitUsageTreeTableNode(stackFrame);
            if (stackFrameCumulativeLimitUsageTreeTableNode.getChildCount() > 0) {
                add(stackFrameCumulativeLimitUsageTreeTableNode);
            }
        }
        ProgressManager.checkCanceled();

        // cumulative profiling
        MultiMap<String, ApexCumulativeProfilingResourceInfo> cumulativeProfilingInfoByType = stackFrame.getProfilingResourceInfosByType();
        // An empty profiling map skips building the group entirely, which avoids constructing a
        // node only to discard it.
        if (!cumulativeProfilingInfoByType.isEmpty()) {

            ApexStackFrameCumulativeProfilingTreeTableNode stackFrameCumulativeProfilingTreeTableNode = new ApexStackFrameCumulativeProfilingTreeTableNode(stackFrame);
            // The group can still come out empty after construction, so its child count is checked
            // again before attaching.
            if (stackFrameCumulativeProfilingTreeTableNode.getChildCount() > 0) {
                add(stackFrameCumulativeProfilingTreeTableNode);
            }

        }
        ProgressManager.checkCanceled();
    }
}
