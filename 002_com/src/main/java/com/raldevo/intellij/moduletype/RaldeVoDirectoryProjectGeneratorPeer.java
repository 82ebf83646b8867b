package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.module.ModuleSubscriptionEditor;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ProjectGeneratorPeer;
import com.intellij.platform.WebProjectGenerator;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexComponent;
import com.sforce.soap.metadata.ApexPage;
import com.sforce.soap.metadata.ApexTrigger;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.StaticResource;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoDirectoryProjectGeneratorPeer
        implements ProjectGeneratorPeer<RaldeVoDirectoryProjectData> {

    private static final String DEFAULT_LOCATION_DIRECTORY_NAME = "untitled";

    private ComboBox connectionComboBox;
    private JButton manageConnectionsButton;
    private JPanel rootPanel;
    private JLabel moduleConnectionLabel;
    private ModuleSubscriptionEditor moduleSubscriptionEditor;
    private JLabel moduleSubscriptionLabel;
    private JCheckBox retrieveMetadataCheckBox;
    private JCheckBox mergeRetrievedMetadataCheckBox;
    private JCheckBox deployMetadataCheckBox;
    private JCheckBox generateOfflineSymbolTableCheckBox;

    private final List<WebProjectGenerator.SettingsStateListener> settingsStateListeners = new LinkedList<>();

    private TextFieldWithBrowseButton locationField = null;
    private Runnable locationFieldValidator = null;

    private String previousLocationDirectoryName = DEFAULT_LOCATION_DIRECTORY_NAME;

    public RaldeVoDirectoryProjectGeneratorPeer() {
        $$$setupUI$$$();

        this.connectionComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(null,
                connectionComboBox, RaldeVoConnectionConfig.ConnectionType.MDAPI, true, true));
        this.connectionComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer());
        this.connectionComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                RaldeVoConnectionConfig selectedConfig = getSelectedConnectionConfig();

                if (selectedConfig != null) {
                    // Copy state to a temporary connection, for the module subscription editor
                    RaldeVoConnection selectedConnection = new RaldeVoConnection();

                    if (selectedConfig != null) {
                        selectedConnection.setConnectionName(selectedConfig.getConnectionName());
                    }

                    // If the user has not configured the directory name manually, update it
                    String location = (this.locationField != null) ? this.locationField.getText() : null;

                    if (StringUtil.isNotEmpty(location)) {
                        File locationDirectory = new File(location);
                        String locationDirectoryName = locationDirectory.getName();

                        if (StringUtil.equals(this.previousLocationDirectoryName, locationDirectoryName)) {
                            File locationParentDirectory = locationDirectory.getParentFile();

                            if (locationParentDirectory != null) {
                                locationDirectoryName = FileUtil.sanitizeFileName(selectedConnection.getConnectionName());
                                locationDirectory = FileUtil.findSequentNonexistentFile(
                                        locationParentDirectory, locationDirectoryName, "");

                                this.locationField.setText(locationDirectory.getAbsolutePath());

                                if (this.locationFieldValidator != null) {
                                    this.locationFieldValidator.run();
                                }

                                this.previousLocationDirectoryName = locationDirectory.getName();
                            }
                        }
                    }

                    moduleSubscriptionEditor.$$$getRootComponent$$$().setVisible(true);
                    updateEnabled();
                    notifySettingsStateListeners();

                    moduleSubscriptionEditor.setConnection(selectedConnection);
                    moduleSubscriptionEditor.selectMetadataTypes(ApexClass.class.getSimpleName(),
                            ApexTrigger.class.getSimpleName(), ApexPage.class.getSimpleName(),
                            ApexComponent.class.getSimpleName(), AuraDefinitionBundle.class.getSimpleName(),
                            StaticResource.class.getSimpleName());
                }
            }
        });

        this.manageConnectionsButton.addActionListener(e -> manageConnections());

        // Initialize the module metadata tree
        RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
        RaldeVoConnection connection = new RaldeVoConnection();

        if (connectionConfig != null) {
            connection.setConnectionName(connectionConfig.getConnectionName());
        }

        moduleSubscriptionEditor.initialize(null, connection, ModuleContents.ContentSelectionType.SELECTED);
        moduleSubscriptionEditor.reset();
        moduleSubscriptionEditor.$$$getRootComponent$$$().setVisible(false);

        // Initialize checkbox event processing
        ItemListener checkboxItemListener = e -> {
            updateEnabled();
            notifySettingsStateListeners();
        };

        this.retrieveMetadataCheckBox.addItemListener(checkboxItemListener);
        this.mergeRetrievedMetadataCheckBox.addItemListener(checkboxItemListener);
        this.deployMetadataCheckBox.addItemListener(checkboxItemListener);
        this.generateOfflineSymbolTableCheckBox.addItemListener(checkboxItemListener);

        this.retrieveMetadataCheckBox.setSelected(true);
        this.generateOfflineSymbolTableCheckBox.setSelected(true);
    }

    @Nullable
    private RaldeVoConnectionConfig getSelectedConnectionConfig() {
        return (RaldeVoConnectionConfig)this.connectionComboBox.getSelectedItem();
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return this.rootPanel;
    }

    @NotNull
    public JComponent getComponent(@NotNull TextFieldWithBrowseButton locationField,
                                   @NotNull Runnable locationFieldValidator) {
        this.locationField = locationField;
        this.locationFieldValidator = locationFieldValidator;

        JComponent component = getComponent();
        return component;
    }

    @Override
    public void buildUI(@NotNull SettingsStep settingsStep) {
        // Nothing to add to the settings step
    }

    private void updateEnabled() {
        RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
        boolean deployMetadata = (connectionConfig != null && this.deployMetadataCheckBox.isSelected());
        boolean retrieveMetadata = (connectionConfig != null && this.retrieveMetadataCheckBox.isSelected());

        this.retrieveMetadataCheckBox.setEnabled(!deployMetadata);
        this.mergeRetrievedMetadataCheckBox.setEnabled(!deployMetadata && retrieveMetadata);
        this.deployMetadataCheckBox.setEnabled(!retrieveMetadata);
    }

    private void notifySettingsStateListeners() {
        for (WebProjectGenerator.SettingsStateListener settingsStateListener : this.settingsStateListeners) {
            settingsStateListener.stateChanged(validate() == null);
        }
    }

    @NotNull
    @Override
    public RaldeVoDirectoryProjectData getSettings() {
        RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();
        ModuleContents moduleContents = this.moduleSubscriptionEditor.getModuleContents();
        boolean retrieveMetadata = this.retrieveMetadataCheckBox.isSelected();
        boolean mergeRetrievedMetadata = this.mergeRetrievedMetadataCheckBox.isSelected();
        boolean deployMetadata = this.deployMetadataCheckBox.isSelected();
        boolean generateOfflineSymbolTable = this.generateOfflineSymbolTableCheckBox.isSelected();

        RaldeVoDirectoryProjectData data = new RaldeVoDirectoryProjectData(
                selectedConnectionConfig, moduleContents, retrieveMetadata, mergeRetrievedMetadata,
                deployMetadata, generateOfflineSymbolTable);

        return data;
    }

    @Override
    public ValidationInfo validate() {
        if (getSelectedConnectionConfig() == null) {
            return new ValidationInfo("No connection selected.", this.connectionComboBox);
        }
        return null;
    }

    @Override
    public boolean isBackgroundJobRunning() {
        return false;
    }

    @Override
    public void addSettingsStateListener(@NotNull WebProjectGenerator.SettingsStateListener listener) {
        this.settingsStateListeners.add(listener);
    }

    private void manageConnections() {
        ShowSettingsUtil showSettingsUtil = ShowSettingsUtil.getInstance();
        RaldeVoApplicationConfigurable applicationConfigurable =
                new RaldeVoApplicationConfigurable(null);
        boolean result = showSettingsUtil.editConfigurable((Project)null, applicationConfigurable, () -> {
            applicationConfigurable.showConnectionsTab();

            if (this.connectionComboBox.getModel().getSize() == 0 || (this.connectionComboBox.getModel().getSize() == 1
                    && this.connectionComboBox.getSelectedItem() == null)) {
                applicationConfigurable.getConnectionsTab().addConnection();
            }
        });

        if (result) {
            RaldeVoConnectionConfigComboBoxModel comboBoxModel =
                    (RaldeVoConnectionConfigComboBoxModel)this.connectionComboBox.getModel();

            comboBoxModel.reloadConnections(RaldeVoConnectionConfig.getConnectionConfigs(
                    null, RaldeVoConnectionConfig.ConnectionType.MDAPI));

            RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();

            if (selectedConnectionConfig == null) {
                String selectedConnectionName = applicationConfigurable.getConnectionsTab().getSelectedConnectionName();

                if (StringUtil.isNotEmpty(selectedConnectionName)) {
                    ApplicationManager.getApplication().invokeLater(() -> {
                        comboBoxModel.setSelectedConnection(selectedConnectionName);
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
        rootPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:min(d;400px):grow,left:4dlu:noGrow,fill:25dlu:noGrow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow"));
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
        rootPanel.add(moduleSubscriptionEditor.$$$getRootComponent$$$(), cc.xywh(3, 3, 3, 3, CellConstraints.DEFAULT, CellConstraints.FILL));
        moduleSubscriptionLabel = new JLabel();
        moduleSubscriptionLabel.setText("Subscription");
        moduleSubscriptionLabel.setToolTipText("Select the metadata that should be managed by this module.");
        rootPanel.add(moduleSubscriptionLabel, cc.xy(1, 3));
        retrieveMetadataCheckBox = new JCheckBox();
        retrieveMetadataCheckBox.setText("Retrieve metadata from Salesforce");
        rootPanel.add(retrieveMetadataCheckBox, cc.xyw(3, 7, 2));
        mergeRetrievedMetadataCheckBox = new JCheckBox();
        mergeRetrievedMetadataCheckBox.setText("Merge retrieved metadata");
        rootPanel.add(mergeRetrievedMetadataCheckBox, cc.xyw(3, 8, 2));
        deployMetadataCheckBox = new JCheckBox();
        deployMetadataCheckBox.setText("Deploy metadata to Salesforce");
        rootPanel.add(deployMetadataCheckBox, cc.xyw(3, 9, 2));
        generateOfflineSymbolTableCheckBox = new JCheckBox();
        generateOfflineSymbolTableCheckBox.setText("Generate offline symbol table");
        rootPanel.add(generateOfflineSymbolTableCheckBox, cc.xyw(3, 10, 2));
        moduleConnectionLabel.setLabelFor(connectionComboBox);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() { return rootPanel; }
}
