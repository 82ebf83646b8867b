/*
 * A modal dialog that offers two mutually exclusive choices through a pair of radio buttons: pick
 * one of the supplied connections, or enter a name (prefilled with the project's connection name)
 * for a new global connection. The constructor builds every component in setupUI, puts the
 * connection name into the header text, wires both radio buttons to updateEnabled, loads the combo
 * box, and calls init last. Callers read the outcome through getSelectedExistingConnection and
 * getNewConnectionName, each of which returns null unless its own radio button is selected.
 * doValidate checks that a choice was made and that a new name matches no existing MDAPI
 * connection name.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxHelper;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.intellij.icons.AllIcons.General;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpgradeProjectConnectionSelector extends RaldeVoDialogWrapper {
    /**
     * Every component field below is assigned in setupUI, except headerIcon, which
     * createUIComponents creates first.
     */
    private JPanel rootPanel;
    private JTextPane headerTextPane;
    private JRadioButton useExistingConnectionRadioButton;
    private ComboBox<RaldeVoConnectionConfig> existingConnectionsComboBox;
    private JRadioButton addNewConnectionRadioButton;
    private JTextField newConnectionNameTextField;
    private JPanel existingConnectionsPanel;
    private JPanel newConnectionNamePanel;
    private JPanel headerPanel;
    private JLabel headerIcon;

    /**
     * Kept so doValidate can look up the existing connections when checking a new name.
     */
    private final Project project;

    public UpgradeProjectConnectionSelector(@NotNull Project project,
                                            @NotNull String projectConnectionName,
                                            @NotNull List<RaldeVoConnectionConfig> upgradeConnections) {
        super(project, "Illuminated Cloud");

        this.project = project;
        this.setResizable(false);

        // Must run before the lines below, because they use the component fields that setupUI
        // assigns.
        setupUI();

        // replaceAll replaces every occurrence, and the header template holds the placeholder
        // twice.
        String msg = headerTextPane.getText().replaceAll("\\$\\{connectionName}", projectConnectionName);
        // The configured pane may be a different object from the one in the layout, so the check
        // below puts the returned pane in its place.
        JTextPane newTextPane = Messages.configureMessagePaneUi(headerTextPane, msg);
        if (newTextPane != headerTextPane) {
            headerPanel.remove(headerTextPane);
            headerPanel.add(newTextPane, BorderLayout.CENTER);
        }

        // Fixes the width at 640 pixels and keeps the height the pane reports for its current
        // text.
        Dimension paneSize = new Dimension(640, (int) newTextPane.getPreferredSize().getHeight());
        newTextPane.setPreferredSize(paneSize);
        newTextPane.setMaximumSize(paneSize);

        // One listener serves both buttons, because the button group changes both selections
        // whenever either one is clicked.
        ActionListener actionListener = event -> updateEnabled();
        useExistingConnectionRadioButton.addActionListener(actionListener);
        addNewConnectionRadioButton.addActionListener(actionListener);

        existingConnectionsComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(project, upgradeConnections, false, false));
        RaldeVoConnectionConfigComboBoxHelper.installSpeedSearch(existingConnectionsComboBox);
        existingConnectionsComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer(project));

        // Prefilled so that choosing the new-connection option without editing keeps the project's
        // own connection name.
        newConnectionNameTextField.setText(projectConnectionName);

        if (!SystemInfo.isMac) {
            setButtonsAlignment(SwingConstants.CENTER);
        }

        // Syncs the inputs with the default selection from setupUI: the combo box starts enabled
        // and the text field disabled.
        updateEnabled();

        // Called last so that createCenterPanel hands back the fully built rootPanel.
        init();
    }

    /**
     * Enables each input only while its radio button is selected; a disabled input keeps its
     * value, and the getters ignore it.
     */
    private void updateEnabled() {
        existingConnectionsComboBox.setEnabled(useExistingConnectionRadioButton.isSelected());
        newConnectionNameTextField.setEnabled(addNewConnectionRadioButton.isSelected());
    }

    @Nullable
    public RaldeVoConnectionConfig getSelectedExistingConnection() {
        // Even when this branch is taken, the result can be null if the combo box has no selected
        // item.
        if (useExistingConnectionRadioButton.isSelected()) {
            return (RaldeVoConnectionConfig) existingConnectionsComboBox.getSelectedItem();
        } else {
            return null;
        }
    }

    @Nullable
    public String getNewConnectionName() {
        // Text of only spaces trims to an empty string, which doValidate then rejects.
        if (addNewConnectionRadioButton.isSelected()) {
            return StringUtil.trim(newConnectionNameTextField.getText());
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    /**
     * Only the OK action is returned, so the dialog shows no Cancel button.
     */
    @NotNull
    @Override
    protected Action[] createActions() {
        //noinspection ConstantConditions
        return new Action[]{getOKAction()};
    }

    @Override
    @Nullable
    protected ValidationInfo doValidate() {
        // Fails when neither choice yields a value: for example, use-existing with nothing
        // selected, or add-new with "  ", which trims to "".
        if (getSelectedExistingConnection() == null && StringUtil.isEmpty(getNewConnectionName())) {
            return new ValidationInfo("An existing connection must be selected or a unique connection name must be specified.");
        }

        if (addNewConnectionRadioButton.isSelected()) {
            final String newConnectionName = getNewConnectionName();

            // StringUtil.equals compares exactly and is case-sensitive, and only MDAPI-type
            // configs are checked, so "Dev" passes when only "dev" exists.
            for (RaldeVoConnectionConfig connectionConfig : RaldeVoConnectionConfig.getConnectionConfigs(project, ConnectionType.MDAPI)) {
                if (StringUtil.equals(newConnectionName, connectionConfig.getConnectionName())) {
                    return new ValidationInfo("A global connection already exists with name '" + newConnectionName + "'. Please choose a unique name.");
                }
            }
        }

        return super.doValidate();
    }

    /**
     * setupUI calls this first, so headerIcon exists before it sets the icon's text and adds it to
     * the header.
     */
    private void createUIComponents() {
        headerIcon = new JLabel();
        headerIcon.setIcon(General.QuestionDialog);
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     *
     * @noinspection ALL
     */
    private void setupUI() {
        createUIComponents();
        rootPanel = new JPanel();
        // Content sits in column 2 between 4dlu margins; rows 2, 4, 6, 8 and 10 hold the header,
        // the existing radio, the combo panel, the new radio and the name panel, with 4dlu spacer
        // rows between them.
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,fill:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:4dlu:noGrow"));
        useExistingConnectionRadioButton = new JRadioButton();
        // Makes using an existing connection the default choice.
        useExistingConnectionRadioButton.setSelected(true);
        useExistingConnectionRadioButton.setText("Use existing global connection");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(useExistingConnectionRadioButton, cc.xy(2, 4));
        addNewConnectionRadioButton = new JRadioButton();
        addNewConnectionRadioButton.setSelected(false);
        addNewConnectionRadioButton.setText("Add new global connection");
        rootPanel.add(addNewConnectionRadioButton, cc.xy(2, 8));
        newConnectionNamePanel = new JPanel();
        // The fixed 15dlu first column indents the text field under its radio button; the combo
        // panel below uses the same layout.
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
        // The constructor substitutes the project's connection name for each placeholder.
        headerTextPane.setText("One or more global connections were found with the same credentials as '${connectionName}'. You may choose to use an existing global connection for this project or you may add '${connectionName}' as a new global connection. Note that global connection names must be unique.");
        headerPanel.add(headerTextPane, BorderLayout.CENTER);
        headerIcon.setText("");
        headerPanel.add(headerIcon, BorderLayout.WEST);
        ButtonGroup buttonGroup;
        // Grouping makes the two radio buttons mutually exclusive, which the getters rely on.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(useExistingConnectionRadioButton);
        buttonGroup.add(addNewConnectionRadioButton);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel that createCenterPanel supplies.
        return rootPanel;
    }

}
