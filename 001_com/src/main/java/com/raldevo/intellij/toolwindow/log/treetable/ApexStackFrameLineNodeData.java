/*
 * Presents one line within a stack frame as the frame's own label followed by the line number, in
 * regular style with the current-frame icon.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameLineNodeData extends LogTreeTableNodeData<ApexStackFrameLine> {

    public ApexStackFrameLineNodeData(@NotNull ApexStackFrameLine stackFrameLine) {
        super(stackFrameLine);
    }

    @Nullable
    @Override
    protected String getPresentableText() {
        ApexStackFrameLine stackFrameLine = getDelegate();
        // Falls back to "<unknown>" when the line has no frame or the frame's label comes back
        // null or empty.
        String stackFrameName = "<unknown>";
        ApexStackFrame stackFrame = stackFrameLine.getStackFrame();
        if (stackFrame != null) {
            // Reuses ApexStackFrameNodeData so the line label matches the frame node's text; for
            // example type Foo with method bar yields Foo.bar().
            ApexStackFrameNodeData stackFrameNodeData = new ApexStackFrameNodeData(stackFrame);
            String stackFrameText = stackFrameNodeData.getPresentableText();
            if (StringUtil.isNotEmpty(stackFrameText)) {
                stackFrameName = stackFrameText;
            }
        }

        int lineNumber = stackFrameLine.getLineNumber();
        if (lineNumber > 0) {
            stackFrameName += ":" + lineNumber;
        }
        return stackFrameName;
    }

    @Nullable
    @Override
    protected SimpleTextAttributes getSimpleTextAttributes() {
        return SimpleTextAttributes.REGULAR_ATTRIBUTES;
    }

    @Override
    protected Icon getIcon() {
        return AllIcons.Debugger.ShowCurrentFrame;
    }
}
