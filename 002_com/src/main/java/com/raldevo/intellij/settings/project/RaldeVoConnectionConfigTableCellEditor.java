/*
 * Provides a combo-box table cell editor for picking a connection config. Its item list is built
 * from the configs of the project's connection type (SFDX or MDAPI), sorted by name, and split
 * into a project section and a global section, each preceded by a sentinel header entry. The
 * project section is chosen by reading the connection names currently in the project configuration
 * table's model. A custom list renderer draws the headers in grey italics, invalid configs in
 * error style, and other configs as name plus username.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.ui.ComboBoxCellEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.table.JBTable;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JList;

import org.jetbrains.annotations.Nullable;

public class RaldeVoConnectionConfigTableCellEditor extends ComboBoxCellEditor<RaldeVoConnectionConfig> {
	// Sentinel entries that are rendered as section headers in the combo box
	private static final RaldeVoConnectionConfig PROJECT_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig("PROJECT_CONNECTION_CONFIG_HEADER");
	/**
	 * The headers are matched by reference, so a real config whose name equals the sentinel string
	 * is never treated as a header.
	 */
	private static final RaldeVoConnectionConfig GLOBAL_CONNECTION_CONFIG_HEADER = new RaldeVoConnectionConfig("GLOBAL_CONNECTION_CONFIG_HEADER");

	private final Project project;
	/**
	 * Read on each item build for its ProjectConfigurationTableModel. The cast fails if the table
	 * uses any other model.
	 */
	private final JBTable projectConfigurationTable;

	public RaldeVoConnectionConfigTableCellEditor(@org.jetbrains.annotations.NotNull Project project, @org.jetbrains.annotations.NotNull JBTable projectConfigurationTable) {
		super();
		this.project = project;
		this.projectConfigurationTable = projectConfigurationTable;
	}

	@Override
	protected ColoredListCellRenderer getListCellRenderer() {
		return new ColoredListCellRenderer() {
			@Override
			protected void customizeCellRenderer(@org.jetbrains.annotations.NotNull JList list, Object value, int index, boolean selected, boolean hasFocus) {
				if (value instanceof RaldeVoConnectionConfig) {
					final RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig)value;

					// Validity is tested before the header checks, so an entry is drawn as a
					// header only when isValid returns true for it.
					if (!connectionConfig.isValid()) {
						final String connectionName = connectionConfig.getConnectionName();
						if (StringUtil.isNotEmpty(connectionName)) {
							append(connectionName, SimpleTextAttributes.ERROR_ATTRIBUTES, true);
							setIcon(RaldeVoIcons.CONNECTOR);
						} else {
							append("<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
							setIcon(null);
						}
					} else if (isProjectSectionHeader(connectionConfig)) {
						append("Project Connections", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true);
						setIcon(null);
					} else if (isGlobalSectionHeader(connectionConfig)) {
						append("Global Connections", SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES, true);
						setIcon(null);
					} else {
						append(connectionConfig.getConnectionName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
						// The username follows the name in grey without a selection-highlight
						// flag. For example, an entry shows as "Dev (dev@example)".
						append(" (" + connectionConfig.getUsername() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES, false);
						setIcon(connectionConfig.isSfdx() ? RaldeVoIcons.CONNECTOR_DX : RaldeVoIcons.CONNECTOR);
					}
				}
			}
		};
	}

	@Override
	@org.jetbrains.annotations.NotNull
	protected List<RaldeVoConnectionConfig> getComboBoxItems() {
		final List<RaldeVoConnectionConfig> connectionConfigs = new LinkedList<>();
		// The source list is copied into an ArrayList, so the sort below never reorders the list
		// returned by getConnectionConfigs.
		final List<RaldeVoConnectionConfig> sortedConnectionConfigs = new ArrayList<>(RaldeVoConnectionConfig.getConnectionConfigs(project, SfdxUtil.isSfdxProject(project) ? RaldeVoConnectionConfig.ConnectionType.SFDX : RaldeVoConnectionConfig.ConnectionType.MDAPI));

		sortedConnectionConfigs.sort(new Comparator<RaldeVoConnectionConfig>() {
			@Override
			public int compare(RaldeVoConnectionConfig connectionConfig1, RaldeVoConnectionConfig connectionConfig2) {
				// The true argument makes the comparison ignore case, so "alpha" sorts before
				// "Beta".
				return StringUtil.compare(connectionConfig1.getConnectionName(), connectionConfig2.getConnectionName(), true);
			}
		});

		// Only valid table connections with non-null names are counted, and the set folds
		// duplicate names into one.
		final Set<String> projectConnectionNames = new HashSet<>();
		final ProjectConfigurationTableModel projectConfigurationTableModel = (ProjectConfigurationTableModel)projectConfigurationTable.getModel();
		for (RaldeVoConnection projectConnection : projectConfigurationTableModel.getConnections()) {
			if (projectConnection.config().isValid()) {
				ContainerUtil.addIfNotNull(projectConnectionNames, projectConnection.getConnectionName());
			}
		}

		// The Project header appears only when at least one project name was found.
		if (!projectConnectionNames.isEmpty()) {
			connectionConfigs.add(PROJECT_CONNECTION_CONFIG_HEADER);
		}

		// Project entries keep the sorted order and are matched by exact name.
		for (RaldeVoConnectionConfig connectionConfig : sortedConnectionConfigs) {
			if (projectConnectionNames.contains(connectionConfig.getConnectionName())) {
				connectionConfigs.add(connectionConfig);
			}
		}

		// This compares counts, not membership. For example, 4 configs and 1 project name yield a
		// Global header followed by the 3 configs not in the project section.
		if (sortedConnectionConfigs.size() > projectConnectionNames.size()) {
			connectionConfigs.add(GLOBAL_CONNECTION_CONFIG_HEADER);
		}

		for (RaldeVoConnectionConfig connectionConfig : sortedConnectionConfigs) {
			if (!projectConnectionNames.contains(connectionConfig.getConnectionName())) {
				connectionConfigs.add(connectionConfig);
			}
		}

		// Worked example: configs "b", "A" and "c" with project name "c" give [Project header, c,
		// Global header, A, b].
		return connectionConfigs;
	}

	/**
	 * Lets code outside the editor tell either sentinel entry apart from a real config. A null
	 * argument returns false.
	 */
	public static boolean isSectionHeader(@Nullable RaldeVoConnectionConfig connectionConfig) {
		return isProjectSectionHeader(connectionConfig) || isGlobalSectionHeader(connectionConfig);
	}

	private static boolean isProjectSectionHeader(@Nullable RaldeVoConnectionConfig connectionConfig) {
		return connectionConfig == PROJECT_CONNECTION_CONFIG_HEADER;
	}

	private static boolean isGlobalSectionHeader(@Nullable RaldeVoConnectionConfig connectionConfig) {
		return connectionConfig == GLOBAL_CONNECTION_CONFIG_HEADER;
	}
}
