/*
 * Quick fix that turns a method with a body into one ending in a semicolon, replacing the code
 * block and the whitespace before it with ';'. applyFix walks up from the problem element to the
 * enclosing method declaration, takes its code block and edits the file's document text. If the
 * method, block, file or document is missing it does nothing.
 */
package com.raldevo.intellij.apex.inspection.modifierAgreement;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

class RemoveMethodBodyQuickFix implements LocalQuickFix {
    @Override
    @Nls
    @NotNull
    public String getName() {
        return "Remove method body";
    }

    @Override
    @Nls
    @NotNull
    public String getFamilyName() {
        return "Remove method body";
    }

    @NotNull
    @Override
    public IntentionPreviewInfo generatePreview(@NotNull final Project project, @NotNull final ProblemDescriptor previewDescriptor) {
        // An empty preview means the editor shows no before-and-after view for this fix.
        return IntentionPreviewInfo.EMPTY;
    }

    @Override
    public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor problemDescriptor) {
        final PsiElement offendingElement = problemDescriptor.getPsiElement();
        // Null here, when the problem element has no enclosing method declaration, ends the fix
        // without any edit.
        final ApexMethodDeclaration method = IcPsiUtil.getParentOfType(offendingElement, ApexMethodDeclaration.class, false);
        if (method != null) {
            final ApexCodeBlock codeBlock = method.getCodeBlock();
            if (codeBlock != null) {
                final PsiFile file = IcPsiUtil.getContainingFile(offendingElement);
                if (file != null) {
                    final Document document = PsiDocumentManager.getInstance(project).getDocument(file);
                    if (document != null) {
                        // Also remove the whitespace before the body so the semicolon follows the signature directly
                        int startOffset = codeBlock.getTextRange().getStartOffset();
                        String text = document.getText();
                        // Example: in 'void m() { }' the block starts at offset 9. The space at 8
                        // is whitespace, so the start moves to 8, and the range from 8 to the
                        // block's end is deleted, giving 'void m();' after the insert below.
                        while (startOffset > 1 && Character.isWhitespace(text.charAt(startOffset - 1))) {
                            startOffset--;
                        }

                        document.deleteString(startOffset, codeBlock.getTextRange().getEndOffset());
                        // The semicolon goes in at the adjusted start after the deletion, so it
                        // lands directly after the closing parenthesis of the signature.
                        document.insertString(startOffset, ";");

                        PsiDocumentManager.getInstance(project).commitDocument(document);
                    }
                }
            }
        }
    }
}
