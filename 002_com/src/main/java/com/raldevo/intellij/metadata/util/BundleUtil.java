/*
 * Decides whether a file is, or lies inside, a bundle directory by asking each bundle kind's
 * helper in a fixed order: Lightning, static resource, Wave template, Experience, then Digital
 * Experience, with the first non-null or true answer winning. Each query has a Project form and a
 * Module form; the Module form derives the project through getProject and passes the module itself
 * only to the static resource helper. A second group works from path names alone for files that
 * IcIndexUtil does not report as source files, walking up parents to find the bundle directory.
 */
package com.raldevo.intellij.metadata.util;

import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.staticResource.util.StaticResourceBundleUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * Utility methods for use with Metadata files
 */
public final class BundleUtil {

    /**
     * Shared icon for bundle directories, taken from the platform's JAR directory node icon.
     */
    public static final Icon BUNDLE_DIRECTORY_ICON = AllIcons.Nodes.JarDirectory;

    private BundleUtil() {
    }

    /**
     * Prefers the module's project and falls back to resolving the project from the file only when
     * no module is given.
     */
    @Nullable
    private static Project getProject(@Nullable Module module, @Nullable VirtualFile file) {
        return module != null ? module.getProject() : IcFileUtil.findProjectForFile(file);
    }

    /**
     * Returns the directory from the first helper that finds one, in the order Lightning, static
     * resource, Wave, Experience, Digital Experience; later helpers are never asked, so this order
     * decides the result when a file could satisfy more than one kind. Returns null when none
     * match.
     */
    @Nullable
    public static VirtualFile getBundleDirectory(@Nullable Project project, @Nullable VirtualFile file) {
        VirtualFile directory;

        directory = LightningBundleUtil.getLightningBundleDirectory(project, file);
        if (directory != null) {
            return directory;
        }

        directory = StaticResourceBundleUtil.getStaticResourceBundleDirectory(project, file);
        if (directory != null) {
            return directory;
        }

        directory = WaveUtil.getWaveTemplateBundleDirectory(project, file);
        if (directory != null) {
            return directory;
        }

        directory = ExperienceBundleUtil.getExperienceBundleDirectory(project, file);
        if (directory != null) {
            return directory;
        }

        directory = DigitalExperienceBundleUtil.getDigitalExperienceBundleDirectory(project, file);
        if (directory != null) {
            return directory;
        }

        return null;
    }

    /**
     * Same search order as the Project overload, but the project comes from getProject and only
     * the static resource helper receives the module itself; the other helpers get the derived
     * project.
     */
    @Nullable
    public static VirtualFile getBundleDirectory(@Nullable Module module, @Nullable VirtualFile file) {
        VirtualFile directory;
        Project project = getProject(module, file);

        directory = LightningBundleUtil.getLightningBundleDirectory(project, file);
        if (directory != null) {
            return directory;
        }

        directory = StaticResourceBundleUtil.getStaticResourceBundleDirectory(module, file);
        if (directory != null) {
            return directory;
        }

        directory = WaveUtil.getWaveTemplateBundleDirectory(project, file);
        if (directory != null) {
            return directory;
        }

        directory = ExperienceBundleUtil.getExperienceBundleDirectory(project, file);
        if (directory != null) {
            return directory;
        }

        directory = DigitalExperienceBundleUtil.getDigitalExperienceBundleDirectory(project, file);
        if (directory != null) {
            return directory;
        }

        return null;
    }

    /**
     * True when any kind's helper reports the file as its own bundle directory; the or-chain stops
     * at the first true answer, in the same order as getBundleDirectory.
     */
    public static boolean isBundleDirectory(@Nullable Project project, @Nullable VirtualFile file) {
        return (LightningBundleUtil.isLightningBundleDirectory(project, file) ||
                StaticResourceBundleUtil.isStaticResourceBundleDirectory(project, file) ||
                WaveUtil.isWaveTemplateBundleDirectory(project, file) ||
                ExperienceBundleUtil.isExperienceBundleDirectory(project, file) ||
                DigitalExperienceBundleUtil.isDigitalExperienceBundleDirectory(project, file));
    }

    /**
     * Module form of the directory check; as in the other Module overloads, only the static
     * resource helper is given the module.
     */
    public static boolean isBundleDirectory(@Nullable Module module, @Nullable VirtualFile file) {
        Project project = getProject(module, file);
        return (LightningBundleUtil.isLightningBundleDirectory(project, file) ||
                StaticResourceBundleUtil.isStaticResourceBundleDirectory(module, file) ||
                WaveUtil.isWaveTemplateBundleDirectory(project, file) ||
                ExperienceBundleUtil.isExperienceBundleDirectory(project, file) ||
                DigitalExperienceBundleUtil.isDigitalExperienceBundleDirectory(project, file));
    }

    /**
     * True when any helper places the file inside a bundle of its kind; the check order matches
     * the other queries.
     */
    public static boolean isBundleContent(@Nullable Project project, @Nullable VirtualFile file) {
        return (LightningBundleUtil.isLightningBundleContent(project, file) ||
                StaticResourceBundleUtil.isStaticResourceBundleContent(project, file) ||
                WaveUtil.isWaveTemplateBundleContent(project, file) ||
                ExperienceBundleUtil.isExperienceBundleContent(project, file) ||
                DigitalExperienceBundleUtil.isDigitalExperienceBundleContent(project, file));
    }

