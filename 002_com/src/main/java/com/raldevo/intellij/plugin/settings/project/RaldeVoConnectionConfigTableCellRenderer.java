/*
 * Renders a connection config table cell as a name with an icon and puts the detail in the
 * tooltip. Null shows a "<Select>" prompt. An invalid config shows its name, or "<invalid>", in
 * error style, with a tooltip asking to create or pick a connection. A valid config shows its
 * name, with the username as the tooltip.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoConnectionConfigTableCellRenderer extends ColoredTableCellRenderer
{
	@Override
	protected void customizeCellRenderer(@NotNull JTable table, @Nullable Object value, boolean selected, boolean focused, int row, int column)
	{
		// The value must be a RaldeVoConnectionConfig or null; any other type makes this cast
		// throw ClassCastException.
		final RaldeVoConnectionConfig config = (RaldeVoConnectionConfig) value;
		if (config == null)
		{
			append("<Select>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
			setIcon(null);
		}
		else if (!config.isValid())
		{
			final String connectionName = config.getConnectionName();
			if (StringUtil.isNotEmpty(connectionName))
			{
				append(connectionName, SimpleTextAttributes.ERROR_ATTRIBUTES, true);
				setToolTipText("No connection found with name '" + connectionName + "'. Please create a connection with that name or select another connection.");
				setIcon(ConnectionType.MDAPI.getIcon());
			}
			else
			{
				append("<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
				setToolTipText("No connection found. Please create or select a connection.");
				setIcon(null);
			}
		}
		else
		{
			// Unlike the editor's combo list, the username goes into the tooltip rather than the
			// cell text.
			append(config.getConnectionName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
			setToolTipText(config.getUsername());
			setIcon(config.getIcon());
		}
	}
}
