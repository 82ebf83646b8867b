/*
 * Decides which files get a shared metadata text editor and builds that editor. accept offers it
 * for a file that either is a supported meta XML file or has a meta XML file of its own, unless
 * the product is disabled. createEditor asks the subclass which file to actually show and builds a
 * platform text editor on that file. When that is the file the user opened, it later selects this
 * provider's tab, using the id from getEditorTypeId. The wrapper changes only the tab title, which
 * depends on whether its file is a meta XML file.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.impl.text.TextEditorProvider;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractMetadataFileEditorProvider implements FileEditorProvider, DumbAware {

    /**
     * Maps the opened file to the file whose content the editor shows; the result may be the
     * opened file itself, which createEditor detects with an equality check.
     */
    protected abstract VirtualFile getFileForEditor(@NotNull Project project, @NotNull VirtualFile file);

    @Override
    public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }
        // A file is accepted either when it is itself a supported meta XML file or when a meta XML
        // file can be found for it.
        return MetaXmlFileType.isSupportingMetaXmlFile(file) || MetaXmlFileType.getMetaXmlFile(file) != null;
    }

    @NotNull
    @Override
    public FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
        VirtualFile fileForEditor = getFileForEditor(project, file);
        final TextEditor textEditor = (TextEditor) TextEditorProvider.getInstance().createEditor(project, fileForEditor);
        // The tab switch is queued with invokeLater, so it runs only after this editor has been
        // created and returned.
        if (Objects.equals(file, fileForEditor)) {
            // change selected editor when metadata file is opened directly
            ApplicationManager.getApplication().invokeLater(() ->
                    FileEditorManager.getInstance(project).setSelectedEditor(file, getEditorTypeId()));
        }
        return new MetadataFileTextEditor(textEditor);
    }

    @NotNull
    @Override
    public String getEditorTypeId() {
        // Uses the concrete subclass's class name, so each subclass gets its own id; createEditor
        // passes this same id to setSelectedEditor.
        return getClass().getName();
    }

    /**
     * A special text editor that will redirect all requests to another editor except {@link TextEditor#getName()} method.
     * This allows us to open one editor for all origin (Source) or meta xml files but with different names.
     */
    private static class MetadataFileTextEditor extends TextEditorWrapper {

        private static final String META_XML_FILE_TAB_NAME = "Metadata";
        private static final String METADATA_FILE_TAB_NAME = "Source";

        private MetadataFileTextEditor(@NotNull final TextEditor delegate) {
            super(delegate);
        }

        @NotNull
        @Override
        public String getName() {
            // The file comes from the wrapped editor, so a meta XML file gets the Metadata tab and
            // any other file gets the Source tab.
            VirtualFile file = getFile();
            if (MetaXmlFileType.isInstance(file)) {
                return META_XML_FILE_TAB_NAME;
            }
            return METADATA_FILE_TAB_NAME;
        }
    }
}
