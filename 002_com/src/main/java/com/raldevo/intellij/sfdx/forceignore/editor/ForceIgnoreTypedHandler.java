/*
 * Opens code completion right after '/' is typed in a .forceignore entry, but only while
 * ForceIgnoreUtil reports the feature enabled. The file's type must equal the shared
 * ForceIgnoreFileType instance. The caret offset locates the PSI element just left of the caret,
 * and its enclosing IgnoreEntry decides the case. A match schedules the popup and stops further
 * handling; any other case falls through to the default behaviour.
 */
package com.raldevo.intellij.sfdx.forceignore.editor;

import com.raldevo.intellij.sfdx.forceignore.ForceIgnoreUtil;
import com.raldevo.intellij.sfdx.forceignore.fileType.ForceIgnoreFileType;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate.Result;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.changes.ignore.psi.IgnoreEntry;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Schedules the completion popup when '/' is typed inside an entry of a .forceignore file.
 */
public class ForceIgnoreTypedHandler extends TypedHandlerDelegate {

    @NotNull
    @Override
    public Result checkAutoPopup(final char charTyped, @NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
        if (ForceIgnoreUtil.isEnabled() && charTyped == '/') {
            final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(file);
            if (virtualFile != null && ForceIgnoreFileType.INSTANCE.equals(virtualFile.getFileType())) {
                final int offset = editor.getCaretModel().getOffset();
                // At offset 0 nothing precedes the caret, so no element lookup is attempted and
                // the element stays null.
                final PsiElement element = offset > 0 ? file.findElementAt(offset - 1) : null;
                final IgnoreEntry ignoreEntry = IcPsiUtil.getParentOfType(element, IgnoreEntry.class, false);
                if (ignoreEntry != null) {
                    final AutoPopupController controller = AutoPopupController.getInstance(project);
                    controller.scheduleAutoPopup(editor);
                    // STOP ends auto-popup handling here, so later delegates do not also react to
                    // this '/'.
                    return Result.STOP;
                }
            }
        }
        // Non-matching keys, other file types, or positions outside an entry defer to the
        // inherited default.
        return super.checkAutoPopup(charTyped, project, editor, file);
    }
}
