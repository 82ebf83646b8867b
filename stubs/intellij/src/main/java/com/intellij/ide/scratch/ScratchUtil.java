// Stand-in for the IntelliJ Platform: tells whether a file is a scratch file (kept under the IDE's config/scratches directory).
package com.intellij.ide.scratch;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.vfs.VirtualFile;

public final class ScratchUtil {
    private ScratchUtil() {}

    public static boolean isScratch(VirtualFile file) {
        String root = PathManager.getConfigPath().replace('\\', '/') + "/scratches/";
        return file != null && file.getPath().startsWith(root);
    }
}
