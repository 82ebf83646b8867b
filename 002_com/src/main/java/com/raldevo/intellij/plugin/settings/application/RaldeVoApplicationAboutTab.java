package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.licensing.LicenseEntryDialog;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.licensing.OfflineActivationDialog;
import com.raldevo.intellij.licensing.TrialExtensionDialog;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.IconManager;
import com.intellij.util.ui.UIUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the "About" tab of the Illuminated Cloud settings.
 */
public class RaldeVoApplicationAboutTab implements RaldeVoApplicationConfigurableTab {

  private static final String STORE_FRONT_URL = "https://store.acme-tools.example/";

  public RaldeVoApplicationAboutTab() {
    $$$setupUI$$$();
  }

  @Override
  public void initialize(@NotNull RaldeVoApplicationConfigurable applicationConfigurable) {
    this.applicationConfigurable = applicationConfigurable;
    productNameLabel.setText("Illuminated Cloud\u00ae");
    versionLabel.setText("Version 2.3.0.2");
    buildLabel.setText("Build 20240320101420");

    // Set up the license status panel
    updateLicenseStatus();
    IcUiUtil.configureHyperlinkButton(refreshLicenseStatusButton, licenseStatusPanel);
    refreshLicenseStatusButton.addActionListener((event) -> {
      boolean wasProductEnabled = LicenseValidator.isProductEnabled();
      refreshLicenseStatus();
      if (wasProductEnabled != LicenseValidator.isProductEnabled()) {
        closeAndReopenProjects();
      }
    });
    IcUiUtil.configureHyperlinkButton(copyLicenseKeyButton, licenseStatusPanel);
    copyLicenseKeyButton.addActionListener((event) -> copyLicenseKeyToClipboard());

    // Set up the license management buttons
    purchaseLicenseButton.addActionListener((event) -> showPurchasePage());
    enterLicenseKeyButton.addActionListener((event) -> {
      boolean wasProductEnabled = LicenseValidator.isProductEnabled();
      enterLicenseKey();
      if (!wasProductEnabled && LicenseValidator.isProductEnabled()) {
        // The product is now enabled so reopen all of the projects
        closeAndReopenProjects();
      }
    });
    deactivateLicenseButton.addActionListener((event) -> {
      boolean wasProductEnabled = LicenseValidator.isProductEnabled();
      deactivateLicense();
      if (wasProductEnabled && LicenseValidator.getTrialDaysRemaining(false) == 0) {
        // The trial period is expired and the user just deactivated the product so close
        // and reopen all of the projects
        closeAndReopenProjects();
      }
    });
    activateOfflineButton.addActionListener((event) -> {
      boolean wasProductEnabled = LicenseValidator.isProductEnabled();
      performOfflineActivation();
      if (!wasProductEnabled && LicenseValidator.isProductEnabled()) {
        // The product is now enabled so reopen all of the projects
        closeAndReopenProjects();
      }
    });
    extendTrialButton.addActionListener((event) -> {
      boolean wasProductEnabled = LicenseValidator.isProductEnabled();
      extendTrial();
      if (!wasProductEnabled && LicenseValidator.isProductEnabled()) {
        // The product is now enabled so reopen all of the projects
        closeAndReopenProjects();
      }
    });
  }

  /**
   * Closes the settings dialog and closes and reopens all open Illuminated Cloud projects.
   */
  private void closeAndReopenProjects() {
    DialogWrapper dialogWrapper = DialogWrapper.findInstance(rootPanel);
    if (dialogWrapper != null) {
      Messages.showInfoMessage(
          rootPanel,
          "All open Illuminated Cloud projects will be closed and reopened.",
          "License Status Changed");
      dialogWrapper.close(DialogWrapper.OK_EXIT_CODE);

      // Close and reopen any open Illuminated Cloud projects
      for (Project project : ProjectManager.getInstance().getOpenProjects()) {
        if (IcProjectUtil.isRaldeVoProject(project)) {
          IcProjectUtil.closeAndReopenProject(project);
        }
      }
    }
  }

