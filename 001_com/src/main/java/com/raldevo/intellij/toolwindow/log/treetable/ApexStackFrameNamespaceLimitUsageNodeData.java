/*
 * Holds one named limit with its used and maximum counts for a tree-table row. The name is the row
 * text, shown in regular style with the artifact icon; the two counts are exposed through getters
 * and do not appear in the label.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.intellij.icons.AllIcons;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexStackFrameNamespaceLimitUsageNodeData extends LogTreeTableNodeData<String> {

    /**
     * Stored as passed by the caller; nothing here checks it against limitMax.
     */
    private final int limitUsed;
    private final int limitMax;

    public ApexStackFrameNamespaceLimitUsageNodeData(
            @NotNull String limitName,
            int limitUsed,
            int limitMax
    ) {
        super(limitName);
        this.limitUsed = limitUsed;
        this.limitMax = limitMax;
    }

    public int getLimitUsed() {
        return limitUsed;
    }

    public int getLimitMax() {
        return limitMax;
    }

    @Nullable
    @Override
    protected String getPresentableText() {
        return getDelegate();
    }

    @Nullable
    @Override
    protected SimpleTextAttributes getSimpleTextAttributes() {
        return SimpleTextAttributes.REGULAR_ATTRIBUTES;
    }

    @Override
    protected Icon getIcon() {
        return AllIcons.Nodes.Artifact;
    }
}
