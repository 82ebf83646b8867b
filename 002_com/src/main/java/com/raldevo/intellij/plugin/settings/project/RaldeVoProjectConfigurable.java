/*
 * Project-level settings page that shows one table row per module with its connection, namespace,
 * development package and offline symbol table file, plus buttons for rebuilding caches and
 * removing orphaned symbol tables. Adding or editing a connection opens the application-level
 * settings dialog; if it is confirmed, the chosen connection can be assigned to the selected row.
 * applyConfiguration writes the table's connections into project settings, the recently-used
 * connection list and each module's facet state. It then passes an old-to-new connection id map to
 * updateExternalReferences, which rewrites run configurations, coverage suites and saved
 * documents. When the license check fails, the page shows a product-disabled notice and never
 * installs the table model.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.apex.coverage.ApexCoverageSuite;
import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerConfigurationType;
import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerRunConfiguration;
import com.raldevo.intellij.apex.settings.project.AnonymousApexSavedDocument;
import com.raldevo.intellij.apex.settings.project.SoqlQuerySavedDocument;
import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfiguration;
import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfigurationType;
import com.raldevo.intellij.common.action.BgtActionButton;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.ost.OfflineSymbolTableGenerator;
import com.raldevo.intellij.ost.settings.project.OfflineSymbolTableCellRenderer;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoInvalidModuleNotification;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidationResult;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionId;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoFacetConfiguration;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.coverage.CoverageDataManager;
import com.intellij.coverage.CoverageSuite;
import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.icons.AllIcons.Actions;
import com.intellij.icons.AllIcons.Nodes;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.BaseConfigurable;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The modified flag inherited from BaseConfigurable marks unsaved changes. It is set by table
 * model update events, by a connection assigned or repaired through the dialog, and by symbol
 * table generation, and is cleared only by apply and reset.
 */
public class RaldeVoProjectConfigurable extends BaseConfigurable implements SearchableConfigurable
{
    /**
     * Top-level panel returned by createComponent; its single layout cell holds either
     * modulesAndConnectionsPanel or the product-disabled notice.
     */
    private JPanel                  rootPanel;
    private JPanel                  modulesAndConnectionsPanel;
    /**
     * Column 0 holds the Module and column 1 the connection; createComponent and reset replace the
     * default model with a ProjectConfigurationTableModel.
     */
    private JBTable                 projectConfigurationTable;
    /**
     * BorderLayout holder in which createComponent swaps the bare table for the toolbar-decorated
     * panel.
     */
    private JPanel                  projectConfigurationPanel;
    private JPanel                  buttonPanel;
    private JButton                 rebuildCachesAndIndicesButton;
    /**
     * Enabled only while orphaned offline symbol table files exist; rechecked after each removal.
     */
    private JButton                 removeOrphanedOfflineSymbolTablesButton;
    /**
     * Null when built through the no-arg constructor; getDisplayName then shows a placeholder
     * name.
     */
    private final Project           project;

    public RaldeVoProjectConfigurable()
    {
        // Delegates with a null project, so every project-based call in this class gets null from
        // this path.
        this(null);
    }

    public RaldeVoProjectConfigurable(@Nullable Project project)
    {
        this.project = project;
        // Builds every Swing component up front, so createComponent and reset only have to
        // configure existing fields.
        setupUI();
    }

    @NotNull
    private ProjectConfigurationTableModel getProjectConfigurationTableModel()
    {
        // The cast holds only after createComponent or reset has installed a
        // ProjectConfigurationTableModel; before that the table still has the default JBTable
        // model.
        return (ProjectConfigurationTableModel) projectConfigurationTable.getModel();
    }

    @Nullable
    private Module getSelectedModule()
    {
        // getSelectedRow returns -1 when no row is selected, which yields null here.
        int selectedRow = projectConfigurationTable.getSelectedRow();
        if (selectedRow > -1)
        {
            return (Module) projectConfigurationTable.getValueAt(selectedRow, 0);
        }
        return null;
    }

    @Nullable
    final RaldeVoConnectionConfig getSelectedConnectionConfig()
    {
        // Null when no row is selected or the selected row has no connection.
        RaldeVoConnection connection = getSelectedConnection();
        return connection != null ? connection.config() : null;
    }

    @Nullable
    private RaldeVoConnection getSelectedConnection()
    {
        RaldeVoConnection connection = null;
        int selectedRow = projectConfigurationTable.getSelectedRow();
        if (selectedRow > -1)
        {
            // The selected row index is passed directly to the model.
            connection = getProjectConfigurationTableModel().getConnection(selectedRow);
        }
        return connection;
    }

