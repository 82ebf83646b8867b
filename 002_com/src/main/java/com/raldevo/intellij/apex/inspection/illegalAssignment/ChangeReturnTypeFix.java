/*
 * Quick fix that replaces the text of a return-type element with the name of an expected type. The
 * expected type is fixed at construction. It is rendered with the stored element as context, both
 * in the label and in the replacement text. Applying the fix edits the document rather than the
 * PSI tree and commits it afterwards.
 */
package com.raldevo.intellij.apex.inspection.illegalAssignment;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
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

class ChangeReturnTypeFix extends AbstractApexLocalQuickFix<PsiElement>
{
    private final ApexExpressionType expectedExpressionType;

    ChangeReturnTypeFix(@NotNull PsiElement returnTypeElement, @NotNull ApexExpressionType expectedExpressionType)
    {
        super(returnTypeElement);
        this.expectedExpressionType = expectedExpressionType;
    }


    @Nls
    @NotNull
    @Override
    public String getName()
    {
        return "Change return type to '" + expectedExpressionType.toTypeName(getElement()) + '\'';
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName()
    {
        return "Change to expected return type";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor problemDescriptor)
    {
        PsiElement element = getElement();
        if (element != null)
        {
            PsiFile file = IcPsiUtil.getContainingFile(element);
            if (file != null)
            {
                Document document = PsiDocumentManager.getInstance(project).getDocument(file);
                if (document != null)
                {
                    // The element's whole text range is overwritten. A return type Integer with
                    // expected type Decimal becomes Decimal, and the rest of the declaration is
                    // left alone.
                    TextRange textRange = element.getTextRange();
                    String typeName = expectedExpressionType.toTypeName(element);
                    document.replaceString(textRange.getStartOffset(), textRange.getEndOffset(), typeName);
                    // Commit so the PSI tree is reparsed from the replaced text.
                    PsiDocumentManager.getInstance(project).commitDocument(document);
                }
            }
        }
    }
}
