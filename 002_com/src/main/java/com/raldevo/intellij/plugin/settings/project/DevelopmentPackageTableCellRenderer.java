/*
 * Renders a development package table cell as its name with a folder icon, shows its description
 * as the tooltip, and shows "<default>" for a null value.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DevelopmentPackageTableCellRenderer extends ColoredTableCellRenderer
{
    @Override
    protected void customizeCellRenderer(@NotNull JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
        // The value must be null or a DevelopmentPackageExt; when the description is empty or
        // missing, no tooltip is set.
        DevelopmentPackageExt devPack = (DevelopmentPackageExt) value;
        if (devPack != null) {
            append(devPack.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            if (StringUtil.isNotEmpty(devPack.getDescription())) {
                setToolTipText(devPack.getDescription());
            }
        } else {
            append("<default>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
        }
        setIcon(AllIcons.Nodes.WebFolder);
    }
}
