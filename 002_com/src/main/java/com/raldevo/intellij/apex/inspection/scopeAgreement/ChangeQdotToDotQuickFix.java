/*
 * Quick fix that turns a safe navigation operator '?.' into a plain '.'. It edits the file's
 * document text directly instead of replacing PSI nodes, then commits the document so the PSI tree
 * matches the new text.
 */
package com.raldevo.intellij.apex.inspection.scopeAgreement;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ChangeQdotToDotQuickFix extends AbstractApexLocalQuickFix<PsiElement> {

    public ChangeQdotToDotQuickFix(@NotNull PsiElement safeNavigationOperator) {
        super(safeNavigationOperator);
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getFamilyName() {
        return "Change '?.' to '.'";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        // If the element, its file or the file's document is null, the fix does nothing.
        PsiElement safeNavigationOperator = getElement();
        if (safeNavigationOperator != null) {
            PsiFile file = IcPsiUtil.getContainingFile(safeNavigationOperator);
            if (file != null) {
                Document document = PsiDocumentManager.getInstance(project).getDocument(file);
                if (document != null) {
                    TextRange textRange = safeNavigationOperator.getTextRange();
                    // Replaces the element's entire text range, so the element must span exactly
                    // the '?.' token. For example, range 10 to 12 becomes one character and the
                    // text after it shifts left by one.
                    document.replaceString(textRange.getStartOffset(), textRange.getEndOffset(), ".");
                    // Committing makes the PSI reflect the edited text before anything else reads
                    // it.
                    PsiDocumentManager.getInstance(project).commitDocument(document);
                }
            }
        }
    }
}
