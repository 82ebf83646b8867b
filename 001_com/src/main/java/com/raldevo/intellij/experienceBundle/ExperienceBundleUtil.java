/*
 * Finds the Experience Bundle directory that holds a file by climbing from the file toward its
 * source root. The bundle directory is the first directory on that path whose parent is named
 * "experiences", compared ignoring case. The two boolean checks both reuse that one lookup.
 */
package com.raldevo.intellij.experienceBundle;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class ExperienceBundleUtil {

    public static final String EXPERIENCES_DIRECTORY_NAME = "experiences";
    public static final String DEFAULT_EXTENSION = "site";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    private ExperienceBundleUtil() {
    }

    public static boolean isExperienceBundleContent(@Nullable Project project, @Nullable VirtualFile file) {
        VirtualFile directory = getExperienceBundleDirectory(project, file);
        return directory != null;
    }

    public static boolean isExperienceBundleDirectory(@Nullable Project project, @Nullable VirtualFile file) {
        VirtualFile directory = getExperienceBundleDirectory(project, file);
        // True only for the bundle directory itself: for src/experiences/mySite1 it is true, for
        // src/experiences/mySite1/config it is false.
        return directory != null && Objects.equals(file, directory);
    }

    @Nullable
    public static VirtualFile getExperienceBundleDirectory(@Nullable Project project, @Nullable VirtualFile file) {
        if (project == null) return null;
        if (file == null) return null;
        final VirtualFile sourceRoot = ApexPsiUtil.getSourceRoot(project, file);
        if (sourceRoot == null) return null;
        VirtualFile resourceBundleDirectory = file;
        // The source root is never tested itself, so a directory named "experiences" above the
        // source root cannot match. Example: for src/experiences/mySite1/config/a.json, a.json is
        // skipped as a plain file, config fails because its parent is mySite1, and mySite1 is
        // returned.
        while (resourceBundleDirectory != null && !Objects.equals(sourceRoot, resourceBundleDirectory)) {
            if (resourceBundleDirectory.isDirectory()) {
                final VirtualFile parent = resourceBundleDirectory.getParent();
                if (parent != null) {
                    final String name = parent.getName();
                    // The name test is on the parent, so the directory named "experiences" is
                    // never returned itself.
                    if (StringUtil.equalsIgnoreCase(EXPERIENCES_DIRECTORY_NAME, name)) {
                        return resourceBundleDirectory;
                    }
                }
            }
            resourceBundleDirectory = resourceBundleDirectory.getParent();
        }
        return null;
    }

}
