/*
 * Renders a PackageXmlRetrieveBehavior list or combo cell as the constant's action text and uses
 * its tooltipText as the cell tooltip; a null value leaves the cell blank.
 */
package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.builder.subscription.settings.project.PackageXmlRetrieveBehavior;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class PackageXmlRetrieveBehaviorCellRenderer extends ColoredListCellRenderer<PackageXmlRetrieveBehavior> {

	@Override
	protected void customizeCellRenderer(@NotNull JList list, PackageXmlRetrieveBehavior items, int index, boolean selected, boolean hasFocus) {
		if(items != null) {
			append(items.action, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
			setToolTipText(items.tooltipText);
		}
	}
}
