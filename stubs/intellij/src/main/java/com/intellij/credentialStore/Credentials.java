// Stand-in for the IntelliJ Platform: a stored user name and password.
package com.intellij.credentialStore;

public final class Credentials {
    private final String userName;
    private final String password;

    public Credentials(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getPasswordAsString() {
        return password;
    }
}
