/*
 * A project startup activity that subscribes to file editor manager events, with the subscription
 * tied to the project's lifetime. When a file is opened, or a selection change lands on an editor
 * with a file, selectTabbedEditor scans the file's editors paired with their providers. It selects
 * the tab of the first editor whose provider is a RaldeVoTabbedEditorProvider, so that editor is
 * shown in place of the others.
 */
package com.raldevo.intellij.common.editor.fileEditorProvider;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * When a file with several editors is opened or selected, selects the editor that comes from an
 * {@link RaldeVoTabbedEditorProvider}.
 */
public class TabbedEditorSelectionSyncProvider implements StartupActivity
{
    @Override
    public void runActivity(@NotNull Project project)
    {
        // Passing the project as the parent disposable ends the subscription when the project is
        // disposed.
        project.getMessageBus().connect(project).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, new FileEditorManagerListener()
        {
            @Override
            public void fileOpenedSync(@NotNull FileEditorManager fileEditorManager, @NotNull VirtualFile file, @NotNull Pair<FileEditor[], FileEditorProvider[]> editorsWithProviders)
            {
                selectTabbedEditor(fileEditorManager, file, editorsWithProviders);
            }

            @Override
            public void selectionChanged(@NotNull FileEditorManagerEvent event)
            {
                final FileEditor newEditor = event.getNewEditor();
                // When the last tab closes, the new editor is null, and some editors have no file;
                // in both cases nothing is selected.
                VirtualFile virtualFile = newEditor == null ? null : newEditor.getFile();
                if (virtualFile != null)
                {
                    final FileEditorManagerEx fileEditorManager = FileEditorManagerEx.getInstanceEx(project);
                    if (fileEditorManager != null)
                    {
                        // Editors and providers are fetched fresh from the manager, since the
                        // event only carries the newly selected editor.
                        selectTabbedEditor(fileEditorManager, virtualFile, fileEditorManager.getEditorsWithProviders(virtualFile));
                    }
                }
            }

        });
    }

    // Selects the first editor of the file whose provider is an RaldeVoTabbedEditorProvider
    static void selectTabbedEditor(@NotNull final FileEditorManager fileEditorManager, @NotNull final VirtualFile file, @NotNull final Pair<FileEditor[], FileEditorProvider[]> editorsWithProviders)
    {
        FileEditor[] editors = editorsWithProviders.getFirst();
        FileEditorProvider[] providers = editorsWithProviders.getSecond();
        final int length = editors.length;
        // With one editor there is nothing to choose between. Mismatched lengths would break the
        // index pairing, so that case is skipped too.
        if ((length > 1) && (length == providers.length))
        {
            for (int i = 0; i < length; i++)
            {
                final FileEditor editor = editors[i];
                final FileEditorProvider provider = providers[i];
                // The editor must belong to this same file, not just come from a matching
                // provider.
                if ((provider instanceof RaldeVoTabbedEditorProvider) && Objects.equals(file, editor.getFile()))
                {
                    // The editor is selected by provider type id, that is the provider's class
                    // name; the first match wins and the scan stops.
                    fileEditorManager.setSelectedEditor(file, provider.getEditorTypeId());
                    return;
                }
            }
        }
    }

}
