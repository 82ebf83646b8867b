package com.raldevo.intellij.licensing;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.plugin.settings.application.ProxySettings;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.impl.NotificationFullContent;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.UIUtil;
import com.wyday.turboactivate.InternetException;
import com.wyday.turboactivate.InvalidProductKeyException;
import com.wyday.turboactivate.IsGenuineResult;
import com.wyday.turboactivate.PkeyMaxUsedException;
import com.wyday.turboactivate.TrialExpiredException;
import com.wyday.turboactivate.TurboActivate;
import com.wyday.turboactivate.TurboActivateException;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import lombok.SneakyThrows;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The TurboActivate wrapper that validates the license.
 */
public final class LicenseValidator {

    /**
     * The logger instance.
     */
    private final static Logger LOG = Logger.getInstance(LicenseValidator.class);

    /**
     * The TurboActivate version GUID.
     */
    final private static String VERSION_GUID = "YOUR_TURBOACTIVATE_VERSION_GUID";

    /**
     * The URL for the Illuminated Cloud license key service portal home page.
     */
    final private static String LICENSE_KEY_SERVICE_URL =
            "https://licensing.example/app/licensekey/";

    /**
     * The number of days between online verifications of the license key.
     */
    final private static int DAYS_BETWEEN_CHECKS = 180;

    /**
     * The number of days after a failed online verification that the license will be allowed to be
     * used for.
     */
    final private static int GRACE_PERIOD_LENGTH = 7;

    /**
     * Flags for starting and checking trial time.
     */
    final private static int TRIAL_FLAGS = 34;

    /**
     * The name of the subscription expiration date custom field in the Illuminated Cloud license
     * service license key records.
     */
    private static final String SUBSCRIPTION_EXPIRATION_DATE_CUSTOM_FIELD_NAME =
            "subscription_expiration_date";

    /**
     * The format of the subscription expiration date in the Illuminated Cloud license service
     * license key records.
     */
    private static final SimpleDateFormat SUBSCRIPTION_EXPIRATION_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The number of milliseconds after the expiration date when features should be disabled.
     */
    private static final long INACTIVATION_OFFSET_MILLIS = TimeUnit.DAYS.toMillis(1L);

    /**
     * The number of milliseconds after the expiration date when the product will expire if the
     * subscription has not been renewed.
     */
    private static final long GRACE_PERIOD_OFFSET_MILLIS = TimeUnit.DAYS.toMillis(GRACE_PERIOD_LENGTH);

    /**
     * The number of days before the inactivation date to start reminding users to renew.
     */
    private final static int REMAINING_SUBSCRIPTION_DAYS_NOTIFICATION_THRESHOLD = 14;

    /**
     * The regular expression pattern for license keys.
     */
    private final static Pattern LICENSE_KEY_PATTERN =
            Pattern.compile("[A-Z0-9]{4}(?:-[A-Z0-9]{4}){6}");

    /**
     * The default value for the time the last subscription expiration notification was shown.
     */
    private final static long DEFAULT_LAST_SUBSCRIPTION_EXPIRATION_NOTIFICATION_TIME = 0;

    /**
     * The minimum number of hours between subscription expiration notifications.
     */
    private final static int MIN_HOURS_BETWEEN_SUBSCRIPTION_EXPIRATION_NOTIFICATIONS = 12;

    /**
     * The TurboActivate instance.
     */
    private static TurboActivate TURBO_ACTIVATE = null;

    /**
     * Whether Illuminated Cloud features are enabled.
     */
    private static boolean productEnabled = true;

    /**
     * The time the last subscription expiration notification was shown.
     */
    private static long lastSubscriptionExpirationNotificationTime =
            DEFAULT_LAST_SUBSCRIPTION_EXPIRATION_NOTIFICATION_TIME;

