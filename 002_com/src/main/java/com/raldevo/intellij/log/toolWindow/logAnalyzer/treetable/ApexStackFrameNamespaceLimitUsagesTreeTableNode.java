/*
 * Builds a namespace row whose children are one row per governor limit. The limits come from a map
 * of limit name to a pair of used count and maximum count. Names are sorted first, so the rows
 * follow natural String order, with uppercase before lowercase, whatever the map's own iteration
 * order. The loop checks for cancellation after each limit name.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class ApexStackFrameNamespaceLimitUsagesTreeTableNode extends LogTreeTableNode<ApexStackFrameNamespaceLimitUsagesNodeData, String> {

    ApexStackFrameNamespaceLimitUsagesTreeTableNode(@NotNull Project project, @NotNull String namespace, @NotNull Map<String, Pair<Integer, Integer>> namespaceUsedLimits) {
        super(new ApexStackFrameNamespaceLimitUsagesNodeData(project, namespace));
        List<String> limitNames = new ArrayList<>(namespaceUsedLimits.keySet());
        Collections.sort(limitNames);
        for (String limitName : limitNames) {
            Pair<Integer, Integer> limitUsed = namespaceUsedLimits.get(limitName);
            // A name that maps to null is skipped.
            if (limitUsed != null) {
                Integer limitUsedValue = limitUsed.getFirst();
                Integer limitMaxValue = limitUsed.getSecond();
                // Limits whose maximum is 0 are left out: a pair of (3, 0) yields no row, while
                // (3, 100) does.
                if (limitMaxValue != 0) {
                    ApexStackFrameNamespaceLimitUsageTreeTableNode childNode = new ApexStackFrameNamespaceLimitUsageTreeTableNode(project, limitName, limitUsedValue, limitMaxValue);
                    add(childNode);
                }
            }
            ProgressManager.checkCanceled();
        }
    }
}
