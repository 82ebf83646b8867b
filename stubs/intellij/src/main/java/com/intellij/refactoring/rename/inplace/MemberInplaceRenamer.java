// Stand-in for the IntelliJ Platform: renames a member from the editor (asks for the new name in a dialog here).
package com.intellij.refactoring.rename.inplace;

import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MemberInplaceRenamer {
    private final PsiNamedElement element;

    public MemberInplaceRenamer(@NotNull PsiNamedElement element, @Nullable PsiElement substituted, @NotNull Editor editor) {
        this.element = element;
    }

    public boolean performInplaceRename() {
        String newName = Messages.showInputDialog(element.getProject(), "New name:", "Rename", null, element.getName(), null);
        if (newName == null || newName.equals(element.getName())) return false;
        WriteCommandAction.runWriteCommandAction(element.getProject(), () -> element.setName(newName));
        return true;
    }
}
