/*
 * Draws a table cell that holds a module as the module's name with its module-type icon. An empty
 * cell shows a synthetic "<Select>" placeholder and no icon.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class ModuleTableCellRenderer extends ColoredTableCellRenderer {
	@Override
	@SuppressWarnings("MagicConstant")
	protected void customizeCellRenderer(JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
		// The cast assumes the column holds only Module values or null, since null is the case
		// that selects the placeholder.
		final Module module = (Module)value;

		if (null == module) {
			append("<Select>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
			setIcon(null);
		} else {
			append(module.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
			setIcon(ModuleType.get(module).getIcon());
		}
	}
}
