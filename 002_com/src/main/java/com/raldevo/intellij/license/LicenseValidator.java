package com.raldevo.intellij.license;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.settings.application.ProxySettings;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.UIUtil;
import com.wyday.turboactivate.InternetException;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This is the class that interfaces with TurboActivate.
 */
public final class LicenseValidator {
    private static final Logger LOG = Logger.getInstance(LicenseValidator.class);

    /** The version GUID. */
    private static final String VERSION_GUID = "YOUR-VERSION-GUID";
    /** The interval for the product key checks in days. */
    private static final int DAYS_BETWEEN_CHECKS = 180;
    /** The length of the grace period following the days between checks interval. */
    private static final int GRACE_PERIOD_LENGTH = 7;
    /** The trial flags. */
    private static final int TRIAL_FLAGS = 0x22;
    /** The name of the subscription expiration date feature as set up in TurboActivate. */
    private static final String SUBSCRIPTION_EXPIRATION_DATE_CUSTOM_FIELD_NAME = "subscription_expiration_date";
    /** The format used for the subscription_expiration_date field. */
    private static final SimpleDateFormat SUBSCRIPTION_EXPIRATION_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** The interface for interacting with TurboActivate. */
    private static TurboActivate TURBO_ACTIVATE = null;

    /** Whether or not Illuminated Cloud features are enabled. */
    private static boolean productEnabled = true;

