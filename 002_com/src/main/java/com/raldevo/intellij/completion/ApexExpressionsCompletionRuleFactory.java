/*
 * Builds the completion rules offered inside Apex expressions, registered under the EXPRESSION
 * element type through the superclass constructor. createCompletionRules first adds single rules:
 * `new`, namespaces and constructed types after `new`, identifiers on an assignment's right-hand
 * side, variants, `instanceof` and the type after it, `super`, `this` and picklist field values.
 * It then appends the rules produced by a literal factory and a cast-type factory. Every rule name
 * starts with this factory's name, and each rule's after/notAfter/before constraints are chained
 * on it before it is added. The rules are returned as an array in the order they were added.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

public class ApexExpressionsCompletionRuleFactory extends ApexCompletionRuleFactory
{
	/**
	 * The expression node kinds after which the Instanceof rule may offer the `instanceof`
	 * keyword.
	 */
	public static final IElementType[] EXPRESSION_ELEMENT_TYPES = { AND_EXPRESSION, ASSIGNMENT_EXPRESSION,
	        BITWISE_AND_EXPRESSION, BITWISE_OR_EXPRESSION, CAST_EXPRESSION, DIVIDE_EXPRESSION, EQUALS_EXPRESSION,
	        GREATER_THAN_EQUALS_EXPRESSION, GREATER_THAN_EXPRESSION, INSTANCE_OF_EXPRESSION,
	        LESS_THAN_EQUALS_EXPRESSION, LESS_THAN_EXPRESSION, LITERAL_EXPRESSION, LSHIFT_EXPRESSION,
	        MINUS_EXPRESSION, MODULO_EXPRESSION, MULTIPLY_EXPRESSION, NEW_EXPRESSION, NOT_EQUALS_EXPRESSION,
	        OR_EXPRESSION, PLUS_EXPRESSION, POST_DECREMENT_EXPRESSION, POST_INCREMENT_EXPRESSION,
	        PRE_DECREMENT_EXPRESSION, PRE_INCREMENT_EXPRESSION, QUERY_EXPRESSION, REF_EXPRESSION,
	        SIMPLE_REF_EXPRESSION, RSHIFT_EXPRESSION, STRICT_EQUALS_EXPRESSION, STRICT_NOT_EQUALS_EXPRESSION,
	        SUB_EXPRESSION, SUPER_EXPRESSION, SYSTEM_RUN_AS_ARGUMENTS, TERNARY_EXPRESSION, THIS_EXPRESSION,
	        UNARY_COMP_EXPRESSION, UNARY_MINUS_EXPRESSION, UNARY_NOT_EXPRESSION, UNARY_PLUS_EXPRESSION,
	        URSHIFT_EXPRESSION, XOR_EXPRESSION };

	/**
	 * The plain `=` and every compound assignment token; this is the shared preceding-token
	 * condition for `new`, identifier and literal completions on an assignment's right-hand side.
	 */
	private static final IElementType[] ASSIGNMENT_OPERATOR_ELEMENT_TYPES = new IElementType[] { EQ, PLUSEQ, MINUSEQ,
	        MULTEQ, DIVEQ, ANDEQ, OREQ, XOREQ, MODEQ, LSHIFTEQ, URSHIFTEQ, RSHIFTEQ };

	/**
	 * The name becomes the prefix of every rule name; for example, a factory named "Expr" yields
	 * "Expr.New", "Expr.Instanceof" and "Expr.Assignment.Literal.*".
	 */
	public ApexExpressionsCompletionRuleFactory(String name)
	{
		super(name, EXPRESSION);
	}

	@Override
	protected ApexCompletionRule[] createCompletionRules()
	{
		// A LinkedList keeps rules in insertion order, and that order carries over into the
		// returned array.
		final List<ApexCompletionRule> completionRules = new LinkedList<>();

		// The identifier rule accepts every ApexIdentifierType, but it is suppressed after a dot,
		// `new` or `instanceof`; in those positions the namespace, constructed-type and
		// declared-type rules are the ones whose conditions name those tokens.
		ContainerUtil.addAll(completionRules, // Expressions.
		        new ApexCompletionRule(getName() + ".New", NEW).after(ASSIGNMENT_OPERATOR_ELEMENT_TYPES).after(null,
		                LPAREN, COMMA),
		        new ApexNamespaceCompletionRule(getName() + ".New.Namespace").after(ApexTypes.NEW,
		                ApexTypes.ASSIGNMENT_EXPRESSION),
		        new ApexConstructedTypeCompletionRule(getName() + ".New.Type").after(ApexTypes.NEW,
		                ApexTypes.ASSIGNMENT_EXPRESSION, ApexTypes.DOT),
		        new ApexIdentifierCompletionRule(getName() + ".Assignment.Identifier",
		                new ApexIdentifierTypeFilter(ApexIdentifierType.values()))
		                        .afterInContext(ASSIGNMENT_OPERATOR_ELEMENT_TYPES)
		                        .notAfter(ApexTypes.DOT, ApexTypes.NEW, ApexTypes.INSTANCEOF),
		        new ApexVariantsCompletionRule(getName() + ".Variants"),
		        new ApexCompletionRule(getName() + ".Instanceof", ApexTypes.INSTANCEOF)
		                .after(EXPRESSION_ELEMENT_TYPES).after(ApexTypes.IDENTIFIER, ApexTypes.IDENT).after((IElementType) null)
		                .notAfter(ApexTypes.DOT).before(ApexTypes.TYPE, ApexTypes.DECLARED_TYPE),
		        new ApexDeclaredTypeCompletionRule(getName() + ".Instanceof.Type",
		                new ApexIdentifierTypeFilter(ApexIdentifierType.TYPES)).after(ApexTypes.INSTANCEOF)
		                        .notAfter(ApexTypes.NEW),
		        new ApexCompletionRule(getName() + ".Super", ApexTypes.SUPER).notAfter(ApexTypes.DOT).before(ApexTypes.DOT, ApexTypes.FORMAL_PARAMETERS),
		        new ApexCompletionRule(getName() + ".This", ApexTypes.THIS).notAfter(ApexTypes.DOT).before(ApexTypes.DOT,
				        ApexTypes.FORMAL_PARAMETERS),
		        new ApexPicklistFieldValuesCompletionRule(getName() + ".PicklistFieldValue").notAfter(ApexTypes.DOT));

		// The literal factory's constraints are set on the factory before create(), so its rules
		// are conditioned on a preceding assignment operator, comma, parenthesis or brace; none of
		// them is offered after a dot.
		ContainerUtil.addAll(completionRules, new ApexLiteralsCompletionRuleFactory(getName() + ".Assignment.Literal")
		        .afterInContext(ASSIGNMENT_OPERATOR_ELEMENT_TYPES).afterInContext(ApexTypes.COMMA)
		        .afterInContext(ApexTypes.LPAREN, ApexTypes.LBRACE).notAfter(ApexTypes.DOT).create());

		// Cast completions offer type names between parentheses, as in `(Type) value`.
		ContainerUtil.addAll(completionRules,
		        new ApexTypeCompletionRuleFactory(getName() + ".Cast.Type").after(ApexTypes.LPAREN).before(ApexTypes.RPAREN).create());

		// Passing a pre-sized array lets toArray fill it directly instead of allocating a second
		// one.
		return completionRules.toArray(new ApexCompletionRule[completionRules.size()]);
	}
}
