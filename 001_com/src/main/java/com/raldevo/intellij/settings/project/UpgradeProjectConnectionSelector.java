package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.util.RaldeVoStringUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpgradeProjectConnectionSelector extends DialogWrapper {
  private JPanel rootPanel;
  private JTextPane headerTextPane;
  private JRadioButton useExistingConnectionRadioButton;
  private ComboBox existingConnectionsComboBox;
  private JRadioButton addNewConnectionRadioButton;
  private JTextField newConnectionNameTextField;
  private JPanel existingConnectionsPanel;
  private JPanel newConnectionNamePanel;
  private JPanel headerPanel;
  private JLabel headerIcon;

  private final Project project;

  public UpgradeProjectConnectionSelector(@NotNull final Project project, @NotNull final String connectionName, @NotNull final List<RaldeVoConnectionConfig> existingConnections) {
    super(project);

    this.project = project;

    $$$setupUI$$$();

    setTitle("Illuminated Cloud");

    // display configurable header message
    final String headerMessage = headerTextPane.getText().replaceAll("\\$\\{connectionName}", connectionName);
    final JTextPane htmlAwareTextPane = Messages.configureMessagePaneUi(headerTextPane, headerMessage);
    if (htmlAwareTextPane != headerTextPane) {
      headerPanel.remove(headerTextPane);
      headerPanel.add(htmlAwareTextPane, BorderLayout.CENTER);
    }
    final Dimension dimension = new Dimension(640, (int)htmlAwareTextPane.getPreferredSize().getHeight());
    htmlAwareTextPane.setPreferredSize(dimension);
    htmlAwareTextPane.setMaximumSize(dimension);

    // add listeners
    final ActionListener radioButtonListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        updateEnabled();
      }
    };
    useExistingConnectionRadioButton.addActionListener(radioButtonListener);
    addNewConnectionRadioButton.addActionListener(radioButtonListener);

    // setup existing connections combo box
    existingConnectionsComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(project, existingConnections, RaldeVoConnectionConfig.ConnectionType.MDAPI, false, false));
    existingConnectionsComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer());

    // setup new connection name text field
    newConnectionNameTextField.setText(connectionName);

    if (!SystemInfo.isMac) {
      setButtonsAlignment(SwingUtilities.CENTER);
    }

    updateEnabled();

    init();
  }

  final void updateEnabled() {
    existingConnectionsComboBox.setEnabled(useExistingConnectionRadioButton.isSelected());
    newConnectionNameTextField.setEnabled(addNewConnectionRadioButton.isSelected());
  }

  @Nullable
  public RaldeVoConnectionConfig getSelectedExistingConnection() {
    RaldeVoConnectionConfig selectedExistingConnection = null;

    if (useExistingConnectionRadioButton.isSelected()) {
      selectedExistingConnection = (RaldeVoConnectionConfig)existingConnectionsComboBox.getSelectedItem();
    }

    return selectedExistingConnection;
  }

  @Nullable
  public String getNewConnectionName() {
    String newConnectionName = null;

    if (addNewConnectionRadioButton.isSelected()) {
      newConnectionName = RaldeVoStringUtil.trim(newConnectionNameTextField.getText());
    }

    return newConnectionName;
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return rootPanel;
  }

  @NotNull
  @Override
  protected Action[] createActions() {
    return new Action[]{getOKAction()};
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    ValidationInfo validationInfo = null;

    if ((getSelectedExistingConnection() == null) && StringUtil.isEmpty(getNewConnectionName())) {
      validationInfo = new ValidationInfo("An existing connection must be selected or a unique connection name must be specified.");
    }
    else if (addNewConnectionRadioButton.isSelected()) {
      final String newConnectionName = getNewConnectionName();
      final List<RaldeVoConnectionConfig> existingConnections = RaldeVoConnectionConfig.getConnectionConfigs(project, RaldeVoConnectionConfig.ConnectionType.MDAPI);
      for (RaldeVoConnectionConfig existingConnection : existingConnections) {
        if (StringUtil.equals(newConnectionName, existingConnection.getConnectionName())) {
          validationInfo = new ValidationInfo("A global connection already exists with name '" + newConnectionName + "'. Please choose a unique name.");
          break;
        }
      }
    }

    return validationInfo != null ? validationInfo : super.doValidate();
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
    rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,fill:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:4dlu:noGrow"));
    useExistingConnectionRadioButton = new JRadioButton();
    useExistingConnectionRadioButton.setSelected(true);
    useExistingConnectionRadioButton.setText("Use existing global connection");
    CellConstraints cc = new CellConstraints();
    rootPanel.add(useExistingConnectionRadioButton, cc.xy(2, 4));
    addNewConnectionRadioButton = new JRadioButton();
    addNewConnectionRadioButton.setSelected(false);
    addNewConnectionRadioButton.setText("Add new global connection");
    rootPanel.add(addNewConnectionRadioButton, cc.xy(2, 8));
    newConnectionNamePanel = new JPanel();
    newConnectionNamePanel.setLayout(new FormLayout("fill:15dlu:noGrow,fill:d:grow", "center:d:grow"));
    rootPanel.add(newConnectionNamePanel, cc.xy(2, 10));
    newConnectionNameTextField = new JTextField();
    newConnectionNamePanel.add(newConnectionNameTextField, cc.xy(2, 1));
    existingConnectionsPanel = new JPanel();
    existingConnectionsPanel.setLayout(new FormLayout("fill:15dlu:noGrow,fill:d:grow", "center:d:grow"));
    rootPanel.add(existingConnectionsPanel, cc.xy(2, 6));
    existingConnectionsComboBox = new ComboBox();
    existingConnectionsPanel.add(existingConnectionsComboBox, cc.xy(2, 1));
    headerPanel = new JPanel();
    headerPanel.setLayout(new BorderLayout(0, 0));
    rootPanel.add(headerPanel, cc.xy(2, 2));
    headerTextPane = new JTextPane();
    headerTextPane.setText("One or more global connections were found with the same credentials as \'${connectionName}\'. You may choose to use an existing global connection for this project or you may add \'${connectionName}\' as a new global connection. Note that global connection names must be unique.");
    headerPanel.add(headerTextPane, BorderLayout.CENTER);
    headerIcon.setText("");
    headerPanel.add(headerIcon, BorderLayout.WEST);
    final ButtonGroup buttonGroup;
    buttonGroup = new ButtonGroup();
    buttonGroup.add(useExistingConnectionRadioButton);
    buttonGroup.add(addNewConnectionRadioButton);
  }

  /**
   * @noinspection ALL
   */
  private void createUIComponents() {
    headerIcon = new JLabel();
    headerIcon.setIcon(AllIcons.General.QuestionDialog);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {return rootPanel;}
}
