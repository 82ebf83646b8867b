/*
 * Offers an Apex intention that rewrites a ternary of the form x != null ? x : y into x ?? y.
 * isAvailable checks that the product is enabled and that the caret element is Apex, then asks
 * getConvertibleTernaryExpression for a match; invoke calls it again to find the same ternary
 * before editing. The match walks outward through the enclosing ternaries, strips parentheses with
 * unwrapExpression, and compares the then-branch with the compared operand through
 * getSimplifiedText. As a result, whitespace, comments and letter case do not block a match.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexNotEqualsExpression;
import com.raldevo.intellij.apex.psi.ApexSubExpression;
import com.raldevo.intellij.apex.psi.ApexTernaryExpression;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTernaryToNullCoalescingExpressionQuickFix extends BaseElementAtCaretIntentionAction {
    public ApexTernaryToNullCoalescingExpressionQuickFix() {
        // The label stored here is what getText returns, and getFamilyName reuses it.
        setText("Convert to null coalescing expression");
    }

    @Override
    @Nls
    @NotNull
    public String getFamilyName() {
        return getText();
    }

    @Override
    public boolean isAvailable(
            @NotNull Project project,
            @NotNull Editor editor,
            @NotNull PsiElement element
    ) {
        if (LicenseValidator.isProductDisabled()) { return false; }
        if (!ApexLanguage.INSTANCE.is(element.getLanguage())) { return false; }

        return (getConvertibleTernaryExpression(element) != null);
    }

    @Override
    public void invoke(
            @NotNull Project project,
            @NotNull Editor editor,
            @NotNull PsiElement element
    ) {
        ApexTernaryExpression convertibleTernaryExpression = getConvertibleTernaryExpression(element);
        if (convertibleTernaryExpression != null) {
            List<ApexExpression> expressionList = convertibleTernaryExpression.getExpressionList();
            // The branches are taken as written, not unwrapped, so parentheses around them
            // survive. For example, (a) != null ? (a) : b becomes (a) ?? b.
            ApexExpression thenExpression = expressionList.get(1);
            ApexExpression elseExpression = expressionList.get(2);

            // The condition is dropped, because a match guarantees the then-branch repeats its
            // left operand. For example, name != null ? name : 'x' becomes name ?? 'x'.
            String newExpressionText =
                    thenExpression.getText() +
                            " ?? " +
                            elseExpression.getText();

            TextRange range = convertibleTernaryExpression.getTextRange();

            Document document = editor.getDocument();

            // The whole ternary's range, condition included, is overwritten in the document text
            // rather than by editing the PSI tree.
            document.replaceString(range.getStartOffset(), range.getEndOffset(), newExpressionText);

            // Committing makes the PSI reparse the new text before anything else reads the tree.
            PsiDocumentManager.getInstance(project).commitDocument(document);
        }
    }

    @Nullable
    private static ApexTernaryExpression getConvertibleTernaryExpression(@NotNull PsiElement element) {
        ApexTernaryExpression ternaryExpression = IcPsiUtil.getParentOfType(element, ApexTernaryExpression.class, false);

        while (ternaryExpression != null) {
            List<ApexExpression> expressionList = ternaryExpression.getExpressionList();

            // A null list counts as empty, and each missing slot below becomes null, so incomplete
            // ternaries from partial parses are skipped rather than indexed out of range.
            int numExpressions = (expressionList != null) ? expressionList.size() : 0;

            ApexExpression comparisonExpression = (numExpressions > 0) ? unwrapExpression(expressionList.get(0)) : null;
            ApexExpression thenExpression = (numExpressions > 1) ? unwrapExpression(expressionList.get(1)) : null;
            ApexExpression elseExpression = (numExpressions > 2) ? unwrapExpression(expressionList.get(2)) : null;

            if (comparisonExpression != null && thenExpression != null && elseExpression != null) {
                if (comparisonExpression instanceof ApexNotEqualsExpression) {
                    ApexNotEqualsExpression notEqualsExpression = (ApexNotEqualsExpression) comparisonExpression;

                    ApexExpression comparisonRhsExpression = unwrapExpression(notEqualsExpression.getRhsExpression());
                    // Only the right operand is checked for the null literal, so null != x is not
                    // matched; x != null is.
                    if ((comparisonRhsExpression instanceof ApexLiteralExpression) &&
                            ((ApexLiteralExpression) comparisonRhsExpression).getNull() != null) {
                        ApexExpression comparisonLhsExpression = unwrapExpression(notEqualsExpression.getLhsExpression());

                        // The comparison ignores case, as Apex identifiers do. For example,
                        // Acc.Name != null ? acc.name : '' matches.
                        if ((comparisonLhsExpression != null) &&
                                StringUtil.equalsIgnoreCase(getSimplifiedText(thenExpression), getSimplifiedText(comparisonLhsExpression))) {
                            // The innermost matching ternary is returned, even when an outer
                            // ternary would also match.
                            return ternaryExpression;
                        }
                    }
                }
            }

            // Moving to the next enclosing ternary keeps a non-matching inner ternary from hiding
            // an outer one that matches.
            ternaryExpression = IcPsiUtil.getParentOfType(ternaryExpression, ApexTernaryExpression.class, true);
        }

        return null;
    }

    @Nullable
    private static ApexExpression unwrapExpression(@Nullable ApexExpression expression) {
        // Nested parentheses are all removed, so ((a)) yields a. A null input is returned
        // unchanged.
        while (expression instanceof ApexSubExpression) { expression = ((ApexSubExpression) expression).getExpression(); }
        return expression;
    }

    @NotNull
    private static String getSimplifiedText(@NotNull PsiElement psiElement) {
        // Only non-whitespace, non-comment leaves are kept, and they are joined with no separator.
        // As a result, a . b and a.b both give a.b.
        PsiElement[] leafElements = PsiTreeUtil.collectElements(
                psiElement,
                element -> IcPsiUtil.isLeaf(element) &&
                        !(element instanceof PsiWhiteSpace) &&
                        !(element instanceof PsiComment)
        );

        return StringUtil.join(leafElements, PsiElement::getText, "");
    }
}
