/*
 * Renders the offline symbol table status cell of a table from an OfflineSymbolTableStatus value.
 * While generation runs it shows a synthetic-styled "Generating..." with a working icon and
 * tooltip. Otherwise it shows "None" in error style with a red cross when no file is set, or
 * "Generated" with a green checkmark and a tooltip giving the file's last-modified time and
 * absolute path. Values of any other type get no text, icon or tooltip from this method.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class OfflineSymbolTableCellRenderer extends ColoredTableCellRenderer {

    @Override
    protected void customizeCellRenderer(JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
        if (value instanceof ProjectConfigurationTableModel.OfflineSymbolTableStatus) {
            ProjectConfigurationTableModel.OfflineSymbolTableStatus offlineSymbolTableStatus = (ProjectConfigurationTableModel.OfflineSymbolTableStatus) value;
            // The generating flag takes precedence: while it is true the file is not looked at,
            // even if one is already set from an earlier run.
            if (offlineSymbolTableStatus.generating) {
                append("Generating...", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
                setIcon(RaldeVoIcons.WORKING_16x16);
                setToolTipText("An offline symbol table is being generated for this connection.");
            }
            else {
                if (offlineSymbolTableStatus.offlineSymbolTableFile == null) {
                    append("None", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                    setIcon(RaldeVoIcons.RED_X_16x16);
                }
                else if (offlineSymbolTableStatus.offlineSymbolTableFile.exists()) {
                    append("Generated", SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                    setIcon(RaldeVoIcons.GREEN_CHECKMARK_16x16);
                    // lastModified() gives milliseconds since the epoch, which Date wraps; the
                    // date-time format uses the default locale's style.
                    Date lastModifiedDate = new Date(offlineSymbolTableStatus.offlineSymbolTableFile.lastModified());
                    String lastModifiedDateText = SimpleDateFormat.getDateTimeInstance().format(lastModifiedDate);
                    setToolTipText(
                            "An offline symbol table was generated for this connection on " + lastModifiedDateText +
                                    " into " + offlineSymbolTableStatus.offlineSymbolTableFile.getAbsolutePath() + ".");
                }
            }
        }
    }

}