    /**
     * Flow: end any cell edit, choose a module, and open the application settings on the
     * connections tab. The module type then decides which add flow starts: OAuth authorization for
     * a manifest module, a scratch org for a scratch-org module, or a plain add otherwise. Only a
     * confirmed dialog leads to handleConnectionAddedOrEdited.
     */
    private void addConnection()
    {
        // Pushes a half-typed cell value into the model, or drops it if the editor rejects it,
        // before the dialog opens and the model is written and rebuilt.
        forceStopCellEditing();

        Module selectedModule = getSelectedModule();
        if (selectedModule == null)
        {
            // Fallback for a single-row table with no selection, so a one-module project needs no
            // click before adding.
            if (projectConfigurationTable.getRowCount() == 1)
            {
                selectedModule = (Module) projectConfigurationTable.getValueAt(0,0);
            }
        }
        // Effectively final copy, required because the lambdas below capture it and selectedModule
        // is reassigned above.
        Module module = selectedModule;
        // The whole dialog runs inside RaldeVoModuleValidator.runAsResolver. Separately, apply()
        // leaves out modules that isResolving reports when it collects validation errors.
        RaldeVoModuleValidator.runAsResolver(module, () -> {
            RaldeVoApplicationConfigurable applicationConfigurable = new RaldeVoApplicationConfigurable(project);
            if (ShowSettingsUtil.getInstance().editConfigurable(
                project, applicationConfigurable,
                () -> {
                    // This runnable is the dialog's initialization step, so the tab switch and the
                    // chosen add flow start as the dialog opens.
                    applicationConfigurable.showConnectionsTab();
                    // With no module (nothing selected and more than one row), only the
                    // connections tab is shown and no add flow starts.
                    if (module!=null) {
                        // Manifest modules are tested before scratch-org modules, so a module
                        // matching both takes the OAuth path.
                        if (SfdxUtil.isSfdxManifestModule(module))
                        {
                            applicationConfigurable.getConnectionsTab().authorizeOAuthOrg();
                        }
                        else if (SfdxUtil.isSfdxScratchOrgModule(module))
                        {
                            applicationConfigurable.getConnectionsTab().addScratchOrg(module);
                        }
                        else
                        {
                            applicationConfigurable.getConnectionsTab().addConnection();
                        }
                    }
                }))
            {
                // editConfigurable returns true only when the dialog was confirmed; a cancelled
                // dialog changes nothing here.
                handleConnectionAddedOrEdited(applicationConfigurable);
            }
        });
    }

    /**
     * Opens the application settings and preselects the selected row's connection. Double-click
     * and the Edit toolbar action both call it.
     */
    final void editSelectedConnection()
    {
        forceStopCellEditing();

        RaldeVoApplicationConfigurable applicationConfigurable = new RaldeVoApplicationConfigurable(project);
        if (ShowSettingsUtil.getInstance().editConfigurable(
            project, applicationConfigurable,
            () -> {
                // The selection is read inside the initialization runnable, that is, when the
                // dialog opens.
                RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
                if (connectionConfig!=null)
                {
                    applicationConfigurable.showConnectionsTab();
                    // An invalid config still switches to the connections tab, but no connection
                    // is preselected there.
                    if (connectionConfig.isValid())
                    {
                        applicationConfigurable.getConnectionsTab().setSelectedConnection(
                            connectionConfig.getConnectionName(), connectionConfig.getConnectionType());
                    }
                }
            }))
        {
            handleConnectionAddedOrEdited(applicationConfigurable);
        }
    }

    private void forceStopCellEditing()
    {
        TableCellEditor cellEditor = projectConfigurationTable.getCellEditor();
        if (cellEditor!=null) {
            // stopCellEditing returns false when the editor rejects its value; cancelling then
            // discards it, so the table never stays in editing mode.
            if (!cellEditor.stopCellEditing()) {
                cellEditor.cancelCellEditing();
            }
        }
    }

