/*
 * Locates Digital Experience bundle directories for files under a project source root. Starting at
 * the file, it climbs parents while the path still contains /digitalExperiences/ and returns the
 * first directory holding its own <name>.digitalExperience-meta.xml file. The content and
 * directory checks both rest on that single search.
 */
package com.raldevo.intellij.metadata.util;

import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * Utility methods for use with Digital Experience Metadata files
 */
public final class DigitalExperienceBundleUtil {

    public static final String DIGITAL_EXPERIENCES_DIRECTORY_NAME = "digitalExperiences";
    /**
     * With a slash on each side, a match needs a whole path segment with something below it; the
     * digitalExperiences directory itself does not match because its path lacks the trailing
     * slash.
     */
    public static final String DIGITAL_EXPERIENCES_DIRECTORY_PATH_COMPONENT = "/" + DIGITAL_EXPERIENCES_DIRECTORY_NAME + "/";

    public static final String DEFAULT_EXTENSION = "digitalExperience";
    public static final String DOT_DEFAULT_EXTENSION = "." + DEFAULT_EXTENSION;

    private DigitalExperienceBundleUtil() {
    }

    public static boolean isDigitalExperienceBundleContent(@Nullable Project project, @Nullable VirtualFile file) {
        return getDigitalExperienceBundleDirectory(project, file) != null;
    }

    /**
     * True only when the file is itself the bundle directory found for it, so a file inside a
     * bundle gives false.
     */
    public static boolean isDigitalExperienceBundleDirectory(@Nullable Project project, @Nullable VirtualFile file) {
        VirtualFile bundleDirectory = getDigitalExperienceBundleDirectory(project, file);
        return (bundleDirectory != null) && Objects.equals(file, bundleDirectory);
    }

    public static VirtualFile getDigitalExperienceBundleDirectory(@Nullable Project project, @Nullable VirtualFile file) {
        if (project == null) {
            return null;
        }
        if (file == null) {
            return null;
        }
        // verify that the file is located in a source directory
        final VirtualFile sourceRoot = IcFileUtil.getSourceRoot(project, file);
        // Files outside any source root are never treated as bundle content.
        if (sourceRoot == null) {
            return null;
        }
        // traverse up the directory tree to find the Digital Experience Bundle directory
        VirtualFile sourceFile = file;
        // The walk stops once the path leaves the digitalExperiences subtree. For
        // .../digitalExperiences/site/home/view/x.json, x.json is skipped as a file, view is
        // checked for view.digitalExperience-meta.xml, then home for
        // home.digitalExperience-meta.xml, and so on upward.
        while (sourceFile != null && sourceFile.getPath().contains(DIGITAL_EXPERIENCES_DIRECTORY_PATH_COMPONENT)) {
            if (sourceFile.isDirectory()) {
                VirtualFile sourceDirectoryFile = sourceFile;
                // verify that the source directory contains the Digital Experience metadata file
                VirtualFile sourceFileMetadata = sourceDirectoryFile.findChild(sourceDirectoryFile.getName() + "." + DEFAULT_EXTENSION + "-meta.xml");
                // A directory that merely has the metadata file's name is not accepted.
                if (sourceFileMetadata != null && !sourceFileMetadata.isDirectory()) {
                    return sourceDirectoryFile;
                }
            }
            sourceFile = sourceFile.getParent();
        }
        return null;
    }

    @Nullable
    public static String getDigitalExperienceBundleName(@Nullable VirtualFile file) {
        // Returns the path text after the last /digitalExperiences/, for example site/home for
        // /p/digitalExperiences/site/home.
        return (file != null) ? StringUtil.substringAfterLast(file.getPath(), DIGITAL_EXPERIENCES_DIRECTORY_PATH_COMPONENT) : null;
    }

}
