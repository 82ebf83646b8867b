/*
 * Supplies the label, style and icon for one stack frame line row. The label reuses the text of
 * the line's owning frame, built by ApexStackFrameNodeData, and adds the line number. getNodeName
 * rewrites the constructor marker that the frame text can carry.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameLineNodeData extends LogTreeTableNodeData<ApexStackFrameLine> {

    public ApexStackFrameLineNodeData(@NotNull Project project, @NotNull ApexStackFrameLine stackFrameLine) {
        super(project, stackFrameLine);
    }

    @NotNull
    @Override
    public String getNodeName() {
        String methodName = super.getNodeName();
        // Every "<init>" in the name becomes "()", so a name such as "Foo<init>" reads "Foo()".
        if (methodName != null && methodName.contains("<init>")) {
            methodName = methodName.replace("<init>", "()");
        }
        return methodName;
    }

    @Override
    @Nullable
    protected String getPresentableText() {
        ApexStackFrameLine stackFrameLine = getDelegate();
        // "<unknown>" is used when the line has no frame or the frame's text is empty, so this
        // method never returns null.
        String text = "<unknown>";
        ApexStackFrame stackFrame = stackFrameLine.getStackFrame();
        if (stackFrame != null) {
            ApexStackFrameNodeData stackFrameNodeData = new ApexStackFrameNodeData(getProject(), stackFrame);
            String stackFramePresentableText = stackFrameNodeData.getPresentableText();
            if (StringUtil.isNotEmpty(stackFramePresentableText)) {
                text = stackFramePresentableText;
            }
        }
        int lineNumber = stackFrameLine.getLineNumber();
        if (lineNumber > 0) {
            text += ":" + lineNumber;
        }
        return text;
    }

    @Override
    @Nullable
    protected SimpleTextAttributes getSimpleTextAttributes() {
        return SimpleTextAttributes.REGULAR_ATTRIBUTES;
    }

    @Override
    protected Icon getIcon() {
        return AllIcons.Debugger.ShowCurrentFrame;
    }
}
