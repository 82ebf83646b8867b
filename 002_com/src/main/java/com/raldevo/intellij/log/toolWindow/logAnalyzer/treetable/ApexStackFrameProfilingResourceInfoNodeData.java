/*
 * Supplies the label, text, style and icon for a tree-table row showing one merged profiling
 * entry. The label comes from the entry's resource name. Class and trigger names lose their prefix
 * and gain a line suffix, and other names fall back to the base class's default.
 * getPresentableText instead keeps the full resource name with its line.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameProfilingResourceInfoNodeData extends LogTreeTableNodeData<CompositeApexCumulativeProfilingResourceInfo> {
    public ApexStackFrameProfilingResourceInfoNodeData(@NotNull Project project, @NotNull CompositeApexCumulativeProfilingResourceInfo profilingResourceInfo) {
        super(project, profilingResourceInfo);
    }

    @Override
    @NotNull
    public String getNodeName() {
        CompositeApexCumulativeProfilingResourceInfo delegate = getDelegate();
        String resourceName = delegate.getResourceName();

        if (resourceName.startsWith("Class.")) {
            String name = StringUtil.substringAfter(resourceName, "Class.");

            String displayName;
            // A constructor is shown as the class name followed by parentheses, without the
            // literal <init> marker.
            if (name.contains(".<init>")) {
                displayName = name.replace(".<init>", "()");
            } else {
                displayName = name + "()";
            }

            int line = delegate.getLine();
            if (line > 0) {
                displayName += ":" + line;
            }

            String result = displayName;

            return result;
        } else if (resourceName.startsWith("Trigger.")) {
            String name = StringUtil.substringAfter(resourceName, "Trigger.");

            int line = delegate.getLine();
            if (line > 0) {
                name += ":" + line;
            }

            String result = name;

            return result;
        }

        // Any other resource name uses the label the base class produces.
        String nodeName = super.getNodeName();

        return nodeName;
    }

    @Override
    @Nullable
    protected String getPresentableText() {
        CompositeApexCumulativeProfilingResourceInfo delegate = getDelegate();
        String resourceName = delegate.getResourceName();
        // Unlike the node name, this keeps the resource name unchanged, prefix included, and
        // appends the line only when it is positive.
        int line = delegate.getLine();
        return resourceName + (line > 0 ? ":" + line : "");
    }

    @Override
    @Nullable
    protected SimpleTextAttributes getSimpleTextAttributes() {
        return SimpleTextAttributes.REGULAR_ATTRIBUTES;
    }

    @Override
    protected Icon getIcon() {
        return AllIcons.Nodes.Artifact;
    }
}
