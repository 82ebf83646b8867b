/*
 * Keeps the selected tab of multi-editor files in step with the file being shown. A startup
 * activity subscribes to file editor events on the project's message bus. Both the synchronous
 * file-open event and every selection change go to selectTabbedEditor. That helper walks the
 * file's editors and providers as parallel arrays and selects the tab whose editor reports the
 * requested file, so a composite editor whose tabs each show a different file opens on the
 * matching tab.
 */
package com.raldevo.intellij.editor;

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
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.MessageBusConnection;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class TabbedEditorSelectionSyncProvider implements StartupActivity {

    @Override
    public void runActivity(@NotNull Project project) {

        final MessageBus messageBus = project.getMessageBus();
        final MessageBusConnection connect = messageBus.connect();
        connect.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, new FileEditorManagerListener() {
            @Override
            public void fileOpenedSync(@NotNull FileEditorManager fileEditorManager,
                                       @NotNull VirtualFile file,
                                       @NotNull Pair<FileEditor[], FileEditorProvider[]> editors) {
                selectTabbedEditor(fileEditorManager, file, editors);
            }

            @Override
            public void selectionChanged(@NotNull FileEditorManagerEvent event) {
                FileEditor newEditor = event.getNewEditor();
                // A selection change that leaves no editor, or an editor without a file, is
                // ignored.
                VirtualFile file = newEditor != null ? newEditor.getFile() : null;
                if (file != null) {
                    final FileEditorManagerEx fileEditorManagerEx = FileEditorManagerEx.getInstanceEx(project);
                    if (fileEditorManagerEx != null) {
                        // Looks up the full editor and provider lists for the file, which
                        // selectTabbedEditor needs in order to find the matching tab.
                        selectTabbedEditor(fileEditorManagerEx, file, fileEditorManagerEx.getEditorsWithProviders(file));
                    }
                }
            }
        });
    }

    /**
     * If the file is shown by several tabbed editors, selects the tab whose editor shows the given file.
     *
     * @param fileEditorManager    - the file editor manager which can select
     * @param file                 - file to select in one of the tabs
     * @param editorsWithProviders - the editors and their providers, in matching order
     */
    static void selectTabbedEditor(@NotNull FileEditorManager fileEditorManager,
                                   @NotNull VirtualFile file,
                                   @NotNull Pair<FileEditor[], FileEditorProvider[]> editorsWithProviders) {
        FileEditor[] editors = editorsWithProviders.getFirst();
        FileEditorProvider[] providers = editorsWithProviders.getSecond();
        final int length = editors.length;
        // Nothing happens for a single editor, since there is no tab to choose, or when the arrays
        // differ in length, since pairing by index would then be unreliable.
        if (length > 1 && length == providers.length) {
            for (int index = 0; index < length; index++) {
                final FileEditor fileEditor = editors[index];
                final FileEditorProvider fileEditorProvider = providers[index];
                final VirtualFile fileOfEditor = fileEditor.getFile();
                if (Objects.equals(file, fileOfEditor)) {
                    // The first editor whose file equals the target wins: with editors [E0 on
                    // A.xml, E1 on B.xml] and target B.xml, provider[1]'s editor type id is
                    // selected. If none matches, the selection is left unchanged.
                    fileEditorManager.setSelectedEditor(file, fileEditorProvider.getEditorTypeId());
                    break;
                }
            }
        }
    }
}
