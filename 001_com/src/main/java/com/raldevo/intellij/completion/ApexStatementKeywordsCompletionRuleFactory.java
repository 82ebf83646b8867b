/*
 * Offers the Apex statement keywords, from control flow to DML verbs, as completions in whatever
 * context element type the caller passes.
 */
package com.raldevo.intellij.completion;

import com.intellij.psi.tree.IElementType;

public class ApexStatementKeywordsCompletionRuleFactory extends ApexCompletionRuleFactory {

   public ApexStatementKeywordsCompletionRuleFactory(String name, IElementType contextElementType) {
      // The context type comes from the caller, so one factory class can serve several
      // statement-bearing contexts.
      super(name, contextElementType);
   }

   @Override
   protected ApexCompletionRule[] createCompletionRules() {
      // Each rule is named "<factory name>.<Keyword>" and carries no after or before constraints,
      // so this array sets no ordering between the keywords.
      return new ApexCompletionRule[]{
         new ApexCompletionRule(getName() + ".If", IF),
         new ApexCompletionRule(getName() + ".Else", ELSE),
         new ApexCompletionRule(getName() + ".For", FOR),
         new ApexCompletionRule(getName() + ".While", WHILE),
         new ApexCompletionRule(getName() + ".Do", DO),
         new ApexCompletionRule(getName() + ".Try", TRY),
         new ApexCompletionRule(getName() + ".Catch", CATCH),
         new ApexCompletionRule(getName() + ".Finally", FINALLY),
         new ApexCompletionRule(getName() + ".Return", RETURN),
         new ApexCompletionRule(getName() + ".Throw", THROW),
         new ApexCompletionRule(getName() + ".Break", BREAK),
         new ApexCompletionRule(getName() + ".Continue", CONTINUE),
         new ApexCompletionRule(getName() + ".Delete", DELETE),
         new ApexCompletionRule(getName() + ".Merge", MERGE),
         new ApexCompletionRule(getName() + ".Insert", INSERT),
         new ApexCompletionRule(getName() + ".Undelete", UNDELETE),
         new ApexCompletionRule(getName() + ".Update", UPDATE),
         new ApexCompletionRule(getName() + ".Upsert", UPSERT)
      };
   }
}
