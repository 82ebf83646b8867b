/*
 * Renders a development package table cell with its name, a tooltip taken from its description
 * when one is present, and a web-folder icon. A null value is shown as a synthetic "<default>"
 * entry.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class DevelopmentPackageTableCellRenderer extends ColoredTableCellRenderer {

    @Override
    protected void customizeCellRenderer(JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
        // The value must be a DevelopmentPackageExt or null, because any other type makes this
        // cast throw ClassCastException.
        DevelopmentPackageExt developmentPackage = ((DevelopmentPackageExt) value);
        if (developmentPackage != null) {
            append(developmentPackage.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            if (StringUtil.isNotEmpty(developmentPackage.getDescription())) {
                setToolTipText(developmentPackage.getDescription());
            }
        } else {
            // Synthetic attributes set the placeholder apart from real package names, and the icon
            // below is still set for it.
            append("<default>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
        }
        setIcon(AllIcons.Nodes.WebFolder);
    }
}
