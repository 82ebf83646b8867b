/*
 * Node data for the grouping row that heads one resource type's profiling entries, whose delegate
 * is the resource type string itself.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameProfilingResourceInfosNodeData extends LogTreeTableNodeData<String> {
    public ApexStackFrameProfilingResourceInfosNodeData(@NotNull Project project, @NotNull String resourceType) {
        super(project, resourceType);
    }

    @Override
    @Nullable
    protected String getPresentableText() {
        // Only the first character is upper-cased, so a type such as "methods" is shown as
        // "Methods".
        return StringUtil.capitalize(getDelegate());
    }

    @Override
    @Nullable
    protected SimpleTextAttributes getSimpleTextAttributes() {
        // Synthetic styling sets this grouping row apart from the regular-styled entry rows
        // beneath it.
        return SimpleTextAttributes.SYNTHETIC_ATTRIBUTES;
    }

    @Override
    protected Icon getIcon() {
        return AllIcons.Nodes.Package;
    }
}
