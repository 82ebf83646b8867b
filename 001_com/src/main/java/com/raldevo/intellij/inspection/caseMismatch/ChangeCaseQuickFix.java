/*
 * Quick fix shared by both case-mismatch inspections. It replaces the problem's text range in the
 * document with a fixed string and then commits the document. The first two constructor arguments
 * are only nouns for the fix labels, and changeToText is the text that gets inserted.
 */
package com.raldevo.intellij.inspection.caseMismatch;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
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
     * Noun for what gets changed, such as "keyword" or "usage" in the shown callers.
     */
    private final String changeFrom;
    private final String changeTo;
    /**
     * Exact text written into the document by applyFix.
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
        // For example, ("usage", "declaration", "MyClass") gives "Change usage to match
        // declaration case: MyClass".
        return "Change " + changeFrom + " to match " + changeTo + " case: " + changeToText;
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        // Leaves out the replacement text so fixes of one kind share a family, e.g. "Change
        // keywords to match preferred case".
        return "Change " + StringUtil.pluralize(changeFrom) + " to match " + changeTo + " case";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        PsiElement element = problemDescriptor.getPsiElement();
        // The fix does nothing when the element, its file or its document is unavailable.
        if (element == null) return;

        PsiFile containingFile = ApexPsiUtil.getContainingFile(element);
        if (containingFile == null) return;

        Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
        if (document == null) return;

        TextRange rangeInElement = problemDescriptor.getTextRangeInElement();
        // Converts element-relative offsets to document offsets: range (5,9) in an element
        // starting at 120 becomes (125,129).
        TextRange range = rangeInElement.shiftRight(element.getTextRange().getStartOffset());

        // Deletes and then inserts at the same start offset; the commit brings the PSI back in
        // line with the edited document.
        document.deleteString(range.getStartOffset(), range.getEndOffset());
        document.insertString(range.getStartOffset(), changeToText);
        PsiDocumentManager.getInstance(project).commitDocument(document);
    }
}
