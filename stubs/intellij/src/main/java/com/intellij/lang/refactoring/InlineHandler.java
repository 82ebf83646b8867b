// Stand-in for the IntelliJ Platform: a language's inline refactoring: settings, per-usage inliner and removal of the definition.
package com.intellij.lang.refactoring;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.MultiMap;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InlineHandler {
    @Nullable Settings prepareInlineElement(@NotNull PsiElement element, @Nullable Editor editor, boolean invokedOnReference);

    void removeDefinition(@NotNull PsiElement element, @NotNull Settings settings);

    @Nullable Inliner createInliner(@NotNull PsiElement element, @NotNull Settings settings);

    interface Settings {
        boolean isOnlyOneReferenceToInline();
    }

    interface Inliner {
        @Nullable MultiMap<PsiElement, String> getConflicts(@NotNull PsiReference reference, @NotNull PsiElement referenced);

        void inlineUsage(@NotNull UsageInfo usage, @NotNull PsiElement referenced);
    }
}
