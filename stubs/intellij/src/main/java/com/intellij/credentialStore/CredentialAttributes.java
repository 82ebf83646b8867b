// Stand-in for the IntelliJ Platform: the key of a stored credential (service name and user name).
package com.intellij.credentialStore;

import java.util.Objects;

public final class CredentialAttributes {
    private final String serviceName;
    private final String userName;

    public CredentialAttributes(String serviceName, String userName) {
        this.serviceName = serviceName;
        this.userName = userName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CredentialAttributes a && Objects.equals(serviceName, a.serviceName) && Objects.equals(userName, a.userName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serviceName, userName);
    }
}