    /**
     * Picks the row the same way addConnection picks its module. If that row lacks a valid
     * connection, it takes the dialog's selected connection, but only if that connection's
     * effective type is allowed for the module. Example: single row, no connection, dialog
     * selection valid and allowed, so an info message shows, column 1 is set and the page is
     * marked modified. A row that already has a valid connection is left alone. Either way the
     * model is repaired, written and rebuilt.
     */
    private void handleConnectionAddedOrEdited(@NotNull RaldeVoApplicationConfigurable applicationConfigurable) {
        ProjectConfigurationTableModel projectConfigurationTableModel = getProjectConfigurationTableModel();
        int row = projectConfigurationTable.getSelectedRow();
        if (row == -1) {
            if (projectConfigurationTable.getRowCount() == 1) {
                row = 0;
            }
        }
        // The upper bound check rejects a selection index that no longer fits the current row
        // count.
        if (row>-1 && row < projectConfigurationTable.getRowCount()) {
            RaldeVoConnectionConfig connectionConfig = projectConfigurationTableModel.getConnection(row).config();
            if (connectionConfig==null || !connectionConfig.isValid())
            {
                RaldeVoConnectionConfig connection =
                    applicationConfigurable.getConnectionsTab().getSelectedConnection();
                if (connection!=null && connection.isValid())
                {
                    Module module = projectConfigurationTableModel.getModule(row);
                    if (module !=null)
                    {
                        Set<ConnectionType> allowedConnectionTypes = new HashSet<>();
                        // addAllNotNull skips null results, so a module with no known connection
                        // types yields an empty set and always reaches the warning branch.
                        ContainerUtil.addAllNotNull(allowedConnectionTypes, (ConnectionType.forModulesIncludeCompatible(Collections.singleton(module))));
                        // Checks the effective connection type, not the raw getConnectionType
                        // value.
                        if (allowedConnectionTypes.contains(connection.getEffectiveConnectionType()))
                        {
                            Messages.showInfoMessage(rootPanel,
                                "Setting the connection for module '" + module.getName() + "' to '" + connection.getConnectionName() + "'.",
                                "Illuminated Cloud");
                            // Column 1 is the connection column.
                            projectConfigurationTableModel.setValueAt(connection, row, 1);
                            setModified(true);
                        }
                        else
                        {
                            Messages.showWarningDialog(rootPanel,
                                "The selected connection '" + connection.getConnectionName() + "' is not valid for module '" + module.getName() + "'.",
                                "Illuminated Cloud");
                        }
                    }
                }
            }
        }

        // The repair result is captured before writing, so the page is marked modified only when
        // repair actually changed something.
        boolean repaired = projectConfigurationTableModel.repair();
        // Writes to project settings and facets at once, before this page's own OK, so connections
        // added in the dialog are stored immediately; rebuild runs only after this write.
        applyConfiguration();
        projectConfigurationTableModel.rebuild();
        if (repaired)
        {
            setModified(true);
        }
    }

    /**
     * Writes the configuration first, so the generator starts from the stored connection settings.
     * The callback then records the produced file under the connection name, clears the generating
     * flag and writes again so the file reference is stored.
     */
    final void generateOfflineSymbolTable()
    {
        applyConfiguration();

        RaldeVoConnection selectedConnection = getSelectedConnection();
        if (selectedConnection != null) {
            // The generating flag is raised before generation starts and lowered only in the
            // callback; if the callback never runs, the flag stays set.
            updateOfflineSymbolTableStatus(selectedConnection, true);
            OfflineSymbolTableGenerator offlineSymbolTableGenerator = new OfflineSymbolTableGenerator(project, selectedConnection);
            offlineSymbolTableGenerator.generateOfflineSymbolTable(file -> {
                setModified(true);
                // The file is recorded by connection name, not by row.
                getProjectConfigurationTableModel().setOfflineSymbolTableFile(selectedConnection.getConnectionName(), file);
                updateOfflineSymbolTableStatus(selectedConnection, false);
                applyConfiguration();
            });
        }
    }

    private void updateOfflineSymbolTableStatus(@NotNull RaldeVoConnection connection, boolean generating)
    {
        ProjectConfigurationTableModel projectConfigurationTableModel = getProjectConfigurationTableModel();
        // The flag is keyed by connection name; refresh follows so the table redraws the status.
        projectConfigurationTableModel.setGenerating(connection.getConnectionName(), generating);
        projectConfigurationTableModel.refresh();
    }

    private void rebuildCachesAndIndices()
    {
        IcIndexUtil.getInstance().rebuildCachesAndIndices(project);
    }

    private void removeOrphanedOfflineSymbolTables()
    {
        OfflineSymbolTable.removeOrphanedOfflineSymbolTables(project);
        // Rechecked after removal, so the button stays enabled only if some orphaned files remain.
        removeOrphanedOfflineSymbolTablesButton.setEnabled(!OfflineSymbolTable.getOrphanedOfflineSymbolTableFiles(project).isEmpty());
    }

    @NotNull
    @Override
    public String getId() {
        // Stable id of this searchable settings page.
        return "RaldeVo";
    }

    @Nls
    @Override
    public String getDisplayName()
    {
        // Falls back to a placeholder when no project was given.
        return "Illuminated Cloud (" + (project!=null ? project.getName() : "<new project>") + ")";
    }

