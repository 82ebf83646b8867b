/*
 * Quick fix that tidies an ApexDoc comment by running the code style formatter over just that
 * comment's text range in its file. It does nothing when the flagged element is not an ApexDoc
 * comment or has no containing file.
 */
package com.raldevo.intellij.apex.apexdoc.inspection;

import com.raldevo.intellij.apex.editor.commenter.ApexCommenter;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class ApexDocCleanupQuickFix implements LocalQuickFix {

    @Override
    public @Nls @NotNull String getName() {
        return "Clean up ApexDoc comment";
    }

    @Override
    public @Nls @NotNull String getFamilyName() {
        return "Clean up ApexDoc comments";
    }

    @Override
    public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull ProblemDescriptor previewDescriptor) {
        // An empty preview is returned, so no before-and-after view is offered for this fix.
        return IntentionPreviewInfo.EMPTY;
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        PsiElement problemElement = descriptor.getPsiElement();
        // This check guards the cast below, and any other element is left untouched.
        if(ApexCommenter.isApexDocComment(problemElement)) {
            PsiComment apexDocComment = (PsiComment) problemElement;
            PsiFile psiFile = IcPsiUtil.getContainingFile(apexDocComment);
            if(psiFile != null) {
                TextRange range = apexDocComment.getTextRange();
                CodeStyleManager codeStyleManager = CodeStyleManager.getInstance(project);
                // Limiting the reformat to the comment's start and end offsets leaves the
                // surrounding code as it is.
                codeStyleManager.reformatText(psiFile, range.getStartOffset(), range.getEndOffset());
            }
        }
    }

}
