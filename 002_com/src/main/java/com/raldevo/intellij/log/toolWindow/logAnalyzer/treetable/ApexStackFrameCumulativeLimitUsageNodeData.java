package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data for tree table nodes associated with Apex stack frame cumulative limit usage.
 */
public class ApexStackFrameCumulativeLimitUsageNodeData
        extends LogTreeTableNodeData<ApexStackFrame> {

    /**
     * Creates and initializes an instance.
     *
     * @param project   The project.
     * @param stackFrame The stack frame.
     */
    public ApexStackFrameCumulativeLimitUsageNodeData(@NotNull Project project, @NotNull ApexStackFrame stackFrame) {
        super(project, stackFrame);
    }

    @Nullable
    @Override
    protected String getPresentableText() {
        // Fixed label: every instance shows this same text, whichever stack frame it wraps.
        return "Cumulative Limit Usage";
    }

    @Nullable
    @Override
    protected SimpleTextAttributes getSimpleTextAttributes() {
        // Bold text with a folder icon marks this as a grouping row, not an event row.
        return SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES;
    }

    @Override
    protected Icon getIcon() {
        return AllIcons.Nodes.Folder;
    }
}
