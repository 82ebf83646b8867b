// Stand-in for the IntelliJ Platform: the host's config and temp folders (system properties idea.config.path, idea.system.path).
package com.intellij.openapi.application;

import java.io.File;

public final class PathManager {
    private PathManager() {}

    public static String getConfigPath() {
        return System.getProperty("idea.config.path", System.getProperty("user.home") + File.separator + ".raldevo-host" + File.separator + "config");
    }

    private static String getSystemPath() {
        return System.getProperty("idea.system.path", System.getProperty("user.home") + File.separator + ".raldevo-host" + File.separator + "system");
    }

    /** The jar or class folder the class was loaded from. */
    public static String getJarPathForClass(Class<?> aClass) {
        try {
            return new File(aClass.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTempPath() { return getSystemPath() + File.separator + "tmp"; }
}
