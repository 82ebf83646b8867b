/*
 * Computes IntelliJ formatter Spacing objects for the gap between two adjacent Apex formatting
 * blocks, using a static table of rules built once when the class loads. The table maps a node's
 * element type to an ApexSpacingContext, and each context holds ApexSpacingRule objects for the
 * gap before or after that node, registered either without a parent or for particular parent
 * element types. getSpacing first asks the right-hand block's context for a before-rule chosen by
 * its parent's type, and asks the left-hand block's context for an after-rule only when no
 * before-rule is found. Each rule reads the common and Apex code style settings and builds its
 * result through the private helpers, which produce exact space counts, forced or range-dependent
 * line feeds, brace placement by style number, and one-line handling for simple properties,
 * collections and queries. The two initialize methods run in a fixed order, so any key that
 * receives rules in both gets the wrapping rules second.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementing ApexTypes lets every element type constant be used unqualified in the rule tables
 * below; no visitor method is overridden, and every working member is static, so instances carry
 * no state.
 */
public class ApexSpacingProcessor extends ApexVisitor implements ApexTypes {

    /**
     * A map for automatic spacing application mapped with a search key of an IElementType
     * to a map which contains entries: (parentElementType, spacing setting)
     */
    private static final Map<IElementType, ApexSpacingContext> SPACING_CONTEXTS = new HashMap<>();

    /**
     * Initialize all of the spacing preprocessing rules.
     */
    static {
        // Runs once at class load, after SPACING_CONTEXTS above has been created, because Java
        // runs static field initializers and static blocks in textual order; placing this block
        // above the field declaration would hand a null map to addSpacingContext.
        initializeSpacingProcessor();
    }

    private static void initializeSpacingProcessor() {
        // Spacing rules go in first and wrapping-and-braces rules second. Several keys receive
        // rules in both methods, for example CLASS_BODY under CLASS_DECLARATION, SOQL_AND, SOQL_OR
        // and LBRACE after the collection initializer types, so this order decides which
        // registration is made later.
        initializeSpacingRules();
        initializeWrappingAndBracesRules();
    }

