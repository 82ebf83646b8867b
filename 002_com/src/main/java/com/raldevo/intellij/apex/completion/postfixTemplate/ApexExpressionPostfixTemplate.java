/*
 * Base for Apex postfix templates that are built from live template text. It walks up from the
 * caret's element and keeps each ancestor expression that passes the template's composite
 * condition. That list feeds both the platform's expression chooser and getTopmostExpression,
 * which takes the last match. Before the platform check runs, isApplicable rules out a caret on an
 * integer or currency literal, and a caret inside a string literal.
 */
package com.raldevo.intellij.apex.completion.postfixTemplate;

import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.codeInsight.template.postfix.templates.editable.EditablePostfixTemplateWithMultipleExpressions;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

abstract class ApexExpressionPostfixTemplate<T extends ApexPostfixTemplateExpressionCondition>
        extends EditablePostfixTemplateWithMultipleExpressions<T> {
    protected ApexExpressionPostfixTemplate(@NotNull String templateId, @NotNull String templateName,
                                            @NotNull TemplateImpl liveTemplate, @NotNull String example,
                                            @NotNull Set<T> expressionConditions, boolean useTopmostExpression,
                                            @NotNull PostfixTemplateProvider provider) {
        super(templateId, templateName, liveTemplate, example, expressionConditions, useTopmostExpression, provider);
    }

    /**
     * Convenience constructor for a template with one condition; the condition is wrapped in a
     * singleton set and passed to the set-based constructor.
     */
    protected ApexExpressionPostfixTemplate(@NotNull String templateId, @NotNull String templateName,
                                            @NotNull TemplateImpl liveTemplate, @NotNull String example,
                                            @NotNull T expressionCondition, boolean useTopmostExpression,
                                            @NotNull PostfixTemplateProvider provider) {
        this(templateId, templateName, liveTemplate, example, Collections.singleton(expressionCondition),
                useTopmostExpression, provider);
    }

    //region abstract template overrides
    @Override
    public boolean isBuiltin() {
        // Templates defined in code report as built-in; ApexExternalPostfixTemplate overrides this
        // to return false.
        return true;
    }
    //endregion

    //region editable template overrides
    @Override
    public boolean isApplicable(@NotNull PsiElement context, @NotNull Document copyDocument, int newOffset) {
        // Rejects integer and currency literals, and any string literal whose end offset differs
        // from newOffset, which means the caret is inside the quotes. For 'abc'| the offsets
        // match, so only the platform check decides.
        IElementType elementType = IcPsiUtil.getElementType(context);
        return !(elementType == ApexTypes.INTEGER_LITERAL ||
                elementType == ApexTypes.CURRENCY_LITERAL ||
                ((elementType == ApexTypes.STRING_LITERAL) &&
                        newOffset != context.getTextRange().getEndOffset())) &&
                super.isApplicable(context, copyDocument, newOffset);
    }
    //endregion

    //region editable template overrides
    @NotNull
    @Override
    protected PsiElement getTopmostExpression(@NotNull PsiElement context) {
        // The last element of the ancestor list collected from context is treated as the topmost
        // expression.
        return ContainerUtil.getLastItem(getExpressions(context));
    }

    @Override
    protected List<PsiElement> getExpressions(@NotNull PsiElement context, @NotNull Document document, int newOffset) {
        // Copies the helper's ApexExpression list into a new mutable list of PsiElement; the
        // document and offset are not used.
        return new ArrayList<>(getExpressions(context));
    }
    //endregion

    @NotNull
    private List<ApexExpression> getExpressions(@NotNull PsiElement context) {
        // Each ancestor is tested against the composite of all conditions given at construction,
        // so that set alone decides which expressions qualify.
        return ApexExpressionUtil.collectAncestorExpressions(context, (expr) ->
                getExpressionCompositeCondition().value(expr));
    }
}