  @Override
  @Nullable
  public Component getPreferredFocusComponent() {
    // There is nothing that makes sense to have focus initially so return null
    return null;
  }

  @Override
  public boolean isModified() {
    // Nothing on the about tab can be modified
    return false;
  }

  @Override
  public void apply() {
    // There is nothing to apply for the about tab
  }

  @Override
  public void reset() {
    // There is nothing to reset for the about tab
  }

  /**
   * Updates the license status based on the current state of license validation.
   */
  private void updateLicenseStatus() {
    UIUtil.invokeLaterIfNeeded(() -> {
      boolean isSubscriptionActive = LicenseValidator.isSubscriptionActive(true, false);
      boolean isLicensed = LicenseValidator.isLicensed();
      Icon icon = null;
      String headerText;
      if (isLicensed) {
        // Licensed copy of the product
        headerText = "Licensed";
        String clientId = LicenseValidator.getClientId();
        if (StringUtil.isNotEmpty(clientId)) {
          headerText += " for " + clientId;
        }
        headerText += ".";

        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        if (!isSubscriptionActive) {
          // The subscription has expired but may still be within the trial period
          headerText += " The subscription expired";
          Date subscriptionExpirationDate = LicenseValidator.getSubscriptionExpirationDate();
          if (subscriptionExpirationDate != null) {
            Date now = new Date();
            if (now.compareTo(subscriptionExpirationDate) >= 0) {
              // The subscription has expired
              headerText += " on " + dateFormat.format(subscriptionExpirationDate);
              icon = RED_X_32x32;

              if (LicenseValidator.inGracePeriod()) {
                // The user is in the grace period after the subscription expires.
                Date gracePeriodExpirationDate = LicenseValidator.getGracePeriodExpirationDate();
                headerText +=
                    " (grace period until " + dateFormat.format(gracePeriodExpirationDate) + ")";
                icon = YELLOW_SIGN_32x32;
              } else {
                // If a trial is still running, let the user know how long it will last
                int trialDaysRemaining = LicenseValidator.getTrialDaysRemaining(true);
                if (trialDaysRemaining > 0) {
                  headerText += ". " + trialDaysRemaining + " days remaining in trial";
                  icon = YELLOW_SIGN_32x32;
                }
              }
            }
          }
          headerText += ".";
        } else {
          // Display the expiration date of the subscription
          headerText += " Subscription valid";
          Date subscriptionExpirationDate = LicenseValidator.getSubscriptionExpirationDate();
          if (subscriptionExpirationDate != null) {
            headerText += " until " + dateFormat.format(subscriptionExpirationDate);
          }
          headerText += ".";
          icon = GREEN_CHECKMARK_32x32;
        }
        licenseStatusLabel.setText(headerText);
        licenseStatusLabel.setIcon(icon);
        refreshLicenseStatusButton.setVisible(true);
        copyLicenseKeyButton.setVisible(true);
      } else {
        // Unlicensed copy of the product. See if they are still in the trial period.
        int trialDaysRemaining = LicenseValidator.getTrialDaysRemaining(true);
        if (trialDaysRemaining == -1) {
          headerText = "Connection to the servers failed.";
          icon = RED_X_32x32;
        } else if (trialDaysRemaining > 0) {
          headerText = trialDaysRemaining + " days remaining in trial.";
          icon = YELLOW_SIGN_32x32;
        } else {
          headerText = "Unlicensed.";
          icon = RED_X_32x32;
        }

        licenseStatusLabel.setText(headerText);
        licenseStatusLabel.setIcon(icon);
        refreshLicenseStatusButton.setVisible(false);
        copyLicenseKeyButton.setVisible(false);
      }

      // Set the enabled state of the license buttons
      purchaseLicenseButton.setEnabled(!isLicensed || !isSubscriptionActive);
      enterLicenseKeyButton.setEnabled(true);
      deactivateLicenseButton.setEnabled(isLicensed);
      extendTrialButton.setEnabled(!isLicensed || !isSubscriptionActive);
    });
  }

