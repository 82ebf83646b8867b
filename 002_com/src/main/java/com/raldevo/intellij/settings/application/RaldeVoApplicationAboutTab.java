/*
 * Builds an About tab for the application settings: a Swing form with a product header, a license
 * section with five action buttons and a list of third-party software, all driven by
 * LicenseValidator. The constructor only lays out the components through setupUi. initialize must
 * be called afterwards to set the product texts, show the current license state and attach the
 * button listeners. Each license action ends by calling updateLicenseState, which re-reads
 * LicenseValidator into the status label, the copy button's visibility and the enabled buttons.
 * The listeners compare the enabled state before and after an action to decide whether to close
 * the settings dialog and reopen projects that carry module facet state. The tab holds no editable
 * settings, so isModified, apply and reset do nothing.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.license.LicenseEntryDialog;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.UIUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoApplicationAboutTab implements RaldeVoApplicationConfigurableTab {
    /**
     * Stored by initialize; it stays null until that call.
     */
    private RaldeVoApplicationConfigurable applicationConfigurable = null;

    private JPanel headerPanel;
    private JLabel logoTextField;
    private JPanel productPanel;
    private JLabel copyrightLabel;
    private JLabel developerLabel;
    private JLabel allRightsReservedLabel;
    private JLabel versionLabel;
    private JLabel buildLabel;
    private JLabel productNameLabel;
    private JPanel informationPanel;
    private JPanel licensePanel;
    private JLabel licenseStatusLabel;
    private JPanel licenseButtonsPanel;
    private JButton purchaseLicenseButton;
    private JButton enterLicenseKeyButton;
    private JButton deactivateLicenseButton;
    private JPanel thirdPartyPanel;
    private JLabel jflexLicenseLabel;
    private JLabel grammarKitLicenseLabel;
    private JLabel apacheCxfLicenseLabel;
    private JLabel apacheTikaLicenseLabel;
    private JLabel envJsLicenseLabel;
    private JLabel auraLicenseLabel;
    /**
     * Top-level container handed to the host by $$$getRootComponent$$$; it also parents the
     * license dialogs and is used to find the enclosing DialogWrapper.
     */
    private JPanel rootPanel;
    private JButton activateOfflineButton;
    private JPanel licenseStatusPanel;
    /**
     * Created in createUIComponents rather than in setupUi so it carries the IDE copy icon; it is
     * visible only while a license is active.
     */
    private JButton licenseKeyButton;
    private JButton extendTrialButton;

    /**
     * After this every component exists, but the labels still hold placeholder texts and no button
     * has a listener until initialize runs.
     */
    public RaldeVoApplicationAboutTab() {
        setupUi();
    }

    @Override
    public void initialize(@NotNull RaldeVoApplicationConfigurable applicationConfigurable) {
        this.applicationConfigurable = applicationConfigurable;

        // These texts replace the placeholders set in setupUi, so they are what the user actually
        // sees.
        productNameLabel.setText("Illuminated Cloud\u00ae");
        versionLabel.setText("Version 2.0.3.7");
        buildLabel.setText("Build 20181003203150");

        // Fills the status label and the button enablement before any listener is attached, so the
        // tab opens showing the current license state.
        updateLicenseState();

        // Strips the button's border, fill and focus ring and copies the status panel background,
        // so the copy icon reads as an inline glyph beside the status label.
        licenseKeyButton.setBorderPainted(false);
        licenseKeyButton.setContentAreaFilled(false);
        licenseKeyButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        licenseKeyButton.setFocusPainted(false);
        licenseKeyButton.setOpaque(false);
        licenseKeyButton.setBackground(licenseStatusPanel.getBackground());

        licenseKeyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                copyLicenseKeyToClipboard();
            }
        });

        purchaseLicenseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showPurchasePage();
            }
        });

        enterLicenseKeyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The enabled state is sampled before the dialog opens, so only a change from not
                // enabled to enabled reopens projects; re-entering a key while already enabled
                // does nothing extra.
                boolean productEnabledBefore = LicenseValidator.isProductEnabled();
                enterLicenseKey();
                // if the product was not enabled before and it is now, then close and reopen the projects
                if (!productEnabledBefore && LicenseValidator.isProductEnabled()) {
                    closeAndReopenProjects();
                }
            }
        });

        deactivateLicenseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Reopening here depends on the trial count after deactivation rather than on the
                // enabled flag afterwards.
                boolean productEnabledBefore = LicenseValidator.isProductEnabled();
                deactivateLicense();
                // if the product was enabled before and no trial is left now, then close and reopen the projects
                if (productEnabledBefore) {
                    // Only a count of exactly 0 reopens projects: deactivating with, say, 5 trial
                    // days left, or with -1 returned, leaves the open projects as they are.
                    int trialDaysRemaining = LicenseValidator.getTrialDaysRemaining(false);
                    if (trialDaysRemaining == 0) {
                        closeAndReopenProjects();
                    }
                }
            }
        });

        activateOfflineButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same before-and-after check as the license key button, applied to offline
                // activation.
                boolean productEnabledBefore = LicenseValidator.isProductEnabled();
                performOfflineActivation();
                // if the product was not enabled before and it is now, then close and reopen the projects
                if (!productEnabledBefore && LicenseValidator.isProductEnabled()) {
                    closeAndReopenProjects();
                }
            }
        });

        extendTrialButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same check again, so a trial extension that turns the product on also reopens
                // projects.
                boolean productEnabledBefore = LicenseValidator.isProductEnabled();
                extendTrial();
                // if the product was not enabled before and it is now, then close and reopen the projects
                if (!productEnabledBefore && LicenseValidator.isProductEnabled()) {
                    closeAndReopenProjects();
                }
            }
        });
    }

    private void closeAndReopenProjects() {
        // Nothing is shown or reopened unless the tab sits inside a DialogWrapper; if findInstance
        // returns null the whole method is a no-op.
        DialogWrapper dialogWrapper = DialogWrapper.findInstance(rootPanel);
        if (dialogWrapper != null) {
            Messages.showInfoMessage("All open Illuminated Cloud projects will be closed and reopened.", "License State Changed");
            // The enclosing dialog is closed with exit code 0 before the projects are walked.
            dialogWrapper.close(0);

            Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
            for (Project openProject : openProjects) {
                // A project is reopened only when at least one of its modules has facet state;
                // projects with an empty map are skipped.
                Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(openProject);
                if (!facetStatesByModule.isEmpty()) {
                    RaldeVoProjectUtil.closeAndReopenProject(openProject);
                }
            }
        }
    }

    @Nullable
    @Override
    public Component getPreferredFocusComponent() {
        // Returning null requests no particular component for initial focus.
        return null;
    }

    @Override
    public boolean isModified() {
        // Nothing on this tab is editable, so it never reports changes and apply and reset are
        // empty.
        return false;
    }

    @Override
    public void apply() throws ConfigurationException {
    }

    @Override
    public void reset() {
    }


    private void updateLicenseState() {
        // Runs the update on the Swing event thread, immediately when already there and queued
        // otherwise, so it can be called from any thread.
        UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
                // This single flag decides the label text, the icon, the copy button's visibility
                // and which buttons are enabled.
                boolean licensed = LicenseValidator.isLicensed();
                if (licensed) {
                    String labelText = "Licensed";
                    Icon labelIcon = null;
                    // For a client id "abc" the text starts "Licensed for abc."; a null or empty
                    // id gives just "Licensed.".
                    String clientId = LicenseValidator.getClientId();
                    if (StringUtil.isNotEmpty(clientId)) {
                        labelText += " for " + clientId;
                    }
                    labelText += ".";

                    boolean subscriptionActive = LicenseValidator.isSubscriptionActive();
                    // In the expired branch the date is appended only when it is now or in the
                    // past, so a future or null date yields just "The subscription expired." with
                    // the red icon.
                    if (!subscriptionActive) {
                        labelText += " The subscription expired";
                        Date expirationDate = LicenseValidator.getSubscriptionExpirationDate();
                        if (expirationDate != null) {
                            Date now = new Date();
                            if (now.compareTo(expirationDate) >= 0) {
                                labelText += " on " + DateFormat.getDateInstance(DateFormat.LONG).format(expirationDate);
                            }
                        }
                        labelText += ".";
                        labelIcon = RaldeVoIcons.RED_X_32x32;
                    } else {
                        // In the active branch a known date gives "Subscription valid until" plus
                        // the locale's long date form; a null date gives "Subscription valid."
                        // with the green checkmark.
                        labelText += " Subscription valid";
                        Date expirationDate = LicenseValidator.getSubscriptionExpirationDate();
                        if (expirationDate != null) {
                            labelText += " until " + DateFormat.getDateInstance(DateFormat.LONG).format(expirationDate);
                        }
                        labelText += ".";
                        labelIcon = RaldeVoIcons.GREEN_CHECKMARK_32x32;
                    }

                    licenseStatusLabel.setText(labelText);
                    licenseStatusLabel.setIcon(labelIcon);

                    licenseKeyButton.setVisible(true);
                } else {
                    // The count picks the branch: 12 shows "12 days remaining in trial" with the
                    // yellow sign, while 0 or any negative other than -1 shows "Unlicensed".
                    int trialDaysRemaining = LicenseValidator.getTrialDaysRemaining(true);
                    // -1 means the license servers could not be reached
                    if (trialDaysRemaining == -1) {
                        licenseStatusLabel.setText("Connection to the servers failed.");
                        licenseStatusLabel.setIcon(RaldeVoIcons.RED_X_32x32);
                    } else if (trialDaysRemaining > 0) {
                        licenseStatusLabel.setText(trialDaysRemaining + " days remaining in trial");
                        licenseStatusLabel.setIcon(RaldeVoIcons.YELLOW_SIGN_32x32);
                    } else {
                        licenseStatusLabel.setText("Unlicensed");
                        licenseStatusLabel.setIcon(RaldeVoIcons.RED_X_32x32);
                    }

                    licenseKeyButton.setVisible(false);
                }

                // Only deactivation is available while licensed; the purchase, key entry, offline
                // activation and trial buttons are available only while unlicensed.
                purchaseLicenseButton.setEnabled(!licensed);
                enterLicenseKeyButton.setEnabled(!licensed);
                deactivateLicenseButton.setEnabled(licensed);
                activateOfflineButton.setEnabled(!licensed);
                extendTrialButton.setEnabled(!licensed);
            }
        });
    }

    private void copyLicenseKeyToClipboard() {
        // A null or empty key, or a missing system clipboard, ends the method silently; the
        // confirmation appears only after the clipboard has been set.
        String licenseKey = LicenseValidator.getLicenseKey();
        if (StringUtil.isNotEmpty(licenseKey)) {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            if (clipboard != null) {
                // The owner is null, so nothing is told when another program later replaces the
                // clipboard contents.
                clipboard.setContents(new StringSelection(licenseKey), null);
                Messages.showInfoMessage(rootPanel, "Your license key has been copied to the clipboard.", "Illuminated Cloud");
            }
        }
    }

    private void showPurchasePage() {
        // Opens the store page in the system browser; no license state changes here.
        BrowserUtil.browse("https://store.acmetools.example/");
    }

    private void enterLicenseKey() {
        // The dialog is parented to the window that holds this tab; only an OK exit leads to
        // activation, and any other exit goes straight to the state refresh.
        LicenseEntryDialog licenseEntryDialog = new LicenseEntryDialog(rootPanel.getTopLevelAncestor());
        licenseEntryDialog.setTitle("License Key");
        licenseEntryDialog.setResizable(false);
        licenseEntryDialog.pack();
        licenseEntryDialog.show();

        if (licenseEntryDialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
            final String licenseKey = licenseEntryDialog.getLicenseKey();
            String clientId = licenseEntryDialog.getClientId();

            // Success shows a confirmation; failure queues a warning on the event thread that
            // quotes the entered key and the major version it must match.
            if (LicenseValidator.activateLicense(licenseKey, clientId)) {
                Messages.showInfoMessage("Illuminated Cloud has been activated successfully!", "Product Activated");
            } else {
                UIUtil.invokeLaterIfNeeded(new Runnable() {
                    @Override
                    public void run() {
                        Messages.showWarningDialog("Invalid license key " + licenseKey + ".\nVerify that the key was entered correctly and is valid for " + "Illuminated Cloud" + " 2.\nIf the key is for " + "Illuminated Cloud" + " 1, install the '" + "Illuminated Cloud" + "' plugin instead.", "Error");
                    }
                });
            }
        }

        // update whatever happened
        updateLicenseState();
    }

    private void deactivateLicense() {
        // On success the message is shown and validateLicense re-checks the license before the
        // refresh; on failure only the refresh runs.
        if (LicenseValidator.deactivateLicense()) {
            Messages.showInfoMessage("Illuminated Cloud has been deactivated.", "Product Deactivated");
            LicenseValidator.validateLicense();
        }

        // update the current state for the user
        updateLicenseState();
    }

    private void performOfflineActivation() {
        // Unlike the other dialogs this one is created without a parent window.
        OfflineActivationDialog offlineActivationDialog = new OfflineActivationDialog();
        offlineActivationDialog.setTitle("Offline Activation");
        offlineActivationDialog.setResizable(false);
        offlineActivationDialog.pack();
        offlineActivationDialog.show();

        // The display is refreshed only on an OK exit; cancelling leaves the status exactly as it
        // was.
        if (offlineActivationDialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
            // update the license state in case it changed
            updateLicenseState();
        }
    }

    private void extendTrial() {
        // Parented like the key entry dialog; an OK exit hands the entered key to
        // LicenseValidator.extendTrial.
        TrialExtensionDialog trialExtensionDialog = new TrialExtensionDialog(rootPanel.getTopLevelAncestor());
        trialExtensionDialog.setTitle("Trial Extension");
        trialExtensionDialog.setResizable(false);
        trialExtensionDialog.pack();
        trialExtensionDialog.show();

        if (trialExtensionDialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
            String trialExtensionKey = trialExtensionDialog.getTrialExtensionKey();
            // A rejected key produces no message; the refresh that follows in every case is what
            // shows the outcome.
            if (LicenseValidator.extendTrial(trialExtensionKey)) {
                Messages.showInfoMessage("Illuminated Cloud trial has been extended successfully!", "Trial Extended");
            }
        }

        // update the current state for the user
        updateLicenseState();
    }

    /**
     * Called first from setupUi, so licenseKeyButton already exists when setupUi sets its text and
     * tooltip.
     */
    private void createUIComponents() {
        // the license key button is created here so it can use the IDE's copy icon
        licenseKeyButton = new JButton();
        licenseKeyButton.setIcon(AllIcons.Actions.Copy);
    }

    /**
     * Builds the form's component tree.
     *
     * @noinspection ALL
     */
    private void setupUi() {
        // Must come before the layout code, because setupUi configures licenseKeyButton but never
        // creates it.
        createUIComponents();
        rootPanel = new JPanel();
        // One growing column; rows are the header, a fixed 15dlu gap and an information area that
        // takes any extra height.
        rootPanel.setLayout(new FormLayout("fill:d:grow", "top:d:noGrow,top:15dlu:noGrow,fill:d:grow"));
        headerPanel = new JPanel();
        // Columns are the logo, a 15dlu gap, a growing product text column and a 4dlu right
        // margin.
        headerPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:15dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:d:grow"));
        CellConstraints cc = new CellConstraints();
        rootPanel.add(headerPanel, cc.xy(1, 1));
        logoTextField = new JLabel();
        logoTextField.setHorizontalAlignment(10);
        logoTextField.setIcon(new ImageIcon(getClass().getResource("/images/RaldeVoLogo.png")));
        logoTextField.setText("");
        headerPanel.add(logoTextField, cc.xy(1, 1));
        productPanel = new JPanel();
        // A 15dlu top gap, then six content rows at 2, 4, 6, 8, 10 and 12 separated by 4dlu rows;
        // each label below uses one even row.
        productPanel.setLayout(new FormLayout("fill:d:grow", "top:15dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow"));
        headerPanel.add(productPanel, cc.xy(3, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
        copyrightLabel = new JLabel();
        copyrightLabel.setText("Copyright 2015-present Acme Tools");
        productPanel.add(copyrightLabel, cc.xy(1, 4));
        developerLabel = new JLabel();
        developerLabel.setText("Alex Morgan");
        productPanel.add(developerLabel, cc.xy(1, 6));
        allRightsReservedLabel = new JLabel();
        allRightsReservedLabel.setText("All Rights Reserved");
        productPanel.add(allRightsReservedLabel, cc.xy(1, 8));
        // The version and build texts here are placeholders that initialize overwrites.
        versionLabel = new JLabel();
        versionLabel.setText("Version 1.0");
        productPanel.add(versionLabel, cc.xy(1, 10));
        buildLabel = new JLabel();
        buildLabel.setText("Build 2015052400");
        productPanel.add(buildLabel, cc.xy(1, 12));
        productNameLabel = new JLabel();
        productNameLabel.setText("Illuminated Cloud");
        productPanel.add(productNameLabel, cc.xy(1, 2));
        informationPanel = new JPanel();
        // Rows are the license panel, a 10dlu gap and the third-party panel, which grows.
        informationPanel.setLayout(new FormLayout("fill:d:grow", "top:d:noGrow,top:10dlu:noGrow,fill:d:grow"));
        rootPanel.add(informationPanel, cc.xy(1, 3));
        licensePanel = new JPanel();
        licensePanel.setLayout(new FormLayout("fill:d:grow", "center:d:grow,top:4dlu:noGrow,center:d:grow"));
        informationPanel.add(licensePanel, cc.xy(1, 1));
        // With a null name and size -1 the helper keeps the panel's font name and size and only
        // switches the style to bold for the titled border.
        Font licensePanelFont = this.$$$getFontWithFallback(null, Font.BOLD, -1, licensePanel.getFont());
        licensePanel.setBorder(BorderFactory.createTitledBorder(null, "License", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, licensePanelFont));
        licenseButtonsPanel = new JPanel();
        // Buttons go into the odd columns 1 to 9, with 4dlu gaps in the even columns between them.
        licenseButtonsPanel.setLayout(new FormLayout("left:d:noGrow,left:4dlu:noGrow,left:d:noGrow,left:4dlu:noGrow,left:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:noGrow"));
        licensePanel.add(licenseButtonsPanel, cc.xy(1, 3));
        purchaseLicenseButton = new JButton();
        purchaseLicenseButton.setText("Purchase license...");
        purchaseLicenseButton.setToolTipText("Open the Acme Tools store in the system browser.");
        licenseButtonsPanel.add(purchaseLicenseButton, cc.xy(1, 1));
        enterLicenseKeyButton = new JButton();
        enterLicenseKeyButton.setText("Enter license key...");
        enterLicenseKeyButton.setToolTipText("Activate Illuminated Cloud with a valid license key.");
        licenseButtonsPanel.add(enterLicenseKeyButton, cc.xy(3, 1));
        deactivateLicenseButton = new JButton();
        deactivateLicenseButton.setText("Deactivate license");
        deactivateLicenseButton.setToolTipText("Remove the license activation from this machine so that it can be used on another machine.");
        licenseButtonsPanel.add(deactivateLicenseButton, cc.xy(5, 1));
        activateOfflineButton = new JButton();
        activateOfflineButton.setText("Offline activation...");
        activateOfflineButton.setToolTipText("Perform an offline activation. Required for machines with limited network access.");
        licenseButtonsPanel.add(activateOfflineButton, cc.xy(7, 1));
        extendTrialButton = new JButton();
        extendTrialButton.setText("Extend trial...");
        extendTrialButton.setToolTipText("Extend the time-limited trial of Illuminated Cloud.");
        licenseButtonsPanel.add(extendTrialButton, cc.xy(9, 1));
        licenseStatusPanel = new JPanel();
        // The status label takes column 1, then a 4dlu gap, then a fixed 25dlu column for the copy
        // button.
        licenseStatusPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:25dlu:noGrow", "center:d:grow"));
        licensePanel.add(licenseStatusPanel, cc.xy(1, 1));
        licenseStatusLabel = new JLabel();
        // This icon and text only show until updateLicenseState, queued from initialize, replaces
        // them.
        licenseStatusLabel.setIcon(new ImageIcon(getClass().getResource("/images/RedX_32x32.png")));
        licenseStatusLabel.setText("Unlicensed");
        licenseStatusPanel.add(licenseStatusLabel, cc.xy(1, 1));
        licenseKeyButton.setText("");
        licenseKeyButton.setToolTipText("Copies the active license key to the clipboard.");
        licenseStatusPanel.add(licenseKeyButton, cc.xy(3, 1));
        thirdPartyPanel = new JPanel();
        // Six labels sit at rows 1 to 11 with 4dlu gaps; the final growing row takes spare height
        // so the list stays packed at the top.
        thirdPartyPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:d:grow"));
        informationPanel.add(thirdPartyPanel, cc.xy(1, 3));
        Font thirdPartyPanelFont = this.$$$getFontWithFallback(null, Font.BOLD, -1, thirdPartyPanel.getFont());
        thirdPartyPanel.setBorder(BorderFactory.createTitledBorder(null, "Third-party software", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, thirdPartyPanelFont));
        jflexLicenseLabel = new JLabel();
        jflexLicenseLabel.setText("JFlex 1.5.1 - JFlex License");
        thirdPartyPanel.add(jflexLicenseLabel, cc.xy(1, 1));
        grammarKitLicenseLabel = new JLabel();
        grammarKitLicenseLabel.setText("Grammar-Kit 1.2.0.3");
        thirdPartyPanel.add(grammarKitLicenseLabel, cc.xy(1, 3));
        apacheCxfLicenseLabel = new JLabel();
        apacheCxfLicenseLabel.setText("Apache CXF 3.1.8 - Apache License 2.0");
        thirdPartyPanel.add(apacheCxfLicenseLabel, cc.xy(1, 5));
        apacheTikaLicenseLabel = new JLabel();
        apacheTikaLicenseLabel.setText("Apache Tika Core 1.8 - Apache License 2.0");
        thirdPartyPanel.add(apacheTikaLicenseLabel, cc.xy(1, 7));
        envJsLicenseLabel = new JLabel();
        envJsLicenseLabel.setText("Envjs 1.2.35 - MIT License");
        thirdPartyPanel.add(envJsLicenseLabel, cc.xy(1, 9));
        auraLicenseLabel = new JLabel();
        auraLicenseLabel.setText("Aura JavaScript API - Apache License 2.0");
        thirdPartyPanel.add(auraLicenseLabel, cc.xy(1, 11));
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFontWithFallback(String fontName, int style, int size, Font currentFont) {
        // With no current font there is nothing to derive from, so null is returned.
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            // A named font is kept only if a 10pt probe can draw both 'a' and '1'; otherwise the
            // current font's name is used.
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        // A negative style or size keeps the current value: style BOLD with size -1 on a 12pt
        // plain font gives a 12pt bold font.
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // The component the host embeds for this tab; it is the same panel that initialize's
        // listeners use as the dialog parent.
        return rootPanel;
    }
}
