/*
 * Builds the completion rules for argument lists and acts as their context filter.
 * createCompletionRules combines an identifier rule for every identifier type inside ARGUMENTS
 * with the rules of an expressions factory. It attaches this object as the context filter to all
 * of them. accept rejects the arguments of a new expression whose type is an SObject or a dynamic
 * Visualforce component, and accepts other contexts. The answer is cached for each context
 * element.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDynamicVisualforceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Completion rule factory responsible for providing suggestions for standard argument clauses.
 */
public class ApexStandardArgumentsCompletionRuleFactory extends ApexCompletionRuleFactory implements ContextFilter {
    public ApexStandardArgumentsCompletionRuleFactory(String name) {
        super(name, ARGUMENTS);
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {
        List<ApexCompletionRule> rules = new LinkedList<>();

        // The identifier rule is not applied right after a dot, a null-safe dot, an integer
        // literal or a floating-point literal.
        rules.add(new ApexIdentifierCompletionRule(getName() + ".Identifier", (new ApexIdentifierTypeFilter(
                ApexIdentifierType.values())).inContext(ARGUMENTS)).contextFilter(this)
                .notAfter(DOT, QDOT, INTEGER_LITERAL, FLOATING_POINT_LITERAL));

        // The nested factory's rules get an .Expression suffix and share this filter, so they are
        // also rejected in SObject and Visualforce constructor arguments.
        rules.addAll(Arrays.asList(new ApexExpressionsCompletionRuleFactory(getName() + ".Expression").contextFilter(this).create()));

        return rules.toArray(new ApexCompletionRule[0]);
    }

    @Override
    public boolean accept(PsiElement context, PsiElement element) {
        // A null context is rejected outright; otherwise the result is cached on the context and
        // recomputed when its cache dependencies change.
        return context != null && CachedValuesManager.getCachedValue(context, () -> {
            // Contexts that are not argument lists are accepted without any further check.
            if (IcPsiUtil.getElementType(context) != ARGUMENTS) {
                return CachedValueProvider.Result.create(true, IcCacheUtil.getCacheDependencies(context));
            }
            ApexNewExpression newExpr = IcPsiUtil.getParentOfType(context, ApexNewExpression.class, CollectionUtil.set(SIMPLE_REF_EXPRESSION), false);
            // Argument lists outside a new expression, or whose new expression has no declared
            // type, are accepted.
            if (newExpr == null) {
                return CachedValueProvider.Result.create(true, IcCacheUtil.getCacheDependencies(context));
            }

            ApexDeclaredType declType = newExpr.getDeclaredType();
            if (declType == null) {
                return CachedValueProvider.Result.create(true, IcCacheUtil.getCacheDependencies(context));
            }
            String typeName = declType.getTypeName();
            ApexTypeDeclaration typeDecl = ApexDeclarationSearch.findTypeDeclaration(typeName, context);

            // For example, new Account(Name = 'x') resolves to an SObject type and is rejected.
            // The Visualforce check is made on both the resolved declaration and the type name.
            // typeDecl joins the cache dependencies.
            return CachedValueProvider.Result.create(
                    !SObjectUtil.isSObjectType(typeDecl)
                            && !ApexDynamicVisualforceUtil.isDynamicVisualforceComponentType(typeDecl)
                            && !ApexDynamicVisualforceUtil.isDynamicVisualforceComponentType(typeName, context),
                    IcCacheUtil.getCacheDependencies(context, typeDecl));
        });
    }
}
