/*
 * Leaf tree node wrapping one cumulative profiling resource entry in its display data; it adds no
 * children itself.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexCumulativeProfilingResourceInfo;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

public class ApexStackFrameProfilingResourceInfoTreeTableNode extends DefaultMutableTreeNode {

    public ApexStackFrameProfilingResourceInfoTreeTableNode(
            @NotNull ApexCumulativeProfilingResourceInfo profilingResourceInfo
    ) {
        super(new ApexStackFrameProfilingResourceInfoNodeData(profilingResourceInfo));
    }
}