  /**
   * Refreshes the status of the license from the servers.
   */
  private void refreshLicenseStatus() {
    // Force a re-verification of the license before validating it again
    LicenseValidator.reverifyLicense();
    LicenseValidator.validateLicense(false);
    updateLicenseStatus();
  }

  /**
   * Copies the user's license key to the system clipboard.
   */
  private void copyLicenseKeyToClipboard() {
    String licenseKey = LicenseValidator.getLicenseKey();
    if (StringUtil.isNotEmpty(licenseKey)) {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      Clipboard clipboard = toolkit.getSystemClipboard();
      if (clipboard != null) {
        StringSelection stringSelection = new StringSelection(licenseKey);
        clipboard.setContents(stringSelection, null);
        Messages.showInfoMessage(
            rootPanel,
            "Your license key has been copied to the clipboard.",
            "Illuminated Cloud");
      }
    }
  }

  /**
   * Opens the store front in the system web browser.
   */
  private void showPurchasePage() {
    BrowserUtil.browse(STORE_FRONT_URL);
  }

  /**
   * Allows the user to enter a license key and activates the product using the key.
   */
  private void enterLicenseKey() {
    LicenseEntryDialog dialog = new LicenseEntryDialog(rootPanel.getTopLevelAncestor());
    if (dialog.showAndGetExitCode() == Messages.OK) {
      String licenseKey = dialog.getLicenseKey();
      String clientId = dialog.getClientId();

      // Verify if this will replace an existing license
      if (LicenseValidator.isLicensed()) {
        String currentLicenseKey = LicenseValidator.getLicenseKey();
        String currentClientId = LicenseValidator.getClientId();
        boolean differentLicenseKey = !StringUtil.equals(currentLicenseKey, licenseKey);
        boolean differentClientId = !StringUtil.equals(currentClientId, clientId);
        if (!differentLicenseKey && !differentClientId) {
          // The current license key and client ID did not change
          Messages.showInfoMessage(
              rootPanel,
              "The current license key and client ID were entered. No changes are needed.",
              "License Information Unchanged");
          return;
        } else {
          // At least one of either the license key or client ID are different than currently
          // registered
          String message = "<html>";
          message += "Replacing current activation information:";
          message += "<table>";
          message += "<tr><td nowrap>License key:</td><td nowrap>&nbsp;</td><td nowrap><code>";
          if (differentLicenseKey) {
            message += "<strike>";
          }
          message += StringUtil.escapeXmlEntities(currentLicenseKey);
          if (differentLicenseKey) {
            message += "</strike>";
          }
          message += "</code></td></tr>";
          message += "<tr><td nowrap>Client ID:</td><td nowrap>&nbsp;</td><td nowrap><code>";
          if (differentClientId) {
            message += "<strike>";
          }
          message += StringUtil.escapeXmlEntities(currentClientId);
          if (differentClientId) {
            message += "</strike>";
          }
          message += "</code></td></tr>";
          message += "</table>";
          message += "with:";
          message += "<table>";
          message += "<tr><td nowrap>License key:</td><td nowrap>&nbsp;</td><td nowrap><code>";
          message += StringUtil.escapeXmlEntities(licenseKey);
          message += "</td></tr>";
          message += "<tr><td nowrap>Client ID:</td><td nowrap>&nbsp;</td><td nowrap><code>";
          message += StringUtil.escapeXmlEntities(clientId);
          message += "</td></tr>";
          message += "</table>";
          message += "</html>";
          int result = Messages.showOkCancelDialog(
              rootPanel,
              message,
              "Update Product Activation Details",
              Messages.getOkButton(),
              Messages.getCancelButton(),
              Messages.getQuestionIcon());
          if (result == Messages.CANCEL) {
            return;
          }
        }

        // They OK'd the activation of the replacement license. First deactivate the current
        // license.
        LicenseValidator.deactivateLicense();
      }

      // Activate the license with the key and client ID specified by the user
      boolean activated = LicenseValidator.activateLicense(licenseKey, clientId);
      if (activated) {
        Messages.showInfoMessage(
            rootPanel, "Illuminated Cloud has been activated successfully!",
            "Product Activated");

        // The activation succeeded so force a re-validation of the license
        LicenseValidator.validateLicense(false);
      } else {
        // The activation failed so notify the user
        UIUtil.invokeLaterIfNeeded(
            () -> {
              Messages.showWarningDialog(
                  rootPanel,
                  "Invalid license key " + licenseKey + ".\n" +
                      "Verify that the key was entered correctly and is valid for Illuminated Cloud" +
                      " 2.\nIf the key is for Illuminated Cloud 1, install the '" +
                      "Illuminated Cloud" +
                      "' plugin instead.",
                  "Error");
            });
      }
    }
    updateLicenseStatus();
  }

