package com.raldevo.intellij.settings.project;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a module with its type icon and name, or a placeholder when no module is selected.
 */
public class ModuleTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Cell values must be a Module or null; any other type fails the cast.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Module module = (Module) value;
        if (module == null) {
            this.setText("<Select>");
        } else {
            final ModuleType moduleType = ModuleType.get(module);
            //noinspection ConstantConditions
            this.setIcon(moduleType.getIcon());
            this.setText(module.getName());
        }

        // Passes the text rather than the module, so the default renderer shows the module name
        // and still applies selection and focus colors.
        return super.getTableCellRendererComponent(table, this.getText(), isSelected, hasFocus, row, column);
    }
}
