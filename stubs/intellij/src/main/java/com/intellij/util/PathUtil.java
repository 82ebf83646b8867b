// Stand-in for the IntelliJ Platform: path string helpers.
package com.intellij.util;

import java.io.File;

public final class PathUtil {
    private PathUtil() {
    }

    public static String toSystemIndependentName(String path) { return path == null ? null : path.replace('\\', '/'); }
    public static String toSystemDependentName(String path) { return path == null ? null : path.replace('/', File.separatorChar).replace('\\', File.separatorChar); }
    public static String toPresentableUrl(String url) { return toSystemDependentName(getLocalPath(url)); }

    public static String getLocalPath(String path) {
        String p = toSystemIndependentName(path);
        return p.startsWith("file://") ? p.substring("file://".length()) : p;
    }

    public static String getLocalPath(com.intellij.openapi.vfs.VirtualFile file) { return file == null ? null : getLocalPath(file.getPath()); }

    public static String getFileName(String path) {
        String p = toSystemIndependentName(path);
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public static String getParentPath(String path) {
        String p = toSystemIndependentName(path);
        int i = p.lastIndexOf('/');
        return i <= 0 ? "" : p.substring(0, i);
    }

    public static boolean isValidFileName(String name) {
        return !name.isEmpty() && name.chars().noneMatch(c -> c == '/' || c == '\\' || c < 32 || "<>:\"|?*".indexOf(c) >= 0);
    }
}
