/*
 * Builds the completion rules used inside Apex expressions, under the EXPRESSION rule name.
 * createCompletionRules chains each rule's conditions on the element before or after the caret and
 * on its context. There are rules for the NEW, INSTANCEOF, SUPER and THIS tokens, and for
 * namespaces and constructed types after new. Other rules cover identifiers after assignment
 * operators, declared types after instanceof, variants, picklist values, literals, and types
 * inside cast parentheses. The two element-type arrays supply predecessor sets shared by several
 * rules, and every rule name is prefixed with the factory's name.
 */
package com.raldevo.intellij.apex.completion;

import com.raldevo.intellij.apex.lang.ApexIdentifierType;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexPropertyAccessor;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

public class ApexExpressionsCompletionRuleFactory extends ApexCompletionRuleFactory {

    /**
     * These are the element types of complete expressions. The instanceof rule accepts any of them
     * as the preceding element, so a method call, a literal or an arithmetic expression before the
     * caret can be followed by instanceof.
     */
    public static final IElementType[] EXPRESSION_ELEMENT_TYPES = new IElementType[]{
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
            NULL_COALESCING_EXPRESSION,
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
            XOR_EXPRESSION,
    };

    /**
     * These are the plain and compound assignment operators. After any of them, new, identifiers
     * and literals are offered, so 'total += ' accepts the same completions as 'total = '.
     */
    private static final IElementType[] ASSIGNMENT_OPERATOR_ELEMENT_TYPES = new IElementType[]{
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
            RSHIFTEQ,
    };

    public ApexExpressionsCompletionRuleFactory(String name) {
        // Passes the factory name and EXPRESSION to the base factory.
        super(name, EXPRESSION);
    }

