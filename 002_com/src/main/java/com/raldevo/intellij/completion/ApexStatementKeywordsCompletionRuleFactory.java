/*
 * Produces the fixed set of statement-keyword completion rules, one per keyword, for whatever
 * context element type the caller passes in. Each rule is named after the factory name plus a dot
 * and the keyword, and carries the keyword's element type.
 */
package com.raldevo.intellij.completion;

import com.intellij.psi.tree.IElementType;

import static com.raldevo.intellij.psi.ApexTypes.*;

public class ApexStatementKeywordsCompletionRuleFactory extends ApexCompletionRuleFactory {

    public ApexStatementKeywordsCompletionRuleFactory(String name, IElementType elementType) {
        super(name, elementType);
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {

        // A fresh array is built on every call, and its order is the order the rules are returned
        // in. Adding a keyword means adding its element type here with a matching name suffix.
        ApexCompletionRule[] completionRules = {
            new ApexCompletionRule(getName()+".If", IF),
            new ApexCompletionRule(getName()+".Else", ELSE),
            new ApexCompletionRule(getName()+".Switch", SWITCH),
            new ApexCompletionRule(getName()+".On", ON),
            new ApexCompletionRule(getName()+".When", WHEN),
            new ApexCompletionRule(getName()+".For", FOR),
            new ApexCompletionRule(getName()+".While", WHILE),
            new ApexCompletionRule(getName()+".Do", DO),
            new ApexCompletionRule(getName()+".Try", TRY),
            new ApexCompletionRule(getName()+".Catch", CATCH),
            new ApexCompletionRule(getName()+".Finally", FINALLY),
            new ApexCompletionRule(getName()+".Return", RETURN),
            new ApexCompletionRule(getName()+".Throw", THROW),
            new ApexCompletionRule(getName()+".Break", BREAK),
            new ApexCompletionRule(getName()+".Continue", CONTINUE),
            new ApexCompletionRule(getName()+".Delete", DELETE),
            new ApexCompletionRule(getName()+".Merge", MERGE),
            new ApexCompletionRule(getName()+".Insert", INSERT),
            new ApexCompletionRule(getName()+".Undelete", UNDELETE),
            new ApexCompletionRule(getName()+".Update", UPDATE),
            new ApexCompletionRule(getName()+".Upsert", UPSERT),
        };

        return completionRules;
    }
}
