/*
 * Holds the outcome of a login attempt as a success flag, the LoginResult and any exception. The
 * private constructor leaves the static factories as the only way to build one. A success carries
 * a result and no exception, while a failure always carries an exception and may carry a
 * LoginResult.
 */
package com.raldevo.client;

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

    /**
     * Failure with no LoginResult at all, so loginResult is null.
     */
    public static ExtendedLoginResult failure(@NotNull Exception exception) {
        return failure(null, exception);
    }

    private ExtendedLoginResult(boolean successful, @Nullable LoginResult loginResult, @Nullable Exception exception) {
        this.successful = successful;
        this.loginResult = loginResult;
        this.exception = exception;
    }
}
