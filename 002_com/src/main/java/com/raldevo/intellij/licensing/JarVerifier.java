package com.raldevo.intellij.licensing;

import com.intellij.openapi.application.PathManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import lombok.SneakyThrows;
import org.jetbrains.annotations.Nullable;

/**
 * Verify that all files of a jar are signed by a specific certificate.
 */
class JarVerifier {

    /**
     * Opened on the first verify call and reused by later calls on this instance.
     */
    private JarFile jarFile = null;

    @Nullable
    @SneakyThrows
    private JarFile getJarFile()
    {
        File file = null;
        // Locates the jar holding SignedJarVerifier. Null results if the path is unknown or the
        // file is missing.
        String pluginJarPath = PathManager.getJarPathForClass(SignedJarVerifier.class);
        if (pluginJarPath != null)
        {
            file = new File(pluginJarPath);
        }
        if (file != null && file.exists()) {
            // verify=true makes JarFile check signatures and digests as entries are read.
            return new JarFile(file, true, JarFile.OPEN_READ);
        }

        return null;
    }

    @SneakyThrows
    public void verify(X509Certificate providerCert) {
        if (providerCert == null)
            throw new SecurityException("Provider certificate is invalid");

        try {
            if (jarFile == null) {
                jarFile = getJarFile();

                if (jarFile == null) {
                    String streamError = "Failed to find application contents for verification.";
                    SignedJarVerifier.LOG.error(streamError);
                    throw new SecurityException(streamError);
                }
            }
        } catch(Exception e) {
            // Any failure while opening, including the one thrown just above, is rewrapped as a
            // SecurityException.
            throw new SecurityException(e); // unable to check
        }
        Vector<JarEntry> sofar = new Vector<JarEntry>(); // sofar will contain all
        // files in the jar
        // including class file and META-INF files

        byte[] buffer = new byte[8 * 1024];

        // a signed jar must have a manifest
        if (jarFile.getManifest() == null) {
            throw new SecurityException("The provider is not signed");
        }
        // get all file names in the jar
        Enumeration e = jarFile.entries();
        while (e.hasMoreElements()) {
            JarEntry entry = (JarEntry) e.nextElement();
            if (entry.isDirectory())
                continue; // only check files, not directories
            sofar.addElement(entry);
            // Reading each stream to the end triggers the digest check. getCertificates only
            // returns the signers after that, which is why certificates are checked in a second
            // pass.
            InputStream is = jarFile.getInputStream(entry);
            while ((is.read(buffer, 0, buffer.length)) != -1) {
                // we just read. this will throw a
                // SecurityException if a signature/digest check fails.
            }
            is.close();
        }
        // the file digests have been checked while reading

        Enumeration<JarEntry> sofarElements = sofar.elements();
        while (sofarElements.hasMoreElements()) {
            JarEntry je = (JarEntry) sofarElements.nextElement();
            // get the certificate chains for every file in the jar
            Certificate[] certs = je.getCertificates();

            // a class file must be certified...
            if ((certs == null || certs.length == 0)) {
                // not signed at all
                if (je.getName().startsWith("META-INF"))
                    continue;

                // Unsigned entries are tolerated only under META-INF, where the manifest and
                // signature files live.
                throw new SecurityException(
                        "The provider has unsigned class files.");
            }
            // check whether the provider used for signing this jar is the same
            // as the one this verifier was initialized with.
            int startIndex = 0;
            X509Certificate[] certChain;
            boolean signedAsExpected = false;

            // An entry may carry several chains back to back; walk them until one is led by
            // providerCert. Chains of length 2 and then 3 give start indices 0, 2, then 5, and 5
            // ends the loop.
            while ((certChain = getAChain(certs, startIndex)) != null) {
                // Only the leaf certificate of each chain is compared with providerCert.
                if (certChain[0].equals(providerCert)) {
                    signedAsExpected = true;
                    break;
                }
                startIndex += certChain.length;// progress to next chain
            }

            if (!signedAsExpected) {
                throw new SecurityException(
                        "The provider is not signed by a trusted signer");
            }
        }
    }

    /**
     * Extracts ONE certificate chain from the specified certificates, linking
     * each certificate to the next one whose subject matches its issuer.
     *
     * @param certs
     *            the certificate chain extracted from one of the jar entries
     * @param startIndex
     *            the position in the certs array to start with parsing/looking
     *            for a chain
     * @return the chain starting at startIndex, or null if startIndex is past the end
     */
    private static X509Certificate[] getAChain(Certificate[] certs,
                                               int startIndex) {
        // Null once startIndex is past the end, which ends the caller's loop.
        if (startIndex > certs.length - 1)
            return null;
        int i;
        // first, extract the whole chain by comparing issuer dn with subject dn
        for (i = startIndex; i < certs.length - 1; i++) {
            // The chain continues while the next certificate's subject equals the current
            // certificate's issuer.
            X509Certificate next = (X509Certificate) certs[i + 1];
            X509Certificate current = (X509Certificate) certs[i];
            if (!next.getSubjectDN().equals(current.getIssuerDN())) {
                break;
            }
        }

        // Example: startIndex 0 with a break at i=1 gives a chain of length 2.
        int outputArrayLength = i - startIndex + 1;

        // now copy the chain
        X509Certificate[] output = new X509Certificate[outputArrayLength];
        for (int j = 0; j < outputArrayLength; j++)
            output[j] = (X509Certificate) certs[j + startIndex];

        return output;
    }


    @Override
    protected void finalize() throws IOException {
        jarFile.close();
    }
}
