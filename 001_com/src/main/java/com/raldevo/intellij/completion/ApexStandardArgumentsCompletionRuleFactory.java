/*
 * Supplies completions for method and constructor arguments in the ARGUMENTS context: an
 * identifier rule for any identifier type and all rules from the expression factory. The class is
 * also the context filter for all of those rules. accept rejects an ARGUMENTS element whose
 * enclosing new-expression names a type that resolves to an SObject, and accepts every other
 * context. Since many rules call the filter on the same element, the last SObject check is cached.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.Filter;
import com.intellij.psi.PsiElement;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ApexStandardArgumentsCompletionRuleFactory extends ApexCompletionRuleFactory implements Filter<PsiElement> {

   /**
    * A one-entry cache of the element last checked for SObject construction and its result. A hit
    * requires the same instance (reference equality), and the cache is written only on the full
    * resolution path.
    */
   private PsiElement evaluatedContextElement = null;
   private Boolean evaluatedContextElementResult = null;

   public ApexStandardArgumentsCompletionRuleFactory(String name) {
      super(name, ARGUMENTS);
   }

   @Override
   protected ApexCompletionRule[] createCompletionRules() {
      List<ApexCompletionRule> completionRuleList = new LinkedList<>();

      // Apex or SObject Identifiers
      completionRuleList.add(new ApexIdentifierCompletionRule(getName() + ".Identifier",
         new ApexIdentifierTypeFilter(ApexIdentifierType.values()).inContext(ARGUMENTS))
         .contextFilter(this)
         .notAfter(DOT));

      // Arbitrary expressions are allowed as arguments as well
      ApexExpressionsCompletionRuleFactory expressionRuleFactory = new ApexExpressionsCompletionRuleFactory(getName() + ".Expression");
      // The expression rules get this same filter, so they are suppressed in SObject constructor
      // arguments exactly as the identifier rule is.
      completionRuleList.addAll(Arrays.asList(expressionRuleFactory.contextFilter(this).create()));

      return completionRuleList.toArray(new ApexCompletionRule[completionRuleList.size()]);
   }

   @Override
   public boolean accept(PsiElement contextElement) {
      // Reuse our previous result in the case of duplicate filter calls for similar rules
      if (evaluatedContextElementResult != null && evaluatedContextElement == contextElement) {
         return evaluatedContextElementResult;
      }

      // Contexts that are not ARGUMENTS are always accepted and are not cached.
      if (ApexPsiUtil.getElementType(contextElement) != ARGUMENTS) {
         return true;
      }

      // Arguments of a new expression for an SObject type are not standard arguments
      ApexNewExpression newExpression = ApexPsiUtil.getParentOfType(contextElement, ApexNewExpression.class);
      // Arguments outside any new-expression, such as ordinary method-call arguments, are
      // accepted.
      if (newExpression == null) {
         return true;
      }

      ApexDeclaredType type = newExpression.getDeclaredType();
      if (type == null) {
         return true;
      }

      String typeName = type.getTypeName();
      // The type is looked up by name from the context element, and the result is negated, so "new
      // Account(...)" gives false when that name resolves to an SObject type. That suppresses
      // these rules in that context.
      evaluatedContextElementResult = !ApexLanguage.isSObjectType(ApexDeclarationUtil.findTypeDeclaration(typeName, contextElement));
      evaluatedContextElement = contextElement;
      return evaluatedContextElementResult;
   }
}
