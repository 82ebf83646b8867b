/*
 * Tree-table row for one merged profiling entry: the constructor only wraps the entry in its node
 * data, which supplies the label, style and icon, and adds no children itself.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class ApexStackFrameProfilingResourceInfoTreeTableNode extends LogTreeTableNode<ApexStackFrameProfilingResourceInfoNodeData, CompositeApexCumulativeProfilingResourceInfo> {
    ApexStackFrameProfilingResourceInfoTreeTableNode(@NotNull Project project, @NotNull CompositeApexCumulativeProfilingResourceInfo profilingResourceInfo) {
        super(new ApexStackFrameProfilingResourceInfoNodeData(project, profilingResourceInfo));
    }
}