  /**
   * Deactivates the user's current license.
   */
  private void deactivateLicense() {
    boolean deactivated = LicenseValidator.deactivateLicense();
    if (deactivated) {
      Messages.showInfoMessage(
          rootPanel, "Illuminated Cloud has been deactivated.",
          "Product Deactivated");

      // The de-activation succeeded so force a re-validation of the license
      LicenseValidator.validateLicense(false);
    }
    updateLicenseStatus();
  }

  /**
   * Performs an off-line activation of a product that has a subscription.
   */
  private void performOfflineActivation() {
    OfflineActivationDialog dialog = new OfflineActivationDialog();
    int exitCode = dialog.showAndGetExitCode();
    if (exitCode == DialogWrapper.OK_EXIT_CODE) {
      // The activation succeeded so force a validation of the license
      LicenseValidator.validateLicense(false);
      updateLicenseStatus();
    }
  }

  /**
   * Extends the trial duration as requested by the user.
   */
  private void extendTrial() {
    TrialExtensionDialog dialog = new TrialExtensionDialog();
    dialog.showAndGetExitCode();
    updateLicenseStatus();
  }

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
  private JPanel licenseHeaderPanel;
  private JLabel licenseHeaderLabel;
  private JSeparator licenseHeaderSeparator;
  private JLabel licenseStatusLabel;
  private JPanel licenseButtonsPanel;
  private JButton purchaseLicenseButton;
  private JButton enterLicenseKeyButton;
  private JButton deactivateLicenseButton;
  private JPanel thirdPartyPanel;
  private JPanel thirdPartyHeaderPanel;
  private JLabel thirdPartyHeaderLabel;
  private JSeparator thirdPartyHeaderSeparator;
  private JLabel jflexLicenseLabel;
  private JLabel grammarKitLicenseLabel;
  private JLabel apacheCxfLicenseLabel;
  private JLabel apacheTikaLicenseLabel;
  private JLabel auraLicenseLabel;
  private JPanel rootPanel;
  private JButton activateOfflineButton;
  private JPanel licenseStatusPanel;
  private JButton refreshLicenseStatusButton;
  private JButton copyLicenseKeyButton;
  private JButton extendTrialButton;
  // License status icons, loaded through the IconManager
  private static final Icon GREEN_CHECKMARK_32x32 =
      IconManager.getInstance().getIcon("/images/checkmark.svg",
          RaldeVoApplicationAboutTab.class);
  private static final Icon YELLOW_SIGN_32x32 =
      IconManager.getInstance().getIcon("/images/warning.svg",
          RaldeVoApplicationAboutTab.class);
  private static final Icon RED_X_32x32 =
      IconManager.getInstance().getIcon("/images/error.svg",
          RaldeVoApplicationAboutTab.class);

