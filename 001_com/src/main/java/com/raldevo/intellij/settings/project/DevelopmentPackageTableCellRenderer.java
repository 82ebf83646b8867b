/*
 * Renders a development package cell as the package name in regular text, with its description as
 * tooltip when there is one. An empty cell shows a synthetic "<default>" label, and every cell
 * gets the web-folder icon.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class DevelopmentPackageTableCellRenderer extends ColoredTableCellRenderer
{
	protected void customizeCellRenderer( JTable table, @Nullable Object value, boolean selected, boolean focused, int row, int column )
	{
		DevelopmentPackageExt developmentPackage;
		// The cast assumes every non-null value in this column is a DevelopmentPackageExt, and a
		// null value means no package was chosen.
		if ( (developmentPackage = (DevelopmentPackageExt)value) != null )
		{
			append( developmentPackage.getName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true );

			if ( StringUtil.isNotEmpty( developmentPackage.getDescription() ) )
				setToolTipText( developmentPackage.getDescription() );
		}
		else
		{
			append( "<default>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true );
		}

		setIcon( AllIcons.Nodes.WebFolder );
	}
}
