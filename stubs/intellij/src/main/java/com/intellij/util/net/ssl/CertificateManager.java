// Stand-in for the IntelliJ Platform: the IDE's certificate settings (no automatic acceptance, no custom certificates).
package com.intellij.util.net.ssl;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class CertificateManager {
    private static final CertificateManager INSTANCE = new CertificateManager();

    private final Config state = new Config();
    private final CustomTrustManager customTrustManager = new CustomTrustManager();

    public static CertificateManager getInstance() {
        return INSTANCE;
    }

    public Config getState() {
        return state;
    }

    public CustomTrustManager getCustomTrustManager() {
        return customTrustManager;
    }

    public static class Config {
        public boolean ACCEPT_AUTOMATICALLY;
    }

    /** The certificates the user added. */
    public static class CustomTrustManager {
        private final List<X509Certificate> certificates = new ArrayList<>();

        public List<X509Certificate> getCertificates() {
            return certificates;
        }
    }
}
