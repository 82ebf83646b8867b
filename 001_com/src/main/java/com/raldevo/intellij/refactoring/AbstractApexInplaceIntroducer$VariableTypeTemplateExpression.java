/*
 * Supplies the type slot of a live template. The default text is the type name of the first
 * expression type in the constructor's list. The completion list has one case-sensitive entry,
 * with an icon, for each listed type that resolves to a type declaration. Both result methods
 * compute the same text. calculateLookupItems builds each entry through createLookupElement. The
 * list is stored as given, and both results dereference its first item, so callers pass a
 * non-empty list; addAdditionalVariables checks this before constructing one.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.util.Iconable;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class AbstractApexInplaceIntroducer$VariableTypeTemplateExpression extends Expression {
    private final List<ApexExpressionType> expressionTypes;
    private final ApexExpressionType defaultExpressionType;

    AbstractApexInplaceIntroducer$VariableTypeTemplateExpression(@NotNull final List<ApexExpressionType> expressionTypes) {
        this.expressionTypes = expressionTypes;
        // The default is captured once here, so later changes to the stored list do not change the
        // text offered by default.
        defaultExpressionType = ContainerUtil.getFirstItem(expressionTypes);
    }

    @Override
    @Nullable
    public Result calculateResult(final ExpressionContext context) {
        final String text;
        // The type's own reference element is the context for rendering its name, so this text
        // matches the text of the lookup entry built for the same type.
        text = defaultExpressionType.toTypeName(defaultExpressionType.getReferenceElement());
        return new TextResult(text);
    }

    @Override
    @Nullable
    public Result calculateQuickResult(final ExpressionContext context) {
        final String text;
        text = defaultExpressionType.toTypeName(defaultExpressionType.getReferenceElement());
        return new TextResult(text);
    }

    @Nullable
    @Override
    public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        final List<LookupElement> lookupElements;
        final LinkedList<LookupElement> extraLookupElements;
        ApexTypeDeclaration typeDeclaration;
        lookupElements = new LinkedList<>();
        extraLookupElements = new LinkedList<>();
        for (final ApexExpressionType expressionType : expressionTypes) {
            // Types without a resolvable declaration are skipped, because each entry needs the
            // declaration's icon; the default type can therefore be missing from the list while
            // still being the default text.
            if ((typeDeclaration = expressionType.getTypeDeclaration()) != null) {
                lookupElements.add(createLookupElement(expressionType, typeDeclaration));
            }
        }
        ContainerUtil.addAllNotNull(lookupElements, extraLookupElements);
        return lookupElements.toArray(new LookupElement[0]);
    }

    @NotNull
    private static LookupElement createLookupElement(@NotNull final ApexExpressionType expressionType,
                                                     @NotNull final ApexTypeDeclaration typeDeclaration) {
        final LookupElementBuilder builder;
        builder = LookupElementBuilder.create(expressionType.toTypeName(expressionType.getReferenceElement()))
                .withCaseSensitivity(true)
                .withIcon(typeDeclaration.getIcon(Iconable.ICON_FLAG_READ_STATUS | Iconable.ICON_FLAG_VISIBILITY));
        return builder;
    }
}
