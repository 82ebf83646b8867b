package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.util.RaldeVoExceptionUtil;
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

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OfflineActivationDialog extends DialogWrapper {
    private JPanel rootPanel;
    private JLabel offlineActivationRequestLabel;
    private JTextArea offlineActivationRequestTextArea;
    private JButton generateOfflineActivationRequestButton;
    private JLabel offlineActivationResponseLabel;
    private JTextArea offlineActivationResponseTextArea;
    private JButton processOfflineActivationResponseButton;
    private JScrollPane offlineActivationRequestScrollPane;
    private JScrollPane offlineActivationResponseScrollPane;
    private JPanel offlineActivationRequestButtonPanel;
    private JButton copyOfflineActivationRequestButton;
    private JPanel offlineActivationResponseButtonPanel;
    private JButton pasteOfflineActivationResponseButton;
    private JPanel offlineActivationRequestPanel;
    private JPanel offlineActivationResponsePanel;
    private JPanel licenseKeyPanel;
    private JLabel licenseKeyLabel;
    private JTextField licenseKeyTextField;


    public OfflineActivationDialog() {
        super(null);
        $$$setupUI$$$();
        if (LicenseValidator.isLicensed()) {
            licenseKeyPanel.setVisible(false);
            offlineActivationRequestLabel.setText("Offline deactivation request");
            processOfflineActivationResponseButton.setText("Deactivate");
            offlineActivationResponsePanel.setVisible(false);
        } else {
            licenseKeyPanel.setVisible(StringUtil.isEmpty(LicenseValidator.getLicenseKey()));
        }

        licenseKeyTextField.getDocument().addDocumentListener(
                new DocumentAdapter() {
                    @Override
                    protected void textChanged(DocumentEvent e) {
                        updateEnabled();
                    }
                }
        );
        generateOfflineActivationRequestButton.addActionListener((actionEvent) -> generateOfflineActivationRequest());
        copyOfflineActivationRequestButton.addActionListener((actionEvent) -> copyOfflineActivationRequestToClipboard());
        processOfflineActivationResponseButton.addActionListener((actionEvent) -> processOfflineActivationResponse());
        pasteOfflineActivationResponseButton.addActionListener((actionEvent) -> pasteOfflineActivationResponseFromClipboard());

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
        if (licenseKeyPanel.isVisible() && StringUtil.isEmpty(getLicenseKey())) {
            return licenseKeyTextField;
        }
        return generateOfflineActivationRequestButton;
    }

    @NotNull
    public String getLicenseKey() {
        String text = licenseKeyTextField.getText();
        String licenseKey = StringUtil.isNotEmpty(text)
                ? text.trim()
                : "";
        return licenseKey;
    }

    final void updateEnabled() {
        boolean isLicenseKeyPanelVisible = licenseKeyPanel.isVisible();
        boolean isLicenseKeyPresent = StringUtil.isNotEmpty(getLicenseKey());
        boolean enableGenerateButton = !isLicenseKeyPanelVisible || isLicenseKeyPresent;
        boolean isOfflineRequestPresent = StringUtil.isNotEmpty(offlineActivationRequestTextArea.getText());
        boolean isOfflineResponsePresent = StringUtil.isNotEmpty(offlineActivationResponseTextArea.getText());
        generateOfflineActivationRequestButton.setEnabled(enableGenerateButton);
        copyOfflineActivationRequestButton.setEnabled(enableGenerateButton && isOfflineRequestPresent);
        pasteOfflineActivationResponseButton.setEnabled(true);
        processOfflineActivationResponseButton.setEnabled(isOfflineResponsePresent);
    }

    @Nullable
    private String getOfflineActivationResponseFromClipboard() {
        String offlineActivationResponse = null;
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            if (clipboard != null) {
                Transferable contents = clipboard.getContents(null);
                String contentString = (String) contents.getTransferData(DataFlavor.stringFlavor);
                if (StringUtil.isNotEmpty(contentString) && StringUtil.containsIgnoreCase(contentString, "<Response>")) {
                    offlineActivationResponse = contentString;
                }
            }
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(e);
        }
        return offlineActivationResponse;
    }

    private void generateOfflineActivationRequest() {
        LicenseValidator.OfflineRequestType requestType = LicenseValidator.isLicensed()
            ? LicenseValidator.OfflineRequestType.DEACTIVATION
            : LicenseValidator.OfflineRequestType.ACTIVATION;
        String request = LicenseValidator.generateOfflineRequest(getLicenseKey(), requestType);
        if (request != null) {
            offlineActivationRequestTextArea.setText(request);
        }
        updateEnabled();
    }

    private void copyOfflineActivationRequestToClipboard() {
        String request = offlineActivationRequestTextArea.getText();
        if (StringUtil.isNotEmpty(request)) {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            if (clipboard != null) {
                clipboard.setContents(new StringSelection(request), null);
                String message = "Offline activation request copied to clipboard. "
                        + "Paste the request into the offline activation form which will "
                        + "be opened in your browser.";
                Messages.showMessageDialog(rootPanel, message, "Illuminated Cloud", Messages.getInformationIcon());
                BrowserUtil.browse("https://services.vendor.example/app/offlineactivation/");
            }
        }
        updateEnabled();
    }

    private void pasteOfflineActivationResponseFromClipboard() {
        String response = getOfflineActivationResponseFromClipboard();
        if (StringUtil.isNotEmpty(response)) {
            offlineActivationResponseTextArea.setText(response);
            setOKActionEnabled(false);
        }
        updateEnabled();
    }

    private void processOfflineActivationResponse() {
        String response = offlineActivationResponseTextArea.getText();
        if (StringUtil.isNotEmpty(response)) {
            try {
                LicenseValidator.OfflineRequestType requestType = LicenseValidator.isLicensed()
                    ? LicenseValidator.OfflineRequestType.DEACTIVATION
                    : LicenseValidator.OfflineRequestType.ACTIVATION;
                LicenseValidator.processOfflineResponse(response, requestType);
                String message = "Illuminated Cloud has been activated successfully!";
                Messages.showInfoMessage(message, "Product Activated");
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
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,fill:d:noGrow,fill:d:grow,fill:d:grow,center:4dlu:noGrow"));
        offlineActivationRequestPanel = new JPanel();
        offlineActivationRequestPanel.setLayout(new FormLayout("fill:d:grow", "center:d:noGrow,top:4dlu:noGrow,fill:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        CellConstraints cc = new CellConstraints();
        rootPanel.add(offlineActivationRequestPanel, cc.xy(2, 3));
        offlineActivationRequestLabel = new JLabel();
        offlineActivationRequestLabel.setText("Offline activation request");
        offlineActivationRequestPanel.add(offlineActivationRequestLabel, cc.xy(1, 1));
        offlineActivationRequestScrollPane = new JScrollPane();
        offlineActivationRequestPanel.add(offlineActivationRequestScrollPane, cc.xy(1, 3, CellConstraints.FILL, CellConstraints.FILL));
        offlineActivationRequestTextArea = new JTextArea();
        offlineActivationRequestTextArea.setColumns(60);
        offlineActivationRequestTextArea.setEditable(false);
        offlineActivationRequestTextArea.setLineWrap(true);
        offlineActivationRequestTextArea.setRows(5);
        offlineActivationRequestScrollPane.setViewportView(offlineActivationRequestTextArea);
        offlineActivationRequestButtonPanel = new JPanel();
        offlineActivationRequestButtonPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:noGrow"));
        offlineActivationRequestPanel.add(offlineActivationRequestButtonPanel, cc.xy(1, 5, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        copyOfflineActivationRequestButton = new JButton();
        copyOfflineActivationRequestButton.setText("Copy to clipboard");
        offlineActivationRequestButtonPanel.add(copyOfflineActivationRequestButton, cc.xy(3, 1));
        generateOfflineActivationRequestButton = new JButton();
        generateOfflineActivationRequestButton.setText("Generate");
        offlineActivationRequestButtonPanel.add(generateOfflineActivationRequestButton, cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        offlineActivationResponsePanel = new JPanel();
        offlineActivationResponsePanel.setLayout(new FormLayout("fill:d:grow", "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        rootPanel.add(offlineActivationResponsePanel, cc.xy(2, 4));
        offlineActivationResponseLabel = new JLabel();
        offlineActivationResponseLabel.setText("Offline activation response");
        offlineActivationResponsePanel.add(offlineActivationResponseLabel, cc.xy(1, 2));
        offlineActivationResponseScrollPane = new JScrollPane();
        offlineActivationResponsePanel.add(offlineActivationResponseScrollPane, cc.xy(1, 4, CellConstraints.FILL, CellConstraints.FILL));
        offlineActivationResponseTextArea = new JTextArea();
        offlineActivationResponseTextArea.setColumns(60);
        offlineActivationResponseTextArea.setEditable(false);
        offlineActivationResponseTextArea.setLineWrap(true);
        offlineActivationResponseTextArea.setRows(5);
        offlineActivationResponseTextArea.setText("");
        offlineActivationResponseScrollPane.setViewportView(offlineActivationResponseTextArea);
        offlineActivationResponseButtonPanel = new JPanel();
        offlineActivationResponseButtonPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:grow"));
        offlineActivationResponsePanel.add(offlineActivationResponseButtonPanel, cc.xy(1, 6, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        pasteOfflineActivationResponseButton = new JButton();
        pasteOfflineActivationResponseButton.setText("Paste from clipboard");
        offlineActivationResponseButtonPanel.add(pasteOfflineActivationResponseButton, cc.xy(3, 1));
        processOfflineActivationResponseButton = new JButton();
        processOfflineActivationResponseButton.setText("Activate");
        offlineActivationResponseButtonPanel.add(processOfflineActivationResponseButton, cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        licenseKeyPanel = new JPanel();
        licenseKeyPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow,center:4dlu:noGrow"));
        rootPanel.add(licenseKeyPanel, cc.xy(2, 2));
        licenseKeyLabel = new JLabel();
        licenseKeyLabel.setText("License key");
        licenseKeyLabel.setToolTipText("The Illuminated Cloud license key.");
        licenseKeyPanel.add(licenseKeyLabel, cc.xy(1, 1));
        licenseKeyTextField = new JTextField();
        licenseKeyTextField.setToolTipText("The Illuminated Cloud license key.");
        licenseKeyPanel.add(licenseKeyTextField, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        licenseKeyLabel.setLabelFor(licenseKeyTextField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
