/*
 * Builds two completion rules for constructor ARGUMENTS, one for SObject fields and one for
 * dynamic Visualforce component fields, both gated by this factory's accept as context filter.
 * Both fire only after LPAREN or COMMA and never after DOT or QDOT. accept decides, with the
 * result cached per element, whether the element sits in a new expression whose type is an SObject
 * or a dynamic Visualforce component type.
 */
package com.raldevo.intellij.apex.completion;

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
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import java.util.LinkedList;
import java.util.List;

public class ApexParameterizedConstructorArgumentsCompletionRuleFactory extends ApexCompletionRuleFactory
        implements ContextFilter {

    public ApexParameterizedConstructorArgumentsCompletionRuleFactory(String name) {
        super(name, ARGUMENTS);
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {
        List<ApexCompletionRule> completionRules = new LinkedList<>();
        // The name suffixes keep the two rule names distinct under the factory name.
        completionRules.add(new ApexSObjectFieldsCompletionRule(getName() + ".SObject.Fields")
                .contextFilter(this)
                .after(LPAREN, COMMA)
                .notAfter(DOT, QDOT));
        completionRules.add(new ApexDynamicVisualforceComponentFieldsCompletionRule(getName() + ".Component.Fields")
                .contextFilter(this)
                .after(LPAREN, COMMA)
                .notAfter(DOT, QDOT));
        return completionRules.toArray(new ApexCompletionRule[0]);
    }

    @Override
    public boolean accept(PsiElement element, PsiElement completionContext) {
        // A null element is rejected before the cache is touched. Otherwise the result is cached
        // on the element and recomputed when its dependencies change.
        return element != null && CachedValuesManager.getCachedValue(element, () -> {
            IElementType elementType = IcPsiUtil.getElementType(element);
            // Only argument lists and assignment expressions qualify. Each early rejection still
            // caches false with the element's dependencies.
            if (elementType != ARGUMENTS && elementType != ASSIGNMENT_EXPRESSION) {
                return CachedValueProvider.Result.create(false, IcCacheUtil.getCacheDependencies(element));
            }
            // Climbs to the enclosing new expression, passing SIMPLE_REF_EXPRESSION in a set to
            // the lookup.
            ApexNewExpression newExpression = IcPsiUtil.getParentOfType(element, ApexNewExpression.class,
                    CollectionUtil.set(SIMPLE_REF_EXPRESSION), false);
            if (newExpression == null) {
                return CachedValueProvider.Result.create(false, IcCacheUtil.getCacheDependencies(element));
            }
            ApexDeclaredType declaredType = newExpression.getDeclaredType();
            if (declaredType == null) {
                return CachedValueProvider.Result.create(false, IcCacheUtil.getCacheDependencies(element));
            }
            String typeName = declaredType.getTypeName();
            ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(typeName, element);
            // The third check takes the type name rather than the resolved declaration. The
            // declaration is added as a cache dependency, so a change to it recomputes the answer.
            boolean accept = SObjectUtil.isSObjectType(typeDeclaration)
                    || ApexDynamicVisualforceUtil.isDynamicVisualforceComponentType(typeDeclaration)
                    || ApexDynamicVisualforceUtil.isDynamicVisualforceComponentType(typeName, element);
            return CachedValueProvider.Result.create(accept, IcCacheUtil.getCacheDependencies(element, typeDeclaration));
        });
    }
}
