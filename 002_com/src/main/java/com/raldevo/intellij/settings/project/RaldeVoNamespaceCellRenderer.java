/*
 * Draws the two namespace columns of a connections table. Column 2 shows the organization
 * namespace. Column 3 shows the official namespace and, when that is empty, falls back to the same
 * row's organization namespace in synthetic style. Both columns show an "<unspecified>"
 * placeholder when the value is empty, and each case sets an explanatory tooltip.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class RaldeVoNamespaceCellRenderer extends ColoredTableCellRenderer {
	@Override
	@SuppressWarnings("MagicConstant")
	protected void customizeCellRenderer(JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
		// Columns are matched by view index, and any column other than 2 or 3 is left empty.
		if (2 == column) {
			final String organizationNamespace = (String)value;
			if (StringUtil.isNotEmpty(organizationNamespace)) {
				append(organizationNamespace, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
				setToolTipText("The assigned namespace for the organization.");
			} else {
				append("<unspecified>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
				setToolTipText("The organization associated with this connection does not have an assigned namespace. If a namespace has been assigned to this organization, open the connection properties and test the connection again.");
			}
		} else if (3 == column) {
			final String officialNamespace = (String)value;
			if (StringUtil.isNotEmpty(officialNamespace)) {
				append(officialNamespace, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
				setToolTipText("The configured official namespace is automatically translated to/from the organization namespace on deployment/retrieval respectively.");
			} else {
				// The fallback reads column 2 of the same row. For example, an empty official
				// namespace with org namespace "acme" shows "acme" greyed out.
				final String organizationNamespace = (String)table.getValueAt(row, 2);
				if (StringUtil.isNotEmpty(organizationNamespace)) {
					append(organizationNamespace, SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
					setToolTipText("No official namespace has been configured. Using the organization namespace.");
				} else {
					append("<unspecified>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
					setToolTipText("No official namespace has been configured.");
				}
			}
		}
	}
}
