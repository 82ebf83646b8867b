/*
 * Builds the panel of a lightweight project wizard where the user picks a connection, chooses the
 * module's subscription content and ticks the actions to run after creation, then packs those
 * choices into a RaldeVoDirectoryProjectData. The constructor builds the widgets through setupUI
 * and then wires listeners; each connection, subscription-type or checkbox change reruns
 * updateEnabled and then notifySettingsListeners. The wizard's location field and its validator
 * are known only after the two-argument getComponent has been called, and until then choosing a
 * connection leaves the project directory alone. getSettings reads the current widget state and
 * also saves one choice back to application settings.
 */
package com.raldevo.intellij.plugin.project.wizard.lightweight;

import com.raldevo.intellij.builder.subscription.settings.module.Manifest;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleSubscriptionEditor;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxHelper;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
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
import com.intellij.platform.ProjectGeneratorPeer.SettingsListener;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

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

public class RaldeVoDirectoryProjectGeneratorPeer implements ProjectGeneratorPeer<RaldeVoDirectoryProjectData> {
    /**
     * Starting value of previousLocationDirectoryName, so a location ending in this name counts as
     * not yet chosen by the user.
     */
    private final static String DEFAULT_LOCATION_DIRECTORY_NAME = "untitled";

    private ComboBox<RaldeVoConnectionConfig> connectionComboBox;
    private JButton manageConnectionsButton;
    private JPanel rootPanel;
    private JLabel moduleConnectionLabel;
    private ModuleSubscriptionEditor moduleSubscriptionEditor;
    private JLabel moduleSubscriptionLabel;
    private JCheckBox retrieveMetadataCheckBox;
    private JCheckBox mergeRetrievedMetadataCheckBox;
    private JCheckBox deployMetadataCheckBox;
    private JCheckBox generateOfflineSymbolTableCheckBox;
    private JCheckBox createAllTestsRunConfigCheckBox;

    /**
     * Listeners registered by the wizard through addSettingsListener, told of every change in
     * order of registration.
     */
    private final List<SettingsListener> settingsListeners = new LinkedList<>();
    /**
     * Both stay null until getComponent(locationField, locationFieldValidator) supplies them, so
     * the renaming step below checks them before use.
     */
    private TextFieldWithBrowseButton locationField = null;
    private Runnable locationFieldValidator = null;
    /**
     * Last directory name this peer wrote into the location field; the field is renamed again only
     * while its last segment still equals this value.
     */
    private String previousLocationDirectoryName = DEFAULT_LOCATION_DIRECTORY_NAME;

