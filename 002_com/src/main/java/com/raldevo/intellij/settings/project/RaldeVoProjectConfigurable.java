/*
 * Builds the project-level settings page that ties modules to connections, and writes edits back
 * to project settings, module facets and every saved reference to a connection name. The table
 * model holds the working connection list until applyConfiguration copies it into project
 * settings, works out which module maps to which connection and package, and renames old
 * connection names in run configurations, coverage suites and workspace settings. The add, edit
 * and generate actions call applyConfiguration themselves, while apply() also runs it and then
 * validates modules. When the product is disabled, createComponent shows only a notice tab and
 * reset and apply do nothing.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.coverage.ApexCoverageSuite;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerConfigurationType;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerRunConfiguration;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.moduletype.RaldeVoInvalidModuleNotification;
import com.raldevo.intellij.moduletype.RaldeVoModuleValidationResult;
import com.raldevo.intellij.moduletype.RaldeVoModuleValidator;
import com.raldevo.intellij.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.unittest.ApexUnitTestRunConfiguration;
import com.raldevo.intellij.unittest.ApexUnitTestRunConfigurationType;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.raldevo.symtab.OfflineSymbolTable;
import com.raldevo.util.CompletionCallback;
import com.intellij.coverage.CoverageDataManager;
import com.intellij.coverage.CoverageSuite;
import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.BaseConfigurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.ContainerUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Settings page whose Swing tree is built once in the constructor; createComponent then attaches
 * the model, renderers and actions only when the product is enabled.
 */
public class RaldeVoProjectConfigurable extends BaseConfigurable implements SearchableConfigurable {

    /**
     * May be null; getDisplayName then shows a placeholder instead of a project name.
     */
    @Nullable
    private final Project project;

    /**
     * Each of these widgets is created in setupUI, so none is null by the time createComponent,
     * reset or apply runs.
     */
    private JPanel modulesAndConnectionsPanel;
    private JTabbedPane rootTabbedPane;
    private JBTable projectConfigurationTable;
    private JPanel projectConfigurationPanel;
    private JPanel buttonPanel;
    private JButton rebuildCachesAndIndicesButton;
    private JButton removeOrphanedOfflineSymbolTablesButton;

    /**
     * setupUI must run here so that createComponent, reset and the helper methods find every
     * widget already created.
     */
    public RaldeVoProjectConfigurable(@Nullable final Project project) {
        this.project = project;


        setupUI();
    }

    /**
     * The cast holds only once createComponent or reset has installed a
     * ProjectConfigurationTableModel; before that the table still has the default model that
     * JBTable creates.
     */
    @NotNull
    private ProjectConfigurationTableModel getProjectConfigurationTableModel() {
        @NotNull final ProjectConfigurationTableModel projectConfigurationTableModel =
                (ProjectConfigurationTableModel)projectConfigurationTable.getModel();

        return projectConfigurationTableModel;
    }

    /**
     * Returns null when no row is selected, which the toolbar buttons' isValid check then treats
     * as disabled.
     */
    @Nullable
    private RaldeVoConnectionConfig getSelectedConnectionConfig() {
        RaldeVoConnectionConfig connectionConfig = null;

        int selectedRow = projectConfigurationTable.getSelectedRow();
        if (selectedRow > -1) {
            // Column 1 holds the connection config; JTable.getValueAt takes a view row index, so
            // the result follows the current sort order.
            connectionConfig = (RaldeVoConnectionConfig)projectConfigurationTable.getValueAt(selectedRow, 1);
        }

        return connectionConfig;
    }

    /**
     * Passes the selected view row straight to the model's getConnection; returns null when
     * nothing is selected.
     */
    @Nullable
    private RaldeVoConnection getSelectedConnection() {
        RaldeVoConnection connection = null;

        int selectedRow = projectConfigurationTable.getSelectedRow();
        if (selectedRow > -1) {
            final ProjectConfigurationTableModel projectConfigurationTableModel = getProjectConfigurationTableModel();
            connection = projectConfigurationTableModel.getConnection(selectedRow);
        }

        return connection;
    }

