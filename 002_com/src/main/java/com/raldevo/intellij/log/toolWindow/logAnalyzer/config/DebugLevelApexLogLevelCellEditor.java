/*
 * Editor for a debug level's log-level cell. It gives the shared ComboBoxCellEditor base its
 * choices and the renderer for its drop-down list.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.common.ui.ComboBoxCellEditor;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.tooling.ApexLogLevel;

import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DebugLevelApexLogLevelCellEditor extends ComboBoxCellEditor<ApexLogLevel> {

  @Override
  @Nullable
  protected ColoredListCellRenderer getListCellRenderer() {
    return new ColoredListCellRenderer() {

      @Override
      protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
        if (value instanceof ApexLogLevel) {
          ApexLogLevel apexLogLevel = (ApexLogLevel) value;
          append(apexLogLevel.name(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
        }
      }
    };
  }

  @Override
  @NotNull
  protected List<ApexLogLevel> getComboBoxItems() {
    return Arrays.asList(ApexLogLevel.values());
  }
}
