/*
 * Quick fix that deletes the statement it was built with directly from the document, together with
 * the whitespace on one side of it. It then commits the document so the PSI tree matches the text.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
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
        // The display name reuses the family name.
        return getFamilyName();
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        final ApexStatement element = getElement();
        final PsiFile psiFile = IcPsiUtil.getContainingFile(element);
        if (psiFile != null) {
            final PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);
            final Document document = documentManager.getDocument(psiFile);
            if (document != null) {
                int elementStart = element.getTextRange().getStartOffset();
                int elementEnd = element.getTextRange().getEndOffset();
                // Deletes up to the next non-whitespace sibling, so the following statement moves
                // into this one's place. If there is no next sibling or it is a closing brace, the
                // fix instead deletes back to the end of the previous sibling, unless that is an
                // opening brace. Example: removing "b();" in "{ a(); b(); }" deletes " b();",
                // leaving "{ a(); }".
                final PsiElement nextSibling = PsiTreeUtil.skipWhitespacesForward(element);
                if (nextSibling != null && IcPsiUtil.getElementType(nextSibling) != ApexTypes.RBRACE) {
                    elementEnd = nextSibling.getTextRange().getStartOffset();
                } else {
                    final PsiElement prevSibling = PsiTreeUtil.skipWhitespacesBackward(element);
                    if (prevSibling != null && IcPsiUtil.getElementType(prevSibling) != ApexTypes.LBRACE) {
                        elementStart = prevSibling.getTextRange().getEndOffset();
                    }
                }
                // A lone statement between braces keeps its surrounding whitespace, and only its
                // own text is removed.
                document.deleteString(elementStart, elementEnd);
                PsiDocumentManager.getInstance(project).commitDocument(document);
            }
        }
    }
}
