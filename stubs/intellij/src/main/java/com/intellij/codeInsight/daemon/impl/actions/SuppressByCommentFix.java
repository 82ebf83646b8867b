// Stand-in for the IntelliJ Platform: suppresses an inspection with a //noinspection comment.
package com.intellij.codeInsight.daemon.impl.actions;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.ContainerBasedSuppressQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SuppressByCommentFix implements ContainerBasedSuppressQuickFix {
    protected final HighlightDisplayKey myKey;
    protected final Class<? extends PsiElement> mySuppressionHolderClass;

    public SuppressByCommentFix(@Nullable HighlightDisplayKey key, @NotNull Class<? extends PsiElement> suppressionHolderClass) {
        myKey = key;
        mySuppressionHolderClass = suppressionHolderClass;
    }

    /**
     * This stub returns the context itself and ignores the suppression holder class, unlike the
     * platform, which looks up the enclosing element of that class.
     */
    @Override
    public @Nullable PsiElement getContainer(@Nullable PsiElement context) { return context; }

    public @NotNull String getText() { return "Suppress with comment"; }

    @Override
    public @NotNull String getFamilyName() { return "Suppress with comment"; }

    @Override
    public boolean isAvailable(@NotNull Project project, @NotNull PsiElement context) { return getContainer(context) != null; }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        PsiElement element = descriptor.getPsiElement();
        PsiElement container = element == null ? null : getContainer(element);
        if (container != null) createSuppression(project, element, container);
    }

    protected void createSuppression(@NotNull Project project, @NotNull PsiElement element, @NotNull PsiElement container) {
        Document document = PsiDocumentManager.getInstance(project).getDocument(container.getContainingFile());
        if (document == null || myKey == null) return;
        int line = document.getLineNumber(container.getTextRange().getStartOffset());
        document.insertString(document.getLineStartOffset(line), "//noinspection " + myKey.getID() + "\n");
    }
}