    /**
     * Configures the page only when the product is enabled: it installs a fresh model, sets
     * renderers and editors by column class, and adds double-click editing. It also builds the
     * toolbar (add, edit, generate) and wires both buttons. Otherwise it replaces the table area
     * with a disabled notice. rootPanel is returned in both cases.
     */
    @Nullable
    @Override
    public JComponent createComponent()
    {
        if (LicenseValidator.isProductEnabled())
        {
            projectConfigurationTable.setModel(createProjectConfigurationTableModel());
            // Renderers and editors are chosen by the model's column class, so String columns get
            // the namespace renderer and File columns the offline symbol table renderer.
            projectConfigurationTable.setDefaultRenderer(Module.class, new ModuleTableCellRenderer());
            projectConfigurationTable.setDefaultRenderer(RaldeVoConnectionConfig.class,
                new RaldeVoConnectionConfigTableCellRenderer());
            projectConfigurationTable.setDefaultEditor(RaldeVoConnectionConfig.class,
                new RaldeVoConnectionConfigTableCellEditor(project, projectConfigurationTable));
            projectConfigurationTable.setDefaultRenderer(String.class, new RaldeVoNamespaceCellRenderer());
            projectConfigurationTable.setDefaultRenderer(DevelopmentPackageExt.class, new DevelopmentPackageTableCellRenderer());
            projectConfigurationTable.setDefaultEditor(DevelopmentPackageExt.class, new DevelopmentPackageTableCellEditor(project));
            projectConfigurationTable.setDefaultRenderer(File.class, new OfflineSymbolTableCellRenderer());
            projectConfigurationTable.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    // Only a double click edits; the first click has already selected the row
                    // through normal table handling.
                    if (e.getClickCount() == 2)
                    {
                        editSelectedConnection();
                    }
                }
            });

            // The toolbar offers only add plus the two extra actions; remove and up/down are
            // disabled.
            JPanel decorator = ToolbarDecorator.createDecorator(projectConfigurationTable)
                .setToolbarPosition(ActionToolbarPosition.TOP)
                .setPanelBorder(Borders.empty())
                .disableRemoveAction()
                .disableUpDownActions()
                .setAddAction(button -> addConnection())
                .setAddActionName("Add Connection")
                .addExtraAction(new BgtActionButton("Edit Connection", "Edits the selected connection.", Actions.Edit)
                {
                    public void actionPerformed(@NotNull AnActionEvent anActionEvent)
                    {
                       editSelectedConnection();
                    }

                    // Runs as the toolbar refreshes; the action is enabled only when the selected
                    // row has a valid connection, and the static isValid accepts null.
                    public void updateButton(@NotNull AnActionEvent anActionEvent)
                    {
                        RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
                        anActionEvent.getPresentation().setEnabled(RaldeVoConnectionConfig.isValid(connectionConfig));
                    }

                    // Dumb-aware, so the action stays available while indexing is running.
                    public boolean isDumbAware()
                    {
                        return true;
                    }
                })
                .addExtraAction(new BgtActionButton("Generate Offline Symbol Table", "Generates the Offline Symbol Table for the selected connection.", Nodes.PpLib)
                {
                    public void actionPerformed(@NotNull AnActionEvent anActionEvent)
                    {
                        generateOfflineSymbolTable();
                    }

                    // Same enable rule as the Edit action: a symbol table can only be generated
                    // for a valid selected connection.
                    public void updateButton(@NotNull AnActionEvent anActionEvent)
                    {
                        RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
                        anActionEvent.getPresentation().setEnabled(RaldeVoConnectionConfig.isValid(connectionConfig));
                    }

                    public boolean isDumbAware()
                    {
                        return true;
                    }
                })
                .createPanel();
            projectConfigurationPanel.remove(projectConfigurationTable);
            // The decorated panel takes the table's place in the center of
            // projectConfigurationPanel.
            projectConfigurationPanel.add(decorator, BorderLayout.CENTER);

            rebuildCachesAndIndicesButton.setMnemonic('R');
            rebuildCachesAndIndicesButton.addActionListener(e -> rebuildCachesAndIndices());
            removeOrphanedOfflineSymbolTablesButton.setMnemonic('O');
            removeOrphanedOfflineSymbolTablesButton.addActionListener(e -> removeOrphanedOfflineSymbolTables());
            // Initial enabled state; it is updated again only after a removal.
            removeOrphanedOfflineSymbolTablesButton.setEnabled(!OfflineSymbolTable.getOrphanedOfflineSymbolTableFiles(project).isEmpty());
        }
        else
        {
            // The freed FormLayout cell (1,1) is refilled with the disabled-product notice.
            rootPanel.remove(modulesAndConnectionsPanel);
            CellConstraints cellConstraints = new CellConstraints();
            rootPanel.add(IcUiUtil.createProductDisabledNotificationPanel(), cellConstraints.xy(1,1));
        }
        return rootPanel;
    }

    @NotNull
    private ProjectConfigurationTableModel createProjectConfigurationTableModel()
    {
        ProjectConfigurationTableModel projectConfigurationTableModel = new ProjectConfigurationTableModel(project);
        // Only UPDATE events mark the page modified; insert and delete events do not. Example:
        // committing a new connection in a cell fires UPDATE, so apply becomes possible.
        projectConfigurationTableModel.addTableModelListener(e -> {
            if (e.getType()==TableModelEvent.UPDATE)
            {
                setModified(true);
            }
        });
        return projectConfigurationTableModel;
    }

    @Override
    public JComponent getPreferredFocusedComponent()
    {
        // Without a license the table is not part of the page, so no component is proposed for
        // focus.
        return LicenseValidator.isProductEnabled() ? projectConfigurationTable : null;
    }

    @Override
    public void apply()
    {
        // Nothing happens unless the product is enabled and the page has unsaved changes.
        // Configuration is written first, then every facet module not marked ignored is
        // revalidated. Errors are collected only for modules that are not being resolved.
        if (LicenseValidator.isProductEnabled())
        {
            if (isModified())
            {
                applyConfiguration();

                Map<Module,RaldeVoModuleValidationResult> moduleValidationResultMap = new HashMap<>();
                for (Module _module : RaldeVoModuleFacetState.getAll(project).keySet())
                {
                    if (!RaldeVoModuleValidator.isIgnored(_module)) {
                        // The old notification is expired before validating, so a module that is
                        // now valid keeps no stale warning.
                        RaldeVoInvalidModuleNotification.expire(_module);
                        RaldeVoModuleValidationResult validationResult = RaldeVoModuleValidator.getInstance().validate(_module);
                        if (validationResult.hasErrors() && !RaldeVoModuleValidator.isResolving(_module))
                        {
                            moduleValidationResultMap.put(_module, validationResult);
                        }
                    }
                }
                if (!moduleValidationResultMap.isEmpty())
                {
                    // Deferred with invokeLater so resolution dialogs or notifications appear
                    // after apply has returned. The captured map is not changed afterwards.
                    ApplicationManager.getApplication().invokeLater(() -> {
                        // Exactly one failing module is resolved directly; several failing modules
                        // fall back to a project-wide revalidation with notifications.
                        if (moduleValidationResultMap.size()==1)
                        {
                            Map.Entry<Module,RaldeVoModuleValidationResult> entry = ContainerUtil.getFirstItem(moduleValidationResultMap.entrySet());
                            RaldeVoModuleValidator.resolve(entry.getKey(), entry.getValue());
                        }
                        else if (moduleValidationResultMap.size()>1)
                        {
                            RaldeVoModuleValidator.getInstance().revalidateAndNotify(project);
                        }
                    });
                }

                // Cleared even when validation found errors, since the configuration has already
                // been written.
                setModified(false);
            }
        }
    }

    /**
     * Snapshots each module's previous connection and stores the table's connections in project
     * settings and the MRU list. It maps module names to a connection plus an optional development
     * package, writes these into facet states and saves every facet. Finally it builds an
     * old-to-new connection id map for updateExternalReferences. Example: module core had (Dev,
     * type X) and connection Dev2 now names core as its default module, so (Dev, X) maps to Dev2's
     * id.
     */
    private void applyConfiguration() {
        // Keyed by module name so it can be matched against moduleConnectionPairMap, which is also
        // keyed by name.
        Map<String, ConnectionId> previousModuleConnections = new HashMap<>();
        Map<Module, RaldeVoModuleFacetState> moduleConnectionSettingsMap = RaldeVoModuleFacetState.getAll(project);
        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : moduleConnectionSettingsMap.entrySet())
        {
            Module module = entry.getKey();
            RaldeVoModuleFacetState moduleConnectionSettings = entry.getValue();

            String connectionName = moduleConnectionSettings.getConnectionName();
            ConnectionType connectionType = moduleConnectionSettings.getConnectionType();
            // Only complete previous ids, with a non-empty name and a non-null type, are recorded;
            // modules without one get no remapping later.
            if (StringUtil.isNotEmpty(connectionName) && connectionType != null)
            {
                previousModuleConnections.put(module.getName(), ConnectionId.create(connectionName, connectionType));
            }
        }

        ProjectConfigurationTableModel projectConfigurationTableModel = getProjectConfigurationTableModel();
        List<RaldeVoConnection> connections = projectConfigurationTableModel.getConnections();
        RaldeVoProjectSettings.getInstance(project).setConnections(connections);

        for (RaldeVoConnection connection : connections)
        {
            // Every connection in the table gets an MRU entry, added or updated.
            ConnectionMruWorkspaceSettings.addOrUpdateMruEntry(project, connection.config());
        }

        Map<String, Pair<RaldeVoConnection, DevelopmentPackageExt>> moduleConnectionPairMap = new HashMap<>();
        for (RaldeVoConnection connection : connections)
        {
            String defaultModuleName = connection.getDefaultModuleName();
            if (StringUtil.isNotEmpty(defaultModuleName))
            {
                // A null package marks a module that uses the connection directly; its facet
                // package name is cleared below.
                moduleConnectionPairMap.put(defaultModuleName, Pair.create(connection, null));
            }

            List<DevelopmentPackageExt> developmentPackages = connection.getDevelopmentPackages();
            if (!ContainerUtil.isEmpty(developmentPackages))
            {
                for (DevelopmentPackageExt developmentPackage : developmentPackages)
                {
                    String moduleName = developmentPackage.getModuleName();
                    if (StringUtil.isNotEmpty(moduleName))
                    {
                        // Package entries are put after the default-module entry, so for the same
                        // module name a package overrides it, and a later connection overrides an
                        // earlier one.
                        moduleConnectionPairMap.put(moduleName, Pair.create(connection, developmentPackage));
                    }
                }
            }
        }
        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : moduleConnectionSettingsMap.entrySet())
        {
            Module module = entry.getKey();
            RaldeVoModuleFacetState moduleConnectionSettings = entry.getValue();
            Pair<RaldeVoConnection, DevelopmentPackageExt> moduleConnectionPair = moduleConnectionPairMap.get(module.getName());
            // Modules without a pair keep their existing facet connection and package but are
            // still saved below.
            if (moduleConnectionPair!=null)
            {
                RaldeVoConnection connection = moduleConnectionPair.getFirst();
                DevelopmentPackageExt developmentPackage = moduleConnectionPair.getSecond();
                moduleConnectionSettings.setConnectionName(connection.getConnectionName());
                moduleConnectionSettings.setConnectionType(connection.getConnectionType());
                if (developmentPackage==null)
                {
                    moduleConnectionSettings.setPackageName(null);
                }
                else
                {
                    moduleConnectionSettings.setPackageName(developmentPackage.getName());
                }
                // Each mapped module also gets its default username from the connection's config.
                IcProjectUtil.setDefaultUsername(module, connection.config());
            }

            // Runs for every module with facet state, mapped or not.
            RaldeVoFacetConfiguration.saveFacetConfiguration(module, moduleConnectionSettings);
        }

        Map<ConnectionId, ConnectionId> oldConnectionIdsToNewConnectionIdsMap = new HashMap<>();
        // Only modules recorded in the snapshot are checked, so a module whose connection was
        // newly set or removed adds no entry. An unchanged connection maps to itself, which
        // updateExternalReferences treats as no change.
        for (Map.Entry<String, ConnectionId> previousModuleConnectionEntry : previousModuleConnections.entrySet()) {
            String moduleName = previousModuleConnectionEntry.getKey();
            ConnectionId previousConnectionId = previousModuleConnectionEntry.getValue();
            String connectionName = null;
            ConnectionType connectionType = null;
            Pair<RaldeVoConnection, DevelopmentPackageExt> moduleConnectionPair = moduleConnectionPairMap.get(moduleName);
            if (moduleConnectionPair!=null) {
                RaldeVoConnection connection = moduleConnectionPair.getFirst();
                if (connection!=null) {
                    connectionName = connection.getConnectionName();
                    connectionType = connection.getConnectionType();
                    // New ids with an empty name or null type are skipped, leaving references to
                    // the old id untouched.
                    if (StringUtil.isNotEmpty(connectionName) && connectionType != null) {
                        ConnectionId newConnectionId = ConnectionId.create(connectionName, connectionType);
                        oldConnectionIdsToNewConnectionIdsMap.put(previousConnectionId, newConnectionId);
                    }
                }
            }
        }

        updateExternalReferences(project, oldConnectionIdsToNewConnectionIdsMap);
    }

    /**
     * Rewrites the connection name and type held by five kinds of holders: unit test run
     * configurations, offline debugger run configurations, Apex coverage suites, saved anonymous
     * Apex documents and saved SOQL documents. Each holder's current (name, type) is looked up in
     * the map, and only fields that differ are set. An empty map changes nothing.
     */
    public static void updateExternalReferences(@NotNull Project project, @NotNull Map<ConnectionId,ConnectionId> oldConnectionIdsToNewConnectionIdsMap)
    {
        // Shared scratch variables, reused by all five loops.
        String connectionName;
        ConnectionType connectionType;
        String newConnectionName;
        ConnectionType newConnectionType;

        List<RunConfiguration> runConfigurations = RunManager.getInstance(project).getConfigurationsList(ApexUnitTestRunConfigurationType.getInstance());
        for (RunConfiguration runConfiguration : runConfigurations)
        {
            // The cast relies on the list holding only configurations of the unit test type
            // requested above.
            ApexUnitTestRunConfiguration testRunConfiguration = (ApexUnitTestRunConfiguration) runConfiguration;
            connectionName = testRunConfiguration.getConnectionName();
            connectionType = testRunConfiguration.getConnectionType();
            ConnectionId newConnectionId = oldConnectionIdsToNewConnectionIdsMap.get(ConnectionId.create(connectionName, connectionType));
            if (newConnectionId != null)
            {
                newConnectionName = newConnectionId.connectionName;
                // Setters run only for changed parts; (Dev, X) mapped to (Dev2, X) sets only the
                // name.
                if (!StringUtil.equals(connectionName, newConnectionName))
                {
                    testRunConfiguration.setConnectionName(newConnectionName);
                }
                newConnectionType = newConnectionId.connectionType;
                // Enum values are compared by identity.
                if (connectionType != newConnectionType)
                {
                    testRunConfiguration.setConnectionType(newConnectionType);
                }
            }
        }

        runConfigurations = RunManager.getInstance(project).getConfigurationsList(ApexOfflineDebuggerConfigurationType.getInstance());
        for (RunConfiguration runConfiguration : runConfigurations)
        {
            // The cast relies on the list holding only configurations of the offline debugger type
            // requested above.
            ApexOfflineDebuggerRunConfiguration offlineDebuggerRunConfiguration = (ApexOfflineDebuggerRunConfiguration) runConfiguration;
            connectionName = offlineDebuggerRunConfiguration.getConnectionName();
            connectionType = offlineDebuggerRunConfiguration.getConnectionType();
            ConnectionId newConnectionId = oldConnectionIdsToNewConnectionIdsMap.get(ConnectionId.create(connectionName, connectionType));
            if (newConnectionId != null)
            {
                newConnectionName = newConnectionId.connectionName;
                if (!StringUtil.equals(connectionName, newConnectionName))
                {
                    offlineDebuggerRunConfiguration.setConnectionName(newConnectionName);
                }
                newConnectionType = newConnectionId.connectionType;
                if (connectionType != newConnectionType)
                {
                    offlineDebuggerRunConfiguration.setConnectionType(newConnectionType);
                }
            }
        }

        CoverageDataManager coverageDataManager = CoverageDataManager.getInstance(project);
        CoverageSuite[] coverageSuites = coverageDataManager.getSuites();
        // Guarded against a null suite array; non-Apex suites are skipped by the instanceof check.
        if (coverageSuites != null)
        {
            for (CoverageSuite coverageSuite : coverageSuites)
            {
                if (coverageSuite instanceof ApexCoverageSuite)
                {
                    ApexCoverageSuite apexCoverageSuite = (ApexCoverageSuite) coverageSuite;
                    connectionName = apexCoverageSuite.getConnectionName();
                    connectionType = apexCoverageSuite.getConnectionType();
                    ConnectionId newConnectionId = oldConnectionIdsToNewConnectionIdsMap.get(ConnectionId.create(connectionName, connectionType));
                    if (newConnectionId != null)
                    {
                        newConnectionName = newConnectionId.connectionName;
                        if (!StringUtil.equals(connectionName, newConnectionName))
                        {
                            apexCoverageSuite.setConnectionName(newConnectionName);
                        }
                        newConnectionType = newConnectionId.connectionType;
                        if (connectionType != newConnectionType)
                        {
                            apexCoverageSuite.setConnectionType(newConnectionType);
                        }
                    }
                }
            }
        }

        // Both saved-document lists come from this one workspace settings object.
        ProjectWorkspaceSettings projectWorkspaceSettings = RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings();
        List<AnonymousApexSavedDocument> anonymousApexSavedDocuments = projectWorkspaceSettings.getAnonymousApexSettings().getSavedDocuments();
        // ContainerUtil.isEmpty covers both null and empty lists.
        if (!ContainerUtil.isEmpty(anonymousApexSavedDocuments))
        {
            for (AnonymousApexSavedDocument anonymousApexSavedDocument : anonymousApexSavedDocuments)
            {
                connectionName = anonymousApexSavedDocument.getConnectionName();
                connectionType = anonymousApexSavedDocument.getConnectionType();
                ConnectionId newConnectionId = oldConnectionIdsToNewConnectionIdsMap.get(ConnectionId.create(connectionName, connectionType));
                if (newConnectionId != null)
                {
                    newConnectionName = newConnectionId.connectionName;
                    if (!StringUtil.equals(connectionName, newConnectionName))
                    {
                        anonymousApexSavedDocument.setConnectionName(newConnectionName);
                    }
                    newConnectionType = newConnectionId.connectionType;
                    if (connectionType != newConnectionType)
                    {
                        anonymousApexSavedDocument.setConnectionType(newConnectionType);
                    }
                }
            }
        }

        List<SoqlQuerySavedDocument> soqlQuerySavedDocuments = projectWorkspaceSettings.getSoqlQuerySettings().getSavedDocuments();
        // Same null-or-empty guard and per-field update as for anonymous Apex documents.
        if (!ContainerUtil.isEmpty(soqlQuerySavedDocuments))
        {
            for (SoqlQuerySavedDocument soqlQuerySavedDocument : soqlQuerySavedDocuments)
            {
                connectionName = soqlQuerySavedDocument.getConnectionName();
                connectionType = soqlQuerySavedDocument.getConnectionType();
                ConnectionId newConnectionId = oldConnectionIdsToNewConnectionIdsMap.get(ConnectionId.create(connectionName, connectionType));
                if (newConnectionId != null)
                {
                    newConnectionName = newConnectionId.connectionName;
                    if (!StringUtil.equals(connectionName, newConnectionName))
                    {
                        soqlQuerySavedDocument.setConnectionName(newConnectionName);
                    }
                    newConnectionType = newConnectionId.connectionType;
                    if (connectionType != newConnectionType)
                    {
                        soqlQuerySavedDocument.setConnectionType(newConnectionType);
                    }
                }
            }
        }
    }

    @Override
    public void reset() {
        // Discards unsaved edits by installing a fresh model for the project, which also registers
        // a fresh modified-tracking listener.
        if (LicenseValidator.isProductEnabled())
        {
            projectConfigurationTable.setModel(createProjectConfigurationTableModel());
            setModified(false);
        }
    }

    @Override
    public void disposeUIResources() {

    }

    @Nullable
    @Override
    public String getHelpTopic()
    {
        // No help topic is provided for this page.
        return null;
    }

    @Nullable
    @Override
    public Runnable enableSearch(String option)
    {
        // No search-option highlighting is supplied.
        return null;
    }

    /**
     * Builds the form's component tree.
     *
     * @noinspection ALL
     */
    private void setupUI() {
        rootPanel = new JPanel();
        // One column and one row, both filling and growing, so the single child takes the whole
        // page.
        rootPanel.setLayout(new FormLayout("fill:d:grow", "fill:d:grow"));
        modulesAndConnectionsPanel = new JPanel();
        // Columns are a 4dlu gutter, a growing column at least 700px wide, and another gutter.
        // Rows are a gap, the growing table row 2, a gap, the button row 4 and a bottom gap.
        modulesAndConnectionsPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:max(d;700px):grow,fill:4dlu:noGrow", "center:4dlu:noGrow,fill:d:grow,center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow"));
        CellConstraints cc = new CellConstraints();
        rootPanel.add(modulesAndConnectionsPanel, cc.xy(1, 1));
        projectConfigurationPanel = new JPanel();
        projectConfigurationPanel.setLayout(new BorderLayout(0, 0));
        modulesAndConnectionsPanel.add(projectConfigurationPanel, cc.xy(2, 2));
        projectConfigurationTable = new JBTable();
        // Clicking a column header sorts the rows.
        projectConfigurationTable.setAutoCreateRowSorter(true);
        // The bare table is placed here; createComponent later replaces it with the decorated
        // panel when the product is enabled.
        projectConfigurationPanel.add(projectConfigurationTable, BorderLayout.CENTER);
        buttonPanel = new JPanel();
        // Button, 4dlu gap, second button, all in one vertically centred row.
        buttonPanel.setLayout(new FormLayout("left:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:grow"));
        modulesAndConnectionsPanel.add(buttonPanel, cc.xy(2, 4, CellConstraints.FILL, CellConstraints.DEFAULT));
        rebuildCachesAndIndicesButton = new JButton();
        rebuildCachesAndIndicesButton.setText("Rebuild Caches and Indices");
        rebuildCachesAndIndicesButton.setToolTipText("Manually rebuild caches and indices.");
        buttonPanel.add(rebuildCachesAndIndicesButton, cc.xy(1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
        removeOrphanedOfflineSymbolTablesButton = new JButton();
        removeOrphanedOfflineSymbolTablesButton.setText("Remove Orphaned Offline Symbol Tables");
        removeOrphanedOfflineSymbolTablesButton.setToolTipText("Removes files for all unused offline symbol tables.");
        buttonPanel.add(removeOrphanedOfflineSymbolTablesButton, cc.xy(3, 1));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root panel, without the license-dependent setup that createComponent
        // performs.
        return rootPanel;
    }

}
