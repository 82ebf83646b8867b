/*
 * Supplies the Coverage column, showing each node's percentage text and sorting rows by their
 * numeric percentage.
 */
package com.raldevo.intellij.apex.coverage;

import com.intellij.coverage.view.CoverageListNode;
import com.intellij.util.ui.ColumnInfo;

import java.util.Comparator;

import org.jetbrains.annotations.Nullable;

public class PercentageColumnInfo extends ColumnInfo<CoverageListNode, String> {

    public PercentageColumnInfo() {
        super("Coverage");
    }

    @Override
    @Nullable
    public Comparator<CoverageListNode> getComparator() {

        // Nodes that do not implement RaldeVoCoverageTreeNode sort as 0%.
        return (n1, n2) -> {
            // For example 75.5 against 75.4 differs by 0.1, which becomes 1000, so the first sorts
            // after the second.
            double n1Percentage = n1 instanceof RaldeVoCoverageTreeNode ?
                    ApexCoverageViewExtension.getPercentage((RaldeVoCoverageTreeNode) n1) : 0;
            double n2Percentage = n2 instanceof RaldeVoCoverageTreeNode ?
                    ApexCoverageViewExtension.getPercentage((RaldeVoCoverageTreeNode) n2) : 0;

            // scaled so that fractional differences survive the int conversion
            return (int) ((n1Percentage - n2Percentage) * 10000);
        };
    }

    @Nullable
    public String valueOf(CoverageListNode node) {
        return node instanceof RaldeVoCoverageTreeNode ?
                ApexCoverageViewExtension.getPercentageString((RaldeVoCoverageTreeNode) node) : null;
    }
}
