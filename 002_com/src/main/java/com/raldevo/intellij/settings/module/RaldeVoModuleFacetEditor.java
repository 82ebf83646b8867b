/*
 * Builds and drives a module facet settings tab: a tabbed pane with a General tab (connection,
 * package, default source root, subscription) and a Substitution Rules tab holding two editable
 * rule tables, one for deployment and one for retrieval. The constructor builds the Swing tree,
 * createComponent wires listeners and table models from the facet state, reset reloads labels and
 * tables from that state, and apply validates the tables and writes them back. A single modified
 * flag is set by table, toolbar and combo box listeners and combined with the subscription
 * editor's own flag, and it gates both apply and reset. The public entry points shown check the
 * license first; when the product is disabled the tab shows only a notification panel and apply
 * and reset do nothing. Projects detected as SFDX hide the package, subscription and source root
 * rows, drop the rules tab and skip apply.
 */
package com.raldevo.intellij.settings.module;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.action.ConfigureModuleAction;
import com.raldevo.intellij.action.ConfigureProjectAction;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.moduletype.RaldeVoModuleValidator;
import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.project.DevelopmentPackageExt;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ModuleWorkspaceSettings;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.AnActionButtonRunnable;
import com.intellij.ui.AnActionButtonUpdater;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.ContainerUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Editor tab bound to one module and its facet configuration; the configuration's state object is
 * read in createComponent and reset and written in apply and setSdk.
 */
public class RaldeVoModuleFacetEditor extends FacetEditorTab {
    private final Module module;
    private final RaldeVoFacetConfiguration configuration;
    /**
     * Local dirty flag, set true by any table model event, by the add and remove toolbar actions
     * and by combo box actions; cleared at the end of a successful apply or reset.
     */
    private boolean modified = false;
    private JPanel generalPanel;
    private JLabel connectionLabel;
    private JLabel packageLabel;
    private JButton manageConnectionsButton;
    private JLabel deploymentSubstitutionRulesLabel;
    private JBTable deploymentSubstitutionRulesTable;
    private JLabel retrievalSubstitutionRulesLabel;
    private JBTable retrievalSubstitutionRulesTable;
    private JTabbedPane rootTabbedPane;
    private JPanel substitutionRulesPanel;
    /**
     * Nested editor with its own modified state, apply and reset; isModified ORs its flag with
     * this class's flag, so either one alone makes the tab dirty.
     */
    private ModuleSubscriptionEditor moduleSubscriptionEditor;
    private JLabel moduleSubscriptionLabel;
    private JPanel deploymentSubstitutionRulesPanel;
    private JPanel retrievalSubstitutionRulesPanel;
    /**
     * Colored labels that reset fills by appending a main text fragment plus an optional gray
     * suffix, rather than by setting a single string.
     */
    private SimpleColoredComponent connectionNameLabel;
    private SimpleColoredComponent packageNameLabel;
    private JPanel connectionNamePanel;
    private JPanel defaultSourceRootComboBoxPanel;
    /**
     * Untyped combo box whose model holds VirtualFile items; apply casts the selected item back to
     * VirtualFile and stores its URL.
     */
    private ComboBox defaultSourceRootComboBox;
    private JPanel defaultSourceRootLabelPanel;
    private JLabel defaultSourceRootLabel;

    /**
     * Builds the whole component tree immediately, so every component field is non-null before
     * createComponent, reset or apply run.
     */
    public RaldeVoModuleFacetEditor(@NotNull final Module module, @NotNull final RaldeVoFacetConfiguration configuration) {
        this.module = module;
        this.configuration = configuration;

        $$$setupUI$$$();
    }

    /**
     * Takes the module from the facet editor context and delegates to the main constructor.
     */
    public RaldeVoModuleFacetEditor(@NotNull final FacetEditorContext editorContext,
                                            @NotNull final RaldeVoFacetConfiguration configuration) {
        this(editorContext.getModule(), configuration);
    }

