/*
 * Renders the two namespace columns of a connection table: column 2 for the organization namespace
 * and column 3 for the official one, leaving other columns blank. When no official namespace is
 * set, column 3 falls back to the organization namespace of the same row in synthetic style, so
 * the namespace in effect is still shown.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class RaldeVoNamespaceCellRenderer extends ColoredTableCellRenderer
{
	protected void customizeCellRenderer( JTable table, @Nullable Object value, boolean selected, boolean focused, int row, int column )
	{
		// Column 2 holds the organization namespace
		if ( 2 == column )
		{
			String organizationNamespace;
			// Null and empty strings both count as unspecified, because StringUtil.isNotEmpty is
			// false for each.
			if ( !StringUtil.isNotEmpty( organizationNamespace = (String)value ) )
			{
				append( "<unspecified>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true );
				setToolTipText( "The organization associated with this connection does not have an assigned namespace. If a namespace has been assigned to this organization, open the connection properties and test the connection again." );
			}
			else
			{
				append( organizationNamespace, SimpleTextAttributes.REGULAR_ATTRIBUTES, true );
				setToolTipText( "The assigned namespace for the organization." );
			}
		}
		// Column 3 holds the official namespace
		else if ( 3 == column )
		{
			String officialNamespace;
			if ( StringUtil.isNotEmpty( officialNamespace = (String)value ) )
			{
				append( officialNamespace, SimpleTextAttributes.REGULAR_ATTRIBUTES, true );
				setToolTipText( "The configured official namespace is automatically translated to/from the organization namespace on deployment/retrieval respectively." );
			}
			else
			{
				String organizationNamespace;
				// Reads column 2 of the same row through the table for the fallback. For example,
				// an empty official value with organization "abc" shows "abc" in synthetic style.
				if ( StringUtil.isNotEmpty( organizationNamespace = (String)table.getValueAt( row, 2 ) ) )
				{
					append( organizationNamespace, SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true );
					setToolTipText( "No official namespace has been configured. Using the organization namespace." );
				}
				else
				{
					append( "<unspecified>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true );
					setToolTipText( "No official namespace has been configured." );
				}
			}
		}
	}
}
