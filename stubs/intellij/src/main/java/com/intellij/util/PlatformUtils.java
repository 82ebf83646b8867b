// Stand-in for the IntelliJ Platform: which IDE product runs the plug-in (here: IntelliJ IDEA Community).
package com.intellij.util;

public final class PlatformUtils {
    private PlatformUtils() {
    }

    public static boolean isIntelliJ() { return true; }
    public static boolean isCommunityEdition() { return true; }
    public static boolean isCommercialEdition() { return false; }
    public static boolean isWebStorm() { return false; }
    public static boolean isPhpStorm() { return false; }
    public static boolean isPyCharm() { return false; }
    public static boolean isRubyMine() { return false; }
}
