/*
 * Labels a stack frame node and picks its icon from the frame's page or component name, type name
 * and method name. A page or component name takes priority. Otherwise the type name forms the
 * label, with a method suffix for ordinary methods. The icon follows a similar order but tests the
 * method name before the type name.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.symtab.ApexDataType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameNodeData extends LogTreeTableNodeData<ApexStackFrame> {

    public ApexStackFrameNodeData(
            @NotNull ApexStackFrame stackFrame
    ) {
        super(stackFrame);
    }

    @Nullable
    @Override
    protected String getPresentableText() {
        String stackFrameName = null;
        ApexStackFrame stackFrame = getDelegate();
        String className = stackFrame.getTypeName();
        String methodName = stackFrame.getMethodName();
        String pageOrComponentName = stackFrame.getPageOrComponentName();

        if (StringUtil.isNotEmpty(pageOrComponentName)) {
            stackFrameName = pageOrComponentName;
        } else if (StringUtil.isNotEmpty(className)) {
            stackFrameName = className;

            // For example, type Foo with method bar gives Foo.bar(). Method foo in any case, or an
            // empty method, gives Foo<init>. A method equal to the trigger type name leaves just
            // Foo. With neither page nor type name the result stays null.
            if (StringUtil.isNotEmpty(methodName) && !StringUtil.equalsIgnoreCase(className, methodName)) {
                String triggerTypeName = ApexDataType.TRIGGER.getPreferredForm();
                if (!StringUtil.equalsIgnoreCase(triggerTypeName, methodName)) {
                    // Method
                    stackFrameName = stackFrameName + '.' + methodName + "()";
                }
            } else {
                // Constructor
                stackFrameName += "<init>";
            }
        }

        return stackFrameName;
    }

    @Nullable
    @Override
    protected SimpleTextAttributes getSimpleTextAttributes() {
        return SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES;
    }

    @Override
    protected Icon getIcon() {
        ApexStackFrame stackFrame = getDelegate();
        String className = stackFrame.getTypeName();
        String methodName = stackFrame.getMethodName();
        String pageOrComponentName = stackFrame.getPageOrComponentName();

        if (StringUtil.isNotEmpty(pageOrComponentName)) {
            return RaldeVoIcons.VISUALFORCE_PAGE_ICON;
        } else if (StringUtil.isNotEmpty(methodName) && !StringUtil.equalsIgnoreCase(className, methodName)) {
            String triggerTypeName = ApexDataType.TRIGGER.getPreferredForm();
            if (StringUtil.equalsIgnoreCase(triggerTypeName, methodName)) {
                return RaldeVoIcons.APEX_TRIGGER_ICON;
            } else {
                return AllIcons.Nodes.Method;
            }
        } else if (StringUtil.isNotEmpty(className)) {
            return AllIcons.Nodes.Method;
        } else {
            // Nothing identifies the frame here, matching the case where the label is null.
            return AllIcons.Nodes.Folder;
        }
    }
}
