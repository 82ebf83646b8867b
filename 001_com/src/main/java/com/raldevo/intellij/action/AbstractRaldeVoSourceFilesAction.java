package com.raldevo.intellij.action;

import com.raldevo.symtab.OfflineSymbolTable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Superclass for RaldeVo actions that value source file context but exclude symbol table files.
 */
public abstract class AbstractRaldeVoSourceFilesAction extends AbstractRaldeVoAction {
    
    /**
     * {@inheritDoc}
     */
    @Override
    @NotNull
    protected List<VirtualFile> getContextFiles(@Nullable AnActionEvent event) {
        // The list is changed in place below, so it must be mutable; removeIf on an unmodifiable
        // list throws UnsupportedOperationException.
        List<VirtualFile> files = super.getContextFiles(event);
        
        // Filter out symbol table files.
        files.removeIf(OfflineSymbolTable::contains);
        
        return files;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void update(@NotNull AnActionEvent event) {
        // Perform a standard update.
        super.update(event);
        
        Presentation presentation = event.getPresentation();
        // Only narrows an action the superclass left enabled and visible, so the file list is not
        // computed for a hidden or disabled action.
        if (presentation.isEnabledAndVisible()) {
            // Disable the action when there are no source files.
            List<VirtualFile> files = getContextFiles(event);
            // An empty list only disables the action; it stays visible.
            if (files.isEmpty()) {
                presentation.setEnabled(false);
            }
        }
    }
    
}
