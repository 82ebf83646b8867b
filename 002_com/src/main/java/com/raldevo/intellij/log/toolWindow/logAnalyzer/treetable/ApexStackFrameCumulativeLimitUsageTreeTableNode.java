/*
 * Builds the "Cumulative Limit Usage" tree node for one stack frame, adding one child per
 * namespace found in the frame's limit usages. Namespaces are sorted with the default one first,
 * and a namespace becomes a child only if it has a name, has usages and yields at least one row.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Tree table node associated with a collection of Apex stack frame cumulative limit usages.
 */
class ApexStackFrameCumulativeLimitUsageTreeTableNode
        extends LogTreeTableNode<ApexStackFrameCumulativeLimitUsageNodeData, ApexStackFrame> {

    /**
     * Key that marks the default namespace; the sort below puts it ahead of every other name.
     */
    private static final String DEFAULT_NAMESPACE = "(default)";

    /**
     * Creates and initializes an instance.
     *
     * @param project The project.
     * @param stackFrame  The stack frame.
     */
    ApexStackFrameCumulativeLimitUsageTreeTableNode(@NotNull Project project, @NotNull ApexStackFrame stackFrame) {
        super(new ApexStackFrameCumulativeLimitUsageNodeData(project, stackFrame));

        Map limitUsagesByNamespace = stackFrame.getLimitUsagesByNamespace();
        List<String> namespaces = new ArrayList<String>(limitUsagesByNamespace.keySet());
        // The default namespace always sorts first
        namespaces.sort((s1, s2) -> {
            if (DEFAULT_NAMESPACE.equals(s1)) {
                return -1;
            } else if (DEFAULT_NAMESPACE.equals(s2)) {
                return 1;
            } else {
                // Other names compare case-sensitively, so ["b", "(default)", "A"] sorts to
                // ["(default)", "A", "b"].
                return StringUtil.compare(s1, s2, false);
            }
        });
        for (String namespace : namespaces) {
            // The map is raw, so each namespace's usages are cast back to Map here.
            Map limitUsages = (Map) limitUsagesByNamespace.get(namespace);
            if (!StringUtil.isEmpty(namespace) && !ContainerUtil.isEmpty(limitUsages)) {
                ApexStackFrameNamespaceLimitUsagesTreeTableNode node =
                        new ApexStackFrameNamespaceLimitUsagesTreeTableNode(project, namespace, limitUsages);
                // A namespace whose usages produce no rows is dropped rather than shown as an
                // empty folder.
                if (node.getChildCount() > 0) {
                    add(node);
                }
            }
            // Checked once per namespace, so a cancelled build stops here by throwing
            // ProcessCanceledException.
            ProgressManager.checkCanceled();
        }
    }
}
