/*
 * Narrows the parent's context files by dropping every file that OfflineSymbolTable.contains
 * accepts, and disables the action when no files remain.
 */
package com.raldevo.intellij.common.action;

import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractRaldeVoSourceFilesAction extends AbstractRaldeVoAction {

    @Override
    @NotNull
    protected List<VirtualFile> getContextFiles(@Nullable AnActionEvent e) {
        List<VirtualFile> contextFiles = super.getContextFiles(e);
        // The override also applies to the update check below, since that check calls this same
        // method.
        contextFiles.removeIf(OfflineSymbolTable::contains);
        return contextFiles;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        super.update(e);
        Presentation presentation = e.getPresentation();
        // Files are only computed when the parent checks left the action enabled and visible.
        if (presentation.isEnabledAndVisible()) {
            List<VirtualFile> contextFiles = getContextFiles(e);
            if (contextFiles.isEmpty()) {
                presentation.setEnabled(false);
            }
        }
    }
}
