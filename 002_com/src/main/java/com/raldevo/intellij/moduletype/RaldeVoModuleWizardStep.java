package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.module.ModuleSubscriptionEditor;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.newProjectWizard.SelectTemplateSettings;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexComponent;
import com.sforce.soap.metadata.ApexPage;
import com.sforce.soap.metadata.ApexTrigger;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.StaticResource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

public class RaldeVoModuleWizardStep extends ModuleWizardStep {
    private ComboBox connectionComboBox;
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

        $$$setupUI$$$();

        Project project = wizardContext.getProject();
        connectionComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(
                project,
                connectionComboBox,
                RaldeVoConnectionConfig.ConnectionType.MDAPI,
                true,
                true));
        connectionComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer());
        connectionComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
                    if (connectionConfig != null) {
                        RaldeVoConnection connection = new RaldeVoConnection();
                        if (connectionConfig != null) {
                            connection.setConnectionName(connectionConfig.getConnectionName());
                        }
                        moduleSubscriptionEditor.setConnection(connection);
                        moduleSubscriptionEditor.selectMetadataTypes(
                                ApexClass.class.getSimpleName(),
                                ApexTrigger.class.getSimpleName(),
                                ApexPage.class.getSimpleName(),
                                ApexComponent.class.getSimpleName(),
                                AuraDefinitionBundle.class.getSimpleName(),
                                StaticResource.class.getSimpleName());
                    }
                }
            }
        });
        manageConnectionsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                manageConnections();
            }
        });

        RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
        RaldeVoConnection connection = new RaldeVoConnection();
        if (connectionConfig != null) {
            connection.setConnectionName(connectionConfig.getConnectionName());
        }
        moduleSubscriptionEditor.initialize(
                project,
                connection,
                ModuleContents.ContentSelectionType.SELECTED);
        moduleSubscriptionEditor.reset();
    }

    @Nullable
    private RaldeVoConnectionConfig getSelectedConnectionConfig() {
        return (RaldeVoConnectionConfig) connectionComboBox.getSelectedItem();
    }

    @Override
    public JComponent getComponent() {
        return rootPanel;
    }

    @Override
    public void updateDataModel() {
        RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
        if (connectionConfig != null) {
            moduleBuilder.setConnectionConfig(connectionConfig);
        }

        ModuleContents moduleContents = moduleSubscriptionEditor.getModuleContents();
        moduleBuilder.setModuleContents(moduleContents);

        SelectTemplateSettings.getInstance().EXPERT_MODE = true;
    }

    @Override
    public boolean validate() throws ConfigurationException {
        if (getSelectedConnectionConfig() == null) {
            Messages.showWarningDialog("No connection selected.", "Warning");
            return false;
        }
        return super.validate();
    }

    private void manageConnections() {
        Project project = wizardContext.getProject();
        ShowSettingsUtil showSettingsUtil = ShowSettingsUtil.getInstance();
        final RaldeVoApplicationConfigurable applicationConfigurable = new RaldeVoApplicationConfigurable(project);
        boolean result = showSettingsUtil.editConfigurable(project, applicationConfigurable, new Runnable() {
            @Override
            public void run() {
                applicationConfigurable.showConnectionsTab();
                if (connectionComboBox.getModel().getSize() == 0 || (connectionComboBox.getModel().getSize() == 1 &&
                        connectionComboBox.getSelectedItem() == null)) {
                    applicationConfigurable.getConnectionsTab().addConnection();
                }
            }
        });
        if (result) {
            final RaldeVoConnectionConfigComboBoxModel comboBoxModel = (RaldeVoConnectionConfigComboBoxModel) connectionComboBox.getModel();
            comboBoxModel.reloadConnections(RaldeVoConnectionConfig.getConnectionConfigs(project, RaldeVoConnectionConfig.ConnectionType.MDAPI));
            RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();
            if (selectedConnectionConfig == null) {
                final String selectedConnectionName = applicationConfigurable.getConnectionsTab().getSelectedConnectionName();
                if (StringUtil.isNotEmpty(selectedConnectionName)) {
                    ApplicationManager.getApplication().invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            comboBoxModel.setSelectedConnection(selectedConnectionName);
                        }
                    });
                }
            }
        }
    }

    private void createUIComponents() {
        manageConnectionsButton = new JButton();
        manageConnectionsButton.setIcon(AllIcons.Actions.Edit);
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
        rootPanel = new JPanel();
        rootPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:25dlu:noGrow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow"));
        connectionComboBox = new ComboBox();
        connectionComboBox.setToolTipText("Select Salesforce connection");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(connectionComboBox, cc.xy(3, 1));
        manageConnectionsButton.setText("");
        manageConnectionsButton.setToolTipText("Manage Salesforce connections");
        rootPanel.add(manageConnectionsButton, cc.xy(5, 1));
        moduleConnectionLabel = new JLabel();
        moduleConnectionLabel.setText("Connection");
        rootPanel.add(moduleConnectionLabel, cc.xy(1, 1));
        moduleSubscriptionEditor = new ModuleSubscriptionEditor();
        rootPanel.add(moduleSubscriptionEditor.$$$getRootComponent$$$(), cc.xywh(3, 3, 3, 3));
        moduleSubscriptionLabel = new JLabel();
        moduleSubscriptionLabel.setText("Subscription");
        moduleSubscriptionLabel.setToolTipText("Select the metadata that should be managed by this module.");
        rootPanel.add(moduleSubscriptionLabel, cc.xy(1, 3));
        moduleConnectionLabel.setLabelFor(connectionComboBox);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
