/*
 * Turns a method with a body into a bodiless declaration by replacing its code block, and the
 * whitespace just before it, with a semicolon. It holds no element of its own and finds the method
 * by walking up from the problem element in the descriptor.
 */
package com.raldevo.intellij.inspection.modifierAgreement;

import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RemoveMethodBodyQuickFix implements LocalQuickFix {

    @Nls
    @NotNull
    @Override
    public String getName() {
        return "Remove method body";
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        return "Remove method body";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor) {
        @Nullable final PsiElement problemElement = problemDescriptor.getPsiElement();
        @Nullable final ApexMethodDeclaration method = ApexPsiUtil.getParentOfType(
                problemElement,
                ApexMethodDeclaration.class,
                false
        );

        @Nullable final ApexCodeBlock codeBlock;
        // Nothing happens unless a method is found and it has a code block.
        if ((method != null) && ((codeBlock = method.getCodeBlock()) != null)) {
            @Nullable final PsiFile psiFile = ApexPsiUtil.getContainingFile(problemElement);
            @Nullable final Document document;
            if ((psiFile != null) && ((document = PsiDocumentManager.getInstance(project).getDocument(psiFile)) != null)) {
                int removeInternalStart = codeBlock.getTextRange().getStartOffset();
                final String documentText = document.getText();
                // Steps back over whitespace before the opening brace so the semicolon lands right
                // after the signature. For 'void m() {}' the block starts at 9, the space at 8 is
                // absorbed, ')' at 7 stops the scan, and the result is 'void m();'.
                while ((removeInternalStart > 1) && (Character.isWhitespace(documentText.charAt(removeInternalStart - 1)))) {
                    removeInternalStart--;
                }
                document.deleteString(removeInternalStart, codeBlock.getTextRange().getEndOffset());
                // The semicolon goes in at the start of the deleted range after the deletion, so
                // the removed text does not shift its offset.
                document.insertString(removeInternalStart, ";");
                PsiDocumentManager.getInstance(project).commitDocument(document);
            }
        }
    }
}
