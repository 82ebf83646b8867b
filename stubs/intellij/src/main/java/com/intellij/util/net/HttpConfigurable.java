// Stand-in for the IntelliJ Platform: the IDE's HTTP proxy settings (no proxy unless set).
package com.intellij.util.net;

public class HttpConfigurable {
    private static final HttpConfigurable INSTANCE = new HttpConfigurable();

    public boolean USE_HTTP_PROXY;
    public boolean PROXY_TYPE_IS_SOCKS;
    public String PROXY_HOST;
    public int PROXY_PORT = 80;
    public boolean PROXY_AUTHENTICATION;
    public String PROXY_EXCEPTIONS;
    private String plainProxyPassword;

    public static HttpConfigurable getInstance() {
        return INSTANCE;
    }

    public String getPlainProxyPassword() {
        return plainProxyPassword;
    }

    public java.net.HttpURLConnection openHttpConnection(String url) throws java.io.IOException {
        // This stub ignores every proxy field above, unlike IntelliJ, which applies the configured
        // proxy to the connection.
        return (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
    }
}
