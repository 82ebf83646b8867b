/*
 * Node data for a log's header row. It wraps the ApexLogHeader as its delegate and shows the log
 * name given at construction, with the text file icon and the synthetic text style.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.log.ApexLogHeader;
import com.intellij.icons.AllIcons;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogHeaderNodeData extends LogTreeTableNodeData<ApexLogHeader> {

  /**
   * Text shown for the node; it is kept apart from the header object it wraps.
   */
  private final String logName;

  public LogHeaderNodeData(@NotNull String logName, @NotNull ApexLogHeader logHeader) {
    super(logHeader);
    this.logName = logName;
  }

  @Override
  protected @Nullable SimpleTextAttributes getSimpleTextAttributes() {
    return SimpleTextAttributes.SYNTHETIC_ATTRIBUTES;
  }

  @Override
  protected Icon getIcon() {
    return AllIcons.FileTypes.Text;
  }

  @Override
  public @Nullable String getPresentableText() {
    return logName;
  }
}
