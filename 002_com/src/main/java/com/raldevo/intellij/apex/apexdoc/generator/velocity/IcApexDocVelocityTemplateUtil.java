/*
 * Holds the fixed set of four ApexDoc template file names and finds the apexdoc install directory.
 * The install is located by searching PATH for the launcher script, named apexdoc.bat on Windows
 * and apexdoc elsewhere, and taking the script's grandparent directory.
 */
package com.raldevo.intellij.apex.apexdoc.generator.velocity;

import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IcApexDocVelocityTemplateUtil {
    private static final String APEXDOC_SCRIPT_NAME = SystemInfo.isWindows
            ? "apexdoc.bat"
            : "apexdoc";
    private static final String HEAD_INCLUDE_TEMPLATE_FILENAME = "headInclude.vm";
    private static final String BODY_HEADER_INCLUDE_TEMPLATE_FILENAME = "bodyHeaderInclude.vm";
    private static final String INDEX_PAGE_TEMPLATE_FILENAME = "indexPage.vm";
    private static final String DECLARATION_PAGE_TEMPLATE_FILENAME = "declarationPage.vm";
    private static final Set<String> TEMPLATE_FILENAMES = Set.of(
            HEAD_INCLUDE_TEMPLATE_FILENAME,
            BODY_HEADER_INCLUDE_TEMPLATE_FILENAME,
            INDEX_PAGE_TEMPLATE_FILENAME,
            DECLARATION_PAGE_TEMPLATE_FILENAME
    );

    private IcApexDocVelocityTemplateUtil() {}

    /**
     * Exact, case-sensitive membership test against the four names.
     */
    public static boolean isTemplateFilename(@NotNull String filename) {
        return TEMPLATE_FILENAMES.contains(filename);
    }

    @Nullable
    public static VirtualFile getIcApexDocDir() {
        // For a script found at /opt/icapexdoc/bin/apexdoc, binDir is /opt/icapexdoc/bin and the
        // install directory is /opt/icapexdoc. A null result at any step yields null.
        @Nullable File apexDocScript= PathEnvironmentVariableUtil.findInPath(APEXDOC_SCRIPT_NAME);
        @Nullable File binDir = apexDocScript != null ? apexDocScript.getParentFile() : null;
        @Nullable File icApexDocDir = binDir != null ? binDir.getParentFile() : null;

        // The true argument refreshes the virtual file system, so a directory it has not yet seen
        // can still be found. The call returns null if the directory does not exist.
        return icApexDocDir != null
                ? VfsUtil.findFileByIoFile(icApexDocDir, true)
                : null;
    }
}
