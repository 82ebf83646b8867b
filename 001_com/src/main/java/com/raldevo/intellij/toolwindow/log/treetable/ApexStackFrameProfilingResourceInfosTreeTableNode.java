/*
 * Builds a tree node that groups cumulative profiling resource infos under one resource type, with
 * one child node per info, added in the collection's iteration order.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexCumulativeProfilingResourceInfo;
import com.intellij.openapi.progress.ProgressManager;

import java.util.Collection;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

public class ApexStackFrameProfilingResourceInfosTreeTableNode extends DefaultMutableTreeNode {

    public ApexStackFrameProfilingResourceInfosTreeTableNode(@NotNull String resourceType,
                                                             @NotNull Collection<ApexCumulativeProfilingResourceInfo> profilingResourceInfos) {

        super(new ApexStackFrameProfilingResourceInfosNodeData(resourceType));

        for (ApexCumulativeProfilingResourceInfo profilingResourceInfo : profilingResourceInfos) {
            add(new ApexStackFrameProfilingResourceInfoTreeTableNode(profilingResourceInfo));
            // Cancellation is checked after each child, so a large collection can be abandoned by
            // the running progress indicator; a cancel throws out of the constructor and leaves
            // the node partly built.
            ProgressManager.checkCanceled();
        }
    }
}
