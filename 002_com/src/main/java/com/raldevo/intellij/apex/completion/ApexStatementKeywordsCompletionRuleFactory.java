/*
 * Creates one plain completion rule per statement keyword, from IF through UPSERT. Each rule is
 * named by appending the keyword to the factory name. The element type passed to the constructor
 * sets the context for all these rules, so callers can produce the same keyword set for different
 * statement contexts.
 */
package com.raldevo.intellij.apex.completion;

import com.intellij.psi.tree.IElementType;

/**
 * Completion rule factory responsible for providing statement keyword completions.
 */
public class ApexStatementKeywordsCompletionRuleFactory extends ApexCompletionRuleFactory {
    /**
     * Unlike the arguments factory, which always passes ARGUMENTS, this factory lets the caller
     * choose the element type.
     */
    public ApexStatementKeywordsCompletionRuleFactory(String name, IElementType elementType) {
        super(name, elementType);
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {
        // Each rule is given only a name and a keyword token, with no after or before filters
        // added. For example, a factory named Stmt produces a rule named Stmt.If for IF.
        return new ApexCompletionRule[] {
                new ApexCompletionRule(getName() + ".If", IF),
                new ApexCompletionRule(getName() + ".Else", ELSE),
                new ApexCompletionRule(getName() + ".Switch", SWITCH),
                new ApexCompletionRule(getName() + ".On", ON),
                new ApexCompletionRule(getName() + ".When", WHEN),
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
