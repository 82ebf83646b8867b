/*
 * Combo box cell editor for choosing a trace flag's debug level. Its choices come from the
 * LogConfigDialog passed in, read through getComboBoxItems, and its drop-down entries are drawn by
 * TracedEntityDebugLevelRendererUtil, as the table cells are.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.intellij.ui.ComboBoxCellEditor;
import com.intellij.ui.ColoredListCellRenderer;
import com.sforce.soap.tooling.sobject.DebugLevel;

import java.util.List;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFlagDebugLevelCellEditor extends ComboBoxCellEditor<DebugLevel> {

    /**
     * Must be non-null; getComboBoxItems calls it without a check.
     */
    private final LogConfigDialog logConfigDialog;

    public TraceFlagDebugLevelCellEditor(@NotNull LogConfigDialog logConfigDialog) {
        this.logConfigDialog = logConfigDialog;
    }

    @Nullable
    @Override
    protected ColoredListCellRenderer getListCellRenderer() {
        return new ColoredListCellRenderer() {
            @Override
            protected void customizeCellRenderer(
                    @NotNull JList list,
                    Object value,
                    int index,
                    boolean selected,
                    boolean hasFocus
            ) {
                TracedEntityDebugLevelRendererUtil.customizeComponent(this, value);
            }
        };
    }

    @NotNull
    @Override
    protected List<DebugLevel> getComboBoxItems() {
        // Returns the dialog's list as it stands when called, so the choices follow what the
        // dialog currently holds.
        return logConfigDialog.getDebugLevels();
    }

}
