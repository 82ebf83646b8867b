/*
 * Renders PackageXmlRetrieveBehavior entries in a list or combo box as their action text, with
 * their tooltip text as the cell's tooltip; any other value, including null, leaves the cell
 * empty.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.settings.project.PackageXmlRetrieveBehavior;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class PackageXmlRetrieveBehaviorCellRenderer extends ColoredListCellRenderer
{
	@Override
	protected void customizeCellRenderer( @NotNull JList list, Object value, int index, boolean selected, boolean hasFocus )
	{
		if (value instanceof PackageXmlRetrieveBehavior)
		{
			PackageXmlRetrieveBehavior packageXmlRetrieveBehavior = (PackageXmlRetrieveBehavior)value;
			// The final true marks the action text as the cell's main text.
			this.append(packageXmlRetrieveBehavior.action, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);

			this.setToolTipText(packageXmlRetrieveBehavior.tooltipText);
		}
	}
}
