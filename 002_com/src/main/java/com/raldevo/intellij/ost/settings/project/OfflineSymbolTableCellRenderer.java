/*
 * Renders the offline symbol table status of a connection as a coloured label with an icon, and
 * sometimes a tooltip, in a settings table cell. The cell value must be the status object from the
 * project configuration table model; any other value is left without text or icon. The branches
 * are tried in a fixed order: generation in progress first, then a missing file reference, then a
 * file that exists on disk.
 */
package com.raldevo.intellij.ost.settings.project;

import com.raldevo.intellij.plugin.settings.project.ProjectConfigurationTableModel;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.IconManager;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.IconUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OfflineSymbolTableCellRenderer extends ColoredTableCellRenderer {
    /**
     * The two SVG icons are scaled to half size with IconUtil.scale once, when the class loads,
     * and every cell then shares them.
     */
    private final static Icon GREEN_CHECKMARK_16x16 = IconUtil.scale(
            IconManager.getInstance().getIcon("/images/checkmark.svg", OfflineSymbolTableCellRenderer.class), null, 0.5f);
    private final static Icon RED_X_16x16 = IconUtil.scale(
            IconManager.getInstance().getIcon("/images/error.svg", OfflineSymbolTableCellRenderer.class), null, 0.5f);
    /**
     * The PNG icon is used as loaded, with no scaling.
     */
    private final static Icon WORKING_16x16 =
            IconManager.getInstance().getIcon("/images/Working_16x16.png", OfflineSymbolTableCellRenderer.class);

    @Override
    protected void customizeCellRenderer(@NotNull JTable table, @Nullable Object value, boolean selected,
                                         boolean focused, int row, int column) {
        if (value instanceof ProjectConfigurationTableModel.OfflineSymbolTableStatus) {
            ProjectConfigurationTableModel.OfflineSymbolTableStatus offlineSymbolTableStatus =
                    (ProjectConfigurationTableModel.OfflineSymbolTableStatus) value;

            // This is checked before the file state, so a table being regenerated shows
            // "Generating..." even while an older file still exists.
            if (offlineSymbolTableStatus.generating) {
                append("Generating...", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
                setIcon(WORKING_16x16);
                setToolTipText("An offline symbol table is being generated for this connection.");
            } else if (offlineSymbolTableStatus.offlineSymbolTableFile == null) {
                // A null file reference means no table was generated; no tooltip is set in this
                // branch.
                append("None", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                setIcon(RED_X_16x16);
            } else if (offlineSymbolTableStatus.offlineSymbolTableFile.exists()) {
                append("Generated", SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                setIcon(GREEN_CHECKMARK_16x16);
                // The tooltip date comes from the file's lastModified time, formatted in the
                // default locale's date-time style, followed by the file's absolute path.
                Date timestamp = new Date(offlineSymbolTableStatus.offlineSymbolTableFile.lastModified());
                setToolTipText("An offline symbol table was generated for this connection on " + SimpleDateFormat.getDateTimeInstance().format(timestamp) + " into " + offlineSymbolTableStatus.offlineSymbolTableFile.getAbsolutePath() + ".");
            }
        }
    }
}
