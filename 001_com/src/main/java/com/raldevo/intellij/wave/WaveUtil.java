/*
 * Helpers for template bundle directories that sit directly inside a waveTemplates folder. The
 * class holds one metadata describe entry for that bundle type. A lookup walks from a file up
 * towards its source root to find the bundle directory. Both boolean checks rest on that lookup:
 * content means a bundle directory was found at or above the file, and directory means the file is
 * that bundle directory itself.
 */
package com.raldevo.intellij.wave;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WaveUtil {
    public static final String WAVE_TEMPLATE_BUNDLE_METADATA_TYPE = "WaveTemplateBundle";
    public static final String WAVE_DIRECTORY_NAME = "wave";
    public static final String WAVE_TEMPLATE_BUNDLE_DIRECTORY_NAME = "waveTemplates";

    /**
     * Holds one describe entry for the template bundle type, with no suffix, no separate meta file
     * and no folder nesting, built when the class initializes.
     */
    public static DescribeMetadataObject[] WAVE_METADATA_DESCRIBES = new DescribeMetadataObject[] {
            createMetadataDescribe(
                    WAVE_TEMPLATE_BUNDLE_METADATA_TYPE,
                    WAVE_TEMPLATE_BUNDLE_DIRECTORY_NAME,
                    null,
                    false,
                    false
            )
    };

    private WaveUtil() {
        // utility class, prevent instantiation
    }

    /**
     * Copies each argument into a new describe object through its setters; the suffix may be null,
     * as it is for the bundle entry.
     */
    @NotNull
    private static DescribeMetadataObject createMetadataDescribe(
            @NotNull String xmlName,
            @NotNull String directoryName,
            @Nullable String suffix,
            boolean isMetaFile,
            boolean isInFolder
    ) {
        DescribeMetadataObject describe = new DescribeMetadataObject();
        describe.setXmlName(xmlName);
        describe.setDirectoryName(directoryName);
        describe.setSuffix(suffix);
        describe.setMetaFile(isMetaFile);
        describe.setInFolder(isInFolder);

        return describe;
    }

    /**
     * True when the file, or any directory between it and its source root, is a direct child of a
     * waveTemplates folder.
     */
    public static boolean isWaveTemplateBundleContent(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        VirtualFile waveTemplateBundleDirectory = getWaveTemplateBundleDirectory(project, virtualFile);

        return waveTemplateBundleDirectory != null;
    }

    /**
     * E.g. for src/waveTemplates/sales, the sales folder itself gives true, while
     * src/waveTemplates/sales/a.json finds sales as its bundle and gives false.
     */
    public static boolean isWaveTemplateBundleDirectory(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        VirtualFile waveBundleTemplateDirectory = getWaveTemplateBundleDirectory(project, virtualFile);

        return waveBundleTemplateDirectory != null && Objects.equals(virtualFile, waveBundleTemplateDirectory);
    }

    /**
     * Returns null for a null project or file, when no source root is found, or when the walk
     * reaches the root without a match.
     */
    public static VirtualFile getWaveTemplateBundleDirectory(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        if (project == null) {
            return null;
        }

        if (virtualFile == null) {
            return null;
        }

        VirtualFile sourceRoot = ApexPsiUtil.getSourceRoot(project, virtualFile);
        if (sourceRoot == null) {
            return null;
        }

        VirtualFile sourceFile = virtualFile;

        // Moves up one parent at a time and stops at the source root, so the root itself is never
        // tested. E.g. with root src and file src/waveTemplates/sales/a.json, a.json is skipped as
        // a plain file, then sales has waveTemplates as its parent and is returned.
        while (sourceFile != null && !Objects.equals(sourceRoot, sourceFile)) {

            if (sourceFile.isDirectory()) {
                // check if the directory sits directly in the waveTemplates folder
                VirtualFile parent = sourceFile.getParent();
                // The name match ignores case, and the first match found going upward wins, so the
                // lowest qualifying directory is returned.
                if (parent != null &&
                        StringUtil.equalsIgnoreCase(WAVE_TEMPLATE_BUNDLE_DIRECTORY_NAME, parent.getName())) {

                    return sourceFile;
                }
            }

            sourceFile = sourceFile.getParent();
        }

        return null;
    }
}