    public static boolean isBundleContent(@Nullable Module module, @Nullable VirtualFile file) {
        Project project = getProject(module, file);
        return (LightningBundleUtil.isLightningBundleContent(project, file) ||
                StaticResourceBundleUtil.isStaticResourceBundleContent(module, file) ||
                WaveUtil.isWaveTemplateBundleContent(project, file) ||
                ExperienceBundleUtil.isExperienceBundleContent(project, file) ||
                DigitalExperienceBundleUtil.isDigitalExperienceBundleContent(project, file));
    }

    /**
     * Recognises a bundle directory by its parent alone: the parent must be named aura, lwc,
     * staticresources, wave or experiences, ignoring case, or the parent's path must contain
     * /digitalExperiences/. For example, /x/lwc/myComp qualifies because its parent is lwc.
     */
    public static boolean isExternalBundleDirectory(@Nullable VirtualFile directoryFile) {
        if (directoryFile == null || !directoryFile.isDirectory()) {
            return false;
        }
        // Any directory the index reports as a source file yields false, wherever it sits.
        if (IcIndexUtil.getInstance().isSourceFile(directoryFile, true)) {
            return false;
        }
        final VirtualFile parentDirectoryFile = directoryFile.getParent();
        // A root directory has no parent to test, so it is never a bundle directory.
        if (parentDirectoryFile == null) {
            return false;
        }
        final String parentDirectoryFileName = parentDirectoryFile.getName();
        final String parentDirectoryFilePath = parentDirectoryFile.getPath();
        // The Digital Experience test uses containment with slashes on both sides, so any depth
        // below that directory qualifies. For /a/digitalExperiences/site/x/y, the parent path
        // /a/digitalExperiences/site/x matches, so y counts. For /a/digitalExperiences/site, the
        // parent path /a/digitalExperiences lacks the trailing slash, so site does not count.
        return StringUtil.equalsIgnoreCase(parentDirectoryFileName, "aura") ||
                StringUtil.equalsIgnoreCase(parentDirectoryFileName, "lwc") ||
                StringUtil.equalsIgnoreCase(parentDirectoryFileName, "staticresources") ||
                StringUtil.equalsIgnoreCase(parentDirectoryFileName, "wave") ||
                StringUtil.equalsIgnoreCase(parentDirectoryFileName, ExperienceBundleUtil.EXPERIENCES_DIRECTORY_NAME) ||
                StringUtil.containsIgnoreCase(parentDirectoryFilePath, DigitalExperienceBundleUtil.DIGITAL_EXPERIENCES_DIRECTORY_PATH_COMPONENT);
    }

    /**
     * Returns the nearest ancestor accepted by isExternalBundleDirectory, or null. For
     * /p/aura/cmp/cmp.js the walk starts at /p/aura/cmp, whose parent is aura, so that directory
     * is returned.
     */
    @Nullable
    public static VirtualFile getExternalBundleDirectory(@Nullable VirtualFile virtualFile) {

        if (virtualFile == null) {
            return null;
        }

        // Starting from the parent lets a plain file resolve to its enclosing bundle;
        // isExternalBundleDirectory itself rejects anything that is not a directory.
        VirtualFile sourceFile = virtualFile.isDirectory() ? virtualFile : virtualFile.getParent();

        while (sourceFile != null) {

            if (isExternalBundleDirectory(sourceFile)) {
                return sourceFile;
            }

            sourceFile = sourceFile.getParent();
        }

        return null;

    }

    /**
     * Path-substring test for files only; directories and files the index reports as source files
     * give false.
     */
    public static boolean isExternalBundleContent(@Nullable VirtualFile sourceFile) {
        if (sourceFile == null || sourceFile.isDirectory()) {
            return false;
        }
        if (IcIndexUtil.getInstance().isSourceFile(sourceFile, true)) {
            return false;
        }
        final String sourceFilePath = sourceFile.getPath();
        // Matches are case-insensitive and may occur at any depth. Paths under lwc that also pass
        // through __tests__ or __utam__ are excluded: /p/lwc/cmp/cmp.js is true, while
        // /p/lwc/cmp/__tests__/cmp.test.js is false.
        return (StringUtil.containsIgnoreCase(sourceFilePath, "/aura/") ||
                (StringUtil.containsIgnoreCase(sourceFilePath, "/lwc/") &&
                        !StringUtil.containsIgnoreCase(sourceFilePath, "/__tests__/") &&
                        !StringUtil.containsIgnoreCase(sourceFilePath, "/__utam__/")) ||
                StringUtil.containsIgnoreCase(sourceFilePath, "/staticresources/") ||
                StringUtil.containsIgnoreCase(sourceFilePath, "/wave/") ||
                StringUtil.containsIgnoreCase(sourceFilePath, "/experiences/") ||
                (StringUtil.containsIgnoreCase(sourceFilePath, DigitalExperienceBundleUtil.DIGITAL_EXPERIENCES_DIRECTORY_PATH_COMPONENT)));
    }

}
