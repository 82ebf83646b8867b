/*
 * Renders log level presets in a list by passing each cell to the shared utility, which appends
 * the label, gray category and tooltip.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.ui.ColoredListCellRenderer;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class LogLevelPresetCellRenderer extends ColoredListCellRenderer<LogLevelPreset> {
    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends LogLevelPreset> list, LogLevelPreset value, int index, boolean selected, boolean hasFocus) {
        // A null value, such as the combo model's leading entry, falls through to the utility's
        // "<Select>" prompt.
        LogLevelPresetRendererUtil.customizeComponent(this, value);
    }
}
