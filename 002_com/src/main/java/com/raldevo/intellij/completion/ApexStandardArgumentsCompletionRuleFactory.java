/*
 * Supplies completions inside argument lists: identifier completions of every identifier type,
 * plus the rules of an expressions factory. All of them use this factory's own accept method as
 * their context filter. accept rejects the arguments of a new expression whose constructed type is
 * an SObject type, and passes every other context.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.Filter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import static com.raldevo.intellij.psi.ApexTypes.*;

public class ApexStandardArgumentsCompletionRuleFactory extends ApexCompletionRuleFactory implements Filter<PsiElement> {

    /**
     * One-entry memo of the last context element for which accept ran the type lookup, compared by
     * identity, paired with its result below; null means nothing is stored yet.
     */
    private PsiElement evaluatedContextElement = null;

    /**
     * Boxed so that null can mark an empty cache; only the lookup path at the end of accept stores
     * into it, and the early returns do not.
     */
    private Boolean evaluatedContextElementResult = null;

    public ApexStandardArgumentsCompletionRuleFactory(String name) {
        super(name, ARGUMENTS);
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {

        List<ApexCompletionRule> completionRules = new LinkedList<>();

        // notAfter(DOT) keeps plain identifiers out of positions that follow a dot.
        completionRules.add(new ApexIdentifierCompletionRule(getName()+".Identifier",
            new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(ARGUMENTS)).contextFilter(this).notAfter(DOT));

        completionRules.addAll(Arrays.asList(new ApexExpressionsCompletionRuleFactory(getName()+".Expression")
                                                 .contextFilter(this)
                                                 .create()));

        return completionRules.toArray(new ApexCompletionRule[completionRules.size()]);
    }

    @Override
    public boolean accept(PsiElement contextElement) {

        // reuse the previously computed value for the same context element
        if (evaluatedContextElementResult != null && evaluatedContextElement == contextElement) {
            return evaluatedContextElementResult;
        }

        IElementType contextElementType = ApexPsiUtil.getElementType(contextElement);
        if (contextElementType != ARGUMENTS) {
            // argument contexts only!
            return true;
        }

        // Example: in new Account(...) the arguments belong to a new expression; with no such
        // ancestor, every argument context is accepted.
        ApexNewExpression newExpression = ApexPsiUtil.getParentOfType(contextElement, ApexNewExpression.class);
        if (newExpression == null) {
            // only arguments of a new expression are filtered
            return true;
        }

        ApexDeclaredType declaredType = newExpression.getDeclaredType();
        if (declaredType == null) {
            return true;
        }

        String constructedTypeName = declaredType.getTypeName();
        ApexTypeDeclaration constructedTypeDeclaration =
            ApexDeclarationUtil.findTypeDeclaration(constructedTypeName, contextElement);

        // False, meaning reject, when the declaration found for the constructed type name is an
        // SObject type; the result is cached for repeat calls on the same element.
        evaluatedContextElementResult = !ApexLanguage.isSObjectType(constructedTypeDeclaration);
        evaluatedContextElement = contextElement;
        return evaluatedContextElementResult;
    }
}
