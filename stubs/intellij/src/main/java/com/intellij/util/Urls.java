// Stand-in for the IntelliJ Platform: parses URLs.
package com.intellij.util;

public final class Urls {
    private Urls() {}

    public static Url parse(String url, boolean asLocalIfNoScheme) { return url == null ? null : () -> url; }
}
