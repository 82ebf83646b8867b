/*
 * Draws each log level preset entry in a Swing list by passing this renderer and the cell value to
 * LogLevelPresetRendererUtil. Index, selection and focus are ignored.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.ui.ColoredListCellRenderer;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class LogLevelPresetCellRenderer extends ColoredListCellRenderer {

    @Override
    protected void customizeCellRenderer(@NotNull final JList list, Object value,
                                         final int index,
                                         final boolean selected,
                                         final boolean hasFocus) {
        LogLevelPresetRendererUtil.customizeComponent(this, value);
    }

}
