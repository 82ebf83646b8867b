/*
 * Answers questions about the running IDE: which download page fits the current product, whether
 * its version reaches a given major.minor.patch, and the local hostname. Version checks read the
 * major and minor strings from ApplicationInfoEx and split a "minor.patch" minor into two numbers.
 * They then compare major, then minor, then patch, and log any parsing failure and report it as
 * false. The hostname is looked up once and cached in a static field.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PlatformUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("WeakerAccess")
public final class IcPlatformUtil {
    private final static Logger LOG = Logger.getInstance(IcPlatformUtil.class);
    private static final String INTELLIJ_IDEA_DOWNLOAD_URL = "https://www.jetbrains.com/idea/download/";
    private static final String PHPSTORM_DOWNLOAD_URL = "https://www.jetbrains.com/phpstorm/download/";
    private static final String PYCHARM_DOWNLOAD_URL = "https://www.jetbrains.com/pycharm/download/";
    private static final String RUBYMINE_DOWNLOAD_URL = "https://www.jetbrains.com/ruby/download/";
    private static final String WEBSTORM_DOWNLOAD_URL = "https://www.jetbrains.com/webstorm/download/";
    private static final String UNKNOWN_DOWNLOAD_URL = "https://www.jetbrains.com/";
    private static final String DOWNLOAD_SPECIFIC_VERSION_URL_SUFFIX = "other.html";

    private IcPlatformUtil() {
    }

    @NotNull
    public static String getDownloadUrl() {
        // Products are tested in this order and the first match wins; any other IDE gets the
        // generic page.
        if (isIntelliJ()) {
            return INTELLIJ_IDEA_DOWNLOAD_URL;
        }
        else if (PlatformUtils.isPhpStorm()) {
            return PHPSTORM_DOWNLOAD_URL;
        }
        else if (PlatformUtils.isPyCharm()) {
            return PYCHARM_DOWNLOAD_URL;
        }
        else if (PlatformUtils.isRubyMine()) {
            return RUBYMINE_DOWNLOAD_URL;
        }
        else if (PlatformUtils.isWebStorm()) {
            return WEBSTORM_DOWNLOAD_URL;
        }
        else {
            return UNKNOWN_DOWNLOAD_URL;
        }
    }

    @NotNull
    public static String getDownloadSpecificVersionUrl() {
        String downloadSpecificVersionUrl = getDownloadUrl();
        // Only product pages get the suffix: the IntelliJ IDEA page gains "other.html", while the
        // generic page is returned unchanged.
        if (!UNKNOWN_DOWNLOAD_URL.equals(downloadSpecificVersionUrl)) {
            downloadSpecificVersionUrl += DOWNLOAD_SPECIFIC_VERSION_URL_SUFFIX;
        }
        return downloadSpecificVersionUrl;
    }

    public static boolean isVersionAtLeast(int versionMajor, int versionMinor) {
        // A patch of 0 means any patch of the given major.minor qualifies.
        return isVersionAtLeast(versionMajor, versionMinor, 0);
    }

    public static boolean isVersionAtLeast(int versionMajor, int versionMinor, int versionPatch) {
        boolean result = false;
        try {
            Integer actualVersionMajor = getMajorVersion();
            Pair<Integer, Integer> minorVersions = getMinorVersion();
            // A missing major or minor version counts as not reached.
            if (actualVersionMajor == null || minorVersions == null) {
                return false;
            }

            Integer actualVersionMinor = minorVersions != null ? minorVersions.getFirst() : null;
            Integer actualVersionPatch = minorVersions != null ? minorVersions.getSecond() : null;

            // Example: running 2021.3.2 against a request of 2021.3.1 fails the first two tests,
            // since 2021 is not greater and 3 is not greater than 3. It passes the third because 2
            // >= 1, so the result is true. Against a request of 2021.4 the result is false.
            if (actualVersionMajor > versionMajor
                    || (actualVersionMajor == versionMajor && actualVersionMinor > versionMinor)
                    || (actualVersionMajor == versionMajor && actualVersionMinor == versionMinor && actualVersionPatch >= versionPatch)) {
                result = true;
            }
        } catch (Exception e) {
            // With debug logging on, the full stack trace is logged, otherwise only the message;
            // either way the method returns false.
            if (LOG.isDebugEnabled()) {
                LOG.warn("Failed to check the version number.", e);
            }
            else {
                LOG.warn("Failed to check the version number: " + e.getMessage());
            }
        }
        return result;
    }

    public static boolean isMajorVersionAtLeast(int versionMajor) {
        boolean result = false;
        try {
            Integer actualVersionMajor = getMajorVersion();
            // Minor and patch are ignored, so 2021.1 passes a check for 2021.
            if (actualVersionMajor != null && actualVersionMajor >= versionMajor) {
                result = true;
            }
        } catch (Exception e) {
            if (LOG.isDebugEnabled()) {
                LOG.warn("Failed to check the version number.", e);
            }
            else {
                LOG.warn("Failed to check the version number: " + e.getMessage());
            }
        }
        return result;
    }

    @Nullable
    public static Integer getMajorVersion() {
        final String strVersionMajor = ApplicationInfoEx.getInstanceEx().getMajorVersion();
        // A non-numeric major string throws NumberFormatException here; both version checks catch
        // it and return false.
        return strVersionMajor != null ? Integer.valueOf(strVersionMajor) : null;
    }

    @Nullable
    public static Pair<Integer, Integer> getMinorVersion() {
        final String strVersionMinor = ApplicationInfoEx.getInstanceEx().getMinorVersion();
        // The minor version may be of the form "minor.patch"
        int actualVersionMinor = 0;
        int actualVersionPatch = 0;
        // For "3.2" this gives minor "3" and patch "2". For "3" the patch string stays null and
        // the patch defaults to 0, and a null minor string yields a null Pair. A further segment
        // such as "3.2.1" leaves "2.1" as the patch string, which parseInt rejects.
        String strVersionMinorInt = strVersionMinor != null && strVersionMinor.contains(".") ? StringUtil.substringBefore(strVersionMinor, ".") : strVersionMinor;
        String strVersionPatch = strVersionMinor != null && strVersionMinor.contains(".") ? StringUtil.substringAfter(strVersionMinor, ".") : null;
        if (strVersionMinorInt != null) {
            actualVersionMinor = Integer.parseInt(strVersionMinorInt);
        }
        if (strVersionPatch != null) {
            actualVersionPatch = Integer.parseInt(strVersionPatch);
        }
        return strVersionMinor != null ? Pair.create(actualVersionMinor, actualVersionPatch) : null;
    }

    /**
     * Cache for getLocalHostname; null means not yet resolved.
     */
    private static String localHostname = null;

    @Nullable
    public static String getLocalHostname(@Nullable String defaultHostname) {
        if (localHostname == null) {
            try {
                localHostname = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                LOG.warn("Failed to determine the local hostname: " + e.getMessage());
                // The default is cached too, so later calls return it whatever their own argument
                // is. A null default leaves the cache empty, so the lookup runs again on the next
                // call.
                localHostname = defaultHostname;
            }
        }

        return localHostname;
    }

    public static boolean isCommunityEdition() {
        // Thin delegate to PlatformUtils, as are the two methods below.
        return PlatformUtils.isCommunityEdition();
    }

    public static boolean isCommercialEdition() {
        return PlatformUtils.isCommercialEdition();
    }

    public static boolean isIntelliJ() {
        return PlatformUtils.isIntelliJ();
    }
}
