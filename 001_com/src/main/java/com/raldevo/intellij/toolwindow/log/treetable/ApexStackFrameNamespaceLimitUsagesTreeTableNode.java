/*
 * Builds a namespace node whose children are one leaf per limit, ordered by limit name.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

public class ApexStackFrameNamespaceLimitUsagesTreeTableNode extends DefaultMutableTreeNode {

    @SuppressWarnings("UseBulkOperation")
    public ApexStackFrameNamespaceLimitUsagesTreeTableNode(@NotNull String namespace, @NotNull Map<String, Pair<Integer, Integer>> limitUsages) {
        super(new ApexStackFrameNamespaceLimitUsagesNodeData(namespace, limitUsages));

        List<String> limitUsageKeys = new ArrayList<>(limitUsages.keySet());
        // Sorting a copied key list gives alphabetical child order whatever the map's own
        // iteration order; a null comparator means natural String ordering.
        limitUsageKeys.sort(null);

        for (String limitUsageKey : limitUsageKeys) {
            Pair<Integer, Integer> limitUsage = limitUsages.get(limitUsageKey);
            if (limitUsage != null) {
                Integer limitUsed = limitUsage.getFirst(), limitMax = limitUsage.getSecond();
                // Limits with a maximum of zero are skipped, so a pair (3, 0) adds no row while
                // (3, 100) does; a key whose pair is null is skipped as well.
                if (limitMax != 0) {
                    add(new ApexStackFrameNamespaceLimitUsageTreeTableNode(limitUsageKey, limitUsed, limitMax));
                }
            }

            ProgressManager.checkCanceled();
        }
    }
}
