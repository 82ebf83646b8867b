/*
 * Replaces a flagged text range with a given string, for both case-mismatch inspections. Each
 * inspection builds one instance per problem from a noun for what changes, a label for the target
 * form, and the exact replacement text. The two labels only shape the names shown to the user,
 * while changeToText alone drives the edit. applyFix edits the Document directly and then commits
 * it so the PSI sees the new text.
 */
package com.raldevo.intellij.apex.inspection.caseMismatch;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class ChangeCaseQuickFix implements LocalQuickFix {
    /**
     * Noun for what is changed, such as "keyword" or "usage"; pluralized in the family name.
     */
    private final String changeFrom;
    private final String changeTo;
    /**
     * Exact text written over the problem range.
     */
    private final String changeToText;

    ChangeCaseQuickFix(@NotNull String changeFrom, @NotNull String changeTo, @NotNull String changeToText) {
        this.changeFrom = changeFrom;
        this.changeTo = changeTo;
        this.changeToText = changeToText;
    }

    @Nls
    @NotNull
    @Override
    public String getName() {
        // With "keyword", "preferred" and a replacement X this reads "Change keyword to match
        // preferred form: X".
        return "Change " + changeFrom + " to match " + changeTo + " form: " + changeToText;
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        // Leaves out the replacement text so that fixes for the same noun share one family name;
        // "keyword" becomes "keywords".
        return "Change " + StringUtil.pluralize(changeFrom) + " to match " + changeTo + " form";
    }

    @NotNull
    @Override
    public IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
        // No preview is offered for this fix.
        return IntentionPreviewInfo.EMPTY;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        // Each null check below ends the fix without changing anything.
        PsiElement psiElement = problemDescriptor.getPsiElement();
        if (psiElement != null) {
            PsiFile containingFile = IcPsiUtil.getContainingFile(psiElement);
            if (containingFile != null) {
                Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
                if (document != null) {
                    // Replace the problem range, translated to document offsets, with the target text
                    TextRange range = problemDescriptor.getTextRangeInElement().shiftRight(psiElement.getTextRange().getStartOffset());
                    document.deleteString(range.getStartOffset(), range.getEndOffset());
                    // Inserting at the same start offset after the delete puts the new text
                    // exactly where the old text began.
                    document.insertString(range.getStartOffset(), changeToText);
                    // Committing syncs the PSI with the edited document, so later PSI reads see
                    // the new case.
                    PsiDocumentManager.getInstance(project).commitDocument(document);
                }
            }
        }
    }
}
