/*
 * Runs license activation, trial start or deactivation without a direct connection, as a two-step
 * exchange of texts. Generate asks LicenseValidator for a request text, Copy puts it on the system
 * clipboard and opens an activation form in the browser, and Paste brings the response back so
 * LicenseValidator can process it. The three radio buttons share one item listener, which relabels
 * the texts and shows or hides the client ID, license key and response panels. updateEnabled
 * recomputes the button states after every field edit and every action. setupUI must run before
 * any listener is attached, and init() must run last.
 */
package com.raldevo.intellij.license;

import com.raldevo.intellij.license.LicenseValidator.OfflineRequestType;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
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

public class OfflineActivationDialog extends DialogWrapper {

	/**
	 * Substrings matched without regard to case in a pasted response to pick the matching radio
	 * button. A response that contains neither leaves the current selection as it is.
	 */
	private static final String OFFLINE_ACTIVATION_RESPONSE_PATTERN = "<Response><activation data=";
	private static final String OFFLINE_TRIAL_RESPONSE_PATTERN = "<Response><veritrial data=";

	private JPanel rootPanel;
	private JLabel offlineRequestLabel;
	private JTextArea offlineRequestTextArea;
	private JButton generateOfflineRequestButton;
	private JLabel offlineResponseLabel;
	private JTextArea offlineResponseTextArea;
	private JButton processOfflineResponseButton;
	private JScrollPane offlineRequestScrollPane;
	private JScrollPane offlineResponseScrollPane;
	private JPanel offlineRequestButtonPanel;
	private JButton copyOfflineRequestButton;
	private JPanel offlineResponseButtonPanel;
	private JButton pasteOfflineResponseButton;
	private JPanel clientIdPanel;
	private JLabel clientIdLabel;
	/**
	 * Prefilled by the constructor with user@host when both parts are known.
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

	/**
	 * setupUI runs first because every listener below dereferences the fields it creates. init()
	 * runs last so that DialogWrapper's call to createCenterPanel finds rootPanel already built.
	 */
	public OfflineActivationDialog() {
		super(null);

		setupUI();

		// Fires on both the deselect and the select events of a switch. It reads the current
		// selection rather than the event, so either call leaves the panels matching the selected
		// type.
		ItemListener itemListener = e -> {
			switch (getOfflineRequestType()) {
				case ACTIVATION:
					offlineRequestLabel.setText("Offline activation request");
					offlineResponseLabel.setText("Offline activation response");
					processOfflineResponseButton.setText("Activate");
					clientIdPanel.setVisible(true);
					// The key field is only offered when LicenseValidator has no stored key.
					licenseKeyPanel.setVisible(StringUtil.isEmpty(LicenseValidator.getLicenseKey()));
					offlineResponsePanel.setVisible(true);
					break;
				case DEACTIVATION:
					offlineRequestLabel.setText("Offline deactivation request");
					offlineResponseLabel.setText("Offline deactivation response");
					processOfflineResponseButton.setText("Deactivate");
					clientIdPanel.setVisible(false);
					licenseKeyPanel.setVisible(false);
					offlineResponsePanel.setVisible(false);
					break;
				case TRIAL:
					offlineRequestLabel.setText("Offline trial request");
					offlineResponseLabel.setText("Offline trial response");
					processOfflineResponseButton.setText("Start Trial");
					clientIdPanel.setVisible(true);
					licenseKeyPanel.setVisible(false);
					offlineResponsePanel.setVisible(true);
					break;
				default:
					break;
			}
		};
		offlineActivationRadioButton.addItemListener(itemListener);
		offlineDeactivationRadioButton.addItemListener(itemListener);
		offlineTrialRadioButton.addItemListener(itemListener);

		// setupUI selected activation before the listener was attached, so the listener has not
		// run yet. The panel visibility for a stored key must therefore be set here directly.
		if (StringUtil.isNotEmpty(LicenseValidator.getLicenseKey())) {
			licenseKeyPanel.setVisible(false);
		}

		// Each edit re-runs updateEnabled so that Generate and Copy follow the required fields.
		licenseKeyTextField.getDocument().addDocumentListener(new DocumentAdapter() {
			@Override
			protected void textChanged(@NotNull final DocumentEvent e) {
				updateEnabled();
			}
		});

		// Selecting all on focus lets the user type over the default user@host id in one go.
		clientIdTextField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(final FocusEvent e) {
				clientIdTextField.selectAll();
			}
		});
		clientIdTextField.getDocument().addDocumentListener(new DocumentAdapter() {
			@Override
			protected void textChanged(@NotNull final DocumentEvent e) {
				updateEnabled();
			}
		});
		// Builds the default client id. For example, user "dev" on host "build01" gives
		// "dev@build01". If either part is empty, the field stays blank and Generate stays
		// disabled until the user types an id.
		final String username = System.getProperty("user.name");
		final String localHostname = RaldeVoPlatformUtil.getLocalHostname(null);
		if (StringUtil.isNotEmpty(username) && StringUtil.isNotEmpty(localHostname)) {
			final String clientId = username + "@" + localHostname;
			clientIdTextField.setText(clientId);
		}

		generateOfflineRequestButton.addActionListener(e -> generateOfflineRequest());
		copyOfflineRequestButton.addActionListener(e -> copyOfflineRequestToClipboard());
		processOfflineResponseButton.addActionListener(e -> processOfflineResponse());
		pasteOfflineResponseButton.addActionListener(e -> pasteOfflineResponseFromClipboard());

		// One pass before the dialog shows, so the buttons already reflect the prefilled client id
		// and the empty text areas.
		updateEnabled();

		init();
	}

	@Nullable
	@Override
	protected String getHelpId() {
		// The help id is the fully qualified class name.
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
		// Focus starts in the key field only when the key is needed and still empty; otherwise it
		// starts on Generate.
		if (licenseKeyPanel.isVisible() && StringUtil.isEmpty(getLicenseKey())) {
			return licenseKeyTextField;
		}
		return generateOfflineRequestButton;
	}

	@NotNull
	private OfflineRequestType getOfflineRequestType() {
		// Falls back to TRIAL whenever neither activation nor deactivation is selected.
		if (offlineActivationRadioButton.isSelected()) {
			return OfflineRequestType.ACTIVATION;
		}
		else if (offlineDeactivationRadioButton.isSelected()) {
			return OfflineRequestType.DEACTIVATION;
		}
		else {
			return OfflineRequestType.TRIAL;
		}
	}

	@NotNull
	public String getLicenseKey() {
		// Whitespace-only input trims to empty, so updateEnabled treats it as missing.
		String licenseKey = StringUtil.trim(licenseKeyTextField.getText());
		return licenseKey;
	}

	@NotNull
	public String getClientId() {
		String clientId = StringUtil.trim(clientIdTextField.getText());
		return clientId;
	}

	/**
	 * Generate needs a non-empty key while the key panel is visible, and a non-empty client id for
	 * any type other than deactivation. For example, deactivation hides the key panel, so Generate
	 * is enabled even with a blank client id. Copy also needs request text. Paste is never
	 * disabled. Process depends only on the response text.
	 */
	final void updateEnabled() {
		boolean enable = false;

		final boolean licenseKeyRequired = licenseKeyPanel.isVisible();
		final boolean licenseKeyValid = StringUtil.isNotEmpty(getLicenseKey());
		final boolean clientIdRequired = (getOfflineRequestType() != OfflineRequestType.DEACTIVATION);
		final boolean clientIdValid = StringUtil.isNotEmpty(getClientId());
		if ((!licenseKeyRequired || licenseKeyValid) &&
				(!clientIdRequired || clientIdValid)) {
			enable = true;
		}

		final boolean offlineRequestValid = StringUtil.isNotEmpty(offlineRequestTextArea.getText());
		final boolean offlineResponseValid = StringUtil.isNotEmpty(offlineResponseTextArea.getText());

		generateOfflineRequestButton.setEnabled(enable);
		copyOfflineRequestButton.setEnabled(enable && offlineRequestValid);
		pasteOfflineResponseButton.setEnabled(true);
		processOfflineResponseButton.setEnabled(offlineResponseValid);
	}

	@Nullable
	private String getOfflineResponseFromClipboard() {
		try {
			final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			if (clipboard != null) {
				final Transferable contents = clipboard.getContents(null);
				// The cast assumes a String, which is what DataFlavor.stringFlavor yields.
				final String s = (String) contents.getTransferData(DataFlavor.stringFlavor);
				if (StringUtil.isNotEmpty(s) && StringUtil.containsIgnoreCase(s, "<Response>")) {
					return s;
				}
			}
		}
		catch (Exception e) {
			RaldeVoExceptionUtil.handleError(e);
		}
		return null;
	}

	private void generateOfflineRequest() {
		// The selected type and the trimmed field values decide what gets requested.
		final String offlineRequest = LicenseValidator.generateOfflineRequest(getLicenseKey(), getClientId(), getOfflineRequestType());
		// A null result keeps any earlier request text in the area.
		if (offlineRequest != null) {
			offlineRequestTextArea.setText(offlineRequest);
		}
		updateEnabled();
	}

	/**
	 * Does nothing but refresh the button states when the area is empty or there is no system
	 * clipboard.
	 */
	private void copyOfflineRequestToClipboard() {
		final String offlineRequest = offlineRequestTextArea.getText();
		if (StringUtil.isNotEmpty(offlineRequest)) {
			final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			if (clipboard != null) {
				clipboard.setContents(new StringSelection(offlineRequest), null);
				// The info message is modal, so the browser opens only after the user dismisses
				// it.
				Messages.showInfoMessage(
						rootPanel,
						"Offline request copied to clipboard. Paste the request into the offline activation form which will be opened in your browser.",
						"Illuminated Cloud"
				);
				BrowserUtil.browse("https://services.offline-license.example/app/offlineactivation/");
			}
		}
		updateEnabled();
	}

	/**
	 * Fills the response area and switches the radio selection to the type named in the response.
	 * Through the shared item listener, that switch also relabels the panels. Deactivation
	 * responses match neither pattern, so the selection the user made stays in place.
	 */
	private void pasteOfflineResponseFromClipboard() {
		final String offlineResponse = getOfflineResponseFromClipboard();
		if (StringUtil.isNotEmpty(offlineResponse)) {
			offlineResponseTextArea.setText(offlineResponse);
			// OK stays disabled until processOfflineResponse succeeds, which turns it back on just
			// before closing.
			setOKActionEnabled(false);
			if (StringUtil.containsIgnoreCase(offlineResponse, OFFLINE_ACTIVATION_RESPONSE_PATTERN)) {
				offlineActivationRadioButton.setSelected(true);
			}
			else if (StringUtil.containsIgnoreCase(offlineResponse, OFFLINE_TRIAL_RESPONSE_PATTERN)) {
				offlineTrialRadioButton.setSelected(true);
			}
		}
		updateEnabled();
	}

	/**
	 * The response is processed under the currently selected type, so the selection must match the
	 * response. Paste keeps them aligned for activation and trial.
	 */
	private void processOfflineResponse() {
		final String offlineResponse = offlineResponseTextArea.getText();
		if (StringUtil.isNotEmpty(offlineResponse)) {
			try {
				final OfflineRequestType offlineRequestType = getOfflineRequestType();
				LicenseValidator.processOfflineResponse(offlineResponse, offlineRequestType);
				// The message and the title are chosen by the same three-way test: activation,
				// deactivation, or otherwise trial.
				Messages.showInfoMessage(
						((offlineRequestType == OfflineRequestType.ACTIVATION) ? "Illuminated Cloud has been activated successfully!" :
								((offlineRequestType == OfflineRequestType.DEACTIVATION) ? "Illuminated Cloud has been deactivated successfully!" :
										"Illuminated Cloud trial has been started successfully!")),
						((offlineRequestType == OfflineRequestType.ACTIVATION) ? "Product Activated" :
								((offlineRequestType == OfflineRequestType.DEACTIVATION) ? "Product Deactivated" :
										"Trial Started"))
				);
				setOKActionEnabled(true);
				// Exit code 0 is DialogWrapper's OK code, so callers see the dialog as accepted.
				close(0);
			} catch (Exception e) {
				RaldeVoExceptionUtil.handleError(e);
			}
		}
		updateEnabled();
	}

	/**
	 * Builds the whole component tree by hand. Root rows 2, 3, 4, 6 and 7 hold the type radios,
	 * the license key, the client id, the request panel and the response panel. The growing row 7
	 * takes the extra height.
	 */
	private void setupUI() {
		rootPanel = new JPanel();
		rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:d:noGrow,top:4dlu:noGrow,fill:d:grow,fill:max(d;4px):grow"));
		clientIdPanel = new JPanel();
		clientIdPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:4dlu:noGrow,center:d:noGrow"));
		CellConstraints cc = new CellConstraints();
		rootPanel.add(clientIdPanel, cc.xy(2, 4));
		clientIdLabel = new JLabel();
		clientIdLabel.setText("Client ID");
		clientIdLabel.setToolTipText("A distinct identifier for this activation, e.g., \"<username>'s work machine\". This identifier is shown when managing license key activations.");
		clientIdPanel.add(clientIdLabel, cc.xy(1, 2));
		clientIdTextField = new JTextField();
		clientIdTextField.setToolTipText("A distinct identifier for this activation, e.g., \"<username>'s work machine\". This identifier is shown when managing license key activations.");
		clientIdPanel.add(clientIdTextField, cc.xy(3, 2, CellConstraints.FILL, CellConstraints.DEFAULT));
		offlineRequestTypePanel = new JPanel();
		offlineRequestTypePanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:noGrow"));
		rootPanel.add(offlineRequestTypePanel, cc.xy(2, 2));
		offlineActivationRadioButton = new JRadioButton();
		offlineActivationRadioButton.setSelected(true);
		offlineActivationRadioButton.setText("Activate license");
		offlineActivationRadioButton.setToolTipText("Perform an offline activation for a license key.");
		// The radio buttons sit in columns 1, 3 and 5, so deactivation appears between activation
		// and trial even though trial is created first.
		offlineRequestTypePanel.add(offlineActivationRadioButton, cc.xy(1, 1));
		offlineTrialRadioButton = new JRadioButton();
		offlineTrialRadioButton.setText("Start trial");
		offlineTrialRadioButton.setToolTipText("Start a free 30-day trial of Illuminated Cloud.");
		offlineRequestTypePanel.add(offlineTrialRadioButton, cc.xy(5, 1));
		offlineDeactivationRadioButton = new JRadioButton();
		offlineDeactivationRadioButton.setText("Deactivate license");
		offlineDeactivationRadioButton.setToolTipText("Perform an offline deactivation for the active license key.");
		offlineRequestTypePanel.add(offlineDeactivationRadioButton, cc.xy(3, 1));
		licenseKeyPanel = new JPanel();
		licenseKeyPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:grow,center:4dlu:noGrow,center:max(d;4px):noGrow"));
		rootPanel.add(licenseKeyPanel, cc.xy(2, 3));
		licenseKeyLabel = new JLabel();
		licenseKeyLabel.setText("License key");
		licenseKeyLabel.setToolTipText("The Illuminated Cloud license key.");
		licenseKeyPanel.add(licenseKeyLabel, cc.xy(1, 3));
		licenseKeyTextField = new JTextField();
		licenseKeyTextField.setToolTipText("The Illuminated Cloud license key.");
		licenseKeyPanel.add(licenseKeyTextField, cc.xy(3, 3, CellConstraints.FILL, CellConstraints.DEFAULT));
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
		// Both text areas are read-only, so their text comes only from Generate and Paste.
		offlineResponseTextArea.setEditable(false);
		offlineResponseTextArea.setLineWrap(true);
		offlineResponseTextArea.setRows(5);
		// The response area starts empty, which keeps Process disabled until a response is pasted.
		offlineResponseTextArea.setText("");
		offlineResponseScrollPane.setViewportView(offlineResponseTextArea);
		offlineResponseButtonPanel = new JPanel();
		offlineResponseButtonPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:grow"));
		// The button panels are right-aligned, with the action button in column 1 to the left of
		// the clipboard button.
		offlineResponsePanel.add(offlineResponseButtonPanel, cc.xy(1, 6, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		pasteOfflineResponseButton = new JButton();
		pasteOfflineResponseButton.setText("Paste from clipboard");
		offlineResponseButtonPanel.add(pasteOfflineResponseButton, cc.xy(3, 1));
		processOfflineResponseButton = new JButton();
		processOfflineResponseButton.setText("Activate");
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
		// The group makes the three radios mutually exclusive. Together with the initial
		// activation selection, this gives getOfflineRequestType exactly one selected button.
		ButtonGroup buttonGroup;
		buttonGroup = new ButtonGroup();
		buttonGroup.add(offlineActivationRadioButton);
		buttonGroup.add(offlineTrialRadioButton);
		buttonGroup.add(offlineDeactivationRadioButton);
	}

	/**
	 * Returns the same panel that createCenterPanel hands to DialogWrapper.
	 */
	public JComponent $$$getRootComponent$$$() {
		return rootPanel;
	}
}
