/*
 * Supplies the label, bold style and folder icon for the row that groups a stack frame's profiling
 * data by resource type.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.intellij.icons.AllIcons;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Like the limit-usage row, it wraps the frame itself, and the duration and heap columns leave its
 * cells blank.
 */
public class ApexStackFrameCumulativeProfilingNodeData extends LogTreeTableNodeData<ApexStackFrame> {
  public ApexStackFrameCumulativeProfilingNodeData(@NotNull final ApexStackFrame stackFrame) {
    super(stackFrame);
  }

  @Nullable
  @Override
  protected String getPresentableText() {
    return "Cumulative Profiling";
  }

  @Nullable
  @Override
  protected SimpleTextAttributes getSimpleTextAttributes() {
    return SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES;
  }

  @Override
  protected Icon getIcon() {
    return AllIcons.Nodes.Folder;
  }
}
