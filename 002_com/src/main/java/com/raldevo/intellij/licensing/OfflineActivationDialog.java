/*
 * Runs the offline licensing exchange: the user picks activation, deactivation or trial start,
 * builds a request text from the license key and client ID through LicenseValidator, copies it out
 * to a browser form, then pastes back the response and hands it to LicenseValidator. setupUI
 * creates all Swing components before the constructor wires listeners and calls init, since the
 * superclass takes its content from createCenterPanel. The selected radio button is the shared
 * state. updateForOfflineRequestType relabels and shows or hides panels for it, and updateEnabled
 * recomputes which buttons work after each edit, selection or text change. A successful response
 * closes the dialog with the OK code.
 */
package com.raldevo.intellij.licensing;

import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OfflineActivationDialog extends RaldeVoDialogWrapper {
	private static final String OFFLINE_ACTIVATION_SERVICE_URL = "https://services.vendor.example/app/offlineactivation/";
	/**
	 * Matched case-insensitively against a pasted response to select the matching radio button.
	 * The activation marker is checked before the trial marker.
	 */
	private static final String OFFLINE_ACTIVATION_RESPONSE_PATTERN = "<Response><activation data=";
	private static final String OFFLINE_TRIAL_RESPONSE_PATTERN = "<Response><veritrial data=";
	private JLabel offlineRequestLabel;
	private JTextArea offlineRequestTextArea;
	private JButton generateOfflineRequestButton;
	private JLabel offlineResponseLabel;
	private JTextArea offlineResponseTextArea;
	private JButton processOfflineResponseButton;
	private JPanel rootPanel;
	private JScrollPane offlineRequestScrollPane;
	private JScrollPane offlineResponseScrollPane;
	private JPanel offlineRequestButtonPanel;
	private JButton copyOfflineRequestButton;
	private JPanel offlineResponseButtonPanel;
	private JButton pasteOfflineResponseButton;
	private JPanel clientIdPanel;
	private JLabel clientIdLabel;
	/**
	 * Package-private, unlike the other components, so code in the same package can read or fill
	 * the client ID directly.
	 */
	JTextField clientIdTextField;
	private JPanel offlineRequestTypePanel;
	private JRadioButton offlineActivationRadioButton;
	private JRadioButton offlineTrialRadioButton;
	private JRadioButton offlineDeactivationRadioButton;
	private JLabel licenseKeyLabel;
	private JTextField licenseKeyTextField;
	private JPanel licenseKeyPanel;
	private JPanel offlineResponsePanel;
	private JPanel offlineRequestPanel;

	public OfflineActivationDialog() {
		this("Offline Activation");
	}

	protected OfflineActivationDialog(String title) {
		// Has no parent component. The dialog is modal in the usual way and is closed through
		// close(0) on success.
		super(null, title);

		// Must run first, because every listener, visibility call and init() below dereferences
		// the components it creates.
		setupUI();

		setResizable(false);

		// Swing fires an item event for both the button that loses selection and the one that
		// gains it, so one switch runs this twice. That is harmless because both handlers read the
		// current selection rather than the event.
		ItemListener itemListener = e -> {
			updateForOfflineRequestType();
			updateEnabled();
		};
		offlineActivationRadioButton.addItemListener(itemListener);
		offlineDeactivationRadioButton.addItemListener(itemListener);
		offlineTrialRadioButton.addItemListener(itemListener);

		// When a key is already stored, activation reuses it. Hiding the panel also drops the key
		// requirement in updateEnabled, which tests the panel's visibility.
		if (StringUtil.isNotEmpty(LicenseValidator.getLicenseKey())) {
			licenseKeyPanel.setVisible(false);
		}

		licenseKeyTextField.getDocument().addDocumentListener(new DocumentAdapter() {
			@Override
			protected void textChanged(@NotNull DocumentEvent e) {
				updateEnabled();
			}
		});

		// Selecting all on focus lets the prefilled default be replaced by typing straight over
		// it.
		clientIdTextField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				clientIdTextField.selectAll();
			}
		});
		clientIdTextField.getDocument().addDocumentListener(new DocumentAdapter() {
			@Override
			protected void textChanged(@NotNull DocumentEvent e) {
				updateEnabled();
			}
		});
		//noinspection HardCodedStringLiteral
		String username = System.getProperty("user.name");
		String hostname = IcPlatformUtil.getLocalHostname(null);

		// Prefills the client ID as user@host, for example "jdoe" and "build01" give
		// "jdoe@build01". If either part is empty the field stays blank, so Generate stays
		// disabled for activation and trial until the user types an ID.
		if (StringUtil.isNotEmpty(username) && StringUtil.isNotEmpty(hostname)) {
			String clientId = username + "@" + hostname;
			clientIdTextField.setText(clientId);
		}

		generateOfflineRequestButton.addActionListener(e -> generateOfflineRequest());
		copyOfflineRequestButton.addActionListener(e -> copyOfflineRequestToClipboard());
		processOfflineResponseButton.addActionListener(e -> processOfflineResponse());
		pasteOfflineResponseButton.addActionListener(e -> pasteOfflineResponseFromClipboard());

		// Sets the initial button state once the fields and the prefilled client ID are in place.
		// With an empty request area, Copy starts disabled.
		updateEnabled();

		// Called last, as the superclass requires: it builds the window from createCenterPanel,
		// which returns the rootPanel made by setupUI.
		init();
	}

	@Nullable
	@Override
	protected String getHelpId() {
		return OfflineActivationDialog.class.getName();
	}

	@Nullable
	@Override
	protected JComponent createCenterPanel() {
		return rootPanel;
	}

	@Nullable
	@Override
	public JComponent getPreferredFocusedComponent() {
		// Puts focus on the license key field only when the user still has to enter a key. In
		// every other case Enter-ready focus goes to Generate.
		return licenseKeyPanel.isVisible() && StringUtil.isEmpty(getLicenseKey()) ? licenseKeyTextField : generateOfflineRequestButton;
	}

	@NotNull
	protected LicenseValidator.OfflineRequestType getOfflineRequestType() {
		// Maps the button group to a request type. Trial start is the fallback when neither
		// activation nor deactivation is selected, so this method never returns TRIAL_EXTENSION
		// itself. Only an override can return that type.
		if (offlineActivationRadioButton.isSelected()) {
			return LicenseValidator.OfflineRequestType.ACTIVATION;
		} else if (offlineDeactivationRadioButton.isSelected()) {
			return LicenseValidator.OfflineRequestType.DEACTIVATION;
		} else {
			return LicenseValidator.OfflineRequestType.TRIAL_START;
		}
	}

	@NotNull
	public String getLicenseKey() {
		return StringUtil.trim(licenseKeyTextField.getText());
	}

	@NotNull
	public String getClientId() {
		return StringUtil.trim(clientIdTextField.getText());
	}

	/**
	 * Adjusts labels and panel visibility for the current type. Deactivation hides the client ID,
	 * license key and response panels, because it needs only the request. The license key panel
	 * shows for activation only when no key is stored.
	 */
	protected void updateForOfflineRequestType() {
		LicenseValidator.OfflineRequestType offlineRequestType = getOfflineRequestType();

		switch (offlineRequestType) {
			case ACTIVATION:
				offlineRequestLabel.setText("Offline activation request");
				offlineResponseLabel.setText("Offline activation response");
				copyOfflineRequestButton.setText("Copy to clipboard");
				processOfflineResponseButton.setText("Activate");
				offlineRequestTypePanel.setVisible(true);
				clientIdPanel.setVisible(true);
				licenseKeyPanel.setVisible(StringUtil.isEmpty(LicenseValidator.getLicenseKey()));
				offlineResponsePanel.setVisible(true);
				break;
			case DEACTIVATION:
				offlineRequestLabel.setText("Offline deactivation request");
				offlineResponseLabel.setText("Offline deactivation response");
				copyOfflineRequestButton.setText("Copy to clipboard");
				processOfflineResponseButton.setText("Deactivate");
				offlineRequestTypePanel.setVisible(true);
				clientIdPanel.setVisible(false);
				licenseKeyPanel.setVisible(false);
				offlineResponsePanel.setVisible(false);
				break;
			case TRIAL_START:
				offlineRequestLabel.setText("Offline trial request");
				offlineResponseLabel.setText("Offline trial response");
				copyOfflineRequestButton.setText("Copy to clipboard");
				processOfflineResponseButton.setText("Start trial");
				offlineRequestTypePanel.setVisible(true);
				clientIdPanel.setVisible(true);
				licenseKeyPanel.setVisible(false);
				offlineResponsePanel.setVisible(true);
				break;
			// Reached only when an override of getOfflineRequestType returns this type. It hides
			// the type chooser and relabels the copy button as "Send request".
			case TRIAL_EXTENSION:
				offlineRequestLabel.setText("Trial extension request");
				offlineResponseLabel.setText("Trial extension response");
				copyOfflineRequestButton.setText("Send request");
				processOfflineResponseButton.setText("Extend trial");
				offlineRequestTypePanel.setVisible(false);
				clientIdPanel.setVisible(true);
				licenseKeyPanel.setVisible(false);
				offlineResponsePanel.setVisible(true);
				break;
		}
	}

	/**
	 * Recomputes button enablement from current input. A license key is needed only while its
	 * panel is visible (and never for trial extension), and a client ID is needed for everything
	 * except deactivation. For example, with deactivation selected both requirements are false, so
	 * Generate is enabled even with both fields empty. Copy also needs generated request text, and
	 * the process button needs only non-empty response text.
	 */
	final void updateEnabled() {
		LicenseValidator.OfflineRequestType offlineRequestType = getOfflineRequestType();

		boolean licenseKeyRequirement = offlineRequestType != LicenseValidator.OfflineRequestType.TRIAL_EXTENSION && licenseKeyPanel.isVisible();
		boolean licenseKeyIsProvided = StringUtil.isNotEmpty(getLicenseKey());
		boolean licenseKeySatisfied = !licenseKeyRequirement || licenseKeyIsProvided;

		boolean clientIdRequirement = offlineRequestType != LicenseValidator.OfflineRequestType.DEACTIVATION;
		boolean clientIdIsProvided = StringUtil.isNotEmpty(getClientId());
		boolean clientIdSatisfied = !clientIdRequirement || clientIdIsProvided;

		boolean requestRequirements = licenseKeySatisfied && clientIdSatisfied;
		boolean offlineRequestIsProvided = StringUtil.isNotEmpty(offlineRequestTextArea.getText());
		boolean offlineResponseIsProvided = StringUtil.isNotEmpty(offlineResponseTextArea.getText());

		generateOfflineRequestButton.setEnabled(requestRequirements);
		copyOfflineRequestButton.setEnabled(requestRequirements && offlineRequestIsProvided);
		// Paste stays enabled at all times because it is the only way text reaches the read-only
		// response area.
		pasteOfflineResponseButton.setEnabled(true);
		processOfflineResponseButton.setEnabled(offlineResponseIsProvided);
	}

	@Nullable
	private String getOfflineResponseFromClipboard() {
		try {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			if (clipboard == null) {
				return null;
			}

			//noinspection HardCodedStringLiteral
			String contents = StringUtil.trim((String) clipboard.getContents(null).getTransferData(DataFlavor.stringFlavor));
			if (StringUtil.isNotEmpty(contents) && (StringUtil.containsIgnoreCase(contents, "<Response>") || LicenseValidator.isLicenseKey(contents))) {
				String clipboardString = contents;
				return clipboardString;
			}

			return null;
		} catch (Exception e) {
			IcExceptionUtil.handleError(e);
			return null;
		}
	}


	private void generateOfflineRequest() {
		// A null result leaves any earlier request text unchanged. The empty-field checks in
		// updateEnabled usually keep this button disabled until the inputs it needs are present.
		String offlineRequest = LicenseValidator.generateOfflineRequest(getLicenseKey(), getClientId(), getOfflineRequestType());

		if (offlineRequest != null) {
			offlineRequestTextArea.setText(offlineRequest);
		}
		updateEnabled();
	}

	private void copyOfflineRequestToClipboard() {
		String offlineRequest = offlineRequestTextArea.getText();

		if (StringUtil.isNotEmpty(offlineRequest)) {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			if (clipboard != null) {
				clipboard.setContents(new StringSelection(offlineRequest), null);
				// Only called after the text was actually placed on the clipboard. If no clipboard
				// is available, nothing happens except the enablement refresh.
				offlineRequestCopiedToClipboard(offlineRequest);
			}
		}
		updateEnabled();
	}

	/**
	 * Protected hook called after a successful copy. By default it shows an info message and then
	 * opens the offline activation service page in the browser, where the request is to be pasted.
	 */
	protected void offlineRequestCopiedToClipboard(@NotNull String offlineRequest) {
		Messages.showInfoMessage(
				rootPanel,
				"Offline request copied to clipboard. Paste the request into the offline activation form which will be opened in your browser.",
				//noinspection HardCodedStringLiteral
				"Illuminated Cloud");
		BrowserUtil.browse(OFFLINE_ACTIVATION_SERVICE_URL);
	}

	private void pasteOfflineResponseFromClipboard() {
		String offlineResponse = getOfflineResponseFromClipboard();
		if (StringUtil.isNotEmpty(offlineResponse)) {
			offlineResponseTextArea.setText(offlineResponse);
			// Keeps the dialog's OK action disabled after a response arrives. It is switched back
			// on only once processOfflineResponse succeeds.
			setOKActionEnabled(false);
			// Switches the request type to match the response, so that pasting a trial response
			// while activation is selected still processes it as a trial. Responses with neither
			// marker, such as a bare license key, leave the selection unchanged.
			if (StringUtil.containsIgnoreCase(offlineResponse, OFFLINE_ACTIVATION_RESPONSE_PATTERN)) {
				offlineActivationRadioButton.setSelected(true);
			} else if (StringUtil.containsIgnoreCase(offlineResponse, OFFLINE_TRIAL_RESPONSE_PATTERN)) {
				offlineTrialRadioButton.setSelected(true);
			}
		}
		updateEnabled();
	}

	private void processOfflineResponse() {
		String offlineResponse = offlineResponseTextArea.getText();
		if (StringUtil.isNotEmpty(offlineResponse)) {
			try {
				LicenseValidator.OfflineRequestType offlineRequestType = getOfflineRequestType();
				// Any exception thrown here skips the success message and close, goes to
				// IcExceptionUtil, and leaves the dialog open for another attempt.
				LicenseValidator.processOfflineResponse(offlineResponse, offlineRequestType);

				//noinspection HardCodedStringLiteral,HardCodedStringLiteral
				Messages.showInfoMessage(
						offlineRequestType == LicenseValidator.OfflineRequestType.ACTIVATION ? "Illuminated Cloud has been activated successfully!" :
								offlineRequestType == LicenseValidator.OfflineRequestType.DEACTIVATION ? "Illuminated Cloud has been deactivated successfully!" :
										offlineRequestType == LicenseValidator.OfflineRequestType.TRIAL_START ? "Illuminated Cloud trial has been started successfully!" :
												"Illuminated Cloud trial has been extended successfully!",
						offlineRequestType == LicenseValidator.OfflineRequestType.ACTIVATION ? "Product Activated" :
								offlineRequestType == LicenseValidator.OfflineRequestType.DEACTIVATION ? "Product Deactivated" :
										offlineRequestType == LicenseValidator.OfflineRequestType.TRIAL_START ? "Trial Started" :
												"Trial Extended");
				setOKActionEnabled(true);
				// Exit code 0 is the dialog's OK exit code, so callers see this as a confirmed
				// close.
				close(0);
			} catch (Exception e) {
				IcExceptionUtil.handleError(e);
			}
		}
		updateEnabled();
	}

	private void setupUI() {
		rootPanel = new JPanel();
		// Root grid has three columns: padding, a growing content column, and padding. The rows,
		// top to bottom, are a gap, the request-type radios, the license key, the client ID, a
		// gap, the request panel and the response panel. Only the last two rows grow.
		rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:d:noGrow,top:4dlu:noGrow,fill:d:grow,fill:max(d;4px):grow"));
		clientIdPanel = new JPanel();
		clientIdPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow,center:4dlu:noGrow"));
		CellConstraints cc = new CellConstraints();
		rootPanel.add(clientIdPanel, cc.xy(2, 4));
		clientIdLabel = new JLabel();
		clientIdLabel.setText("Client ID");
		clientIdLabel.setToolTipText("A distinct identifier for this activation, e.g., \"<username>'s work machine\". This identifier is shown when managing license key activations.");
		clientIdPanel.add(clientIdLabel, cc.xy(1, 1));
		clientIdTextField = new JTextField();
		clientIdTextField.setToolTipText("A distinct identifier for this activation, e.g., \"<username>'s work machine\". This identifier is shown when managing license key activations.");
		clientIdPanel.add(clientIdTextField, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
		offlineRequestTypePanel = new JPanel();
		offlineRequestTypePanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:noGrow,center:4dlu:noGrow"));
		rootPanel.add(offlineRequestTypePanel, cc.xy(2, 2));
		offlineActivationRadioButton = new JRadioButton();
		offlineActivationRadioButton.setSelected(true);
		offlineActivationRadioButton.setText("Activate license");
		offlineActivationRadioButton.setToolTipText("Perform an offline activation for a license key.");
		offlineRequestTypePanel.add(offlineActivationRadioButton, cc.xy(1, 1));
		offlineTrialRadioButton = new JRadioButton();
		offlineTrialRadioButton.setText("Start trial");
		offlineTrialRadioButton.setToolTipText("Start a free 30-day trial of Illuminated Cloud.");
		// Column 5 puts the trial button after deactivation (column 3), so the visual order is
		// activate, deactivate, trial.
		offlineRequestTypePanel.add(offlineTrialRadioButton, cc.xy(5, 1));
		offlineDeactivationRadioButton = new JRadioButton();
		offlineDeactivationRadioButton.setText("Deactivate license");
		offlineDeactivationRadioButton.setToolTipText("Perform an offline deactivation for the active license key.");
		offlineRequestTypePanel.add(offlineDeactivationRadioButton, cc.xy(3, 1));
		licenseKeyPanel = new JPanel();
		licenseKeyPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:max(d;4px):noGrow,center:4dlu:noGrow"));
		rootPanel.add(licenseKeyPanel, cc.xy(2, 3));
		licenseKeyLabel = new JLabel();
		licenseKeyLabel.setText("License key");
		licenseKeyLabel.setToolTipText("The Illuminated Cloud license key.");
		licenseKeyPanel.add(licenseKeyLabel, cc.xy(1, 1));
		licenseKeyTextField = new JTextField();
		licenseKeyTextField.setToolTipText("The Illuminated Cloud license key.");
		licenseKeyPanel.add(licenseKeyTextField, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
		offlineResponsePanel = new JPanel();
		offlineResponsePanel.setLayout(new FormLayout("fill:d:grow", "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
		rootPanel.add(offlineResponsePanel, cc.xy(2, 7));
		offlineResponseLabel = new JLabel();
		offlineResponseLabel.setText("Offline response");
		offlineResponsePanel.add(offlineResponseLabel, cc.xy(1, 2));
		offlineResponseScrollPane = new JScrollPane();
		offlineResponsePanel.add(offlineResponseScrollPane, cc.xy(1, 4, CellConstraints.FILL, CellConstraints.FILL));
		offlineResponseTextArea = new JTextArea();
		offlineResponseTextArea.setColumns(60);
		// Read-only, so a response can only enter through pasteOfflineResponseFromClipboard. That
		// path filters clipboard content and syncs the radio selection.
		offlineResponseTextArea.setEditable(false);
		offlineResponseTextArea.setLineWrap(true);
		offlineResponseTextArea.setRows(5);
		offlineResponseTextArea.setText("");
		offlineResponseScrollPane.setViewportView(offlineResponseTextArea);
		offlineResponseButtonPanel = new JPanel();
		offlineResponseButtonPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:grow"));
		offlineResponsePanel.add(offlineResponseButtonPanel, cc.xy(1, 6, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		pasteOfflineResponseButton = new JButton();
		pasteOfflineResponseButton.setText("Paste from clipboard");
		offlineResponseButtonPanel.add(pasteOfflineResponseButton, cc.xy(3, 1));
		processOfflineResponseButton = new JButton();
		processOfflineResponseButton.setText("Activate");
		// Process is added in column 1, to the left of Paste in column 3. The request row below
		// mirrors this with Generate before Copy.
		offlineResponseButtonPanel.add(processOfflineResponseButton, cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		offlineRequestPanel = new JPanel();
		offlineRequestPanel.setLayout(new FormLayout("fill:d:grow", "center:d:noGrow,top:4dlu:noGrow,fill:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
		rootPanel.add(offlineRequestPanel, cc.xy(2, 6));
		offlineRequestLabel = new JLabel();
		offlineRequestLabel.setText("Offline request");
		offlineRequestPanel.add(offlineRequestLabel, cc.xy(1, 1));
		offlineRequestScrollPane = new JScrollPane();
		offlineRequestPanel.add(offlineRequestScrollPane, cc.xy(1, 3, CellConstraints.FILL, CellConstraints.FILL));
		offlineRequestTextArea = new JTextArea();
		offlineRequestTextArea.setColumns(60);
		// Read-only as well, so the request text always comes from generateOfflineRequest.
		offlineRequestTextArea.setEditable(false);
		offlineRequestTextArea.setLineWrap(true);
		offlineRequestTextArea.setRows(5);
		offlineRequestScrollPane.setViewportView(offlineRequestTextArea);
		offlineRequestButtonPanel = new JPanel();
		offlineRequestButtonPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:noGrow"));
		offlineRequestPanel.add(offlineRequestButtonPanel, cc.xy(1, 5, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		copyOfflineRequestButton = new JButton();
		copyOfflineRequestButton.setText("Copy to clipboard");
		offlineRequestButtonPanel.add(copyOfflineRequestButton, cc.xy(3, 1));
		generateOfflineRequestButton = new JButton();
		generateOfflineRequestButton.setText("Generate");
		offlineRequestButtonPanel.add(generateOfflineRequestButton, cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		clientIdLabel.setLabelFor(clientIdTextField);
		licenseKeyLabel.setLabelFor(licenseKeyTextField);
		// Grouping the three radios makes the selection exclusive. With activation preselected,
		// getOfflineRequestType always has a selected button to report.
		ButtonGroup buttonGroup;
		buttonGroup = new ButtonGroup();
		buttonGroup.add(offlineActivationRadioButton);
		buttonGroup.add(offlineTrialRadioButton);
		buttonGroup.add(offlineDeactivationRadioButton);
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		// Returns the same rootPanel that createCenterPanel supplies to the dialog.
		return rootPanel;
	}

}
