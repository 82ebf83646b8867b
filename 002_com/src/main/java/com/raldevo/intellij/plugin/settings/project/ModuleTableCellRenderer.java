/*
 * Renders a table cell holding a Module as that module's name followed by its module-type icon. A
 * null cell instead shows a placeholder label in the synthetic text style, with no icon.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Render Module names in a JTable, prefixed with the Module icon.
 */
public class ModuleTableCellRenderer extends ColoredTableCellRenderer {
    @Override
    protected void customizeCellRenderer(@NotNull JTable table,
                                         @Nullable Object value,
                                         boolean selected,
                                         boolean hasFocus,
                                         int row,
                                         int column)
    {
        // The column's values must be Module instances or null; any other type fails this cast
        // with a ClassCastException.
        Module module = (Module) value;

        if(module == null) {
            this.append("<Select>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
            // Clears the icon explicitly so the placeholder row shows none.
            this.setIcon(null);
        } else {
            this.append(module.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            // The icon is looked up from the module's type, so all modules of one type share an
            // icon.
            this.setIcon(ModuleType.get(module).getIcon());
        }
    }
}