    /**
     * Opens the application settings dialog on its Connections tab with a new entry already
     * started, and changes this page only if the dialog is saved.
     */
    private void addConnection() {
        final RaldeVoApplicationConfigurable applicationConfigurable = new RaldeVoApplicationConfigurable(project);
        final boolean saved = ShowSettingsUtil.getInstance().editConfigurable(project, applicationConfigurable, new Runnable() {
            @Override
            public void run() {
                applicationConfigurable.showConnectionsTab();

                // add new connection only if project is not SFDX project, if it is - always add a default Scratch Org connection
                if (SfdxUtil.isSfdxProject(project)) {
                    applicationConfigurable.getConnectionsTab().addScratchOrg();
                } else {
                    applicationConfigurable.getConnectionsTab().addConnection();
                }
            }
        });
        // applyConfiguration runs before rebuild so the edits held in the table reach the project
        // settings before the model rebuilds its rows from the connections that now exist.
        if (saved) {
            applyConfiguration();

            // rebuild table
            final ProjectConfigurationTableModel projectConfigurationTableModel =
                    (ProjectConfigurationTableModel)projectConfigurationTable.getModel();
            projectConfigurationTableModel.rebuild();
        }
    }

    /**
     * Like addConnection, but it preselects the connection of the selected row by name instead of
     * adding one; it is also reached by double-clicking a row.
     */
    private void editSelectedConnection() {
        final RaldeVoApplicationConfigurable applicationConfigurable = new RaldeVoApplicationConfigurable(project);
        final boolean saved = ShowSettingsUtil.getInstance().editConfigurable(project, applicationConfigurable, new Runnable() {
            @Override
            public void run() {
                // The selection is read when the runnable runs; if no row is selected, the dialog
                // opens without switching tab or preselecting a connection.
                RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();
                if (selectedConnectionConfig != null) {
                    applicationConfigurable.showConnectionsTab();

                    applicationConfigurable.getConnectionsTab().setSelectedConnectionName(
                            selectedConnectionConfig.getConnectionName());
                }
            }
        });
        // Only a saved dialog causes the write-back and rebuild; cancelling leaves both the table
        // and the settings untouched.
        if (saved) {
            applyConfiguration();

            // rebuild table
            final ProjectConfigurationTableModel projectConfigurationTableModel =
                    (ProjectConfigurationTableModel)projectConfigurationTable.getModel();
            projectConfigurationTableModel.rebuild();
        }
    }

    /**
     * Writes the current table to settings, marks the selected connection as generating, and
     * starts the generator; the callback stores the result and writes the settings again.
     */
    private void generateOfflineSymbolTable() {
        // Runs first so the generator sees the connection list as it currently stands in the
        // table.
        applyConfiguration();

        final RaldeVoConnection selectedConnection = getSelectedConnection();
        if (selectedConnection != null) {
            // Sets the row's generating flag so the table shows progress until the callback clears
            // it.
            updateOfflineSymbolTableStatus(selectedConnection, true);

            final OfflineSymbolTableGenerator offlineSymbolTableGenerator = new OfflineSymbolTableGenerator(project, selectedConnection);
            offlineSymbolTableGenerator.generateOfflineSymbolTable(new CompletionCallback<File>() {
                @Override
                public void completed(@Nullable File offlineSymbolTableFile) {
                    // Marks the page as modified so that a later apply() also runs validation for
                    // the new symbol table.
                    setModified(true);

                    final ProjectConfigurationTableModel projectConfigurationTableModel =
                            (ProjectConfigurationTableModel)projectConfigurationTable.getModel();
                    // Looked up by connection name rather than row index, so a re-sort in the
                    // meantime still updates the right row; the file may be null.
                    projectConfigurationTableModel.setOfflineSymbolTableFile(selectedConnection.getConnectionName(),
                                                                             offlineSymbolTableFile);
                    updateOfflineSymbolTableStatus(selectedConnection, false);

                    // Writes the settings again so the stored connection picks up the new symbol
                    // table file without waiting for the user to press Apply.
                    applyConfiguration();
                }
            });
        }
    }

