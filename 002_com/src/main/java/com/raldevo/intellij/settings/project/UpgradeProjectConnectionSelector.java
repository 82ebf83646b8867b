/*
 * Shows a modal dialog that asks whether a project connection should reuse an existing global
 * MDAPI connection or be added as a new global connection under the given name. The constructor
 * builds the components with $$$setupUI$$$, puts the name into the header text, links both radio
 * buttons to updateEnabled, fills the combo box, and only then calls init() so DialogWrapper
 * receives rootPanel through createCenterPanel. After OK, callers read the choice from
 * getSelectedExistingConnection or getNewConnectionName. Only the getter for the selected radio
 * button can return a value, and doValidate keeps OK from closing the dialog until that choice is
 * valid.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigComboBoxModel;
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
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpgradeProjectConnectionSelector extends DialogWrapper {
	private final Project project;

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

	public UpgradeProjectConnectionSelector(@NotNull Project project,
											@NotNull String connectionName,
											@NotNull List<RaldeVoConnectionConfig> existingConnections) {
		super(project);

		this.project = project;

		// Every component field is null until this runs, so it must come before any use of them
		// below.
		$$$setupUI$$$();

		setTitle("Illuminated Cloud");

		// Substitute the connection name into the header text and apply the standard message pane styling
		String headerText = headerTextPane.getText();
		// The regex matches the literal placeholder "${connectionName}", and replaceAll
		// substitutes each occurrence. The default text has two.
		headerText = headerText.replaceAll("\\$\\{connectionName}", connectionName);
		// configureMessagePaneUi may return a different pane than the one passed in. When it does,
		// the new pane replaces the original in the center of headerPanel.
		JTextPane configuredHeaderTextPane = Messages.configureMessagePaneUi(headerTextPane, headerText);
		if(configuredHeaderTextPane != headerTextPane) {
			headerPanel.remove(headerTextPane);
			headerPanel.add(configuredHeaderTextPane, BorderLayout.CENTER);
		}
		// Width is fixed at 640 pixels and height comes from the pane's current preferred height.
		// Setting this as both preferred and maximum size caps how wide the header can stretch.
		Dimension maximumSize = new Dimension(640, (int) configuredHeaderTextPane.getPreferredSize().getHeight());
		configuredHeaderTextPane.setPreferredSize(maximumSize);
		configuredHeaderTextPane.setMaximumSize(maximumSize);

		// One listener serves both radio buttons, so either click resyncs which input is enabled.
		ActionListener radioButtonActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateEnabled();
            }
        };
		useExistingConnectionRadioButton.addActionListener(radioButtonActionListener);
		addNewConnectionRadioButton.addActionListener(radioButtonActionListener);

		// Only MDAPI connections from the supplied list are offered.
		existingConnectionsComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(project, existingConnections, RaldeVoConnectionConfig.ConnectionType.MDAPI, false,
				false));
		existingConnectionsComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer());

		// Pre-filling with the incoming name means choosing "add new" keeps that name unless the
		// user edits it.
		newConnectionNameTextField.setText(connectionName);

		// On platforms other than Mac, the dialog buttons are centered.
		if(!SystemInfo.isMac) {
			setButtonsAlignment(SwingConstants.CENTER);
		}

		// The existing-connection radio starts selected, so this first sync enables the combo box
		// and disables the name field.
		updateEnabled();

		// Called last, after every component exists and is configured.
		init();
	}

	private void updateEnabled() {
		existingConnectionsComboBox.setEnabled(useExistingConnectionRadioButton.isSelected());
		newConnectionNameTextField.setEnabled(addNewConnectionRadioButton.isSelected());
	}

	@Nullable
	public RaldeVoConnectionConfig getSelectedExistingConnection() {
		// Returns null when "add new" is selected, and also when the combo box has no selected
		// item, for example when the list is empty.
		return useExistingConnectionRadioButton.isSelected() ? (RaldeVoConnectionConfig) existingConnectionsComboBox.getSelectedItem() : null;
	}

	@Nullable
	public String getNewConnectionName() {
		// Returns the trimmed text, which may be an empty string, or null when the
		// existing-connection radio is selected.
		return addNewConnectionRadioButton.isSelected() ? StringUtil.trim(newConnectionNameTextField.getText()) : null;
	}

	@Nullable
	@Override
	protected JComponent createCenterPanel() {
		return rootPanel;
	}

	@NotNull
	@Override
	protected Action[] createActions() {
		// Only the OK action is returned, so no Cancel button is offered.
		return new Action[]{getOKAction()};
	}

	@Nullable
	@Override
	protected ValidationInfo doValidate() {
		// This fails when the existing-connection option has no selected item, or when the new
		// name is blank after trimming. For example, "  " trims to "" and produces this message.
		if(getSelectedExistingConnection() == null && StringUtil.isEmpty(getNewConnectionName())) {
			return new ValidationInfo("An existing connection must be selected or a unique connection name must be specified.");
		}

		if(addNewConnectionRadioButton.isSelected()) {
			String newConnectionName = getNewConnectionName();
			// The name is checked against the project's global MDAPI connections with
			// case-sensitive StringUtil.equals, so "Dev" is accepted even when "dev" already
			// exists.
			List<RaldeVoConnectionConfig> connectionConfigs = RaldeVoConnectionConfig.getConnectionConfigs(project, RaldeVoConnectionConfig.ConnectionType
                    .MDAPI);
			for(RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
				if(StringUtil.equals(newConnectionName, connectionConfig.getConnectionName())) {
					return new ValidationInfo("A global connection already exists with name '" + newConnectionName + "'. Please choose a unique name.");
				}
			}
		}

		return super.doValidate();
	}

	/**
	 * Runs first in $$$setupUI$$$ so headerIcon exists before it is added to headerPanel.
	 */
	private void createUIComponents() {
		headerIcon = new JLabel();
		headerIcon.setIcon(AllIcons.General.QuestionDialog);
	}

	/**
	 * Builds the dialog's component tree and form layout.
	 */
	private void $$$setupUI$$$() {
		createUIComponents();
		rootPanel = new JPanel();
		// The layout has three columns with only the middle one growing. Row 2 holds the header,
		// rows 4 and 8 hold the radio buttons, rows 6 and 10 hold their input panels, and 4dlu
		// spacer rows separate them.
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
		// The fixed 15dlu first column indents the field beneath its radio button; the
		// existing-connections panel uses the same layout.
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
		headerTextPane.setText("One or more global connections were found with the same credentials as '${connectionName}'. You may choose to use an existing global connection for this project or you may add '${connectionName}' as a new global connection. Note that global connection names must be unique.");
		headerPanel.add(headerTextPane, BorderLayout.CENTER);
		headerIcon.setText("");
		headerPanel.add(headerIcon, BorderLayout.WEST);
		// The group makes the two radio buttons mutually exclusive. With one selected at the
		// start, exactly one stays selected.
		ButtonGroup buttonGroup;
		buttonGroup = new ButtonGroup();
		buttonGroup.add(useExistingConnectionRadioButton);
		buttonGroup.add(addNewConnectionRadioButton);
	}

	/**
	 * Returns the same panel that createCenterPanel supplies.
	 */
	public JComponent $$$getRootComponent$$$() {
		return rootPanel;
	}
}
