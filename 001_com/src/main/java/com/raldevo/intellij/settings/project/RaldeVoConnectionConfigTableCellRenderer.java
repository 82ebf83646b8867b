/*
 * Renders a connection config cell in one of three looks. No config shows a synthetic "<Select>"
 * prompt. An invalid config shows in error style with a tooltip asking to create or pick a
 * connection. A valid config shows its name, with the username as tooltip and an SFDX or plain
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

public class RaldeVoConnectionConfigTableCellRenderer extends ColoredTableCellRenderer
{
	protected void customizeCellRenderer( JTable table, @Nullable Object value, boolean selected, boolean focused, int row, int column )
	{
		RaldeVoConnectionConfig connectionConfig;
		if ( (connectionConfig = (RaldeVoConnectionConfig)value) == null )
		{
			append( "<Select>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true );
			setIcon( null );
		}
		else if ( !connectionConfig.isValid() )
		{
			String connectionName;
			// An invalid config that still has a name keeps that name visible in the cell and
			// tooltip, so the user sees which connection is missing. Without a name, only
			// "<invalid>" is shown.
			if ( StringUtil.isNotEmpty( connectionName = connectionConfig.getConnectionName() ) )
			{
				append( connectionName, SimpleTextAttributes.ERROR_ATTRIBUTES, true );
				setToolTipText( "No connection found with name '" + connectionName + "'. Please create a connection with that name or select another connection." );
				setIcon( RaldeVoIcons.CONNECTOR );
			}
			else
			{
				append( "<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES, true );
				setToolTipText( "No connection found. Please create or select a connection." );
				setIcon( null );
			}
		}
		else
		{
			append( connectionConfig.getConnectionName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true );
			setToolTipText( connectionConfig.getUsername() );
			setIcon( connectionConfig.isSfdx() ? RaldeVoIcons.CONNECTOR_DX : RaldeVoIcons.CONNECTOR );
		}
	}
}