    /**
     * Flags the row by connection name, then refreshes the model so the renderer redraws the
     * status.
     */
    private void updateOfflineSymbolTableStatus(@NotNull final RaldeVoConnection connection, final boolean generating) {
        final ProjectConfigurationTableModel projectConfigurationTableModel = getProjectConfigurationTableModel();
        projectConfigurationTableModel.setGenerating(connection.getConnectionName(), generating);
        projectConfigurationTableModel.refresh();
    }

    private void rebuildCachesAndIndices() {
        RaldeVoIndexUtil.getInstance().rebuildCachesAndIndices(project);
    }

    /**
     * After deleting the orphaned files it checks again, so the button turns off once none are
     * left.
     */
    private void removeOrphanedOfflineSymbolTables() {
        OfflineSymbolTable.removeOrphanedOfflineSymbolTables(project);
        removeOrphanedOfflineSymbolTablesButton.setEnabled(!OfflineSymbolTable.getOrphanedOfflineSymbolTableFiles(
                project).isEmpty());
    }

    /**
     * Fixed id under which this page is registered and looked up.
     */
    @NotNull
    @Override
    public String getId() {
        return "RaldeVo";
    }

    /**
     * Fixed label followed by the project name in parentheses; without a project the parentheses
     * hold "<new project>".
     */
    @Nls
    @Override
    public String getDisplayName() {
        final String projectName = (project != null ? project.getName() : "<new project>");
        final String displayName = "Illuminated Cloud (" + projectName + ")";
        return displayName;
    }

