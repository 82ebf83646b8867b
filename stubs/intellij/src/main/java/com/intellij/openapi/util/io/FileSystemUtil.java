// Stand-in for the IntelliJ Platform: symbolic link queries.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileSystemUtil {
    private FileSystemUtil() {
    }

    public static boolean isSymLink(File file) { return Files.isSymbolicLink(file.toPath()); }

    public static String resolveSymLink(File file) {
        try {
            return file.toPath().toRealPath().toString();
        } catch (IOException e) {
            return null;
        }
    }
}
