/*
 * Table column that shows each ApexCoverageTreeNode's coverage as the shared "percent
 * (covered/total)" text, or null when the node has no lines.
 */
package com.raldevo.intellij.coverage;

import com.intellij.util.ui.ColumnInfo;

import org.jetbrains.annotations.Nullable;

public class PercentageColumnInfo extends ColumnInfo<ApexCoverageTreeNode, String> {
    public PercentageColumnInfo(final String name) {
        super(name);
    }

    @Nullable
    @Override
    public String valueOf(ApexCoverageTreeNode node) {
        return ApexCoverageViewExtension.getPercentage(node);
    }
}