    static {
        LOG.info("Initializing Illuminated Cloud 2.0.3.7 (20181003203150).");
        validateCert();
        if (!SignedJarVerifier.selfIntegrityChecking()) {
            LOG.error("The plugin contents could not be verified.");
            handleInvalidContents();
        }

        LOG.info("Initializing the licensing system.");
        try {
            TURBO_ACTIVATE = new TurboActivate(VERSION_GUID);
        } catch (TurboActivateException e) {
            LOG.error("Failed to initialize license validation.", e);
            UIUtil.invokeLaterIfNeeded(new Runnable() {
                @Override
                public void run() {
                    Messages.showErrorDialog("Failed to initialize license validation. All Illuminated Cloud features will be disabled.", "Illuminated Cloud");
                    disableProduct();
                }
            });
        }

        String libraryLocation = TurboActivate.GetLibraryLocation();
        if (libraryLocation != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("The library location is " + libraryLocation + ".");
            }
            File libraryLocationFile = new File(libraryLocation);
            if (libraryLocationFile.exists()) {
                File turboActivateDir = libraryLocationFile.getParentFile().getParentFile();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("The library root is " + turboActivateDir + ".");
                }
                validateLibs(turboActivateDir);
            } else {
                LOG.warn("Failed to determine the library root.");
            }
        } else {
            LOG.warn("Failed to determine the library location.");
        }
    }

    /** Private constructor to prevent instantiation. */
    private LicenseValidator() {
        // Intentionally left empty.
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
            Messages.showWarningDialog("All Illuminated Cloud features will be disabled.", "Illuminated Cloud");
            disableProduct();
        }
    }

    /**
     * Indicates whether Illuminated Cloud features are enabled.
     *
     * @return Whether Illuminated Cloud features are enabled
     */
    public static boolean isProductEnabled() {
        return productEnabled;
    }

    /**
     * Indicates whether Illuminated Cloud features are disabled.
     *
     * @return Whether Illuminated Cloud features are disabled
     */
    public static boolean isProductDisabled() {
        return !productEnabled;
    }

    /**
     * Validates the certificate checksum and notifies the user/IDE if it is invalid.
     */
    private static void validateCert() {
        LOG.info("Validating certificate.");

        try {
            String certChecksum = "ee35c6793b083d18e416a6b46477db3cc85eb84e9291873da58ee6aa883d2eff";
            byte[] certBytes = SignedJarVerifier.getCertificateBytes();
            if (certBytes == null) {
                handleInvalidContents();
            }

            boolean validChecksum = validateChecksum(certChecksum, certBytes);
            if (!validChecksum) {
                LOG.error("Certificate appears invalid.");

                handleInvalidContents();
            }
        } catch (Exception e) {
            LOG.error("Failed to validate certificate.", e);
        }

        LOG.info("Successfully validated certificate.");
    }

    /**
     * Validates the libraries used by the plugin and notifies the user/IDE if any are invalid.
     *
     * @param turboActivateDir The root TurboActivate directory
     */
    private static void validateLibs(@NotNull File turboActivateDir) {
        LOG.info("Validating libraries.");
        for (Map.Entry<String, String> entry : Checksums.LIB_CHECKSUMS.entrySet()) {
            String libRelativePath = entry.getKey();
            File libFile = new File(turboActivateDir, libRelativePath);
            if (!libFile.exists()) {
                LOG.error("File " + libFile.getAbsolutePath() + " not found.");
                handleInvalidContents();
            }

            try {
                String expectedChecksum = entry.getValue();
                if (expectedChecksum == null) {
                    LOG.error("No validation information found for file " + libFile.getAbsolutePath() + ".");
                    handleInvalidContents();
                }

                byte[] libFileBytes = FileUtil.loadFileBytes(libFile);
                boolean validChecksum = validateChecksum(expectedChecksum, libFileBytes);
                if (!validChecksum) {
                    LOG.error("File " + libFile.getAbsolutePath() + " appears invalid.");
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
     * Validates the checksum for a file.
     *
     * @param expectedChecksum The expected checksum (hash) for the file
     * @param actualFileByes The bytes of the file to validate
     * @return Whether the checksum was valid
     * @throws Exception If the checksum cannot be computed
     */
    private static boolean validateChecksum(@NotNull String expectedChecksum, @NotNull byte[] actualFileByes) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        byte[] actualHash = messageDigest.digest(actualFileByes);
        String actualChecksum = new BigInteger(1, actualHash).toString(16);
        String actualChecksumLeadingZeroes = "";
        int numLeadingZeroes = expectedChecksum.length() - actualChecksum.length();
        for (int i = 0; i < numLeadingZeroes; i++) {
            actualChecksumLeadingZeroes += "0";
        }
        actualChecksum = actualChecksumLeadingZeroes + actualChecksum;
        return StringUtil.equals(expectedChecksum, actualChecksum);
    }

    /**
     * Handles the case that the plugin contents appear to be invalid by notifying the user and disabling the plugin.
     */
    private static void handleInvalidContents() {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
                Messages.showErrorDialog("The plugin contents appear to be invalid. Illuminated Cloud will be disabled and the IDE restarted.", "Illuminated Cloud");
                PluginManager.disablePlugin("com.raldevo2.intellij");
                ApplicationManagerEx.getApplicationEx().restart(true);
            }
        });
    }

    /**
     * Executes code that can throw a {@link TurboActivateException}.
     *
     * @param computable The code to execute
     * @param defaultValue If a computed value cannot be generated
     * @param <T> The type of the returned result
     * @return The generated result, or the default value
     */
    @Nullable
    private static <T> T runWithTurboActivate(@NotNull ThrowableComputable<T, TurboActivateException> computable, @Nullable T defaultValue) {
        T result = defaultValue;

        if (!ApplicationManager.getApplication().isDispatchThread()) {
            throw new IllegalStateException("Must be invoked on the EDT.");
        }

        boolean done = false;
        do {
            try {
                configureProxy();
                result = computable.compute();
                done = true;
            } catch (PkeyMaxUsedException e) {
                LOG.warn("The license key has already been activated the maximum number of times.", e);

                int yesOrNo = Messages.showYesNoDialog(e.getMessage(), "Illuminated Cloud", "Manage license activations", "Cancel", Messages.getWarningIcon());
                if (yesOrNo == 1) { // "Cancel"
                    warnAndDisableProduct();
                    done = true;
                } else {
                    BrowserUtil.browse("https://services.licensing.example/app/licensekey/");
                    yesOrNo = Messages.showYesNoDialog("You may retry after after managing your license activations.", "Illuminated Cloud", "Retry", "Cancel", Messages.getWarningIcon());
                    if (yesOrNo == 1) { // "Cancel"
                        warnAndDisableProduct();
                        done = true;
                    }
                }
            } catch (TurboActivateException e) {
                LOG.error("An unexpected error occurred during license validation.", e);

                int yesOrNo = Messages.showYesNoDialog("An unexpected error occurred during license validation:" + RaldeVoConstants.LINE_SEPARATOR + e.getMessage(), "Illuminated Cloud", "Retry", "Cancel", Messages.getWarningIcon());
                if (yesOrNo == 1) { // "Cancel"
                    warnAndDisableProduct();
                    done = true;
                }
            }
        } while (!done);
        return result;
    }

    /**
     * Executes code that can throw a {@link TurboActivateException}.
     *
     * @param runnable The code to execute
     */
    private static void runWithTurboActivate(@NotNull final ThrowableRunnable<TurboActivateException> runnable) {
        runWithTurboActivate(new ThrowableComputable<Void, TurboActivateException>() {
            @Override
            public Void compute() throws TurboActivateException {
                runnable.run();
                return null;
            }
        }, null);
    }

    /**
     * Sets up the proxy configuration to match the proxy configuration used by the IDE.
     *
     * @throws TurboActivateException If the proxy configuration cannot be set
     */
    private static void configureProxy() throws TurboActivateException {
        String customProxy = null;

        HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
        if (httpConfigurable != null) {
            if (httpConfigurable.USE_HTTP_PROXY && StringUtil.isNotEmpty(httpConfigurable.PROXY_HOST)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("IDE is configured for a proxy. Configuring licensing to use the proxy as well.");
                }

                String usernamePassword = "";
                String proxyLogin = ProxySettings.getProxyLogin();
                if (httpConfigurable.PROXY_AUTHENTICATION && StringUtil.isNotEmpty(proxyLogin)) {
                    usernamePassword += proxyLogin + ":" + httpConfigurable.getPlainProxyPassword() + "@";
                }

                customProxy = "http://" + usernamePassword + httpConfigurable.PROXY_HOST + ":" + httpConfigurable.PROXY_PORT;
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("IDE is not configured for a proxy. Configuring licensing not to use a proxy as well.");
                }
            }
        } else {
            LOG.warn("Failed to get proxy configuration information.");
        }
        TURBO_ACTIVATE.SetCustomProxy(customProxy);
    }

    /**
     * Gets the current license key.
     *
     * @return The current license key
     */
    @Nullable
    public static String getLicenseKey() {
        try {
            return TURBO_ACTIVATE.GetPKey();
        } catch (Exception e) {
            LOG.warn("Failed to determine the current license key.");
            RaldeVoExceptionUtil.handleError(e);
            return null;
        }
    }

    /**
     * Gets the current client ID.
     *
     * @return The current client ID
     */
    @Nullable
    public static String getClientId() {
        try {
            return TURBO_ACTIVATE.GetExtraData();
        } catch (Exception e) {
            LOG.warn("Failed to determine the current client ID.");
            RaldeVoExceptionUtil.handleError(e);
            return null;
        }
    }

    /**
     * Validates the license and any evaluation period and notifies the user/IDE if it is invalid.
     */
    public static void validateLicense() {
        boolean licensed = isLicensed();
        if (!licensed) {
            int trialDaysRemaining = getTrialDaysRemaining(false);
            if (trialDaysRemaining == 0) {
                LOG.info("Trial has expired.");
                handleExpiredTrial();
            } else {
                LOG.info("Trial has " + trialDaysRemaining + " days remaining.");
                showEvaluationMessage(trialDaysRemaining);
                enableProduct();
            }
        } else {
            boolean subscriptionActive = isSubscriptionActive();
            if (!subscriptionActive) {
                LOG.info("Subscription has expired.");
                handleExpiredSubscription();
            } else {
                enableProduct();
            }
        }
    }

    /**
     * Determines if the user is licensed (genuine or to have been recently verified).
     *
     * @return Whether the license appears to be valid
     */
    public static boolean isLicensed() {

        IsGenuineResult result = runWithTurboActivate(new ThrowableComputable<IsGenuineResult, TurboActivateException>() {
            @Override
            public IsGenuineResult compute() throws TurboActivateException {
                return TURBO_ACTIVATE.IsGenuine(DAYS_BETWEEN_CHECKS, GRACE_PERIOD_LENGTH, true, false);
            }
        }, IsGenuineResult.NotGenuine);
        LOG.info("Server license validation result was " + result + ".");

        boolean licensed = (result == IsGenuineResult.Genuine) ||
                (result == IsGenuineResult.GenuineFeaturesChanged) ||
                (result == IsGenuineResult.InternetError);

        if (!licensed) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Checking to see if the user appears to be licensed locally.");
            }
            boolean activated = runWithTurboActivate(new ThrowableComputable<Boolean, TurboActivateException>() {
                @Override
                public Boolean compute() throws TurboActivateException {
                    return TURBO_ACTIVATE.IsActivated();
                }
            }, false);
            if (activated) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  The user does appear to be licensed locally.");
                }
                licensed = reverifyLicense();
            }
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("The user is " + (licensed ? "" : "not ") + "licensed.");
        }

        return licensed;
    }

    /**
     * Re-verifies the current license activation status.
     *
     * @return Whether the license appears to be valid
     */
    private static boolean reverifyLicense() {
        boolean licensed = false;

        if (LOG.isDebugEnabled()) {
            LOG.debug("Asking the user whether to re-verify immediately.");
        }
        int yesOrNo = Messages.showYesNoDialog("You must re-verify with the license activation servers to continue using Illuminated Cloud.", "Illuminated Cloud", "Re-verify", "Cancel", Messages.getWarningIcon());
        if (yesOrNo == 1) { // "Cancel"
            if (LOG.isDebugEnabled()) {
                LOG.debug("The user chose not to re-verify.");
            }
        } else {
            boolean done = false;
            do {
                LOG.info("Re-verifying with the activation servers.");
                IsGenuineResult result = runWithTurboActivate(new ThrowableComputable<IsGenuineResult, TurboActivateException>() {
                    @Override
                    public IsGenuineResult compute() throws TurboActivateException {
                        return TURBO_ACTIVATE.IsGenuine();
                    }
                }, IsGenuineResult.NotGenuine);
                LOG.info("The result was " + result + ".");
                switch (result) {
                    case Genuine:
                    case GenuineFeaturesChanged:
                        licensed = true;
                        done = true;
                        break;

                    case InternetError:
                        licensed = false;
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Asking the user whether to retry the call.");
                        }
                        yesOrNo = Messages.showYesNoDialog("Failed to connect to the license activation servers.", "Illuminated Cloud", "Retry", "Cancel", Messages.getWarningIcon());
                        done = (yesOrNo == 1); // "Cancel"
                        break;

                    case NotGenuine:
                    case NotGenuineInVM:
                        licensed = false;
                        done = true;
                        break;

                    default:
                        break;
                }
            } while (!done);
        }

        return licensed;
    }

    /**
     * Gets the number of days remaining in the trial.
     *
     * @param forPresentation Whether the number is intended to be presented to the user
     *
     * @return The number of days remaining in the trial
     */
    public static int getTrialDaysRemaining(final boolean forPresentation) {
        Integer trialDaysRemaining = runWithTurboActivate(new ThrowableComputable<Integer, TurboActivateException>() {
            @Override
            public Integer compute() throws TurboActivateException {
                int trialDaysRemaining = 0;
                try {
                    TURBO_ACTIVATE.UseTrial(TRIAL_FLAGS);
                    trialDaysRemaining = TURBO_ACTIVATE.TrialDaysRemaining(TRIAL_FLAGS);
                } catch (TrialExpiredException e) {
                    LOG.info("Received TrialExpiredException. Returning 0 trial days remaining.");
                    trialDaysRemaining = 0;
                } catch (InternetException e) {
                    if (forPresentation) {
                        LOG.info("Received InternetException. Returning -1 trial days remaining.");
                        trialDaysRemaining = -1;
                    } else {
                        throw e;
                    }
                }
                return trialDaysRemaining;
            }
        }, 0);
        return trialDaysRemaining;
    }

    /**
     * Activates the current user with the given license key
     *
     * @param licenseKey The license key
     * @param clientId The client ID
     *
     * @return {@code true} if successful, {@code false} otherwise
     */
    public static boolean activateLicense(@NotNull final String licenseKey, @NotNull final String clientId) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Activating license key for client ID " + clientId + ".");
        }
        boolean result = runWithTurboActivate(new ThrowableComputable<Boolean, TurboActivateException>() {
            @Override
            public Boolean compute() throws TurboActivateException {
                return TURBO_ACTIVATE.CheckAndSavePKey(licenseKey, 2);
            }
        }, false);
        if (result) {
            result = runWithTurboActivate(new ThrowableComputable<Boolean, TurboActivateException>() {
                @Override
                public Boolean compute() throws TurboActivateException {
                    TURBO_ACTIVATE.Activate(clientId);
                    enableProduct();
                    return true;
                }
            }, false);
        }
        return result;
    }

    /**
     * Deactivates the current user license.
     *
     * @return {@code true} if successful, {@code false} otherwise
     */
    public static boolean deactivateLicense() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Deactivating license key.");
        }
        return runWithTurboActivate(new ThrowableComputable<Boolean, TurboActivateException>() {
            @Override
            public Boolean compute() throws TurboActivateException {
                TURBO_ACTIVATE.Deactivate();
                return true;
            }
        }, false);
    }

    /**
     * Generates an offline request for activation or trial verification.
     *
     * @param clientId The client ID
     * @param forActivation Whether the offline request is for activation (if not, it is for trial verification)
     *
     * @return The offline request, or {@code null} if an exception occurs while generating it
     */
    @Nullable
    public static String generateOfflineRequest(@NotNull final String clientId, final boolean forActivation) {
        return runWithTurboActivate(new ThrowableComputable<String, TurboActivateException>() {
            @Override
            public String compute() throws TurboActivateException {
                try {
                    LOG.info("Generating an offline request for " + (forActivation ? "activation" : "trial") + ".");
                    File offlineRequestFile = File.createTempFile("RaldeVoOfflineRequest", "xml");
                    if (forActivation) {
                        TURBO_ACTIVATE.ActivationRequestToFile(offlineRequestFile.getAbsolutePath(), clientId);
                    } else {
                        TURBO_ACTIVATE.UseTrialVerifiedRequest(offlineRequestFile.getAbsolutePath(), clientId);
                    }
                    String offlineRequest = FileUtil.loadFile(offlineRequestFile);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Generated offline request: " + offlineRequest);
                    }
                    return offlineRequest;
                } catch (IOException e) {
                    LOG.error("Failed to generate an offline request.", e);
                    throw new TurboActivateException(e.getMessage());
                }
            }
        }, null);
    }

    /**
     * Processes an offline response for activation or trial verification.
     *
     * @param offlineResponse The offline response
     * @param forActivation Whether the offline response is for activation (if not, it is for trial verification)
     */
    public static void processOfflineResponse(@NotNull final String offlineResponse, final boolean forActivation) {
        runWithTurboActivate(new ThrowableRunnable<TurboActivateException>() {
            @Override
            public void run() throws TurboActivateException {
                LOG.info("Processing an offline response for " + (forActivation ? "activation" : "trial") + ".");
                if (LOG.isDebugEnabled()) {
                    LOG.debug(offlineResponse);
                }

                try {
                    File offlineResponseFile = File.createTempFile("RaldeVoOfflineResponse", "xml");
                    FileUtil.writeToFile(offlineResponseFile, offlineResponse);
                    if (forActivation) {
                        TURBO_ACTIVATE.ActivateFromFile(offlineResponseFile.getAbsolutePath());
                    } else {
                        TURBO_ACTIVATE.UseTrialVerifiedFromFile(offlineResponseFile.getAbsolutePath(), TRIAL_FLAGS);
                    }
                    LOG.info("Successfully processed offline response.");
                    enableProduct();
                } catch (IOException e) {
                    LOG.error("Failed to process an offline response.", e);
                    throw new TurboActivateException(e.getMessage());
                }
            }
        });
    }

    /**
     * Extends the trial.
     *
     * @param trialExtensionKey The trial extension key
     *
     * @return Whether the trial extension was successful
     */
    public static boolean extendTrial(@NotNull final String trialExtensionKey) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Extending trial with a trial extension key.");
        }
        Boolean trialExtended = runWithTurboActivate(new ThrowableComputable<Boolean, TurboActivateException>() {
            @Override
            public Boolean compute() throws TurboActivateException {
                try {
                    TURBO_ACTIVATE.ExtendTrial(trialExtensionKey, TRIAL_FLAGS);
                    enableProduct();
                    return true;
                } catch (TurboActivateException e) {
                    LOG.error("Trial extension failed.", e);
                    Messages.showWarningDialog(e.getMessage(), "Illuminated Cloud");
                    return false;
                }
            }
        }, false);
        return trialExtended;
    }

    /**
     * Handles an expired trial license by notifying the user and disabling the plugin.
     */
    private static void handleExpiredTrial() {
        LOG.info("Informing user of invalid/expired license.");
        Messages.showWarningDialog(
                "The license for Illuminated Cloud is invalid or has expired." +
                        RaldeVoConstants.LINE_SEPARATOR +
                        "All Illuminated Cloud features will be disabled.",
                "Illuminated Cloud");
        disableProduct();
    }

    /**
     * Notifies the user about the trial time remaining.
     *
     * @param trialDaysRemaining The number of trial days remaining
     */
    private static void showEvaluationMessage(int trialDaysRemaining) {
        LOG.info("Informing user of remaining evaluation period (" + trialDaysRemaining + " days).");
        RaldeVoNotificationUtil.notify(null, "Illuminated Cloud", "Your evaluation will expire in " + trialDaysRemaining + " days.", NotificationType.WARNING, RaldeVoNotificationUtil.EVENT_LOG);
    }

    /**
     * Determines if a subscription is active.
     *
     * @return Whether the subscription is active
     */
    public static boolean isSubscriptionActive() {
        boolean subscriptionActive = false;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Checking to see if the license subscription is active.");
        }
        try {
            String subscriptionExpirationDate = TURBO_ACTIVATE.GetFeatureValue(SUBSCRIPTION_EXPIRATION_DATE_CUSTOM_FIELD_NAME);
            if (subscriptionExpirationDate != null) {
                subscriptionActive = TURBO_ACTIVATE.IsDateValid(subscriptionExpirationDate, 1);
            } else {
                LOG.warn("  No subscription expiration date found.");
            }
        } catch (Exception e) {
            LOG.error("  Failed to determine subscription state.", e);
        }
        if (!subscriptionActive) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  The subscription appears to be expired.");
            }
        }
        return subscriptionActive;
    }

    /**
     * Gets the subscription expiration date.
     *
     * @return The subscription expiration date, or {@code null} if it cannot be determined.
     */
    @Nullable
    public static Date getSubscriptionExpirationDate() {
        Date subscriptionExpirationDate = null;
        try {
            String subscriptionExpirationDateString = TURBO_ACTIVATE.GetFeatureValue(SUBSCRIPTION_EXPIRATION_DATE_CUSTOM_FIELD_NAME);
            if (subscriptionExpirationDateString != null) {
                subscriptionExpirationDate = SUBSCRIPTION_EXPIRATION_DATE_FORMAT.parse(subscriptionExpirationDateString);
            } else {
                LOG.warn("No subscription expiration date found.");
            }
        } catch (Exception e) {
            LOG.error("Failed to determine the subscription expiration date.", e);
        }
        return subscriptionExpirationDate;
    }

    /**
     * Handles an expired subscription by notifying the user and disabling the product.
     */
    private static void handleExpiredSubscription() {
        Date expirationDate = getSubscriptionExpirationDate();
        String expiredNotification = expirationDate != null ? "expired on " + DateFormat.getDateInstance(DateFormat.LONG).format(expirationDate) : "has expired";
        LOG.info("Informing user of expired subscription.");
        Messages.showWarningDialog(
                "The subscription for Illuminated Cloud " + expiredNotification + "." +
                        RaldeVoConstants.LINE_SEPARATOR +
                        "All Illuminated Cloud features will be disabled.",
                "Illuminated Cloud");
        disableProduct();
    }
}
