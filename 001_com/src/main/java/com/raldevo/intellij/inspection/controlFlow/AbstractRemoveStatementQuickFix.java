/*
 * Deletes an Apex statement from its document and also removes the whitespace on one side of it,
 * so that no blank gap is left behind. Concrete subclasses supply the statement and the family
 * name. The edit goes straight to the Document, and the result is then committed back to the PSI.
 */
package com.raldevo.intellij.inspection.controlFlow;

import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractRemoveStatementQuickFix extends AbstractApexLocalQuickFix<ApexStatement> {

    public AbstractRemoveStatementQuickFix(@NotNull ApexStatement statement) {
        super(statement);
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getName() {
        // The displayed name is whatever getFamilyName returns, so the two always match.
        return getFamilyName();
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        ApexStatement element = getElement();
        PsiFile containingFile = ApexPsiUtil.getContainingFile(element);
        if (containingFile != null) {
            Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
            if (document != null) {
                // The range starts as the statement's own text. At most one side is then widened
                // to take in the whitespace next to it.
                int startOffset = element.getTextRange().getStartOffset();
                int endOffset = element.getTextRange().getEndOffset();
                PsiElement psiElement = PsiTreeUtil.skipWhitespacesForward(element);
                // When another element follows before the closing brace, the deletion runs up to
                // it. For example, removing "a;" from "{ a; b; }" leaves "{ b; }".
                if (psiElement != null && ApexPsiUtil.getElementType(psiElement) != ApexTypes.RBRACE) {
                    endOffset = psiElement.getTextRange().getStartOffset();
                } else {
                    // When the statement is last in its block, the whitespace before it goes
                    // instead. Removing "b;" from "{ a; b; }" leaves "{ a; }". If the statement
                    // sits alone between both braces, only its own text is removed.
                    psiElement = PsiTreeUtil.skipWhitespacesBackward(element);
                    if (psiElement != null && ApexPsiUtil.getElementType(psiElement) != ApexTypes.LBRACE) {
                        startOffset = psiElement.getTextRange().getEndOffset();
                    }
                }
                document.deleteString(startOffset, endOffset);
                // Committing brings the PSI back in line with the edited text, so later PSI reads
                // see the deletion.
                PsiDocumentManager.getInstance(project).commitDocument(document);
            }
        }
    }
}
