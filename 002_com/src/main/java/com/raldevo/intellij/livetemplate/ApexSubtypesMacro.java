/*
 * Implements the subtypes live-template macro, which resolves a base Apex type from its first
 * argument and offers the types derived from it. Both calculateLookupItems and calculateResult
 * call the private getSubtypes, so the popup lists every found type while the inserted default is
 * the first of that same list. The first argument may be an ApexExpressionTypeResult, such as
 * rightSideType produces, or plain type-name text; an optional second argument whose text reads
 * true puts the base type itself at the front.
 */
package com.raldevo.intellij.livetemplate;

import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexDeclarationComparator;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSubtypesMacro extends AbstractApexMacro {

    @Override
    @NotNull
    protected String getMacroName() {
        return "subtypes";
    }

    @Override
    public String getPresentableName() {
        // Shows the signature in the template editor, with the brackets marking includeBaseType as
        // optional.
        return getName() + "(type[, includeBaseType])";
    }

    @NotNull
    public String getDefaultValue() {
        return "A";
    }

    @Nullable
    public LookupElement[] calculateLookupItems(@NotNull Expression[] params,
            ExpressionContext context) {
        final List<LookupElement> lookupElements = new LinkedList<>();
        final PsiElement element = getCurrentElement(context);
        final List<ApexTypeDeclaration> subtypes = getSubtypes(params, context);
        for (final ApexTypeDeclaration subtype : subtypes) {
            final LookupElement lookupElement = ApexDeclarationReference
                    .createLookupElement(subtype, element);
            // addIfNotNull drops any subtype for which createLookupElement returns null, so the
            // popup can hold fewer entries than getSubtypes found.
            ContainerUtil.addIfNotNull(lookupElements, lookupElement);
        }

        return lookupElements.toArray(new LookupElement[lookupElements.size()]);
    }

    @Nullable
    @Override
    public Result calculateResult(@NotNull Expression[] params,
            ExpressionContext context) {
        final List<ApexTypeDeclaration> subtypes = getSubtypes(params, context);

        // With includeBaseType true the first item is the base type itself; otherwise it is the
        // first derived type after sorting, and an empty list makes the result null.
        final ApexTypeDeclaration subtype = ContainerUtil
                .getFirstItem(subtypes);
        final PsiElement element = getCurrentElement(context);
        return subtype != null ? new ApexDeclarationResult(subtype, element)
                : null;
    }

    @NotNull
    private List<ApexTypeDeclaration> getSubtypes(@NotNull Expression[] params,
            ExpressionContext context) {
        List<ApexTypeDeclaration> subtypes = new LinkedList<>();

        // With no argument the empty list is returned, giving null from calculateResult and an
        // empty array from calculateLookupItems.
        if (params.length > 0) {
            boolean includeBaseType = false;
            if (params.length > 1) {
                final Result result = params[1].calculateResult(context);
                if (result instanceof TextResult) {
                    final TextResult textResult = (TextResult) result;
                    String includeBaseTypeText = textResult.getText();
                    // Boolean.valueOf accepts true in any letter case and treats anything else,
                    // null included, as false, so "TRUE" adds the base type while "yes" does not.
                    includeBaseType = Boolean.valueOf(includeBaseTypeText);
                }
            }

            ApexTypeDeclaration typeDeclaration = null;
            final Result result = params[0].calculateResult(context);
            // An expression-type result carries its declaration directly, so no name lookup is
            // needed; a result of any other kind leaves typeDeclaration null and the list empty.
            if (result instanceof ApexExpressionTypeResult) {
                final ApexExpressionTypeResult expressionTypeResult = (ApexExpressionTypeResult) result;
                final ApexExpressionType expressionType = expressionTypeResult
                        .getExpressionType();
                typeDeclaration = expressionType.getTypeDeclaration();
            } else if (result instanceof TextResult) {
                final TextResult textResult = (TextResult) result;
                String typeName = textResult.getText();
                final PsiElement element = getCurrentElement(context);
                typeDeclaration = ApexDeclarationUtil
                        .findTypeDeclaration(typeName, element);
            }

            if (typeDeclaration != null) {
                if (includeBaseType) {
                    subtypes.add(typeDeclaration);
                }
                final List<? extends ApexTypeDeclaration> derivedDeclarations = typeDeclaration
                        .getDerivedDeclarations();
                // List.sort works in place, so getDerivedDeclarations has to return a mutable
                // list; after sorting with ApexDeclarationComparator the default derived type is
                // the one that sorts first.
                derivedDeclarations.sort(ApexDeclarationComparator.INSTANCE);
                // Null entries are skipped, and the base type, when added, stays ahead of every
                // derived type because it was appended first.
                ContainerUtil.addAllNotNull(subtypes, derivedDeclarations);
            }
        }

        return subtypes;
    }
}
