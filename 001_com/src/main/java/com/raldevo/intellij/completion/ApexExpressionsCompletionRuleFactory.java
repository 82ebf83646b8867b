/*
 * Builds the completion rules for positions inside an Apex expression. These cover new and what
 * follows it, identifiers after assignment operators, expression variants, instanceof and its
 * type, super and this, literals, and cast types. The rules are collected into a list and returned
 * as an array, and the nested factories are expanded through create() so that their member rules
 * are added one by one. The two public arrays hold expression node types and assignment operators
 * that are used as context constraints.
 */
package com.raldevo.intellij.completion;

import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.ContainerUtil;
import com.intellij.psi.tree.IElementType;

import java.util.LinkedList;
import java.util.List;

public class ApexExpressionsCompletionRuleFactory extends ApexCompletionRuleFactory
{
    /**
     * Expression node types after which the Instanceof rule may be offered.
     */
    public static final IElementType[] EXPRESSION_ELEMENT_TYPES =
    {
        AND_EXPRESSION,
        ASSIGNMENT_EXPRESSION,
        BITWISE_AND_EXPRESSION,
        BITWISE_OR_EXPRESSION,
        CAST_EXPRESSION,
        DIVIDE_EXPRESSION,
        EQUALS_EXPRESSION,
        GREATER_THAN_EQUALS_EXPRESSION,
        GREATER_THAN_EXPRESSION,
        INSTANCE_OF_EXPRESSION,
        LESS_THAN_EQUALS_EXPRESSION,
        LESS_THAN_EXPRESSION,
        LITERAL_EXPRESSION,
        LSHIFT_EXPRESSION,
        MINUS_EXPRESSION,
        MODULO_EXPRESSION,
        MULTIPLY_EXPRESSION,
        NEW_EXPRESSION,
        NOT_EQUALS_EXPRESSION,
        OR_EXPRESSION,
        PLUS_EXPRESSION,
        POST_DECREMENT_EXPRESSION,
        POST_INCREMENT_EXPRESSION,
        PRE_DECREMENT_EXPRESSION,
        PRE_INCREMENT_EXPRESSION,
        QUERY_EXPRESSION,
        REF_EXPRESSION,
        SIMPLE_REF_EXPRESSION,
        RSHIFT_EXPRESSION,
        STRICT_EQUALS_EXPRESSION,
        STRICT_NOT_EQUALS_EXPRESSION,
        SUB_EXPRESSION,
        SUPER_EXPRESSION,
        SYSTEM_RUN_AS_ARGUMENTS,
        TERNARY_EXPRESSION,
        THIS_EXPRESSION,
        UNARY_COMP_EXPRESSION,
        UNARY_MINUS_EXPRESSION,
        UNARY_NOT_EXPRESSION,
        UNARY_PLUS_EXPRESSION,
        URSHIFT_EXPRESSION,
        XOR_EXPRESSION
    };

    /**
     * All twelve assignment tokens, plain EQ and the compound forms; the rules meant for the
     * right-hand side of an assignment use these as preceding elements.
     */
    public static final IElementType[] ASSIGNMENT_OPERATOR_ELEMENT_TYPES =
    {
        EQ,
        PLUSEQ,
        MINUSEQ,
        MULTEQ,
        DIVEQ,
        ANDEQ,
        OREQ,
        XOREQ,
        MODEQ,
        LSHIFTEQ,
        URSHIFTEQ,
        RSHIFTEQ
    };

    public ApexExpressionsCompletionRuleFactory(String name)
    {
        // The factory is registered under EXPRESSION, but only the rules returned from create()
        // produce completions.
        super(name, EXPRESSION);
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules()
    {
        // Each member's name is the factory name plus a suffix, so a factory named "Expr" yields
        // "Expr.New", "Expr.Instanceof" and so on.
        List<ApexCompletionRule> completionRules = new LinkedList<>();
        // Each member is configured inline with the same fluent calls the factory forwards. The
        // literal and type factories further down are turned into their member rules with create()
        // before they are added, because adding a factory object would throw once completions are
        // requested. The Assignment.Identifier rule accepts every ApexIdentifierType value, while
        // Instanceof.Type is limited to TYPES.
        ContainerUtil.addAll(completionRules,
            // 'new' as first token in an expression
            new ApexCompletionRule(getName() + ".New", NEW)
                .after(ASSIGNMENT_OPERATOR_ELEMENT_TYPES)
                .after(null, LPAREN, COMMA), // starting an expression

            // Namespace as first token after 'new <assignment_expression>'
            new ApexNamespaceCompletionRule(
                getName() + ".New.Namespace")
                .after(NEW, ASSIGNMENT_EXPRESSION),

            // Type as first or second token after 'new <assignment_expression>'
            new ApexConstructedTypeCompletionRule(
                getName() + ".New.Type")
                .after(NEW, ASSIGNMENT_EXPRESSION, DOT),

            // Identifier as first token after <assignment_operator>
            new ApexIdentifierCompletionRule(
                getName() + ".Assignment.Identifier", new ApexIdentifierTypeFilter(ApexIdentifierType.values()))
                .afterInContext(ASSIGNMENT_OPERATOR_ELEMENT_TYPES)
                .notAfter(DOT, NEW, INSTANCEOF),

            // Expression variants
            new ApexVariantsCompletionRule(
                getName() + ".Variants"),

            // instanceof operator
            new ApexCompletionRule(
                getName() + ".Instanceof", INSTANCEOF)
                .after(EXPRESSION_ELEMENT_TYPES)
                .after(IDENTIFIER, IDENT)
                .after((IElementType) null)
                .notAfter(DOT)
                .before(TYPE, DECLARED_TYPE),

            // Types for right-hand side of instanceof
            new ApexDeclaredTypeCompletionRule(
                getName() + ".Instanceof.Type",
                new ApexIdentifierTypeFilter(ApexIdentifierType.TYPES))
                .after(INSTANCEOF)
                .notAfter(NEW),

            // Completions for super
            new ApexCompletionRule(
                getName() + ".Super", SUPER)
                .notAfter(DOT)
                .before(DOT, FORMAL_PARAMETERS),

            // Completions for this
            new ApexCompletionRule(
                getName() + ".This",
                THIS)
                .notAfter(DOT)
                .before(DOT, FORMAL_PARAMETERS));

        // Literals on the right-hand side of the assignment operator
        ContainerUtil.addAll(completionRules,
            new ApexLiteralsCompletionRuleFactory(
                getName() + ".Assignment.Literal")
                .afterInContext(ASSIGNMENT_OPERATOR_ELEMENT_TYPES)
                .afterInContext(COMMA)
                .afterInContext(LPAREN, LBRACE)
                .notAfter(DOT)
                .create());

        // Cast types
        ContainerUtil.addAll(completionRules,
            new ApexTypeCompletionRuleFactory(
                getName() + ".Cast.Type")
                .after(LPAREN)
                .before(RPAREN)
                .create());

        // The array goes back to the parent's getCompletionRules, which files each rule by its
        // element type on first use.
        return completionRules.toArray(new ApexCompletionRule[completionRules.size()]);
    }
}
