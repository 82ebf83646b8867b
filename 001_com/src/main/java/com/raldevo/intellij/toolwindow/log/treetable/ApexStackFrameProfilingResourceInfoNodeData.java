/*
 * Presents one cumulative profiling resource entry as its resource name with an optional line
 * number, in regular style with the artifact icon.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexCumulativeProfilingResourceInfo;
import com.intellij.icons.AllIcons;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameProfilingResourceInfoNodeData extends LogTreeTableNodeData<ApexCumulativeProfilingResourceInfo> {

    public ApexStackFrameProfilingResourceInfoNodeData(@NotNull ApexCumulativeProfilingResourceInfo profilingResourceInfo) {
        super(profilingResourceInfo);
    }

    @Nullable
    @Override
    protected String getPresentableText() {
        ApexCumulativeProfilingResourceInfo profilingResourceInfo = getDelegate();
        String resourceName = profilingResourceInfo.getResourceName();
        int line = profilingResourceInfo.getLine();

        return resourceName + (line > 0 ? (":" + line) : "");
    }

    @Nullable
    @Override
    protected SimpleTextAttributes getSimpleTextAttributes() {
        return SimpleTextAttributes.REGULAR_ATTRIBUTES;
    }

    @Override
    protected Icon getIcon() {
        return AllIcons.Nodes.Artifact;
    }
}
