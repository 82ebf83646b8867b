// Stand-in for the IntelliJ Platform: customizes how a kind of element is renamed.
package com.intellij.refactoring.rename;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.usageView.UsageInfo;
import com.intellij.openapi.util.Pass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public abstract class RenamePsiElementProcessor {
    public static final com.intellij.openapi.extensions.ExtensionPointName<RenamePsiElementProcessor> EP_NAME =
            com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.renamePsiElementProcessor");

    // The registered processor that handles the element; null when none does.
    public static @Nullable RenamePsiElementProcessor forElement(@NotNull PsiElement element) {
        for (RenamePsiElementProcessor processor : EP_NAME.getExtensionList()) {
            if (processor.canProcessElement(element)) return processor;
        }
        // The platform returns a default processor here instead of null when none matches.
        return null;
    }

    public abstract boolean canProcessElement(@NotNull PsiElement element);

    public void renameElement(@NotNull PsiElement element, @NotNull String newName, UsageInfo @NotNull [] usages, @Nullable RefactoringElementListener listener) {
        // Only the element's own name changes; the usages and listener are ignored, where the
        // platform's default also updates usages.
        if (element instanceof PsiNamedElement) ((PsiNamedElement) element).setName(newName);
    }

    public void prepareRenaming(@NotNull PsiElement element, @NotNull String newName, @NotNull Map<PsiElement, String> allRenames) {}

    public @Nullable Runnable getPostRenameCallback(@NotNull PsiElement element, @NotNull String newName, @NotNull RefactoringElementListener elementListener) {
        return null;
    }

    public @Nullable PsiElement substituteElementToRename(@NotNull PsiElement element, @Nullable Editor editor) { return element; }

    public void substituteElementToRename(@NotNull PsiElement element, @NotNull Editor editor, @NotNull Pass<? super PsiElement> renameCallback) {
        PsiElement substituted = substituteElementToRename(element, editor);
        if (substituted != null) renameCallback.pass(substituted);
    }
}
