package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.license.LicenseValidator;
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
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog for activating a license or starting a trial offline.
 */
public class OfflineActivationDialog extends DialogWrapper {

    private static final String OFFLINE_ACTIVATION_RESPONSE_PATTERN = "<Response><activation data=";
    private static final String OFFLINE_TRIAL_RESPONSE_PATTERN = "<Response><veritrial data=";

    private javax.swing.JPanel rootPanel;
    private javax.swing.JLabel offlineRequestLabel;
    private javax.swing.JTextArea offlineRequestTextArea;
    private javax.swing.JButton generateOfflineRequestButton;
    private javax.swing.JSeparator offlineRequestSeparator;
    private javax.swing.JLabel offlineResponseLabel;
    private javax.swing.JTextArea offlineResponseTextArea;
    private javax.swing.JButton processOfflineResponseButton;
    private javax.swing.JScrollPane offlineRequestScrollPane;
    private javax.swing.JScrollPane offlineResponseScrollPane;
    private javax.swing.JPanel offlineRequestButtonPanel;
    private javax.swing.JButton copyOfflineRequestButton;
    private javax.swing.JPanel offlineResponseButtonPanel;
    private javax.swing.JButton pasteOfflineResponseButton;
    private javax.swing.JPanel clientIdPanel;
    private javax.swing.JLabel clientIdLabel;
    private javax.swing.JTextField clientIdTextField;
    private javax.swing.JPanel offlineRequestTypePanel;
    private javax.swing.JRadioButton offlineActivationRadioButton;
    private javax.swing.JRadioButton offlineTrialRadioButton;