    /**
     * Registers rules that mostly turn one boolean setting into zero or one space. The rule is
     * chosen by token type and, where a token appears in several constructs, by its parent element
     * type. addSpacingContext returns the existing context for a type already present, so later
     * calls for the same type add to that context instead of creating a new one.
     */
    private static void initializeSpacingRules() {
        // Add spacing rules specific to reusable type denotations and other elements
        addSpacingContext(FORMAL_PARAMETERS)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // FORMAL_PARAMETERS owns the LPAREN and RPAREN, as the within-parentheses
                        // rules further down show, so the gap before this node is the one between
                        // the method name and its opening parenthesis; true gives one space, false
                        // none.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_BEFORE_METHOD_PARENTHESES);
                    }
                });

        // The same pattern for call sites: the gap before the ARGUMENTS node, e.g. between foo and
        // the parenthesis in foo(a), follows the method-call setting rather than the declaration
        // setting used above.
        addSpacingContext(ARGUMENTS)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_BEFORE_METHOD_CALL_PARENTHESES);
                    }
                });

        // Gap between the if keyword and the IF_CONDITION node that holds the parentheses; the
        // space inside those parentheses is handled by a separate LPAREN/RPAREN pair further down.
        addSpacingContext(IF_CONDITION)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_BEFORE_IF_PARENTHESES);
                    }
                });

        // Held in a variable like the other shared rules so that one instance can serve several
        // types; this one is registered once, for FOR_CONTROL.
        ApexSpacingRule beforeForParenthesesSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_BEFORE_FOR_PARENTHESES);
            }
        };

        addSpacingContext(FOR_CONTROL)
                .setDefaultBeforeSpacingRule(beforeForParenthesesSpacingRule);

        // Shared by WHILE_CONDITION and DO_WHILE_CONDITION, so the condition of a do-while loop
        // takes its leading space from the same while-parentheses setting as a plain while loop.
        ApexSpacingRule beforeWhileParenthesesSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_BEFORE_WHILE_PARENTHESES);
            }
        };

        addSpacingContext(WHILE_CONDITION)
                .setDefaultBeforeSpacingRule(beforeWhileParenthesesSpacingRule);

        addSpacingContext(DO_WHILE_CONDITION)
                .setDefaultBeforeSpacingRule(beforeWhileParenthesesSpacingRule);

        // Gap between the catch keyword and its parenthesized parameter, driven by the
        // catch-parentheses setting.
        addSpacingContext(CATCH_FORMAL_PARAMETERS)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_BEFORE_CATCH_PARENTHESES);
                    }
                });

        // One instance for all five annotation parameter types below. Adding a new annotation type
        // with parameters means registering it here and in annotationTokens further down, or it
        // gets neither the before-space nor the within-parentheses space.
        ApexSpacingRule beforeAnnotationParametersSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_BEFORE_ANOTATION_PARAMETER_LIST);
            }
        };

        addSpacingContext(INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS)
                .setDefaultBeforeSpacingRule(beforeAnnotationParametersSpacingRule);

        addSpacingContext(INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS)
                .setDefaultBeforeSpacingRule(beforeAnnotationParametersSpacingRule);

        addSpacingContext(IS_TEST_ANNOTATION_FORMAL_PARAMETERS)
                .setDefaultBeforeSpacingRule(beforeAnnotationParametersSpacingRule);

        addSpacingContext(REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS)
                .setDefaultBeforeSpacingRule(beforeAnnotationParametersSpacingRule);

        addSpacingContext(FUTURE_ANNOTATION_FORMAL_PARAMETERS)
                .setDefaultBeforeSpacingRule(beforeAnnotationParametersSpacingRule);

        // Apply settings to the assignment operator context
        ApexSpacingRule aroundAssignmentOperatorsSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_AROUND_ASSIGNMENT_OPERATORS);
            }
        };

        // Set as the default around-rule of ASSIGNMENT_OPERATOR, so both sides of the operator
        // follow the same flag: with the setting on, x+=1 style gaps become one space on each
        // side, with it off no space.
        addSpacingContext(ASSIGNMENT_OPERATOR)
                .setDefaultAroundSpacingRule(aroundAssignmentOperatorsSpacingRule);

        // EQ is shared by declarations and SOQL equality. This registration covers an EQ whose
        // parent is VARIABLE_DECLARATION, as in Integer x = 1; the EQ under SOQL_EQUALS_EXPR_REST
        // gets the equality setting from a second registration on the same context further down.
        addSpacingContext(EQ)
                .addAroundSpacingRule(VARIABLE_DECLARATION, aroundAssignmentOperatorsSpacingRule);

        // Apply settings to the arrow operator context
        addSpacingContext(ARROW)
                .setDefaultAroundSpacingRule(aroundAssignmentOperatorsSpacingRule);

        // Apply settings to the conditional OR operator && AND && contexts
        // Conditional AND expression: ANDAND
        // Conditional OR expression: OROR
        ApexSpacingRule aroundLogicalOperatorsSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // The logical-operator flag applies to both && and ||, registered as default
                // around-rules on ANDAND and OROR just below.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_AROUND_LOGICAL_OPERATORS);
            }
        };

        // Default around-rule, so the flag is read for the gap on each side of && whatever the
        // parent node.
        addSpacingContext(ANDAND)
                .setDefaultAroundSpacingRule(aroundLogicalOperatorsSpacingRule);

        addSpacingContext(OROR)
                .setDefaultAroundSpacingRule(aroundLogicalOperatorsSpacingRule);

        // SOQL logical AND && OR; always include a space
        ApexSpacingRule alwaysOneSpaceSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Ignores every setting and asks for exactly one space; getSimpleSpacing still
                // passes KEEP_LINE_BREAKS, so an existing line break in the gap can survive.
                return getSimpleSpacing(commonSettings, 1);
            }
        };

        // SOQL_AND and SOQL_OR also receive a default before-rule in
        // initializeWrappingAndBracesRules, which runs later and reads SOQL_AND_OR_PLACEMENT for
        // the gap in front of these tokens.
        addSpacingContext(SOQL_AND)
                .setDefaultAroundSpacingRule(alwaysOneSpaceSpacingRule);

        addSpacingContext(SOQL_OR)
                .setDefaultAroundSpacingRule(alwaysOneSpaceSpacingRule);

        // Apply settings to equality operator == != === !== contexts & across any SOQL equality expressions
        // Equality expression: EQEQ
        // Identity equality expression: EQEQEQ
        // Inequality expression: NOTEQ
        // Identity inequality expression: NOTEQEQ
        // SOQL_EQUALS_EXPR_REST
        // SOQL_NOT_EQUALS_EXPR_REST
        ApexSpacingRule aroundEqualityOperatorsSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Shared by the four Apex equality tokens and by the SOQL equality forms
                // registered below, so one flag controls == != === !== and the SOQL = and !=
                // spacing.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_AROUND_EQUALITY_OPERATORS);
            }
        };

        // Default around-rules need no parent key, so EQEQ, NOTEQ, EQEQEQ and NOTEQEQ get the flag
        // wherever they appear.
        addSpacingContext(EQEQ)
                .setDefaultAroundSpacingRule(aroundEqualityOperatorsSpacingRule);

        addSpacingContext(NOTEQ)
                .setDefaultAroundSpacingRule(aroundEqualityOperatorsSpacingRule);

        addSpacingContext(EQEQEQ)
                .setDefaultAroundSpacingRule(aroundEqualityOperatorsSpacingRule);

        addSpacingContext(NOTEQEQ)
                .setDefaultAroundSpacingRule(aroundEqualityOperatorsSpacingRule);

        // Second registration on the EQ context: an EQ whose parent is SOQL_EQUALS_EXPR_REST uses
        // the equality flag, while the earlier registration keeps declaration EQ on the assignment
        // flag.
        addSpacingContext(EQ)
                .addAroundSpacingRule(SOQL_EQUALS_EXPR_REST, aroundEqualityOperatorsSpacingRule);

        // The EQ token sits inside SOQL_EQUALS_EXPR_REST, so this before-rule on the rest node,
        // keyed by its SOQL_RELATIONAL_EXPR parent, sets the gap between the left operand and the
        // start of the rest node; together with the EQ rule both sides of = follow one flag.
        addSpacingContext(SOQL_EQUALS_EXPR_REST)
                .addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, aroundEqualityOperatorsSpacingRule);

        // SOQL_NOTEQ gets a default around-rule, unlike the SOQL EQ, which is keyed by parent
        // because EQ is shared with declarations.
        addSpacingContext(SOQL_NOTEQ)
                .setDefaultAroundSpacingRule(aroundEqualityOperatorsSpacingRule);

        // Mirrors the equals case for the not-equals rest node inside SOQL_RELATIONAL_EXPR.
        addSpacingContext(SOQL_NOT_EQUALS_EXPR_REST)
                .addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, aroundEqualityOperatorsSpacingRule);

        // Apply settings to relational operator < > <= >= contexts & across any SOQL relational expressions
        // Less-than expression: LT
        // Greater-than expression: GT
        // Less-than or equal to expression: LTEQ
        // Greater-than or equal to expression: GTEQ
        ApexSpacingRule aroundRelationalOperatorsSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // One flag for the four relational tokens in both Apex expressions and SOQL
                // comparisons.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_AROUND_RELATIONAL_OPERATORS);
            }
        };

        // A TokenSet key registers the rule for both the Apex LESS_THAN_EXPRESSION parent and the
        // SOQL rest parent in one call; an LT under any other parent is not matched by this
        // registration.
        addSpacingContext(LT)
                .addAroundSpacingRule(TokenSet.create(LESS_THAN_EXPRESSION, SOQL_LESS_THAN_EXPR_REST), aroundRelationalOperatorsSpacingRule);

        // Gap before the SOQL less-than rest node within SOQL_RELATIONAL_EXPR, matching the
        // operator spacing set on LT above.
        addSpacingContext(SOQL_LESS_THAN_EXPR_REST)
                .addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, aroundRelationalOperatorsSpacingRule);

        // Same two-parent registration for GT as for LT.
        addSpacingContext(GT)
                .addAroundSpacingRule(TokenSet.create(GREATER_THAN_EXPRESSION, SOQL_GREATER_THAN_EXPR_REST), aroundRelationalOperatorsSpacingRule);

        // LTEQ and GTEQ follow the same pattern, each paired with its Apex expression parent and
        // its SOQL rest parent.
        addSpacingContext(LTEQ)
                .addAroundSpacingRule(TokenSet.create(LESS_THAN_EQUALS_EXPRESSION, SOQL_LESS_THAN_EQUALS_EXPR_REST), aroundRelationalOperatorsSpacingRule);

        // Each SOQL relational rest node gets its own before-rule keyed by SOQL_RELATIONAL_EXPR,
        // so the left side of the comparison is spaced like the operator itself.
        addSpacingContext(SOQL_LESS_THAN_EQUALS_EXPR_REST)
                .addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, aroundRelationalOperatorsSpacingRule);

        // The greater-than rest rule is registered here, apart from GT, but keyed and shared the
        // same way as the others.
        addSpacingContext(SOQL_GREATER_THAN_EXPR_REST)
                .addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, aroundRelationalOperatorsSpacingRule);

        // Completes the four relational operators; each Apex and SOQL parent pairing is listed
        // once.
        addSpacingContext(GTEQ)
                .addAroundSpacingRule(TokenSet.create(GREATER_THAN_EQUALS_EXPRESSION, SOQL_GREATER_THAN_EQUALS_EXPR_REST), aroundRelationalOperatorsSpacingRule);

        // Last of the SOQL relational rest nodes; all four share
        // aroundRelationalOperatorsSpacingRule.
        addSpacingContext(SOQL_GREATER_THAN_EQUALS_EXPR_REST)
                .addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, aroundRelationalOperatorsSpacingRule);

        // always include a space
        // Relational expression: INSTANCEOF
        addSpacingContext(INSTANCEOF)
                .setDefaultAroundSpacingRule(alwaysOneSpaceSpacingRule);

        // Apply settings to bitwise operator & | ^ contexts
        // AND expression: AND
        // Exclusive OR expression: XOR
        // Inclusive OR expression: OR
        ApexSpacingRule aroundBitwiseOperatorsSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Shared by AND, OR and XOR through default around-rules, so bitwise spacing does
                // not depend on the parent node.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_AROUND_BITWISE_OPERATORS);
            }
        };

        // Default around-rule for the bitwise AND token, taking its spacing from the bitwise flag
        // wherever it appears.
        addSpacingContext(AND)
                .setDefaultAroundSpacingRule(aroundBitwiseOperatorsSpacingRule);

        addSpacingContext(OR)
                .setDefaultAroundSpacingRule(aroundBitwiseOperatorsSpacingRule);

        addSpacingContext(XOR)
                .setDefaultAroundSpacingRule(aroundBitwiseOperatorsSpacingRule);

        // Apply settings to additive operator + - contexts
        // Additive expression: PLUS MINUS
        ApexSpacingRule aroundAdditiveOperatorsSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_AROUND_ADDITIVE_OPERATORS);
            }
        };

        // PLUS is registered again below with UNARY_PLUS_EXPRESSION; the parent type decides
        // whether the additive or the unary flag applies, e.g. a + b versus +a.
        addSpacingContext(PLUS)
                .addAroundSpacingRule(PLUS_EXPRESSION, aroundAdditiveOperatorsSpacingRule);

        // Additive expression: MINUS
        addSpacingContext(MINUS)
                .addAroundSpacingRule(MINUS_EXPRESSION, aroundAdditiveOperatorsSpacingRule);

        // Apply settings to multiplicative operator * / % contexts
        // Multiplicative expression: MULT DIV MOD
        ApexSpacingRule aroundMultiplicativeOperatorsSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Shared by MULT, DIV and MOD, each registered under its own expression parent
                // just below.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_AROUND_MULTIPLICATIVE_OPERATORS);
            }
        };

        // Parent-keyed rather than default, so MULT only picks up the multiplicative flag inside
        // MULTIPLY_EXPRESSION.
        addSpacingContext(MULT)
                .addAroundSpacingRule(MULTIPLY_EXPRESSION, aroundMultiplicativeOperatorsSpacingRule);

        // DIV inside DIVIDE_EXPRESSION uses the same multiplicative flag as MULT.
        addSpacingContext(DIV)
                .addAroundSpacingRule(DIVIDE_EXPRESSION, aroundMultiplicativeOperatorsSpacingRule);

        // MOD inside MODULO_EXPRESSION completes the multiplicative group.
        addSpacingContext(MOD)
                .addAroundSpacingRule(MODULO_EXPRESSION, aroundMultiplicativeOperatorsSpacingRule);

        // Apply settings to signed and unsigned shift operator << >> >>> contexts
        // Shift expression: LSHIFT RSHIFT URSHIFT
        ApexSpacingRule aroundShiftOperatorsSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Shared by the three shift tokens, each keyed to its own expression parent below.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_AROUND_SHIFT_OPERATORS);
            }
        };

        // Parent-keyed, so LSHIFT outside LSHIFT_EXPRESSION is not covered by this rule.
        addSpacingContext(LSHIFT)
                .addAroundSpacingRule(LSHIFT_EXPRESSION, aroundShiftOperatorsSpacingRule);

        // RSHIFT under RSHIFT_EXPRESSION uses the shift flag like LSHIFT.
        addSpacingContext(RSHIFT)
                .addAroundSpacingRule(RSHIFT_EXPRESSION, aroundShiftOperatorsSpacingRule);

        // URSHIFT under URSHIFT_EXPRESSION completes the shift group.
        addSpacingContext(URSHIFT)
                .addAroundSpacingRule(URSHIFT_EXPRESSION, aroundShiftOperatorsSpacingRule);

        // Apply settings to unary operator + - ! ~ ++ -- contexts
        ApexSpacingRule aroundUnaryOperatorsSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // One unary flag for + - ! ~ ++ and --; the tokens that double as binary operators
                // are told apart only by the parent key used in each registration.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_AROUND_UNARY_OPERATOR);
            }
        };

        // Second rule on the PLUS context, chosen when the parent is UNARY_PLUS_EXPRESSION; with
        // the unary flag off the sign is joined to its operand.
        addSpacingContext(PLUS)
                .addAroundSpacingRule(UNARY_PLUS_EXPRESSION, aroundUnaryOperatorsSpacingRule);

        // Same split for MINUS: MINUS_EXPRESSION gets the additive flag above,
        // UNARY_MINUS_EXPRESSION gets the unary flag here.
        addSpacingContext(MINUS)
                .addAroundSpacingRule(UNARY_MINUS_EXPRESSION, aroundUnaryOperatorsSpacingRule);

        // NOT under UNARY_NOT_EXPRESSION; the SOQL NOT is handled separately below and always gets
        // one space.
        addSpacingContext(NOT)
                .addAroundSpacingRule(UNARY_NOT_EXPRESSION, aroundUnaryOperatorsSpacingRule);

        // COMP under UNARY_COMP_EXPRESSION uses the same unary flag.
        addSpacingContext(COMP)
                .addAroundSpacingRule(UNARY_COMP_EXPRESSION, aroundUnaryOperatorsSpacingRule);

        // Prefix and postfix forms share the rule, so the flag governs the gap in ++i and in i++
        // alike.
        addSpacingContext(PLUSPLUS)
                .addAroundSpacingRule(TokenSet.create(PRE_INCREMENT_EXPRESSION, POST_INCREMENT_EXPRESSION), aroundUnaryOperatorsSpacingRule);

        // Same pre/post pairing for the decrement operator.
        addSpacingContext(MINUSMINUS)
                .addAroundSpacingRule(TokenSet.create(PRE_DECREMENT_EXPRESSION, POST_DECREMENT_EXPRESSION), aroundUnaryOperatorsSpacingRule);

        // unary SOQL expression; always one space around
        addSpacingContext(SOQL_NOT)
                .addAroundSpacingRule(SOQL_UNARY_NOT_EXPR, alwaysOneSpaceSpacingRule);

        // Apply space before class, interface, enum and trigger body left brace
        ApexSpacingRule beforeClassLeftBraceSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Registered for the four type bodies just below; initializeWrappingAndBracesRules
                // later registers another rule for each of the same body/declaration keys that
                // also places the brace by CLASS_BRACE_STYLE.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_BEFORE_CLASS_LBRACE);
            }
        };

        // Keyed by CLASS_DECLARATION, so the gap before the class body reads the class-brace space
        // flag.
        addSpacingContext(CLASS_BODY)
                .addBeforeSpacingRule(CLASS_DECLARATION, beforeClassLeftBraceSpacingRule);

        // Interface bodies share the class-brace rule.
        addSpacingContext(INTERFACE_BODY)
                .addBeforeSpacingRule(INTERFACE_DECLARATION, beforeClassLeftBraceSpacingRule);

        // Enum bodies share the class-brace rule.
        addSpacingContext(ENUM_BODY)
                .addBeforeSpacingRule(ENUM_DECLARATION, beforeClassLeftBraceSpacingRule);

        // Trigger bodies share the class-brace rule as well.
        addSpacingContext(TRIGGER_BODY)
                .addBeforeSpacingRule(TRIGGER_DECLARATION, beforeClassLeftBraceSpacingRule);

        // Apply space before if block left brace for the if, else if and else statements
        addSpacingContext(CODE_BLOCK_AS_STATEMENT)
                .addBeforeSpacingRule(IF_STATEMENT, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // CODE_BLOCK_AS_STATEMENT is one context whose before-rules differ only by
                        // parent: IF_STATEMENT, IF_ELSE_CLAUSE, FOR_STATEMENT, WHILE_STATEMENT,
                        // DO_WHILE_STATEMENT and SYSTEM_RUN_AS_STATEMENT. Each places the brace by
                        // the Apex BRACE_STYLE and takes its space from the matching flag.
                        return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.BRACE_STYLE, commonSettings.SPACE_BEFORE_IF_LBRACE);
                    }
                });

        addSpacingContext(CODE_BLOCK_AS_STATEMENT)
                .addBeforeSpacingRule(IF_ELSE_CLAUSE, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // The else block's parent is IF_ELSE_CLAUSE, so the else-brace flag
                        // applies instead of the if flag, under the same BRACE_STYLE.
                        return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.BRACE_STYLE, commonSettings.SPACE_BEFORE_ELSE_LBRACE);
                    }
                });

        // Apply space before switch statement left brace
        addSpacingContext(SWITCH_BODY)
                .addBeforeSpacingRule(SWITCH_STATEMENT, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // The switch body is its own node type, so its rule is keyed on
                        // SWITCH_BODY under SWITCH_STATEMENT rather than on a code block.
                        return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.BRACE_STYLE, commonSettings.SPACE_BEFORE_SWITCH_LBRACE);
                    }
                });

        // Apply space before switch-when statement left brace
        addSpacingContext(CODE_BLOCK)
                .addBeforeSpacingRule(SWITCH_WHEN, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // The space flag comes from the Apex settings here, not the common ones;
                        // CODE_BLOCK under METHOD_DECLARATION or STATIC_INITIALIZER is registered
                        // separately further down with the method brace style.
                        return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.BRACE_STYLE, apexSettings.SPACE_BEFORE_WHEN_LBRACE);
                    }
                });

        // Apply space before loop statement left brace for the for, while and do-while statements
        addSpacingContext(CODE_BLOCK_AS_STATEMENT)
                .addBeforeSpacingRule(FOR_STATEMENT, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // For-loop block brace: BRACE_STYLE decides placement,
                        // SPACE_BEFORE_FOR_LBRACE the space on a joined line.
                        return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.BRACE_STYLE, commonSettings.SPACE_BEFORE_FOR_LBRACE);
                    }
                });

        addSpacingContext(CODE_BLOCK_AS_STATEMENT)
                .addBeforeSpacingRule(WHILE_STATEMENT, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // While-loop block brace, keyed by WHILE_STATEMENT.
                        return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.BRACE_STYLE, commonSettings.SPACE_BEFORE_WHILE_LBRACE);
                    }
                });

        addSpacingContext(CODE_BLOCK_AS_STATEMENT)
                .addBeforeSpacingRule(DO_WHILE_STATEMENT, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Do-while block brace, keyed by DO_WHILE_STATEMENT and using the do-brace
                        // flag.
                        return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.BRACE_STYLE, commonSettings.SPACE_BEFORE_DO_LBRACE);
                    }
                });

        // Apply space before try, catch and finally statement left brace
        addSpacingContext(TRY_BLOCK)
                .addBeforeSpacingRule(TRY_STATEMENT, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // The try, catch and finally blocks each have their own node type, keyed
                        // by their statement or clause parent.
                        return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.BRACE_STYLE, commonSettings.SPACE_BEFORE_TRY_LBRACE);
                    }
                });

        addSpacingContext(CATCH_BLOCK)
                .addBeforeSpacingRule(CATCH_CLAUSE, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Catch block brace, keyed by CATCH_CLAUSE.
                        return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.BRACE_STYLE, commonSettings.SPACE_BEFORE_CATCH_LBRACE);
                    }
                });

        addSpacingContext(FINALLY_BLOCK)
                .addBeforeSpacingRule(TRY_FINALLY_CLAUSE, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Finally block brace, keyed by TRY_FINALLY_CLAUSE.
                        return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.BRACE_STYLE, commonSettings.SPACE_BEFORE_FINALLY_LBRACE);
                    }
                });

        // Apply space before array, map & list initializer left brace
        ApexSpacingRule beforeCollectionInitializerLeftBraceSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // With KEEP_SIMPLE_BLOCKS_IN_ONE_LINE the initializer's own range is passed, so
                // under brace style 2 the brace moves to a new line only when the initializer
                // already spans several lines; an initializer written on one line keeps its brace
                // on the same line with one space.
                if (commonSettings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE) {
                    return getBeforeLeftBraceSpacing(
                            commonSettings,
                            childNode,
                            childNode.getTextRange(),
                            apexSettings.BRACE_STYLE,
                            commonSettings.SPACE_BEFORE_ARRAY_INITIALIZER_LBRACE
                    );
                }

                // Without that setting, style 2 forces at least one line feed before the brace
                // regardless of the initializer's length; style 1 behaves the same in both
                // branches.
                return getBeforeLeftBraceSpacing(
                        commonSettings,
                        childNode,
                        apexSettings.BRACE_STYLE,
                        commonSettings.SPACE_BEFORE_ARRAY_INITIALIZER_LBRACE
                );
            }
        };

        // Default before-rules, so the same placement applies to the three initializer types under
        // any parent.
        addSpacingContext(ARRAY_INITIALIZER)
                .setDefaultBeforeSpacingRule(beforeCollectionInitializerLeftBraceSpacingRule);

        addSpacingContext(MAP_INSTANCE_INITIALIZER)
                .setDefaultBeforeSpacingRule(beforeCollectionInitializerLeftBraceSpacingRule);

        addSpacingContext(LIST_INSTANCE_INITIALIZER)
                .setDefaultBeforeSpacingRule(beforeCollectionInitializerLeftBraceSpacingRule);

        // Apply space inside array index brackets (left and right brackets)
        // Array index selector
        addSpacingContext(LBRACK)
                .addAfterSpacingRule(ARRAY_INDEX_SELECTOR, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Gap after the opening bracket of an index such as a[0]; the RBRACK rule
                        // below covers the gap before the closing bracket, both from
                        // SPACE_WITHIN_BRACKETS.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_WITHIN_BRACKETS);
                    }
                });

        addSpacingContext(RBRACK)
                .addBeforeSpacingRule(ARRAY_INDEX_SELECTOR, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Mirror of the LBRACK rule, keyed on the same ARRAY_INDEX_SELECTOR
                        // parent.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_WITHIN_BRACKETS);
                    }
                });

        // Apply space inside array, map & list initializer braces (left and right braces)
        ApexSpacingRule withinCollectionInitializerBracesSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // childNode is the brace or parenthesis itself, so its tree parent is the
                // initializer or set value whose children isEmptyCollection scans. An empty {}
                // stays tight even with the setting on, while {1, 2} becomes { 1, 2 }.
                boolean spaceWithinBraces = commonSettings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES
                        && !isEmptyCollection(childNode.getTreeParent());

                return getSimpleSpacing(commonSettings, spaceWithinBraces);
            }
        };

        // Local set of the three initializer parents; initializeWrappingAndBracesRules builds its
        // own set with the same members.
        TokenSet collectionInitializerTokens = TokenSet.create(ARRAY_INITIALIZER, MAP_INSTANCE_INITIALIZER, LIST_INSTANCE_INITIALIZER);

        // This pair covers only braces whose parent is one of the initializer types; a second pair
        // for the same LBRACE and RBRACE parents is registered again in
        // initializeWrappingAndBracesRules.
        addSpacingContext(LBRACE)
                .addAfterSpacingRule(collectionInitializerTokens, withinCollectionInitializerBracesSpacingRule);

        addSpacingContext(RBRACE)
                .addBeforeSpacingRule(collectionInitializerTokens, withinCollectionInitializerBracesSpacingRule);

        // Apply space inside SOQL parenthesized set value parentheses
        addSpacingContext(LPAREN)
                .addAfterSpacingRule(SOQL_PARENTHESIZED_SET_VALUE, withinCollectionInitializerBracesSpacingRule);

        // The initializer rule is reused for the parentheses of a SOQL set value, so a non-empty
        // set value gets spaces inside its parentheses when SPACE_WITHIN_ARRAY_INITIALIZER_BRACES
        // is on, with the same emptiness test.
        addSpacingContext(RPAREN)
                .addBeforeSpacingRule(SOQL_PARENTHESIZED_SET_VALUE, withinCollectionInitializerBracesSpacingRule);

        // Apply space within parenthesized expression parentheses
        addSpacingContext(LPAREN).addAfterSpacingRule(
                TokenSet.create(SUB_EXPRESSION, SOQL_SUB_EXPR), new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Covers the gap after the opening parenthesis of an Apex or SOQL
                        // parenthesized expression.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_WITHIN_PARENTHESES);
                    }
                });

        // Gap before the closing parenthesis of an Apex SUB_EXPRESSION, from the same
        // SPACE_WITHIN_PARENTHESES flag.
        addSpacingContext(RPAREN)
                .addBeforeSpacingRule(SUB_EXPRESSION, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_WITHIN_PARENTHESES);
                    }
                });

        // Apply space inside method call parentheses (left and right parentheses)
        // Arguments
        // System run as arguments
        // Aggregate clauses that require parentheses
        ApexSpacingRule methodCallParenthesesSpacingRule = new MethodParametersSpacingRule() {
            @Override
            protected boolean includeSpaces(CommonCodeStyleSettings commonSettings) {
                // MethodParametersSpacingRule decides whether the parentheses are empty and then
                // calls one of these two hooks, so foo() reads
                // SPACE_WITHIN_EMPTY_METHOD_CALL_PARENTHESES and foo(a) reads
                // SPACE_WITHIN_METHOD_CALL_PARENTHESES.
                return commonSettings.SPACE_WITHIN_METHOD_CALL_PARENTHESES;
            }
            @Override
            protected boolean includesSpacesForEmptyArguments(CommonCodeStyleSettings commonSettings) {
                return commonSettings.SPACE_WITHIN_EMPTY_METHOD_CALL_PARENTHESES;
            }
        };

        // Aggregate functions and the SOSL label and currency functions are grouped with call
        // argument lists, so their parentheses follow the method-call settings.
        TokenSet methodCallParentElementTypes = TokenSet.create(
                ARGUMENTS, SYSTEM_RUN_AS_ARGUMENTS,
                SOQL_COUNT_AGGREGATE, SOQL_MAX_AGGREGATE,
                SOSL_TO_LABEL_NO_ARGS, SOSL_CONVERT_CURRENCY, SOSL_TO_LABEL);

        // Here the rule runs with childNode set to the LPAREN, and in the RPAREN registration
        // below to the RPAREN, the two token types MethodParametersSpacingRule inspects.
        addSpacingContext(LPAREN)
                .addAfterSpacingRule(methodCallParentElementTypes, methodCallParenthesesSpacingRule);

        // Mirror of the LPAREN registration for the closing parenthesis of the same parents.
        addSpacingContext(RPAREN)
                .addBeforeSpacingRule(methodCallParentElementTypes, methodCallParenthesesSpacingRule);

        // Apply space inside method declaration parentheses (left and right parentheses)
        ApexSpacingRule methodDeclarationParenthesesSpacingRule = new MethodParametersSpacingRule() {
            @Override
            protected boolean includeSpaces(CommonCodeStyleSettings commonSettings) {
                // Declaration counterpart of the call rule: parameter lists read the
                // method-parentheses settings, with their own empty-list variant.
                return commonSettings.SPACE_WITHIN_METHOD_PARENTHESES;
            }
            @Override
            protected boolean includesSpacesForEmptyArguments(CommonCodeStyleSettings commonSettings) {
                return commonSettings.SPACE_WITHIN_EMPTY_METHOD_PARENTHESES;
            }
        };

        // Only FORMAL_PARAMETERS is keyed here; catch and annotation parameter lists have their
        // own rules below.
        addSpacingContext(LPAREN)
                .addAfterSpacingRule(FORMAL_PARAMETERS, methodDeclarationParenthesesSpacingRule);

        addSpacingContext(RPAREN)
                .addBeforeSpacingRule(FORMAL_PARAMETERS, methodDeclarationParenthesesSpacingRule);

        // Apply space inside if statement parentheses (left and right parentheses)
        ApexSpacingRule withinIfParenthesesSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Space just inside both parentheses of an if condition.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_WITHIN_IF_PARENTHESES);
            }
        };

        // The LPAREN and RPAREN contexts hold many parent-keyed rules; IF_CONDITION selects this
        // one.
        addSpacingContext(LPAREN)
                .addAfterSpacingRule(IF_CONDITION, withinIfParenthesesSpacingRule);

        addSpacingContext(RPAREN)
                .addBeforeSpacingRule(IF_CONDITION, withinIfParenthesesSpacingRule);

        // Apply space inside for statement parentheses
        ApexSpacingRule withinForParenthesesSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Space just inside the parentheses of both classic and enhanced for loops, since
                // both live under FOR_CONTROL.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_WITHIN_FOR_PARENTHESES);
            }
        };

        // After-rule on the opening parenthesis of a for control.
        addSpacingContext(LPAREN)
                .addAfterSpacingRule(FOR_CONTROL, withinForParenthesesSpacingRule);

        addSpacingContext(RPAREN)
                .addBeforeSpacingRule(FOR_CONTROL, withinForParenthesesSpacingRule);

        // Apply space inside the parentheses of while/do-while statements
        ApexSpacingRule withinWhileParenthesesSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Shared by while and do-while conditions through whileConditionTokens.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_WITHIN_WHILE_PARENTHESES);
            }
        };

        // One set lets a single registration per parenthesis cover both loop forms.
        TokenSet whileConditionTokens = TokenSet.create(WHILE_CONDITION, DO_WHILE_CONDITION);

        addSpacingContext(LPAREN)
                .addAfterSpacingRule(whileConditionTokens, withinWhileParenthesesSpacingRule);

        addSpacingContext(RPAREN)
                .addBeforeSpacingRule(whileConditionTokens, withinWhileParenthesesSpacingRule);

        // Apply space within catch parentheses (left and right parentheses)
        ApexSpacingRule withinCatchParenthesesSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Space just inside catch parentheses.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_WITHIN_CATCH_PARENTHESES);
            }
        };

        // Keyed by CATCH_FORMAL_PARAMETERS, the same node whose leading gap uses the
        // catch-parentheses flag above.
        addSpacingContext(LPAREN)
                .addAfterSpacingRule(CATCH_FORMAL_PARAMETERS, withinCatchParenthesesSpacingRule);

        addSpacingContext(RPAREN)
                .addBeforeSpacingRule(CATCH_FORMAL_PARAMETERS, withinCatchParenthesesSpacingRule);

        // Apply space within type cast parentheses (left and right parentheses)
        ApexSpacingRule withinTypeCastParenthesesSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Space just inside cast parentheses; the gap after the closing parenthesis is a
                // separate rule further down.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_WITHIN_CAST_PARENTHESES);
            }
        };

        // Keyed by CAST_EXPRESSION, so only the parentheses belonging to a cast are affected.
        addSpacingContext(LPAREN)
                .addAfterSpacingRule(CAST_EXPRESSION, withinTypeCastParenthesesSpacingRule);

        addSpacingContext(RPAREN)
                .addBeforeSpacingRule(CAST_EXPRESSION, withinTypeCastParenthesesSpacingRule);

        // Apply space inside annotation parentheses (left and right parentheses)
        ApexSpacingRule withinAnnotationParenthesesSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Space just inside annotation parentheses, for the five annotation parameter
                // types.
                return getSimpleSpacing(commonSettings, commonSettings.SPACE_WITHIN_ANNOTATION_PARENTHESES);
            }
        };

        // The same five types that share beforeAnnotationParametersSpacingRule above; the two
        // lists must be kept in step.
        TokenSet annotationTokens = TokenSet.create(
                INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS,
                INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS,
                IS_TEST_ANNOTATION_FORMAL_PARAMETERS,
                REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS,
                FUTURE_ANNOTATION_FORMAL_PARAMETERS
        );

        addSpacingContext(LPAREN)
                .addAfterSpacingRule(annotationTokens, withinAnnotationParenthesesSpacingRule);

        addSpacingContext(RPAREN)
                .addBeforeSpacingRule(annotationTokens, withinAnnotationParenthesesSpacingRule);

        // Apply space around ternary expression '?' and ':' contexts
        // Ternary expression: TERNARY_EXPRESSION
        addSpacingContext(QUESTION)
                .addBeforeSpacingRule(TERNARY_EXPRESSION, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // The ternary question mark gets separate before and after flags, so
                        // ?-spacing can be asymmetric.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_BEFORE_QUEST);
                    }
                });

        addSpacingContext(QUESTION)
                .addAfterSpacingRule(TERNARY_EXPRESSION, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // After-rule on the question mark within TERNARY_EXPRESSION.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_AFTER_QUEST);
                    }
                });

        addSpacingContext(COLON)
                .addBeforeSpacingRule(TERNARY_EXPRESSION, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // COLON is shared by ternaries, enhanced for loops and SOQL bind
                        // expressions; each registration is keyed by its parent, so ternary
                        // spacing does not spread to the other two.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_BEFORE_COLON);
                    }
                });

        addSpacingContext(COLON)
                .addAfterSpacingRule(TERNARY_EXPRESSION, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // After-rule on the ternary colon.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_AFTER_COLON);
                    }
                });

        // Apply space after comma in generic type parameter list
        addSpacingContext(COMMA)
                .addAfterSpacingRule(TYPE_PARAMETERS, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Registered for TYPE_PARAMETERS parents on the same COMMA context that
                        // also receives the default before and after rules just below.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_AFTER_COMMA_IN_TYPE_ARGUMENTS);
                    }
                });

        // Apply space around comma delimiter
        addSpacingContext(COMMA)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Default before-rule on COMMA, registered without a parent key.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_BEFORE_COMMA);
                    }
                });

        addSpacingContext(COMMA)
                .setDefaultAfterSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Default after-rule on COMMA, registered without a parent key.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_AFTER_COMMA);
                    }
                });

        // Apply space before semicolon
        addSpacingContext(SEMICOLON)
                .addBeforeSpacingRule(CLASSIC_FOR_CONTROL, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Only semicolons directly inside CLASSIC_FOR_CONTROL, as in for (i = 0; i
                        // < n; i++), are covered; statement-ending semicolons get no rule here.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_BEFORE_SEMICOLON);
                    }
                });

        // Apply space after semicolon
        addSpacingContext(SEMICOLON)
                .addAfterSpacingRule(CLASSIC_FOR_CONTROL, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // After-rule for the same for-header semicolons.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_AFTER_SEMICOLON);
                    }
                });

        // Apply space around enhanced for loop colon
        addSpacingContext(COLON)
                .addBeforeSpacingRule(ENHANCED_FOR_CONTROL, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Reads SPACE_BEFORE_COLON from the Apex settings, a separate option from
                        // the common SPACE_BEFORE_COLON used for ternaries above.
                        return getSimpleSpacing(commonSettings, apexSettings.SPACE_BEFORE_COLON);
                    }
                });

        addSpacingContext(COLON)
                .addAfterSpacingRule(ENHANCED_FOR_CONTROL, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Likewise reads SPACE_AFTER_COLON from the Apex settings for the enhanced
                        // for colon.
                        return getSimpleSpacing(commonSettings, apexSettings.SPACE_AFTER_COLON);
                    }
                });

        // Apply space after type cast
        addSpacingContext(RPAREN)
                .addAfterSpacingRule(CAST_EXPRESSION, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Gap after the closing parenthesis of a cast, e.g. (String)obj versus
                        // (String) obj.
                        return getSimpleSpacing(commonSettings, commonSettings.SPACE_AFTER_TYPE_CAST);
                    }
                });

        // No space after the colon of a bind expression
        addSpacingContext(COLON)
                .addAfterSpacingRule(SOQL_BIND_EXPR, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Zero spaces regardless of settings, so the colon is joined to the bound
                        // name; KEEP_LINE_BREAKS can still keep an existing line break.
                        return getSimpleSpacing(commonSettings, 0);
                    }
                });
    }

    /**
     * Registers line-break and brace-placement rules: comments, the else, while, catch and finally
     * keywords, SOQL and SOSL clause placement, type, method and property braces, and one-line
     * handling for simple properties, collections and queries. Runs after initializeSpacingRules.
     */
    private static void initializeWrappingAndBracesRules() {
        // Line, doc and block comments: keep first column comments when configured
        ApexSpacingRule commentSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // With KEEP_FIRST_COLUMN_COMMENT on, a comment that starts at column 0 is kept
                // there, and otherwise any number of spaces from 0 up is accepted; with it off the
                // rule returns null, so no spacing is imposed before comments.
                return commonSettings.KEEP_FIRST_COLUMN_COMMENT
                        ? Spacing.createKeepingFirstColumnSpacing(
                        0, Integer.MAX_VALUE,
                        commonSettings.KEEP_LINE_BREAKS,
                        commonSettings.KEEP_BLANK_LINES_IN_CODE)
                        : null;
            }
        };

        // Line, doc and block comments share one rule instance.
        addSpacingContext(LINE_COMMENT)
                .setDefaultBeforeSpacingRule(commentSpacingRule);
        addSpacingContext(DOC_COMMENT)
                .setDefaultBeforeSpacingRule(commentSpacingRule);
        addSpacingContext(BLOCK_COMMENT)
                .setDefaultBeforeSpacingRule(commentSpacingRule);

        // Force else clause on new line depending on ELSE_ON_NEW_LINE value
        addSpacingContext(IF_ELSE_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // No range is passed: ELSE_ON_NEW_LINE true gives at least one line feed
                        // before else; false joins else onto the previous line with the
                        // else-keyword space, except when ApexPsiUtil.isAfter reports a preceding
                        // LINE_COMMENT, where null is returned and the gap is left alone.
                        return getForcedNewLineSpacing(commonSettings, childNode, commonSettings.ELSE_ON_NEW_LINE, commonSettings.SPACE_BEFORE_ELSE_KEYWORD);
                    }
                });

        // If while_on_new_line setting is selected, force while on new line;
        // otherwise, force into the same line
        addSpacingContext(WHILE_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Same scheme for the while clause of a do-while, driven by
                        // WHILE_ON_NEW_LINE and SPACE_BEFORE_WHILE_KEYWORD.
                        return getForcedNewLineSpacing(commonSettings, childNode, commonSettings.WHILE_ON_NEW_LINE, commonSettings.SPACE_BEFORE_WHILE_KEYWORD);
                    }
                });

        // Force catch clause on new line depending on CATCH_ON_NEW_LINE value
        addSpacingContext(CATCH_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Same scheme for catch, driven by CATCH_ON_NEW_LINE.
                        return getForcedNewLineSpacing(commonSettings, childNode, commonSettings.CATCH_ON_NEW_LINE, commonSettings.SPACE_BEFORE_CATCH_KEYWORD);
                    }
                });

        // Force finally clause on new line depending on FINALLY_ON_NEW_LINE value
        addSpacingContext(TRY_FINALLY_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Same scheme for finally, driven by FINALLY_ON_NEW_LINE.
                        return getForcedNewLineSpacing(commonSettings, childNode, commonSettings.FINALLY_ON_NEW_LINE, commonSettings.SPACE_BEFORE_FINALLY_KEYWORD);
                    }
                });

        // Apply new line spacing for all relevant SOQL parts
        for (IElementType soqlSelectItemElementType : new IElementType[]{SOQL_SELECT_AGGREGATE, SOQL_SELECT_FUNCTION, SOQL_SELECT_FIELD}) {
            // The loop creates a separate anonymous rule for each select item type, all reading
            // SOQL_SELECT_ITEM_PLACEMENT.
            addSpacingContext(soqlSelectItemElementType)
                    .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                        @Override
                        public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                            // Each SOQL and SOSL clause rule below follows one pattern: a default
                            // before-rule that passes its own placement setting to
                            // getForcedNewLineInQuerySpacing.
                            return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_SELECT_ITEM_PLACEMENT);
                        }
                    });
        }

        addSpacingContext(SOQL_TYPEOF_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // TYPEOF and its WHEN, ELSE and END parts each have their own placement
                        // setting.
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_TYPEOF_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_TYPEOF_WHEN_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_TYPEOF_WHEN_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_TYPEOF_ELSE_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_TYPEOF_ELSE_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_TYPEOF_END)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_TYPEOF_END_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_FROM_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // With SOQL_FROM_PLACEMENT 2 and KEEP_SIMPLE_QUERY_IN_ONE_LINE on, a query
                        // written on one line has a one-line QUERY_EXPRESSION range, so FROM stays
                        // on that line with one space; once the query spans lines, FROM moves to a
                        // line of its own.
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_FROM_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_USING_SCOPE_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_USING_SCOPE_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_WHERE_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // WHERE placement; conditions inside it are placed by the SOQL_AND and
                        // SOQL_OR rules below.
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_WHERE_PLACEMENT);
                    }
                });

        // Second rule on the SOQL_AND context, added after the one-space around-rule from
        // initializeSpacingRules; it reads SOQL_AND_OR_PLACEMENT, shared with SOQL_OR.
        addSpacingContext(SOQL_AND)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_AND_OR_PLACEMENT);
                    }
                });

        // SOQL_OR uses the same placement setting as SOQL_AND, so both connectives move together.
        addSpacingContext(SOQL_OR)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_AND_OR_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_WITH_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_WITH_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_GROUP_BY_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // GROUP BY, HAVING, ORDER BY, LIMIT, OFFSET, FOR, UPDATE and ALL ROWS each
                        // read a setting of their own.
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_GROUP_BY_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_HAVING_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_HAVING_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_ORDER_BY_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_ORDER_BY_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_LIMIT_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_LIMIT_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_OFFSET_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_OFFSET_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_FOR_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_FOR_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_UPDATE_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_UPDATE_PLACEMENT);
                    }
                });

        addSpacingContext(SOQL_ALL_ROWS_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOQL_ALL_ROWS_PLACEMENT);
                    }
                });

        addSpacingContext(SOSL_IN_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // SOSL clauses use the same helper, so the one-line search in it also
                        // stops at SOSL_OBJECT_TYPE_FIELDS.
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOSL_IN_PLACEMENT);
                    }
                });

        addSpacingContext(SOSL_RETURNING_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // RETURNING and its WHERE, ORDER BY, LIMIT and OFFSET parts each have a
                        // separate placement setting.
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOSL_RETURNING_PLACEMENT);
                    }
                });

        addSpacingContext(SOSL_RETURNING_WHERE_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOSL_RETURNING_WHERE_PLACEMENT);
                    }
                });

        // Unlike the neighbouring clause rules this one is keyed by the SOSL_OBJECT_TYPE_FIELDS
        // parent instead of being set as a default.
        addSpacingContext(SOSL_RETURNING_ORDER_BY_CLAUSE)
                .addBeforeSpacingRule(SOSL_OBJECT_TYPE_FIELDS, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOSL_RETURNING_ORDER_BY_PLACEMENT);
                    }
                });

        // Shared by the three SOSL WITH clauses registered after the LIMIT and OFFSET rules below.
        ApexSpacingRule soslWithSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOSL_WITH_PLACEMENT);
            }
        };

        addSpacingContext(SOSL_RETURNING_LIMIT_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOSL_RETURNING_LIMIT_PLACEMENT);
                    }
                });

        addSpacingContext(SOSL_RETURNING_OFFSET_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOSL_RETURNING_OFFSET_PLACEMENT);
                    }
                });

        // WITH DIVISION, WITH DATA CATEGORY and WITH NETWORK all read SOSL_WITH_PLACEMENT through
        // the shared rule.
        addSpacingContext(SOSL_WITH_DIVISION_CLAUSE)
                .setDefaultBeforeSpacingRule(soslWithSpacingRule);

        addSpacingContext(SOSL_WITH_DATA_CATEGORY_CLAUSE)
                .setDefaultBeforeSpacingRule(soslWithSpacingRule);

        addSpacingContext(SOSL_WITH_NETWORK_CLAUSE)
                .setDefaultBeforeSpacingRule(soslWithSpacingRule);

        addSpacingContext(SOSL_LIMIT_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // SOSL LIMIT and OFFSET are separate node types from the RETURNING LIMIT
                        // and OFFSET above and have separate settings.
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOSL_LIMIT_PLACEMENT);
                    }
                });

        addSpacingContext(SOSL_OFFSET_CLAUSE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOSL_OFFSET_PLACEMENT);
                    }
                });

        // Held in a variable although it is registered once, for SOSL_UPDATE_CLAUSE.
        ApexSpacingRule soslUpdateSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                return getForcedNewLineInQuerySpacing(commonSettings, apexSettings, childNode, apexSettings.SOSL_UPDATE_PLACEMENT);
            }
        };

        addSpacingContext(SOSL_UPDATE_CLAUSE)
                .setDefaultBeforeSpacingRule(soslUpdateSpacingRule);

        // Force a line break after a body or code block left brace
        ApexSpacingRule afterBraceSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Passing true gives one space and, with no range, a minimum of one line feed, so
                // content after the brace starts on a new line. The rule is registered for
                // CODE_BLOCK, the four type bodies and CONSTRUCTOR_BODY.
                return getAfterLeftBraceSpacing(commonSettings, true);
            }
        };

        // The opening brace of any CODE_BLOCK, including method and static initializer bodies, is
        // followed by a line break.
        addSpacingContext(LBRACE)
                .addAfterSpacingRule(CODE_BLOCK, afterBraceSpacingRule);

        // Before right brace; containing code block
        addSpacingContext(RBRACE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Default before-rule of RBRACE with no range, so a closing brace without
                        // a parent-keyed rule gets at least one line feed before it; the property,
                        // accessor and collection initializer registrations on RBRACE use their
                        // own ranges.
                        return getBeforeRightBraceSpacing(commonSettings, commonSettings.SPACE_WITHIN_BRACES);
                    }
                });

        // Class, interface, enum and trigger bodies brace placement
        ApexSpacingRule beforeClassDeclarationBraceSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Placement by CLASS_BRACE_STYLE rather than the general BRACE_STYLE used for
                // statement blocks.
                return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.CLASS_BRACE_STYLE, commonSettings.SPACE_BEFORE_CLASS_LBRACE);
            }
        };

        // Same CLASS_BODY/CLASS_DECLARATION key as the rule in initializeSpacingRules, which read
        // only SPACE_BEFORE_CLASS_LBRACE; this one also places the brace by CLASS_BRACE_STYLE.
        addSpacingContext(CLASS_BODY)
                .addBeforeSpacingRule(CLASS_DECLARATION, beforeClassDeclarationBraceSpacingRule);

        // Class body contents start on a new line after the opening brace.
        addSpacingContext(LBRACE)
                .addAfterSpacingRule(CLASS_BODY, afterBraceSpacingRule);

        // Interface bodies follow the class-brace placement and line break.
        addSpacingContext(INTERFACE_BODY)
                .addBeforeSpacingRule(INTERFACE_DECLARATION, beforeClassDeclarationBraceSpacingRule);

        addSpacingContext(LBRACE)
                .addAfterSpacingRule(INTERFACE_BODY, afterBraceSpacingRule);

        // Enum bodies follow the class-brace placement and line break.
        addSpacingContext(ENUM_BODY)
                .addBeforeSpacingRule(ENUM_DECLARATION, beforeClassDeclarationBraceSpacingRule);

        addSpacingContext(LBRACE)
                .addAfterSpacingRule(ENUM_BODY, afterBraceSpacingRule);

        // Trigger bodies follow the class-brace placement and line break.
        addSpacingContext(TRIGGER_BODY)
                .addBeforeSpacingRule(TRIGGER_DECLARATION, beforeClassDeclarationBraceSpacingRule);

        addSpacingContext(LBRACE)
                .addAfterSpacingRule(TRIGGER_BODY, afterBraceSpacingRule);

        // Property body brace placement
        addSpacingContext(PROPERTY_BODY)
                .addBeforeSpacingRule(PROPERTY_DECLARATION, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // With KEEP_SIMPLE_PROPERTY_IN_ONE_LINE the PROPERTY_BODY's own range is
                        // the dependency, so a body such as { get; set; } written on one line
                        // keeps its brace on the declaration line even under brace style 2.
                        if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                            TextRange propertyBodyTextRange = childNode.getTextRange();
                            return getBeforeLeftBraceSpacing(
                                    commonSettings,
                                    childNode,
                                    propertyBodyTextRange,
                                    apexSettings.CLASS_BRACE_STYLE,
                                    commonSettings.SPACE_BEFORE_CLASS_LBRACE
                            );

                        }

                        // Without one-line mode, style 2 always puts the property body brace on a
                        // new line.
                        return getBeforeLeftBraceSpacing(
                                commonSettings,
                                childNode,
                                apexSettings.CLASS_BRACE_STYLE,
                                commonSettings.SPACE_BEFORE_CLASS_LBRACE
                        );
                    }
                });

        addSpacingContext(LBRACE)
                .addAfterSpacingRule(PROPERTY_BODY, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // childNode is the LBRACE, so its parent is the PROPERTY_BODY; in one-line
                        // mode a line break after the brace appears only if that body already
                        // spans lines, and the space count comes from
                        // SPACE_WITHIN_PROPERTY_DECLARATION_BRACES.
                        if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                            ASTNode propertyBodyNode = childNode.getTreeParent();
                            TextRange propertyBodyTextRange = propertyBodyNode.getTextRange();
                            return getAfterLeftBraceSpacing(commonSettings, propertyBodyTextRange, apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES);
                        }
                        // Without one-line mode the brace is followed by at least one line feed.
                        return getAfterLeftBraceSpacing(commonSettings, apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES);
                    }
                });

        addSpacingContext(RBRACE)
                .addBeforeSpacingRule(PROPERTY_BODY, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Mirror of the after-brace rule for the closing brace of the same
                        // property body.
                        if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                            ASTNode propertyBodyNode = childNode.getTreeParent();
                            TextRange propertyBodyTextRange = propertyBodyNode.getTextRange();
                            return getBeforeRightBraceSpacing(commonSettings, propertyBodyTextRange, apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES);
                        }
                        return getBeforeRightBraceSpacing(commonSettings, apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES);
                    }
                });

        ApexSpacingRule propertyAccessorSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Looks at the nearest non-whitespace sibling before the accessor node, skipping
                // the whitespace between them.
                ASTNode previousNode = FormatterUtil.getPreviousNonWhitespaceSibling(childNode);
                IElementType previousNodeType = (previousNode != null) ? previousNode.getElementType() : null;
                // Directly after the opening brace with SPACE_WITHIN_PROPERTY_DECLARATION_BRACES
                // off the gap is 0, as in {get; set;}; any other neighbour, such as a previous
                // accessor, gets 1.
                int numSpaces = (previousNodeType == ApexTypes.LBRACE && !apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES) ? 0 : 1;
                if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                    ASTNode propertyBodyNode = childNode.getTreeParent();
                    TextRange propertyBodyTextRange = propertyBodyNode.getTextRange();
                    // In one-line mode the line feed depends on the whole PROPERTY_BODY range, so
                    // accessors stay on one line while the body does.
                    return Spacing.createDependentLFSpacing(
                            numSpaces,
                            numSpaces,
                            propertyBodyTextRange,
                            commonSettings.KEEP_LINE_BREAKS,
                            commonSettings.KEEP_BLANK_LINES_IN_CODE
                    );
                }
                // Otherwise the minimum of one line feed puts each accessor on its own line.
                return Spacing.createSpacing(
                        numSpaces,
                        numSpaces,
                        1,
                        commonSettings.KEEP_LINE_BREAKS,
                        commonSettings.KEEP_BLANK_LINES_IN_CODE
                );
            }
        };

        // Both the gap before and the gap after each accessor use the same rule, for read and
        // write accessors alike.
        addSpacingContext(ApexTypes.PROPERTY_READ_ACCESSOR)
                .setDefaultBeforeSpacingRule(propertyAccessorSpacingRule)
                .setDefaultAfterSpacingRule(propertyAccessorSpacingRule);

        addSpacingContext(ApexTypes.PROPERTY_WRITE_ACCESSOR)
                .setDefaultBeforeSpacingRule(propertyAccessorSpacingRule)
                .setDefaultAfterSpacingRule(propertyAccessorSpacingRule);

        addSpacingContext(ApexTypes.PROPERTY_ACCESSOR_CODE_BLOCK)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // childNode is the accessor's code block; two getTreeParent steps reach
                        // the PROPERTY_BODY, so the method brace style moves the brace to a new
                        // line only when the whole property body spans lines. The chain relies on
                        // the block sitting in an accessor inside a property body.
                        if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                            ASTNode propertyAccessorNode = childNode.getTreeParent();
                            ASTNode propertyBodyNode = propertyAccessorNode.getTreeParent();
                            TextRange propertyBodyTextRange = propertyBodyNode.getTextRange();
                            return getBeforeLeftBraceSpacing(
                                    commonSettings,
                                    childNode,
                                    propertyBodyTextRange,
                                    apexSettings.METHOD_BRACE_STYLE,
                                    commonSettings.SPACE_BEFORE_METHOD_LBRACE
                            );

                        }

                        // Without one-line mode, accessor code blocks are placed by
                        // METHOD_BRACE_STYLE like method bodies.
                        return getBeforeLeftBraceSpacing(
                                commonSettings,
                                childNode,
                                apexSettings.METHOD_BRACE_STYLE,
                                commonSettings.SPACE_BEFORE_METHOD_LBRACE
                        );
                    }
                });

        addSpacingContext(LBRACE)
                .addAfterSpacingRule(PROPERTY_ACCESSOR_CODE_BLOCK, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Three steps up from the LBRACE reach code block, accessor and property
                        // body; an accessor block inside a one-line property body therefore stays
                        // on one line, with spaces from the common SPACE_WITHIN_BRACES.
                        if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                            ASTNode codeBlockNode = childNode.getTreeParent();
                            ASTNode propertyAccessorNode = codeBlockNode.getTreeParent();
                            ASTNode propertyBodyNode = propertyAccessorNode.getTreeParent();
                            TextRange propertyBodyTextRange = propertyBodyNode.getTextRange();
                            return getAfterLeftBraceSpacing(commonSettings, propertyBodyTextRange, commonSettings.SPACE_WITHIN_BRACES);
                        }
                        // Without one-line mode, accessor block contents start on a new line.
                        return getAfterLeftBraceSpacing(commonSettings, commonSettings.SPACE_WITHIN_BRACES);
                    }
                });

        addSpacingContext(RBRACE)
                .addBeforeSpacingRule(PROPERTY_ACCESSOR_CODE_BLOCK, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Mirror of the after-brace rule for the closing brace, walking the same
                        // three levels to the property body.
                        if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                            ASTNode codeBlockNode = childNode.getTreeParent();
                            ASTNode propertyAccessorNode = codeBlockNode.getTreeParent();
                            ASTNode propertyBodyNode = propertyAccessorNode.getTreeParent();
                            TextRange propertyBodyTextRange = propertyBodyNode.getTextRange();
                            return getBeforeRightBraceSpacing(commonSettings, propertyBodyTextRange, commonSettings.SPACE_WITHIN_BRACES);
                        }
                        return getBeforeRightBraceSpacing(commonSettings, commonSettings.SPACE_WITHIN_BRACES);
                    }
                });

        // Method, constructor, static initializer and System.runAs block brace placement
        ApexSpacingRule beforeMethodDeclarationBraceSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Shared by method, static initializer, constructor and System.runAs blocks;
                // placement comes from METHOD_BRACE_STYLE.
                return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.METHOD_BRACE_STYLE, commonSettings.SPACE_BEFORE_METHOD_LBRACE);
            }
        };

        // One TokenSet key covers CODE_BLOCK under both METHOD_DECLARATION and STATIC_INITIALIZER.
        addSpacingContext(CODE_BLOCK)
                .addBeforeSpacingRule(TokenSet.create(METHOD_DECLARATION, STATIC_INITIALIZER), beforeMethodDeclarationBraceSpacingRule);

        // Constructors have a distinct CONSTRUCTOR_BODY node, so they need their own before-rule.
        addSpacingContext(CONSTRUCTOR_BODY)
                .addBeforeSpacingRule(CONSTRUCTOR_DECLARATION, beforeMethodDeclarationBraceSpacingRule);

        // A runAs block is a CODE_BLOCK_AS_STATEMENT, so it joins the other parent-keyed rules on
        // that context, using the method brace style.
        addSpacingContext(CODE_BLOCK_AS_STATEMENT)
                .addBeforeSpacingRule(SYSTEM_RUN_AS_STATEMENT, beforeMethodDeclarationBraceSpacingRule);

        // Method and static initializer bodies are CODE_BLOCK nodes already covered by the
        // CODE_BLOCK registration above, so only the constructor body needs its own after-brace
        // rule.
        addSpacingContext(LBRACE)
                .addAfterSpacingRule(CONSTRUCTOR_BODY, afterBraceSpacingRule);

        // Array, list and map instance initializer block brace placement
        ApexSpacingRule afterCollectionInitializerLeftBraceSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // childNode is the initializer node itself, because this rule is an after-rule on
                // the initializer contexts; it sets the gap following the whole initializer and
                // tests that node's own children for emptiness.
                boolean spaceAfterLeftBrace =
                        commonSettings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES
                                && !isEmptyCollection(childNode);
                // One-line mode makes the line feed depend on the initializer's own range.
                if (commonSettings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE) {
                    return getAfterLeftBraceSpacing(commonSettings, childNode.getTextRange(), spaceAfterLeftBrace);
                }

                return getAfterLeftBraceSpacing(commonSettings, spaceAfterLeftBrace);
            }
        };

        // A one-member set, so the array initializer rule applies only when the initializer's
        // parent is a VARIABLE_DECLARATION.
        TokenSet arrayDeclarationTokens = TokenSet.create(VARIABLE_DECLARATION);

        addSpacingContext(ARRAY_INITIALIZER)
                .addAfterSpacingRule(arrayDeclarationTokens, afterCollectionInitializerLeftBraceSpacingRule);

        // List and map initializers get the rule as a default after-rule, independent of their
        // parent.
        addSpacingContext(LIST_INSTANCE_INITIALIZER)
                .setDefaultAfterSpacingRule(afterCollectionInitializerLeftBraceSpacingRule);

        addSpacingContext(MAP_INSTANCE_INITIALIZER)
                .setDefaultAfterSpacingRule(afterCollectionInitializerLeftBraceSpacingRule);

        // Same three types as the set in initializeSpacingRules, listed in another order; TokenSet
        // membership does not depend on order.
        TokenSet collectionInitializerTokens = TokenSet.create(ARRAY_INITIALIZER, LIST_INSTANCE_INITIALIZER, MAP_INSTANCE_INITIALIZER);

        addSpacingContext(LBRACE)
                .addAfterSpacingRule(
                        collectionInitializerTokens,
                        new ApexSpacingRule() {
                            @Override
                            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                                // Second after-brace registration for initializer parents;
                                // childNode is the brace, so emptiness and the one-line range both
                                // come from its parent. A one-line map initializer under
                                // KEEP_SIMPLE_BLOCKS_IN_ONE_LINE keeps the brace and first entry
                                // together with one space when
                                // SPACE_WITHIN_ARRAY_INITIALIZER_BRACES is on.
                                boolean spaceAfterLeftBrace =
                                        commonSettings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES
                                                && !isEmptyCollection(childNode.getTreeParent());
                                if (commonSettings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE) {
                                    ASTNode collectionInitializerNode = childNode.getTreeParent();
                                    return getAfterLeftBraceSpacing(commonSettings, collectionInitializerNode.getTextRange(), spaceAfterLeftBrace);
                                }
                                // Without one-line mode at least one line feed follows the brace,
                                // so every initializer is broken after its opening brace.
                                return getAfterLeftBraceSpacing(commonSettings, spaceAfterLeftBrace);
                            }
                        }
                );

        addSpacingContext(RBRACE)
                .addBeforeSpacingRule(
                        collectionInitializerTokens,
                        new ApexSpacingRule() {
                            @Override
                            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                                // Mirror for the closing brace: the same emptiness test on the
                                // parent, so an empty {} gets 0 spaces inside.
                                boolean spaceBeforeRightBrace =
                                        commonSettings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES
                                                && !isEmptyCollection(childNode.getTreeParent());
                                if (commonSettings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE) {
                                    ASTNode collectionInitializerNode = childNode.getTreeParent();
                                    return getBeforeRightBraceSpacing(commonSettings, collectionInitializerNode.getTextRange(), spaceBeforeRightBrace);
                                }
                                // Without one-line mode at least one line feed precedes the
                                // closing brace.
                                return getBeforeRightBraceSpacing(commonSettings, spaceBeforeRightBrace);
                            }
                        }
                );

        // Query expressions
        addSpacingContext(QUERY_EXPRESSION)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // The one-line branch asks ApexPsiUtil.isAfter whether the query follows
                        // an LPAREN and, if so, forces the space flag to false; the other branch
                        // makes no such check.
                        if (apexSettings.KEEP_SIMPLE_QUERY_IN_ONE_LINE) {
                            Boolean afterLparen = ApexPsiUtil.isAfter(childNode, ApexTypes.LPAREN);
                            return getBeforeLeftBraceSpacing(
                                    commonSettings,
                                    childNode,
                                    childNode.getTextRange(),
                                    apexSettings.QUERY_BRACKET_STYLE,
                                    (!afterLparen) && apexSettings.SPACE_BEFORE_QUERY_BRACKET
                            );
                        }

                        // Without one-line mode the bracket is placed by QUERY_BRACKET_STYLE with
                        // no range, so style 2 always forces a line feed before it.
                        return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.QUERY_BRACKET_STYLE, apexSettings.SPACE_BEFORE_QUERY_BRACKET);
                    }
                });

        addSpacingContext(LBRACK)
                .addAfterSpacingRule(QUERY_EXPRESSION, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // childNode is the opening bracket, so its parent is the QUERY_EXPRESSION;
                        // in one-line mode a break after the bracket occurs only if the query
                        // already spans lines.
                        if (apexSettings.KEEP_SIMPLE_QUERY_IN_ONE_LINE) {
                            ASTNode queryExpressionNode = childNode.getTreeParent();
                            return getAfterLeftBraceSpacing(
                                    commonSettings,
                                    queryExpressionNode.getTextRange(),
                                    apexSettings.SPACE_WITHIN_QUERY_BRACKETS
                            );
                        }
                        // Without one-line mode the query text always starts on a new line after
                        // the bracket.
                        return getAfterLeftBraceSpacing(commonSettings, apexSettings.SPACE_WITHIN_QUERY_BRACKETS);
                    }
                });

        addSpacingContext(RBRACK)
                .addBeforeSpacingRule(QUERY_EXPRESSION, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Mirror for the closing bracket of the same query expression.
                        if (apexSettings.KEEP_SIMPLE_QUERY_IN_ONE_LINE) {
                            ASTNode queryExpressionNode = childNode.getTreeParent();
                            return getBeforeRightBraceSpacing(
                                    commonSettings,
                                    queryExpressionNode.getTextRange(),
                                    apexSettings.SPACE_WITHIN_QUERY_BRACKETS
                            );
                        }
                        return getBeforeRightBraceSpacing(commonSettings, apexSettings.SPACE_WITHIN_QUERY_BRACKETS);
                    }
                });

        // Sub query expressions for subqueries and semi-join/anti-joins
        ApexSpacingRule subQuerySpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // Always asks for a space before the opening parenthesis and places it by
                // QUERY_BRACKET_STYLE; with KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE, style 2 breaks only
                // if the subquery node spans lines.
                if (apexSettings.KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE) {
                    return getBeforeLeftBraceSpacing(commonSettings, childNode, childNode.getTextRange(), apexSettings.QUERY_BRACKET_STYLE, true);
                }
                return getBeforeLeftBraceSpacing(commonSettings, childNode, apexSettings.QUERY_BRACKET_STYLE, true);
            }
        };

        // Before a subquery
        addSpacingContext(SOQL_SELECT_SUBQUERY)
                .setDefaultBeforeSpacingRule(subQuerySpacingRule);

        // Add rules for the query used for SOQL semi-join/anti-join clauses
        // Subquery contains one SOQL query only
        addSpacingContext(SOQL_PARENTHESIZED_SET_VALUE)
                .setDefaultBeforeSpacingRule(new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // The set-value node is passed as its own container: when it holds exactly
                        // one SOQL_QUERY child it is spaced as a subquery, and with zero or
                        // several such children the result is null.
                        return getSubQuerySpacing(commonSettings, apexSettings, childNode, childNode/*as a container*/, subQuerySpacingRule);
                    }
                });

        // Set after LPAREN rules
        ApexSpacingRule subQueryAfterLeftParenSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                // childNode is the opening parenthesis, so its parent is the subquery whose range
                // decides the line break.
                if (apexSettings.KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE) {
                    ASTNode subQueryNode = childNode.getTreeParent();
                    return getAfterLeftBraceSpacing(commonSettings, subQueryNode.getTextRange(), apexSettings.SPACE_WITHIN_SUB_QUERY_PARENTHESES);
                }

                // Without one-line mode the subquery text starts on a new line after the
                // parenthesis.
                return getAfterLeftBraceSpacing(commonSettings, apexSettings.SPACE_WITHIN_SUB_QUERY_PARENTHESES);
            }
        };

        // The set-value registration on the same LPAREN context wraps the subquery rule in
        // getSubQuerySpacing, so only set values with a single query child get subquery spacing.
        addSpacingContext(LPAREN)
                .addAfterSpacingRule(SOQL_SELECT_SUBQUERY, subQueryAfterLeftParenSpacingRule)
                .addAfterSpacingRule(SOQL_PARENTHESIZED_SET_VALUE, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Here childNode is the parenthesis, so its parent, the set value, is the
                        // container checked for a single SOQL_QUERY.
                        return getSubQuerySpacing(commonSettings, apexSettings, childNode, childNode.getTreeParent(), subQueryAfterLeftParenSpacingRule);
                    }
                });

        // Set before RPAREN rules
        ApexSpacingRule subQueryBeforeRightParenSpacingRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                if (apexSettings.KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE) {
                    // queryExpressionNode is the parent of the closing parenthesis, the subquery
                    // or set value, whose range is the dependency in one-line mode.
                    ASTNode queryExpressionNode = childNode.getTreeParent();
                    return getBeforeRightBraceSpacing(
                            commonSettings,
                            queryExpressionNode.getTextRange(),
                            apexSettings.SPACE_WITHIN_SUB_QUERY_PARENTHESES
                    );
                }
                return getBeforeRightBraceSpacing(commonSettings, apexSettings.SPACE_WITHIN_SUB_QUERY_PARENTHESES);
            }
        };

        addSpacingContext(RPAREN)
                .addBeforeSpacingRule(SOQL_SELECT_SUBQUERY, subQueryBeforeRightParenSpacingRule)
                .addBeforeSpacingRule(SOQL_PARENTHESIZED_SET_VALUE, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
                        // Same single-query check as the after-parenthesis rule, applied to the
                        // closing parenthesis.
                        return getSubQuerySpacing(commonSettings, apexSettings, childNode, childNode.getTreeParent(), subQueryBeforeRightParenSpacingRule);
                    }
                });
    }

    /**
     * Passes the editor's KEEP_LINE_BREAKS, so a line break already in the gap can survive even
     * though the rule asks for an exact space count.
     */
    private static Spacing getSimpleSpacing(CommonCodeStyleSettings commonSettings, int numSpaces) {
        return getSimpleSpacing(commonSettings, numSpaces, commonSettings.KEEP_LINE_BREAKS);
    }

    private static Spacing getSimpleSpacing(
            CommonCodeStyleSettings commonSettings, int numSpaces,
            boolean keepLineBreaks) {
        // Minimum and maximum spaces are equal and the minimum line feed count is 0: numSpaces 1
        // turns both a+b and a   +   b into a + b on a single line.
        return Spacing.createSpacing(
                numSpaces,
                numSpaces,
                0,
                keepLineBreaks,
                commonSettings.KEEP_BLANK_LINES_IN_CODE
        );
    }

    private static Spacing getSimpleSpacing(
            CommonCodeStyleSettings commonSettings, boolean includeSpaces,
            boolean keepLineBreaks) {
        // Maps true to 1 space and false to 0 while letting the caller choose whether line breaks
        // are kept.
        return getSimpleSpacing(commonSettings, includeSpaces ? 1 : 0, keepLineBreaks);
    }

    private static Spacing getSimpleSpacing(CommonCodeStyleSettings commonSettings, boolean includeSpaces) {
        // Maps true to 1 space and false to 0, keeping line breaks per KEEP_LINE_BREAKS.
        return getSimpleSpacing(commonSettings, includeSpaces ? 1 : 0);
    }

    /**
     * Used for keyword clauses and query clause placement. When forceNewLine is set, a range makes
     * the break conditional on that range spanning lines, and without a range at least one line
     * feed is required; when not set, the node is joined to the previous line.
     */
    private static Spacing getForcedNewLineSpacing(
            CommonCodeStyleSettings commonSettings, ASTNode childNode,
            TextRange textRange, boolean forceNewLine,
            boolean includeSpaces) {
        if (forceNewLine) {
            // Dependent spacing asks for 1 space and turns into a line feed only if textRange
            // contains a line break; the range-free branch has 0 spaces and a minimum of one line
            // feed.
            return (textRange != null)
                    ? Spacing.createDependentLFSpacing(
                    1, 1,
                    textRange,
                    commonSettings.KEEP_LINE_BREAKS,
                    commonSettings.KEEP_BLANK_LINES_IN_CODE
            )
                    : Spacing.createSpacing(
                    0, 0,
                    1,
                    commonSettings.KEEP_LINE_BREAKS,
                    commonSettings.KEEP_BLANK_LINES_IN_CODE);
        }

        // Null when ApexPsiUtil.isAfter reports a preceding LINE_COMMENT, leaving that gap alone;
        // otherwise line breaks are not kept, so the node is pulled onto the previous line with 0
        // or 1 space.
        return (ApexPsiUtil.isAfter(childNode, ApexTypes.LINE_COMMENT))
                ? null
                : getSimpleSpacing(commonSettings, includeSpaces, /*keepLineBreaks*/false);
    }

    private static Spacing getForcedNewLineSpacing(
            CommonCodeStyleSettings commonSettings, ASTNode childNode,
            boolean forceNewLine, boolean includeSpaces) {
        // Overload for callers without a one-line range, giving the unconditional line feed when
        // forced.
        return getForcedNewLineSpacing(commonSettings, childNode, null, forceNewLine, includeSpaces);
    }

    /**
     * Converts a placement number into clause spacing. 0 returns null, 2 and 3 force a new line,
     * and any other value, such as 1, joins the clause to the previous line. The space count on a
     * joined line comes from SPACE_BEFORE_QUERY_BRACKET for every clause.
     */
    private static Spacing getForcedNewLineInQuerySpacing(
            CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings,
            ASTNode childNode, int placement) {
        // Placement 0 leaves the spacing unchanged
        if (placement == 0) {
            return null;
        }

        boolean forceNewLine =
                (placement == 2)
                        || (placement == 3);
        // In one-line mode the forced break is made conditional on the nearest enclosing query or
        // subquery spanning lines.
        if (apexSettings.KEEP_SIMPLE_QUERY_IN_ONE_LINE) {
            TokenSet boundedQueryTokens = TokenSet.create(
                    QUERY_EXPRESSION,
                    SOQL_SELECT_SUBQUERY,
                    SOQL_PARENTHESIZED_SET_VALUE,
                    SOSL_OBJECT_TYPE_FIELDS
            );
            ASTNode boundedQueryNode = null;

            // Climbs from the parent and stops at the first ancestor whose type is in the set, or
            // at the root; the nearest match wins, so a clause inside a subquery depends on the
            // subquery's range, not the outer QUERY_EXPRESSION.
            for (ASTNode ancestorNode = childNode.getTreeParent();
                 ((boundedQueryNode == null) && (ancestorNode != null));
                 ancestorNode = ancestorNode.getTreeParent()) {
                if (boundedQueryTokens.contains(ancestorNode.getElementType())) {
                    boundedQueryNode = ancestorNode;
                }
            }

            if (boundedQueryNode != null) {
                // Found: the enclosing node's range becomes the dependency, so a query written on
                // one line is not broken up.
                return getForcedNewLineSpacing(commonSettings, childNode, boundedQueryNode.getTextRange(), forceNewLine, apexSettings.SPACE_BEFORE_QUERY_BRACKET);
            }
        }
        // Reached when one-line mode is off or no enclosing query node exists; a forced placement
        // then always breaks the line.
        return getForcedNewLineSpacing(commonSettings, childNode, forceNewLine, apexSettings.SPACE_BEFORE_QUERY_BRACKET);
    }

    private static Spacing getSubQuerySpacing(
            CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings,
            ASTNode childNode, ASTNode boundedQueryNode,
            ApexSpacingRule subQuerySpacingRule) {
        // Counts only direct SOQL_QUERY children of the container.
        ASTNode[] subQueries = boundedQueryNode.getChildren(TokenSet.create(SOQL_QUERY));
        // Exactly one query child delegates to the given rule; zero or several return null so no
        // subquery spacing is imposed.
        if ((subQueries != null) && (subQueries.length == 1)) { // Single subquery only
            return subQuerySpacingRule.getSpacing(commonSettings, apexSettings, childNode);
        }
        return null;
    }

    private static Spacing getBeforeLeftBraceSpacing(
            CommonCodeStyleSettings commonSettings, ASTNode childNode,
            TextRange textRange, int braceStyle,
            boolean spaceBeforeLeftBrace) {
        // Dispatches on the brace style number: 1 joins the brace to the preceding text, 2 puts it
        // on a new line, and any other value returns null.
        switch (braceStyle) {
            case 1:
                // Null when ApexPsiUtil.isAfter reports a preceding LINE_COMMENT; otherwise line
                // breaks are not kept, so the brace is pulled onto the previous line with 0 or 1
                // space.
                return (ApexPsiUtil.isAfter(childNode, ApexTypes.LINE_COMMENT))
                        ? null
                        : getSimpleSpacing(commonSettings,
                        spaceBeforeLeftBrace, /*keepLineBreaks*/
                        false);

            case 2:
                // With a range, the brace gets 1 space and moves to a new line only if that range
                // spans lines; without one, at least one line feed is required.
                return (textRange != null)
                        ? Spacing.createDependentLFSpacing(
                        1, 1,
                        textRange,
                        commonSettings.KEEP_LINE_BREAKS,
                        commonSettings.KEEP_BLANK_LINES_IN_CODE
                )
                        : Spacing.createSpacing(
                        0, 0,
                        1,
                        commonSettings.KEEP_LINE_BREAKS,
                        commonSettings.KEEP_BLANK_LINES_IN_CODE
                );

            // Unrecognised style numbers fall through to the null return below.
            default:
        }

        return null;
    }

    private static Spacing getBeforeLeftBraceSpacing(
            CommonCodeStyleSettings commonSettings, ASTNode childNode,
            int braceStyle, boolean spaceBeforeLeftBrace) {
        // Overload for callers without a one-line range, so style 2 always breaks before the
        // brace.
        return getBeforeLeftBraceSpacing(commonSettings, childNode, null, braceStyle, spaceBeforeLeftBrace);
    }

    private static Spacing getAfterLeftBraceSpacing(
            CommonCodeStyleSettings commonSettings, TextRange textRange,
            boolean spaceAfterLeftBrace) {
        // The space count only applies when the brace and the following text share a line.
        int numSpaces = spaceAfterLeftBrace ? 1 : 0;

        // Keeps line breaks unconditionally here, unlike getSimpleSpacing, which follows
        // KEEP_LINE_BREAKS. With a range the line feed depends on the range spanning lines;
        // without one at least one line feed follows the brace.
        return (textRange != null)
                ? Spacing.createDependentLFSpacing(
                numSpaces, numSpaces,
                textRange,
                true,
                commonSettings.KEEP_BLANK_LINES_IN_CODE
        )
                : Spacing.createSpacing(
                numSpaces, numSpaces,
                1,
                true,
                commonSettings.KEEP_BLANK_LINES_IN_CODE);
    }

    private static Spacing getAfterLeftBraceSpacing(CommonCodeStyleSettings commonSettings, boolean spaceAfterLeftBrace) {
        // Range-free overload: the text after the brace always starts on a new line.
        return getAfterLeftBraceSpacing(commonSettings, null, spaceAfterLeftBrace);
    }

    private static Spacing getBeforeRightBraceSpacing(
            CommonCodeStyleSettings commonSettings, TextRange textRange,
            boolean spaceBeforeRightBrace) {
        int numSpaces = spaceBeforeRightBrace ? 1 : 0;

        // Same construction as the after-brace helper, applied to the gap before a closing brace
        // or bracket.
        return (textRange != null)
                ? Spacing.createDependentLFSpacing(
                numSpaces, numSpaces,
                textRange,
                true,
                commonSettings.KEEP_BLANK_LINES_IN_CODE
        )
                : Spacing.createSpacing(
                numSpaces, numSpaces,
                1,
                true,
                commonSettings.KEEP_BLANK_LINES_IN_CODE
        );
    }

    private static Spacing getBeforeRightBraceSpacing(CommonCodeStyleSettings commonSettings, boolean spaceBeforeRightBrace) {
        // Range-free overload: the closing brace always starts on a new line.
        return getBeforeRightBraceSpacing(commonSettings, null, spaceBeforeRightBrace);
    }

    private static boolean isEmptyCollection(ASTNode collectionNode) {
        // Only braces, parentheses and whitespace count as structure; any other child, including a
        // comment, makes the collection non-empty.
        TokenSet collectionStructureTokens = TokenSet.create(LBRACE, RBRACE, LPAREN, RPAREN, TokenType.WHITE_SPACE);

        // A null filter makes getChildren return every child, whitespace included, which is why
        // WHITE_SPACE is in the structure set.
        for (ASTNode collectionChild : collectionNode.getChildren(null)) {
            IElementType collectionChildElementType = collectionChild.getElementType();

            // The first non-structural child ends the scan: for {1, 2} the literal 1 returns false
            // straight away.
            if (!collectionStructureTokens.contains(collectionChildElementType)) {
                return false;
            }
        }

        // Reached for {}, { } or () and also when the node has no children at all.
        return true;
    }

    /**
     * Get-or-create: the first call for a type stores a new context and every later call returns
     * that same object, which is how separate registrations for EQ, LPAREN or RBRACE accumulate in
     * one context.
     */
    public static ApexSpacingContext addSpacingContext(IElementType childElementType) {
        ApexSpacingContext spacingContext = SPACING_CONTEXTS.get(childElementType);

        if (spacingContext == null) {
            spacingContext = new ApexSpacingContext();
            SPACING_CONTEXTS.put(childElementType, spacingContext);
        }

        return spacingContext;
    }

    /**
     * Entry point for the formatter. The right-hand block's before-rule is tried first and the
     * left-hand block's after-rule second; null is returned when neither block has a matching
     * rule.
     */
    public static Spacing getSpacing(
            CommonCodeStyleSettings commonSettings,
            ApexFormattingBlock previousBlock, ApexFormattingBlock nextBlock) {
        // The Apex settings are fetched once per call and handed to whichever rule is chosen.
        ApexCodeStyleSettings apexSettings = ApexFormattingModelBuilder.getApexSettings(commonSettings);

        // Retrieve the spacing model for the next block if any
        if (nextBlock != null) {
            // A block without an AST node is skipped and the previous block is tried.
            ASTNode nextNode = nextBlock.getNode();

            if (nextNode != null) {
                IElementType nextElementType = nextNode.getElementType();
                ASTNode parentNode = nextNode.getTreeParent();
                // The parent's type is the key into the context, so the same token is spaced
                // differently under different parents, e.g. PLUS under PLUS_EXPRESSION versus
                // UNARY_PLUS_EXPRESSION.
                IElementType parentElementType = parentNode.getElementType();
                // The node's own element type selects the context registered by addSpacingContext.
                ApexSpacingContext spacingContext = SPACING_CONTEXTS.get(nextElementType);

                if (spacingContext != null) {
                    ApexSpacingRule spacingRule = spacingContext.getBeforeSpacingRule(parentElementType);

                    if (spacingRule != null) {
                        // A matching before-rule decides the result even when it returns null; the
                        // previous block's after-rule is then not consulted.
                        return spacingRule.getSpacing(commonSettings, apexSettings, nextNode);
                    }
                }
            }
        }

        // Retrieve the spacing model for the previous block if any
        if (previousBlock != null) {
            // Reached only when the next block produced no rule; the after-rule of the previous
            // node gets its chance.
            ASTNode previousNode = previousBlock.getNode();

            if (previousNode != null) {
                IElementType previousElementType = previousNode.getElementType();
                ASTNode parentNode = previousNode.getTreeParent();
                IElementType parentElementType = parentNode.getElementType();
                ApexSpacingContext spacingContext = SPACING_CONTEXTS.get(previousElementType);

                if (spacingContext != null) {
                    ApexSpacingRule spacingRule = spacingContext.getAfterSpacingRule(parentElementType);

                    if (spacingRule != null) {
                        // The previous node is passed as childNode, so after-rules that call
                        // getTreeParent reach the parent of that token.
                        return spacingRule.getSpacing(commonSettings, apexSettings, previousNode);
                    }
                }
            }
        }

        // Neither block matched, so no spacing is imposed from this table.
        return null;
    }

    // Static classes

    /**
     * Spacing rule for parameters with respect to empty arguments.
     */
    private static abstract class MethodParametersSpacingRule implements ApexSpacingRule {
        /**
         * Registered only as an after-rule on LPAREN and a before-rule on RPAREN, so childNode is
         * always one of the two tokens checked below. emptyArguments starts null and each scan
         * loop runs until it is set.
         */
        @Override
        public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode childNode) {
            Boolean emptyArguments = null;
            IElementType childElementType = childNode.getElementType();

            // From the opening parenthesis the scan moves forward over sibling whitespace.
            if (childElementType == ApexTypes.LPAREN) {
                ASTNode nextChildNode = childNode.getTreeNext();

                while (emptyArguments == null) {
                    // Running out of siblings counts as non-empty and leaves the loop at once.
                    if (nextChildNode == null) {
                        emptyArguments = false;

                        break;
                    }

                    IElementType nextChildElementType = nextChildNode.getElementType();

                    // Whitespace is skipped; only the first non-whitespace sibling decides the
                    // result.
                    if (nextChildElementType == TokenType.WHITE_SPACE) {
                        nextChildNode = nextChildNode.getTreeNext();
                    }
                    else if (nextChildElementType == ApexTypes.RPAREN) {
                        // The matching RPAREN comes next, as in foo( ), so the parentheses are
                        // empty.
                        emptyArguments = true;
                    }
                    else {
                        // Any other node, such as an argument in foo(a), means the list is not
                        // empty.
                        emptyArguments = false;
                    }
                }
            }
            else if (childElementType == ApexTypes.RPAREN) {
                // From the closing parenthesis the same check runs backwards over previous
                // siblings.
                ASTNode prevChildNode = childNode.getTreePrev();

                while (emptyArguments == null) {
                    if (prevChildNode == null) {
                        emptyArguments = false;

                        break;
                    }

                    IElementType prevChildElementType = prevChildNode.getElementType();

                    if (prevChildElementType == TokenType.WHITE_SPACE) {
                        prevChildNode = prevChildNode.getTreePrev();
                    }
                    else if (prevChildElementType == ApexTypes.LPAREN) {
                        // An LPAREN immediately before, ignoring whitespace, marks the list as
                        // empty.
                        emptyArguments = true;
                    }
                    else {
                        emptyArguments = false;
                    }
                }
            }

            // Empty lists read the empty-parentheses hook and others the normal hook, both turned
            // into 0 or 1 space with KEEP_LINE_BREAKS honoured.
            return emptyArguments
                    ? getSimpleSpacing(commonSettings, includesSpacesForEmptyArguments(commonSettings))
                    : getSimpleSpacing(commonSettings, includeSpaces(commonSettings));
        }

        /**
         * Flag for the space inside parentheses that hold arguments or parameters.
         */
        protected abstract boolean includeSpaces(CommonCodeStyleSettings commonSettings);

        /**
         * Flag for the space inside parentheses that hold nothing but whitespace.
         */
        protected abstract boolean includesSpacesForEmptyArguments(CommonCodeStyleSettings commonSettings);
    }

}
