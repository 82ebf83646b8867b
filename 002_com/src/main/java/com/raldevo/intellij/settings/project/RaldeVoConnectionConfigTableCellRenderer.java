/*
 * Draws a table cell holding a connection config. An empty cell shows a "<Select>" placeholder. An
 * invalid config is shown in error style with a tooltip asking the user to create or pick a
 * connection. A valid config shows its name, its username as the tooltip, and an SFDX or plain
 * connector icon.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class RaldeVoConnectionConfigTableCellRenderer extends ColoredTableCellRenderer {
	@Override
	@SuppressWarnings("MagicConstant")
	protected void customizeCellRenderer(JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
		final RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig)value;

		// Null is the cell's unset state, and no tooltip is set in this branch.
		if (null == connectionConfig) {
			append("<Select>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
			setIcon(null);
		} else if (!connectionConfig.isValid()) {
			final String connectionName = connectionConfig.getConnectionName();
			// A named invalid config keeps its name visible so the user can see which missing
			// connection is referenced.
			if (StringUtil.isNotEmpty(connectionName)) {
				append(connectionName, SimpleTextAttributes.ERROR_ATTRIBUTES, true);
				setToolTipText("No connection found with name '" + connectionName + "'. Please create a connection with that name or select another connection.");
				setIcon(RaldeVoIcons.CONNECTOR);
			} else {
				append("<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
				setToolTipText("No connection found. Please create or select a connection.");
				setIcon(null);
			}
		} else {
			append(connectionConfig.getConnectionName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
			setToolTipText(connectionConfig.getUsername());
			setIcon(connectionConfig.isSfdx() ? RaldeVoIcons.CONNECTOR_DX : RaldeVoIcons.CONNECTOR);
		}
	}
}
