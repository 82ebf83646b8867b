/*
 * Carries the outcome of a login attempt as a success flag, the login result if any and the
 * failure exception, built only through factories for success and for failure with or without a
 * result.
 */
package com.raldevo.intellij.client;

import com.sforce.soap.partner.LoginFault;
import com.sforce.soap.partner.LoginResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExtendedLoginResult {

    public final boolean successful;
    public final LoginResult loginResult;
    public final Exception exception;

    public static ExtendedLoginResult success(@NotNull LoginResult loginResult) {
        return new ExtendedLoginResult(true, loginResult, null);
    }

    public static ExtendedLoginResult failure(@Nullable LoginResult loginResult, @NotNull Exception exception) {
        return new ExtendedLoginResult(false, loginResult, exception);
    }

    public static ExtendedLoginResult failure(@NotNull Exception exception) {
        return failure(null, exception);
    }

    private ExtendedLoginResult(boolean successful, @Nullable LoginResult loginResult, @Nullable Exception exception) {
        this.successful = successful;
        this.loginResult = loginResult;
        // An exception whose message contains INVALID_LOGIN is replaced by a LoginFault that
        // appends a hint about MFA and OAuth connections and keeps the original as its cause;
        // other exceptions and null pass through unchanged.
        if(exception != null && exception.getMessage() != null && exception.getMessage().contains("INVALID_LOGIN")) {
            exception = new LoginFault(
                    exception.getMessage() + "\n\nIf MFA (multi-factor authentication) has been enabled for this user, you will"
                            + " likely need to use an OAuth connection instead of a native connection.", exception
            );
        }
        this.exception = exception;
    }
}