    @Override
    protected ApexCompletionRule[] createCompletionRules() {
        // Rules are collected in the order they are added. The instanceof rule below casts null to
        // IElementType so that the varargs call receives one null element rather than a null
        // array.
        List<ApexCompletionRule> rules = new LinkedList<>();

        // The NEW token is offered after an assignment operator, an opening parenthesis, a comma,
        // return or a null predecessor. Namespaces and constructed types follow NEW only when the
        // context lies in a new expression. The type rule also accepts DOT for qualified names and
        // rejects a LABEL earlier in the context. The assignment identifier rule offers every
        // identifier type after an assignment operator in the context, but not after a member
        // access, new, instanceof or a number literal.
        ContainerUtil.addAll(rules,
                new ApexCompletionRule(getName() + ".New", NEW)
                        .after(ASSIGNMENT_OPERATOR_ELEMENT_TYPES)
                        .after(null, LPAREN, COMMA, RETURN),
                new ApexNamespaceCompletionRule(getName() + ".New.Namespace")
                        .after(NEW, ASSIGNMENT_EXPRESSION)
                        .contextFilter((element, context) -> IcPsiUtil.getParentOfType(context, ApexNewExpression.class, false) != null),
                new ApexConstructedTypeCompletionRule(getName() + ".New.Type")
                        .after(NEW, ASSIGNMENT_EXPRESSION, DOT)
                        .notAfterInContext(LABEL)
                        .contextFilter((element, context) -> ApexPsiUtil.isInNewExpressionStrict(context, element)),
                new ApexIdentifierCompletionRule(getName() + ".Assignment.Identifier", new ApexIdentifierTypeFilter(ApexIdentifierType.values()))
                        .afterInContext(ASSIGNMENT_OPERATOR_ELEMENT_TYPES)
                        .notAfter(
                                DOT,
                                QDOT,
                                NEW,
                                INSTANCEOF,
                                INTEGER_LITERAL,
                                FLOATING_POINT_LITERAL
                        ),
                new ApexVariantsCompletionRule(getName() + ".Variants"),
                new ApexCompletionRule(getName() + ".Instanceof", INSTANCEOF)
                        .after(EXPRESSION_ELEMENT_TYPES)
                        .after(IDENTIFIER, IDENT)
                        .after((IElementType) null)
                        .notAfter(
                                DOT,
                                QDOT,
                                INTEGER_LITERAL,
                                FLOATING_POINT_LITERAL
                        )
                        .before(TYPE, DECLARED_TYPE),
                new ApexDeclaredTypeCompletionRule(getName() + ".Instanceof.Type", new ApexIdentifierTypeFilter(ApexIdentifierType.TYPES))
                        .after(INSTANCEOF)
                        .notAfter(NEW),
                new ApexCompletionRule(getName() + ".Super", SUPER)
                        .notAfter(
                                DOT,
                                QDOT,
                                INTEGER_LITERAL,
                                FLOATING_POINT_LITERAL
                        )
                        .before(DOT, FORMAL_PARAMETERS)
                        .contextFilter((element, context) -> {
                            // Super is offered only inside a constructor or a non-static method or
                            // property accessor, where an instance exists. In a static method, or
                            // with no enclosing invokable, each instanceof test fails on the null
                            // or static case and the filter returns false.
                            ApexInvokableDeclaration invokable = IcPsiUtil.getParentOfType(context, ApexInvokableDeclaration.class, false);
                            return invokable instanceof ApexConstructorDeclaration
                                    || (invokable instanceof ApexMethodDeclaration && !invokable.hasModifier(ApexTypes.STATIC))
                                    || (invokable instanceof ApexPropertyAccessor && !invokable.hasModifier(ApexTypes.STATIC));
                        }),
                new ApexCompletionRule(getName() + ".This", THIS)
                        .notAfter(
                                DOT,
                                QDOT,
                                INTEGER_LITERAL,
                                FLOATING_POINT_LITERAL
                        )
                        .before(DOT, FORMAL_PARAMETERS)
                        .contextFilter((element, context) -> {
                            // This filter is the same test as the super filter: this needs an
                            // instance, so it is offered only in constructors and non-static
                            // methods and accessors.
                            ApexInvokableDeclaration invokable = IcPsiUtil.getParentOfType(context, ApexInvokableDeclaration.class, false);
                            return invokable instanceof ApexConstructorDeclaration
                                    || (invokable instanceof ApexMethodDeclaration && !invokable.hasModifier(ApexTypes.STATIC))
                                    || (invokable instanceof ApexPropertyAccessor && !invokable.hasModifier(ApexTypes.STATIC));
                        }),
                new ApexPicklistFieldValuesCompletionRule(getName() + ".PicklistFieldValue")
                        .notAfter(DOT, QDOT)
        );
        // The literal factory's rules apply after assignment operators, commas, and opening
        // parentheses or braces in the context. They do not apply inside DML operator context, or
        // right after a member access, a number literal or new. create() yields the rules that are
        // appended.
        ContainerUtil.addAll(rules,
                new ApexLiteralsCompletionRuleFactory(getName() + ".Assignment.Literal")
                        .afterInContext(ASSIGNMENT_OPERATOR_ELEMENT_TYPES)
                        .afterInContext(COMMA)
                        .afterInContext(LPAREN, LBRACE)
                        .notAfterInContext(ApexCompletionProvider.DML_OPERATOR_ELEMENT_TYPES)
                        .notAfter(
                                DOT,
                                QDOT,
                                INTEGER_LITERAL,
                                FLOATING_POINT_LITERAL,
                                NEW
                        )
                        .create()
        );
        // The type factory's rules complete cast types between LPAREN and RPAREN, as in '(String)
        // value'.
        ContainerUtil.addAll(rules,
                new ApexTypeCompletionRuleFactory(getName() + ".Cast.Type")
                        .after(LPAREN)
                        .before(RPAREN)
                        .create()
        );

        // Copies the collected rules into a typed array for the base factory.
        return rules.toArray(new ApexCompletionRule[0]);
    }

}
