/*
 * Draws each namespace cell as text with a tooltip saying where the value comes from, using gray
 * synthetic style for placeholders and derived values. When the official namespace is empty, the
 * cell falls back to the namespace read from column 2 of the same row. For example, with namespace
 * "abc" and no official namespace, column 3 shows "abc" in synthetic style. Cells in any other
 * column are left blank.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Renders the namespace and official namespace columns
 */
public class RaldeVoNamespaceCellRenderer extends ColoredTableCellRenderer
{
	@Override
	protected void customizeCellRenderer(@NotNull JTable table, @Nullable Object value, boolean selected, boolean focused, int row, int column)
	{
		// Column 2 holds the namespace, column 3 the official namespace
		if (2 == column)
		{
			// The column's values must be String or null for this cast; null and empty strings
			// both take the "<unspecified>" branch.
			final String namespace = (String) value;
			if (StringUtil.isNotEmpty(namespace))
			{
				append(namespace, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
				setToolTipText("The assigned namespace for the organization.");
			}
			else
			{
				append("<unspecified>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
				setToolTipText("The organization associated with this connection does not have an assigned namespace. If a namespace has been assigned to this organization, open the connection properties and test the connection again.");
			}
		}
		else if (3 == column)
		{
			final String officialNamespace = (String) value;
			if (StringUtil.isNotEmpty(officialNamespace))
			{
				append(officialNamespace, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
				setToolTipText("The configured official namespace is automatically translated to/from the organization namespace on deployment/retrieval respectively.");
			}
			else
			{
				// Reads column 2 through table.getValueAt, which, like the column argument here,
				// uses view indexes, so the lookup follows the columns' displayed order.
				final String namespace = (String) table.getValueAt(row, 2);
				if (StringUtil.isNotEmpty(namespace))
				{
					append(namespace, SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
					setToolTipText("No official namespace has been configured. Using the organization namespace.");
				}
				else
				{
					// When both values are empty, this shows the same placeholder as an empty
					// namespace in column 2, with a shorter tooltip.
					append("<unspecified>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
					setToolTipText("No official namespace has been configured.");
				}
			}
		}
	}
}
