/*
 * Works out whether a virtual file lies inside a Wave template bundle, meaning a directory whose
 * parent is named waveTemplates in any letter case. It does this by walking up from the file
 * toward the project's source root. Both predicates delegate to getWaveTemplateBundleDirectory and
 * differ only in whether the file must be the bundle directory itself. Also holds the names and
 * extensions of the Wave metadata types, plus a describe array for the template bundle type.
 */
package com.raldevo.intellij.metadata.util;

import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class WaveUtil {
    public static final String WAVE_DIRECTORY_NAME = "wave";
    public static final String WAVE_TEMPLATE_BUNDLE_DIRECTORY_NAME = "waveTemplates";
    public static final String WAVE_TEMPLATE_BUNDLE_METADATA_TYPE = "WaveTemplateBundle";
    public static final String WAVE_DATAFLOW_METADATA_TYPE = "WaveDataflow";
    public static final String WAVE_DATAFLOW_EXTENSION = "wdf";
    public static final String WAVE_DATAFLOW_DOT_EXTENSION = "." + WAVE_DATAFLOW_EXTENSION;
    public static final String WAVE_RECIPE_METADATA_TYPE = "WaveRecipe";
    public static final String WAVE_RECIPE_EXTENSION = "wdpr";
    public static final String WAVE_RECIPE_DOT_EXTENSION = "." + WAVE_RECIPE_EXTENSION;
    /**
     * Only the template bundle type gets a describe entry here; the dataflow and recipe types have
     * names and extensions above but no entry.
     */
    public static DescribeMetadataObject[] WAVE_METADATA_DESCRIBES = new DescribeMetadataObject[] {
            MetadataDescribeIndex.createMetadataDescribe(WAVE_TEMPLATE_BUNDLE_METADATA_TYPE, WAVE_TEMPLATE_BUNDLE_DIRECTORY_NAME, null, false, false)
    };

    private WaveUtil() {
    }

    public static boolean isWaveTemplateBundleContent(@Nullable Project project, @Nullable VirtualFile file) {
        return getWaveTemplateBundleDirectory(project, file) != null;
    }

    /**
     * True only for the bundle directory itself, e.g. waveTemplates/Sales, and false for any file
     * or folder nested inside it.
     */
    public static boolean isWaveTemplateBundleDirectory(@Nullable Project project, @Nullable VirtualFile file) {
        VirtualFile templateBundleDirectory = getWaveTemplateBundleDirectory(project, file);
        return templateBundleDirectory != null && Objects.equals(file, templateBundleDirectory);
    }

    /**
     * Returns null when the project or file is null, when the file has no source root, or when no
     * bundle directory sits below that root.
     */
    public static VirtualFile getWaveTemplateBundleDirectory(@Nullable Project project, @Nullable VirtualFile file) {
        if (project == null) {
            return null;
        } else if (file == null) {
            return null;
        }

        VirtualFile sourceRoot = IcFileUtil.getSourceRoot(project, file);
        if (sourceRoot == null) {
            return null;
        }

        VirtualFile current = file;
        // The walk stops before the source root, so a waveTemplates folder at or above the root
        // never matches. Example: for src/waveTemplates/Sales/template-info.json, the json file is
        // skipped as a non-directory. Its parent Sales is a directory whose parent is
        // waveTemplates, so Sales is returned.
        while(current != null && !Objects.equals(sourceRoot, current)) {
            // Only directories can be bundles, so a plain file placed directly under waveTemplates
            // does not count as one.
            if (current.isDirectory()) {
                VirtualFile parent = current.getParent();
                if (parent != null && StringUtil.equalsIgnoreCase(WAVE_TEMPLATE_BUNDLE_DIRECTORY_NAME, parent.getName())) {
                    return current;
                }
            }
            current = current.getParent();
        }

        return null;
    }
}
