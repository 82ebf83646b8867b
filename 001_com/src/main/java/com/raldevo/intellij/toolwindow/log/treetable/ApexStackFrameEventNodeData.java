/*
 * Supplies the tree-table presentation of a stack frame event. Its label is the name of the
 * wrapped log event, drawn in plain dark gray, and its icon shows whether the event leads into a
 * nested stack frame.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.intellij.icons.AllIcons;
import com.intellij.ui.JBColor;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameEventNodeData extends LogTreeTableNodeData<ApexStackFrameEvent> {

    public ApexStackFrameEventNodeData(@NotNull ApexStackFrameEvent stackFrameEvent) {
        super(stackFrameEvent);
    }

    @Nullable
    @Override
    protected String getPresentableText() {
        ApexStackFrameEvent stackFrameEvent = getDelegate();
        return stackFrameEvent.getLogEvent().name();
    }

    @Nullable
    @Override
    protected SimpleTextAttributes getSimpleTextAttributes() {
        SimpleTextAttributes baseAttrs = SimpleTextAttributes.REGULAR_ATTRIBUTES;
        return baseAttrs.derive(SimpleTextAttributes.STYLE_PLAIN, JBColor.DARK_GRAY, null, null);
    }

    @Override
    protected Icon getIcon() {
        ApexStackFrameEvent stackFrameEvent = getDelegate();
        ApexStackFrame stackFrame = stackFrameEvent.getStackFrame();
        // A non-null stack frame means the event opens a nested frame, so it gets the step-into
        // icon; an event without a frame falls through to the generic artifact icon.
        if (stackFrame != null) {
            return AllIcons.Actions.TraceInto;
        }

        return AllIcons.Nodes.Artifact;
    }
}
