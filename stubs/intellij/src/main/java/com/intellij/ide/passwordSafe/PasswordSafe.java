// Stand-in for the IntelliJ Platform: the credential store, kept in memory for the life of the process.
package com.intellij.ide.passwordSafe;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.Credentials;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PasswordSafe {
    private static final PasswordSafe INSTANCE = new PasswordSafe();

    private final Map<CredentialAttributes, Credentials> store = new ConcurrentHashMap<>();

    public static PasswordSafe getInstance() {
        return INSTANCE;
    }

    public Credentials get(CredentialAttributes attributes) {
        return store.get(attributes);
    }

    /** Null credentials remove the entry. */
    public void set(CredentialAttributes attributes, Credentials credentials) {
        if (credentials == null) store.remove(attributes);
        else store.put(attributes, credentials);
    }
}
