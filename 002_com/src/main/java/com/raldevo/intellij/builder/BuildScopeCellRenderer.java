/*
 * Renders BuildScope entries in a list or combo box, showing each scope's name as computed from
 * the module list given at construction, together with its tooltip and icon; any other value
 * renders empty.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.module.Module;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.util.List;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class BuildScopeCellRenderer extends ColoredListCellRenderer {

	/**
	 * Passed to each scope so its display name can depend on the available modules.
	 */
	private final List<Module> modules;

	public BuildScopeCellRenderer(final List<Module> modules) {
		this.modules = modules;
	}

	@Override
	protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
		if (value instanceof BuildScope) {
			final BuildScope buildScope = (BuildScope) value;
			append(buildScope.getDisplayName(modules), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
			setToolTipText(buildScope.getToolTipText());
			setIcon(buildScope.getIcon());
		}
	}
}
