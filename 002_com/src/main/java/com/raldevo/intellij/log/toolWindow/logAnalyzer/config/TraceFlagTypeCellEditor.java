/*
 * Combo-box editor for the trace flag type cell. It offers only class tracing and user debug, and
 * each entry is drawn by TraceFlagTypeRendererUtil so that list entries match the table cell.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.common.ui.ComboBoxCellEditor;
import com.intellij.ui.ColoredListCellRenderer;
import com.sforce.soap.tooling.TraceFlagType;

import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFlagTypeCellEditor extends ComboBoxCellEditor<TraceFlagType> {

  @Nullable
  protected ColoredListCellRenderer<TraceFlagType> getListCellRenderer() {
    return new ColoredListCellRenderer<TraceFlagType>() {
      protected void customizeCellRenderer(@NotNull JList<? extends TraceFlagType> list, TraceFlagType value, int index, boolean selected, boolean hasFocus) {
        TraceFlagTypeRendererUtil.customizeComponent(this, value);
      }
    };
  }

  @NotNull
  protected List<TraceFlagType> getComboBoxItems() {
    // Developer log and profiling are left out, so this editor can never switch a flag to either
    // of them.
    List<TraceFlagType> items = Arrays.asList(TraceFlagType.CLASS_TRACING, TraceFlagType.USER_DEBUG);

    return items;
  }

}
