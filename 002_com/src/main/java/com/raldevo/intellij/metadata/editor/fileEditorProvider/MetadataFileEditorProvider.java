package com.raldevo.intellij.metadata.editor.fileEditorProvider;

import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Source tab for the metadata file that replaces the default editor.
 */
public class MetadataFileEditorProvider extends AbstractMetadataFileEditorProvider {

    @Override
    public boolean accept(@NotNull Project project, @NotNull VirtualFile file, @NotNull VirtualFile originalVirtualFile) {
        if (!super.accept(project, file, originalVirtualFile)) {
            return false;
        }

        if (getOtherFileEditorProviders(project, file).length > 1) {
            // If there is another file editor provider that is a better fit for this type of file.
            //  We don't want to hide that default one
            return false;
        }

        // Leave lightning bundle files to the tabbed bundle editor when it is enabled
        return !RaldeVoApplicationSettings.getInstance().isUseTabbedEditorsForLightningBundleFiles()
                || !LightningBundleUtil.isLightningBundleContent(project, file);
    }

    @Override
    @Nullable
    protected VirtualFile getFileForEditor(@NotNull Project project, @NotNull VirtualFile file) {
        // A meta XML input shows its metadata file, which may be null. Any other file shows
        // itself.
        if (MetaXmlFileType.isSupportingMetaXmlFile(file)) {
            return MetaXmlFileType.getMetadataFile(file);
        }

        return file;
    }

    @Override
    public @NotNull FileEditorPolicy getPolicy() {
        // Accepted files open without the platform's default editor.
        return FileEditorPolicy.HIDE_DEFAULT_EDITOR;
    }
}
