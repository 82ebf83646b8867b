// Stand-in for the IntelliJ Platform: reads a password saved by older settings; the stand-in stores none scrambled, so the text is returned as it is.
package com.intellij.openapi.util;

public final class PasswordUtil {
    private PasswordUtil() {}

    public static String decodePassword(String password) { return password; }
}