    public OfflineActivationDialog() {
        super(null);

        $$$setupUI$$$();

        ItemListener offlineRequestTypeListener = e -> {
            if (isForActivation()) {
                offlineRequestLabel.setText("Offline activation request");
                offlineResponseLabel.setText("Offline activation response");
                processOfflineResponseButton.setText("Activate");
            } else {
                offlineRequestLabel.setText("Offline trial request");
                offlineResponseLabel.setText("Offline trial response");
                processOfflineResponseButton.setText("Start Trial");
            }
        };

        offlineActivationRadioButton.addItemListener(offlineRequestTypeListener);
        offlineTrialRadioButton.addItemListener(offlineRequestTypeListener);

        clientIdTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                clientIdTextField.selectAll();
            }
        });

        clientIdTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(DocumentEvent e) {
                updateEnabled();
            }
        });

        // Initialize the client ID to <username>@<local_hostname>
        final String username = System.getProperty("user.name");
        final String hostname = RaldeVoPlatformUtil.getLocalHostname(null);
        if (StringUtil.isNotEmpty(username) && StringUtil.isNotEmpty(hostname)) {
            final String defaultClientId = username + "@" + hostname;
            clientIdTextField.setText(defaultClientId);
        }

        generateOfflineRequestButton.addActionListener(e -> generateOfflineRequest());
        copyOfflineRequestButton.addActionListener(e -> copyOfflineRequestToClipboard());
        processOfflineResponseButton.addActionListener(e -> processOfflineResponse());
        pasteOfflineResponseButton.addActionListener(e -> pasteOfflineResponseFromClipboard());

        updateEnabled();

        init();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        return generateOfflineRequestButton;
    }

    private boolean isForActivation() {
        return offlineActivationRadioButton.isSelected();
    }

    @NotNull
    public String getClientId() {
        return StringUtil.trim(clientIdTextField.getText());
    }

    private void updateEnabled() {
        generateOfflineRequestButton.setEnabled(StringUtil.isNotEmpty(getClientId()));
        copyOfflineRequestButton.setEnabled(StringUtil.isNotEmpty(getClientId()) && StringUtil.isNotEmpty(offlineRequestTextArea.getText()));
        pasteOfflineResponseButton.setEnabled(true);
        processOfflineResponseButton.setEnabled(StringUtil.isNotEmpty(offlineResponseTextArea.getText()));
    }

    @Nullable
    private String getOfflineResponseFromClipboard() {
        try {
            final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            if (clipboard == null) {
                return null;
            }

            final Transferable clipboardContents = clipboard.getContents(null);
            final String clipboardStringContents = (String) clipboardContents.getTransferData(DataFlavor.stringFlavor);
            if (StringUtil.isNotEmpty(clipboardStringContents)) {
                if (StringUtil.containsIgnoreCase(clipboardStringContents, "<Response>")) {
                    return clipboardStringContents;
                }
            }
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(e);
        }

        return null;
    }

    private void generateOfflineRequest() {
        final String offlineRequest = LicenseValidator.generateOfflineRequest(getClientId(), isForActivation());
        if (offlineRequest != null) {
            offlineRequestTextArea.setText(offlineRequest);
        }
        updateEnabled();
    }

    private void copyOfflineRequestToClipboard() {
        final String offlineRequest = offlineRequestTextArea.getText();
        if (StringUtil.isNotEmpty(offlineRequest)) {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            if (clipboard != null) {
                clipboard.setContents(new StringSelection(offlineRequest), null);
                Messages.showInfoMessage(rootPanel, "Offline request copied to clipboard. Paste the request into the offline activation form which will be opened in your browser.", "Illuminated Cloud");
                BrowserUtil.browse("https://services.vendor.example/app/offlineactivation/");
            }
        }
        updateEnabled();
    }

    private void pasteOfflineResponseFromClipboard() {
        final String offlineResponse = getOfflineResponseFromClipboard();
        if (StringUtil.isNotEmpty(offlineResponse)) {
            offlineResponseTextArea.setText(offlineResponse);
            setOKActionEnabled(false);
            if (StringUtil.containsIgnoreCase(offlineResponse, OFFLINE_ACTIVATION_RESPONSE_PATTERN)) {
                offlineActivationRadioButton.setSelected(true);
            } else if (StringUtil.containsIgnoreCase(offlineResponse, OFFLINE_TRIAL_RESPONSE_PATTERN)) {
                offlineTrialRadioButton.setSelected(true);
            }
        }
        updateEnabled();
    }

    private void processOfflineResponse() {
        final String offlineResponse = offlineResponseTextArea.getText();
        if (StringUtil.isNotEmpty(offlineResponse)) {
            try {
                final boolean forActivation = isForActivation();
                LicenseValidator.processOfflineResponse(offlineResponse, forActivation);
                final String message = forActivation ? "Illuminated Cloud has been activated successfully!" : "Illuminated Cloud trial has been started successfully!";
                final String title = forActivation ? "Product Activated" : "Trial Started";
                Messages.showInfoMessage(message, title);
                setOKActionEnabled(true);
                close(0);
            } catch (Exception e) {
                RaldeVoExceptionUtil.handleError(e);
            }
        }
        updateEnabled();
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:4dlu:noGrow"));
        offlineRequestLabel = new JLabel();
        offlineRequestLabel.setText("Offline request");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(offlineRequestLabel, cc.xy(2, 6));
        offlineRequestSeparator = new JSeparator();
        rootPanel.add(offlineRequestSeparator, cc.xy(2, 12, CellConstraints.FILL, CellConstraints.FILL));
        offlineResponseLabel = new JLabel();
        offlineResponseLabel.setText("Offline response");
        rootPanel.add(offlineResponseLabel, cc.xy(2, 14));
        offlineRequestScrollPane = new JScrollPane();
        rootPanel.add(offlineRequestScrollPane, cc.xy(2, 8, CellConstraints.FILL, CellConstraints.FILL));
        offlineRequestTextArea = new JTextArea();
        offlineRequestTextArea.setColumns(60);
        offlineRequestTextArea.setEditable(false);
        offlineRequestTextArea.setLineWrap(true);
        offlineRequestTextArea.setRows(5);
        offlineRequestScrollPane.setViewportView(offlineRequestTextArea);
        offlineResponseScrollPane = new JScrollPane();
        rootPanel.add(offlineResponseScrollPane, cc.xy(2, 16, CellConstraints.FILL, CellConstraints.FILL));
        offlineResponseTextArea = new JTextArea();
        offlineResponseTextArea.setColumns(60);
        offlineResponseTextArea.setEditable(false);
        offlineResponseTextArea.setLineWrap(true);
        offlineResponseTextArea.setRows(5);
        offlineResponseTextArea.setText("");
        offlineResponseScrollPane.setViewportView(offlineResponseTextArea);
        offlineRequestButtonPanel = new JPanel();
        offlineRequestButtonPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:noGrow"));
        rootPanel.add(offlineRequestButtonPanel, cc.xy(2, 10, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        copyOfflineRequestButton = new JButton();
        copyOfflineRequestButton.setText("Copy to clipboard");
        offlineRequestButtonPanel.add(copyOfflineRequestButton, cc.xy(3, 1));
        generateOfflineRequestButton = new JButton();
        generateOfflineRequestButton.setText("Generate");
        offlineRequestButtonPanel.add(generateOfflineRequestButton, cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        offlineResponseButtonPanel = new JPanel();
        offlineResponseButtonPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:grow"));
        rootPanel.add(offlineResponseButtonPanel, cc.xy(2, 18, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        pasteOfflineResponseButton = new JButton();
        pasteOfflineResponseButton.setText("Paste from clipboard");
        offlineResponseButtonPanel.add(pasteOfflineResponseButton, cc.xy(3, 1));
        processOfflineResponseButton = new JButton();
        processOfflineResponseButton.setText("Activate");
        offlineResponseButtonPanel.add(processOfflineResponseButton, cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        clientIdPanel = new JPanel();
        clientIdPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
        rootPanel.add(clientIdPanel, cc.xy(2, 4));
        clientIdLabel = new JLabel();
        clientIdLabel.setText("Client ID");
        clientIdLabel.setToolTipText("A distinct identifier for this activation, e.g., \"<username>'s work machine\". This identifier is shown when managing license key activations.");
        clientIdPanel.add(clientIdLabel, cc.xy(1, 1));
        clientIdTextField = new JTextField();
        clientIdTextField.setToolTipText("A distinct identifier for this activation, e.g., \"<username>'s work machine\". This identifier is shown when managing license key activations.");
        clientIdPanel.add(clientIdTextField, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        offlineRequestTypePanel = new JPanel();
        offlineRequestTypePanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:noGrow"));
        rootPanel.add(offlineRequestTypePanel, cc.xy(2, 2));
        offlineActivationRadioButton = new JRadioButton();
        offlineActivationRadioButton.setSelected(true);
        offlineActivationRadioButton.setText("Activate license");
        offlineActivationRadioButton.setToolTipText("Perform an offline activation for a license key.");
        offlineRequestTypePanel.add(offlineActivationRadioButton, cc.xy(1, 1));
        offlineTrialRadioButton = new JRadioButton();
        offlineTrialRadioButton.setText("Start trial");
        offlineTrialRadioButton.setToolTipText("Start a free 30-day trial of Illuminated Cloud.");
        offlineRequestTypePanel.add(offlineTrialRadioButton, cc.xy(3, 1));
        clientIdLabel.setLabelFor(clientIdTextField);
        ButtonGroup buttonGroup;
        buttonGroup = new ButtonGroup();
        buttonGroup.add(offlineActivationRadioButton);
        buttonGroup.add(offlineTrialRadioButton);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
