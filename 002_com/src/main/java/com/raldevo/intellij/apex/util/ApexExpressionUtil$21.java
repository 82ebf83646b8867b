/*
 * Works out the Apex type of a `new` expression. It first counts array dimensions from the
 * initializer's bounds, then picks a base type. List, map and set creations carry the expression's
 * type parameters, a primitive name is upper-cased, and a declared type is resolved through a
 * declaration search; when none of these applies, the project's fallback types are used. Every
 * branch passes its result through adjustForSelectors with the expression's selectors, so members
 * accessed after the creation decide the final type.
 */
package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexArrayBounds;
import com.raldevo.intellij.apex.psi.ApexArrayInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexPrimitiveType;
import com.raldevo.intellij.apex.psi.ApexSizedArrayBounds;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ApexExpressionUtil$21 extends ApexExpressionUtil$ApexExpressionTypeEvaluator {
    ApexExpressionUtil$21(IElementType... types) {
        super(types);
    }

    @Override
    public Set<ApexExpressionType> getExpressionTypes(ApexExpression contextExpression) {
        // The dimension count stays 0 when the initializer, both kinds of bounds, or their lists
        // are absent; a bounds list with two entries gives 2. Sized bounds are only checked when
        // getArrayBounds returns null, so plain bounds win if both exist.
        int i = 0;
        ApexNewExpression newExpr = (ApexNewExpression) contextExpression;
        ApexArrayInstanceInitializer arrayInstanceInitializer = newExpr.getArrayInstanceInitializer();
        ApexArrayBounds arrayBounds = arrayInstanceInitializer != null ? arrayInstanceInitializer.getArrayBounds() : null;
        if (arrayBounds != null) {
            List<?> boundList = arrayBounds.getArrayBoundList();
            if (boundList != null) {
                i = boundList.size();
            }
        } else {
            ApexSizedArrayBounds sizedArrayBounds = arrayInstanceInitializer != null ? arrayInstanceInitializer.getSizedArrayBounds() : null;
            if (sizedArrayBounds != null) {
                List<?> boundList2 = sizedArrayBounds.getSizedArrayBoundList();
                if (boundList2 != null) {
                    i = boundList2.size();
                }
            }
        }
        int arrayDimensions = i;
        List typeParameters = newExpr.getTypeParameters();
        // The collection kinds are tested in the order list, map, set, and the first non-null one
        // wins. Type parameters are attached as the expression holds them, without being resolved
        // here.
        if (newExpr.getListCollection() != null) {
            return adjustForSelectors(Collections.singleton(new ApexExpressionType(contextExpression, ApexDataType.LIST).typeParameters(typeParameters).arrayDimensions(arrayDimensions)), newExpr.getSelectors());
        } else if (newExpr.getMapCollection() != null) {
            return adjustForSelectors(Collections.singleton(new ApexExpressionType(contextExpression, ApexDataType.MAP).typeParameters(typeParameters).arrayDimensions(arrayDimensions)), newExpr.getSelectors());
        } else if (newExpr.getSetCollection() != null) {
            return adjustForSelectors(Collections.singleton(new ApexExpressionType(contextExpression, ApexDataType.SET).typeParameters(typeParameters).arrayDimensions(arrayDimensions)), newExpr.getSelectors());
        } else {
            ApexPrimitiveType primitiveType = newExpr.getPrimitiveType();
            if (primitiveType != null) {
                String typeName = primitiveType.getText();
                // The primitive's source text is upper-cased and used as a type name, so "integer"
                // becomes "INTEGER".
                Set<ApexExpressionType> types = Collections.singleton(new ApexExpressionType(contextExpression, typeName.toUpperCase()));
                // Dimensions are set only when positive, and the value returned by arrayDimensions
                // is not used in this loop.
                if (arrayDimensions > 0) {
                    for (ApexExpressionType exprType : types) {
                        exprType.arrayDimensions(arrayDimensions);
                    }
                }
                return adjustForSelectors(types, newExpr.getSelectors());
            }
            ApexDeclaredType declaredType = newExpr.getDeclaredType();
            if (declaredType != null) {
                Set<ApexExpressionType> result = new LinkedHashSet();
                String typeName2 = declaredType.getTypeName();
                // Before the lookup, every occurrence of the completion dummy identifier is
                // removed and a trailing dot with any following whitespace is stripped. A name
                // typed mid-completion, such as "Foo." plus the marker, is therefore looked up as
                // "Foo".
                ApexTypeDeclaration declaration = ApexDeclarationSearch.findTypeDeclaration(typeName2.replaceAll(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "").replaceFirst("\\.\\s*$", ""), newExpr);
                if (declaration != null) {
                    // A declaration whose containing type is a DataWeave script resource is typed
                    // as DATAWEAVE_SCRIPT instead of as the declaration itself.
                    if (ApexDataType.isInstance(declaration.getContainingTypeDeclaration(), ApexDataType.DATAWEAVESCRIPTRESOURCE)) {
                        result.add(new ApexExpressionType(contextExpression, ApexDataType.DATAWEAVE_SCRIPT).arrayDimensions(arrayDimensions));
                    } else {
                        result.add(new ApexExpressionType(contextExpression, declaration).arrayDimensions(arrayDimensions));
                    }
                } else {
                    // An unresolved name keeps the declared type's raw source text as its type
                    // name, so an unknown type is still reported by name.
                    result.add(new ApexExpressionType(contextExpression, declaredType.getText()).arrayDimensions(arrayDimensions));
                }
                return adjustForSelectors(result, newExpr.getSelectors());
            }
            // With no collection, primitive or declared type, the project's fallback types stand
            // in.
            return adjustForSelectors(ApexExpressionUtil.getFallbackExpressionTypes(contextExpression.getProject()), newExpr.getSelectors());
        }
    }
}
