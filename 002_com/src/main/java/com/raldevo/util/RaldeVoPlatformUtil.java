package com.raldevo.util;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.PlatformUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.jetbrains.annotations.Nullable;

/**
 *
 * A utility class providing several capabilities unrelated to any particular IDE feature.
 *
 */
public final class RaldeVoPlatformUtil {

    private static final Logger LOG = Logger.getInstance(RaldeVoPlatformUtil.class);

    private RaldeVoPlatformUtil() { }

    /**
     * Determine whether the current IntelliJ IDEA installation is the community edition.
     * @return true if the current IntelliJ IDEA installation is the community edition, or false otherwise.
     */
    public static boolean isCommunityEdition() {
        return PlatformUtils.isIdeaCommunity();
    }

    /**
     * Returns false both when the major version is unknown and when it is not a plain integer.
     */
    public static boolean isMajorVersionAtLeast(int minimumMajorVersion) {
        try {
            Integer majorVersion = getMajorVersion();
            return majorVersion != null && majorVersion >= minimumMajorVersion;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    @Nullable
    public static Integer getMajorVersion() {
        final String majorVersionString = ApplicationInfoEx.getInstanceEx().getMajorVersion();
        // Integer.valueOf throws NumberFormatException for a non-numeric string, and
        // isMajorVersionAtLeast relies on that exception.
        return majorVersionString != null ? Integer.valueOf(majorVersionString) : null;
    }

    /**
     * Cached once set. A fallback is cached too, so later calls return the first fallback whatever
     * they pass. A null fallback leaves the cache empty, so the lookup runs again on the next
     * call.
     */
    private static String localHostname = null;

    @Nullable
    public static String getLocalHostname(@Nullable String fallbackLocalHostname) {
        if (localHostname == null) {
            try {
                localHostname = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                LOG.warn("Failed to determine the local hostname: " +  e.getMessage());
                localHostname = fallbackLocalHostname;
            }
        }
        return localHostname;
    }

}
