/*
 * Rewrites the null-coalescing expression that encloses the caret as an equivalent ternary.
 * isAvailable offers the action only when the product is enabled, the element is Apex and such an
 * expression exists above it. invoke then replaces that expression's text range in the editor
 * document and commits the document.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexNullCoalescingExpression;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ApexNullCoalescingToTernaryExpressionQuickFix extends BaseElementAtCaretIntentionAction
{
    public ApexNullCoalescingToTernaryExpressionQuickFix()
    {
        // The same string serves as the displayed text and, through getFamilyName, as the family
        // name.
        setText("Convert to ternary expression");
    }

    @Nls @NotNull
    public String getFamilyName()
    {
        String text = getText();
        return text;
    }

    public boolean isAvailable(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiElement element)
    {
        // When the license check reports the product disabled, the action is hidden entirely.
        if (LicenseValidator.isProductDisabled()) return false;
        if(!(ApexLanguage.INSTANCE.is(element.getLanguage())))
        {
            return false;
        }
        // The final false argument is passed through to IcPsiUtil, whose handling decides whether
        // the element itself can match.
        ApexNullCoalescingExpression nullCoalescingExpression = IcPsiUtil.getParentOfType(element, ApexNullCoalescingExpression.class, false);
        if(nullCoalescingExpression != null)
        {
            // The element at the caret is a part of a tree that contains a null coalescing expression at some level.
            return true;
        }
        return false;
    }

    public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiElement element)
    {
        // The lookup repeats the one in isAvailable, because the tree may have changed since
        // availability was checked.
        ApexNullCoalescingExpression nullCoalescingExpression = IcPsiUtil.getParentOfType(element, ApexNullCoalescingExpression.class, false);
        if(nullCoalescingExpression != null)
        {
            List<ApexExpression> expressions = nullCoalescingExpression.getExpressionList();
            // A null operand list counts as size 0, so a parse with missing operands ends in the
            // early return below.
            int size = expressions != null ? expressions.size() : 0;
            ApexExpression expression1 = null;
            ApexExpression expression2 = null;
            if(size > 0)
            {
                expression1 = expressions.get(0);
                if(size > 1)
                {
                    expression2 = expressions.get(1);
                }
            }
            // Both operands are needed; with fewer than two, the document is left unchanged.
            // Operands beyond the second are ignored.
            if(expression1 == null || expression2 == null)
            {
                return;
            }
            // For example, "a ?? b" becomes "a != null ? a : b": the first operand's text is
            // copied into both the test and the true branch.
            String text = expression1.getText() + " != null ? " + expression1.getText() + " : " + expression2.getText();
            TextRange range = nullCoalescingExpression.getTextRange();
            Document doc = editor.getDocument();
            // The offsets come from the PSI range, so they match the document only while the two
            // are in sync.
            doc.replaceString(range.getStartOffset(), range.getEndOffset(), text);
            // Committing rebuilds the PSI from the edited text so later actions see the ternary.
            PsiDocumentManager.getInstance(project).commitDocument(doc);
        }
    }
}
