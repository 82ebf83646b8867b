// Stand-in for the IntelliJ Platform: finds executables on the PATH.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public final class PathEnvironmentVariableUtil {
    private PathEnvironmentVariableUtil() {}

    public static @Nullable File findInPath(@NotNull String fileBaseName) {
        String path = System.getenv("PATH");
        if (path == null) return null;
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, fileBaseName);
            if (file.isFile() && file.canExecute()) return file;
        }
        return null;
    }
}
