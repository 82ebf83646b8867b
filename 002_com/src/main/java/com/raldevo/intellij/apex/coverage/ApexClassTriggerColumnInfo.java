/*
 * Defines the "Class/Trigger" table column for coverage tree nodes, which shows each node's full
 * name and sorts rows with the node type's shared comparator.
 */
package com.raldevo.intellij.apex.coverage;

import com.intellij.util.ui.ColumnInfo;

import java.util.Comparator;

import org.jetbrains.annotations.Nullable;

public class ApexClassTriggerColumnInfo extends ColumnInfo<ApexCoverageTreeNode, String> {
    public ApexClassTriggerColumnInfo() {super("Class/Trigger");}

    @Nullable @Override public Comparator<ApexCoverageTreeNode> getComparator() {return ApexCoverageTreeNode.COMPARATOR;}

    @Nullable @Override public String valueOf(ApexCoverageTreeNode apexCoverageTreeNode) {return apexCoverageTreeNode.getFullName();}
}
