/*
 * Backs a wizard step where the user picks a connection and the module subscription contents, then
 * hands both to the module builder. The constructor builds the form, fills the combo box with
 * connections of the MDAPI types, and binds the subscription editor to whichever connection is
 * selected. The speed-search callback rebinds the editor whenever that selection changes. validate
 * keeps the wizard on this step until a connection is chosen, and updateDataModel then copies the
 * connection, module contents and manifest into the builder. The manage button opens the settings
 * dialog; after OK it reloads the list and may reselect the connection chosen there.
 */
package com.raldevo.intellij.plugin.project.wizard.intellij;

import com.raldevo.intellij.builder.subscription.settings.module.ModuleSubscriptionEditor;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxHelper;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.newProjectWizard.SelectTemplateSettings;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class RaldeVoModuleWizardStep extends ModuleWizardStep {
    private ComboBox<RaldeVoConnectionConfig> connectionComboBox;
    private JButton manageConnectionsButton;
    private JPanel rootPanel;
    private JLabel moduleConnectionLabel;
    private ModuleSubscriptionEditor moduleSubscriptionEditor;
    private JLabel moduleSubscriptionLabel;

    private final WizardContext wizardContext;
    private final RaldeVoModuleBuilder moduleBuilder;

    public RaldeVoModuleWizardStep(WizardContext wizardContext, RaldeVoModuleBuilder moduleBuilder) {
        this.wizardContext = wizardContext;
        this.moduleBuilder = moduleBuilder;

        // setupUi must run first: it creates the combo box, button and subscription editor that
        // every later line in the constructor dereferences.
        setupUi();

        Project project = wizardContext.getProject();

        // The fourth argument is true only when the wizard already has a project, so the model is
        // built differently for a new project than for an existing one.
        connectionComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(project, connectionComboBox,
                ConnectionType.MDAPI_CONNECTION_TYPES, project != null, true));
        connectionComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer(project));
        // When the callback fires with no selection, it leaves the editor bound to its previous
        // connection rather than clearing it.
        RaldeVoConnectionConfigComboBoxHelper.installSpeedSearch(connectionComboBox, () -> {
            RaldeVoConnectionConfig lambdaConfig = getSelectedConnectionConfig();
            if (lambdaConfig != null) {
                RaldeVoConnection lambdaConnection = RaldeVoConnection.forConnectionConfig(project, lambdaConfig);
                moduleSubscriptionEditor.setConnection(lambdaConnection);
            }
        });
        manageConnectionsButton.addActionListener(e -> manageConnections());

        // If the model starts with no selection, a default-constructed connection is used, so the
        // editor is never initialized with null; reset then loads its displayed state from that
        // connection.
        RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();
        RaldeVoConnection connection = selectedConnectionConfig != null
                ? RaldeVoConnection.forConnectionConfig(project, selectedConnectionConfig)
                : new RaldeVoConnection();
        moduleSubscriptionEditor.initializeForProjectCreation(project, connection);
        moduleSubscriptionEditor.reset();
    }

    @Nullable
    private RaldeVoConnectionConfig getSelectedConnectionConfig() {
        // Returns null whenever the combo box has no selected item, for example when the model is
        // empty.
        return (RaldeVoConnectionConfig) connectionComboBox.getSelectedItem();
    }

    @Override
    public JComponent getComponent() {
        return rootPanel;
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
        return connectionComboBox;
    }

    @NonNls
    @Override
    public String getHelpId() {
        // The help id is the fully qualified class name of this step.
        return RaldeVoModuleWizardStep.class.getName();
    }

    @Override
    public void updateDataModel() {
        RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();
        // With no selection, the builder keeps whatever connection config it already had; the
        // contents and manifest below are still copied.
        if (selectedConnectionConfig != null) {
            moduleBuilder.setConnectionConfig(selectedConnectionConfig);
        }
        moduleBuilder.setModuleContents(moduleSubscriptionEditor.getModuleContents());
        moduleBuilder.setManifest(moduleSubscriptionEditor.createContentSelectionManifest());

        // This changes an application-wide template setting each time the step's data is
        // committed, not just a value for this wizard.
        SelectTemplateSettings.getInstance().EXPERT_MODE = true;
    }

    @Override
    public boolean validate() {
        // Returning false after the warning stops the wizard from advancing; with a selection the
        // decision falls to the superclass.
        if (getSelectedConnectionConfig() == null) {
            Messages.showWarningDialog("No connection selected.", "Warning");
            return false;
        }

        return super.validate();
    }

    private void manageConnections() {
        Project project = wizardContext.getProject();
        ShowSettingsUtil util = ShowSettingsUtil.getInstance();
        RaldeVoApplicationConfigurable appConfigurable = new RaldeVoApplicationConfigurable(project);

        // editConfigurable returns true when the dialog is closed with OK, and only then is the
        // list reloaded. The runnable runs when the dialog opens and switches it to the
        // connections tab.
        if (util.editConfigurable(project, appConfigurable, () -> {
            appConfigurable.showConnectionsTab();
            // Create a new connection automatically if there aren't any yet.
            if (connectionComboBox.getModel().getSize() == 0
                    || connectionComboBox.getModel().getSize() == 1 && connectionComboBox.getSelectedItem() == null) {
                appConfigurable.getConnectionsTab().addConnection();
            }
        })) {
            RaldeVoConnectionConfigComboBoxModel model =
                    (RaldeVoConnectionConfigComboBoxModel) connectionComboBox.getModel();

            // The reload replaces the entries with the configs now saved in settings, so
            // connections added or removed in the dialog appear in the list.
            model.reloadConnections(RaldeVoConnectionConfig.getConnectionConfigs(project, true, ConnectionType.MDAPI_CONNECTION_TYPES));
            // Only when the reload leaves nothing selected does the connection highlighted in the
            // settings tab get chosen; it needs both a non-empty name and a type.
            if (getSelectedConnectionConfig() == null) {
                String selectedConnectionName = appConfigurable.getConnectionsTab().getSelectedConnectionName();
                ConnectionType selectedConnectionType = appConfigurable.getConnectionsTab().getSelectedConnectionType();
                if (StringUtil.isNotEmpty(selectedConnectionName) && selectedConnectionType != null) {
                    // The selection is queued for later on the event thread instead of being
                    // applied right away inside this handler.
                    ApplicationManager.getApplication().invokeLater(() -> {
                        model.setSelectedConnection(selectedConnectionName, selectedConnectionType);
                    });
                }
            }
        }
    }

    /**
     * Runs before the rest of setupUi so the button already exists with its edit icon; setupUi
     * then clears its text so only the icon shows.
     */
    private void createUIComponents() {
        manageConnectionsButton = new JButton();
        manageConnectionsButton.setIcon(AllIcons.Actions.Edit);
    }

    private void setupUi() {
        createUIComponents();
        rootPanel = new JPanel();
        // The six columns give the label column 2, a stretching column 4 for the combo box and a
        // fixed 25dlu column 5 for the button. Rows 2 and 4 hold the two labelled rows, and row 6
        // grows to take the leftover height.
        rootPanel.setLayout(new FormLayout(
                "fill:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,fill:25dlu:noGrow,fill:4dlu:noGrow",
                "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow"));
        connectionComboBox = new ComboBox();
        connectionComboBox.setToolTipText("Select Salesforce connection");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(connectionComboBox, cc.xy(4, 2));
        manageConnectionsButton.setText("");
        manageConnectionsButton.setToolTipText("Manage Salesforce connections");
        rootPanel.add(manageConnectionsButton, cc.xy(5, 2));
        moduleConnectionLabel = new JLabel();
        moduleConnectionLabel.setText("Connection");
        rootPanel.add(moduleConnectionLabel, cc.xy(2, 2));
        moduleSubscriptionEditor = new ModuleSubscriptionEditor();
        // The editor spans columns 4–5 and rows 4–6, so it fills the width under the combo box and
        // button and also gets the growing last row.
        rootPanel.add(moduleSubscriptionEditor.$$$getRootComponent$$$(), cc.xywh(4, 4, 2, 3));
        moduleSubscriptionLabel = new JLabel();
        moduleSubscriptionLabel.setText("Subscription");
        moduleSubscriptionLabel.setToolTipText("Select the metadata that should be managed by this module.");
        rootPanel.add(moduleSubscriptionLabel, cc.xy(2, 4));
        // Links the label to the combo box, so a mnemonic on the label would move focus to it.
        moduleConnectionLabel.setLabelFor(connectionComboBox);
    }

    /**
     * Returns the same panel as getComponent.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
