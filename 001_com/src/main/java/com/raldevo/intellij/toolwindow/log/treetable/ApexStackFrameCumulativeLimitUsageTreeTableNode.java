/*
 * Builds the limit-usage subtree for one stack frame, with one child per namespace from the
 * frame's map, and the namespace node expands each one into type rows. The "(default)" namespace
 * is placed first and the rest follow a case-sensitive order, so "b", "(default)", "A" become
 * "(default)", "A", "b".
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

public class ApexStackFrameCumulativeLimitUsageTreeTableNode extends DefaultMutableTreeNode {
    private static final String DEFAULT_NAMESPACE = "(default)";

    public ApexStackFrameCumulativeLimitUsageTreeTableNode(@NotNull final ApexStackFrame stackFrame) {
        super(new ApexStackFrameCumulativeLimitUsageNodeData(stackFrame));

        Map<String, ? extends Map> limitUsagesByNamespace = stackFrame.getLimitUsagesByNamespace();

        // the default namespace goes first, the rest alphabetically
        List<String> namespaces = new ArrayList<>(limitUsagesByNamespace.keySet());
        namespaces.sort((namespace1, namespace2) -> {
            int comparison;

            if (DEFAULT_NAMESPACE.equals(namespace1)) {
                comparison = -1;
            } else if (DEFAULT_NAMESPACE.equals(namespace2)) {
                comparison = 1;
            } else {
                comparison = StringUtil.compare(namespace1, namespace2, false);
            }

            return comparison;
        });

        for (String namespace : namespaces) {
            Map limitUsagesByType = limitUsagesByNamespace.get(namespace);
            // Empty namespace names, empty usage maps and namespace nodes that end up with no
            // children are all skipped, so no empty folders appear.
            if (StringUtil.isNotEmpty(namespace) && !ContainerUtil.isEmpty(limitUsagesByType)) {
                ApexStackFrameNamespaceLimitUsagesTreeTableNode namespaceLimitUsagesTreeNode =
                        new ApexStackFrameNamespaceLimitUsagesTreeTableNode(namespace, limitUsagesByType);
                if (namespaceLimitUsagesTreeNode.getChildCount() > 0) {
                    add(namespaceLimitUsagesTreeNode);
                }
            }

            // Runs once per namespace, so a cancelled progress indicator stops the build by
            // throwing a cancellation exception between namespaces.
            ProgressManager.checkCanceled();
        }
    }
}