  private void createUIComponents() {
    // Use the Refresh icon from the platform
    refreshLicenseStatusButton = new JButton();
    refreshLicenseStatusButton.setIcon(AllIcons.Actions.Refresh);

    // Use the Copy icon from the platform
    copyLicenseKeyButton = new JButton();
    copyLicenseKeyButton.setIcon(AllIcons.Actions.Copy);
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
    rootPanel.setLayout(
        new FormLayout("fill:d:grow", "top:d:noGrow,top:15dlu:noGrow,fill:d:grow"));
    headerPanel = new JPanel();
    headerPanel.setLayout(
        new FormLayout("fill:max(d;4px):noGrow,left:15dlu:noGrow,fill:d:grow,fill:4dlu:noGrow",
            "center:d:grow"));
    final CellConstraints cc = new CellConstraints();
    rootPanel.add(headerPanel, cc.xy(1, 1));
    logoTextField = new JLabel();
    logoTextField.setHorizontalAlignment(10);
    logoTextField.setIcon(new ImageIcon(getClass().getResource("/images/RaldeVoLogo.png")));
    logoTextField.setText("");
    headerPanel.add(logoTextField, cc.xy(1, 1));
    productPanel = new JPanel();
    productPanel.setLayout(new FormLayout("fill:d:grow",
        "top:15dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow"));
    headerPanel.add(productPanel, cc.xy(3, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
    copyrightLabel = new JLabel();
    copyrightLabel.setText("Copyright 2015-present Acme Tools Ltd");
    productPanel.add(copyrightLabel, cc.xy(1, 4));
    developerLabel = new JLabel();
    developerLabel.setText("Jane Doe");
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
    informationPanel.setLayout(
        new FormLayout("fill:d:grow", "top:d:noGrow,top:10dlu:noGrow,fill:d:grow"));
    rootPanel.add(informationPanel, cc.xy(1, 3));
    licensePanel = new JPanel();
    licensePanel.setLayout(new FormLayout("fill:d:grow",
        "center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow,top:4dlu:noGrow,center:d:grow"));
    informationPanel.add(licensePanel, cc.xy(1, 1));
    licenseButtonsPanel = new JPanel();
    licenseButtonsPanel.setLayout(new FormLayout(
        "left:d:noGrow,left:4dlu:noGrow,left:d:noGrow,left:4dlu:noGrow,left:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow",
        "center:d:noGrow"));
    licensePanel.add(licenseButtonsPanel, cc.xy(1, 5));
    purchaseLicenseButton = new JButton();
    purchaseLicenseButton.setText("Purchase license...");
    purchaseLicenseButton.setToolTipText("Open the Acme Tools Ltd store in the system browser.");
    licenseButtonsPanel.add(purchaseLicenseButton, cc.xy(1, 1));
    enterLicenseKeyButton = new JButton();
    enterLicenseKeyButton.setText("Enter license key...");
    enterLicenseKeyButton.setToolTipText("Activate Illuminated Cloud with a valid license key.");
    licenseButtonsPanel.add(enterLicenseKeyButton, cc.xy(3, 1));
    deactivateLicenseButton = new JButton();
    deactivateLicenseButton.setText("Deactivate license");
    deactivateLicenseButton.setToolTipText(
        "Remove the license activation from this machine so that it can be used on another machine.");
    licenseButtonsPanel.add(deactivateLicenseButton, cc.xy(5, 1));
    activateOfflineButton = new JButton();
    activateOfflineButton.setText("Offline activation...");
    activateOfflineButton.setToolTipText(
        "Perform an offline activation. Required for machines with limited network access.");
    licenseButtonsPanel.add(activateOfflineButton, cc.xy(7, 1));
    extendTrialButton = new JButton();
    extendTrialButton.setText("Extend trial...");
    extendTrialButton.setToolTipText("Extend the time-limited trial of Illuminated Cloud.");
    licenseButtonsPanel.add(extendTrialButton, cc.xy(9, 1));
    licenseStatusPanel = new JPanel();
    licenseStatusPanel.setLayout(new FormLayout(
        "fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:30px:noGrow,fill:30px:noGrow",
        "center:d:grow"));
    licensePanel.add(licenseStatusPanel, cc.xy(1, 3));
    licenseStatusLabel = new JLabel();
    licenseStatusLabel.setIcon(new ImageIcon(getClass().getResource("/images/error.svg")));
    licenseStatusLabel.setText("Unlicensed");
    licenseStatusPanel.add(licenseStatusLabel, cc.xy(1, 1));
    copyLicenseKeyButton.setText("");
    copyLicenseKeyButton.setToolTipText("Copies the active license key to the clipboard.");
    licenseStatusPanel.add(copyLicenseKeyButton, cc.xy(4, 1));
    refreshLicenseStatusButton.setText("");
    refreshLicenseStatusButton.setToolTipText(
        "Refreshes the license key status from the licensing servers.");
    licenseStatusPanel.add(refreshLicenseStatusButton, cc.xy(3, 1));
    licenseHeaderPanel = new JPanel();
    licenseHeaderPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow",
        "center:d:noGrow"));
    licensePanel.add(licenseHeaderPanel, cc.xy(1, 1));
    licenseHeaderLabel = new JLabel();
    licenseHeaderLabel.setText("License");
    licenseHeaderPanel.add(licenseHeaderLabel, cc.xy(1, 1));
    licenseHeaderSeparator = new JSeparator();
    licenseHeaderPanel.add(licenseHeaderSeparator,
        cc.xy(3, 1, CellConstraints.FILL, CellConstraints.CENTER));
    thirdPartyPanel = new JPanel();
    thirdPartyPanel.setLayout(new FormLayout("fill:d:grow",
        "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:d:grow"));
    informationPanel.add(thirdPartyPanel, cc.xy(1, 3));
    jflexLicenseLabel = new JLabel();
    jflexLicenseLabel.setText("JFlex 1.5.1 - JFlex License");
    thirdPartyPanel.add(jflexLicenseLabel, cc.xy(1, 3));
    grammarKitLicenseLabel = new JLabel();
    grammarKitLicenseLabel.setText("Grammar-Kit 2022.3");
    thirdPartyPanel.add(grammarKitLicenseLabel, cc.xy(1, 5));
    apacheCxfLicenseLabel = new JLabel();
    apacheCxfLicenseLabel.setText("Apache CXF 3.4.4 - Apache License 2.0");
    thirdPartyPanel.add(apacheCxfLicenseLabel, cc.xy(1, 7));
    apacheTikaLicenseLabel = new JLabel();
    apacheTikaLicenseLabel.setText("Apache Tika Core 1.27 - Apache License 2.0");
    thirdPartyPanel.add(apacheTikaLicenseLabel, cc.xy(1, 9));
    auraLicenseLabel = new JLabel();
    auraLicenseLabel.setText("Aura JavaScript API - Apache License 2.0");
    thirdPartyPanel.add(auraLicenseLabel, cc.xy(1, 11));
    thirdPartyHeaderPanel = new JPanel();
    thirdPartyHeaderPanel.setLayout(
        new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
    thirdPartyPanel.add(thirdPartyHeaderPanel, cc.xy(1, 1));
    thirdPartyHeaderLabel = new JLabel();
    thirdPartyHeaderLabel.setText("Third-party software");
    thirdPartyHeaderPanel.add(thirdPartyHeaderLabel, cc.xy(1, 1));
    thirdPartyHeaderSeparator = new JSeparator();
    thirdPartyHeaderPanel.add(thirdPartyHeaderSeparator,
        cc.xy(3, 1, CellConstraints.FILL, CellConstraints.CENTER));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return rootPanel;
  }

}
