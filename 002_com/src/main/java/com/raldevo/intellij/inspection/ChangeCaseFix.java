/*
 * Quick fix that replaces a problem's highlighted text with a fixed string by editing the file's
 * document directly. The first two constructor strings are words used only in the fix's display
 * names, and the third is both shown in the name and inserted as the new text.
 */
package com.raldevo.intellij.inspection;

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

public class ChangeCaseFix implements LocalQuickFix {
    private final String changeFrom;
    private final String changeTo;
    private final String changeToText;

    public ChangeCaseFix(@NotNull String changeFrom, @NotNull String changeTo, @NotNull String changeToText) {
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
        return "Change " + this.changeFrom +
                " to match " + this.changeTo +
                " case: " + this.changeToText;
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        // The replacement text is left out so fixes with different targets share one family;
        // pluralize turns "usage" into "usages".
        return "Change " + StringUtil.pluralize(this.changeFrom) +
                " to match " + this.changeTo +
                " case";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        PsiElement element = problemDescriptor.getPsiElement();
        // If the element, its file or its document is missing, the fix returns without changing
        // anything.
        if (element != null) {
            PsiFile containingFile = ApexPsiUtil.getContainingFile(element);
            if (containingFile != null) {
                Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
                if (document != null) {
                    TextRange rangeInElement = problemDescriptor.getTextRangeInElement();
                    // The descriptor's range is relative to the element, so shifting it by the
                    // element's document start gives absolute offsets: an element at 100 with
                    // range (0,7) becomes (100,107).
                    TextRange rangeInDocument = rangeInElement.shiftRight(element.getTextRange().getStartOffset());
                    // Delete and insert use the same start offset, so the replacement may differ
                    // in length; committing afterwards brings the PSI tree in line with the edited
                    // text.
                    document.deleteString(rangeInDocument.getStartOffset(), rangeInDocument.getEndOffset());
                    document.insertString(rangeInDocument.getStartOffset(), this.changeToText);
                    PsiDocumentManager.getInstance(project).commitDocument(document);
                }
            }
        }
    }
}
