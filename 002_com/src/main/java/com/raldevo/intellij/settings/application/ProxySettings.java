package com.raldevo.intellij.settings.application;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

/**
 * Immutable class which represents the current proxy settings.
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

    /**
     * Copies the IDE proxy settings once; later changes to HttpConfigurable do not show here, so
     * compare a fresh instance with equals to detect a change.
     */
    public ProxySettings() {
        // Copy the current proxy settings from IntelliJ IDEA.
        final HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
        useProxy = httpConfigurable.USE_HTTP_PROXY;
        proxyHost = httpConfigurable.PROXY_HOST;
        proxyPort = httpConfigurable.PROXY_PORT;
        socksProxy = httpConfigurable.PROXY_TYPE_IS_SOCKS;
        proxyExceptions = httpConfigurable.PROXY_EXCEPTIONS;
        proxyUsername = getProxyLogin();
        proxyPassword = httpConfigurable.getPlainProxyPassword();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a ProxySettings.
        if (o == null || getClass() != o.getClass()) return false;

        ProxySettings that = (ProxySettings) o;

        if (useProxy != that.useProxy) return false;
        if (proxyPort != that.proxyPort) return false;
        if (socksProxy != that.socksProxy) return false;
        if (proxyHost != null ? !proxyHost.equals(that.proxyHost) : that.proxyHost != null) return false;
        if (proxyExceptions != null ? !proxyExceptions.equals(that.proxyExceptions) : that.proxyExceptions != null)
            return false;
        if (proxyUsername != null ? !proxyUsername.equals(that.proxyUsername) : that.proxyUsername != null)
            return false;
        if (proxyPassword != null ? !proxyPassword.equals(that.proxyPassword) : that.proxyPassword != null)
            return false;

        return true;
    }

    /**
     * Use some ugly reflection to get the proxy login.
     *
     * @return Returns the proxy login or null if no value can be found or it fails.
     */
    @SuppressWarnings("ConstantConditions,unchecked")
    @Nullable
    public static String getProxyLogin() {
        final HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();

        // First, try to invoke the `getProxyLogin` method.
        try {
            // getDeclaredMethod sees only methods declared on HttpConfigurable itself, not
            // inherited ones; if the method is absent it throws and falls through to the field
            // lookup.
            Method getProxyLoginMethod = HttpConfigurable.class.getDeclaredMethod("getProxyLogin");
            if (getProxyLoginMethod != null) {
                Object value = getProxyLoginMethod.invoke(httpConfigurable);
                // Once the method is found, a null or non-String result returns null without
                // trying the field.
                return value instanceof String ? (String) value : null;
            }
        } catch (Exception e) {
            // Ignore silently. Will try more methods...
        }

        // Second, try to get the value of the `PROXY_LOGIN` field.
        try {
            Field proxyLoginField = HttpConfigurable.class.getDeclaredField("PROXY_LOGIN");
            if (proxyLoginField != null) {
                // Without setAccessible this reads only an accessible field; any failure ends in
                // the debug log and null.
                Object value = proxyLoginField.get(httpConfigurable);
                return value instanceof String ? (String) value : null;
            }
        } catch (Exception e) {
            // Ignore silently. We tried...
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Failed to determine the value for proxy login via method or field.");
        }

        return null;
    }
}
