/*
 * Drop-down editor for a trace flag's debug level, listing the levels held by the owning config
 * dialog.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.common.ui.ComboBoxCellEditor;
import com.intellij.ui.ColoredListCellRenderer;
import com.sforce.soap.tooling.sobject.DebugLevel;

import java.util.List;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFlagDebugLevelCellEditor extends ComboBoxCellEditor<DebugLevel> {
    private final LogConfigDialog logConfigDialog;

    public TraceFlagDebugLevelCellEditor(@NotNull LogConfigDialog logConfigDialog) {
        this.logConfigDialog = logConfigDialog;
    }

    @Nullable
    @Override
    protected ColoredListCellRenderer<DebugLevel> getListCellRenderer() {
        // Items are drawn through the same helper the table renderer uses, so choices look like
        // the cell text.
        return new ColoredListCellRenderer<DebugLevel>() {
            @Override
            protected void customizeCellRenderer(@NotNull JList<? extends DebugLevel> jList, DebugLevel debugLevel, int i, boolean b, boolean b1) {
                TracedEntityDebugLevelRendererUtil.customizeComponent(this, debugLevel);
            }
        };
    }

    @NotNull
    @Override
    protected List<DebugLevel> getComboBoxItems() {
        // The list is whatever the dialog returns; this editor adds nothing and keeps no copy of
        // its own.
        return logConfigDialog.getDebugLevels();
    }
}
