/*
 * Finds the Experience bundle directory for a file under a project source root: the nearest
 * directory, at or above the file and below the root, whose parent is named experiences, ignoring
 * case. The content check asks whether such a directory exists, and the directory check whether it
 * is the file itself.
 */
package com.raldevo.intellij.metadata.util;

import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * Utility methods for use with Experience Metadata files
 */
public final class ExperienceBundleUtil {

    /**
     * Also used by BundleUtil when it tests parent directory names.
     */
    public static final String EXPERIENCES_DIRECTORY_NAME = "experiences";

    public static final String DEFAULT_EXTENSION = "site";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    private ExperienceBundleUtil() {
    }

    public static boolean isExperienceBundleContent(@Nullable Project project, @Nullable VirtualFile file) {
        return getExperienceBundleDirectory(project, file) != null;
    }

    public static boolean isExperienceBundleDirectory(@Nullable Project project, @Nullable VirtualFile file) {
        VirtualFile bundleDirectory = getExperienceBundleDirectory(project, file);
        return (bundleDirectory != null) && Objects.equals(file, bundleDirectory);
    }

    public static VirtualFile getExperienceBundleDirectory(@Nullable Project project, @Nullable VirtualFile file) {
        if (project == null) {
            return null;
        }
        if (file == null) {
            return null;
        }
        // verify that the file is located in a source directory
        final VirtualFile sourceRoot = IcFileUtil.getSourceRoot(project, file);
        // Files outside source roots give null.
        if (sourceRoot == null) {
            return null;
        }
        // traverse up the directory tree to find the Experience Bundle directory
        VirtualFile sourceFile = file;
        // The walk stops at the source root, so neither the root nor anything above it is
        // returned. For root/experiences/mySite1/views/home.json it tries views, whose parent is
        // mySite1, and then mySite1, whose parent is experiences, so mySite1 is returned.
        while (sourceFile != null && !Objects.equals(sourceRoot, sourceFile)) {
            if (sourceFile.isDirectory()) {
                VirtualFile sourceDirectoryFile = sourceFile;
                VirtualFile sourceDirectoryFileParent = sourceDirectoryFile.getParent();
                // A directory named experiences is not a bundle itself; only its direct children
                // are.
                if (sourceDirectoryFileParent != null &&
                        StringUtil.equalsIgnoreCase(EXPERIENCES_DIRECTORY_NAME, sourceDirectoryFileParent.getName())) {
                    return sourceDirectoryFile;
                }
            }
            sourceFile = sourceFile.getParent();
        }
        return null;
    }

}