    public RaldeVoDirectoryProjectGeneratorPeer() {
        setupUI();
        // connection combo box
        connectionComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(null, connectionComboBox,
                RaldeVoConnectionConfig.ConnectionType.MDAPI_CONNECTION_TYPES, false, true));
        connectionComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer());
        // Callback handed to the speed-search helper; it does nothing unless a connection is
        // selected.
        RaldeVoConnectionConfigComboBoxHelper.installSpeedSearch(connectionComboBox, () -> {
            RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
            if (connectionConfig != null) {
                RaldeVoConnection connection = RaldeVoConnection.forConnectionConfig(connectionConfig);
                String locationPath = locationField != null ? locationField.getText() : null;
                if (StringUtil.isNotEmpty(locationPath)) {
                    File file = new File(locationPath);
                    String name = file.getName();
                    // A directory name the user typed differs from the one last written here, so
                    // it is kept. Example: with "/work/untitled" and connection "Dev", the field
                    // becomes an absolute path under "/work" whose name comes from the sanitized
                    // "Dev" and does not exist yet.
                    if (StringUtil.equals(previousLocationDirectoryName, name)) {
                        File parentFile = file.getParentFile();
                        if (parentFile != null) {
                            File sequentialFile = FileUtil.findSequentNonexistentFile(
                                    parentFile, FileUtil.sanitizeFileName(connection.getConnectionName()), "");
                            locationField.setText(sequentialFile.getAbsolutePath());
                            // Reruns the wizard's check on the new path, because setting the text
                            // here does not pass through the user's own editing.
                            if (locationFieldValidator != null) {
                                locationFieldValidator.run();
                            }
                            // Remembers the generated name so that choosing another connection
                            // renames the directory again.
                            previousLocationDirectoryName = sequentialFile.getName();
                        }
                    }
                }
                // The editor stays hidden until a connection is chosen; it is shown first and then
                // given the new connection last, after enablement and listeners are updated.
                moduleSubscriptionEditor.$$$getRootComponent$$$().setVisible(true);
                updateEnabled();
                notifySettingsListeners();
                moduleSubscriptionEditor.setConnection(connection);
            }
        });
        // manage connections button
        manageConnectionsButton.addActionListener(event -> manageConnections());
        // create blank editor for now
        RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();
        // With nothing selected, a blank connection still lets the editor initialize; it is hidden
        // below, so nothing is shown for it yet.
        RaldeVoConnection connection = selectedConnectionConfig != null ?
                RaldeVoConnection.forConnectionConfig(selectedConnectionConfig) : new RaldeVoConnection();
        moduleSubscriptionEditor.initializeForProjectCreation(null, connection);
        moduleSubscriptionEditor.reset();
        moduleSubscriptionEditor.$$$getRootComponent$$$().setVisible(false); // shown once a connection is selected
        moduleSubscriptionEditor.addContentSelectionTypeListener(event -> {
            updateEnabled();
            notifySettingsListeners();
        });
        // checkboxes
        ItemListener listener = event -> {
            updateEnabled();
            notifySettingsListeners();
        };
        retrieveMetadataCheckBox.addItemListener(listener);
        mergeRetrievedMetadataCheckBox.addItemListener(listener);
        deployMetadataCheckBox.addItemListener(listener);
        generateOfflineSymbolTableCheckBox.addItemListener(listener);
        createAllTestsRunConfigCheckBox.addItemListener(listener);
        // defaults
        retrieveMetadataCheckBox.setSelected(true);
        generateOfflineSymbolTableCheckBox.setSelected(true);
        // Starts from the value that getSettings last saved, so the choice carries over to the
        // next wizard run.
        createAllTestsRunConfigCheckBox.setSelected(RaldeVoApplicationSettings.getInstance().isCreateAllTestsRunConfig());
    }

    @Nullable
    private RaldeVoConnectionConfig getSelectedConnectionConfig() {
        return (RaldeVoConnectionConfig) connectionComboBox.getSelectedItem();
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return rootPanel;
    }

    @NotNull
    public JComponent getComponent(@NotNull TextFieldWithBrowseButton locationField, @NotNull Runnable locationFieldValidator) {
        this.locationField = locationField;
        this.locationFieldValidator = locationFieldValidator;
        return getComponent();
    }

    @Override
    public void buildUI(@NotNull SettingsStep settingsStep) {
    }

    /**
     * Keeps retrieving and deploying apart while a connection is selected. Example: retrieve
     * ticked and deploy not, so deploy is disabled while retrieve and merge stay enabled; with no
     * connection, both flags are false and all three are enabled.
     */
    private void updateEnabled() {
        RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();
        boolean isDeploying = selectedConnectionConfig != null && deployMetadataCheckBox.isSelected();
        boolean isRetrieving = selectedConnectionConfig != null && retrieveMetadataCheckBox.isSelected();
        moduleSubscriptionEditor.getContentSelectionType();
        retrieveMetadataCheckBox.setEnabled(!isDeploying);
        mergeRetrievedMetadataCheckBox.setEnabled(!isDeploying);
        deployMetadataCheckBox.setEnabled(!isRetrieving);
    }

    /**
     * Each registered listener is called once per change with a flag derived from validate().
     */
    private void notifySettingsListeners() {
        for (SettingsListener settingsListener : settingsListeners) {
            settingsListener.stateChanged(validate() != null);
        }
    }

    @NotNull
    @Override
    public RaldeVoDirectoryProjectData getSettings() {
        // Returns a new snapshot of the widget state on each call; the connection may be null if
        // validate was not checked first.
        RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();
        ModuleContents moduleContents = moduleSubscriptionEditor.getModuleContents();
        Manifest manifest = moduleSubscriptionEditor.createContentSelectionManifest();
        // A checkbox greyed out by the retrieve/deploy rule counts as off even if it is still
        // ticked.
        boolean retrieveMetadata = retrieveMetadataCheckBox.isEnabled() && retrieveMetadataCheckBox.isSelected();
        boolean mergeRetrievedMetadata = mergeRetrievedMetadataCheckBox.isEnabled() && mergeRetrievedMetadataCheckBox.isSelected();
        boolean deployMetadata = deployMetadataCheckBox.isEnabled() && deployMetadataCheckBox.isSelected();
        boolean generateOfflineSymbolTable = generateOfflineSymbolTableCheckBox.isSelected();
        boolean createAllTestsRunConfig = createAllTestsRunConfigCheckBox.isSelected();
        // Saves the run-configuration choice as the default for later wizards; a call to this
        // getter therefore has that side effect.
        RaldeVoApplicationSettings.getInstance().setCreateAllTestsRunConfig(createAllTestsRunConfig);
        return new RaldeVoDirectoryProjectData(
                selectedConnectionConfig,
                moduleContents,
                manifest,
                retrieveMetadata,
                mergeRetrievedMetadata,
                deployMetadata,
                generateOfflineSymbolTable,
                createAllTestsRunConfig
        );
    }

    @Nullable
    @Override
    public ValidationInfo validate() {
        // The only rule enforced: a connection must be selected, and the message is anchored to
        // the combo box.
        if (getSelectedConnectionConfig() == null) {
            return new ValidationInfo("No connection selected.", connectionComboBox);
        }
        return null;
    }

    @Override
    public boolean isBackgroundJobRunning() {
        // Never reports background work, so the wizard never waits on this peer.
        return false;
    }

    @Override
    public void addSettingsListener(@NotNull SettingsListener settingsListener) {
        settingsListeners.add(settingsListener);
    }

    /**
     * Opens the application settings on the connections tab. After the user confirms them, it
     * reloads the combo box with the connection types that have a metadata API.
     */
    private void manageConnections() {
        ShowSettingsUtil settingsUtil = ShowSettingsUtil.getInstance();
        RaldeVoApplicationConfigurable configurable = new RaldeVoApplicationConfigurable(null);
        if (settingsUtil.editConfigurable((Project) null, configurable, () -> {
            configurable.showConnectionsTab();
            // start adding a connection when none exists yet
            if (connectionComboBox.getModel().getSize() == 0 || (connectionComboBox.getModel().getSize() == 1 && connectionComboBox.getSelectedItem() == null)) {
                configurable.getConnectionsTab().addConnection();
            }
        })) {
            // The cast holds because the constructor installed this model type.
            RaldeVoConnectionConfigComboBoxModel model = (RaldeVoConnectionConfigComboBoxModel) connectionComboBox.getModel();
            model.reloadConnections(RaldeVoConnectionConfig.getConnectionConfigs(
                    null, true, RaldeVoConnectionConfig.ConnectionType.MDAPI_CONNECTION_TYPES));
            // A selection that survives the reload is kept; otherwise the connection last selected
            // in the settings tab is chosen if both its name and type are known.
            if (getSelectedConnectionConfig() == null) {
                String selectedConnectionName = configurable.getConnectionsTab().getSelectedConnectionName();
                RaldeVoConnectionConfig.ConnectionType selectedConnectionType = configurable.getConnectionsTab().getSelectedConnectionType();
                if (StringUtil.isNotEmpty(selectedConnectionName) && selectedConnectionType != null) {
                    // Queued with invokeLater so it runs on the event thread after the current
                    // event has finished.
                    ApplicationManager.getApplication().invokeLater(() -> model.setSelectedConnection(selectedConnectionName, selectedConnectionType));
                }
            }
        }
    }

    /**
     * Called first in setupUI so the button exists before setupUI sets its text and tooltip and
     * places it.
     */
    private void createUIComponents() {
        manageConnectionsButton = new JButton();
        manageConnectionsButton.setIcon(AllIcons.Actions.Edit);
    }

    private void setupUI() {
        createUIComponents();
        rootPanel = new JPanel();
        // Columns 2, 4 and 5 hold labels, main controls and the manage button; row 2 holds the
        // connection, rows 4 to 6 the growing subscription editor, and rows 8 to 12 the five
        // checkboxes.
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:min(d;400px):grow,fill:25dlu:noGrow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow"));
        connectionComboBox = new ComboBox<>();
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
        // Spans columns 4 to 5 and rows 4 to 6, filling vertically so the editor takes the space
        // that row 6 gains when the panel grows.
        rootPanel.add(moduleSubscriptionEditor.$$$getRootComponent$$$(), cc.xywh(4, 4, 2, 3, CellConstraints.DEFAULT, CellConstraints.FILL));
        moduleSubscriptionLabel = new JLabel();
        moduleSubscriptionLabel.setText("Subscription");
        moduleSubscriptionLabel.setToolTipText("Select the metadata that should be managed by this module.");
        rootPanel.add(moduleSubscriptionLabel, cc.xy(2, 4));
        retrieveMetadataCheckBox = new JCheckBox();
        retrieveMetadataCheckBox.setText("Retrieve metadata from Salesforce");
        retrieveMetadataCheckBox.setToolTipText("When checked, the latest metadata from Salesforce is automatically retrieved when the wizard closes.");
        rootPanel.add(retrieveMetadataCheckBox, cc.xy(4, 8));
        mergeRetrievedMetadataCheckBox = new JCheckBox();
        mergeRetrievedMetadataCheckBox.setText("Merge retrieved metadata");
        mergeRetrievedMetadataCheckBox.setToolTipText("When checked, metadata is retrieved into a temporary folder for merge against the local source directory. When unchecked, metadata is retrieved directly into the local source directory.");
        rootPanel.add(mergeRetrievedMetadataCheckBox, cc.xy(4, 9));
        deployMetadataCheckBox = new JCheckBox();
        deployMetadataCheckBox.setText("Deploy metadata to Salesforce");
        deployMetadataCheckBox.setToolTipText("When checked, all metadata for the module is automatically deployed to Salesforce when the wizard closes.");
        rootPanel.add(deployMetadataCheckBox, cc.xy(4, 10));
        generateOfflineSymbolTableCheckBox = new JCheckBox();
        generateOfflineSymbolTableCheckBox.setText("Generate offline symbol table");
        generateOfflineSymbolTableCheckBox.setToolTipText("When checked, an offline symbol table is automatically generated for the connection when the wizard closes.");
        rootPanel.add(generateOfflineSymbolTableCheckBox, cc.xy(4, 11));
        createAllTestsRunConfigCheckBox = new JCheckBox();
        // Overridden in the constructor by the saved application setting.
        createAllTestsRunConfigCheckBox.setSelected(false);
        createAllTestsRunConfigCheckBox.setText("Create 'All Tests' Apex unit test run configuration");
        createAllTestsRunConfigCheckBox.setToolTipText("When checked, the project is created with a project-level Apex unit test run configuration that runs all tests.");
        rootPanel.add(createAllTestsRunConfigCheckBox, cc.xy(4, 12));
        // Links the label to the combo box, so the label's mnemonic and accessibility name act on
        // the combo box.
        moduleConnectionLabel.setLabelFor(connectionComboBox);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel as getComponent.
        return rootPanel;
    }
}
