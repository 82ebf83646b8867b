/*
 * Leaf row for a single namespace limit. It only wraps ApexStackFrameNamespaceLimitUsageNodeData
 * and builds no children.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

class ApexStackFrameNamespaceLimitUsageTreeTableNode extends LogTreeTableNode<ApexStackFrameNamespaceLimitUsageNodeData, String> {

    ApexStackFrameNamespaceLimitUsageTreeTableNode(@NotNull Project project, @NotNull String limitName, int limitUsed, int limitMax) {
        super(new ApexStackFrameNamespaceLimitUsageNodeData(project, limitName, limitUsed, limitMax));
    }
}
