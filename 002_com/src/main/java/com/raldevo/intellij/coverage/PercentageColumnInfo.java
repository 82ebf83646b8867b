/*
 * Supplies the text for one column of the coverage table, which for each Apex coverage tree node
 * is the percentage string built by the coverage view extension.
 */
package com.raldevo.intellij.coverage;

import com.intellij.util.ui.ColumnInfo;

import org.jetbrains.annotations.Nullable;

public class PercentageColumnInfo extends ColumnInfo<ApexCoverageTreeNode, String> {
    public PercentageColumnInfo(String name) {
        super(name);
    }

    @Override
    @Nullable
    public String valueOf(ApexCoverageTreeNode coverageTreeNode) {
        return ApexCoverageViewExtension.getPercentage(coverageTreeNode);
    }
}
