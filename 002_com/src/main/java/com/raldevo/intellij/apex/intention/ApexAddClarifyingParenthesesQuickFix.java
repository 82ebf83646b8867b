package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexArithmeticExpression;
import com.raldevo.intellij.apex.psi.ApexBinaryExpression;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexInstanceOfExpression;
import com.raldevo.intellij.apex.psi.ApexLogicalExpression;
import com.raldevo.intellij.apex.psi.ApexLshiftExpression;
import com.raldevo.intellij.apex.psi.ApexRshiftExpression;
import com.raldevo.intellij.apex.psi.ApexSubExpression;
import com.raldevo.intellij.apex.psi.ApexUrshiftExpression;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Intention that wraps every operator expression nested inside another expression in parentheses,
 * so the evaluation order is spelled out in the source.
 */
public class ApexAddClarifyingParenthesesQuickFix extends BaseElementAtCaretIntentionAction {
    public ApexAddClarifyingParenthesesQuickFix() {
        setText("Add clarifying parentheses");
    }

    @Nls
    @NotNull
    @Override
    public String getFamilyName() {
        // The family name is the same as the display text.
        return getText();
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
        // When the product is disabled, the intention is never offered.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }
        // Make sure the element is Apex
        if (!ApexLanguage.INSTANCE.is(element.getLanguage())) {
            return false;
        }

        // The intention is offered only when at least one expression would be wrapped.
        return !ContainerUtil.isEmpty(getUnclearExpressions(element));
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
        // Get the expressions that have unclear operator precedence
        List<ApexExpression> unclearExpressions = getUnclearExpressions(element);

        if (!ContainerUtil.isEmpty(unclearExpressions)) {

            // collectElements visits parents before their children, so reversing wraps the
            // innermost expressions first. Each outer expression's text then already contains its
            // inner parentheses.
            Collections.reverse(unclearExpressions);

            // We want to wrap every unclear expression
            // However, these expressions probably contain other unclear expressions
            // So we use SmartPointers to avoid PsiInvalidElementAccess exceptions
            SmartPointerManager pointerManager = SmartPointerManager.getInstance(project);
            List<SmartPsiElementPointer<ApexExpression>> smartExpressions = new ArrayList<>(unclearExpressions.size());
            for (ApexExpression expression : unclearExpressions) {
                smartExpressions.add(pointerManager.createSmartPsiElementPointer(expression));
            }

            final Document doc = editor.getDocument();

            for (SmartPsiElementPointer<ApexExpression> smartExpression : smartExpressions) {
                ApexExpression expression = smartExpression.getElement();
                String newContents = "(" + expression.getText() + ")";
                TextRange expressionRange = expression.getTextRange();
                doc.replaceString(expressionRange.getStartOffset(), expressionRange.getEndOffset(), newContents);
                // Commit after every edit so the PSI and the smart pointers match the document
                // before the next expression is read. Otherwise the next text and range come from
                // a stale tree.
                PsiDocumentManager.getInstance(project).commitDocument(doc);
            }
        }
    }

    @NotNull
    private static List<ApexExpression> getUnclearExpressions(@NotNull PsiElement element) {
        List<ApexExpression> results = new LinkedList<>();

        // If we are an expression, we want the topmost parent that is also an expression
        // If we are not an expression, we want the topmost parent of the last element on the caret (i.e. the element immediately before us)
        // This makes it so that invocation at either the caret or the right edge of the caret will work
        ApexExpression topmostExpression = PsiTreeUtil.getTopmostParentOfType(element, ApexExpression.class);
        // The caret may sit just past an expression, for example at the end of a line. In that
        // case the expression ending in the previous sibling is used instead.
        if (topmostExpression == null) {
            PsiElement prevSibling = element.getPrevSibling();
            PsiElement lastElement = prevSibling != null ? PsiTreeUtil.getDeepestLast(prevSibling) : null;
            topmostExpression = lastElement != null ? PsiTreeUtil.getTopmostParentOfType(lastElement, ApexExpression.class) : null;

        }

        if (topmostExpression != null) {

            // This conditional makes it so that parenthesized expressions do not behave
            // as if they **are** their sub-expressions, enabling nesting instead
            PsiElementFilter expressionCondition = elem -> {
                if (elem instanceof ApexBinaryExpression
                        || elem instanceof ApexLogicalExpression
                        || elem instanceof ApexArithmeticExpression
                        || elem instanceof ApexLshiftExpression
                        || elem instanceof ApexUrshiftExpression
                        || elem instanceof ApexRshiftExpression
                        || elem instanceof ApexInstanceOfExpression
                ) {
                    PsiElement parent = elem.getParent();
                    // Only expressions whose parent is itself an expression count. In a + b * c, b
                    // * c is wrapped, giving a + (b * c), while a top-level expression is left
                    // bare. A parent that is already a sub-expression means the operand is
                    // parenthesized, so it is skipped and not wrapped twice.
                    return parent instanceof ApexExpression && !(parent instanceof ApexSubExpression);
                } else {
                    return false;
                }
            };

            PsiElement[] unclearExpressions = PsiTreeUtil.collectElements(topmostExpression, expressionCondition);

            for (PsiElement expression : unclearExpressions) {
                if (expression instanceof ApexExpression) {
                    results.add((ApexExpression) expression);
                }
            }
        }

        return results;
    }
}
