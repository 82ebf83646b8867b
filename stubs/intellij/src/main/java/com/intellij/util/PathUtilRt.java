// Stand-in for the IntelliJ Platform: path string helpers.
package com.intellij.util;

public final class PathUtilRt {
    private PathUtilRt() {
    }

    public static String getParentPath(String path) { return PathUtil.getParentPath(path); }
}
