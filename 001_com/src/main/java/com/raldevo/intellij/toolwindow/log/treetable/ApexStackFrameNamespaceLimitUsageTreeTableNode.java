/*
 * Leaf tree node holding one limit's name, used count and maximum; the namespace node creates it
 * only for limits with a non-zero maximum.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

public class ApexStackFrameNamespaceLimitUsageTreeTableNode extends DefaultMutableTreeNode {

    public ApexStackFrameNamespaceLimitUsageTreeTableNode(
            @NotNull String limitName,
            int limitUsed,
            int limitMax
    ) {
        super(new ApexStackFrameNamespaceLimitUsageNodeData(limitName, limitUsed, limitMax));
    }
}
