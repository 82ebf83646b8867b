/*
 * Supplies the label, style and icon for a tree node that shows one Apex stack frame event, naming
 * it the same way as the node for the event's stack frame line.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.ui.JBColor;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data for tree table nodes associated with Apex stack frame events.
 */
public class ApexStackFrameEventNodeData
        extends LogTreeTableNodeData<ApexStackFrameEvent> {

    /**
     * Creates and initializes an instance.
     *
     * @param project   The project.
     * @param stackFrameEvent The stack frame event.
     */
    public ApexStackFrameEventNodeData(@NotNull Project project, @NotNull ApexStackFrameEvent stackFrameEvent) {
        super(project, stackFrameEvent);
    }

    @NotNull
    @Override
    public String getNodeName() {
        // Builds a throwaway line node data only to reuse its naming, so an event and its line
        // show the same node name.
        ApexStackFrameLine stackFrameLine = this.getDelegate().getStackFrameLine();
        ApexStackFrameLineNodeData stackFrameLineNodeData = new ApexStackFrameLineNodeData(this.getProject(), stackFrameLine);
        return stackFrameLineNodeData.getNodeName();
    }

    @Nullable
    @Override
    protected String getPresentableText() {
        // The text is the name of the event's log event value.
        return this.getDelegate().getLogEvent().name();
    }

    @Nullable
    @Override
    protected SimpleTextAttributes getSimpleTextAttributes() {
        // Event rows are drawn in plain dark gray.
        return SimpleTextAttributes.REGULAR_ATTRIBUTES.derive(SimpleTextAttributes.STYLE_PLAIN,
                JBColor.DARK_GRAY, null, null);
    }

    @Override
    protected Icon getIcon() {
        // Events tied to a stack frame get the trace-into icon; those without one get the artifact
        // icon.
        return this.getDelegate().getStackFrame() != null ? AllIcons.Actions.TraceInto : AllIcons.Nodes.Artifact;
    }
}
