package com.raldevo.intellij.settings.application;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.license.LicenseEntryDialog;
import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoApplicationAboutTab implements RaldeVoApplicationConfigurableTab {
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
    JLabel licenseStatusLabel;
    private JPanel licenseButtonsPanel;
    JButton enterLicenseKeyButton;
    JButton deactivateLicenseButton;
    private JPanel thirdPartyPanel;
    private JLabel jflexLicenseLabel;
    private JLabel grammarKitLicenseLabel;
    private JLabel apacheCxfLicenseLabel;
    private JLabel apacheTikaLicenseLabel;
    private JLabel envJsLicenseLabel;
    private JLabel auraLicenseLabel;
    private JPanel rootPanel;
    private JButton activateOfflineButton;

    private RaldeVoApplicationConfigurable applicationConfigurable = null;

    public RaldeVoApplicationAboutTab() {
        $$$setupUI$$$();
    }

    @Override
    public void initialize(@NotNull final RaldeVoApplicationConfigurable applicationConfigurable) {
        this.applicationConfigurable = applicationConfigurable;

        productNameLabel.setText("Illuminated Cloud\u00ae");
        versionLabel.setText("Version 1.8.4.3");
        buildLabel.setText("Build 20181204205357");

        updateLicenseState();

        enterLicenseKeyButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                enterLicenseKey();
            }
        });

        deactivateLicenseButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                deactivateLicense();
            }
        });

        activateOfflineButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                performOfflineActivation();
            }
        });
    }

    @Nullable
    public Component getPreferredFocusComponent() {
        return null;
    }

    public boolean isModified() {
        return false;
    }

    public void apply() {
        // No UI fields to save
    }

    public void reset() {
        // No UI fields to reset
    }

    private void updateLicenseState() {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
                final boolean licensed = LicenseValidator.isLicensed();

                if (licensed) {
                    licenseStatusLabel.setText("Licensed");
                    licenseStatusLabel.setIcon(RaldeVoIcons.GREEN_CHECKMARK_32x32);
                }
                else {
                    final int trialDaysRemaining = LicenseValidator.getTrialDaysRemaining(true);
                    if (trialDaysRemaining == -1) {
                        licenseStatusLabel.setText("Connection to the servers failed.");
                        licenseStatusLabel.setIcon(RaldeVoIcons.RED_X_32x32);
                    }
                    else {
                        if (trialDaysRemaining > 0) {
                            licenseStatusLabel.setText(trialDaysRemaining + " days remaining in trial");
                            licenseStatusLabel.setIcon(RaldeVoIcons.YELLOW_SIGN_32x32);
                        }
                        else {
                            licenseStatusLabel.setText("Unlicensed");
                            licenseStatusLabel.setIcon(RaldeVoIcons.RED_X_32x32);
                        }
                    }
                }

                enterLicenseKeyButton.setEnabled(!licensed);
                deactivateLicenseButton.setEnabled(licensed);
            }
        });
    }

    final void enterLicenseKey() {
        final LicenseEntryDialog dialog = new LicenseEntryDialog(rootPanel.getTopLevelAncestor());
        dialog.setTitle("License Key");
        dialog.setResizable(false);
        dialog.pack();

        dialog.show();
        if (dialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
            final String licenseKey = dialog.getLicenseKey();
            final boolean licensed = LicenseValidator.activateLicense(licenseKey);
            if (licensed) {
                Messages.showInfoMessage("Illuminated Cloud has been activated successfully!", "Product Activated");
            }
            else {
                UIUtil.invokeLaterIfNeeded(new Runnable() {
                    @Override
                    public void run() {
                        Messages.showWarningDialog("Invalid license key " + licenseKey + ".\n" +
                                        "Verify that the key was entered correctly and is valid for Illuminated Cloud.\n" +
                                        "If the key is for Illuminated Cloud 2, install the 'Illuminated Cloud 2' plugin instead.",
                                "Error");
                    }
                });
            }
        }

        updateLicenseState();
    }

    final void deactivateLicense() {
        final boolean deactivated = LicenseValidator.deactivateLicense();
        if (deactivated) {
            Messages.showInfoMessage("Illuminated Cloud has been deactivated.", "Product Deactivated");
            LicenseValidator.validateLicense();
        }

        updateLicenseState();
    }

    final void performOfflineActivation() {
        final OfflineActivationDialog dialog = new OfflineActivationDialog();
        dialog.setTitle("Offline Activation");
        dialog.setResizable(false);
        dialog.pack();

        dialog.show();
        if (dialog.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
            LicenseValidator.validateLicense();
            updateLicenseState();
        }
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
        rootPanel.setLayout(new FormLayout("fill:d:grow", "top:d:noGrow,top:15dlu:noGrow,fill:d:grow"));
        headerPanel = new JPanel();
        headerPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:15dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:d:grow"));
        CellConstraints cc = new CellConstraints();
        rootPanel.add(headerPanel, cc.xy(1, 1));
        logoTextField = new JLabel();
        logoTextField.setHorizontalAlignment(10);
        logoTextField.setIcon(new ImageIcon(getClass().getResource("/images/RaldeVoLogo.png")));
        logoTextField.setText("");
        headerPanel.add(logoTextField, cc.xy(1, 1));
        productPanel = new JPanel();
        productPanel.setLayout(new FormLayout("fill:d:grow", "top:15dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow"));
        headerPanel.add(productPanel, cc.xy(3, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
        copyrightLabel = new JLabel();
        copyrightLabel.setText("Copyright 2015-present Northwind Labs");
        productPanel.add(copyrightLabel, cc.xy(1, 4));
        developerLabel = new JLabel();
        developerLabel.setText("Alex Example");
        productPanel.add(developerLabel, cc.xy(1, 6));
        allRightsReservedLabel = new JLabel();
        allRightsReservedLabel.setText("All Rights Reserved");
        productPanel.add(allRightsReservedLabel, cc.xy(1, 8));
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
        informationPanel.setLayout(new FormLayout("fill:d:grow", "top:d:noGrow,top:10dlu:noGrow,fill:d:grow"));
        rootPanel.add(informationPanel, cc.xy(1, 3));
        licensePanel = new JPanel();
        licensePanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        informationPanel.add(licensePanel, cc.xy(1, 1));
        final TitledBorder titledBorder1 = BorderFactory.createTitledBorder(null, "License", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, getFont(null, Font.BOLD, -1, licensePanel.getFont()));
        licensePanel.setBorder(titledBorder1);
        licenseStatusLabel = new JLabel();
        licenseStatusLabel.setIcon(new ImageIcon(getClass().getResource("/images/RedX_32x32.png")));
        licenseStatusLabel.setText("Unlicensed");
        licensePanel.add(licenseStatusLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        licenseButtonsPanel = new JPanel();
        licenseButtonsPanel.setLayout(new FormLayout("left:d:noGrow,left:4dlu:noGrow,left:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:noGrow"));
        licensePanel.add(licenseButtonsPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        enterLicenseKeyButton = new JButton();
        enterLicenseKeyButton.setText("Enter license key...");
        licenseButtonsPanel.add(enterLicenseKeyButton, cc.xy(1, 1));
        deactivateLicenseButton = new JButton();
        deactivateLicenseButton.setText("Deactivate license");
        licenseButtonsPanel.add(deactivateLicenseButton, cc.xy(3, 1));
        activateOfflineButton = new JButton();
        activateOfflineButton.setText("Offline activation...");
        activateOfflineButton.setToolTipText("Perform an offline activation. Required for machines with limited network access.");
        licenseButtonsPanel.add(activateOfflineButton, cc.xy(5, 1));
        thirdPartyPanel = new JPanel();
        thirdPartyPanel.setLayout(new GridLayoutManager(7, 1, new Insets(0, 0, 0, 0), -1, -1));
        informationPanel.add(thirdPartyPanel, cc.xy(1, 3));
        final TitledBorder titledBorder2 = BorderFactory.createTitledBorder(null, "Third-party software", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, getFont(null, Font.BOLD, -1, thirdPartyPanel.getFont()));
        thirdPartyPanel.setBorder(titledBorder2);
        jflexLicenseLabel = new JLabel();
        jflexLicenseLabel.setText("JFlex 1.5.1 - JFlex License");
        thirdPartyPanel.add(jflexLicenseLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        grammarKitLicenseLabel = new JLabel();
        grammarKitLicenseLabel.setText("Grammar-Kit 1.2.0.3");
        thirdPartyPanel.add(grammarKitLicenseLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        apacheCxfLicenseLabel = new JLabel();
        apacheCxfLicenseLabel.setText("Apache CXF 3.1.8 - Apache License 2.0");
        thirdPartyPanel.add(apacheCxfLicenseLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        apacheTikaLicenseLabel = new JLabel();
        apacheTikaLicenseLabel.setText("Apache Tika Core 1.8 - Apache License 2.0");
        thirdPartyPanel.add(apacheTikaLicenseLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        envJsLicenseLabel = new JLabel();
        envJsLicenseLabel.setText("Envjs 1.2.35 - MIT License");
        thirdPartyPanel.add(envJsLicenseLabel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        auraLicenseLabel = new JLabel();
        auraLicenseLabel.setText("Aura JavaScript API - Apache License 2.0");
        thirdPartyPanel.add(auraLicenseLabel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        thirdPartyPanel.add(spacer1, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    private Font getFont(final String fontName, final int style, final int size, final Font currentFont) {
        if (currentFont == null) return null;
        final String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        }
        else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            }
            else {
                resultName = currentFont.getName();
            }
        }
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
