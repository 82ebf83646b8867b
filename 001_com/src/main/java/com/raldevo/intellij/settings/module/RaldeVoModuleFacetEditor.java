/*
 * Provides the module facet settings tab with two pages: a General page for choosing a connection,
 * a development package and a subscription, and a page with deployment and retrieval substitution
 * rule tables. The constructor builds the widgets, loads the rule tables from the facet state and
 * wires listeners that all set the shared modified flag. apply() commits open cell edits,
 * validates every rule, writes the selections and rules into the facet state, reassigns module
 * ownership across connections and packages, and schedules an SDK update. reset() reloads the
 * widgets from the state, but only when something is marked modified.
 */
package com.raldevo.intellij.settings.module;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.sdktype.RaldeVoSdkType;
import com.raldevo.intellij.settings.project.DevelopmentPackageExt;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectConfigurable;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.util.ContainerUtil;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.table.JBTable;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ExceptionUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

import org.apache.commons.lang.ObjectUtils;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class RaldeVoModuleFacetEditor extends FacetEditorTab {

    /**
     * Dimension key passed to both project structure dialog variants, so they share one stored
     * window size and position.
     */
    private static final String DIMENSION_KEY = "OptionsEditor";

    /**
     * Supplies the project and the module that the tab edits; apply, reset and the connection
     * handling all read both from here.
     */
    final FacetEditorContext editorContext;
    /**
     * Holds the facet state that the constructor, apply, reset and the deferred SDK update read
     * and write.
     */
    final RaldeVoFacetConfiguration configuration;

    /**
     * Set by connection and package changes, by the add and remove buttons and by rule table
     * edits. Only a successful apply or a reset clears it. isModified also asks the subscription
     * editor.
     */
    boolean modified = false;

    private JPanel generalPanel;
    private JLabel connectionLabel;
    private JComboBox connectionComboBox;
    private JLabel packageLabel;
    private JComboBox packageComboBox;
    private JButton manageConnectionsButton;
    private JLabel deploymentSubstitutionRulesLabel;
    private JButton addDeploymentRuleButton;
    JButton removeDeploymentRuleButton;
    private JToolBar deploymentSubstitutionRulesToolBar;
    private JScrollPane deploymentSubstitutionRulesScrollPane;
    JBTable deploymentSubstitutionRulesTable;
    private JLabel retrievalSubstitutionRulesLabel;
    private JToolBar retrievalSubstitutionRulesToolBar;
    private JButton addRetrievalRuleButton;
    JButton removeRetrievalRuleButton;
    private JScrollPane retrievalSubstitutionRulesScrollPane;
    JBTable retrievalSubstitutionRulesTable;
    private JTabbedPane rootTabbedPane;
    private JPanel substitutionRulesPanel;
    private ModuleSubscriptionEditor moduleSubscriptionEditor;
    private JLabel moduleSubscriptionLabel;

    public RaldeVoModuleFacetEditor(
        final FacetEditorContext editorContext,
        final RaldeVoFacetConfiguration configuration) {
        // This must come first, because every line below dereferences the combo boxes, tables and
        // buttons it creates.
        $$$setupUI$$$();

        this.editorContext = editorContext;
        this.configuration = configuration;

        final Project project = this.editorContext.getProject();

        // The connection list comes from the project. The renderer decides how each connection is
        // shown in the box.
        this.connectionComboBox.setModel(new RaldeVoConnectionComboBoxModel(project));
        this.connectionComboBox.setRenderer(new RaldeVoConnectionCellRenderer());
        // Swing fires an item event for both the deselected and the newly selected item. Each
        // event runs handleConnectionChange, which rebinds the package list and marks the tab
        // modified.
        this.connectionComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent event) {
                handleConnectionChange();
            }

        });

        this.manageConnectionsButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                manageConnections();
            }

        });

        // The package model starts without a connection and is bound to one only through
        // setConnection in handleConnectionChange or reset.
        this.packageComboBox.setModel(new DevelopmentPackageComboBoxModel(project));
        this.packageComboBox.setRenderer(new DevelopmentPackageCellRenderer());
        this.packageComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent event) {
                handlePackageChange();
            }

        });

        // The state may be null at this point. The rule tables then skip loading any rules, while
        // the subscription editor still receives the null.
        final RaldeVoModuleFacetState state = this.configuration.getState();

        this.moduleSubscriptionEditor.initialize(editorContext.getModule(), state);

        final SubstitutionRulesTableModel deploymentModel = new SubstitutionRulesTableModel();
        if (state != null) {
            deploymentModel.setRules(state.getDeploymentSubstitutionRules());
        }
        // Cell edits fire model events, so typing into a rule marks the tab modified, not only the
        // add and remove buttons.
        deploymentModel.addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(final TableModelEvent event) {
                modified = true;
            }

        });
        this.deploymentSubstitutionRulesTable.setModel(deploymentModel);

        final ListSelectionModel deploymentSelectionModel = this.deploymentSubstitutionRulesTable.getSelectionModel();
        // Single selection lets the remove handler treat getSelectedRow as the one rule to delete.
        deploymentSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        deploymentSelectionModel.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(final ListSelectionEvent event) {
                // Only the last event of a selection gesture counts. The button is enabled when
                // the changed index range lies inside the current rows. For example, in a
                // three-row table a range of 1 to 2 enables it, but a range reaching index 3
                // disables it.
                if (!event.getValueIsAdjusting()) {
                    if (event.getFirstIndex() >= 0 && event.getLastIndex() < deploymentSubstitutionRulesTable.getRowCount()) {
                        removeDeploymentRuleButton.setEnabled(true);
                    } else {
                        removeDeploymentRuleButton.setEnabled(false);
                    }
                }
            }

        });

        this.addDeploymentRuleButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                // Appends a rule and opens the first cell of the new last row for editing. With
                // three existing rules the new row index is 3. Requesting focus lets typing go
                // straight into that cell.
                final SubstitutionRulesTableModel tableModel = (SubstitutionRulesTableModel)deploymentSubstitutionRulesTable.getModel();
                tableModel.addRule();
                final int row = tableModel.getRowCount() - 1;
                deploymentSubstitutionRulesTable.editCellAt(row, 0);
                deploymentSubstitutionRulesTable.requestFocus();

                modified = true;
            }

        });

        // Stays disabled until the selection listener sees a valid row.
        this.removeDeploymentRuleButton.setEnabled(false);
        this.removeDeploymentRuleButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                // An open cell editor is committed first. If the editor refuses to stop, nothing
                // is removed.
                if (!stopCellEditing(deploymentSubstitutionRulesTable)) {
                    return;
                }

                // This is -1 when nothing is selected, and removeRule receives that value as it
                // is.
                final int selectedRow = deploymentSubstitutionRulesTable.getSelectedRow();
                final SubstitutionRulesTableModel tableModel = (SubstitutionRulesTableModel)deploymentSubstitutionRulesTable.getModel();
                tableModel.removeRule(selectedRow);

                modified = true;
            }

        });

        // The retrieval table is wired exactly like the deployment table above, with its own
        // model, selection listener and buttons.
        final SubstitutionRulesTableModel retrievalModel = new SubstitutionRulesTableModel();
        if (state != null) {
            retrievalModel.setRules(state.getRetrievalSubstitutionRules());
        }
        retrievalModel.addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(final TableModelEvent event) {
                modified = true;
            }

        });
        this.retrievalSubstitutionRulesTable.setModel(retrievalModel);

        final ListSelectionModel retrievalSelectionModel = this.retrievalSubstitutionRulesTable.getSelectionModel();
        retrievalSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        retrievalSelectionModel.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(final ListSelectionEvent event) {
                if (!event.getValueIsAdjusting()) {
                    if (event.getFirstIndex() >= 0 && event.getLastIndex() < retrievalSubstitutionRulesTable.getRowCount()) {
                        removeRetrievalRuleButton.setEnabled(true);
                    } else {
                        removeRetrievalRuleButton.setEnabled(false);
                    }
                }
            }

        });

        this.addRetrievalRuleButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                final SubstitutionRulesTableModel tableModel = (SubstitutionRulesTableModel)retrievalSubstitutionRulesTable.getModel();
                tableModel.addRule();
                final int row = tableModel.getRowCount() - 1;
                retrievalSubstitutionRulesTable.editCellAt(row, 0);
                retrievalSubstitutionRulesTable.requestFocus();

                modified = true;
            }

        });

        this.removeRetrievalRuleButton.setEnabled(false);
        this.removeRetrievalRuleButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                if (!stopCellEditing(retrievalSubstitutionRulesTable)) {
                    return;
                }

                final int selectedRow = retrievalSubstitutionRulesTable.getSelectedRow();
                final SubstitutionRulesTableModel tableModel = (SubstitutionRulesTableModel)retrievalSubstitutionRulesTable.getModel();
                tableModel.removeRule(selectedRow);

                modified = true;
            }

        });

        // Runs once after all wiring, so the package box is bound to whatever connection the model
        // preselected. It also sets modified, so isModified stays true until the first apply or
        // reset.
        handleConnectionChange();

        // This final pass takes precedence over handleConnectionChange. With an empty or missing
        // connection list, both boxes end up disabled.
        final List<RaldeVoConnection> raldeVoConnections = getConnections(project);
        final boolean connectionsPresent = !ContainerUtil.isEmpty(raldeVoConnections);
        this.connectionComboBox.setEnabled(connectionsPresent);
        this.packageComboBox.setEnabled(connectionsPresent &&
            this.connectionComboBox.getSelectedItem() != null);
    }

    /**
     * Returns true when no cell is being edited or the active editor accepted its value. It
     * returns false only when the editor refused to stop. Callers stop on false, so a half-typed
     * rule is neither removed nor saved.
     */
    final boolean stopCellEditing(final JTable table) {
        if (table.isEditing()) {
            final TableCellEditor cellEditor = table.getCellEditor();

            if (cellEditor != null && !cellEditor.stopCellEditing()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Tolerates nulls: a null project or a missing settings instance yields an immutable empty
     * list instead of null, so callers can test for emptiness directly.
     */
    public static List<RaldeVoConnection> getConnections(final Project project) {
        final RaldeVoProjectSettings projectSettings = project != null
            ? RaldeVoProjectSettings.getInstance(project)
            : null;

        return projectSettings != null
            ? projectSettings.getConnections()
            : Collections.<RaldeVoConnection>emptyList();
    }

    /**
     * A null selection disables the package box but leaves its model bound to the previous
     * connection. The flag is set even when the same connection is selected again.
     */
    final void handleConnectionChange() {
        final RaldeVoConnection connection = (RaldeVoConnection)this.connectionComboBox.getSelectedItem();

        if (connection != null) {
            this.packageComboBox.setEnabled(true);
            final DevelopmentPackageComboBoxModel model = (DevelopmentPackageComboBoxModel)this.packageComboBox.getModel();
            model.setConnection(connection);
        } else {
            this.packageComboBox.setEnabled(false);
        }

        this.modified = true;
    }

    /**
     * Pending project structure changes are applied before the connection settings open, so they
     * survive the close and reopen below. If that apply throws ConfigurationException, an error
     * dialog is shown and the connection settings are not opened.
     */
    final void manageConnections() {
        try {
            final Project project = this.editorContext.getProject();
            final ProjectStructureConfigurable structureConfigurable = ProjectStructureConfigurable.getInstance(project);

            structureConfigurable.apply();

            // editConfigurable returns true only when the user confirms the connection dialog.
            // After a cancel, the current dialog stays as it is.
            if (ShowSettingsUtil.getInstance().editConfigurable(project, new RaldeVoProjectConfigurable(project))) {
                // When the panel is not inside a dialog, nothing is closed or reopened.
                final DialogWrapper dialogWrapper = DialogWrapper.findInstance(this.generalPanel);
                if (dialogWrapper != null) {
                    Messages.showInfoMessage(project,
                        "Module settings may have changed. Settings will be re-opened.",
                        "Settings Changed");
                    // Closes the enclosing dialog as if OK were pressed, then opens a fresh
                    // project structure dialog that reads the edited connections.
                    dialogWrapper.close(DialogWrapper.OK_EXIT_CODE);

                    showStructureSettings(project);
                }
            }
        } catch (ConfigurationException ce) {
            Messages.showErrorDialog(this.editorContext.getProject(),
                ExceptionUtil.getMessage(ce),
                "Error");
        }
    }

    /**
     * Returns whether the user confirmed the dialog it opened. The registry flag picks the
     * variant. When the flag is true, the borderless ProjectStructureSettingsEditor is used; when
     * it is false or missing, the standard settings dialog is used. Both use the same dimension
     * key.
     */
    public static boolean showStructureSettings(final Project project) {
        final boolean useNewSettings;
        try {
            useNewSettings = Registry.is("ide.new.project.settings");
        } catch (MissingResourceException e) { // registry key unavailable: use the classic settings dialog
            return ShowSettingsUtil.getInstance().editConfigurable(project, DIMENSION_KEY, ProjectStructureConfigurable.getInstance(project));
        }

        if (useNewSettings) {
            final SingleConfigurableEditor editor = new ProjectStructureSettingsEditor(project, ProjectStructureConfigurable.getInstance(project), DIMENSION_KEY);
            return editor.showAndGet();
        } else {
            return ShowSettingsUtil.getInstance().editConfigurable(project, DIMENSION_KEY, ProjectStructureConfigurable.getInstance(project));
        }
    }

    /**
     * Only marks the tab modified; apply reads the selected package straight from the combo box.
     */
    final void handlePackageChange() {
        this.modified = true;
    }

    @Nls
    @Override
    public String getDisplayName() {
        // The tab title is the display name of the Apex language.
        return ApexLanguage.INSTANCE.getDisplayName();
    }

    @NotNull
    @Override
    public JComponent createComponent() {
        // Same pane as $$$getRootComponent$$$, holding both the General and Substitution Rules
        // tabs.
        return this.rootTabbedPane;
    }

    @Override
    public boolean isModified() {
        // The subscription editor is included, so a change made only to the subscription still
        // makes apply and reset do their work.
        return this.modified || this.moduleSubscriptionEditor.isModified();
    }

    /**
     * Collects the errors from both tables and shows them in one warning, one message per line.
     * Returning false makes apply stop before any state is written.
     */
    private boolean validate() {
        final List<String> errors = new LinkedList<>();

        errors.addAll(this.validate((SubstitutionRulesTableModel)this.deploymentSubstitutionRulesTable.getModel()));
        errors.addAll(this.validate((SubstitutionRulesTableModel)this.retrievalSubstitutionRulesTable.getModel()));

        if (!ContainerUtil.isEmpty(errors)) {
            Messages.showWarningDialog(this.editorContext.getProject(),
                StringUtil.join(errors, RaldeVoConstants.LINE_SEPARATOR),
                "Invalid");

            return false;
        }

        return true;
    }

    /**
     * Each rule needs three non-empty fields, and both patterns must compile as java.util.regex
     * expressions. For example, a filename pattern of "*.cls" fails to compile and adds "Invalid
     * filename pattern: " followed by the parser's message. Messages carry no row number, so two
     * faulty rules add repeated lines.
     */
    private List<String> validate(final SubstitutionRulesTableModel model) {
        final List<String> errors = new LinkedList<>();

        final List<SubstitutionRule> rules = model.getRules();

        for (int index = 0; index < rules.size(); index++) {
            final SubstitutionRule rule = rules.get(index);

            final String filenamePattern = rule.getFilenamePattern();
            if (StringUtil.isEmpty(filenamePattern)) {
                errors.add("The filename pattern must be specified.");
            }
            try {
                Pattern.compile(filenamePattern);
            } catch (PatternSyntaxException pse) {
                errors.add("Invalid filename pattern: " + pse.getMessage());
            }

            final String substitutionPattern = rule.getSubstitutionPattern();
            if (StringUtil.isEmpty(substitutionPattern)) {
                errors.add("The substitution pattern must be specified.");
            }
            try {
                Pattern.compile(substitutionPattern);
            } catch (PatternSyntaxException pse) {
                errors.add("Invalid substitution pattern: " + pse.getMessage());
            }

            final String substitutionText = rule.getSubstitutionText();
            // The substitution text is only checked for emptiness and is never compiled.
            if (StringUtil.isEmpty(substitutionText)) {
                errors.add("The substitution text must be specified.");
            }
        }

        return errors;
    }

    /**
     * Order matters. Open edits in both tables are committed first so getRules sees the typed
     * values, then validation runs, and only then is state written. Any failure returns silently
     * without throwing and leaves modified set, so the changes stay pending.
     */
    @Override
    public void apply() {
        if (!stopCellEditing(this.deploymentSubstitutionRulesTable)) {
            return;
        }

        if (!stopCellEditing(this.retrievalSubstitutionRulesTable)) {
            return;
        }

        if (!validate()) {
            return;
        }

        if (this.isModified()) {
            final RaldeVoModuleFacetState state = this.configuration.getState();

            final RaldeVoConnection connection = (RaldeVoConnection)this.connectionComboBox.getSelectedItem();
            // No selection is stored as an empty name, not null. The package name below is handled
            // the same way.
            final String connectionName = connection != null ? connection.getName() : "";
            state.setConnectionName(connectionName);

            // The package name, possibly empty, is passed on below. An empty name makes the module
            // the connection's default module.
            final DevelopmentPackageExt development = (DevelopmentPackageExt)this.packageComboBox.getSelectedItem();
            final String packageName = development != null ? development.getName() : "";
            state.setPackageName(packageName);

            if (connection != null) {
                this.adjustConnectionReferences(connection, packageName);
            }

            // The subscription editor writes its own part of the settings.
            this.moduleSubscriptionEditor.apply();

            final SubstitutionRulesTableModel deploymentModel = (SubstitutionRulesTableModel)this.deploymentSubstitutionRulesTable.getModel();
            state.setDeploymentSubstitutionRules(deploymentModel.getRules());

            final SubstitutionRulesTableModel retrievalModel = (SubstitutionRulesTableModel)this.retrievalSubstitutionRulesTable.getModel();
            state.setRetrievalSubstitutionRules(retrievalModel.getRules());

            // Deferred, so the SDK update runs after this method returns and sees the connection
            // just stored.
            this.setSdk();

            // Reached only on the successful path; every early return above leaves the flag as it
            // was.
            this.modified = false;
        }
    }

    /**
     * Ties this module to the chosen connection and package across the project. The chosen
     * connection's default-module link and package owners are pointed at this module or cleared.
     * Other modules' facets lose a clashing package choice, and other connections stop referring
     * to this module. Any change that touches other modules or connections sets needsNotification,
     * which closes the settings dialog and reopens the structure settings.
     */
    private void adjustConnectionReferences(@NotNull final RaldeVoConnection connection, final String packageName) {
        boolean needsNotification = false;

        final Project project = this.editorContext.getProject();

        final Module module = this.editorContext.getModule();
        final String moduleName = module.getName();

        final String belongsToModule = connection.getDefaultModuleName();
        // Comparisons ignore case. With no package chosen, the module becomes the connection's
        // default. For example, module "core" with package "" and default "web" becomes default
        // "core". With a package chosen, a default link that names this module is removed.
        if (StringUtil.isEmpty(packageName) && !StringUtil.equalsIgnoreCase(moduleName, belongsToModule)) {
            connection.setDefaultModuleName(moduleName);
        } else if (!StringUtil.isEmpty(packageName) && StringUtil.equalsIgnoreCase(moduleName, belongsToModule)) {
            connection.setDefaultModuleName(null);
        }

        // The chosen package is assigned to this module without a notification. Any other package
        // of this connection owned by this module is released, and that does trigger one.
        final List<DevelopmentPackageExt> developmentPackages = connection.getDevelopmentPackages();
        if (!ContainerUtil.isEmpty(developmentPackages)) {
            for (final DevelopmentPackageExt developmentPackage : developmentPackages) {
                if (StringUtil.equalsIgnoreCase(packageName, developmentPackage.getName()) &&
                    !StringUtil.equalsIgnoreCase(moduleName, developmentPackage.getModuleName())) {
                    developmentPackage.setModuleName(moduleName);
                } else if (!StringUtil.equalsIgnoreCase(packageName, developmentPackage.getName()) &&
                    StringUtil.equalsIgnoreCase(moduleName, developmentPackage.getModuleName())) {
                    developmentPackage.setModuleName(null);
                    needsNotification = true;
                }
            }
        }

        // Another module on the same connection whose package name matches, ignoring case, loses
        // its package selection. With an empty packageName, this also clears other modules on the
        // connection whose stored package name is empty.
        final Map<Module, RaldeVoModuleFacetState> facetStates = RaldeVoModuleFacetState.getAll(project);
        for (final Map.Entry<Module, RaldeVoModuleFacetState> facetState : facetStates.entrySet()) {
            final Module currentModule = facetState.getKey();
            final RaldeVoModuleFacetState currentState = facetState.getValue();

            if (!ObjectUtils.equals(module, currentModule) &&
                ObjectUtils.equals(connection, currentState.getConnection(project)) &&
                StringUtil.equalsIgnoreCase(packageName, currentState.getPackageName())) {
                currentState.setPackageName(null);
                needsNotification = true;
            }
        }

        // On every connection whose name differs from the chosen one, ignoring case, this module
        // is removed as default module and as owner of any package. Afterwards only the chosen
        // connection refers to this module.
        final RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
        if (projectSettings != null) {
            final List<RaldeVoConnection> raldeVoConnections = projectSettings.getConnections();
            if (!ContainerUtil.isEmpty(raldeVoConnections)) {
                final String currentConnectionName = connection.getName();

                for (final RaldeVoConnection currentConnection : raldeVoConnections) {
                    final RaldeVoConnection iterConnection = currentConnection;

                    if (!StringUtil.equalsIgnoreCase(iterConnection.getName(), currentConnectionName)) {
                        if (StringUtil.equalsIgnoreCase(moduleName, iterConnection.getDefaultModuleName())) {
                            iterConnection.setDefaultModuleName(null);
                            needsNotification = true;
                        }

                        final List<DevelopmentPackageExt> currentPackages = iterConnection.getDevelopmentPackages();
                        if (!ContainerUtil.isEmpty(currentPackages)) {
                            for (final DevelopmentPackageExt currentPackage : currentPackages) {
                                if (StringUtil.equalsIgnoreCase(moduleName, currentPackage.getModuleName())) {
                                    currentPackage.setModuleName(null);
                                    needsNotification = true;
                                }
                            }
                        }
                    }
                }
            }

            // Deferred, so the message appears after the current apply returns. The dialog is
            // found through the component holding keyboard focus. If nothing is focused or the
            // focus is outside a dialog, no message appears and the settings stay open.
            if (needsNotification) {
                ApplicationManager.getApplication().invokeLater(new Runnable() {

                    public void run() {
                        final KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                        final Component dialogComponent = focusManager.getFocusOwner();
                        if (dialogComponent != null) {
                            final DialogWrapper dialogWrapper = DialogWrapper.findInstance(dialogComponent);
                            if (dialogWrapper != null) {
                                Messages.showMessageDialog(project,
                                    "Related configuration has changed. Settings must be closed and reopened.",
                                    "Configuration Changed",
                                    Messages.getInformationIcon());
                                dialogWrapper.close(DialogWrapper.OK_EXIT_CODE);

                                // A second deferral lets the close finish before the structure
                                // settings open again. This reopen passes no dimension key, unlike
                                // showStructureSettings.
                                ApplicationManager.getApplication().invokeLater(new Runnable() {

                                    public void run() {
                                        final ShowSettingsUtil settingsUtil = ShowSettingsUtil.getInstance();
                                        final ProjectStructureConfigurable projectStructureConfigurable = ProjectStructureConfigurable.getInstance(project);

                                        settingsUtil.editConfigurable(project, projectStructureConfigurable);
                                    }

                                });
                            }
                        }
                    }

                });
            }
        }
    }

    /**
     * Runs later on the event thread inside a write action. It resolves the connection from the
     * state as stored by apply. When none resolves, the SDK is left unchanged.
     */
    private void setSdk() {
        ApplicationManager.getApplication().invokeLater(new Runnable() {

            public void run() {
                ApplicationManager.getApplication().runWriteAction(new Runnable() {

                    public void run() {
                        final Project project = editorContext.getProject();
                        final RaldeVoModuleFacetState state = configuration.getState();
                        final RaldeVoConnection connection = state.getConnection(project);

                        if (connection != null) {
                            RaldeVoSdkType.setSdk(project, connection);
                        }
                    }

                });
            }

        });
    }

    /**
     * Reloads only when there is something to discard. An empty stored connection or package name
     * leaves the current combo selection as it is, while both rule tables are replaced with the
     * stored rules.
     */
    @Override
    public void reset() {
        if (this.isModified()) {
            final RaldeVoModuleFacetState state = this.configuration.getState();

            final RaldeVoConnectionComboBoxModel connectionModel = (RaldeVoConnectionComboBoxModel)this.connectionComboBox.getModel();
            final DevelopmentPackageComboBoxModel packageModel = (DevelopmentPackageComboBoxModel)this.packageComboBox.getModel();

            final String connectionName = state.getConnectionName();
            if (StringUtil.isNotEmpty(connectionName)) {
                // The package model is rebound to the result of the selection before the stored
                // package name is selected below.
                final RaldeVoConnection connection = connectionModel.setSelectedConnection(connectionName);
                packageModel.setConnection(connection);
            }

            final String currentPackageName = state.getPackageName();
            if (StringUtil.isNotEmpty(currentPackageName)) {
                packageModel.setSelectedPackage(currentPackageName);
            }

            this.moduleSubscriptionEditor.reset();

            final List<SubstitutionRule> deploymentRules = state.getDeploymentSubstitutionRules();
            final SubstitutionRulesTableModel deploymentModel = (SubstitutionRulesTableModel)this.deploymentSubstitutionRulesTable.getModel();
            deploymentModel.setRules(deploymentRules);

            final List<SubstitutionRule> retrievalRules = state.getRetrievalSubstitutionRules();
            final SubstitutionRulesTableModel retrievalModel = (SubstitutionRulesTableModel)this.retrievalSubstitutionRulesTable.getModel();
            retrievalModel.setRules(retrievalRules);

            this.modified = false;
        }
    }

    @Override
    public void disposeUIResources() {
    }

    /**
     * Builds the two tabs. General is a 4-by-3 grid: the connection row, the package row, the
     * subscription editor spanning rows 2 and 3, and a spacer in the last row of the label column.
     * Substitution Rules is a 4-by-2 grid with a toolbar row followed by a table row, first for
     * deployment and then for retrieval.
     */
    private void $$$setupUI$$$() {
        this.rootTabbedPane = new JTabbedPane();
        this.generalPanel = new JPanel();
        this.generalPanel.setLayout(new GridLayoutManager(4, 3, new Insets(10, 10, 10, 10), -1, -1));
        this.rootTabbedPane.addTab("General", this.generalPanel);
        this.connectionLabel = new JLabel();
        this.connectionLabel.setText("Connection");
        this.generalPanel.add(this.connectionLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.packageLabel = new JLabel();
        this.packageLabel.setText("Package");
        this.generalPanel.add(this.packageLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.packageComboBox = new JComboBox();
        this.generalPanel.add(this.packageComboBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.manageConnectionsButton = new JButton();
        // This button shows only an icon, with no text; the tooltip names its action.
        this.manageConnectionsButton.setIcon(new ImageIcon(getClass().getResource("/actions/edit.png")));
        this.manageConnectionsButton.setText("");
        this.manageConnectionsButton.setToolTipText("Manage Force.com connections for the project.");
        this.generalPanel.add(this.manageConnectionsButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.connectionComboBox = new JComboBox();
        this.generalPanel.add(this.connectionComboBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.moduleSubscriptionEditor = new ModuleSubscriptionEditor();
        this.generalPanel.add(this.moduleSubscriptionEditor.$$$getRootComponent$$$(), new GridConstraints(2, 1, 2, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        this.moduleSubscriptionLabel = new JLabel();
        this.moduleSubscriptionLabel.setText("Subscription");
        this.moduleSubscriptionLabel.setToolTipText("Select the metadata that should be managed by this module.");
        this.generalPanel.add(this.moduleSubscriptionLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        // The spacer takes the spare vertical space in the label column, so the label rows keep
        // their fixed height.
        this.generalPanel.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        this.substitutionRulesPanel = new JPanel();
        this.substitutionRulesPanel.setLayout(new GridLayoutManager(4, 2, new Insets(10, 10, 10, 10), -1, -1));
        this.rootTabbedPane.addTab("Substitution Rules", this.substitutionRulesPanel);
        this.deploymentSubstitutionRulesLabel = new JLabel();
        this.deploymentSubstitutionRulesLabel.setText("Deployment");
        this.deploymentSubstitutionRulesLabel.setToolTipText("Allows regular expression-based processing of files during deployment to Force.com.");
        // Zero is SwingConstants.CENTER, which centres the label text vertically.
        this.deploymentSubstitutionRulesLabel.setVerticalAlignment(0);
        this.substitutionRulesPanel.add(this.deploymentSubstitutionRulesLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.retrievalSubstitutionRulesLabel = new JLabel();
        this.retrievalSubstitutionRulesLabel.setText("Retrieval");
        this.retrievalSubstitutionRulesLabel.setToolTipText("Allows regular expression-based processing of files during retrieval from Force.com.");
        this.substitutionRulesPanel.add(this.retrievalSubstitutionRulesLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        this.deploymentSubstitutionRulesToolBar = new JToolBar();
        this.deploymentSubstitutionRulesToolBar.setFloatable(false);
        this.deploymentSubstitutionRulesToolBar.setRollover(true);
        // The client property asks the look and feel to draw the toolbar buttons flat until
        // hovered, in addition to setRollover.
        this.deploymentSubstitutionRulesToolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        // The preferred size is 20 pixels high, with -1 leaving the width to the layout.
        this.substitutionRulesPanel.add(this.deploymentSubstitutionRulesToolBar, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(-1, 20), null, 0, false));
        this.addDeploymentRuleButton = new JButton();
        this.addDeploymentRuleButton.setIcon(new ImageIcon(getClass().getResource("/general/add.png")));
        this.addDeploymentRuleButton.setText("");
        this.addDeploymentRuleButton.setToolTipText("Adds a new deployment substitution rule.");
        this.deploymentSubstitutionRulesToolBar.add(this.addDeploymentRuleButton);
        this.removeDeploymentRuleButton = new JButton();
        this.removeDeploymentRuleButton.setIcon(new ImageIcon(getClass().getResource("/general/remove.png")));
        this.removeDeploymentRuleButton.setText("");
        this.removeDeploymentRuleButton.setToolTipText("Removes the selected deployment substitution rule.");
        this.deploymentSubstitutionRulesToolBar.add(this.removeDeploymentRuleButton);
        this.deploymentSubstitutionRulesScrollPane = new JScrollPane();
        this.substitutionRulesPanel.add(this.deploymentSubstitutionRulesScrollPane, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        this.deploymentSubstitutionRulesTable = new JBTable();
        // The table fills the whole viewport even when it has few or no rows.
        this.deploymentSubstitutionRulesTable.setFillsViewportHeight(true);
        this.deploymentSubstitutionRulesScrollPane.setViewportView(this.deploymentSubstitutionRulesTable);
        this.retrievalSubstitutionRulesToolBar = new JToolBar();
        this.retrievalSubstitutionRulesToolBar.setFloatable(false);
        this.substitutionRulesPanel.add(this.retrievalSubstitutionRulesToolBar, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(-1, 20), null, 0, false));
        this.addRetrievalRuleButton = new JButton();
        this.addRetrievalRuleButton.setIcon(new ImageIcon(getClass().getResource("/general/add.png")));
        this.addRetrievalRuleButton.setText("");
        this.addRetrievalRuleButton.setToolTipText("Adds a new retrieval substitution rule.");
        this.retrievalSubstitutionRulesToolBar.add(this.addRetrievalRuleButton);
        this.removeRetrievalRuleButton = new JButton();
        this.removeRetrievalRuleButton.setIcon(new ImageIcon(getClass().getResource("/general/remove.png")));
        this.removeRetrievalRuleButton.setText("");
        this.removeRetrievalRuleButton.setToolTipText("Removes the selected retrieval substitution rule.");
        this.retrievalSubstitutionRulesToolBar.add(this.removeRetrievalRuleButton);
        this.retrievalSubstitutionRulesScrollPane = new JScrollPane();
        this.substitutionRulesPanel.add(this.retrievalSubstitutionRulesScrollPane, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        this.retrievalSubstitutionRulesTable = new JBTable();
        this.retrievalSubstitutionRulesTable.setFillsViewportHeight(true);
        this.retrievalSubstitutionRulesScrollPane.setViewportView(this.retrievalSubstitutionRulesTable);
        // These links let each label's mnemonic and accessible name refer to the component beside
        // it.
        this.connectionLabel.setLabelFor(this.connectionComboBox);
        this.packageLabel.setLabelFor(this.packageComboBox);
        this.deploymentSubstitutionRulesLabel.setLabelFor(this.deploymentSubstitutionRulesScrollPane);
        this.retrievalSubstitutionRulesLabel.setLabelFor(this.retrievalSubstitutionRulesScrollPane);
    }

    /**
     * Returns the same tabbed pane as createComponent.
     */
    public JComponent $$$getRootComponent$$$() {
        return this.rootTabbedPane;
    }

}
