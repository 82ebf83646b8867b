/*
 * Opens the bundle file of a Lightning bundle in a text editor whenever a file directly inside
 * that bundle's directory is opened, and hides the IDE's default editor. accept and createEditor
 * both find the bundle directory through LightningBundleUtil and ask the subclass's getBundleFile
 * which file to edit, so that method must give the same answer in both calls. The editor tab is
 * named after the bundle content type.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.LightningBundleContentType;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.lightning.LightningBundleUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractLightningFileEditorProvider implements FileEditorProvider, DumbAware {
    /**
     * Returns the file to edit for a bundle directory, or null when this provider does not apply.
     * accept rejects null, so createEditor relies on it being non-null.
     */
    @Nullable
    protected abstract VirtualFile getBundleFile(@NotNull final VirtualFile bundleDirectory);

    @Override
    public boolean accept(@NotNull final Project project, @NotNull final VirtualFile file) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(file);
        if (bundleDirectory == null) {
            return false;
        }

        // Only direct children of the bundle directory qualify; a file in one of its subfolders is
        // rejected.
        if (!Objects.equals(bundleDirectory, file.getParent())) {
            return false;
        }

        final VirtualFile bundleFile = getBundleFile(bundleDirectory);
        if (bundleFile == null) {
            return false;
        }

        return true;
    }

    @NotNull
    @Override
    public FileEditor createEditor(@NotNull final Project project, @NotNull final VirtualFile file) {
        // There are no null checks because this relies on accept having returned true for the same
        // file.
        final VirtualFile bundleDirectory = LightningBundleUtil.getLightningBundleDirectory(file);
        final VirtualFile bundleFile = getBundleFile(bundleDirectory);
        // The editor is built on bundleFile rather than on file, so opening any sibling file shows
        // the bundle file's text.
        final TextEditor textEditor = (TextEditor) TextEditorProvider.getInstance().createEditor(project, bundleFile);

        if (!MetaXmlFileType.isSupportingMetaXmlFile(file) && Objects.equals(file, bundleFile)) {
            // When the bundle file itself is opened, select this provider's editor for it
            ApplicationManager.getApplication().invokeLater(() -> {
                FileEditorManager.getInstance(project).setSelectedEditor(file, getEditorTypeId());
            });
        }

        return new LightningTextEditor(textEditor);
    }

    /**
     * Using the runtime class name gives each subclass a distinct editor type. setSelectedEditor
     * above uses this same id.
     */
    @NotNull
    @Override
    public String getEditorTypeId() {
        return getClass().getName();
    }

    @NotNull
    @Override
    public FileEditorPolicy getPolicy() {
        return FileEditorPolicy.HIDE_DEFAULT_EDITOR;
    }

    private static class LightningTextEditor extends TextEditorWrapper {
        private LightningTextEditor(@NotNull final TextEditor delegate) {
            super(delegate);
        }

        @NotNull
        @Override
        public String getName() {
            // The tab title comes from the bundle content type of the edited file rather than from
            // its file name.
            final VirtualFile bundleFile = getFile();
            final LightningBundleContentType bundleContentType = LightningBundleContentType.forFile(bundleFile);
            return bundleContentType.getDisplayName();
        }
    }
}
