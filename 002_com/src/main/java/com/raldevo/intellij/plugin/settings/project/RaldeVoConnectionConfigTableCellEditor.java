/*
 * Supplies a table cell editor whose combo box groups connection configurations under three header
 * rows. The first group holds configurations the table's connections already use, the second holds
 * recently used ones from workspace settings, and the third holds the rest.
 * getTableCellEditorComponent records the edited row in requestedRow, so getComboBoxItems, when
 * run during that call, can narrow the candidates by that row's module. The list renderer draws
 * the header sentinels as gray italic captions and real entries as a name plus username. The
 * static header checks let other code tell sentinels from selectable entries, and editing is not
 * stopped while combo speed search is the caller.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.common.ui.ComboBoxCellEditor;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionId;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxHelper;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruEntry;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.ComboboxSpeedSearch;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.table.JBTable;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoConnectionConfigTableCellEditor extends ComboBoxCellEditor<RaldeVoConnectionConfig>
{
	/**
	 * Sentinel items marking where each section starts. They are matched by reference, not by
	 * content, so another config built from the same string is not treated as a header.
	 */
	private static final RaldeVoConnectionConfig PROJECT_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig("PROJECT_CONNECTION_CONFIG_HEADER");
	private static final RaldeVoConnectionConfig MRU_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig("MRU_CONNECTION_CONFIG_HEADER");
	private static final RaldeVoConnectionConfig GLOBAL_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig("GLOBAL_CONNECTION_CONFIG_HEADER");

	final Project project;
	private final JBTable projectConfigurationTable;
	/**
	 * Table row currently being edited, or -1 outside getTableCellEditorComponent; with -1,
	 * getComboBoxItems looks up no module.
	 */
	private int requestedRow = -1;

	public RaldeVoConnectionConfigTableCellEditor(@NotNull Project project, @NotNull JBTable projectConfigurationTable)
	{
		super();

		this.project = project;
		this.projectConfigurationTable = projectConfigurationTable;

		// Add speed search to the combo box
		if (editorComponent instanceof ComboBox<?>)
		{
			//noinspection unchecked
			RaldeVoConnectionConfigComboBoxHelper.installSpeedSearch((ComboBox<RaldeVoConnectionConfig>) editorComponent);
		}
	}

	@Override
	protected ColoredListCellRenderer<RaldeVoConnectionConfig> getListCellRenderer()
	{
		return new ColoredListCellRenderer<RaldeVoConnectionConfig>()
		{
			@Override
			protected void customizeCellRenderer(@NotNull JList list, RaldeVoConnectionConfig config, int index, boolean selected, boolean focused)
			{
				if (config != null)
				{
					// Invalid configs are tested before the header checks. One with a name shows
					// that name in error style with the MDAPI type icon; one without a name shows
					// "<invalid>" with no icon.
					if (!config.isValid())
					{
						String connectionName = config.getConnectionName();
						if (StringUtil.isNotEmpty(connectionName))
						{
							append(connectionName, SimpleTextAttributes.ERROR_ATTRIBUTES, true);
							setIcon(ConnectionType.MDAPI.getIcon());
						}
						else
						{
							append("<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
							setIcon(null);
						}
					}
					else if (isProjectSectionHeader(config))
					{
						append("Project Connections", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true);
						setIcon(null);
					}
					else if (isMruSectionHeader(config))
					{
						append(ConnectionMruWorkspaceSettings.getRecentConnectionsLabel(project), SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true);
						setIcon(null);
					}
					else if (isGlobalSectionHeader(config))
					{
						append("Global Connections", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true);
						setIcon(null);
					}
					else
					{
						// Selectable entries show the connection name, then the username in
						// parentheses in gray.
						append(config.getConnectionName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
						append(" (" + config.getUsername() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES, false);
						setIcon(config.getIcon());
					}
				}
			}
		};
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// The row is set before delegating and reset in the finally block, so it is visible only
		// for the length of this call, even if the superclass throws.
		requestedRow = row;
		try
		{
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
		finally
		{
			requestedRow = -1;
		}
	}

	@Override
	public boolean stopCellEditing()
	{
		// Returns false, keeping the editor open, when IcExceptionUtil.invokedFrom reports the
		// call comes from ComboboxSpeedSearch, so a stop requested from inside speed search does
		// not end the edit.
		if (IcExceptionUtil.invokedFrom(ComboboxSpeedSearch.class))
		{
			return false;
		}
		return super.stopCellEditing();
	}

	@NotNull
	@Override
	protected List<RaldeVoConnectionConfig> getComboBoxItems()
	{
		// Add all the connections, move the connections used within the project to the top
		List<RaldeVoConnectionConfig> combo = new LinkedList<RaldeVoConnectionConfig>();
		// The table's model must be a ProjectConfigurationTableModel, or this cast throws
		// ClassCastException.
		final ProjectConfigurationTableModel model = (ProjectConfigurationTableModel) projectConfigurationTable.getModel();
		final Module requestedModule = requestedRow != -1 ? model.getModule(requestedRow) : null;
		// Candidates are limited to the connection types compatible with the edited row's module;
		// with no row, a singleton holding null is passed. The result is copied into an ArrayList
		// so it can be sorted in place.
		final List<RaldeVoConnectionConfig> comboConfigs = new ArrayList<>(RaldeVoConnectionConfig.getConnectionConfigs(project, true, ConnectionType.forModulesIncludeCompatible(Collections.singleton(requestedModule))));

		// Sorting by name sets the order within the project and global sections; the recent
		// section instead follows the order of the MRU entries.
		comboConfigs.sort(RaldeVoConnectionConfig.CONNECTION_NAME_COMPARATOR);
		// Maps connection id to config for resolving MRU entries; if an id occurs twice, the later
		// config wins.
		final Map<ConnectionId, RaldeVoConnectionConfig> configMap = new HashMap<>();
		for (RaldeVoConnectionConfig comboConfig : comboConfigs)
		{
			configMap.put(comboConfig.getConnectionId(), comboConfig);
		}

		// Project connection configs
		final Set<RaldeVoConnectionConfig> projectConfigs = new HashSet<RaldeVoConnectionConfig>();
		for (RaldeVoConnection projectConnection : model.getConnections())
		{
			final RaldeVoConnectionConfig projectConfig = projectConnection.config();
			// Only valid configs from the table's connections count as project configs, and one
			// missing from the candidate list gets no row.
			if (projectConfig.isValid())
			{
				ContainerUtil.addIfNotNull(projectConfigs, projectConfig);
			}
		}
		// The project header is added only when at least one valid config is in use.
		if (!projectConfigs.isEmpty())
		{
			combo.add(PROJECT_CONNECTION_CONFIG_HEADER);
			for (RaldeVoConnectionConfig comboConfig : comboConfigs)
			{
				if (projectConfigs.contains(comboConfig))
				{
					combo.add(comboConfig);
				}
			}
		}

		// Most-recently-used connection configs
		final Set<RaldeVoConnectionConfig> mruConfigs = new HashSet<>();
		final List<ConnectionMruEntry> mruEntries = (project != null ? ConnectionMruWorkspaceSettings.getMruEntries(project) : Collections.emptyList());
		if (!ContainerUtil.isEmpty(mruEntries))
		{
			combo.add(MRU_CONNECTION_CONFIG_HEADER);
			for (ConnectionMruEntry mruEntry : mruEntries)
			{
				// An MRU entry whose name and type match no candidate is skipped, although the
				// recent header has already been added.
				RaldeVoConnectionConfig mruConfig = configMap.get(ConnectionId.create(mruEntry.getConnectionName(), mruEntry.getConnectionType()));
				if (mruConfig != null)
				{
					combo.add(mruConfig);
					mruConfigs.add(mruConfig);
				}
			}
		}

		// Global connection configs
		if (comboConfigs.size() - (projectConfigs.size() + mruConfigs.size()) > 0)
		{
			combo.add(GLOBAL_CONNECTION_CONFIG_HEADER);
			for (RaldeVoConnectionConfig comboConfig : comboConfigs)
			{
				if (!projectConfigs.contains(comboConfig) && !mruConfigs.contains(comboConfig))
				{
					combo.add(comboConfig);
				}
			}
		}

		return combo;
	}

	/**
	 * Returns true if the provided item is a section header item.
	 *
	 * @param item The item to check
	 *
	 * @return true if the provided item is a section header item.
	 */
	public static boolean isSectionHeader(@Nullable RaldeVoConnectionConfig item)
	{
		// True for any of the three sentinels compared by reference; null and ordinary configs
		// give false.
		return isProjectSectionHeader(item) || isMruSectionHeader(item) || isGlobalSectionHeader(item);
	}

	static boolean isProjectSectionHeader(@Nullable RaldeVoConnectionConfig item)
	{
		return item == PROJECT_CONNECTION_CONFIG_HEADER;
	}

	static boolean isMruSectionHeader(@Nullable RaldeVoConnectionConfig item)
	{
		return item == MRU_CONNECTION_CONFIG_HEADER;
	}

	static boolean isGlobalSectionHeader(@Nullable RaldeVoConnectionConfig item)
	{
		return item == GLOBAL_CONNECTION_CONFIG_HEADER;
	}
}
