/*
 * Supplies the display for a namespace heading row. The namespace string is both the delegate and
 * the label. It is drawn in synthetic style with a package icon, which sets it apart from the
 * regular-style limit rows built beneath it.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameNamespaceLimitUsagesNodeData extends LogTreeTableNodeData<String> {

    public ApexStackFrameNamespaceLimitUsagesNodeData(@NotNull Project project, @NotNull String namespace) {
        super(project, namespace);
    }

    @Override
    @Nullable
    protected String getPresentableText() {
        return getDelegate();
    }

    @Override
    @Nullable
    protected SimpleTextAttributes getSimpleTextAttributes() {
        return SimpleTextAttributes.SYNTHETIC_ATTRIBUTES;
    }

    @Override
    protected Icon getIcon() {
        return AllIcons.Nodes.Package;
    }
}
