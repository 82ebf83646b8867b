/*
 * Edits a table cell through a combo box of connection configs of the project's type, grouped
 * under two header entries. getComboBoxItems sorts the configs by name and puts those used by
 * valid rows of the project table under the project header, then the rest under the global header.
 * The list renderer draws headers, invalid configs and real connections each in their own style.
 * The headers are marker objects recognised only by identity, and isSectionHeader lets callers
 * tell them apart from real choices.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.ui.ComboBoxCellEditor;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.table.JBTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoConnectionConfigTableCellEditor extends ComboBoxCellEditor<RaldeVoConnectionConfig>
{
	/**
	 * Marker instances only: isProjectSectionHeader and isGlobalSectionHeader compare references,
	 * so another config with the same name is never treated as a header.
	 */
	private static final RaldeVoConnectionConfig PROJECT_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig( "PROJECT_CONNECTION_CONFIG_HEADER" );
	private static final RaldeVoConnectionConfig GLOBAL_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig( "GLOBAL_CONNECTION_CONFIG_HEADER" );

	@NotNull private final Project project;
	/**
	 * getComboBoxItems reads this table's model as a ProjectConfigurationTableModel to find which
	 * connections the rows already use, so the model must be of that type.
	 */
	@NotNull private final JBTable projectConfigurationTable;

	public RaldeVoConnectionConfigTableCellEditor( @NotNull Project project, @NotNull JBTable projectConfigurationTable )
	{
		this.project = project;
		this.projectConfigurationTable = projectConfigurationTable;
	}

	@Override protected ColoredListCellRenderer getListCellRenderer()
	{
		return new ColoredListCellRenderer()
		{
			@Override
			protected void customizeCellRenderer( @NotNull JList list, Object value, int index, boolean selected, boolean hasFocus )
			{
				if ( value instanceof RaldeVoConnectionConfig )
				{
					RaldeVoConnectionConfig connectionConfig;
					// Validity is tested before the header checks, so a header shows its section
					// title only when its config reports valid.
					if ( !(connectionConfig = (RaldeVoConnectionConfig)value).isValid() )
					{
						String connectionName;
						// A null or empty name gives "<invalid>" with no icon; a named but invalid
						// config keeps its name in error style with the plain connector icon.
						if ( !StringUtil.isNotEmpty( connectionName = connectionConfig.getConnectionName() ) )
						{
							append( "<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES, true );
							setIcon( null );
						}
						else
						{
							append( connectionName, SimpleTextAttributes.ERROR_ATTRIBUTES, true );
							setIcon( RaldeVoIcons.CONNECTOR );
						}
					}
					else
					{
						ColoredListCellRenderer          coloredListCellRenderer;
						javax.swing.Icon icon;
						if ( isProjectSectionHeader( connectionConfig ) )
						{
							append( "Project Connections", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true );
							coloredListCellRenderer = this;
							icon = null;
						}
						else if ( isGlobalSectionHeader( connectionConfig ) )
						{
							append( "Global Connections", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true );
							coloredListCellRenderer = this;
							icon = null;
						}
						else
						{
							append( connectionConfig.getConnectionName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true );
							// The username follows the name in gray, and SFDX configs get the DX
							// connector icon instead of the plain one.
							append( " (" + connectionConfig.getUsername() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES, false );
							coloredListCellRenderer = this;
							icon = connectionConfig.isSfdx() ? RaldeVoIcons.CONNECTOR_DX : RaldeVoIcons.CONNECTOR;
						}
						coloredListCellRenderer.setIcon( icon );
					}
				}
			}
		};
	}

	@NotNull @Override protected List<RaldeVoConnectionConfig> getComboBoxItems()
	{
		List<RaldeVoConnectionConfig> result = new LinkedList<RaldeVoConnectionConfig>();

		// Only configs of the project's type are offered: SFDX when the project is an SFDX
		// project, MDAPI otherwise.
		Collection<RaldeVoConnectionConfig> connectionConfigs = RaldeVoConnectionConfig.getConnectionConfigs( project, SfdxUtil.isSfdxProject( project ) ? RaldeVoConnectionConfig.ConnectionType.SFDX : RaldeVoConnectionConfig.ConnectionType.MDAPI, true );

		List<RaldeVoConnectionConfig> connectionConfigList = new ArrayList<RaldeVoConnectionConfig>( connectionConfigs );
		// Sorts case-insensitively by connection name, and both section loops below keep this
		// order.
		Collections.sort( connectionConfigList, new Comparator<RaldeVoConnectionConfig>() { public int compare( RaldeVoConnectionConfig o1, RaldeVoConnectionConfig o2 ) { return StringUtil.compare( o1.getConnectionName(), o2.getConnectionName(), true ); } } );

		Set<String> projectConnectionNames = new HashSet<String>();
		// Only rows whose config is valid count; null names are skipped and repeated names
		// collapse in the set.
		for ( RaldeVoConnection connection : ((ProjectConfigurationTableModel)projectConfigurationTable.getModel()).getConnections() )
		{
			if ( connection.config().isValid() )
				ContainerUtil.addIfNotNull( projectConnectionNames, connection.getConnectionName() );
		}

		// The project header is added when any valid row has a name, even if no sorted config
		// carries that name.
		if ( !projectConnectionNames.isEmpty() )
			result.add( PROJECT_CONNECTION_CONFIG_HEADER );

		for ( RaldeVoConnectionConfig coreConnectionConfig : connectionConfigList )
		{
			if ( projectConnectionNames.contains( coreConnectionConfig.getConnectionName() ) )
				result.add( coreConnectionConfig );
		}

		// The global header is decided by comparing sizes: with 5 configs and 2 project names, the
		// header is added and the 3 remaining configs follow it.
		if ( connectionConfigList.size() > projectConnectionNames.size() )
			result.add( GLOBAL_CONNECTION_CONFIG_HEADER );

		for ( RaldeVoConnectionConfig coreConnectionConfig : connectionConfigList )
		{
			if ( !projectConnectionNames.contains( coreConnectionConfig.getConnectionName() ) )
				result.add( coreConnectionConfig );
		}
		return result;
	}

	/**
	 * Gives false for null and for every real config, so callers can keep a header entry from
	 * being used as a chosen value.
	 */
	public static boolean isSectionHeader( @Nullable RaldeVoConnectionConfig connectionConfig )
	{
		return isProjectSectionHeader( connectionConfig ) || isGlobalSectionHeader( connectionConfig );
	}

	static boolean isProjectSectionHeader( @Nullable RaldeVoConnectionConfig connectionConfig )
	{
		return connectionConfig == PROJECT_CONNECTION_CONFIG_HEADER;
	}

	static boolean isGlobalSectionHeader( @Nullable RaldeVoConnectionConfig connectionConfig )
	{
		return connectionConfig == GLOBAL_CONNECTION_CONFIG_HEADER;
	}
}