    @Nls
    @Override
    public String getDisplayName() {
        // The tab title comes from the language's display name, not from a fixed string.
        return ApexLanguage.getInstance().getDisplayName();
    }

    @NotNull
    @Override
    public JComponent createComponent() {
        // All listener and model wiring happens only when licensed; otherwise the real tabs are
        // swapped for a notification tab and the rule tables keep no model of their own type.
        if (LicenseValidator.isProductEnabled()) { // validate license
            final Project project = module.getProject();

            // Records the user's selected tab per module in workspace settings, which the end of
            // this branch reads back to reopen the same tab next time.
            rootTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    final RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
                    final ModuleWorkspaceSettings moduleWorkspaceSettings = workspaceSettings.getModuleWorkspaceSettings(module);
                    moduleWorkspaceSettings.setSelectedTabIndex(rootTabbedPane.getSelectedIndex());
                }
            });

            // SFDX projects never show the default source root chooser, whatever their source
            // roots.
            if (SfdxUtil.isSfdxProject(project)) {
                defaultSourceRootLabelPanel.setVisible(false);
                defaultSourceRootComboBoxPanel.setVisible(false);
            }
            else {
                final Set<VirtualFile> mainSourceRoots = RaldeVoProjectUtil.getMainSourceRoots(module);
                if (mainSourceRoots.size() < 2) {
                    // only show defaultSourceRootComboBox if there is more than one main source root, e.g.: multiple src folders - src, src-dev, src-qa
                    defaultSourceRootLabelPanel.setVisible(false);
                    defaultSourceRootComboBoxPanel.setVisible(false);
                }
                else {
                    // Any selection change marks the tab dirty, including one made by reset
                    // through setSelectedItem, which is why reset clears the flag at its end.
                    defaultSourceRootComboBox.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            modified = true;
                        }
                    });
                    // The model is built from the set of main source roots and the renderer draws
                    // each root relative to this module.
                    defaultSourceRootComboBox.setModel(new SourceRootComboBoxModel(mainSourceRoots));
                    defaultSourceRootComboBox.setRenderer(new SourceRootCellRenderer(module));
                }
            }

            // Opens the project connection dialog; see manageConnections for how the surrounding
            // dialog may be closed and reopened.
            manageConnectionsButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    manageConnections();
                }
            });

            // The state may be null here, hence the null checks below; the subscription editor
            // receives it unchanged.
            final RaldeVoModuleFacetState facetState = configuration.getState();

            moduleSubscriptionEditor.initialize(module, facetState);

            // Seeded from the stored deployment rules, or left empty when there is no facet state.
            final SubstitutionRulesTableModel deploymentRulesTableModel = new SubstitutionRulesTableModel();
            if (facetState != null) {
                final List<SubstitutionRule> deploymentSubstitutionRules = facetState.getDeploymentSubstitutionRules();
                deploymentRulesTableModel.setRules(deploymentSubstitutionRules);
            }

            // Added after seeding, so the initial setRules does not mark the tab dirty; later
            // setRules calls from reset do, until reset clears the flag.
            deploymentRulesTableModel.addTableModelListener(new TableModelListener() {
                public void tableChanged(final TableModelEvent e) {
                    modified = true;
                }
            });
            deploymentSubstitutionRulesTable.setModel(deploymentRulesTableModel);

            // Replaces the bare table in its panel with a toolbar-decorated version offering add
            // and remove.
            addToolbarDecorator(deploymentSubstitutionRulesTable, deploymentSubstitutionRulesPanel);

            // Same setup as the deployment table, using the retrieval rules and its own model
            // instance.
            final SubstitutionRulesTableModel retrievalRulesTableModel = new SubstitutionRulesTableModel();
            if (facetState != null) {
                final List<SubstitutionRule> retrievalSubstitutionRules = facetState.getRetrievalSubstitutionRules();
                retrievalRulesTableModel.setRules(retrievalSubstitutionRules);
            }

            retrievalRulesTableModel.addTableModelListener(new TableModelListener() {
                public void tableChanged(final TableModelEvent e) {
                    modified = true;
                }
            });

            retrievalSubstitutionRulesTable.setModel(retrievalRulesTableModel);

            addToolbarDecorator(retrievalSubstitutionRulesTable, retrievalSubstitutionRulesPanel);

            // SFDX projects hide the package and subscription rows and remove the whole
            // Substitution Rules tab, leaving only the General tab.
            if (SfdxUtil.isSfdxProject(project)) {
                packageLabel.setVisible(false);
                packageNameLabel.setVisible(false);
                moduleSubscriptionLabel.setVisible(false);
                moduleSubscriptionEditor.$$$getRootComponent$$$().setVisible(false);
                rootTabbedPane.remove(substitutionRulesPanel);
            }

            final RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
            final ModuleWorkspaceSettings moduleWorkspaceSettings = workspaceSettings.getModuleWorkspaceSettings(module);
            // Restores the stored tab only when it is in range and differs from the current one;
            // e.g. a stored index of 1 is ignored in an SFDX project where only index 0 remains,
            // and -1 does nothing.
            int selectedTabIndex = moduleWorkspaceSettings.getSelectedTabIndex();
            if (selectedTabIndex >= 0 && selectedTabIndex < rootTabbedPane.getTabCount() && selectedTabIndex != rootTabbedPane.getSelectedIndex()) {
                rootTabbedPane.setSelectedIndex(selectedTabIndex);
            }
        }
        else {
            // Both real tabs are removed and a single General tab with the disabled-product notice
            // is added, so the returned pane carries no editable fields.
            rootTabbedPane.remove(generalPanel);
            rootTabbedPane.remove(substitutionRulesPanel);
            rootTabbedPane.addTab("General", RaldeVoUIUtil.createProductDisabledNotificationPanel());
        }
        // The same tabbed pane is returned in both branches; only its tabs differ.
        return rootTabbedPane;
    }

    /**
     * Wraps a rule table in a toolbar with add and remove actions and no up or down actions, then
     * swaps it into the center of the given panel in place of the table alone.
     */
    private void addToolbarDecorator(@NotNull final JBTable substitutionRulesTable, @NotNull final JPanel substitutionRulesPanel) {
        final JPanel toolbarDecoratorPanel = ToolbarDecorator.createDecorator(substitutionRulesTable).setAsUsualTopToolbar().disableUpDownActions().setAddAction(new AnActionButtonRunnable() {
            public void run(final AnActionButton anActionButton) {
                // The cast holds because createComponent installs a SubstitutionRulesTableModel on
                // both tables before calling this method.
                final SubstitutionRulesTableModel tableModel = (SubstitutionRulesTableModel) substitutionRulesTable.getModel();
                // addRule appends a row; editing then starts on its first column so the user can
                // type straight away.
                tableModel.addRule();
                // Index of the appended row: with 3 rules the model has 4 rows after the append,
                // so editing starts at row 3.
                final int lastRow = tableModel.getRowCount() - 1;
                substitutionRulesTable.editCellAt(lastRow, 0);
                substitutionRulesTable.requestFocusInWindow();
                // Set explicitly as well, in addition to whatever events the model fires for the
                // new row.
                modified = true;
            }
        }).setRemoveAction(new AnActionButtonRunnable() {
            public void run(final AnActionButton anActionButton) {
                // Any in-progress edit is committed first; if the editor rejects its value, the
                // removal is abandoned and the row stays.
                if (stopCellEditing(substitutionRulesTable) == false) {
                    return;
                }
                // The updater below enables removal only when exactly one row is selected, so this
                // index refers to that row.
                final int selectedRow = substitutionRulesTable.getSelectedRow();
                final SubstitutionRulesTableModel tableModel = (SubstitutionRulesTableModel) substitutionRulesTable.getModel();
                tableModel.removeRule(selectedRow);
                modified = true;
            }
        }).setRemoveActionUpdater(new AnActionButtonUpdater() {
            public boolean isEnabled(final AnActionEvent anActionEvent) {
                // Disables the remove button for zero or several selected rows; only single-row
                // removal is offered.
                return substitutionRulesTable.getSelectedRowCount() == 1;
            }
        }).createPanel();
        // The table must leave the panel before the decorated panel takes the center slot, as the
        // decorator panel now contains the table.
        substitutionRulesPanel.remove(substitutionRulesTable);
        substitutionRulesPanel.add(toolbarDecoratorPanel, BorderLayout.CENTER);
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        final JComponent component;

        // When licensed, focus goes to the manage connections button; null leaves the choice of
        // focused component to the platform.
        if (LicenseValidator.isProductEnabled()) { // validate license
            component = manageConnectionsButton;
        }
        else {
            component = null;
        }

        return component;
    }

    /**
     * Returns false only when a cell editor refuses to stop, e.g. on a value it rejects; a table
     * not editing, or editing with no editor, counts as success.
     */
    private boolean stopCellEditing(final JTable table) {
        // a table may be in editing mode - we want to ensure that the cell editor value gets accepted
        if (table.isEditing()) {
            final TableCellEditor cellEditor = table.getCellEditor();
            if (cellEditor != null) {
                if (cellEditor.stopCellEditing() == false) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * When running in IntelliJ IDEA the project structure configurable is applied first, which may
     * throw the ConfigurationException caught below; then the project connection dialog opens.
     */
    private void manageConnections() {
        try {
            final Project project = module.getProject();

            if (PlatformUtils.isIntelliJ()) {
                final ProjectStructureConfigurable projectStructureConfigurable = ProjectStructureConfigurable.getInstance(project);
                projectStructureConfigurable.apply();
            }

            // A true result from the project dialog triggers the close-and-reopen step; false
            // leaves this tab as it is.
            final boolean result = ConfigureProjectAction.configureProject(project);
            if (result == true) {
                // Reopening only happens when this tab sits inside a dialog; the dialog is closed
                // with OK and module settings are opened again for the same module.
                final DialogWrapper dialogWrapper = DialogWrapper.findInstance(generalPanel);
                if (dialogWrapper != null) {
                    Messages.showInfoMessage(project, "Module settings may have changed. Settings will be re-opened.", "Settings Changed");
                    dialogWrapper.close(DialogWrapper.OK_EXIT_CODE);
                    ConfigureModuleAction.configureModule(module, 1);
                }
            }
        } catch (ConfigurationException e) {
            // Configuration errors are reported in an error dialog and not rethrown, so the tab
            // stays open.
            Messages.showErrorDialog(module.getProject(), ExceptionUtil.getMessage(e), "Error");
        }
    }

    @Override
    public boolean isModified() {
        boolean modified;

        if (LicenseValidator.isProductEnabled()) { // validate license
            // The tab counts as dirty if either its own flag or the subscription editor reports
            // changes; unlicensed it always reports false.
            modified = this.modified || moduleSubscriptionEditor.isModified();
        }
        else {
            modified = false;
        }

        return modified;
    }

    /**
     * Collects messages from both tables, shows them together in one warning dialog joined by line
     * separators, and returns false when there is at least one.
     */
    private boolean validate() {
        final List<String> validationErrors = new LinkedList<String>();

        ContainerUtil.addAllNotNull(validationErrors, validate((SubstitutionRulesTableModel) deploymentSubstitutionRulesTable.getModel()));
        ContainerUtil.addAllNotNull(validationErrors, validate((SubstitutionRulesTableModel) retrievalSubstitutionRulesTable.getModel()));

        if (ContainerUtil.isEmpty(validationErrors) == false) {
            Messages.showWarningDialog(module.getProject(), StringUtil.join(validationErrors, RaldeVoConstants.LINE_SEPARATOR), "Invalid");

            return false;
        }

        return true;
    }

    /**
     * Checks each rule: all three fields must be non-empty and both patterns must compile as Java
     * regular expressions; one rule can add several messages, e.g. an empty substitution text plus
     * filename pattern "a(" gives two entries, and messages carry no row number.
     */
    private List<String> validate(final SubstitutionRulesTableModel tableModel) {
        final List<String> validationErrors = new LinkedList<String>();

        final List<SubstitutionRule> rules = tableModel.getRules();
        for (int i = 0; i < rules.size(); i++) {
            SubstitutionRule rule = rules.get(i);

            final String filenamePattern = rule.getFilenamePattern();
            if (StringUtil.isEmpty(filenamePattern)) {
                validationErrors.add("The filename pattern must be specified.");
            }
            // The compile check runs even after the empty-field message; an empty string compiles,
            // so an empty pattern yields only the one message.
            try {
                Pattern.compile(filenamePattern);
            } catch (PatternSyntaxException exception) {
                validationErrors.add("Invalid filename pattern: " + exception.getMessage());
            }

            final String substitutionPattern = rule.getSubstitutionPattern();
            if (StringUtil.isEmpty(substitutionPattern)) {
                validationErrors.add("The substitution pattern must be specified.");
            }
            try {
                Pattern.compile(substitutionPattern);
            } catch (PatternSyntaxException exception) {
                validationErrors.add("Invalid substitution pattern: " + exception.getMessage());
            }

            // Only emptiness is checked for the substitution text; it is not compiled.
            final String substitutionText = rule.getSubstitutionText();
            if (StringUtil.isEmpty(substitutionText)) {
                validationErrors.add("The substitution text must be specified.");
            }
         }

        return validationErrors;
    }

    @Override
    public void apply() {
        if (LicenseValidator.isProductEnabled() == false) { // validate license
            return;
        }

        final Project project = module.getProject();
        if (SfdxUtil.isSfdxProject(project)) {
            return;
        }

        // a table may be in editing mode - we want to ensure that the cell editor value gets accepted
        if (stopCellEditing(deploymentSubstitutionRulesTable) == false) {
            return;
        }
        if (stopCellEditing(retrievalSubstitutionRulesTable) == false) {
            return;
        }

        // On validation failure nothing is written and the modified flag stays set, so the user
        // can correct the rules and apply again.
        if (validate() == false) {
            return;
        }

        if (isModified()) {
            // The subscription editor writes its own part before the rule lists are stored.
            moduleSubscriptionEditor.apply();

            final RaldeVoModuleFacetState facetState = configuration.getState();

            final SubstitutionRulesTableModel deploymentRulesTableModel = (SubstitutionRulesTableModel) deploymentSubstitutionRulesTable.getModel();
            final List<SubstitutionRule> deploymentRules = deploymentRulesTableModel.getRules();
            // The state receives the rule list obtained from the table model.
            facetState.setDeploymentSubstitutionRules(deploymentRules);

            final SubstitutionRulesTableModel retrievalRulesTableModel = (SubstitutionRulesTableModel) retrievalSubstitutionRulesTable.getModel();
            final List<SubstitutionRule> retrievalRules = retrievalRulesTableModel.getRules();
            facetState.setRetrievalSubstitutionRules(retrievalRules);

            // The chooser is visible only for non-SFDX modules with two or more main source roots;
            // a null selection leaves the stored URL unchanged.
            if (defaultSourceRootComboBoxPanel.isVisible()) {
                final VirtualFile defaultSourceRoot = (VirtualFile) defaultSourceRootComboBox.getSelectedItem();
                if (defaultSourceRoot != null) {
                    final String defaultSourceRootUrl = defaultSourceRoot.getUrl();
                    facetState.setDefaultSourceRootUrl(defaultSourceRootUrl);
                }
            }

            // The SDK update is queued to run later in a write action, after the state holds the
            // new values.
            setSdk();

            // Module revalidation is posted to run later on the application's event queue rather
            // than inside this apply call.
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    // force revalidation of the module
                    RaldeVoModuleValidator.getInstance().revalidateAndNotify(module);
                }
            });

            // Cleared last, so any earlier return keeps the tab dirty.
            modified = false;
        }
    }

    /**
     * Runs later inside a write action, reads the connection name from the facet state at that
     * time and sets the project SDK from that connection's config; it does nothing when the state
     * or the config is null.
     */
    private void setSdk() {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                ApplicationManager.getApplication().runWriteAction(new Runnable() {
                    public void run() {
                        final Project project = module.getProject();
                        final RaldeVoModuleFacetState facetState = configuration.getState();

                        if (facetState != null) {
                            final RaldeVoConnectionConfig connectionConfig = RaldeVoConnectionConfig.getConnection(
                                    project, facetState.getConnectionName());
                            if (connectionConfig != null) {
                                RaldeVoSdkType.setSdk(project, connectionConfig);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void reset() {
        // Reloads only when licensed and isModified is true; otherwise the fields keep whatever
        // they currently show.
        if (LicenseValidator.isProductEnabled()) { // validate license
            if (isModified()) {
                final RaldeVoModuleFacetState facetState = configuration.getState();

                // connection
                final String connectionName = facetState.getConnectionName();

                RaldeVoConnection connection = null;
                if (StringUtil.isNotEmpty(connectionName)) {
                    connection = RaldeVoConnectionLocator.getConnection(module.getProject(), connectionName);
                }
                // With a found connection whose config is valid, the label shows the name plus the
                // username in gray; a found connection with an invalid config shows the name in
                // error style with a tooltip.
                if (connection != null) {
                    if (connection.config().isValid()) {
                        connectionNameLabel.append(connectionName, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                        connectionNameLabel.append(" (" + connection.config().getUsername() + ")",
                                SimpleTextAttributes.GRAY_ATTRIBUTES, false);
                    } else if (StringUtil.isNotEmpty(connectionName)) {
                        connectionNameLabel.append(connectionName, SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                        connectionNameLabel.setToolTipText("No connection found with name '" +
                                connectionName + "'. " + "Please create a connection with that name or select another connection.");
                    } else {
                        connectionNameLabel.append("<invalid>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                        connectionNameLabel.setToolTipText("No connection found. " +
                                "Please create or select a connection.");
                    }
                } else {
                    connectionNameLabel.append("<none>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
                }
                // The icon is replaced here in every reloaded case, overriding the one set when
                // the tree was built.
                connectionNameLabel.setIcon(RaldeVoIcons.CONNECTOR);

                // SFDX projects skip source root, package, subscription and rule reloading; only
                // the connection label is refreshed.
                if (SfdxUtil.isSfdxProject(module.getProject()) == false) {
                    // source root directory
                    if (defaultSourceRootComboBoxPanel.isVisible()) {
                        final String defaultSourceRootUrl = facetState.getDefaultSourceRootUrl();
                        // The stored URL is resolved to a file; an empty URL or a file no longer
                        // found leaves the combo box selection unchanged.
                        if (StringUtil.isNotEmpty(defaultSourceRootUrl)) {
                            final VirtualFile defaultSourceRoot = VirtualFileManager.getInstance().findFileByUrl(defaultSourceRootUrl);
                            if (defaultSourceRoot != null) {
                                defaultSourceRootComboBox.setSelectedItem(defaultSourceRoot);
                            }
                        }
                    }

                    // package
                    final String packageName = facetState.getPackageName();
                    DevelopmentPackageExt developmentPackage = null;
                    // The development package is looked up only when a name is stored; with no
                    // name or no match the label shows "<default>".
                    if (StringUtil.isNotEmpty(packageName)) {
                        developmentPackage = facetState.getDevelopmentPackage(module);
                    }
                    if (developmentPackage != null) {
                        packageNameLabel.append(packageName, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
                        // The gray suffix reads Managed or Unmanaged depending on the package
                        // found.
                        packageNameLabel.append(" (" + (developmentPackage.isManaged() ? "Managed" : "Unmanaged") + ")",
                                SimpleTextAttributes.GRAY_ATTRIBUTES, false);
                    } else {
                        packageNameLabel.append("<default>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);
                    }
                    packageNameLabel.setIcon(RaldeVoIcons.PACKAGE_ICON);

                    // subscription
                    moduleSubscriptionEditor.reset();

                    // substitution rules
                    final List<SubstitutionRule> deploymentSubstitutionRules = facetState.getDeploymentSubstitutionRules();
                    // setRules fires model events that set the modified flag; the flag is cleared
                    // after both tables are reloaded.
                    final SubstitutionRulesTableModel deploymentRulesTableModel = (SubstitutionRulesTableModel) deploymentSubstitutionRulesTable.getModel();
                    deploymentRulesTableModel.setRules(deploymentSubstitutionRules);

                    final List<SubstitutionRule> retrievalSubstitutionRules = facetState.getRetrievalSubstitutionRules();
                    final SubstitutionRulesTableModel retrievalRulesTableModel = (SubstitutionRulesTableModel) retrievalSubstitutionRulesTable.getModel();
                    retrievalRulesTableModel.setRules(retrievalSubstitutionRules);
                }

                // Cleared after reloading so the events fired by setRules and setSelectedItem
                // above do not leave the tab dirty.
                modified = false;
            }
        }
    }

    @Override
    public void disposeUIResources() {
    }

    /**
     * Creates the two components that need custom icons before layout; it is called first when the
     * tree is built, so the layout code can place them.
     */
    private void createUIComponents() {
        packageNameLabel = new SimpleColoredComponent();
        packageNameLabel.setIcon(AllIcons.Nodes.Package);

        manageConnectionsButton = new JButton();
        manageConnectionsButton.setIcon(AllIcons.Actions.Edit);
    }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Builds the component tree: the General tab uses a FormLayout grid with labels in column
        // 2 and values in column 4, on rows 3 (source root), 4 (connection), 6 (package) and 8 to
        // 10 (subscription).
        createUIComponents();
        rootTabbedPane = new JTabbedPane();
        generalPanel = new JPanel();
        generalPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,top:4dlu:noGrow,fill:d:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:8dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow,center:4dlu:noGrow"));
        rootTabbedPane.addTab("General", generalPanel);
        connectionLabel = new JLabel();
        connectionLabel.setText("Connection");
        CellConstraints cc = new CellConstraints();
        generalPanel.add(connectionLabel, cc.xy(2, 4));
        packageLabel = new JLabel();
        packageLabel.setText("Package");
        generalPanel.add(packageLabel, cc.xy(2, 6));
        moduleSubscriptionEditor = new ModuleSubscriptionEditor();
        // The subscription editor spans rows 8 to 10, whose last growing row gives it the spare
        // vertical space.
        generalPanel.add(moduleSubscriptionEditor.$$$getRootComponent$$$(), cc.xywh(4, 8, 1, 3));
        moduleSubscriptionLabel = new JLabel();
        moduleSubscriptionLabel.setText("Subscription");
        moduleSubscriptionLabel.setToolTipText("Select the metadata that should be managed by this module.");
        generalPanel.add(moduleSubscriptionLabel, cc.xy(2, 8));
        generalPanel.add(packageNameLabel, cc.xy(4, 6));
        connectionNamePanel = new JPanel();
        // Connection row: the name label grows in column 1 and the button sits in a fixed 25dlu
        // column 3.
        connectionNamePanel.setLayout(new FormLayout("fill:d:grow,left:4dlu:noGrow,fill:25dlu:noGrow", "center:d:noGrow"));
        generalPanel.add(connectionNamePanel, cc.xy(4, 4));
        connectionNameLabel = new SimpleColoredComponent();
        // Icon loaded from the classpath; reset later replaces it.
        connectionNameLabel.setIcon(new ImageIcon(getClass().getResource("/images/connector.png")));
        connectionNamePanel.add(connectionNameLabel, cc.xy(1, 1));
        // The button shows only the icon set in createUIComponents; its purpose is given by the
        // tooltip.
        manageConnectionsButton.setText("");
        manageConnectionsButton.setToolTipText("Manage Salesforce connections for the project.");
        connectionNamePanel.add(manageConnectionsButton, cc.xy(3, 1));
        defaultSourceRootComboBoxPanel = new JPanel();
        // The trailing 4dlu row adds spacing below the combo box inside its own panel, matching
        // the label panel's layout.
        defaultSourceRootComboBoxPanel.setLayout(new FormLayout("fill:d:grow", "center:d:grow,center:4dlu:noGrow"));
        generalPanel.add(defaultSourceRootComboBoxPanel, cc.xy(4, 3));
        defaultSourceRootComboBox = new ComboBox();
        defaultSourceRootComboBox.setToolTipText("Specifies which source root directory should be used when populating new retrieved metadata.");
        defaultSourceRootComboBoxPanel.add(defaultSourceRootComboBox, cc.xy(1, 1));
        defaultSourceRootLabelPanel = new JPanel();
        defaultSourceRootLabelPanel.setLayout(new FormLayout("fill:d:grow", "fill:d:grow,center:4dlu:noGrow"));
        generalPanel.add(defaultSourceRootLabelPanel, cc.xy(2, 3));
        defaultSourceRootLabel = new JLabel();
        defaultSourceRootLabel.setText("Default source root");
        defaultSourceRootLabel.setToolTipText("Specifies which source root directory should be used when populating new retrieved metadata.");
        defaultSourceRootLabelPanel.add(defaultSourceRootLabel, cc.xy(1, 1));
        substitutionRulesPanel = new JPanel();
        // Rows 2 and 4 grow and hold the deployment and retrieval tables, with 4dlu gaps around
        // them.
        substitutionRulesPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,fill:d:grow,top:4dlu:noGrow,fill:d:grow,center:4dlu:noGrow"));
        rootTabbedPane.addTab("Substitution Rules", substitutionRulesPanel);
        deploymentSubstitutionRulesPanel = new JPanel();
        deploymentSubstitutionRulesPanel.setLayout(new BorderLayout(0, 0));
        substitutionRulesPanel.add(deploymentSubstitutionRulesPanel, cc.xy(4, 2));
        deploymentSubstitutionRulesTable = new JBTable();
        deploymentSubstitutionRulesTable.setFillsViewportHeight(true);
        // The table goes in bare; createComponent later replaces it with the toolbar-decorated
        // panel.
        deploymentSubstitutionRulesPanel.add(deploymentSubstitutionRulesTable, BorderLayout.CENTER);
        retrievalSubstitutionRulesPanel = new JPanel();
        retrievalSubstitutionRulesPanel.setLayout(new BorderLayout(0, 0));
        substitutionRulesPanel.add(retrievalSubstitutionRulesPanel, cc.xy(4, 4));
        retrievalSubstitutionRulesTable = new JBTable();
        retrievalSubstitutionRulesTable.setFillsViewportHeight(true);
        retrievalSubstitutionRulesPanel.add(retrievalSubstitutionRulesTable, BorderLayout.CENTER);
        deploymentSubstitutionRulesLabel = new JLabel();
        deploymentSubstitutionRulesLabel.setText("Deployment");
        deploymentSubstitutionRulesLabel.setToolTipText("Allows regular expression-based processing of files during deployment to Salesforce.");
        deploymentSubstitutionRulesLabel.setVerticalAlignment(0);
        // Labels are placed at the top of their cells so they line up with the first row of the
        // growing tables.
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
        // Returns the same tabbed pane that createComponent returns.
        return rootTabbedPane;
    }

}
