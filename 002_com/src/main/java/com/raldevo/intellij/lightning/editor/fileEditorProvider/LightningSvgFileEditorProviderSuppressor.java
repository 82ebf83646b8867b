/*
 * Suppresses an editor provider for an SVG file only when four conditions all hold:
 * isProductEnabled returns true, the application setting for tabbed editors on Lightning bundle
 * files is on, and LightningBundleUtil reports the file as bundle content. Even then,
 * RaldeVoTabbedEditorProvider instances are never suppressed, so they remain the file's editors.
 */
package com.raldevo.intellij.lightning.editor.fileEditorProvider;

import com.raldevo.intellij.common.editor.fileEditorProvider.RaldeVoTabbedEditorProvider;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.fileType.SvgFileType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.impl.FileEditorProviderSuppressor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class LightningSvgFileEditorProviderSuppressor implements FileEditorProviderSuppressor {
    @Override
    public boolean isSuppressed(@NotNull Project project, @NotNull VirtualFile file, @NotNull FileEditorProvider provider) {
        // The && chain short-circuits, so the project-aware bundle lookup runs only after the
        // cheaper checks pass; any false result leaves the provider available.
        return LicenseValidator.isProductEnabled() &&
               RaldeVoApplicationSettings.getInstance().isUseTabbedEditorsForLightningBundleFiles() &&
               SvgFileType.isInstance(file) &&
               LightningBundleUtil.isLightningBundleContent(project, file) &&
               !(provider instanceof RaldeVoTabbedEditorProvider);
    }
}
