/*
 * Renders the offline symbol table state of a connection row from an OfflineSymbolTableStatus held
 * in the table model. The generating flag is checked first, so a running generation hides any
 * existing file. Otherwise a missing file reference shows "None", and a file that exists shows
 * "Generated" with its modification time and absolute path in the tooltip.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.RaldeVoIcons;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

import org.jetbrains.annotations.Nullable;

public class OfflineSymbolTableCellRenderer extends ColoredTableCellRenderer
{
	protected void customizeCellRenderer( JTable table, @Nullable Object value, boolean selected, boolean focused, int row, int column )
	{
		// Values of any other type, including null, leave the cell blank.
		if ( value instanceof ProjectConfigurationTableModel.OfflineSymbolTableStatus )
		{
			ProjectConfigurationTableModel.OfflineSymbolTableStatus symbolTableGenerationStatus;
			if ( (symbolTableGenerationStatus = (ProjectConfigurationTableModel.OfflineSymbolTableStatus)value).generating )
			{
				append( "Generating...", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true );
				setIcon( RaldeVoIcons.WORKING_16x16 );
				setToolTipText( "An offline symbol table is being generated for this connection." );
			}
			else if ( symbolTableGenerationStatus.offlineSymbolTableFile == null )
			{
				append( "None", SimpleTextAttributes.ERROR_ATTRIBUTES, true );
				setIcon( RaldeVoIcons.RED_X_16x16 );
			}
			else if ( symbolTableGenerationStatus.offlineSymbolTableFile.exists() )
			{
				append( "Generated", SimpleTextAttributes.REGULAR_ATTRIBUTES, true );
				setIcon( RaldeVoIcons.GREEN_CHECKMARK_16x16 );
				Date                  offlineSymbolTableLastModified = new Date( symbolTableGenerationStatus.offlineSymbolTableFile.lastModified() );
				// Formats the file's lastModified milliseconds with the default locale's date-time
				// style.
				String offlineSymbolTableLastModifiedText = SimpleDateFormat.getDateTimeInstance().format( offlineSymbolTableLastModified );
				setToolTipText( "An offline symbol table was generated for this connection on " + offlineSymbolTableLastModifiedText + " into " + symbolTableGenerationStatus.offlineSymbolTableFile.getAbsolutePath() + "." );
			}
		}
	}
}
