/*
 * Turns a stack frame into the bold label and the icon of a frame row. A Visualforce page or
 * component name takes precedence. Otherwise the type name is shown, qualified by the method when
 * the method differs from the type and is not the trigger keyword. The marker "<init>" is added
 * when the method is missing or equals the type. The icon follows the same branch order, and
 * ApexStackFrameLineNodeData reuses this text for its line rows.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.fileType.ApexTriggerFileType;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFileType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameNodeData extends LogTreeTableNodeData<ApexStackFrame> {

    public ApexStackFrameNodeData(@NotNull Project project, @NotNull ApexStackFrame stackFrame) {
        super(project, stackFrame);
    }

    @Override
    @Nullable
    protected String getPresentableText() {
        // The text stays null when there is neither a page or component name nor a type name;
        // ApexStackFrameLineNodeData then falls back to its own placeholder.
        String presentableText = null;
        ApexStackFrame stackFrame = getDelegate();
        String typeName = stackFrame.getTypeName();
        String methodName = stackFrame.getMethodName();
        String pageOrComponentName = stackFrame.getPageOrComponentName();
        if (StringUtil.isNotEmpty(pageOrComponentName)) {
            presentableText = pageOrComponentName;
        } else if (StringUtil.isNotEmpty(typeName)) {
            presentableText = typeName;
            // Names are compared ignoring case. Type "Foo" with method "bar" gives "Foo.bar()",
            // while method "foo" counts as the constructor and gives "Foo<init>".
            if (StringUtil.isNotEmpty(methodName) && !StringUtil.equalsIgnoreCase(typeName, methodName)) {
                // When the method is the trigger keyword, the label is just the type name, with no
                // suffix.
                if (!StringUtil.equalsIgnoreCase(ApexDataType.TRIGGER.getPreferredForm(), methodName)) {
                    presentableText += "." + methodName;
                    // A type name starting with "/" gets no "()", so type "/p" with method "m"
                    // gives "/p.m".
                    if (!StringUtil.startsWith(presentableText, "/")) {
                        presentableText += "()";
                    }
                }
            } else {
                presentableText += "<init>";
            }
        }
        return presentableText;
    }

    @Override
    @Nullable
    protected SimpleTextAttributes getSimpleTextAttributes() {
        return SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES;
    }

    @Override
    protected Icon getIcon() {
        ApexStackFrame stackFrame = getDelegate();
        String typeName = stackFrame.getTypeName();
        String methodName = stackFrame.getMethodName();
        // Icons are chosen in the same order as the text. A page or component name gets the
        // Visualforce page icon. A distinct method gets the trigger icon if it is the trigger
        // keyword, and the method icon otherwise. A type with no distinct method also gets the
        // method icon. A folder is shown only when both the type name and the method name are
        // empty.
        return StringUtil.isNotEmpty(stackFrame.getPageOrComponentName()) ? VisualforcePageFileType.INSTANCE.getIcon() :
                StringUtil.isNotEmpty(methodName) && !StringUtil.equalsIgnoreCase(typeName, methodName) ?
                        StringUtil.equalsIgnoreCase(ApexDataType.TRIGGER.getPreferredForm(), methodName) ?
                                ApexTriggerFileType.INSTANCE.getIcon() :
                                AllIcons.Nodes.Method :
                        StringUtil.isNotEmpty(typeName) ?
                                AllIcons.Nodes.Method :
                                AllIcons.Nodes.Folder;
    }
}
