/*
 * Postfix template `try` that wraps a whole statement, not an expression, in `try { ... } catch
 * (Exception e) { ... }`. isApplicable first decides whether the caret position qualifies.
 * getExpressions then supplies exactly one candidate, the enclosing statement found by
 * getTopmostExpression, and ApexStatementPostfixTemplateExpressionCondition filters out bare
 * blocks. $END$ puts the caret inside the catch body.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.postfix.templates.editable.EditablePostfixTemplateWithMultipleExpressions;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexTryPostfixTemplate extends EditablePostfixTemplateWithMultipleExpressions<ApexStatementPostfixTemplateExpressionCondition> {
    private static final String TEMPLATE_ID = "try";
    private static final String TEMPLATE_TEXT = "try {\n" +
            "    $EXPR$\n" +
            "} catch (Exception e) {\n" +
            "    $END$\n" +
            "}";
    private static final String EXAMPLE_TEXT = "try { statement; } catch (Exception e)";

    public ApexTryPostfixTemplate(@NotNull ApexPostfixTemplateProvider provider) {
        // The set holds one condition, so a statement it rejects gets no try offer at all.
        super(TEMPLATE_ID, "try", createTemplate(TEMPLATE_TEXT), EXAMPLE_TEXT,
            Collections.singleton(new ApexStatementPostfixTemplateExpressionCondition()), true, provider);
    }

    /**
     * Reports the template as built in rather than user-defined.
     */
    @Override
    public boolean isBuiltin() {
        return true;
    }

    @Override
    public boolean isApplicable(@NotNull PsiElement context, @NotNull Document copyDocument, int newOffset) {
        // Literals are screened by token type. After an integer or currency literal the template
        // never applies, and on a string literal it applies only when the offset sits exactly at
        // the literal's end, e.g. right after the closing quote of `'abc'` but not between its
        // characters. An enclosing ApexStatement, which may be the context itself, is also
        // required.
        IElementType elementType = IcPsiUtil.getElementType(context);

        return (elementType != ApexTypes.INTEGER_LITERAL) &&
            (elementType != ApexTypes.CURRENCY_LITERAL) &&
            ((elementType != ApexTypes.STRING_LITERAL) ||
                (newOffset == context.getTextRange().getEndOffset())) &&
            IcPsiUtil.getParentOfType(context, ApexStatement.class, false) != null;
    }

    @NotNull
    @Override
    protected PsiElement getTopmostExpression(@NotNull PsiElement element) {
        // Passing false lets the element itself count when it is already a statement.
        ApexStatement statement = IcPsiUtil.getParentOfType(element, ApexStatement.class, false);

        // Skip enclosing code blocks to reach the real statement
        while (statement instanceof ApexCodeBlockAsStatement) {
            // Passing true makes each step search strictly above the current block, so the loop
            // climbs past nested blocks until it reaches a statement that is not a block, e.g.
            // when the context sits on a block's braces.
            statement = IcPsiUtil.getParentOfType(statement, ApexStatement.class, true);
        }

        return statement;
    }

    @Override
    protected List<PsiElement> getExpressions(@NotNull PsiElement context, @NotNull Document document, int offset) {
        // Only the topmost statement is offered, so the whole statement, never a sub-expression of
        // it, becomes $EXPR$.
        return Collections.singletonList(getTopmostExpression(context));
    }

}
