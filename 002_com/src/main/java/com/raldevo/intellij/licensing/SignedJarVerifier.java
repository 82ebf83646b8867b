/*
 * A java.security.Provider subclass whose static selfIntegrityChecking checks the plugin's own
 * jar. It loads the X.509 certificate from a classpath resource once, caching it in a static
 * field. It then asks JarVerifier to check every entry against that certificate. Success is cached
 * in a static flag, so later calls return true at once. A failure is logged and returns false
 * without caching, so the next call retries. The method is synchronized, so concurrent callers do
 * not verify twice.
 */
package com.raldevo.intellij.licensing;

import com.intellij.openapi.diagnostic.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Provider;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import lombok.SneakyThrows;
import org.jetbrains.annotations.Nullable;

public final class SignedJarVerifier extends Provider {

    static final Logger LOG = Logger.getInstance(SignedJarVerifier.class);
    private static boolean verifiedSelfIntegrity = false;
    private static X509Certificate providerCert = null;

    public SignedJarVerifier()
    {
        // Arguments are the provider name, its version string and its info text.
        super("RaldeVo", "20240320101420", "Illuminated Cloud");
    }

    public static synchronized boolean selfIntegrityChecking() {
        if (verifiedSelfIntegrity)
            return true;

        LOG.info("Verifying application contents.");
        JarVerifier jarVerifier = new JarVerifier();
        try {
            if (providerCert == null) {
                // If loading yields null, providerCert stays null. verify then throws, the catch
                // returns false, and the next call tries loading again.
                providerCert = setupProviderCert();
            }
            jarVerifier.verify(providerCert);
        } catch (Exception ex){
            LOG.error("Failed to verify application contents.", ex);
            return false;
        }
        LOG.info("Successfully verified application contents.");
        // Set only after verify returns without throwing.
        verifiedSelfIntegrity =true;
        return true;
    }

    /**
     * Loads the provider certificate from the bundled certificate resource.
     */
    private static X509Certificate setupProviderCert() throws IOException, CertificateException {

        byte[] certificateBytes = getCertificateBytes();
        if (certificateBytes == null)
            return null;

        CertificateFactory cf;
        try (ByteArrayInputStream stream = new ByteArrayInputStream(certificateBytes)) {
            // The standard X.509 factory parses one DER or PEM-armored certificate from the bytes.
            cf = CertificateFactory.getInstance("X.509");
            return (X509Certificate) (stream != null? cf.generateCertificate(stream): null);
        }
    }

    @Nullable
    @SneakyThrows
    public static byte[] getCertificateBytes() {
        // read the provider certificate from the classpath
        String cerName = "security/RaldeVo.cer";
        InputStream in = null;

        // A null class loader means the bootstrap loader, so the code falls back to the system
        // loader for the resource.
        ClassLoader myClassLoader = SignedJarVerifier.class.getClassLoader();
        if (myClassLoader != null) {
            in = myClassLoader.getResourceAsStream(cerName);
        }
        else {
            in = ClassLoader.getSystemResourceAsStream(cerName);
        }

        if (in == null) {
            LOG.error("Failed to find the certificate.");
            return null;
        }

        // Sizes the array from available() and reads once. If that single read returns fewer bytes
        // than available, the method logs an error and returns null.
        final int available = in.available();
        byte[] bytes = new byte[available];
        final boolean read = in.read(bytes) == available;
        if (read == false) {
            LOG.error("Failed to read the certificate");
            return null;
        }

        return bytes;
    }
}
