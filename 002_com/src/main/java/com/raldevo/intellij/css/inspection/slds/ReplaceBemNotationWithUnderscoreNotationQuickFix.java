/*
 * Rewrites one SLDS class token in a document from its double-dash form to its single-underscore
 * form. The constructor works out the replacement text once. applyFix later finds the token in the
 * flagged element's document text, starting from the descriptor's in-element range. It then
 * replaces that span in the Document and commits the edit so the PSI tree matches. The preview is
 * empty, so no diff is shown before the fix runs.
 */
package com.raldevo.intellij.css.inspection.slds;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

class ReplaceBemNotationWithUnderscoreNotationQuickFix implements LocalQuickFix {

    private final String bemNotationValue;
    private final String underscoreNotationValue;

    ReplaceBemNotationWithUnderscoreNotationQuickFix(@NotNull String bemNotationValue) {
        this.bemNotationValue = bemNotationValue;
        // Every literal "--" becomes "_", so "slds-button--brand" yields "slds-button_brand".
        // Quoting stops the delimiter from being read as regex syntax.
        this.underscoreNotationValue = bemNotationValue.replaceAll(Pattern.quote(SldsDeprecatedClassInspection.BEM_NOTATION_DELIMITER), SldsDeprecatedClassInspection.UNDERSCORE_NOTATION_DELIMITER);
    }

    @IntentionName
    @NotNull
    public String getName() {
        return "Replace '" + bemNotationValue + "' with '" + underscoreNotationValue + "'";
    }

    @IntentionFamilyName
    @NotNull
    public String getFamilyName() {
        return "Replace BEM notation ('" + SldsDeprecatedClassInspection.BEM_NOTATION_DELIMITER + "') with underscore notation ('" + SldsDeprecatedClassInspection.UNDERSCORE_NOTATION_DELIMITER + "')";
    }

    @NotNull
    @Override
    public IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
        return IntentionPreviewInfo.EMPTY;
    }

    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        final PsiElement psiElement = problemDescriptor.getPsiElement();
        if (psiElement == null) {
            return;
        }

        final PsiFile containingFile = IcPsiUtil.getContainingFile(psiElement);
        if (containingFile == null) {
            return;
        }

        final Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
        if (document == null) {
            return;
        }

        // The element's text is read from the Document, so the offsets below refer to what the
        // editor currently holds.
        final String psiElementText = document.getText(psiElement.getTextRange());
        if (StringUtil.isEmpty(psiElementText)) {
            return;
        }

        final TextRange rangeInsideElement = problemDescriptor.getTextRangeInElement();
        // The search runs backwards from the descriptor's start offset, so an occurrence beginning
        // exactly there, as the inspection reports it, is found. A result of -1 means the token is
        // no longer present, and nothing is changed.
        final int bemNotationOffsetInsideElement = psiElementText.lastIndexOf(bemNotationValue, rangeInsideElement.getStartOffset());
        if (bemNotationOffsetInsideElement <= -1) {
            return;
        }

        final int bemNotationEndOffsetInsideElement = bemNotationOffsetInsideElement + bemNotationValue.length();
        // The replacement happens only when at least one character follows the token inside the
        // element, such as the closing quote of an attribute value.
        if (bemNotationEndOffsetInsideElement >= psiElementText.length()) {
            return;
        }

        // Element-relative offsets become document offsets by adding the element's start. For an
        // element at 100 and a token at 6..21, the fix replaces 106..121.
        document.replaceString(
                psiElement.getTextRange().getStartOffset() + bemNotationOffsetInsideElement,
                psiElement.getTextRange().getStartOffset() + bemNotationEndOffsetInsideElement,
                underscoreNotationValue);

        // Committing brings the PSI back in step with the edited Document, so later inspections
        // and fixes see the new text.
        PsiDocumentManager.getInstance(project).commitDocument(document);
    }
}
