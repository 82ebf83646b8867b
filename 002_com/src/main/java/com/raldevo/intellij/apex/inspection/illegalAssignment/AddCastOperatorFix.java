/*
 * Quick fix that puts a cast to an expected type in front of an operand, or replaces the type of a
 * cast that is already there. The expected type is fixed at construction. Its name is rendered
 * against the stored element, both for the label and for the inserted text. Applying the fix edits
 * the document text rather than the PSI tree, then commits the document so the PSI is rebuilt from
 * the new text.
 */
package com.raldevo.intellij.apex.inspection.illegalAssignment;

import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexCastExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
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

class AddCastOperatorFix extends AbstractApexLocalQuickFix<PsiElement>
{
    /**
     * The type the operand must be cast to. toTypeName turns it into source text, using a PSI
     * element as context.
     */
    private final ApexExpressionType expectedExpressionType;

    AddCastOperatorFix(@NotNull PsiElement castOperand, @NotNull ApexExpressionType expectedExpressionType)
    {
        super(castOperand);
        this.expectedExpressionType = expectedExpressionType;
    }


    @Nls
    @NotNull
    @Override
    public String getName()
    {
        PsiElement element = getElement();
        // When getElement() yields null, the label falls back to a fixed message instead of
        // rendering the type.
        return element != null
                ? "Cast to '" + expectedExpressionType.toTypeName(element) + '\''
                : "Cast operand reference is invalid.";
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName()
    {
        return "Cast to assigned type";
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
                    // An existing cast is rewritten rather than wrapped in a second one. For
                    // (Object) x with expected type String, the whole cast range becomes (String)
                    // x, and the operand's text is kept.
                    if (element instanceof ApexCastExpression)
                    {
                        ApexCastExpression castExpression = (ApexCastExpression) element;
                        ApexExpression castExpressionOperand = castExpression.getExpression();
                        TextRange textRange = castExpression.getTextRange();
                        // Here the type name is rendered with the cast's operand as context, not
                        // the cast expression itself.
                        String typeName = "(" + expectedExpressionType.toTypeName(castExpressionOperand) + ')';
                        document.replaceString(textRange.getStartOffset(), textRange.getEndOffset(), typeName + " " + castExpressionOperand.getText());
                    }
                    else
                    {
                        String typeName = "(" + expectedExpressionType.toTypeName(element) + ')';
                        // Otherwise the cast text and a space are inserted at the element's text
                        // offset, so y becomes (String) y.
                        document.insertString(element.getTextOffset(), typeName + " ");
                    }

                    // Commit so the PSI tree matches the edited text before anything else reads
                    // it.
                    PsiDocumentManager.getInstance(project).commitDocument(document);
                }
            }
        }
    }
}
