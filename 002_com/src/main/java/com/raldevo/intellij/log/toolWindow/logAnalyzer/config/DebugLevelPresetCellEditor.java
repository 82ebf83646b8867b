/*
 * Provides the table cell editor for the preset column: its combo box lists a leading null entry
 * followed by the presets from LogLevelPreset.all(). Each entry in the drop-down is drawn through
 * LogLevelPresetRendererUtil.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.common.ui.ComboBoxCellEditor;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DebugLevelPresetCellEditor extends ComboBoxCellEditor<LogLevelPreset> {

    @Override
    @Nullable
    protected ColoredListCellRenderer<LogLevelPreset> getListCellRenderer() {
        return new ColoredListCellRenderer<>() {

            @Override
            protected void customizeCellRenderer(@NotNull JList<? extends LogLevelPreset> list, LogLevelPreset preset, int index, boolean selected, boolean hasFocus) {
                // For the leading clear entry, preset is null here.
                LogLevelPresetRendererUtil.customizeComponent(this, preset);
            }

        };
    }

    @Override
    protected @NotNull List<LogLevelPreset> getComboBoxItems() {
        List<LogLevelPreset> list = new ArrayList<>();
        // Leading null entry lets the user clear the preset
        list.add(null);
        // Presets follow in the order that LogLevelPreset.all() yields them.
        ContainerUtil.addAll(list, LogLevelPreset.all());
        return list;
    }

}
