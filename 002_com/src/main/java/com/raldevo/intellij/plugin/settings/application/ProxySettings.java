/*
 * Captures the IDE's HTTP proxy configuration at construction time as immutable fields, so that
 * two snapshots taken at different times can be compared with equals to detect a change. The
 * constructor reads each value from the shared HttpConfigurable instance. The proxy login comes
 * from getProxyLogin, which uses reflection to read either a method or a field of that name.
 * hashCode is not overridden, so these snapshots are meant for equals checks rather than as hash
 * keys.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * Snapshot of the IDE's HTTP proxy settings, comparable via <code>equals</code>.
 */
public class ProxySettings {
    private static final Logger LOG = Logger.getInstance(ProxySettings.class);

    private final boolean useProxy;
    private final String proxyHost;
    private final int proxyPort;
    private final boolean socksProxy;
    private final String proxyExceptions;
    private final String proxyUsername;
    private final String proxyPassword;

    public ProxySettings() {
        HttpConfigurable httpConfig = HttpConfigurable.getInstance();
        useProxy = httpConfig.USE_HTTP_PROXY;
        proxyHost = httpConfig.PROXY_HOST;
        proxyPort = httpConfig.PROXY_PORT;
        socksProxy = httpConfig.PROXY_TYPE_IS_SOCKS;
        proxyExceptions = httpConfig.PROXY_EXCEPTIONS;
        // The login is read reflectively, so it is null when neither access route works.
        proxyUsername = getProxyLogin();
        // The password is held in plain text so that a changed password also makes the snapshots
        // unequal.
        proxyPassword = httpConfig.getPlainProxyPassword();
    }

    /**
     * Values are equal only when all seven captured values match, with null strings compared
     * null-safely through Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProxySettings that = (ProxySettings) o;
        return useProxy == that.useProxy &&
                proxyPort == that.proxyPort &&
                socksProxy == that.socksProxy &&
                Objects.equals(proxyHost, that.proxyHost) &&
                Objects.equals(proxyExceptions, that.proxyExceptions) &&
                Objects.equals(proxyUsername, that.proxyUsername) &&
                Objects.equals(proxyPassword, that.proxyPassword);
    }

    // Reads the proxy login via the getProxyLogin() method if present, otherwise via the PROXY_LOGIN field
    @Nullable
    public static String getProxyLogin() {
        HttpConfigurable httpConfig = HttpConfigurable.getInstance();
        try {
            // getDeclaredMethod finds only methods declared directly on HttpConfigurable. A
            // missing method throws, and that exception is swallowed so the field lookup below is
            // tried next.
            Method getProxyLogin = HttpConfigurable.class.getDeclaredMethod("getProxyLogin");
            if (getProxyLogin != null) {
                Object proxyLogin = getProxyLogin.invoke(httpConfig);
                // A non-string result gives null rather than falling through to the field lookup.
                return proxyLogin instanceof String ? (String) proxyLogin : null;
            }
        } catch (Exception ignored) {
        }
        try {
            // Only reached when the method lookup or call threw. A missing or inaccessible field
            // also throws here, which leads to the debug log and a null result.
            Field proxyLoginField = HttpConfigurable.class.getDeclaredField("PROXY_LOGIN");
            if (proxyLoginField != null) {
                Object proxyLogin = proxyLoginField.get(httpConfig);
                return proxyLogin instanceof String ? (String) proxyLogin : null;
            }
        } catch (Exception ignored) {
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Failed to determine the value for proxy login via method or field.");
        }
        return null;
    }
}