    /**
     * Returns the same tabbed pane whether the product is enabled or not; only the content of the
     * tabs differs.
     */
    @Nullable
    @Override
    public JComponent createComponent() {
        if (LicenseValidator.isProductEnabled()) {
            // Installs a new model, which also registers the listener that marks the page as
            // modified.
            projectConfigurationTable.setModel(createProjectConfigurationTableModel());

            // Renderers and editors are chosen by column class, so each model column must report
            // one of these classes to pick up its custom cell.
            projectConfigurationTable.setDefaultRenderer(Module.class, new ModuleTableCellRenderer());
            projectConfigurationTable.setDefaultRenderer(RaldeVoConnectionConfig.class, new RaldeVoConnectionConfigTableCellRenderer());
            projectConfigurationTable.setDefaultEditor(RaldeVoConnectionConfig.class,
                                                       new RaldeVoConnectionConfigTableCellEditor(project, projectConfigurationTable));

            // Every String column uses the namespace renderer.
            projectConfigurationTable.setDefaultRenderer(String.class, new RaldeVoNamespaceCellRenderer());

            projectConfigurationTable.setDefaultRenderer(DevelopmentPackageExt.class, new DevelopmentPackageTableCellRenderer());
            projectConfigurationTable.setDefaultEditor(DevelopmentPackageExt.class,
                                                       new DevelopmentPackageTableCellEditor(project));

            projectConfigurationTable.setDefaultRenderer(File.class, new OfflineSymbolTableCellRenderer());

            // A double click opens the same edit dialog as the Edit Connection button; a single
            // click only selects the row.
            projectConfigurationTable.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if(e.getClickCount() == 2) {
                        editSelectedConnection();
                    }
                }
            });

            // Remove and move actions are turned off, so this table can only add connections, edit
            // them and generate symbol tables; deleting is left to the application settings
            // dialog.
            final JPanel toolbarDecoratorPanel = ToolbarDecorator.createDecorator(projectConfigurationTable)
                    .setAsUsualTopToolbar()
                    .disableRemoveAction()
                    .disableUpDownActions()
                    .setAddAction(new AnActionButtonRunnable() {
                        @Override
                        public void run(AnActionButton anActionButton) {
                            addConnection();
                        }
                    })
                    .setAddActionName("Add Connection")
                    .addExtraAction(new AnActionButton("Edit Connection", "Edits the selected connection.",
                                                       AllIcons.Actions.Edit) {
                        @Override
                        public void actionPerformed(AnActionEvent e) {
                            editSelectedConnection();
                        }

                        @Override
                        public void updateButton(AnActionEvent anActionEvent) {
                            // Re-checked each time the toolbar updates, so Edit is enabled only
                            // while the selected row holds a valid connection config.
                            RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();

                            final Presentation presentation = anActionEvent.getPresentation();
                            presentation.setEnabled(RaldeVoConnectionConfig.isValid(selectedConnectionConfig));
                        }
                    })
                    .addExtraAction(new AnActionButton("Generate Offline Symbol Table", "Generates the Offline Symbol Table for the selected connection.",
                                                       AllIcons.Modules.Library) {
                        @Override
                        public void actionPerformed(AnActionEvent anActionEvent) {
                            generateOfflineSymbolTable();
                        }

                        @Override
                        public void updateButton(AnActionEvent anActionEvent) {
                            // Generation needs the same valid selection as editing.
                            RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();

                            final Presentation presentation = anActionEvent.getPresentation();
                            presentation.setEnabled(RaldeVoConnectionConfig.isValid(selectedConnectionConfig));

                        }
                    })
                    .createPanel();

            // The decorator panel now hosts the table, so the bare table is taken out and the
            // decorator takes its CENTER slot instead.
            projectConfigurationPanel.remove(projectConfigurationTable);
            projectConfigurationPanel.add(toolbarDecoratorPanel, BorderLayout.CENTER);

            rebuildCachesAndIndicesButton.setMnemonic('R');
            rebuildCachesAndIndicesButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    rebuildCachesAndIndices();
                }
            });

            removeOrphanedOfflineSymbolTablesButton.setMnemonic('O');
            removeOrphanedOfflineSymbolTablesButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    removeOrphanedOfflineSymbolTables();
                }
            });
            // Starts enabled only when orphaned symbol table files already exist.
            removeOrphanedOfflineSymbolTablesButton.setEnabled(!OfflineSymbolTable.getOrphanedOfflineSymbolTableFiles(project).isEmpty());
        } else {
            // remove tabs from viewable UI
            rootTabbedPane.remove(modulesAndConnectionsPanel);
            // Puts a single notice tab in place of the removed modules tab.
            rootTabbedPane.addTab("General", RaldeVoUIUtil.createProductDisabledNotificationPanel());
        }

        return rootTabbedPane;
    }

    /**
     * Builds a fresh model from the project's current state; reset uses the same path, so any
     * edits not yet applied are discarded.
     */
    @NotNull
    private ProjectConfigurationTableModel createProjectConfigurationTableModel() {
        final ProjectConfigurationTableModel projectConfigurationTableModel = new ProjectConfigurationTableModel(project);
        projectConfigurationTableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent tableModelEvent) {
                // Only UPDATE events set the modified flag, so insert and delete events, such as
                // those from a rebuild, leave it alone.
                if (tableModelEvent.getType() == TableModelEvent.UPDATE) {
                    setModified(true);
                }
            }
        });

        return projectConfigurationTableModel;
    }

    /**
     * Null when disabled, since the table then has no model and is not shown.
     */
    @Override
    public JComponent getPreferredFocusedComponent() {
        return (LicenseValidator.isProductEnabled() ? projectConfigurationTable : null);
    }

    /**
     * Does nothing unless the product is enabled and something changed; otherwise it writes the
     * configuration, checks each module that has a facet state, and then clears the modified flag.
     */
    @Override
    public void apply() throws ConfigurationException {
        if (LicenseValidator.isProductEnabled() && isModified()) {
            applyConfiguration();

            // validate all modules for validation errors
            final Map<Module, RaldeVoModuleValidationResult> validationResultsByModule = new HashMap<Module, RaldeVoModuleValidationResult>();

            final Map<Module, RaldeVoModuleFacetState> facetStatesByModule =
                    RaldeVoModuleFacetState.getAll(project);
            // Goes over every module with a facet state, including modules that applyConfiguration
            // left unchanged.
            for (Module module : facetStatesByModule.keySet()) {
                // don't perform validation on and do not display notifications for
                // modules which the user has explicitly ignored
                if (!RaldeVoModuleValidator.isIgnored(module)) {
                    // expire any existing notifications as part of validation checks
                    RaldeVoInvalidModuleNotification.expire(module);

                    // run validations
                    final RaldeVoModuleValidationResult validationResult =
                            RaldeVoModuleValidator.getInstance().validate(module);
                    // A module with errors is not queued while RaldeVoModuleValidator
                    // reports it as being resolved.
                    if (validationResult.hasErrors() && !RaldeVoModuleValidator.isResolving(module)) {
                        // if there are validation errors, store them to display after applying configuration changes
                        validationResultsByModule.put(module, validationResult);
                    }
                }
            }

            // Prompts appear only when at least one module failed validation and was not already
            // being resolved.
            if (!validationResultsByModule.isEmpty()) {
                // Runs on a later event of the UI queue, so the prompt comes after apply has
                // returned and the settings dialog has moved on.
                ApplicationManager.getApplication().invokeLater(() -> {
                    // One failing module is resolved directly with its stored result; with two or
                    // more, the whole project is validated again and notifications are shown
                    // instead.
                    if(validationResultsByModule.size() == 1) {
                        final Map.Entry<Module, RaldeVoModuleValidationResult> entry =
                                ContainerUtil.getFirstItem(validationResultsByModule.entrySet());
                        final Module module = entry.getKey();
                        final RaldeVoModuleValidationResult validationResult =
                                entry.getValue();
                        // there's a single module that had validation errors; prompt the user to resolve it
                        RaldeVoModuleValidator.resolve(module, validationResult);
                    } else if (validationResultsByModule.size() > 1) {
                        // there are multiple modules that had validation errors; revalidate and notify
                        RaldeVoModuleValidator.getInstance().revalidateAndNotify(project);
                    }
                });
            }

            // Cleared only inside the enabled and modified branch; skipped applies leave the flag
            // as it was.
            setModified(false);
        }
    }

    /**
     * Writes the table into project settings and module facets, then renames old connection names
     * wherever they are stored. Each module's old name is recorded first, because facet states are
     * overwritten partway through. For example, if module "core" used "Dev" and now maps to
     * "Dev2", every run configuration, coverage suite and workspace setting that holds "Dev"
     * becomes "Dev2".
     */
    private void applyConfiguration() {
        Map<String, String> oldConnectionNamesByModuleName = new HashMap<String, String>();

        // build a map of current module configurations from facets
        final Map<Module, RaldeVoModuleFacetState> facetStatesByModule =
                RaldeVoModuleFacetState.getAll(project);
        // Reads the connection names before the facet states are changed below; that snapshot is
        // what old names are later matched against.
        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : facetStatesByModule.entrySet()) {
            final Module module = entry.getKey();
            final RaldeVoModuleFacetState facetState = entry.getValue();

            final String moduleName = module.getName();
            final String oldConnectionName = facetState.getConnectionName();

            // if module isn't configured, no point adding to the map, since it won't have any impact
            if (StringUtil.isNotEmpty(oldConnectionName)) {
                // Modules with an empty connection name are left out, so their facets never add a
                // rename entry.
                oldConnectionNamesByModuleName.put(module.getName(), oldConnectionName);
            }
        }

        // The table model is the only source of the new connection list; this method stores what
        // it holds, not what the facets held.
        final ProjectConfigurationTableModel projectConfigurationTableModel = getProjectConfigurationTableModel();

        // update project settings
        @NotNull final List<RaldeVoConnection> connections = projectConfigurationTableModel.getConnections();

        final RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
        // The project's connection list is replaced by the table's list.
        projectSettings.setConnections(connections);

        // build a map of updated module configurations
        final Map<String, Pair<RaldeVoConnection, DevelopmentPackageExt>> moduleConfigsByModuleName =
                new HashMap<String, Pair<RaldeVoConnection, DevelopmentPackageExt>>();
        // A connection's default module maps to it with no package, while each development package
        // maps its own module to the connection and package; a later put on the same module name
        // replaces an earlier one.
        for (RaldeVoConnection connection : connections) {
            final String defaultModuleName = connection.getDefaultModuleName();
            if (StringUtil.isNotEmpty(defaultModuleName)) {
                moduleConfigsByModuleName.put(defaultModuleName, Pair.create(connection,
                                                                             (DevelopmentPackageExt)null));
            }

            final List<DevelopmentPackageExt> developmentPackages = connection.getDevelopmentPackages();
            if (!ContainerUtil.isEmpty(developmentPackages)) {
                for (DevelopmentPackageExt developmentPackage : developmentPackages) {
                    final String moduleName = developmentPackage.getModuleName();
                    if (StringUtil.isNotEmpty(moduleName)) {
                        // If a module is both a default module and a package module, whichever
                        // entry comes later in the loop wins.
                        moduleConfigsByModuleName.put(moduleName, Pair.create(connection, developmentPackage));
                    }
                }
            }
        }

        // update module facet states (with updated configuration from Project Configuration table)
        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : facetStatesByModule.entrySet()) {
            final Module module = entry.getKey();
            final RaldeVoModuleFacetState facetState = entry.getValue();

            final String moduleName = module.getName();

            final Pair<RaldeVoConnection, DevelopmentPackageExt> moduleConfig =
                    moduleConfigsByModuleName.get(moduleName);
            // Modules with no entry keep their facet state unchanged; nothing is cleared for them.
            if (moduleConfig != null) {
                final RaldeVoConnection connection = moduleConfig.getFirst();
                final DevelopmentPackageExt developmentPackage = moduleConfig.getSecond();

                facetState.setConnectionName(connection.getConnectionName());
                // A null package means the module is mapped only as a default module, so any
                // earlier package name is removed.
                if (developmentPackage == null) {
                    facetState.setPackageName(null);
                } else {
                    facetState.setPackageName(developmentPackage.getName());
                }
            }
        }

        // build a map of connection names to replace values
        final Map<String, String> oldConnectionNameToNewConnectionNameMap = new HashMap<String, String>();
        // Maps each old connection name to the name its module now uses. If two modules shared an
        // old name, the entry written last in HashMap order wins. A module with no mapping stores
        // null for its old name.
        for (Map.Entry<String, String> entry : oldConnectionNamesByModuleName.entrySet()) {
            final String moduleName = entry.getKey();
            final String oldConnectionName = entry.getValue();

            String newConnectionName = null;
            final Pair<RaldeVoConnection, DevelopmentPackageExt> moduleConfig =
                    moduleConfigsByModuleName.get(moduleName);
            if (moduleConfig != null) {
                final RaldeVoConnection newConnection = moduleConfig.getFirst();
                if (newConnection != null) {
                    newConnectionName = newConnection.getConnectionName();
                }
            }

            // A null value here leaves every reference to that old name unchanged in the loops
            // below.
            oldConnectionNameToNewConnectionNameMap.put(oldConnectionName, newConnectionName);
        }

        // update apex unit test run configurations
        final RunConfiguration[] apexUnitTestRunConfigurations = RunManager.getInstance(project).
                getConfigurations(ApexUnitTestRunConfigurationType.getInstance());
        // Every configuration of this type is cast directly to ApexUnitTestRunConfiguration.
        for (RunConfiguration runConfiguration : apexUnitTestRunConfigurations) {
            final ApexUnitTestRunConfiguration apexUnitTestRunConfiguration =
                    (ApexUnitTestRunConfiguration)runConfiguration;

            final String oldConnectionName = apexUnitTestRunConfiguration.getConnectionName();

            final String newConnectionName = oldConnectionNameToNewConnectionNameMap.get(oldConnectionName);
            // Renames only when a non-empty new name exists and differs from the old one;
            // references with no mapping or no change are left as they are.
            if (StringUtil.isNotEmpty(newConnectionName) && !StringUtil.equals(oldConnectionName, newConnectionName)) {
                apexUnitTestRunConfiguration.setConnectionName(newConnectionName);
            }
        }

        // update apex offline debugger run configurations
        final RunConfiguration[] apexOfflineDebuggerRunConfigurations = RunManager.getInstance(project).
                getConfigurations(ApexOfflineDebuggerConfigurationType.getInstance());
        // The same rename rule, applied to offline debugger run configurations.
        for (RunConfiguration runConfiguration : apexOfflineDebuggerRunConfigurations) {
            final ApexOfflineDebuggerRunConfiguration apexOfflineDebuggerRunConfiguration =
                    (ApexOfflineDebuggerRunConfiguration)runConfiguration;

            final String oldConnectionName = apexOfflineDebuggerRunConfiguration.getConnectionName();

            final String newConnectionName = oldConnectionNameToNewConnectionNameMap.get(oldConnectionName);
            if (StringUtil.isNotEmpty(newConnectionName) && !StringUtil.equals(oldConnectionName, newConnectionName)) {
                apexOfflineDebuggerRunConfiguration.setConnectionName(newConnectionName);
            }
        }

        // update code coverage suites
        final CoverageSuite[] coverageSuites = CoverageDataManager.getInstance(project).getSuites();
        // Checked for null before looping; suites of other types are skipped by the instanceof
        // test.
        if (coverageSuites != null) {
            for (CoverageSuite coverageSuite : coverageSuites) {
                if (coverageSuite instanceof  ApexCoverageSuite) {
                    final ApexCoverageSuite apexCoverageSuite = (ApexCoverageSuite)coverageSuite;

                    final String oldConnectionName = apexCoverageSuite.getConnectionName();

                    final String newConnectionName = oldConnectionNameToNewConnectionNameMap.get(oldConnectionName);
                    if (StringUtil.isNotEmpty(newConnectionName) && !StringUtil.equals(oldConnectionName, newConnectionName)) {
                        apexCoverageSuite.setConnectionName(newConnectionName);
                    }
                }
            }
        }

        // update workspace settings
        final RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
        final ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
        // - anonymous apex settings
        final AnonymousApexSettings anonymousApexSettings = projectWorkspaceSettings.getAnonymousApexSettings();
        // Workspace settings hold one connection name each for anonymous Apex and for SOQL
        // queries, and the same rename rule applies to both.
        String oldConnectionName = anonymousApexSettings.getConnectionName();
        String newConnectionName = oldConnectionNameToNewConnectionNameMap.get(oldConnectionName);
        if (StringUtil.isNotEmpty(newConnectionName) && !StringUtil.equals(oldConnectionName, newConnectionName)) {
            anonymousApexSettings.setConnectionName(newConnectionName);
        }
        // - soql query settings
        final SoqlQuerySettings soqlQuerySettings = projectWorkspaceSettings.getSoqlQuerySettings();
        oldConnectionName = soqlQuerySettings.getConnectionName();
        newConnectionName = oldConnectionNameToNewConnectionNameMap.get(oldConnectionName);
        if (StringUtil.isNotEmpty(newConnectionName) && !StringUtil.equals(oldConnectionName, newConnectionName)) {
            soqlQuerySettings.setConnectionName(newConnectionName);
        }
    }

    /**
     * When enabled, drops any unapplied table edits by building a new model, and clears the
     * modified flag; renderers and editors stay because they are registered on the table by class.
     */
    @Override
    public void reset() {
        if (LicenseValidator.isProductEnabled()) {
            projectConfigurationTable.setModel(createProjectConfigurationTableModel());
            setModified(false);
        }
    }

    @Nullable
    @Override
    public String getHelpTopic() {
        return null;
    }

    @Nullable
    @Override
    public Runnable enableSearch(String s) {
        return null;
    }

    /**
     * Nothing is released here; the widgets from setupUI stay with the instance.
     */
    @Override
    public void disposeUIResources() {
    }

    /**
     * Builds the widget tree: a tabbed pane whose Modules and Connections tab uses a form layout
     * with the table in row 2, the button row in row 4 and a growing spacer in row 6.
     */
    private void setupUI() {
        rootTabbedPane = new JTabbedPane();
        modulesAndConnectionsPanel = new JPanel();
        // Column 2 is the content column, at least 700px wide and growing, between two 4dlu
        // margins; the odd rows are 4dlu gaps and only row 6 grows.
        modulesAndConnectionsPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:max(d;700px):grow,fill:4dlu:noGrow",
                                                            "center:4dlu:noGrow,fill:d:noGrow,center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow"));
        rootTabbedPane.addTab("Modules and Connections", null, modulesAndConnectionsPanel,
                              "Manage module/connection configuration for the project.");
        projectConfigurationPanel = new JPanel();
        projectConfigurationPanel.setLayout(new BorderLayout(0, 0));


        CellConstraints cc = new CellConstraints();
        modulesAndConnectionsPanel.add(projectConfigurationPanel,
                                       cc.xy(2, 2));
        projectConfigurationTable = new JBTable();
        // Lets the user sort by clicking a column header, which is why selected rows are view
        // indices.
        projectConfigurationTable.setAutoCreateRowSorter(true);
        projectConfigurationPanel.add(projectConfigurationTable, BorderLayout.CENTER);
        final Spacer spacer1 = new Spacer();
        // The spacer fills row 6 so that extra height goes below the buttons instead of stretching
        // the table cell.
        modulesAndConnectionsPanel.add(spacer1,
                                       cc.xy(2, 6, CellConstraints.DEFAULT, CellConstraints.FILL));

        buttonPanel = new JPanel();
        // Three columns: the rebuild button, a 4dlu gap, then the orphan-removal button.
        buttonPanel.setLayout(new FormLayout("left:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow",
                                             "center:d:grow"));
        modulesAndConnectionsPanel.add(buttonPanel,
                                       cc.xy(2, 4, CellConstraints.FILL, CellConstraints.DEFAULT));
        rebuildCachesAndIndicesButton = new JButton();
        rebuildCachesAndIndicesButton.setText("Rebuild Caches and Indices");
        rebuildCachesAndIndicesButton.setToolTipText("Manually rebuild caches and indices.");

        buttonPanel.add(rebuildCachesAndIndicesButton,
                        cc.xy(1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
        removeOrphanedOfflineSymbolTablesButton = new JButton();
        removeOrphanedOfflineSymbolTablesButton.setText("Remove Orphaned Offline Symbol Tables");
        removeOrphanedOfflineSymbolTablesButton.setToolTipText("Removes files for all unused offline symbol tables.");
        buttonPanel.add(removeOrphanedOfflineSymbolTablesButton,
                        cc.xy(3, 1));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root pane as createComponent, without the license-dependent setup.
        return rootTabbedPane;
    }
}
