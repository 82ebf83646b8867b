/*
 * Builds the profiling subtree for one stack frame, with one child per resource type from the
 * frame's multimap. The types are sorted in natural string order, and each child is filled with
 * that type's resource infos.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

public class ApexStackFrameCumulativeProfilingTreeTableNode extends DefaultMutableTreeNode {
  public ApexStackFrameCumulativeProfilingTreeTableNode(@NotNull final ApexStackFrame stackFrame) {
    super(new ApexStackFrameCumulativeProfilingNodeData(stackFrame));

    MultiMap<String, ?> profilingResourceInfosByType = stackFrame.getProfilingResourceInfosByType();

    List<String> types = new ArrayList<>(profilingResourceInfosByType.keySet());
    // A null comparator sorts by the keys' natural order, which is case-sensitive, so uppercase
    // types come before lowercase ones.
    types.sort(null);

    for (String type : types) {
      Collection profilingResourceInfos = profilingResourceInfosByType.get(type);
      // Empty type names, empty collections and child nodes left with no rows are skipped, and
      // cancellation is checked after each type.
      if (StringUtil.isNotEmpty(type) && !ContainerUtil.isEmpty(profilingResourceInfos)) {
        ApexStackFrameProfilingResourceInfosTreeTableNode profilingResourceInfosTreeNode =
          new ApexStackFrameProfilingResourceInfosTreeTableNode(type, profilingResourceInfos);
        if (profilingResourceInfosTreeNode.getChildCount() > 0) {
          add(profilingResourceInfosTreeNode);
        }
      }

      ProgressManager.checkCanceled();
    }
  }
}
