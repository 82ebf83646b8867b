// Stand-in for the IntelliJ Platform: asks for files to be re-parsed (nothing is cached between parses here).
package com.intellij.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.Collection;

public final class FileContentUtil {
    private FileContentUtil() {
    }

    public static void reparseFiles(Project project, Collection<? extends VirtualFile> files, boolean includeOpenFiles) {
    }
}
