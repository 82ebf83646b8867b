package com.raldevo.intellij.plugin.settings.module;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleSubscriptionEditor;
import com.raldevo.intellij.builder.subscription.settings.module.SubstitutionRule;
import com.raldevo.intellij.builder.subscription.settings.module.SubstitutionRulesTableModel;
import com.raldevo.intellij.common.ui.CodeSnippetTableCellEditor;
import com.raldevo.intellij.common.ui.CodeSnippetTableCellRenderer;
import com.raldevo.intellij.common.ui.SubtleBooleanTableCellRenderer;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.plugin.sdkType.RaldeVoSdkType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.module.action.ConfigureModuleAction;
import com.raldevo.intellij.plugin.settings.project.DevelopmentPackageExt;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.project.action.ConfigureProjectAction;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;

import org.intellij.lang.regexp.RegExpFileType;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoModuleFacetEditor extends FacetEditorTab {
    private final com.intellij.openapi.module.Module module;
    private final RaldeVoFacetConfiguration configuration;
    private boolean modified = false;
    private JTabbedPane rootTabbedPane;
    private JPanel generalPanel;
    private JPanel defaultSourceRootLabelPanel;
    private JLabel defaultSourceRootLabel;
    private JPanel defaultSourceRootComboBoxPanel;
    private ComboBox<VirtualFile> defaultSourceRootComboBox;
    private JLabel connectionLabel;
    private JPanel connectionNamePanel;
    private SimpleColoredComponent connectionNameLabel;
    private JButton manageConnectionsButton;
    private JPanel packageLabelPanel;
    private JLabel packageLabel;
    private JPanel packageNamePanel;
    private SimpleColoredComponent packageNameLabel;
    private JButton managePackageButton;
    private JLabel moduleSubscriptionLabel;
    private ModuleSubscriptionEditor moduleSubscriptionEditor;
    private JPanel substitutionRulesPanel;
    private JPanel deploymentSubstitutionRulesPanel;
    private JLabel deploymentSubstitutionRulesLabel;
    private JBTable deploymentSubstitutionRulesTable;
    private JPanel retrievalSubstitutionRulesPanel;
    private JLabel retrievalSubstitutionRulesLabel;
    private JBTable retrievalSubstitutionRulesTable;

    public RaldeVoModuleFacetEditor(@NotNull final FacetEditorContext editorContext, @NotNull final RaldeVoFacetConfiguration configuration) {
        this(editorContext.getModule(), configuration);
    }

    public RaldeVoModuleFacetEditor(@NotNull final Module module, @NotNull final RaldeVoFacetConfiguration configuration) {
        this.module = module;
        this.configuration = configuration;

        $$$setupUI$$$();
    }


    @Nls
    @Override
    public String getDisplayName() {
        return ApexLanguage.INSTANCE.getDisplayName();
    }

    @Nullable
    @Override
    public String getHelpTopic() {
        return RaldeVoModuleFacetEditor.class.getName();
    }

    @NotNull
    @Override
    public JComponent createComponent() {
        if (!LicenseValidator.isProductEnabled()) {
            // The product is disabled: display a notification panel and don't attach any listeners. |apply()| will do
            // nothing.
            rootTabbedPane.remove(generalPanel);
            rootTabbedPane.remove(substitutionRulesPanel);

            rootTabbedPane.addTab("General", IcUiUtil.createProductDisabledNotificationPanel());
        } else {
            final Project project = module.getProject();

            rootTabbedPane.addChangeListener(e -> {
                RaldeVoWorkspaceSettings.getInstance(project).getModuleWorkspaceSettings(module).setSelectedTabIndex(rootTabbedPane.getSelectedIndex());
            });


            // Find the main source roots
            final Set<VirtualFile> mainSourceRoots = IcProjectUtil.getMainSourceRoots(module);
            if (mainSourceRoots.size() < 2) {
                defaultSourceRootLabelPanel.setVisible(false);
                defaultSourceRootComboBoxPanel.setVisible(false);
            } else {
                defaultSourceRootComboBox.addActionListener(e -> modified = true);
                defaultSourceRootComboBox.setModel(new SourceRootComboBoxModel(mainSourceRoots));
                defaultSourceRootComboBox.setRenderer(new SourceRootCellRenderer(module));
            }

            manageConnectionsButton.addActionListener(e -> manageConnections());
            managePackageButton.addActionListener(e -> manageConnections());

            final RaldeVoModuleFacetState state = configuration.getState();

            moduleSubscriptionEditor.initialize(module, state);

            // Setup the deployment substitution rules table
            deploymentSubstitutionRulesTable.setCellSelectionEnabled(true);
            deploymentSubstitutionRulesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            final SubstitutionRulesTableModel deploymentTableModel = new SubstitutionRulesTableModel();

            if (state != null) {
                deploymentTableModel.setRules(state.getDeploymentSubstitutionRules());
            }

            deploymentTableModel.addTableModelListener(e -> modified = true);

            deploymentSubstitutionRulesTable.setModel(deploymentTableModel);
            deploymentSubstitutionRulesTable.setDefaultRenderer(Boolean.class, new SubtleBooleanTableCellRenderer());
            deploymentSubstitutionRulesTable.setDefaultRenderer(String.class, new CodeSnippetTableCellRenderer(project, RegExpFileType.INSTANCE));
            deploymentSubstitutionRulesTable.setDefaultEditor(String.class, new CodeSnippetTableCellEditor(project, RegExpFileType.INSTANCE));

            addToolbarDecorator(deploymentSubstitutionRulesTable, deploymentSubstitutionRulesPanel);

            // Setup the retrieval substitution rules table
            retrievalSubstitutionRulesTable.setCellSelectionEnabled(true);
            retrievalSubstitutionRulesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            final SubstitutionRulesTableModel retrievalTableModel = new SubstitutionRulesTableModel();

            if (state != null) {
                retrievalTableModel.setRules(state.getRetrievalSubstitutionRules());
            }

            retrievalTableModel.addTableModelListener(e -> modified = true);

            retrievalSubstitutionRulesTable.setModel(retrievalTableModel);
            retrievalSubstitutionRulesTable.setDefaultRenderer(Boolean.class, new SubtleBooleanTableCellRenderer());
            retrievalSubstitutionRulesTable.setDefaultRenderer(String.class, new CodeSnippetTableCellRenderer(project, RegExpFileType.INSTANCE));
            retrievalSubstitutionRulesTable.setDefaultEditor(String.class, new CodeSnippetTableCellEditor(project, RegExpFileType.INSTANCE));

            addToolbarDecorator(retrievalSubstitutionRulesTable, retrievalSubstitutionRulesPanel);

            if (SfdxUtil.isSfdxScratchOrgModule(module, true)) {
                // Don't display a package name for SFDX scratch org modules.
                // Also don't display any substitution rules for scratch org modules.
                packageLabelPanel.setVisible(false);
                packageNamePanel.setVisible(false);
                rootTabbedPane.remove(substitutionRulesPanel);
            }

            // Only select the tab if the selected index is within normal bounds and it's different from the default tab
            int selectedTabIndex = RaldeVoWorkspaceSettings.getInstance(project).getModuleWorkspaceSettings(module).getSelectedTabIndex();
            if ((selectedTabIndex >= 0) && (selectedTabIndex < rootTabbedPane.getTabCount()) && (selectedTabIndex != rootTabbedPane.getSelectedIndex())) {
                rootTabbedPane.setSelectedIndex(selectedTabIndex);
            }
        }

        return rootTabbedPane;
    }

    private void addToolbarDecorator(@NotNull final JBTable substitutionRulesTable, @NotNull final JPanel substitutionRulesPanel) {
        final JPanel tableToolbarPanel = ToolbarDecorator.createDecorator(substitutionRulesTable)
                .setToolbarPosition(ActionToolbarPosition.TOP)
                .setPanelBorder(JBUI.Borders.empty())
                .disableUpDownActions()
                .setAddAction((AnActionButton button) -> {
                    final SubstitutionRulesTableModel tableModel = (SubstitutionRulesTableModel) substitutionRulesTable.getModel();

                    tableModel.addRule();

                    substitutionRulesTable.editCellAt(tableModel.getRowCount() - 1, 0);
                    substitutionRulesTable.requestFocusInWindow();

                    modified = true;
                })
                .setRemoveAction((AnActionButton button) -> {
                    if (stopCellEditing(substitutionRulesTable)) {
                        final int index = substitutionRulesTable.getSelectedRow();

                        ((SubstitutionRulesTableModel) substitutionRulesTable.getModel()).removeRule(index);

                        modified = true;
                    }
                })
                .setRemoveActionUpdater(e -> substitutionRulesTable.getSelectedRowCount() == 1)
                .createPanel();

        substitutionRulesPanel.remove(substitutionRulesTable);
        substitutionRulesPanel.add(tableToolbarPanel, BorderLayout.CENTER);
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        return LicenseValidator.isProductEnabled() ? manageConnectionsButton : null;
    }

    /**
     * Attempts to stop editing the current cell within the specified table.
     *
     * @param substitutionRulesTable The table containing the cell editor to stop.
     * @return Whether editing was successfully stopped.
     */
    private boolean stopCellEditing(final JTable substitutionRulesTable) {
        if (substitutionRulesTable.isEditing()) {
            final TableCellEditor cellEditor = substitutionRulesTable.getCellEditor();

            if ((cellEditor != null) && (!cellEditor.stopCellEditing())) {
                return false;
            }
        }

        return true;
    }

    private void manageConnections() {
        try {
            final Project project = module.getProject();

            // Save the project settings first
            if (IcPlatformUtil.isIntelliJ()) {
                ProjectStructureConfigurable.getInstance(project).apply();
            }

            if (ConfigureProjectAction.configureProject(project)) {
                final DialogWrapper dialog = DialogWrapper.findInstance(generalPanel);
                if (dialog != null) {
                    Messages.showInfoMessage(project, "Module settings may have changed. Settings will be re-opened.", "Settings Changed");

                    dialog.close(DialogWrapper.OK_EXIT_CODE);

                    // Re-open the module settings
                    ConfigureModuleAction.configureModule(module, 1);
                }
            }
        } catch (ConfigurationException e) {
            Messages.showErrorDialog(module.getProject(), ExceptionUtil.getMessage(e), "Error");
        }
    }

    @Override
    public boolean isModified() {
        return LicenseValidator.isProductEnabled() &&
                ((modified) ||
                        (moduleSubscriptionEditor.isModified()));
    }

    @NotNull
    public List<String> getValidationErrors() {
        final List<String> validationErrors = new LinkedList<>();

        ContainerUtil.addAllNotNull(validationErrors, moduleSubscriptionEditor.getValidationErrors());
        ContainerUtil.addAllNotNull(validationErrors, getValidationErrors((SubstitutionRulesTableModel) deploymentSubstitutionRulesTable.getModel()));
        ContainerUtil.addAllNotNull(validationErrors, getValidationErrors((SubstitutionRulesTableModel) retrievalSubstitutionRulesTable.getModel()));

        return validationErrors;
    }

    @NotNull
    private List<String> getValidationErrors(@NotNull final SubstitutionRulesTableModel tableModel) {
        final List<String> validationErrors = new LinkedList<>();

        for (SubstitutionRule substitutionRule : tableModel.getRules()) {
            // Validate the filename pattern
            final String filenamePattern = substitutionRule.getFilenamePattern();
            if (StringUtil.isEmpty(filenamePattern)) {
                validationErrors.add("The filename pattern must be specified.");
            }

            try {
                Pattern.compile(filenamePattern);
            } catch (PatternSyntaxException e) {
                validationErrors.add("Invalid filename pattern: " + e.getMessage());
            }

            // Validate the regex to match
            final String substitutionPattern = substitutionRule.getSubstitutionPattern();
            if (StringUtil.isEmpty(substitutionPattern)) {
                validationErrors.add("The substitution pattern must be specified.");
            }

            try {
                Pattern.compile(substitutionPattern);
            } catch (PatternSyntaxException e) {
                validationErrors.add("Invalid substitution pattern: " + e.getMessage());
            }

            // Validate the replacement text
            if (StringUtil.isEmpty(substitutionRule.getSubstitutionText())) {
                validationErrors.add("The substitution text must be specified.");
            }
        }

        return validationErrors;
    }

    @Override
    public void apply() throws ConfigurationException {
        if (LicenseValidator.isProductEnabled()) {
            final boolean isSfdxScratchOrgModule = SfdxUtil.isSfdxScratchOrgModule(module, true);

            // Stop any outstanding cell editing
            if ((isSfdxScratchOrgModule) || (stopCellEditing(deploymentSubstitutionRulesTable))) {
                if ((isSfdxScratchOrgModule) || (stopCellEditing(retrievalSubstitutionRulesTable))) {
                    // Validate the settings
                    final List<String> validationErrors = getValidationErrors();
                    if (!ContainerUtil.isEmpty(validationErrors)) {
                        throw new ConfigurationException(StringUtil.join(validationErrors, "\n"));
                    }

                    if (isModified()) {
                        // Save settings to configuration
                        final RaldeVoModuleFacetState state = configuration.getState();

                        if (!isSfdxScratchOrgModule) {
                            moduleSubscriptionEditor.apply();
                        }

                        if (!isSfdxScratchOrgModule) {
                            state.setDeploymentSubstitutionRules(((SubstitutionRulesTableModel) deploymentSubstitutionRulesTable.getModel()).getRules());
                            state.setRetrievalSubstitutionRules(((SubstitutionRulesTableModel) retrievalSubstitutionRulesTable.getModel()).getRules());
                        }

                        if (defaultSourceRootComboBoxPanel.isVisible()) {
                            final VirtualFile sourceRoot = (VirtualFile) defaultSourceRootComboBox.getSelectedItem();
                            if (sourceRoot != null) {
                                state.setDefaultSourceRootUrl(sourceRoot.getUrl());
                            }
                        }

                        if (!isSfdxScratchOrgModule) {
                            // Update the SDK from the configured connection
                            setSdk();

                            DumbService.getInstance(module.getProject()).smartInvokeLater(() -> RaldeVoModuleValidator.getInstance().revalidateAndNotify(module));
                        }

                        // Save the settings to configuration file
                        RaldeVoFacetConfiguration.saveFacetConfiguration(module, state);

                        modified = false;
                    }
                }
            }
        }
    }

    private void setSdk() {
        ApplicationManager.getApplication().invokeLater(() -> ApplicationManager.getApplication().runWriteAction(() -> {
            final Project project = module.getProject();

            final RaldeVoModuleFacetState state = configuration.getState();
            if (state != null) {
                final RaldeVoConnectionConfig connection = RaldeVoConnectionConfig.getConnection(project, state.getConnectionName(),
                        state.getConnectionType());
                if (connection != null) {
                    RaldeVoSdkType.setSdk(project, connection);
                }
            }
        }));
    }

    @Override
    public void reset() {
        if (LicenseValidator.isProductEnabled() && isModified()) {
            final RaldeVoModuleFacetState state = configuration.getState();

            // Update the connection
            final String connectionName = state.getConnectionName();
            final RaldeVoConnectionConfig.ConnectionType connectionType = state.getConnectionType();


            final RaldeVoConnection connection = StringUtil.isNotEmpty(connectionName) ? RaldeVoConnectionLocator.getConnection(module.getProject(), connectionName, connectionType) : null;

            connectionNameLabel.clear();
            if (connection != null) {
                if (connection.config().isValid()) {
                    connectionNameLabel.append(connectionName, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                    connectionNameLabel.append(" (" + connection.config().getUsername() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES, false);
                } else {
                    if (StringUtil.isNotEmpty(connectionName)) {
                        // There is a name, but the connection's configuration is not valid
                        connectionNameLabel.append(connectionName, SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                        connectionNameLabel.setToolTipText("No connection found with name '" + connectionName + "'. Please create a connection with that name or select another connection.");
                    } else {
                        // No connection name has been specified
                        connectionNameLabel.append("<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                        connectionNameLabel.setToolTipText("No connection found. Please create or select a connection.");
                    }
                }
            } else {
                connectionNameLabel.append("<none>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
            }

            final Icon connectionIcon = connection != null ? connection.config().getIcon() : RaldeVoConnectionConfig.ConnectionType.MDAPI.getIcon();
            connectionNameLabel.setIcon(connectionIcon);

            if (defaultSourceRootComboBoxPanel.isVisible()) {
                final String defaultSourceRootUrl = state.getDefaultSourceRootUrl();
                if (StringUtil.isNotEmpty(defaultSourceRootUrl)) {
                    final VirtualFile sourceRoot = VirtualFileManager.getInstance().findFileByUrl(defaultSourceRootUrl);
                    if (sourceRoot != null) {
                        defaultSourceRootComboBox.setSelectedItem(sourceRoot);
                    }
                }
            }

            if (!SfdxUtil.isSfdxScratchOrgModule(module, true)) {
                // Update the package name
                final String packageName = state.getPackageName();
                DevelopmentPackageExt selectedPackage = StringUtil.isNotEmpty(packageName) ? state.getDevelopmentPackage(module) : null;

                packageNameLabel.clear();
                if (selectedPackage != null) {
                    packageNameLabel.append(packageName, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                    packageNameLabel.append(" (" + (selectedPackage.isManaged() ? "Managed" : "Unmanaged") + ")", SimpleTextAttributes.GRAY_ATTRIBUTES, false);
                } else {
                    packageNameLabel.append("<default>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
                }
                packageNameLabel.setIcon(AllIcons.Nodes.Package);

                final List<SubstitutionRule> deploymentRules = state.getDeploymentSubstitutionRules();
                ((SubstitutionRulesTableModel) deploymentSubstitutionRulesTable.getModel()).setRules(deploymentRules);

                final List<SubstitutionRule> retrievalRules = state.getRetrievalSubstitutionRules();
                ((SubstitutionRulesTableModel) retrievalSubstitutionRulesTable.getModel()).setRules(retrievalRules);
            }

            moduleSubscriptionEditor.reset();

            modified = false;
        }
    }

    @Override
    public void disposeUIResources() {

    }

    private void createUIComponents() {
        packageNameLabel = new SimpleColoredComponent();
        packageNameLabel.setIcon(AllIcons.Nodes.Package);

        manageConnectionsButton = new JButton();
        manageConnectionsButton.setIcon(AllIcons.Actions.Edit);

        managePackageButton = new JButton();
        managePackageButton.setIcon(AllIcons.Actions.Edit);

        deploymentSubstitutionRulesTable = new JBTable() {
            @Nullable
            @Override
            protected Color getHoveredRowBackground() {
                return null;
            }
        };

        retrievalSubstitutionRulesTable = new JBTable() {
            @Nullable
            @Override
            protected Color getHoveredRowBackground() {
                return null;
            }
        };
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        rootTabbedPane = new JTabbedPane();
        generalPanel = new JPanel();
        generalPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,fill:d:noGrow,center:max(d;4px):noGrow,fill:max(d;4px):noGrow,top:6dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow,center:4dlu:noGrow"));
        rootTabbedPane.addTab("General", generalPanel);
        connectionLabel = new JLabel();
        connectionLabel.setText("Connection:");
        CellConstraints cc = new CellConstraints();
        generalPanel.add(connectionLabel, cc.xy(2, 3));
        moduleSubscriptionEditor = new ModuleSubscriptionEditor();
        final JComponent panel1 = moduleSubscriptionEditor.$$$getRootComponent$$$();
        generalPanel.add(panel1, cc.xywh(4, 6, 1, 3));
        moduleSubscriptionLabel = new JLabel();
        moduleSubscriptionLabel.setText("Subscription:");
        moduleSubscriptionLabel.setToolTipText("Select the metadata that should be managed by this module.");
        generalPanel.add(moduleSubscriptionLabel, cc.xy(2, 6));
        connectionNamePanel = new JPanel();
        connectionNamePanel.setLayout(new FormLayout("fill:d:grow,left:4dlu:noGrow,fill:25dlu:noGrow", "center:d:noGrow"));
        generalPanel.add(connectionNamePanel, cc.xy(4, 3));
        connectionNameLabel = new SimpleColoredComponent();
        connectionNameLabel.setIcon(new ImageIcon(getClass().getResource("/images/connector.png")));
        connectionNamePanel.add(connectionNameLabel, cc.xy(1, 1));
        manageConnectionsButton.setText("");
        manageConnectionsButton.setToolTipText("Manage Salesforce connections for the project.");
        connectionNamePanel.add(manageConnectionsButton, cc.xy(3, 1));
        defaultSourceRootComboBoxPanel = new JPanel();
        defaultSourceRootComboBoxPanel.setLayout(new FormLayout("fill:d:grow", "center:d:grow,center:4dlu:noGrow"));
        generalPanel.add(defaultSourceRootComboBoxPanel, cc.xy(4, 2));
        defaultSourceRootComboBox = new ComboBox();
        defaultSourceRootComboBox.setToolTipText("Specifies which source root directory should be used when populating new retrieved metadata.");
        defaultSourceRootComboBoxPanel.add(defaultSourceRootComboBox, cc.xy(1, 1));
        defaultSourceRootLabelPanel = new JPanel();
        defaultSourceRootLabelPanel.setLayout(new FormLayout("fill:d:grow", "fill:d:grow,center:4dlu:noGrow"));
        generalPanel.add(defaultSourceRootLabelPanel, cc.xy(2, 2));
        defaultSourceRootLabel = new JLabel();
        defaultSourceRootLabel.setText("Default source root:");
        defaultSourceRootLabel.setToolTipText("Specifies which source root directory should be used when populating new retrieved metadata.");
        defaultSourceRootLabelPanel.add(defaultSourceRootLabel, cc.xy(1, 1));
        packageNamePanel = new JPanel();
        packageNamePanel.setLayout(new FormLayout("fill:d:grow,left:4dlu:noGrow,fill:25dlu:noGrow", "center:4dlu:noGrow,center:d:grow"));
        generalPanel.add(packageNamePanel, cc.xy(4, 4));
        packageNamePanel.add(packageNameLabel, cc.xy(1, 2));
        managePackageButton.setText("");
        managePackageButton.setToolTipText("Manage Salesforce connections for the project.");
        packageNamePanel.add(managePackageButton, cc.xy(3, 2));
        packageLabelPanel = new JPanel();
        packageLabelPanel.setLayout(new FormLayout("fill:d:grow", "fill:4dlu:noGrow,center:d:grow"));
        generalPanel.add(packageLabelPanel, cc.xy(2, 4));
        packageLabel = new JLabel();
        packageLabel.setText("Package:");
        packageLabelPanel.add(packageLabel, cc.xy(1, 2));
        substitutionRulesPanel = new JPanel();
        substitutionRulesPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,fill:d:grow,top:4dlu:noGrow,fill:d:grow,center:4dlu:noGrow"));
        rootTabbedPane.addTab("Substitution Rules", substitutionRulesPanel);
        deploymentSubstitutionRulesPanel = new JPanel();
        deploymentSubstitutionRulesPanel.setLayout(new BorderLayout(0, 0));
        substitutionRulesPanel.add(deploymentSubstitutionRulesPanel, cc.xy(4, 2));
        deploymentSubstitutionRulesTable.setFillsViewportHeight(true);
        deploymentSubstitutionRulesPanel.add(deploymentSubstitutionRulesTable, BorderLayout.CENTER);
        retrievalSubstitutionRulesPanel = new JPanel();
        retrievalSubstitutionRulesPanel.setLayout(new BorderLayout(0, 0));
        substitutionRulesPanel.add(retrievalSubstitutionRulesPanel, cc.xy(4, 4));
        retrievalSubstitutionRulesTable.setFillsViewportHeight(true);
        retrievalSubstitutionRulesPanel.add(retrievalSubstitutionRulesTable, BorderLayout.CENTER);
        deploymentSubstitutionRulesLabel = new JLabel();
        deploymentSubstitutionRulesLabel.setText("Deployment");
        deploymentSubstitutionRulesLabel.setToolTipText("Allows regular expression-based processing of files during deployment to Salesforce.");
        deploymentSubstitutionRulesLabel.setVerticalAlignment(0);
        substitutionRulesPanel.add(deploymentSubstitutionRulesLabel, cc.xy(2, 2, CellConstraints.DEFAULT, CellConstraints.TOP));
        retrievalSubstitutionRulesLabel = new JLabel();
        retrievalSubstitutionRulesLabel.setText("Retrieval");
        retrievalSubstitutionRulesLabel.setToolTipText("Allows regular expression-based processing of files during retrieval from Salesforce.");
        substitutionRulesPanel.add(retrievalSubstitutionRulesLabel, cc.xy(2, 4, CellConstraints.DEFAULT, CellConstraints.TOP));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootTabbedPane;
    }
}
