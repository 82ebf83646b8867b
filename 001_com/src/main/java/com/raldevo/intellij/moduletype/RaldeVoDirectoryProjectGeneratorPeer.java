/*
 * Builds the new-project wizard panel where the user picks a connection, chooses which metadata
 * the module subscribes to and sets four options, then hands these back as a
 * RaldeVoDirectoryProjectData from getSettings. The constructor lays out the components and wires
 * the listeners. Choosing a connection reveals the subscription editor, preselects six metadata
 * types and may rename the wizard's location directory after the connection. Every connection or
 * checkbox change recomputes which checkboxes are enabled and tells the registered listeners. The
 * location renaming only works once getComponent(locationField, locationFieldValidator) has stored
 * the wizard's field and validator.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.module.ModuleContents.ContentSelectionType;
import com.raldevo.intellij.settings.module.ModuleSubscriptionEditor;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.intellij.icons.AllIcons.Actions;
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
import com.intellij.platform.WebProjectGenerator.SettingsStateListener;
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

  /**
   * Seeds previousLocationDirectoryName, so the first connection choice renames the location only
   * if it still ends in this name.
   */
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

  /**
   * Filled by addSettingsStateListener and notified after each connection selection and each
   * checkbox change.
   */
  private final List<SettingsStateListener> settingsStateListeners = new LinkedList<>();

  /**
   * Both stay null until the two-argument getComponent is called; the connection listener checks
   * for null before using them.
   */
  private TextFieldWithBrowseButton locationField = null;
  private Runnable locationFieldValidator = null;
  /**
   * Last directory name this class put into the location field. A rename happens only while the
   * field still ends in this name, so a name the user typed is kept. Example: ".../untitled" plus
   * connection "Dev Org" becomes ".../Dev Org" (a sequence number is added if that exists), and
   * this field becomes "Dev Org"; if the user then types ".../myproj", later selections leave it
   * alone.
   */
  private String previousLocationDirectoryName = DEFAULT_LOCATION_DIRECTORY_NAME;

  public RaldeVoDirectoryProjectGeneratorPeer() {
    $$$setupUI$$$();

    // The model offers only connections of the MDAPI_CONNECTION_TYPES.
    RaldeVoConnectionConfigComboBoxModel connectionComboBoxModel = new RaldeVoConnectionConfigComboBoxModel(
      null,
      connectionComboBox,
      ConnectionType.MDAPI_CONNECTION_TYPES,
      true,
      true
    );

    connectionComboBox.setModel(connectionComboBoxModel);
    connectionComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer());

    connectionComboBox.addItemListener(event -> {
      // Item listeners also fire on deselection; only the newly selected item is acted on.
      if (event.getStateChange() == ItemEvent.SELECTED) {
        RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
        if (connectionConfig != null) {
          RaldeVoConnection connection = RaldeVoConnection.forConnectionConfig(connectionConfig);

          // Attempt to make the location directory unique to this connection
          String currentLocationDirectoryPath;
          if (StringUtil.isNotEmpty(currentLocationDirectoryPath = locationField != null ? locationField.getText() : null)) {
            File currentLocationDirectory = new File(currentLocationDirectoryPath);
            String currentLocationDirectoryName;
            if (StringUtil.equals(previousLocationDirectoryName, currentLocationDirectoryName = currentLocationDirectory.getName())) {
              File currentLocationParentDirectory;
              if ((currentLocationParentDirectory = currentLocationDirectory.getParentFile()) != null) {
                // The connection name is made safe as a file name, and findSequentNonexistentFile
                // picks an unused name under the same parent directory.
                String location = FileUtil.sanitizeFileName(connection.getConnectionName());
                File sequentialDirectory = FileUtil.findSequentNonexistentFile(currentLocationParentDirectory, location, "");
                locationField.setText(sequentialDirectory.getAbsolutePath());
                // Reruns the wizard's validator so its location error state matches the path just
                // set.
                if (locationFieldValidator != null) {
                  locationFieldValidator.run();
                }
                previousLocationDirectoryName = sequentialDirectory.getName();
              }
            }
          }

          // The editor is hidden at the end of construction and first becomes visible here, once a
          // connection exists.
          moduleSubscriptionEditor.$$$getRootComponent$$$().setVisible(true);

          updateEnabled();

          notifySettingsStateListeners();

          // The connection is set first, then the six types are preselected by the simple names of
          // their metadata classes.
          moduleSubscriptionEditor.setConnection(connection);

          moduleSubscriptionEditor.selectMetadataTypes(
            ApexClass.class.getSimpleName(),
            ApexTrigger.class.getSimpleName(),
            ApexPage.class.getSimpleName(),
            ApexComponent.class.getSimpleName(),
            AuraDefinitionBundle.class.getSimpleName(),
            StaticResource.class.getSimpleName()
          );
        }
      }
    });

    manageConnectionsButton.addActionListener(event -> manageConnections());

    // With nothing selected, the editor starts from an empty RaldeVoConnection instead of null.
    RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();

    RaldeVoConnection connection = selectedConnectionConfig != null
                                            ? RaldeVoConnection.forConnectionConfig(selectedConnectionConfig)
                                            : new RaldeVoConnection();

    moduleSubscriptionEditor.initialize(null, connection, ContentSelectionType.SELECTED);
    moduleSubscriptionEditor.reset();
    moduleSubscriptionEditor.$$$getRootComponent$$$().setVisible(false);

    // Shared by all four checkboxes: any toggle recomputes enabled states and notifies listeners.
    ItemListener itemListener = event -> {
      updateEnabled();
      notifySettingsStateListeners();
    };
    retrieveMetadataCheckBox.addItemListener(itemListener);
    mergeRetrievedMetadataCheckBox.addItemListener(itemListener);
    deployMetadataCheckBox.addItemListener(itemListener);
    generateOfflineSymbolTableCheckBox.addItemListener(itemListener);

    // These run after the listeners are attached, so the toggles already call updateEnabled and
    // notify. With a connection selected, checking retrieve disables the deploy box.
    retrieveMetadataCheckBox.setSelected(true);
    generateOfflineSymbolTableCheckBox.setSelected(true);

  }

  /**
   * Null when the combo box has no selection. The cast expects the model to hold only
   * RaldeVoConnectionConfig items.
   */
  @Nullable
  private RaldeVoConnectionConfig getSelectedConnectionConfig() {
    return (RaldeVoConnectionConfig)connectionComboBox.getSelectedItem();
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return rootPanel;
  }

  @NotNull
  @Override
  public JComponent getComponent(
    @NotNull TextFieldWithBrowseButton locationField,
    @NotNull Runnable locationFieldValidator
  ) {
    // Kept for the connection listener, which rewrites the location and reruns this validator.
    this.locationField = locationField;
    this.locationFieldValidator = locationFieldValidator;
    return getComponent();
  }

  /**
   * Left empty; the panel comes only from getComponent.
   */
  @Override
  public void buildUI(@NotNull SettingsStep step) {

  }

  /**
   * Keeps retrieve and deploy mutually exclusive, but only while a connection is selected; without
   * one, all three boxes are enabled. Example: with a connection, retrieve checked and deploy
   * unchecked, retrieveEnabled is true and deployEnabled is false. Retrieve and merge stay enabled
   * and deploy is disabled. Selection states are never changed here, only enabled states.
   */
  private void updateEnabled() {
    RaldeVoConnectionConfig connectionConfig;
    boolean deployEnabled = ((connectionConfig = getSelectedConnectionConfig()) != null)
                            && deployMetadataCheckBox.isSelected();
    boolean retrieveEnabled = connectionConfig != null && retrieveMetadataCheckBox.isSelected();
    retrieveMetadataCheckBox.setEnabled(!deployEnabled);
    mergeRetrievedMetadataCheckBox.setEnabled(!deployEnabled && retrieveEnabled);
    deployMetadataCheckBox.setEnabled(!retrieveEnabled);
  }

  /**
   * validate() is evaluated again for each listener, so the flag follows the current connection
   * selection.
   */
  private void notifySettingsStateListeners() {
    for (SettingsStateListener listener : settingsStateListeners) {
      listener.stateChanged(validate() != null);
    }
  }

  @NotNull
  @Override
  public RaldeVoDirectoryProjectData getSettings() {
    RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();

    ModuleContents moduleContents = moduleSubscriptionEditor.getModuleContents();

    boolean retrieveMetadata = retrieveMetadataCheckBox.isSelected();

    boolean mergeRetrievedMetadata = mergeRetrievedMetadataCheckBox.isSelected();

    boolean deployMetadata = deployMetadataCheckBox.isSelected();

    boolean generateOfflineSymbolTable = generateOfflineSymbolTableCheckBox.isSelected();

    return new RaldeVoDirectoryProjectData(
      connectionConfig,
      moduleContents,
      retrieveMetadata,
      mergeRetrievedMetadata,
      deployMetadata,
      generateOfflineSymbolTable
    );
  }

  @Nullable
  @Override
  public ValidationInfo validate() {
    ValidationInfo validationInfo = null;

    if (getSelectedConnectionConfig() == null) {
      validationInfo = new ValidationInfo("No connection selected.", connectionComboBox);
    }

    return validationInfo;
  }

  @Override
  public boolean isBackgroundJobRunning() {
    // No background work is started here, so this is always false.
    return false;
  }

  @Override
  public void addSettingsStateListener(@NotNull SettingsStateListener listener) {
    settingsStateListeners.add(listener);
  }

  /**
   * Opens the application-level settings on the connections tab. It starts a new connection when
   * the combo box is empty, or holds one item with nothing selected. If the dialog reports
   * changes, the connection list is reloaded. When nothing is then selected, the connection
   * selected in the dialog is chosen, queued with invokeLater rather than set at once.
   */
  private void manageConnections() {
    ShowSettingsUtil showSettingsUtil = ShowSettingsUtil.getInstance();
    RaldeVoApplicationConfigurable configurable = new RaldeVoApplicationConfigurable((Project)null);
    boolean modified = showSettingsUtil.editConfigurable(
      null,
      configurable,
      () -> {
        configurable.showConnectionsTab();
        if (connectionComboBox.getModel().getSize() == 0
            || (connectionComboBox.getModel().getSize() == 1 && connectionComboBox.getSelectedItem() == null)) {
          configurable.getConnectionsTab().addConnection();
        }
      }
    );

    if (modified) {
      RaldeVoConnectionConfigComboBoxModel connectionConfigModel
          = (RaldeVoConnectionConfigComboBoxModel)connectionComboBox.getModel();
      connectionConfigModel.reloadConnections(RaldeVoConnectionConfig.getConnectionConfigs(null, ConnectionType.MDAPI_CONNECTION_TYPES));

      if (getSelectedConnectionConfig() == null) {
        String selectedConnectionName = configurable.getConnectionsTab().getSelectedConnectionName();
        ConnectionType selectedConnectionType = configurable.getConnectionsTab().getSelectedConnectionType();
        if (StringUtil.isNotEmpty(selectedConnectionName) && selectedConnectionType != null) {
          ApplicationManager.getApplication().invokeLater(() -> {
            connectionConfigModel.setSelectedConnection(selectedConnectionName, selectedConnectionType);
          });
        }
      }
    }

  }

  /**
   * Runs first in $$$setupUI$$$, which uses this button instead of creating it.
   */
  private void createUIComponents() {
    manageConnectionsButton = new JButton();
    manageConnectionsButton.setIcon(Actions.Edit);
  }

  /**
   * Builds a five-column, ten-row form. Labels go in column 1, the combo box in column 3 and the
   * edit button in column 5. The subscription editor spans columns 3 to 5 and rows 3 to 5, filling
   * its height. The four checkboxes sit in rows 7 to 10.
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    rootPanel = new JPanel();
    rootPanel.setLayout(new FormLayout(
      "fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:min(d;400px):grow,left:4dlu:noGrow,fill:25dlu:noGrow",
      "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow"
    ));
    connectionComboBox = new ComboBox();
    connectionComboBox.setToolTipText("Select Salesforce connection");
    CellConstraints constraints = new CellConstraints();
    rootPanel.add(connectionComboBox, constraints.xy(3, 1));
    manageConnectionsButton.setText("");
    manageConnectionsButton.setToolTipText("Manage Salesforce connections");
    rootPanel.add(manageConnectionsButton, constraints.xy(5, 1));
    moduleConnectionLabel = new JLabel();
    moduleConnectionLabel.setText("Connection");
    rootPanel.add(moduleConnectionLabel, constraints.xy(1, 1));
    moduleSubscriptionEditor = new ModuleSubscriptionEditor();
    rootPanel.add(moduleSubscriptionEditor.$$$getRootComponent$$$(),
      constraints.xywh(3, 3, 3, 3, CellConstraints.DEFAULT, CellConstraints.FILL));
    moduleSubscriptionLabel = new JLabel();
    moduleSubscriptionLabel.setText("Subscription");
    moduleSubscriptionLabel.setToolTipText("Select the metadata that should be managed by this module.");
    rootPanel.add(moduleSubscriptionLabel, constraints.xy(1, 3));
    retrieveMetadataCheckBox = new JCheckBox();
    retrieveMetadataCheckBox.setText("Retrieve metadata from Salesforce");
    rootPanel.add(retrieveMetadataCheckBox, constraints.xyw(3, 7, 2));
    mergeRetrievedMetadataCheckBox = new JCheckBox();
    mergeRetrievedMetadataCheckBox.setText("Merge retrieved metadata");
    rootPanel.add(mergeRetrievedMetadataCheckBox, constraints.xyw(3, 8, 2));
    deployMetadataCheckBox = new JCheckBox();
    deployMetadataCheckBox.setText("Deploy metadata to Salesforce");
    rootPanel.add(deployMetadataCheckBox, constraints.xyw(3, 9, 2));
    generateOfflineSymbolTableCheckBox = new JCheckBox();
    generateOfflineSymbolTableCheckBox.setText("Generate offline symbol table");
    rootPanel.add(generateOfflineSymbolTableCheckBox, constraints.xyw(3, 10, 2));
    // Links the label to the combo box for accessibility and label mnemonics.
    moduleConnectionLabel.setLabelFor(connectionComboBox);
  }

  /**
   * Returns the same panel as getComponent().
   */
  public JComponent $$$getRootComponent$$$() {
    return rootPanel;
  }

}
