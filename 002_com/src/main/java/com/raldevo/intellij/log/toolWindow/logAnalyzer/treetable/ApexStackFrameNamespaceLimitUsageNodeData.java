/*
 * Holds one governor limit for a namespace row: its name, its used count and its maximum count.
 * The name is both the delegate and the label, drawn in regular style with an artifact icon. The
 * two counts are not part of the label and are read through their getters.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameNamespaceLimitUsageNodeData extends LogTreeTableNodeData<String> {

    /**
     * The counts are stored as given; nothing here checks that the used count stays at or below
     * the maximum.
     */
    private final int limitUsed;
    private final int limitMax;

    public ApexStackFrameNamespaceLimitUsageNodeData(@NotNull Project project, @NotNull String limitName, int limitUsed, int limitMax) {
        super(project, limitName);

        this.limitUsed = limitUsed;
        this.limitMax = limitMax;
    }

    public int getLimitUsed() {
        return limitUsed;
    }

    public int getLimitMax() {
        return limitMax;
    }

    @Override
    @Nullable
    protected String getPresentableText() {
        return getDelegate();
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
