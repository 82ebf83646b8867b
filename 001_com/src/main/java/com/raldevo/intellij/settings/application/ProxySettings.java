/*
 * Captures the IDE's HTTP proxy configuration once, at construction, into final fields. Two
 * snapshots can then be compared with equals to detect a change. A later edit to the IDE settings
 * is only seen by building a new instance. The login is not read from a fixed member; it comes
 * from getProxyLogin, which probes HttpConfigurable reflectively.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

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
        this.useProxy = httpConfig.USE_HTTP_PROXY;
        this.proxyHost = httpConfig.PROXY_HOST;
        this.proxyPort = httpConfig.PROXY_PORT;
        this.socksProxy = httpConfig.PROXY_TYPE_IS_SOCKS;
        this.proxyExceptions = httpConfig.PROXY_EXCEPTIONS;
        // This value is null when neither the reflective method nor the field lookup yields a
        // String.
        this.proxyUsername = ProxySettings.getProxyLogin();
        this.proxyPassword = httpConfig.getPlainProxyPassword();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        ProxySettings that = (ProxySettings) obj;

        // Equality covers all seven captured values, and two null strings count as equal. Because
        // the password is included, a change to the password alone makes two snapshots differ.
        if (useProxy != that.useProxy) return false;
        if (proxyPort != that.proxyPort) return false;
        if (socksProxy != that.socksProxy) return false;
        if (proxyHost != null ? !proxyHost.equals(that.proxyHost) : that.proxyHost != null) return false;
        if (proxyExceptions != null ? !proxyExceptions.equals(that.proxyExceptions) : that.proxyExceptions != null)
          return false;
        if (proxyUsername != null ? !proxyUsername.equals(that.proxyUsername) : that.proxyUsername != null)
          return false;
        return proxyPassword != null ? proxyPassword.equals(that.proxyPassword) : that.proxyPassword == null;
    }

    @Nullable
    public static String getProxyLogin() {
        HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();

        // try to get the value via HttpConfigurable.getProxyLogin method
        try {
            // getDeclaredMethod only finds a method declared on HttpConfigurable itself. When it
            // is absent, the exception is swallowed and the field lookup below is tried next.
            Method getProxyLogin = HttpConfigurable.class.getDeclaredMethod("getProxyLogin");
            if (getProxyLogin != null) {
                Object loginObj = getProxyLogin.invoke(httpConfigurable);
                // If the method exists but returns something other than a String, including null,
                // the result is null and the field is never consulted.
                return loginObj instanceof String ? (String) loginObj : null;
            }
        } catch (Exception ignore) {
            // not found
        }

        // try to get the value from the HttpConfigurable.PROXY_LOGIN field
        try {
            Field proxyLoginField = HttpConfigurable.class.getDeclaredField("PROXY_LOGIN");
            if (proxyLoginField != null) {
                // A field that cannot be accessed makes get throw. That exception is caught the
                // same way as a missing field, which leads to the debug message and a null result.
                Object loginObj = proxyLoginField.get(httpConfigurable);
                return loginObj instanceof String ? (String) loginObj : null;
            }
        } catch (Exception ignore) {
            // not found
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Failed to determine the value for proxy login via method or field.");
        }

        return null;
    }
}
