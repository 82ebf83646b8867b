/*
 * Supplies the subtypes live template macro, which offers the types derived from a given base
 * type. getSubtypes does the shared work: it resolves the first argument to a type declaration,
 * optionally puts that base type first, then appends its derived types sorted by
 * ApexDeclarationComparator. calculateLookupItems turns the whole list into completion choices,
 * while calculateResult uses only its first entry.
 */
package com.raldevo.intellij.apex.completion.liveTemplate;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationComparator;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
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

    @NotNull
    @Override
    protected String getMacroName() {
        return "subtypes";
    }

    @Override
    public String getPresentableName() {
        // Shows the argument signature in the macro's display name; the question mark marks the
        // second argument as optional.
        return getName() + "(type, includeBaseType?)";
    }

    @NotNull
    @Override
    public String getDefaultValue() {
        return "A";
    }

    @Override
    @Nullable
    public LookupElement[] calculateLookupItems(@NotNull Expression[] params, ExpressionContext context) {
        List<LookupElement> completions = new LinkedList<>();
        PsiElement location = getCurrentElement(context);
        // Types for which createLookupElement returns null are dropped, so the array can be
        // shorter than the subtype list, and it is empty when no argument is given.
        for (ApexTypeDeclaration type : getSubtypes(params, context)) {
            ContainerUtil.addIfNotNull(completions, ApexDeclarationReference.createLookupElement(type, location));
        }
        return completions.toArray(new LookupElement[completions.size()]);
    }

    @Nullable
    @Override
    public Result calculateResult(@NotNull Expression[] params, ExpressionContext context) {
        // With includeBaseType true the base type comes first and becomes the result; otherwise
        // the first sorted subtype does, and an empty list gives null.
        ApexTypeDeclaration subtype = ContainerUtil.getFirstItem(getSubtypes(params, context));
        PsiElement location = getCurrentElement(context);
        return (subtype != null) ? new ApexDeclarationResult(subtype, location) : null;
    }

    @NotNull
    private List<ApexTypeDeclaration> getSubtypes(@NotNull Expression[] params, ExpressionContext context) {
        List<ApexTypeDeclaration> subtypes = new LinkedList<>();
        if (params.length > 0) {
            boolean includeBaseType = false;
            if (params.length > 1) {
                Result includeResult = params[1].calculateResult(context);
                if (includeResult instanceof TextResult) {
                    // Boolean.parseBoolean gives true only for the text true in any letter case,
                    // so an argument such as yes or 1 leaves the base type out.
                    includeBaseType = Boolean.parseBoolean(((TextResult) includeResult).getText());
                }
            }
            ApexTypeDeclaration baseType = null;
            Result result = params[0].calculateResult(context);
            // The first argument may be a typed result from another macro or plain text naming a
            // type, resolved relative to the current element; any other result kind leaves
            // baseType null.
            if (result instanceof ApexExpressionTypeResult) {
                ApexExpressionType expressionType = ((ApexExpressionTypeResult) result).getExpressionType();
                baseType = expressionType.getTypeDeclaration();
            } else if (result instanceof TextResult) {
                String typeName = ((TextResult) result).getText();
                PsiElement location = getCurrentElement(context);
                baseType = ApexDeclarationSearch.findTypeDeclaration(typeName, location);
            }
            if (baseType != null) {
                if (includeBaseType) {
                    subtypes.add(baseType);
                }
                List<ApexTypeDeclaration> derivedTypes = new LinkedList<>();
                // SObject base types take getDerivedDeclarations with nulls dropped; other types
                // take getAllDerivedDeclarations, keeping only type declarations.
                if (ApexDataType.isInstance(baseType, ApexDataType.SOBJECT)) {
                    ContainerUtil.addAllNotNull(derivedTypes, baseType.getDerivedDeclarations());
                } else {
                    for (ApexDeclaration derived : ApexDeclarationUtil.getAllDerivedDeclarations(baseType)) {
                        if (derived instanceof ApexTypeDeclaration) {
                            derivedTypes.add((ApexTypeDeclaration) derived);
                        }
                    }
                }
                // Only the derived types are sorted, so an included base type stays at the front.
                derivedTypes.sort(ApexDeclarationComparator.INSTANCE);
                ContainerUtil.addAllNotNull(subtypes, derivedTypes);
            }
        }
        return subtypes;
    }
}
