// Stand-in for the IntelliJ Platform: helpers for message texts.
package com.intellij;

public final class BundleBase {
    private BundleBase() {}

    /** Drops the '&' that marks a mnemonic. */
    public static String replaceMnemonicAmpersand(String value) { return value == null ? null : value.replace("&", ""); }
}
