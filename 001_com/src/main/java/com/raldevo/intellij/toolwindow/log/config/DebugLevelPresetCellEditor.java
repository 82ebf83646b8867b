/*
 * Offers a drop-down editor for a debug level's preset cell. The list holds a null entry meaning
 * custom levels, followed by every LogLevelPreset constant in declaration order. Each entry is
 * drawn by LogLevelPresetRendererUtil.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.intellij.ui.ComboBoxCellEditor;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DebugLevelPresetCellEditor extends ComboBoxCellEditor<LogLevelPreset> {

  @Nullable
  @Override
  protected ColoredListCellRenderer getListCellRenderer() {
    return new ColoredListCellRenderer() {
      @Override
      protected void customizeCellRenderer(@NotNull JList list,
                                           Object o,
                                           int index,
                                           boolean selected,
                                           boolean hasFocus) {
        // This uses the two-argument customizeComponent, while the table cell renderer passes
        // false as a third argument.
        LogLevelPresetRendererUtil.customizeComponent(this, o);
      }
    };
  }

  @NotNull
  @Override
  protected List<LogLevelPreset> getComboBoxItems() {
    // Start with the custom option (null encapsulates custom)
    List<LogLevelPreset> items = new ArrayList<>();
    // Null makes custom the first choice. DebugLevelPresetColumnInfo.setValue ignores a null
    // preset, so picking custom leaves every level unchanged.
    items.add(null);

    // Add the other predefined options
    ContainerUtil.addAll(items, LogLevelPreset.values());

    return items;
  }
}