    static {

        LOG.info(
                "Initializing Illuminated Cloud 2.3.0.2 (20240320101420).");

        // Validate the certificate thumbprint.
        validateCert();

        // Verify the integrity of the plugin contents.
        if (!SignedJarVerifier.selfIntegrityChecking()) {
            LOG.error("The plugin contents could not be verified.");
            handleInvalidContents();
        }

        // Instantiate the TurboActivate instance.
        LOG.info("Initializing the licensing system.");
        try {
            TURBO_ACTIVATE = new TurboActivate(VERSION_GUID);
        } catch (TurboActivateException e) {
            LOG.error("Failed to initialize license validation.", e);
            UIUtil.invokeLaterIfNeeded(() -> {
                Messages.showErrorDialog(
                        "Failed to initialize license validation. All Illuminated Cloud features will be disabled.",
                        "Illuminated Cloud");
                disableProduct();
            });
        }

        // Validate the libraries.
        final String pathToTaDll = TurboActivate.GetLibraryLocation();
        if (pathToTaDll != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("The library location is " + pathToTaDll + ".");
            }
            final File pathToTaDllAsFile = new File(pathToTaDll);
            if (pathToTaDllAsFile.exists()) {
                final File pathToTaDllFolder = pathToTaDllAsFile.getParentFile();
                final File pathToLibs = pathToTaDllFolder.getParentFile();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("The library root is " + pathToLibs + ".");
                }
                validateLibs(pathToLibs);
            } else {
                LOG.warn("Failed to determine the library root.");
            }
        } else {
            LOG.warn("Failed to determine the library location.");
        }
    }

    /**
     * Prevent instantiation.
     */
    private LicenseValidator() {
        /* no implementation needed */
    }

    private static void enableProduct() {
        LOG.info("Illuminated Cloud features are enabled.");
        productEnabled = true;
    }

    private static void disableProduct() {
        LOG.warn("Illuminated Cloud features are disabled.");
        productEnabled = false;
    }

    private static void warnAndDisableProduct() {
        if (isProductEnabled()) {
            Messages.showWarningDialog(
                    "All Illuminated Cloud features will be disabled.", "Illuminated Cloud");
            LicenseValidator.disableProduct();
        }
    }

    /**
     * Provides the value of the <code>productEnabled</code> flag.
     *
     * @return Whether Illuminated Cloud features are enabled.
     */
    public static boolean isProductEnabled() {
        return productEnabled;
    }

    /**
     * Provides the inverse value of the <code>productEnabled</code> flag.
     *
     * @return Whether Illuminated Cloud features are not enabled.
     */
    public static boolean isProductDisabled() {
        return !productEnabled;
    }

    /**
     * Verifies that the certificate thumbprint has not been tampered with.
     */
    private static void validateCert() {
        // Check the certificate thumbprint in case the certificate has been tampered with.
        LOG.info("Validating certificate.");
        try {
            final String certSha256 =
                    "6f1b9ba37fd6f1aea85899d0c61c6f3b15bb89af5a608099c648970683a3373e";
            final byte[] certBytes = SignedJarVerifier.getCertificateBytes();
            if (certBytes == null) {
                handleInvalidContents();
            }
            if (!validateChecksum(certSha256, certBytes)) {
                LOG.error("Certificate appears invalid.");
                handleInvalidContents();
            }
        } catch (Exception e) {
            LOG.error("Failed to validate certificate.", e);
        }
        LOG.info("Successfully validated certificate.");
    }

    /**
     * Verifies that the TurboActivate files that the plugin redistributes have not been
     * tampered with.
     *
     * @param turboActivateDir The root of the TurboActivate files.
     */
    private static void validateLibs(@NotNull File turboActivateDir) {
        // Check each DLL and library in case they have been tampered with.
        LOG.info("Validating libraries.");
        for (Map.Entry<String, String> lib : Checksums.LIB_CHECKSUMS.entrySet()) {
            final String libName = lib.getKey();
            final File libFile = new File(turboActivateDir, libName);
            if (!libFile.exists()) {
                LOG.error("File " + libFile.getAbsolutePath() + " not found.");
                handleInvalidContents();
            }
            try {
                final String expectedChecksum = lib.getValue();
                if (expectedChecksum == null) {
                    LOG.error(
                            "No validation information found for file " + libFile.getAbsolutePath() + ".");
                    handleInvalidContents();
                }
                final byte[] libBytes = FileUtil.loadFileBytes(libFile);
                if (!validateChecksum(expectedChecksum, libBytes)) {
                    LOG.error(
                            "File " + libFile.getAbsolutePath() + " appears invalid.");
                    handleInvalidContents();
                }
            } catch (Exception e) {
                LOG.error("Failed to validate " + libFile.getPath() + ".", e);
                handleInvalidContents();
            }
        }
        LOG.info("Successfully validated libraries.");
    }

    /**
     * Verifies that the given bytes have the same SHA-256 checksum as the expected checksum.
     *
     * @param expectedChecksum  The checksum that the actual bytes are expected to have.
     * @param actualFileBytes The actual bytes of a file that is being validated.
     * @return Whether the file appears valid.
     */
    @SneakyThrows
    @Contract(pure = true)
    private static boolean validateChecksum(@NotNull String expectedChecksum,
                                            @NotNull byte[] actualFileBytes) {
        final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        final byte[] messageDigestBytes = messageDigest.digest(actualFileBytes);
        final BigInteger no = new BigInteger(1, messageDigestBytes);

        final String actualChecksum = no.toString(16);

        String leadingZeroes = "";
        final int leadingZeroesNeeded = expectedChecksum.length() - actualChecksum.length();
        for (int i = 0; i < leadingZeroesNeeded; i++) {
            leadingZeroes += "0";
        }
        return StringUtil.equals(expectedChecksum, leadingZeroes + actualChecksum);
    }

    private static void handleInvalidContents() {
        UIUtil.invokeLaterIfNeeded(() -> ApplicationManager.getApplication().runWriteAction((Runnable) () -> {
            Messages.showErrorDialog("The plugin contents appear to be invalid. Illuminated Cloud will be disabled and the IDE restarted.", "Illuminated Cloud");

            // Disable our plugin.
            PluginManager.disablePlugin("com.raldevo2.intellij");

            // Restart the IDE.
            ApplicationManagerEx.getApplicationEx().restart(true);
        }));
    }

    /**
     * Runs something that uses the TurboActivate instance on the EDT, letting the user retry or
     * disable the product when it fails.
     *
     * @param computable   Something that uses TurboActivate.
     * @param defaultValue The result to return if the computation does not complete.
     * @param <T>          The return type of the computation.
     * @return The computed result.
     */
    @Nullable
    private static <T> T runWithTurboActivate(@NotNull ThrowableComputable<T, TurboActivateException> computable,
                                              @Nullable T defaultValue) {
        T result = defaultValue;
        if (!ApplicationManager.getApplication().isDispatchThread()) {
            throw new IllegalStateException("Must be invoked on the EDT.");
        }
        boolean done = false;
        do {
            try {
                // Configure a proxy if necessary.
                configureProxy();

                // Invoke the method that uses TurboActivate.
                result = computable.compute();
                done = true;
            } catch (PkeyMaxUsedException e) {
                LOG.warn("The license key has already been activated the maximum number of times.", e);
                int result2 = Messages.showYesNoDialog(e.getMessage(), "Illuminated Cloud",
                        "Manage license activations", "Cancel",
                        Messages.getWarningIcon());
                if (result2 == 1) {
                    LicenseValidator.warnAndDisableProduct();
                    done = true;
                } else {
                    BrowserUtil.browse(LICENSE_KEY_SERVICE_URL);
                    result2 = Messages.showYesNoDialog(
                            "You may retry after after managing your license activations.",
                            "Illuminated Cloud", "Retry", "Cancel",
                            Messages.getWarningIcon());
                    if (result2 == 1) {
                        LicenseValidator.warnAndDisableProduct();
                        done = true;
                    }
                }
            } catch (TurboActivateException e) {
                LOG.error("An unexpected error occurred during license validation.", e);
                int result2 = Messages.showYesNoDialog(
                        "An unexpected error occurred during license validation:" + RaldeVoConstants.LINE_SEPARATOR + e.getMessage(),
                        "Illuminated Cloud", "Retry", "Cancel",
                        Messages.getWarningIcon());
                if (result2 == 1) {
                    LicenseValidator.warnAndDisableProduct();
                    done = true;
                }
            }
        } while (!done);

        return result;
    }

    /**
     * Runs something that uses the TurboActivate instance on the EDT, letting the user retry or
     * disable the product when it fails.
     *
     * @param runnable Something that uses TurboActivate and returns no result.
     */
    private static void runWithTurboActivate(@NotNull ThrowableRunnable<TurboActivateException> runnable) {
        runWithTurboActivate(() -> {
            runnable.run();
            return null;
        }, null);
    }

    /**
     * Configures a proxy for TurboActivate to use if necessary based on the IDE proxy configuration.
     */
    private static void configureProxy() {
        String proxyUrl = null;

        final HttpConfigurable config = HttpConfigurable.getInstance();
        if (config != null) {
            if (config.USE_HTTP_PROXY && StringUtil.isNotEmpty(config.PROXY_HOST)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("IDE is configured for a proxy. Configuring licensing to use the proxy as well.");
                }

                String credentials = "";
                final String proxyLogin = ProxySettings.getProxyLogin();
                if (config.PROXY_AUTHENTICATION && StringUtil.isNotEmpty(proxyLogin)) {
                    credentials += proxyLogin + ":" + config.getPlainProxyPassword() + "@";
                }
                proxyUrl = "http://" + credentials + config.PROXY_HOST + ":" + config.PROXY_PORT;
            } else if (LOG.isDebugEnabled()) {
                LOG.debug("IDE is not configured for a proxy. Configuring licensing not to use a proxy as well.");
            }
        } else {
            LOG.warn("Failed to get proxy configuration information.");
        }
        TURBO_ACTIVATE.SetCustomProxy(proxyUrl);
    }

    /**
     * Validates a license key <b>format</b>. Does not check that license keys corresponds to a valid
     * supported (non-trial) license type.
     *
     * @param licenseKey The text to be validated as a license key.
     * @return Whether the given text matches the license key format.
     */
    @Contract("null -> false")
    public static boolean isLicenseKey(@Nullable String licenseKey) {
        return StringUtil.isNotEmpty(licenseKey) && LICENSE_KEY_PATTERN.matcher(licenseKey).matches();
    }

    /**
     * Provides the current license key.
     *
     * @return The current license key.
     */
    @Nullable
    public static String getLicenseKey() {
        String result = null;
        try {
            result = TURBO_ACTIVATE.GetPKey();
        } catch (InvalidProductKeyException e) {
            LOG.warn("Failed to determine the current license key: " + e.getMessage());
        } catch (Exception e) {
            LOG.warn("Failed to determine the current license key.");
            IcExceptionUtil.handleError(e);
        }
        return result;
    }

    /**
     * Provides the current client ID.
     *
     * @return The current client ID.
     */
    @Nullable
    public static String getClientId() {
        String result = null;
        try {
            result = TURBO_ACTIVATE.GetExtraData();
        } catch (Exception e) {
            LOG.warn("Failed to determine the current client ID.");
            IcExceptionUtil.handleError(e);
        }
        return result;
    }

    /**
     * Causes the client to validate the license state and continue to operate, exit, etc. as
     * appropriate based on the results.
     *
     * @param reverify Whether to immediately verify the license online.
     */
    public static void validateLicense(boolean reverify) {
        validateLicense(reverify, false);
    }

    /**
     * Causes the client to validate the license state and continue to operate, exit, etc. as
     * appropriate based on the results.
     *
     * @param reverify           Whether to immediately re-verify the license online.
     * @param showExpirationDate Whether to show the subscription expiration date if it is valid.
     */
    private static void validateLicense(boolean reverify, boolean showExpirationDate) {
        int trialDaysRemaining;
        if (!isLicensed()) {
            if ((trialDaysRemaining = getTrialDaysRemaining(false)) == 0) {
                LOG.info("Trial has expired.");
                handleExpiredTrial();
            } else {
                LOG.info("Trial has " + trialDaysRemaining + " days remaining.");
                showEvaluationMessage(trialDaysRemaining);
                enableProduct();
            }
        } else if (!isSubscriptionActive(false, reverify)) {
            LOG.info("Subscription has expired.");
            if ((trialDaysRemaining = getTrialDaysRemaining(false)) > 0) {
                LOG.info("Trial has " + trialDaysRemaining + " days remaining.");
                notifyOfExpiredSubscription("Your evaluation will expire in " + trialDaysRemaining + " days.");
                enableProduct();
            } else {
                notifyOfExpiredSubscription("All Illuminated Cloud features will be disabled.");
                LicenseValidator.disableProduct();
            }
        } else {
            enableProduct();

            // Otherwise, check to see whether the subscription is expiring within 2 weeks.
            if (!notifyOfExpiringSubscriptionIfNecessary() && showExpirationDate) {
                final Date subscriptionExpirationDate = getSubscriptionExpirationDate();
                if (subscriptionExpirationDate != null) {
                    final String subscriptionExpirationDateString =
                            DateFormat.getDateInstance(DateFormat.LONG).format(subscriptionExpirationDate);
                    LOG.warn(
                            "Informing user of subscription expiration date " + subscriptionExpirationDateString + ".");
                    IcNotificationUtil.notify(null, "Illuminated Cloud", "Your subscription is " +
                            "valid until " + subscriptionExpirationDateString + ".", NotificationType.INFORMATION, IcNotificationUtil.EVENT_LOG);
                } else {
                    LOG.warn(
                            "Failed to determine the subscription expiration date.");
                }
            }
        }
    }

    /**
     * Determines whether the user has a valid registered license (online or offline).
     *
     * @return Whether the user has a valid registered license.
     */
    public static boolean isLicensed() {
        IsGenuineResult result = runWithTurboActivate(() -> {
            final boolean doCheckUtcTime = true;
            final boolean doIndicateServerResult = false;
            return TURBO_ACTIVATE.IsGenuine(
                    DAYS_BETWEEN_CHECKS, GRACE_PERIOD_LENGTH,
                    doCheckUtcTime, doIndicateServerResult);
        }, IsGenuineResult.NotGenuine);
        LOG.info("Server license validation result was " + result +
                ".");

        // Determine whether the user is licensed.
        boolean isLicensed = (result == IsGenuineResult.Genuine || result == IsGenuineResult.GenuineFeaturesChanged ||
                result == IsGenuineResult.InternetError);

        // Check to see whether the user may be licensed locally if need be.
        if (!isLicensed) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(
                        "Checking to see if the user appears to be licensed locally.");
            }
            if (runWithTurboActivate(() -> TURBO_ACTIVATE.IsActivated(), false)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  The user does appear to be licensed locally.");
                }

                // Try to reverify immediately if necessary.
                isLicensed = reverifyLicense();
            }
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug(
                    "The user is " + (isLicensed ? "" : "not ") + "licensed.");
        }
        return isLicensed;
    }

    /**
     * Prompts the user to reverify immediately and attempts to reverify if the user agrees.
     */
    public static boolean reverifyLicense() {
        boolean result = false;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Asking the user whether to reverify immediately.");
        }
        int choice = Messages.showYesNoDialog(
                "You must reverify with the license activation servers to continue using Illuminated Cloud.",
                "Illuminated Cloud", "Reverify", "Cancel", Messages.getWarningIcon());
        if (choice == 1) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("The user chose not to reverify.");
            }
        } else {
            boolean done = false;
            do {
                LOG.info("Re-verifying with the activation servers.");
                final IsGenuineResult reverifyResult = runWithTurboActivate(() -> TURBO_ACTIVATE.IsGenuine(), IsGenuineResult.NotGenuine);
                LOG.info("The result was " + reverifyResult + ".");

                switch (reverifyResult) {
                    case Genuine:
                    case GenuineFeaturesChanged:
                        // Indicate success.
                        result = true;

                        // We're done.
                        done = true;

                        break;

                    case InternetError:
                        // Don't indicate success.
                        result = false;

                        // Ask the user whether to retry.
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Asking the user whether to retry the call.");
                        }
                        choice = Messages.showYesNoCancelDialog(
                                "Failed to connect to the license activation servers.",
                                "Illuminated Cloud", "Retry", "Offline Activation", "Cancel", Messages.getWarningIcon());
                        switch (choice) {
                            case Messages.CANCEL:
                                // We're done.
                                done = true;
                                break;

                            case Messages.NO:
                                // Offline activation. Indicate success if successful.
                                if (performOfflineActivation()) {
                                    result = isLicensed();
                                    done = result;
                                } else {
                                    done = true;
                                }
                                break;
                        }
                        break;

                    case NotGenuine:
                    case NotGenuineInVM:
                        // Don't indicate success.
                        result = false;

                        // We're done.
                        done = true;

                        break;
                }
            } while (!done);
        }
        clearLastSubscriptionExpirationNotificationTime();
        return result;
    }

    private static boolean performOfflineActivation() {
        final OfflineActivationDialog offlineActivationDlg = new OfflineActivationDialog();
        return offlineActivationDlg.showAndGetExitCode() == DialogWrapper.OK_EXIT_CODE;
    }

    /**
     * Determines the number of trial days remaining or zero if the trial has expired.
     *
     * @param allowInternetError Whether to return -1 instead of failing when the activation
     *                           servers cannot be reached.
     * @return The number of trial days remaining, zero if the trial has expired, or -1 on an
     * allowed internet error.
     */
    public static int getTrialDaysRemaining(boolean allowInternetError) {
        return runWithTurboActivate(() -> {
            int days;

            try {
                TURBO_ACTIVATE.UseTrial(TRIAL_FLAGS);
                days = TURBO_ACTIVATE.TrialDaysRemaining(TRIAL_FLAGS);
            } catch (TrialExpiredException e) {
                LOG.info("Received TrialExpiredException. Returning 0 trial days remaining.");
                days = 0;
            } catch (InternetException e) {
                if (allowInternetError) {
                    LOG.info("Received InternetException. Returning -1 trial days remaining.");
                    days = -1;
                } else {
                    throw e;
                }
            }
            return days;
        }, 0);
    }

    /**
     * Activates the license using the given license key and the client ID.
     *
     * @param licenseKey The license key.
     * @param clientId   The client ID.
     * @return Whether the activation succeeded.
     */
    public static boolean activateLicense(@NotNull String licenseKey, @NotNull String clientId) {
        if (LOG.isDebugEnabled()) {
            LOG.debug(
                    "Activating license key for client ID " + clientId + ".");
        }
        boolean result = runWithTurboActivate(() -> TURBO_ACTIVATE.CheckAndSavePKey(licenseKey,
                2), false);

        if (result) {
            result = runWithTurboActivate(() -> {
                // Activate the product.
                TURBO_ACTIVATE.Activate(clientId);

                // Enable the product.
                enableProduct();

                // Indicate success.
                return true;
            }, false);
        }
        return result;
    }

    /**
     * Deactivates the license.
     *
     * @return Whether deactivation succeeded.
     */
    public static boolean deactivateLicense() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Deactivating license key.");
        }
        return runWithTurboActivate(() -> {
            // Deactivate the product.
            final boolean PRODUCT_KEY_CHANGED = true;
            TURBO_ACTIVATE.Deactivate(PRODUCT_KEY_CHANGED);

            // Indicate success.
            return true;
        }, false);
    }

    @Nullable
    public static String generateOfflineRequest(@Nullable String licenseKey,
                                                @NotNull String clientId,
                                                @NotNull OfflineRequestType type) {
        return runWithTurboActivate(() -> {
            try {
                String requestType = type == OfflineRequestType.ACTIVATION ? "activation" :
                        (type == OfflineRequestType.DEACTIVATION ? "deactivation" : "trial");
                LOG.info("Generating an offline request for " + requestType + ".");

                File tempFile = File.createTempFile("RaldeVoOfflineRequest", "xml");
                switch (type) {
                    case ACTIVATION:
                        if (StringUtil.isNotEmpty(licenseKey)) {
                            TURBO_ACTIVATE.CheckAndSavePKey(licenseKey, 2);
                        }
                        TURBO_ACTIVATE.ActivationRequestToFile(tempFile.getAbsolutePath(), clientId);
                        break;

                    case DEACTIVATION:
                        TURBO_ACTIVATE.DeactivationRequestToFile(tempFile.getAbsolutePath(), true);
                        break;

                    case TRIAL_START:
                    case TRIAL_EXTENSION:
                        TURBO_ACTIVATE.UseTrialVerifiedRequest(tempFile.getAbsolutePath(), clientId);
                        break;
                }
                final String offlineRequest = FileUtil.loadFile(tempFile);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Generated offline request: " + offlineRequest);
                }

                return offlineRequest;
            } catch (IOException e) {
                LOG.error("Failed to generate an offline request.", e);
                throw new TurboActivateException(e.getMessage());
            }
        }, null);
    }

    public static void processOfflineResponse(@NotNull String offlineResponse,
                                              @NotNull OfflineRequestType type) {
        runWithTurboActivate(() -> {
            try {
                final String requestType = type == OfflineRequestType.ACTIVATION ? "activation" :
                        (type == OfflineRequestType.DEACTIVATION ? "deactivation" : "trial");
                LOG.info("Processing an offline response for " + requestType + ".");
                if (LOG.isDebugEnabled()) {
                    LOG.debug(offlineResponse);
                }
                // Check to see whether this is an extended trial key.
                if (type == OfflineRequestType.TRIAL_EXTENSION && isLicenseKey(offlineResponse)) {
                    extendTrial(offlineResponse);
                } else {
                    File tempFile = File.createTempFile("RaldeVoOfflineResponse", "xml");
                    FileUtil.writeToFile(tempFile, offlineResponse);

                    switch (type) {
                        case ACTIVATION:
                            TURBO_ACTIVATE.ActivateFromFile(tempFile.getAbsolutePath());
                            break;

                        case DEACTIVATION:
                            TURBO_ACTIVATE.ActivateFromFile(tempFile.getAbsolutePath());
                            break;

                        case TRIAL_START:
                        case TRIAL_EXTENSION:
                            TURBO_ACTIVATE.UseTrialVerifiedFromFile(tempFile.getAbsolutePath(),
                                    TRIAL_FLAGS);
                            break;
                    }
                }
                LOG.info("Successfully processed offline response.");

                // Enable the product.
                enableProduct();
            } catch (IOException e) {
                LOG.error("Failed to process an offline response.", e);
                throw new TurboActivateException(e.getMessage());
            }
        });
    }

    /**
     * Extends a trial using the given trial extension license key.
     *
     * @param trialExtensionKey The trial extension license key.
     * @return Whether the trial was successfully extended.
     */
    private static boolean extendTrial(@NotNull String trialExtensionKey) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Extending trial with a trial extension key.");
        }
        return runWithTurboActivate(() -> {
            try {
                TURBO_ACTIVATE.ExtendTrial(trialExtensionKey, TRIAL_FLAGS);

                // Enable the product.
                enableProduct();

                return true;
            } catch (TurboActivateException e) {
                LOG.error("Trial extension failed.", e);

                Messages.showWarningDialog(e.getMessage(), "Illuminated Cloud");
                return false;
            }
        }, false);
    }

    /**
     * Notifies the user that their trial has expired and disables Illuminated Cloud.
     */
    private static void handleExpiredTrial() {
        LOG.info("Informing user of invalid/expired license.");
        Messages.showWarningDialog(
                "The license for Illuminated Cloud is invalid or has expired." + RaldeVoConstants.LINE_SEPARATOR +
                        "All Illuminated Cloud features will be disabled.", "Illuminated Cloud");
        LicenseValidator.disableProduct();
    }

    /**
     * Notifies the user that they have 1 or more trial days remaining.
     *
     * @param trialDaysRemaining The number of trial days remaining.
     */
    private static void showEvaluationMessage(int trialDaysRemaining) {
        LOG.info("Informing user of remaining evaluation period (" + trialDaysRemaining + " days).");
        IcNotificationUtil.notify(null, "Illuminated Cloud", "Your evaluation will expire " +
                        "in " + trialDaysRemaining + " days.", NotificationType.WARNING,
                IcNotificationUtil.EVENT_LOG);
    }

    /**
     * Determines whether the product is in the active subscription period or (optionally) if it is
     * within the allowed grace period.
     *
     * @param ignoreGracePeriod Whether to skip the grace period check.
     * @param reverify          Whether the license needs to be re-verified first.
     * @return Whether the current subscription is active.
     */
    public static boolean isSubscriptionActive(boolean ignoreGracePeriod,
                                               boolean reverify) {
        boolean result = false;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Checking to see if the license subscription is active.");
        }
        try {
            result = inActiveSubscriptionPeriod();
            if (!ignoreGracePeriod && !result) {
                LOG.info("  The subscription appears to be inactive. " +
                        "Checking to see whether it's within the allowed grace period.");
                result = inGracePeriod();
                if (result) {
                    LOG.info(
                            "  The subscription is still within the allowed grace period.");
                } else {
                    // It's possible that our cache is out of date and that the subscription has been
                    // renewed. So, we should check again online if necessary.
                    LOG.info("  The subscription does not appear to be active." +
                            (reverify ? " Re-verifying the license with the activation servers." : ""));
                    if ((reverify ? reverifyLicense() : isLicensed())) {
                        LOG.info("  The license appears valid. Checking the subscription " +
                                "again based on the latest from the activation servers.");
                        result = inActiveSubscriptionPeriod();
                        if (!ignoreGracePeriod && !result) {
                            LOG.info("  The subscription appears to be inactive. " +
                                    "Checking to see whether it's within the allowed grace period.");
                            result = inGracePeriod();
                            if (result) {
                                LOG.info(
                                        "  The subscription is still within the allowed grace period.");
                            }
                        }
                    } else {
                        LOG.warn(
                                "  The product does not appear to be licensed or the license is invalid.");
                    }
                }
                if (result) {
                    // Include information from the subscription expiration date in the message.
                    DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
                    final Date subscriptionExpirationDate = getSubscriptionExpirationDate();
                    if (subscriptionExpirationDate != null) {
                        final boolean subscriptionExpired =
                                (new Date().compareTo(subscriptionExpirationDate) >= 0);
                        String msg = "The Illuminated Cloud subscription" +
                                (subscriptionExpired ? " expired on " : " is valid until ") +
                                df.format(subscriptionExpirationDate);
                        if (subscriptionExpired) {
                            if (inGracePeriod()) {
                                msg += ". You are in a courtesy grace period until " +
                                        df.format(getGracePeriodExpirationDate()) + ". If not renewed, " +
                                        "the subscription and product will become inactive after that date";
                            }
                        }
                        msg += ".";
                        LOG.info(msg);
                        if (subscriptionExpired) {
                            if (shouldNotifyOfExpiringSubscription()) {
                                int option =
                                        Messages.showOkCancelDialog(msg, "Illuminated Cloud", Messages.getOkButton(),
                                                "Refresh License Status", Messages.getWarningIcon());
                                if (option == Messages.CANCEL) {
                                    refreshLicenseStatus();
                                }
                            }
                        } else {
                            Messages.showMessageDialog(msg, "Illuminated Cloud", Messages.getInformationIcon());
                        }
                    } else {
                        LOG.warn("Failed to determine the expiration date when the subscription was denoted as active.");
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("  Failed to determine subscription state.", e);
        }
        if (!result) {
            LOG.info("  The subscription appears to be expired.");
        }
        return result;
    }

    /**
     * Reverifies the license and closes/reopens each open project as necessary if the product has
     * been unlicensed or relicensed.
     */
    static void refreshLicenseStatus() {
        final boolean previousLicenseStatus = isProductEnabled();
        reverifyLicense();
        if (previousLicenseStatus != isProductEnabled()) {
            ApplicationManager.getApplication().invokeLater(() -> {
                Messages.showInfoMessage("All open Illuminated Cloud projects will be closed and reopened.",
                        "License Status Changed");
                for (Project project : ProjectManager.getInstance().getOpenProjects()) {
                    if (IcProjectUtil.isRaldeVoProject(project)) {
                        IcProjectUtil.closeAndReopenProject(project);
                    }
                }
            });
        } else {
            ApplicationManager.getApplication().invokeLater(() -> validateLicense(false, true));
        }
    }

    /**
     * Provides the subscription expiration date for this license key.
     *
     * @return The subscription expiration date for this license key.
     */
    @Nullable
    public static Date getSubscriptionExpirationDate() {
        Date expirationDate = null;
        try {
            final String expirationDateString = getSubscriptionExpirationDateString();
            if (expirationDateString != null) {
                expirationDate = SUBSCRIPTION_EXPIRATION_DATE_FORMAT.parse(expirationDateString);
            } else {
                LOG.warn("No subscription expiration date" +
                        " found.");
            }
        } catch (Exception e) {
            LOG.error("Failed to determine the subscription expiration date.", e);
        }
        return expirationDate;
    }

    /**
     * Provides the subscription expiration date for this license key.
     *
     * @return The subscription expiration date for this license key.
     */
    @Nullable
    private static String getSubscriptionExpirationDateString() {
        String expirationDateString = null;
        if (isLicensed()) {
            try {
                expirationDateString = TURBO_ACTIVATE.GetFeatureValue(SUBSCRIPTION_EXPIRATION_DATE_CUSTOM_FIELD_NAME);
            } catch (Exception e) {
                LOG.error("Failed to determine the subscription expiration date.", e);
            }
        }
        return expirationDateString;
    }

    /**
     * Provides the subscription inactivation date for this license key.
     *
     * @return The subscription inactivation date for this license key.
     */
    @Nullable
    private static Date getSubscriptionInactivationDate() {
        return adjustExpirationDate(getSubscriptionExpirationDate(), INACTIVATION_OFFSET_MILLIS);
    }

    /**
     * Provides the subscription inactivation date for this license key.
     *
     * @return The subscription inactivation date for this license key.
     */
    @Nullable
    private static String getSubscriptionInactivationDateString() {
        String inactivationDateString = null;
        try {
            Date inactivationDate = getSubscriptionInactivationDate();
            if (inactivationDate != null) {
                inactivationDateString = SUBSCRIPTION_EXPIRATION_DATE_FORMAT.format(inactivationDate);
            }
        } catch (Exception e) {
            LOG.error("Failed to determine the subscription inactivation date.", e);
        }
        return inactivationDateString;
    }

    /**
     * Determines whether this license and the associated subscription are within the active
     * subscription period.
     *
     * @return Whether this license and the associated subscription are in the active subscription
     * period.
     */
    private static boolean inActiveSubscriptionPeriod() {
        boolean result = false;
        try {
            final String inactivationDateString = getSubscriptionInactivationDateString();
            result = (inactivationDateString != null &&
                    TURBO_ACTIVATE.IsDateValid(inactivationDateString,
                            1));
        } catch (TurboActivateException e) {
            LOG.warn("Failed to determine whether the license is within the active subscription " +
                    "period.", e);
        }
        return result;
    }

    /**
     * Provides the grace period expiration date for this license key.
     *
     * @return The grace period expiration date for this license key.
     */
    @Nullable
    public static Date getGracePeriodExpirationDate() {
        return adjustExpirationDate(getSubscriptionExpirationDate(), GRACE_PERIOD_OFFSET_MILLIS);
    }

    /**
     * Provides the grace period expiration date for this license key.
     *
     * @return The grace period expiration date for this license key.
     */
    @Nullable
    private static String getGracePeriodExpirationDateString() {
        String gracePeriodExpirationDateString = null;
        try {
            Date gracePeriodExpirationDate = getGracePeriodExpirationDate();
            if (gracePeriodExpirationDate != null) {
                gracePeriodExpirationDateString = SUBSCRIPTION_EXPIRATION_DATE_FORMAT.format(gracePeriodExpirationDate);
            }
        } catch (Exception e) {
            LOG.error("Failed to determine the grace period expiration date.", e);
        }
        return gracePeriodExpirationDateString;
    }

    /**
     * Determines whether this license and the associated subscription are within the grace period.
     *
     * @return Whether this license and the associated subscription are in the grace period.
     */
    public static boolean inGracePeriod() {
        boolean result = false;
        try {
            final String gracePeriodExpirationDateString = getGracePeriodExpirationDateString();
            result = (gracePeriodExpirationDateString != null &&
                    TURBO_ACTIVATE.IsDateValid(gracePeriodExpirationDateString,
                            1));
        } catch (TurboActivateException e) {
            LOG.warn("Failed to determine whether the license is within the allowed grace period.", e);
        }
        return result;
    }

    /**
     * Adjusts an expiration date to the appropriate offset date.
     *
     * @param expirationDate The expiration date to check.
     * @param offset         The number of milliseconds between the expiration date and the offset
     *                       date.
     * @return The adjusted expiration date or <code>null</code> if the given expiration date was
     * <code>null</code>.
     */
    @Nullable
    @Contract(pure = true)
    private static Date adjustExpirationDate(@Nullable Date expirationDate, long offset) {
        return (expirationDate != null ? new Date(expirationDate.getTime() + offset) : expirationDate);
    }

    /**
     * Informs the user that the subscription for Illuminated Cloud has expired and shows the given
     * message.
     *
     * @param additionalMessage Additional information to display to the user.
     */
    private static void notifyOfExpiredSubscription(@NotNull String additionalMessage) {
        final Date subscriptionExpirationDate = getSubscriptionExpirationDate();
        final String expirationDate =
                (subscriptionExpirationDate != null ?
                        DateFormat.getDateInstance(DateFormat.LONG).format(subscriptionExpirationDate) : null);
        final String renewalMessage =
                (expirationDate != null ? "expired on " + expirationDate : "has expired");

        LOG.info("Informing user of expired subscription.");
        Messages.showWarningDialog("The subscription for Illuminated Cloud " + renewalMessage + "." +
                RaldeVoConstants.LINE_SEPARATOR + additionalMessage, "Illuminated Cloud");
    }

    /**
     * Notifies the user if the subscription is expiring soon or is in the grace period, at most
     * once every 12 hours.
     *
     * @return Whether an expiring or expired subscription was found and (if necessary) the user has
     * been notified of the situation.
     */
    private static boolean notifyOfExpiringSubscriptionIfNecessary() {
        // Check whether the subscription expiration date is close.
        Date subscriptionExpirationDate = getSubscriptionExpirationDate();
        if (subscriptionExpirationDate != null) {
            // Check when the product will become disabled.
            Date productDisablementDate =
                    getSubscriptionInactivationDate();
            if (productDisablementDate == null) {
                productDisablementDate = subscriptionExpirationDate;
            }
            final Date now = new Date();
            final long millisLeft =
                    productDisablementDate.getTime() - now.getTime();
            final long leftInPeriod =
                    TimeUnit.DAYS.convert(millisLeft, TimeUnit.MILLISECONDS);

            if (leftInPeriod > 0 && leftInPeriod <=
                    REMAINING_SUBSCRIPTION_DAYS_NOTIFICATION_THRESHOLD) {
                if (shouldNotifyOfExpiringSubscription()) {
                    String subscriptionExpirationDateString =
                            DateFormat.getDateInstance(DateFormat.LONG).format(subscriptionExpirationDate);
                    LOG.warn("Informing user of approaching subscription expiration date " +
                            subscriptionExpirationDateString + ".");
                    LicenseValidationNotification notification =
                            new LicenseValidationNotification("Illuminated Cloud",
                                    "Your subscription is valid until " + subscriptionExpirationDateString +
                                            ". If you wish to continue using Illuminated Cloud, please ensure that your " +
                                            "subscription is properly renewed. If you have already renewed your " +
                                            "subscription, you can refresh the license status now.",
                                    NotificationType.WARNING, IcNotificationUtil.EVENT_LOG);
                    Notifications.Bus.notify(notification, IcProjectUtil.guessCurrentProject());
                    setLastSubscriptionExpirationNotificationTime(now);
                }
                return true;
            } else {
                // Check whether the subscription is in the grace period.
                if (leftInPeriod <= 0 && inGracePeriod()) {
                    if (shouldNotifyOfExpiringSubscription()) {
                        String subscriptionExpirationDateString =
                                DateFormat.getDateInstance(DateFormat.LONG).format(subscriptionExpirationDate);
                        String gracePeriodExpirationDateString =
                                DateFormat.getDateInstance(DateFormat.LONG).format(getGracePeriodExpirationDate());
                        LOG.warn("Informing user of approaching grace period expiration date " +
                                gracePeriodExpirationDateString + ".");
                        LicenseValidationNotification notification =
                                new LicenseValidationNotification("Illuminated Cloud",
                                        "Your subscription expired on " + subscriptionExpirationDateString + " and is in a " +
                                                "courtesy grace period until " + gracePeriodExpirationDateString + ". If not " +
                                                "renewed, the subscription and product will become inactive after that date. " +
                                                "If you wish to continue using Illuminated Cloud, please ensure that your " +
                                                "subscription is properly renewed. If you have already renewed your " +
                                                "subscription, you can refresh the license status now.",
                                        NotificationType.ERROR, IcNotificationUtil.EVENT_LOG);
                        Notifications.Bus.notify(notification, IcProjectUtil.guessCurrentProject());
                        setLastSubscriptionExpirationNotificationTime(now);
                    }
                    return true;
                } else {
                    clearLastSubscriptionExpirationNotificationTime();
                    return false;
                }
            }
        } else {
            LOG.warn("Failed to determine the subscription expiration date for an active " +
                    "subscription.");
            clearLastSubscriptionExpirationNotificationTime();
            return true;
        }
    }

    private static void setLastSubscriptionExpirationNotificationTime(@NotNull Date now) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Setting the last subscription expiration notification time to " + now + ".");
        }
        lastSubscriptionExpirationNotificationTime = now.getTime();
    }

    private static void clearLastSubscriptionExpirationNotificationTime() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Clearing the last subscription expiration notification time.");
        }
        lastSubscriptionExpirationNotificationTime = DEFAULT_LAST_SUBSCRIPTION_EXPIRATION_NOTIFICATION_TIME;
    }

    private static boolean shouldNotifyOfExpiringSubscription() {
        if (lastSubscriptionExpirationNotificationTime > DEFAULT_LAST_SUBSCRIPTION_EXPIRATION_NOTIFICATION_TIME) {
            final Date now = new Date();
            final long millisSinceLastCheck = now.getTime() - lastSubscriptionExpirationNotificationTime;
            final long hoursSinceLastCheck = TimeUnit.HOURS.convert(millisSinceLastCheck, TimeUnit.MILLISECONDS);
            if (hoursSinceLastCheck < MIN_HOURS_BETWEEN_SUBSCRIPTION_EXPIRATION_NOTIFICATIONS) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug(
                            "Skipping subscription expiration check within 12 hours of the last check.");
                }
                return false;
            }
        }
        return true;
    }

    public enum OfflineRequestType {
        ACTIVATION,
        DEACTIVATION,
        TRIAL_START,
        TRIAL_EXTENSION
    }

    static class LicenseValidationNotification extends Notification implements NotificationFullContent {
        LicenseValidationNotification(@NotNull String title, @NotNull String message,
                                      @NotNull NotificationType notificationType,
                                      @NotNull NotificationGroup notificationGroup) {
            super(notificationGroup.getDisplayId(), title, message, notificationType);
            setImportant(true);
            if (LicenseValidator.isLicensed()) {
                addAction(new NotificationAction("Refresh license status") {
                    @Override
                    public void actionPerformed(@NotNull AnActionEvent event,
                                                @NotNull Notification notification) {
                        // Expire the notification.
                        expire();

                        // Refresh the license status.
                        refreshLicenseStatus();
                    }
                });
            }
        }
    }
}
