/*
 * Decides the whitespace and line breaks between adjacent formatting blocks of Apex code,
 * including embedded SOQL and SOSL queries. During class initialization, a static table is filled
 * that maps each child element type to an ApexSpacingContext, and inside each context rules are
 * keyed by the parent element type. getSpacing first tries the right-hand block's before rule and
 * then the left-hand block's after rule, and runs the first one it finds. Each rule reads the
 * common IntelliJ code style settings and the Apex settings and builds a Spacing through a few
 * shared helpers: fixed spaces, forced line feeds, dependent line feeds and brace placement. A
 * null result means no explicit spacing is given for that pair.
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
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.Map;

/**
 * The class holds no instance state: every method and the rule table are static. ApexTypes is
 * implemented so that element-type constants such as LBRACE or SOQL_WHERE_CLAUSE can be named
 * unqualified in the registrations. getSpacing finds a rule only through SPACING_CONTEXTS, so a
 * new element type gets spacing only after an addSpacingContext call has registered a rule for it.
 */
public class ApexSpacingProcessor extends ApexVisitor implements ApexTypes {
    /**
     * Keyed by the element type of a child block; each value holds that type's rules, keyed
     * further by the parent element type. It is a plain HashMap. The static block fills it during
     * class initialization, and the public addSpacingContext writes into this same map.
     */
    private static final Map<IElementType, ApexSpacingContext> SPACING_CONTEXTS =
            new HashMap<IElementType, ApexSpacingContext>();

    /**
     * Space rules are registered first and wrapping and brace rules second. Several contexts get a
     * rule for the same parent key in both passes, for example CLASS_BODY before CLASS_DECLARATION
     * and LBRACE after the initializer types. Swapping these two calls therefore changes which
     * registration comes last.
     */
    private static void initializeSpacingProcessor() {
        initializeSpacingRules();
        initializeWrappingAndBracesRules();
    }

    /**
     * Registers mostly space-only rules: parenthesis contents, operators, commas, semicolons,
     * ternary parts and brackets. Most rules here end in getSimpleSpacing, which fixes the number
     * of spaces between two tokens and leaves line breaks as KEEP_LINE_BREAKS decides. The
     * exceptions are the two-line-feed body rule and the statement brace-placement rules.
     */
    private static void initializeSpacingRules() {
        // A default before rule, so it applies to FORMAL_PARAMETERS whatever its parent is. The
        // getSimpleSpacing overload with a trailing true keeps existing line breaks every time.
        // The ARGUMENTS rule below keeps them only when KEEP_LINE_BREAKS is set.
        ApexSpacingProcessor.addSpacingContext(FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_METHOD_PARENTHESES, true);
            }
        });
        ApexSpacingProcessor.addSpacingContext(ARGUMENTS).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_METHOD_CALL_PARENTHESES);
            }
        });
        ApexSpacingProcessor.addSpacingContext(IF_CONDITION).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_IF_PARENTHESES, true);
            }
        });
        ApexSpacingRule forControlRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_FOR_PARENTHESES);
            }
        };
        ApexSpacingProcessor.addSpacingContext(FOR_CONTROL).setDefaultBeforeSpacingRule(forControlRule);
        // One rule object serves both WHILE_CONDITION and DO_WHILE_CONDITION, so both kinds of
        // loop follow SPACE_WITHIN_WHILE_PARENTHESES together.
        ApexSpacingRule whileConditionRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_WHILE_PARENTHESES);
            }
        };
        ApexSpacingProcessor.addSpacingContext(WHILE_CONDITION).setDefaultBeforeSpacingRule(whileConditionRule);
        ApexSpacingProcessor.addSpacingContext(DO_WHILE_CONDITION).setDefaultBeforeSpacingRule(whileConditionRule);
        ApexSpacingProcessor.addSpacingContext(CATCH_FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_CATCH_PARENTHESES, true);
            }
        });
        // A single rule object is shared by all five annotation parameter lists, so changing it
        // changes the spacing for every one of those annotation kinds at once.
        ApexSpacingRule annotationParametersRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_ANNOTATION_PARENTHESES, true);
            }
        };
        ApexSpacingProcessor.addSpacingContext(INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(annotationParametersRule);
        ApexSpacingProcessor.addSpacingContext(INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(annotationParametersRule);
        ApexSpacingProcessor.addSpacingContext(IS_TEST_ANNOTATION_FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(annotationParametersRule);
        ApexSpacingProcessor.addSpacingContext(REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(annotationParametersRule);
        ApexSpacingProcessor.addSpacingContext(FUTURE_ANNOTATION_FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(annotationParametersRule);
        // Assignment spacing is shared by three cases: ASSIGNMENT_OPERATOR, EQ only where EQ's
        // parent is VARIABLE_DECLARATION, and ARROW. An EQ under SOQL_EQUALS_EXPR_REST is
        // registered separately below with the equality rule, so the same token type is spaced
        // differently depending on its parent.
        ApexSpacingRule assignmentRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_AROUND_ASSIGNMENT_OPERATORS);
            }
        };
        ApexSpacingProcessor.addSpacingContext(ASSIGNMENT_OPERATOR).setDefaultAroundSpacingRule(assignmentRule);
        ApexSpacingProcessor.addSpacingContext(EQ).addAroundSpacingRule(VARIABLE_DECLARATION, assignmentRule);
        ApexSpacingProcessor.addSpacingContext(ARROW).setDefaultAroundSpacingRule(assignmentRule);
        ApexSpacingRule logicalAndOrRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_AROUND_LOGICAL_OPERATORS);
            }
        };
        ApexSpacingProcessor.addSpacingContext(ANDAND).setDefaultAroundSpacingRule(logicalAndOrRule);
        ApexSpacingProcessor.addSpacingContext(OROR).setDefaultAroundSpacingRule(logicalAndOrRule);
        // Reads the Apex setting SPACE_AROUND_SOQL_LOGICAL_OPERATORS, not a common setting.
        // Besides SOQL_AND and SOQL_OR, this rule object is also attached to INSTANCEOF and to
        // SOQL_NOT under SOQL_UNARY_NOT_EXPR further down.
        ApexSpacingRule soqlLogicalRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_AROUND_SOQL_LOGICAL_OPERATORS);
            }
        };
        ApexSpacingProcessor.addSpacingContext(SOQL_AND).setDefaultAroundSpacingRule(soqlLogicalRule);
        ApexSpacingProcessor.addSpacingContext(SOQL_OR).setDefaultAroundSpacingRule(soqlLogicalRule);
        ApexSpacingRule equalityRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_AROUND_EQUALITY_OPERATORS);
            }
        };
        ApexSpacingProcessor.addSpacingContext(EQEQ).setDefaultAroundSpacingRule(equalityRule);
        ApexSpacingProcessor.addSpacingContext(NOTEQ).setDefaultAroundSpacingRule(equalityRule);
        ApexSpacingProcessor.addSpacingContext(EQEQEQ).setDefaultAroundSpacingRule(equalityRule);
        ApexSpacingProcessor.addSpacingContext(NOTEQEQ).setDefaultAroundSpacingRule(equalityRule);
        // SOQL equality is registered on two nodes. EQ gets the around rule under its
        // SOQL_EQUALS_EXPR_REST parent. The SOQL_EQUALS_EXPR_REST node itself gets the same rule
        // for the gap before it when its parent is SOQL_RELATIONAL_EXPR. SOQL_NOT_EQUALS_EXPR_REST
        // follows the same pattern.
        ApexSpacingProcessor.addSpacingContext(EQ).addAroundSpacingRule(SOQL_EQUALS_EXPR_REST, equalityRule);
        ApexSpacingProcessor.addSpacingContext(SOQL_EQUALS_EXPR_REST).addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, equalityRule);
        ApexSpacingProcessor.addSpacingContext(SOQL_NOTEQ).setDefaultAroundSpacingRule(equalityRule);
        ApexSpacingProcessor.addSpacingContext(SOQL_NOT_EQUALS_EXPR_REST).addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, equalityRule);
        ApexSpacingRule relationalRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_AROUND_RELATIONAL_OPERATORS);
            }
        };
        // TokenSet keys let one call cover an Apex parent and a SOQL parent at once: LT gets
        // relational spacing under LESS_THAN_EXPRESSION and under SOQL_LESS_THAN_EXPR_REST. Each
        // SOQL *_EXPR_REST node then gets the same rule for the gap before it inside
        // SOQL_RELATIONAL_EXPR.
        ApexSpacingProcessor.addSpacingContext(LT).addAroundSpacingRule(TokenSet.create(LESS_THAN_EXPRESSION, SOQL_LESS_THAN_EXPR_REST), relationalRule);
        ApexSpacingProcessor.addSpacingContext(SOQL_LESS_THAN_EXPR_REST).addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, relationalRule);
        ApexSpacingProcessor.addSpacingContext(GT).addAroundSpacingRule(TokenSet.create(GREATER_THAN_EXPRESSION, SOQL_GREATER_THAN_EXPR_REST), relationalRule);
        ApexSpacingProcessor.addSpacingContext(LTEQ).addAroundSpacingRule(TokenSet.create(LESS_THAN_EQUALS_EXPRESSION, SOQL_LESS_THAN_EQUALS_EXPR_REST), relationalRule);
        ApexSpacingProcessor.addSpacingContext(SOQL_LESS_THAN_EQUALS_EXPR_REST).addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, relationalRule);
        ApexSpacingProcessor.addSpacingContext(SOQL_GREATER_THAN_EXPR_REST).addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, relationalRule);
        ApexSpacingProcessor.addSpacingContext(GTEQ).addAroundSpacingRule(TokenSet.create(GREATER_THAN_EQUALS_EXPRESSION, SOQL_GREATER_THAN_EQUALS_EXPR_REST), relationalRule);
        ApexSpacingProcessor.addSpacingContext(SOQL_GREATER_THAN_EQUALS_EXPR_REST).addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, relationalRule);
        ApexSpacingProcessor.addSpacingContext(INSTANCEOF).setDefaultAroundSpacingRule(soqlLogicalRule);
        ApexSpacingRule bitwiseLogicalRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_AROUND_BITWISE_OPERATORS);
            }
        };
        ApexSpacingProcessor.addSpacingContext(AND).setDefaultAroundSpacingRule(bitwiseLogicalRule);
        ApexSpacingProcessor.addSpacingContext(OR).setDefaultAroundSpacingRule(bitwiseLogicalRule);
        ApexSpacingProcessor.addSpacingContext(XOR).setDefaultAroundSpacingRule(bitwiseLogicalRule);
        ApexSpacingRule additiveRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_AROUND_ADDITIVE_OPERATORS);
            }
        };
        // PLUS and MINUS are keyed by parent type, and that is what separates their binary and
        // unary forms. Under PLUS_EXPRESSION the additive setting applies. Under
        // UNARY_PLUS_EXPRESSION, registered on the same context further down, the unary setting
        // applies.
        ApexSpacingProcessor.addSpacingContext(PLUS).addAroundSpacingRule(PLUS_EXPRESSION, additiveRule);
        ApexSpacingProcessor.addSpacingContext(MINUS).addAroundSpacingRule(MINUS_EXPRESSION, additiveRule);
        ApexSpacingRule multiplicativeRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_AROUND_MULTIPLICATIVE_OPERATORS);
            }
        };
        ApexSpacingProcessor.addSpacingContext(MULT).addAroundSpacingRule(MULTIPLY_EXPRESSION, multiplicativeRule);
        ApexSpacingProcessor.addSpacingContext(DIV).addAroundSpacingRule(DIVIDE_EXPRESSION, multiplicativeRule);
        ApexSpacingProcessor.addSpacingContext(MOD).addAroundSpacingRule(MODULO_EXPRESSION, multiplicativeRule);
        ApexSpacingRule shiftRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_AROUND_SHIFT_OPERATORS);
            }
        };
        ApexSpacingProcessor.addSpacingContext(LSHIFT).addAroundSpacingRule(LSHIFT_EXPRESSION, shiftRule);
        ApexSpacingProcessor.addSpacingContext(RSHIFT).addAroundSpacingRule(RSHIFT_EXPRESSION, shiftRule);
        ApexSpacingProcessor.addSpacingContext(URSHIFT).addAroundSpacingRule(URSHIFT_EXPRESSION, shiftRule);
        ApexSpacingRule unaryRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_AROUND_UNARY_OPERATOR);
            }
        };
        // All unary operators share SPACE_AROUND_UNARY_OPERATOR, including ++ and -- in both
        // prefix and postfix form. The TokenSet key gives PLUSPLUS one rule for both
        // PRE_INCREMENT_EXPRESSION and POST_INCREMENT_EXPRESSION, and the same holds for
        // MINUSMINUS.
        ApexSpacingProcessor.addSpacingContext(PLUS).addAroundSpacingRule(UNARY_PLUS_EXPRESSION, unaryRule);
        ApexSpacingProcessor.addSpacingContext(MINUS).addAroundSpacingRule(UNARY_MINUS_EXPRESSION, unaryRule);
        ApexSpacingProcessor.addSpacingContext(NOT).addAroundSpacingRule(UNARY_NOT_EXPRESSION, unaryRule);
        ApexSpacingProcessor.addSpacingContext(COMP).addAroundSpacingRule(UNARY_COMP_EXPRESSION, unaryRule);
        ApexSpacingProcessor.addSpacingContext(PLUSPLUS).addAroundSpacingRule(TokenSet.create(PRE_INCREMENT_EXPRESSION, POST_INCREMENT_EXPRESSION), unaryRule);
        ApexSpacingProcessor.addSpacingContext(MINUSMINUS).addAroundSpacingRule(TokenSet.create(PRE_DECREMENT_EXPRESSION, POST_DECREMENT_EXPRESSION), unaryRule);
        ApexSpacingProcessor.addSpacingContext(SOQL_NOT).addAroundSpacingRule(SOQL_UNARY_NOT_EXPR, soqlLogicalRule);
        // createSpacing(0, 0, 2, ...) requires at least two line feeds, which means at least one
        // blank line, before the body. The same four body and declaration pairs are registered
        // again with bodyBeforeRule in initializeWrappingAndBracesRules, which runs after this
        // method.
        ApexSpacingRule bodyRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return Spacing.createSpacing(0, 0, 2, settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE);
            }
        };
        ApexSpacingProcessor.addSpacingContext(CLASS_BODY).addBeforeSpacingRule(CLASS_DECLARATION, bodyRule);
        ApexSpacingProcessor.addSpacingContext(INTERFACE_BODY).addBeforeSpacingRule(INTERFACE_DECLARATION, bodyRule);
        ApexSpacingProcessor.addSpacingContext(ENUM_BODY).addBeforeSpacingRule(ENUM_DECLARATION, bodyRule);
        ApexSpacingProcessor.addSpacingContext(TRIGGER_BODY).addBeforeSpacingRule(TRIGGER_DECLARATION, bodyRule);
        // wrapType 1 keeps the block's left brace on the statement's line. There is one space when
        // BRACE_PLACEMENT_IF equals 2 and no space otherwise. Line breaks are removed unless the
        // block follows a line comment. For IF_ELSE_CLAUSE the space depends instead on
        // BRACE_PLACEMENT_IF equalling 1.
        ApexSpacingProcessor.addSpacingContext(CODE_BLOCK_AS_STATEMENT).addBeforeSpacingRule(IF_STATEMENT, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeLeftBraceSpacing(settings, node, 1, javaSettings.BRACE_PLACEMENT_IF == 2);
            }
        });
        ApexSpacingProcessor.addSpacingContext(CODE_BLOCK_AS_STATEMENT).addBeforeSpacingRule(IF_ELSE_CLAUSE, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeLeftBraceSpacing(settings, node, 1, javaSettings.BRACE_PLACEMENT_IF == 1);
            }
        });
        // For, while and do-while blocks follow the same pattern, and so do the try, catch and
        // finally blocks below. Each reads its own BRACE_PLACEMENT value, stays on the header's
        // line, and gets a space only when that value is 2.
        ApexSpacingProcessor.addSpacingContext(CODE_BLOCK_AS_STATEMENT).addBeforeSpacingRule(FOR_STATEMENT, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeLeftBraceSpacing(settings, node, 1, javaSettings.BRACE_PLACEMENT_FOR == 2);
            }
        });
        ApexSpacingProcessor.addSpacingContext(CODE_BLOCK_AS_STATEMENT).addBeforeSpacingRule(WHILE_STATEMENT, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeLeftBraceSpacing(settings, node, 1, javaSettings.BRACE_PLACEMENT_WHILE == 2);
            }
        });
        ApexSpacingProcessor.addSpacingContext(CODE_BLOCK_AS_STATEMENT).addBeforeSpacingRule(DO_WHILE_STATEMENT, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeLeftBraceSpacing(settings, node, 1, javaSettings.BRACE_PLACEMENT_DO_WHILE == 2);
            }
        });
        ApexSpacingProcessor.addSpacingContext(TRY_BLOCK).addBeforeSpacingRule(TRY_STATEMENT, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeLeftBraceSpacing(settings, node, 1, javaSettings.BRACE_PLACEMENT_TRY == 2);
            }
        });
        ApexSpacingProcessor.addSpacingContext(CATCH_BLOCK).addBeforeSpacingRule(CATCH_CLAUSE, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeLeftBraceSpacing(settings, node, 1, javaSettings.BRACE_PLACEMENT_CATCH == 2);
            }
        });
        ApexSpacingProcessor.addSpacingContext(FINALLY_BLOCK).addBeforeSpacingRule(TRY_FINALLY_CLAUSE, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeLeftBraceSpacing(settings, node, 1, javaSettings.BRACE_PLACEMENT_FINALLY == 2);
            }
        });
        // One rule decides the gap before any array, map or list initializer, whatever its parent,
        // using SPACE_BEFORE_ARRAY_INITIALIZER_LBRACE.
        ApexSpacingRule initializerRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_BEFORE_ARRAY_INITIALIZER_LBRACE);
            }
        };
        ApexSpacingProcessor.addSpacingContext(ARRAY_INITIALIZER).setDefaultBeforeSpacingRule(initializerRule);
        ApexSpacingProcessor.addSpacingContext(MAP_INSTANCE_INITIALIZER).setDefaultBeforeSpacingRule(initializerRule);
        ApexSpacingProcessor.addSpacingContext(LIST_INSTANCE_INITIALIZER).setDefaultBeforeSpacingRule(initializerRule);
        // For an index selector, the gap after LBRACK and the gap before RBRACK both read
        // SPACE_WITHIN_BRACKETS. With the setting true, "a[0]" becomes "a[ 0 ]"; with it false,
        // the brackets hug the index.
        ApexSpacingProcessor.addSpacingContext(LBRACK).addAfterSpacingRule(ARRAY_INDEX_SELECTOR, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_BRACKETS);
            }
        });
        ApexSpacingProcessor.addSpacingContext(RBRACK).addBeforeSpacingRule(ARRAY_INDEX_SELECTOR, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_BRACKETS);
            }
        });
        // braceRule is called with the brace or parenthesis token as node, so node.getTreeParent()
        // is the initializer or set value being tested. Example: an initializer whose only
        // children are LBRACE, WHITE_SPACE and RBRACE makes isEmptyCollection true, and
        // SPACE_WITHIN_BRACES is never consulted for it.
        ApexSpacingRule braceRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                // Empty collections keep their existing spacing
                ASTNode parent = node.getTreeParent();
                if (parent != null && isEmptyCollection(parent)) return null;
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_BRACES);
            }
        };
        // initializeWrappingAndBracesRules later registers LBRACE-after and RBRACE-before rules
        // again for these three initializer types, using BRACE_PLACEMENT_ON_NEW_ARRAY_LINE. LPAREN
        // and RPAREN under SOQL_PARENTHESIZED_SET_VALUE are likewise given sub-query rules there.
        TokenSet arrayInitializerTypes = TokenSet.create(ARRAY_INITIALIZER, MAP_INSTANCE_INITIALIZER, LIST_INSTANCE_INITIALIZER);
        ApexSpacingProcessor.addSpacingContext(LBRACE).addAfterSpacingRule(arrayInitializerTypes, braceRule);
        ApexSpacingProcessor.addSpacingContext(RBRACE).addBeforeSpacingRule(arrayInitializerTypes, braceRule);
        ApexSpacingProcessor.addSpacingContext(LPAREN).addAfterSpacingRule(SOQL_PARENTHESIZED_SET_VALUE, braceRule);
        ApexSpacingProcessor.addSpacingContext(RPAREN).addBeforeSpacingRule(SOQL_PARENTHESIZED_SET_VALUE, braceRule);
        // The gap after LPAREN reads SPACE_WITHIN_PARENTHESES in both an Apex SUB_EXPRESSION and a
        // SOQL_SUB_EXPR. The gap before RPAREN is registered only for the Apex SUB_EXPRESSION
        // parent.
        ApexSpacingProcessor.addSpacingContext(LPAREN).addAfterSpacingRule(TokenSet.create(SUB_EXPRESSION, SOQL_SUB_EXPR), new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_PARENTHESES);
            }
        });
        ApexSpacingProcessor.addSpacingContext(RPAREN).addBeforeSpacingRule(SUB_EXPRESSION, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_PARENTHESES);
            }
        });
        ApexSpacingRule argumentsRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_METHOD_CALL_PARENTHESES);
            }
        };
        // Method call arguments, System.runAs arguments and several query function argument lists
        // all share SPACE_WITHIN_METHOD_CALL_PARENTHESES for both sides of their parentheses,
        // through one TokenSet key.
        TokenSet argumentLists = TokenSet.create(ARGUMENTS, SYSTEM_RUN_AS_ARGUMENTS, SOQL_COUNT_AGGREGATE, SOQL_MAX_AGGREGATE, SOSL_TO_LABEL_NO_ARGS, SOSL_CONVERT_CURRENCY, SOSL_TO_LABEL);
        ApexSpacingProcessor.addSpacingContext(LPAREN).addAfterSpacingRule(argumentLists, argumentsRule);
        ApexSpacingProcessor.addSpacingContext(RPAREN).addBeforeSpacingRule(argumentLists, argumentsRule);
        ApexSpacingRule formalParametersRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_METHOD_PARENTHESES);
            }
        };
        // From here on, each parenthesized construct gets a matching pair: an LPAREN after rule
        // and an RPAREN before rule, keyed by the same parent and reading the same setting, so the
        // inside of "(" and ")" stays symmetric. These use the getSimpleSpacing overload that
        // honours KEEP_LINE_BREAKS.
        ApexSpacingProcessor.addSpacingContext(LPAREN).addAfterSpacingRule(FORMAL_PARAMETERS, formalParametersRule);
        ApexSpacingProcessor.addSpacingContext(RPAREN).addBeforeSpacingRule(FORMAL_PARAMETERS, formalParametersRule);
        ApexSpacingRule ifConditionRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_IF_PARENTHESES);
            }
        };
        ApexSpacingProcessor.addSpacingContext(LPAREN).addAfterSpacingRule(IF_CONDITION, ifConditionRule);
        ApexSpacingProcessor.addSpacingContext(RPAREN).addBeforeSpacingRule(IF_CONDITION, ifConditionRule);
        ApexSpacingRule forControlParenRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_FOR_PARENTHESES);
            }
        };
        ApexSpacingProcessor.addSpacingContext(LPAREN).addAfterSpacingRule(FOR_CONTROL, forControlParenRule);
        ApexSpacingProcessor.addSpacingContext(RPAREN).addBeforeSpacingRule(FOR_CONTROL, forControlParenRule);
        ApexSpacingRule whileConditionParenRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_WHILE_PARENTHESES);
            }
        };
        TokenSet whileConditions = TokenSet.create(WHILE_CONDITION, DO_WHILE_CONDITION);
        ApexSpacingProcessor.addSpacingContext(LPAREN).addAfterSpacingRule(whileConditions, whileConditionParenRule);
        ApexSpacingProcessor.addSpacingContext(RPAREN).addBeforeSpacingRule(whileConditions, whileConditionParenRule);
        ApexSpacingRule catchParametersRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_CATCH_PARENTHESES);
            }
        };
        ApexSpacingProcessor.addSpacingContext(LPAREN).addAfterSpacingRule(CATCH_FORMAL_PARAMETERS, catchParametersRule);
        ApexSpacingProcessor.addSpacingContext(RPAREN).addBeforeSpacingRule(CATCH_FORMAL_PARAMETERS, catchParametersRule);
        // Cast parentheses get the same inner pair. The gap after a cast's closing parenthesis is
        // set separately by SPACE_AFTER_TYPE_CAST near the end of this method.
        ApexSpacingRule castRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_TYPE_CAST_PARENTHESES);
            }
        };
        ApexSpacingProcessor.addSpacingContext(LPAREN).addAfterSpacingRule(CAST_EXPRESSION, castRule);
        ApexSpacingProcessor.addSpacingContext(RPAREN).addBeforeSpacingRule(CAST_EXPRESSION, castRule);
        ApexSpacingRule annotationParenRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.SPACE_WITHIN_ANNOTATION_PARENTHESES);
            }
        };
        TokenSet annotationParameterTypes = TokenSet.create(INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS, INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS, IS_TEST_ANNOTATION_FORMAL_PARAMETERS, REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS, FUTURE_ANNOTATION_FORMAL_PARAMETERS);
        ApexSpacingProcessor.addSpacingContext(LPAREN).addAfterSpacingRule(annotationParameterTypes, annotationParenRule);
        ApexSpacingProcessor.addSpacingContext(RPAREN).addBeforeSpacingRule(annotationParameterTypes, annotationParenRule);
        // The ternary gets four rules keyed by TERNARY_EXPRESSION: before and after QUESTION, and
        // before and after COLON, each mapped to the matching common setting. A COLON under any
        // other parent, such as SOQL_BIND_EXPR, gets no rule from these four.
        ApexSpacingProcessor.addSpacingContext(QUESTION).addBeforeSpacingRule(TERNARY_EXPRESSION, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_BEFORE_QUEST);
            }
        });
        ApexSpacingProcessor.addSpacingContext(QUESTION).addAfterSpacingRule(TERNARY_EXPRESSION, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_AFTER_QUEST);
            }
        });
        ApexSpacingProcessor.addSpacingContext(COLON).addBeforeSpacingRule(TERNARY_EXPRESSION, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_BEFORE_COLON);
            }
        });
        ApexSpacingProcessor.addSpacingContext(COLON).addAfterSpacingRule(TERNARY_EXPRESSION, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_AFTER_COLON);
            }
        });
        // Within TYPE_PARAMETERS, a comma has a parent-keyed after rule of exactly one space that
        // does not depend on SPACE_AFTER_COMMA. The default after rule below reads that setting.
        ApexSpacingProcessor.addSpacingContext(COMMA).addAfterSpacingRule(TYPE_PARAMETERS, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, true);
            }
        });
        // The default COMMA rules read SPACE_BEFORE_COMMA and SPACE_AFTER_COMMA. Example: in
        // "foo(a ,b)", getSpacing for the pair (a, COMMA) reaches COMMA's before rule and gives
        // zero spaces when SPACE_BEFORE_COMMA is false. For the pair (COMMA, b), the after rule
        // applies when b's type has no before rule of its own, giving one space when
        // SPACE_AFTER_COMMA is true.
        ApexSpacingProcessor.addSpacingContext(COMMA).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_BEFORE_COMMA);
            }
        });
        ApexSpacingProcessor.addSpacingContext(COMMA).setDefaultAfterSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_AFTER_COMMA);
            }
        });
        // Semicolons have rules only inside CLASSIC_FOR_CONTROL. "for (i = 0;i < n;i++)" is spaced
        // by SPACE_BEFORE_SEMICOLON and SPACE_AFTER_SEMICOLON, while semicolons that end
        // statements get no rule from this table.
        ApexSpacingProcessor.addSpacingContext(SEMICOLON).addBeforeSpacingRule(CLASSIC_FOR_CONTROL, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_BEFORE_SEMICOLON);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SEMICOLON).addAfterSpacingRule(CLASSIC_FOR_CONTROL, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, settings.SPACE_AFTER_SEMICOLON);
            }
        });
        ApexSpacingProcessor.addSpacingContext(RPAREN).addAfterSpacingRule(CAST_EXPRESSION, new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getSimpleSpacing(settings, apexSettings.SPACE_AFTER_TYPE_CAST);
            }
        });
        // The gap after the colon of a SOQL bind expression reads SPACE_AFTER_COLON_IN_QUERY and
        // decides between ": name" and ":name".
        ApexSpacingProcessor.addSpacingContext(COLON).addAfterSpacingRule(SOQL_BIND_EXPR, new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getSimpleSpacing(settings, apexSettings.SPACE_AFTER_COLON_IN_QUERY);
            }
        });
    }

    /**
     * Registers the rules that add or remove line breaks. They cover comments; the else, while,
     * catch and finally keywords; SOQL and SOSL clause wrapping; the braces of type bodies,
     * properties, accessors, code blocks and initializers; and query brackets and sub-queries.
     */
    private static void initializeWrappingAndBracesRules() {
        // The node passed in is the LINE_COMMENT token itself. There is one space before it when
        // KEEP_MULTIPLE_EXPRESSIONS_IN_ONE_LINE is set and none otherwise. Line breaks before the
        // comment survive only when KEEP_LINE_BREAKS is set.
        ApexSpacingProcessor.addSpacingContext(LINE_COMMENT).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSimpleSpacing(settings, javaSettings.KEEP_MULTIPLE_EXPRESSIONS_IN_ONE_LINE && node.getElementType() != TokenType.WHITE_SPACE);
            }
        });
        // BLOCK_COMMENT takes a ready Spacing object rather than a rule. Read-only spacing makes
        // the IntelliJ formatter leave the whitespace before a block comment exactly as written.
        ApexSpacingProcessor.addSpacingContext(BLOCK_COMMENT).setDefaultBeforeSpacingRule(Spacing.getReadOnlySpacing());
        // If either the Apex or the common ELSE_ON_NEW_LINE flag is set, the result is
        // getSimpleSpacing(settings, 1): one space, with breaks kept according to
        // KEEP_LINE_BREAKS, so an existing line break can survive but none is added. With both
        // flags off, shouldKeepLineBreaks is false, and an "else" on its own line is pulled up
        // behind the preceding block with one space.
        ApexSpacingProcessor.addSpacingContext(IF_ELSE_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                if (javaSettings.ELSE_ON_NEW_LINE) return getSimpleSpacing(settings, 1);
                return settings.ELSE_ON_NEW_LINE ? getSimpleSpacing(settings, 1) : getSimpleSpacing(settings, true, false);
            }
        });
        ApexSpacingProcessor.addSpacingContext(WHILE_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                if (javaSettings.WHILE_ON_NEW_LINE) return getSimpleSpacing(settings, 1);
                return settings.WHILE_ON_NEW_LINE ? getSimpleSpacing(settings, 1) : getSimpleSpacing(settings, true, false);
            }
        });
        // Catch and finally behave differently from else and while when neither of their flags is
        // set: existing line breaks are still kept if KEEP_LINE_BREAKS is on, so only the space
        // count is forced.
        ApexSpacingProcessor.addSpacingContext(CATCH_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                if (javaSettings.CATCH_ON_NEW_LINE) return getSimpleSpacing(settings, 1);
                return settings.CATCH_ON_NEW_LINE ? getSimpleSpacing(settings, 1) : getSimpleSpacing(settings, true, settings.KEEP_LINE_BREAKS);
            }
        });
        ApexSpacingProcessor.addSpacingContext(TRY_FINALLY_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                if (javaSettings.FINALLY_ON_NEW_LINE) return getSimpleSpacing(settings, 1);
                return settings.FINALLY_ON_NEW_LINE ? getSimpleSpacing(settings, 1) : getSimpleSpacing(settings, true, settings.KEEP_LINE_BREAKS);
            }
        });

        // Each SOQL and SOSL clause below takes its wrap policy from its own Apex setting and
        // passes it to getForcedNewLineInQuerySpacing. Example: with FROM_CLAUSE_NEW_LINE_IN_QUERY
        // at 2 and KEEP_SIMPLE_QUERY_IN_ONE_LINE off, FROM always starts a new line. At 1, it is
        // joined to the preceding text, with one space when SPACE_BEFORE_QUERY_BRACKET is set and
        // none otherwise.
        ApexSpacingProcessor.addSpacingContext(SOQL_TYPEOF_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.TYPE_OF_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_TYPEOF_WHEN_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.WHEN_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_TYPEOF_ELSE_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.ELSE_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_TYPEOF_END).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.END_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_FROM_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.FROM_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_USING_SCOPE_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.USING_SCOPE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_WHERE_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.WHERE_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        // SOQL_AND and SOQL_OR share AND_OR_OPERATOR_NEW_LINE_IN_QUERY for this before rule. The
        // same two contexts also carry the default around rule registered in
        // initializeSpacingRules.
        ApexSpacingProcessor.addSpacingContext(SOQL_AND).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.AND_OR_OPERATOR_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_OR).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.AND_OR_OPERATOR_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_WITH_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.WITH_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_GROUP_BY_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.GROUP_BY_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_HAVING_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.HAVING_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_ORDER_BY_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.ORDER_BY_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_LIMIT_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.LIMIT_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_OFFSET_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.OFFSET_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_FOR_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.FOR_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_UPDATE_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.UPDATE_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOQL_ALL_ROWS_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.ALL_ROWS_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOSL_IN_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.IN_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOSL_RETURNING_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.RETURNING_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        // In the SOSL returning part, WHERE reuses WHERE_CLAUSE_NEW_LINE_IN_QUERY, and LIMIT and
        // OFFSET reuse the SOQL LIMIT and OFFSET policies, as do the top-level SOSL LIMIT and
        // OFFSET clauses. One setting therefore drives both query languages.
        ApexSpacingProcessor.addSpacingContext(SOSL_RETURNING_WHERE_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.WHERE_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOSL_RETURNING_ORDER_BY_CLAUSE).addBeforeSpacingRule(SOSL_OBJECT_TYPE_FIELDS, new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                // The local named parent ends up holding the node's previous sibling whenever the
                // node has a parent. The rule therefore applies only when the node directly
                // follows an SOQL_ORDER_BY_CLAUSE, and returns null in every other case. That
                // includes a node with no parent or no previous sibling.
                ASTNode parent = node.getTreeParent();
                if (parent != null) parent = node.getTreePrev();
                if (parent == null || parent.getElementType() != SOQL_ORDER_BY_CLAUSE) return null;
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.ORDER_BY_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        // This rule object is shared by the three SOSL WITH clauses registered below. All of them
        // read WITH_CLAUSE_NEW_LINES_IN_QUERY.
        ApexSpacingRule soslWithRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.WITH_CLAUSE_NEW_LINES_IN_QUERY);
            }
        };
        ApexSpacingProcessor.addSpacingContext(SOSL_RETURNING_LIMIT_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.LIMIT_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOSL_RETURNING_OFFSET_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.OFFSET_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOSL_WITH_DIVISION_CLAUSE).setDefaultBeforeSpacingRule(soslWithRule);
        ApexSpacingProcessor.addSpacingContext(SOSL_WITH_DATA_CATEGORY_CLAUSE).setDefaultBeforeSpacingRule(soslWithRule);
        ApexSpacingProcessor.addSpacingContext(SOSL_WITH_NETWORK_CLAUSE).setDefaultBeforeSpacingRule(soslWithRule);

        ApexSpacingProcessor.addSpacingContext(SOSL_LIMIT_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.LIMIT_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(SOSL_OFFSET_CLAUSE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.OFFSET_CLAUSE_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingRule soslUpdateRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.UPDATE_CLAUSE_NEW_LINE_IN_QUERY);
            }
        };
        ApexSpacingProcessor.addSpacingContext(SOSL_UPDATE_CLAUSE).setDefaultBeforeSpacingRule(soslUpdateRule);

        // getAfterLeftBraceSpacing requires at least one line feed after the opening brace, with
        // line breaks always kept, so a code block's first statement never shares the line with
        // "{".
        ApexSpacingRule braceAfterRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getAfterLeftBraceSpacing(settings, true);
            }
        };
        ApexSpacingProcessor.addSpacingContext(LBRACE).addAfterSpacingRule(CODE_BLOCK, braceAfterRule);
        // This default rule requires at least one line feed before a closing brace. PROPERTY_BODY,
        // PROPERTY_ACCESSOR_CODE_BLOCK and the initializer types also get parent-keyed RBRACE
        // rules further down.
        ApexSpacingProcessor.addSpacingContext(RBRACE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeRightBraceSpacing(settings, true);
            }
        });
        // wrapType 2 always requires a line feed between a class, interface, enum or trigger
        // declaration and its body; in that case the hasSpace argument has no effect. Each body's
        // LBRACE then gets braceAfterRule for the gap after it.
        ApexSpacingRule bodyBeforeRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeLeftBraceSpacing(settings, node, 2, true);
            }
        };
        ApexSpacingProcessor.addSpacingContext(CLASS_BODY).addBeforeSpacingRule(CLASS_DECLARATION, bodyBeforeRule);
        ApexSpacingProcessor.addSpacingContext(LBRACE).addAfterSpacingRule(CLASS_BODY, braceAfterRule);
        ApexSpacingProcessor.addSpacingContext(INTERFACE_BODY).addBeforeSpacingRule(INTERFACE_DECLARATION, bodyBeforeRule);
        ApexSpacingProcessor.addSpacingContext(LBRACE).addAfterSpacingRule(INTERFACE_BODY, braceAfterRule);
        ApexSpacingProcessor.addSpacingContext(ENUM_BODY).addBeforeSpacingRule(ENUM_DECLARATION, bodyBeforeRule);
        ApexSpacingProcessor.addSpacingContext(LBRACE).addAfterSpacingRule(ENUM_BODY, braceAfterRule);
        ApexSpacingProcessor.addSpacingContext(TRIGGER_BODY).addBeforeSpacingRule(TRIGGER_DECLARATION, bodyBeforeRule);
        ApexSpacingProcessor.addSpacingContext(LBRACE).addAfterSpacingRule(TRIGGER_BODY, braceAfterRule);
        // The property body also takes the wrapType 2 path, so
        // BRACE_PLACEMENT_ON_NEW_LINE_PROPERTY does not change the gap before the body. Inside the
        // body, the same flag reaches the brace helpers, which still require a line feed after "{"
        // and before "}".
        ApexSpacingProcessor.addSpacingContext(PROPERTY_BODY).addBeforeSpacingRule(PROPERTY_DECLARATION, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeLeftBraceSpacing(settings, node, 2, !javaSettings.BRACE_PLACEMENT_ON_NEW_LINE_PROPERTY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(LBRACE).addAfterSpacingRule(PROPERTY_BODY, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getAfterLeftBraceSpacing(settings, !javaSettings.BRACE_PLACEMENT_ON_NEW_LINE_PROPERTY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(RBRACE).addBeforeSpacingRule(PROPERTY_BODY, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeRightBraceSpacing(settings, !javaSettings.BRACE_PLACEMENT_ON_NEW_LINE_PROPERTY);
            }
        });
        // isBraceOnNewLine starts from BRACE_PLACEMENT_ON_NEW_LINE_PROPERTY and is cleared by
        // IS_ACCESSOR_CODE_BLOCK_ON_NEW_LINE. When it ends true, the result is zero spaces;
        // otherwise it is one. Example: with the property flag true and the accessor flag false,
        // the result is zero spaces; turning the accessor flag on gives one space. A node without
        // a parent gets null.
        ApexSpacingRule accessorRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                boolean isBraceOnNewLine = javaSettings.BRACE_PLACEMENT_ON_NEW_LINE_PROPERTY;
                if (javaSettings.IS_ACCESSOR_CODE_BLOCK_ON_NEW_LINE) isBraceOnNewLine = false;
                ASTNode parent = node.getTreeParent();
                if (parent == null) return null;
                // If the parent is not a PROPERTY_READ_ACCESSOR, the rule applies only when the
                // parent's previous sibling is missing or is a PROPERTY_WRITE_ACCESSOR. Otherwise
                // it applies only when the parent's next sibling is missing or is a
                // PROPERTY_WRITE_ACCESSOR. Any other neighbour makes the rule return null.
                if (parent.getElementType() != PROPERTY_READ_ACCESSOR) {
                    ASTNode prev = parent.getTreePrev();
                    if (prev != null && prev.getElementType() != PROPERTY_WRITE_ACCESSOR) return null;
                } else {
                    ASTNode next = parent.getTreeNext();
                    if (next != null && next.getElementType() != PROPERTY_WRITE_ACCESSOR) return null;
                }
                return getSimpleSpacing(settings, !isBraceOnNewLine);
            }
        };
        // The same accessorRule is the default before rule and the default after rule for both
        // accessor types. The chained calls depend on each setter returning its context.
        ApexSpacingProcessor.addSpacingContext(PROPERTY_READ_ACCESSOR).setDefaultBeforeSpacingRule(accessorRule).setDefaultAfterSpacingRule(accessorRule);
        ApexSpacingProcessor.addSpacingContext(PROPERTY_WRITE_ACCESSOR).setDefaultBeforeSpacingRule(accessorRule).setDefaultAfterSpacingRule(accessorRule);
        // Here IS_ACCESSOR_CODE_BLOCK_ON_NEW_LINE has the opposite effect from accessorRule: it
        // forces isBraceOnNewLine to true, which gives zero spaces before the accessor's code
        // block. No line feed is forced, and an existing break survives only when KEEP_LINE_BREAKS
        // is set.
        ApexSpacingProcessor.addSpacingContext(PROPERTY_ACCESSOR_CODE_BLOCK).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                boolean isBraceOnNewLine = javaSettings.BRACE_PLACEMENT_ON_NEW_LINE_PROPERTY;
                if (javaSettings.IS_ACCESSOR_CODE_BLOCK_ON_NEW_LINE) isBraceOnNewLine = true;
                return getSimpleSpacing(settings, !isBraceOnNewLine);
            }
        });
        // Inside an accessor block, the same flag computation feeds the brace helpers. They
        // require a line feed after "{" and before "}" in every case, so the flag changes only the
        // space count.
        ApexSpacingProcessor.addSpacingContext(LBRACE).addAfterSpacingRule(PROPERTY_ACCESSOR_CODE_BLOCK, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                boolean isBraceOnNewLine = javaSettings.BRACE_PLACEMENT_ON_NEW_LINE_PROPERTY;
                if (javaSettings.IS_ACCESSOR_CODE_BLOCK_ON_NEW_LINE) isBraceOnNewLine = true;
                return getAfterLeftBraceSpacing(settings, !isBraceOnNewLine);
            }
        });
        ApexSpacingProcessor.addSpacingContext(RBRACE).addBeforeSpacingRule(PROPERTY_ACCESSOR_CODE_BLOCK, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                boolean isBraceOnNewLine = javaSettings.BRACE_PLACEMENT_ON_NEW_LINE_PROPERTY;
                if (javaSettings.IS_ACCESSOR_CODE_BLOCK_ON_NEW_LINE) isBraceOnNewLine = true;
                return getBeforeRightBraceSpacing(settings, !isBraceOnNewLine);
            }
        });
        // wrapType 2 means method bodies, static initializers, constructor bodies and
        // SYSTEM_RUN_AS_STATEMENT blocks always get a line feed before their left brace.
        // BRACE_PLACEMENT_ON_NEW_LINE arrives as hasSpace, which does not affect that case.
        ApexSpacingRule codeBlockRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeLeftBraceSpacing(settings, node, 2, javaSettings.BRACE_PLACEMENT_ON_NEW_LINE);
            }
        };
        ApexSpacingProcessor.addSpacingContext(CODE_BLOCK).addBeforeSpacingRule(TokenSet.create(METHOD_DECLARATION, STATIC_INITIALIZER), codeBlockRule);
        ApexSpacingProcessor.addSpacingContext(CONSTRUCTOR_BODY).addBeforeSpacingRule(CONSTRUCTOR_DECLARATION, codeBlockRule);
        ApexSpacingProcessor.addSpacingContext(CODE_BLOCK_AS_STATEMENT).addBeforeSpacingRule(SYSTEM_RUN_AS_STATEMENT, codeBlockRule);
        ApexSpacingProcessor.addSpacingContext(LBRACE).addAfterSpacingRule(CONSTRUCTOR_BODY, braceAfterRule);
        // Several gaps use the brace helpers with BRACE_PLACEMENT_ON_NEW_ARRAY_LINE as hasSpace:
        // the gap after an array initializer inside VARIABLE_DECLARATION, the gap after any list
        // or map initializer, and the inside of their braces. Those helpers always require one
        // line feed, so the flag changes only the space count.
        ApexSpacingRule initializerAfterRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getAfterLeftBraceSpacing(settings, javaSettings.BRACE_PLACEMENT_ON_NEW_ARRAY_LINE);
            }
        };
        TokenSet variableDeclarationTypes = TokenSet.create(VARIABLE_DECLARATION);
        ApexSpacingProcessor.addSpacingContext(ARRAY_INITIALIZER).addAfterSpacingRule(variableDeclarationTypes, initializerAfterRule);
        ApexSpacingProcessor.addSpacingContext(LIST_INSTANCE_INITIALIZER).setDefaultAfterSpacingRule(initializerAfterRule);
        ApexSpacingProcessor.addSpacingContext(MAP_INSTANCE_INITIALIZER).setDefaultAfterSpacingRule(initializerAfterRule);
        TokenSet initializerTypes = TokenSet.create(ARRAY_INITIALIZER, LIST_INSTANCE_INITIALIZER, MAP_INSTANCE_INITIALIZER);
        ApexSpacingProcessor.addSpacingContext(LBRACE).addAfterSpacingRule(initializerTypes, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getAfterLeftBraceSpacing(settings, javaSettings.BRACE_PLACEMENT_ON_NEW_ARRAY_LINE);
            }
        });
        ApexSpacingProcessor.addSpacingContext(RBRACE).addBeforeSpacingRule(initializerTypes, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getBeforeRightBraceSpacing(settings, javaSettings.BRACE_PLACEMENT_ON_NEW_ARRAY_LINE);
            }
        });
        // Creates a dependent line feed over the query expression's range: zero or one space, with
        // a line feed only when that range spans several lines. When SPACE_BEFORE_QUERY_BRACKET is
        // set, the range is first passed through TextRange.cutOut with a one-character range
        // starting at the node's start offset.
        ApexSpacingProcessor.addSpacingContext(QUERY_EXPRESSION).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                TextRange range = node.getTextRange();
                if (javaSettings.SPACE_BEFORE_QUERY_BRACKET)
                    range = range.cutOut(new TextRange(node.getStartOffset(), node.getStartOffset() + 1));
                return Spacing.createDependentLFSpacing(0, 1, range, settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE);
            }
        });
        // The brackets around an inline query read ARRAY_BRACKET_NEW_LINE_IN_QUERY. With
        // KEEP_SIMPLE_QUERY_IN_ONE_LINE set, the search for an enclosing query starts at the
        // bracket's parent, which is the QUERY_EXPRESSION, so a policy of 2 or 3 breaks the line
        // only when that expression spans several lines.
        ApexSpacingProcessor.addSpacingContext(LBRACK).addAfterSpacingRule(QUERY_EXPRESSION, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, javaSettings, node, javaSettings.ARRAY_BRACKET_NEW_LINE_IN_QUERY);
            }
        });
        ApexSpacingProcessor.addSpacingContext(RBRACK).addBeforeSpacingRule(QUERY_EXPRESSION, new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, javaSettings, node, javaSettings.ARRAY_BRACKET_NEW_LINE_IN_QUERY);
            }
        });
        // Maps BRACE_PLACEMENT_ON_NEW_LINE_SUB_QUERY to a line-feed choice and a space. 0 stays on
        // the line, with a space per SPACE_BEFORE_QUERY_PARENTHESIS. 1 stays on the line with one
        // space. 2 breaks only if NEXT_LINE_BEFORE_SUB_QUERY is set. 3 always breaks. Any other
        // value stays on the line with no space. The space value matters only when no line feed is
        // forced.
        ApexSpacingRule subQueryRule = new ApexSpacingRule() {
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                boolean forcedNewLine;
                boolean space = false;
                switch(javaSettings.BRACE_PLACEMENT_ON_NEW_LINE_SUB_QUERY) {
                    case 0:
                        forcedNewLine = false;
                        space = javaSettings.SPACE_BEFORE_QUERY_PARENTHESIS;
                        break;
                    case 1:
                        forcedNewLine = false;
                        space = true;
                        break;
                    case 2:
                        forcedNewLine = javaSettings.NEXT_LINE_BEFORE_SUB_QUERY;
                        if(forcedNewLine) space = true;
                        break;
                    case 3:
                        forcedNewLine = true;
                        break;
                    default:
                        forcedNewLine = false;
                        break;
                }
                return getForcedNewLineSpacing(settings, node, forcedNewLine, space);
            }
        };
        ApexSpacingProcessor.addSpacingContext(SOQL_SELECT_SUBQUERY).setDefaultBeforeSpacingRule(subQueryRule);
        // Here node is the SOQL_PARENTHESIZED_SET_VALUE, so getSubQuerySpacing counts the
        // SOQL_QUERY children of the set value's parent. With exactly one, the set value is spaced
        // like a select sub-query; otherwise the result is null.
        ApexSpacingProcessor.addSpacingContext(SOQL_PARENTHESIZED_SET_VALUE).setDefaultBeforeSpacingRule(new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getSubQuerySpacing(settings, javaSettings, node, node.getTreeParent(), subQueryRule);
            }
        });
        ApexSpacingRule subQueryLParenRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, javaSettings, node, javaSettings.LPARENTH_NEW_LINE_IN_QUERY);
            }
        };
        // The chained call adds a second parent key to the LPAREN context. A select sub-query
        // always uses LPARENTH_NEW_LINE_IN_QUERY. A parenthesized set value uses it only when the
        // set value, which is node.getTreeParent() of the LPAREN, has exactly one SOQL_QUERY
        // child.
        ApexSpacingProcessor.addSpacingContext(LPAREN).addAfterSpacingRule(SOQL_SELECT_SUBQUERY, subQueryLParenRule)
                .addAfterSpacingRule(SOQL_PARENTHESIZED_SET_VALUE, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                        return getSubQuerySpacing(settings, javaSettings, node, node.getTreeParent(), subQueryLParenRule);
                    }
                });
        ApexSpacingRule subQueryRParenRule = new ApexSpacingRule() {
            @Override
            public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                return getForcedNewLineInQuerySpacing(settings, javaSettings, node, javaSettings.RPARENTH_NEW_LINE_IN_QUERY);
            }
        };
        // Mirrors the LPAREN registration for the closing side: RPARENTH_NEW_LINE_IN_QUERY always
        // applies inside a select sub-query, and applies inside a set value only when that set
        // value has exactly one SOQL_QUERY child.
        ApexSpacingProcessor.addSpacingContext(RPAREN).addBeforeSpacingRule(SOQL_SELECT_SUBQUERY, subQueryRParenRule)
                .addBeforeSpacingRule(SOQL_PARENTHESIZED_SET_VALUE, new ApexSpacingRule() {
                    @Override
                    public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node) {
                        return getSubQuerySpacing(settings, javaSettings, node, node.getTreeParent(), subQueryRParenRule);
                    }
                });
    }

    /**
     * All four overloads end in createSpacing(n, n, 0, ...): exactly n spaces and no forced line
     * feed. Example: getSimpleSpacing(settings, true) gives n = 1 and keeps line breaks per
     * KEEP_LINE_BREAKS. getSimpleSpacing(settings, false, false) gives n = 0 and removes line
     * breaks, joining the two blocks directly.
     */
    private static Spacing getSimpleSpacing(CommonCodeStyleSettings settings, int n) {
        return getSimpleSpacing(settings, n, settings.KEEP_LINE_BREAKS);
    }

    private static Spacing getSimpleSpacing(CommonCodeStyleSettings settings, int n, boolean shouldKeepLineBreaks) {
        return Spacing.createSpacing(n, n, 0, shouldKeepLineBreaks, settings.KEEP_BLANK_LINES_IN_CODE);
    }

    private static Spacing getSimpleSpacing(CommonCodeStyleSettings settings, boolean hasSpace, boolean shouldKeepLineBreaks) {
        return getSimpleSpacing(settings, hasSpace ? 1 : 0, shouldKeepLineBreaks);
    }

    private static Spacing getSimpleSpacing(CommonCodeStyleSettings settings, boolean hasSpace) {
        return getSimpleSpacing(settings, hasSpace ? 1 : 0);
    }

    /**
     * With newLine set and a range, the spacing is a dependent line feed with one space: the line
     * breaks only if the range spans several lines, which lets a short query stay on one line.
     * Without a range, createSpacing(0, 0, 1, ...) always requires a line feed. With newLine
     * false, spaces are fixed and existing breaks are removed.
     */
    private static Spacing getForcedNewLineSpacing(CommonCodeStyleSettings settings, ASTNode node, TextRange range, boolean newLine, boolean hasSpace) {
        if (newLine) {
            if (range != null) {
                return Spacing.createDependentLFSpacing(1, 1, range, settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE);
            }
            return Spacing.createSpacing(0, 0, 1, settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE);
        }

        // A line comment runs to the end of its line, so joining the next block onto it would
        // swallow that block into the comment. When ApexPsiUtil.isAfter reports the node follows a
        // LINE_COMMENT, null is returned instead.
        if(ApexPsiUtil.isAfter(node, LINE_COMMENT)) return null;

        return getSimpleSpacing(settings, hasSpace, false);

    }

    /**
     * Shorthand for the version with no dependency range, so a requested line feed is always
     * forced rather than depending on the range.
     */
    static Spacing getForcedNewLineSpacing(CommonCodeStyleSettings settings, ASTNode node, boolean newLine, boolean hasSpace) {
        return getForcedNewLineSpacing(settings, node, null, newLine, hasSpace);
    }

    // Wrap policy 0 leaves the spacing alone; 2 and 3 force a new line
    static Spacing getForcedNewLineInQuerySpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node, int wrapPolicy) {
        // Any policy other than 0, 2 and 3, such as 1, sets newLine to false: the block joins the
        // previous one, with a space per SPACE_BEFORE_QUERY_BRACKET. Example: policy 3 with
        // KEEP_SIMPLE_QUERY_IN_ONE_LINE off always gives createSpacing(0, 0, 1, ...). With that
        // setting on, the same policy breaks only when the enclosing query spans lines.
        int TERN_DO_NOT_WRAP = 0;
        boolean newLine;
        if (wrapPolicy == TERN_DO_NOT_WRAP) return null;
        newLine = wrapPolicy == 2 || wrapPolicy == 3;
        if (!javaSettings.KEEP_SIMPLE_QUERY_IN_ONE_LINE) return getForcedNewLineSpacing(settings, node, newLine, javaSettings.SPACE_BEFORE_QUERY_BRACKET);
        TokenSet queryTypes = TokenSet.create(QUERY_EXPRESSION, SOQL_SELECT_SUBQUERY, SOQL_PARENTHESIZED_SET_VALUE, SOSL_OBJECT_TYPE_FIELDS);
        ASTNode parent = node.getTreeParent();
        ASTNode query = null;
        // The walk starts at the node's parent rather than the node, and stops at the nearest
        // ancestor whose type is in queryTypes. Its text range becomes the dependency. If no such
        // ancestor exists, the line feed is forced without a dependency.
        while (query == null && parent != null) {
            if (queryTypes.contains(parent.getElementType())) query = parent;
            parent = parent.getTreeParent();
        }
        if (query != null) {
            return getForcedNewLineSpacing(settings, node, query.getTextRange(), newLine, javaSettings.SPACE_BEFORE_QUERY_BRACKET);
        }

        return getForcedNewLineSpacing(settings, node, newLine, javaSettings.SPACE_BEFORE_QUERY_BRACKET);
    }

    /**
     * Runs rule only when parent has exactly one direct SOQL_QUERY child. Zero such children, or
     * two or more, give null. parent must not be null, because getChildren is called on it without
     * a check.
     */
    static Spacing getSubQuerySpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings javaSettings, ASTNode node, ASTNode parent, ApexSpacingRule rule) {
        ASTNode[] queries = parent.getChildren(TokenSet.create(SOQL_QUERY));
        if (queries != null && queries.length == 1)
            return rule.getSpacing(settings, javaSettings, node);
        return null;
    }

    /**
     * wrapType 1 keeps the brace on the same line, with one space or none, and removes line breaks
     * unless the node follows a line comment. wrapType 2 requires a line feed, depending on the
     * dependency range when one is given; hasSpace is not read on that path. wrapType 0 or any
     * other value returns null.
     */
    static Spacing getBeforeLeftBraceSpacing(CommonCodeStyleSettings settings, ASTNode node, TextRange dependency, int wrapType, boolean hasSpace) {
        switch (wrapType) {
            case 1:
                if(ApexPsiUtil.isAfter(node, LINE_COMMENT)) return null;

                return getSimpleSpacing(settings, hasSpace, false);
            case 2:
                if (dependency != null) {
                    return Spacing.createDependentLFSpacing(1, 1, dependency, settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE);
                }
                return Spacing.createSpacing(0, 0, 1, settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE);
            case 0:
            default:
                return null;
        }
    }

    /**
     * Shorthand with no dependency range, so wrapType 2 always forces the line feed.
     */
    static Spacing getBeforeLeftBraceSpacing(CommonCodeStyleSettings settings, ASTNode node, int wrapType, boolean hasSpace) {
        return getBeforeLeftBraceSpacing(settings, node, null, wrapType, hasSpace);
    }

    /**
     * Requires at least one line feed after the opening brace and always keeps existing breaks.
     * When a dependency range is given, the line feed depends on whether that range spans lines.
     * hasSpace picks one space or none.
     */
    static Spacing getAfterLeftBraceSpacing(CommonCodeStyleSettings settings, TextRange dependency, boolean hasSpace) {
        int n = hasSpace ? 1 : 0;
        if (dependency != null) {
            return Spacing.createDependentLFSpacing(n, n, dependency, true, settings.KEEP_BLANK_LINES_IN_CODE);
        }
        return Spacing.createSpacing(n, n, 1, true, settings.KEEP_BLANK_LINES_IN_CODE);
    }

    static Spacing getAfterLeftBraceSpacing(CommonCodeStyleSettings settings, boolean hasSpace) {
        return getAfterLeftBraceSpacing(settings, null, hasSpace);
    }

    /**
     * Has the same shape as getAfterLeftBraceSpacing, applied to the gap before a closing brace.
     */
    static Spacing getBeforeRightBraceSpacing(CommonCodeStyleSettings settings, TextRange dependency, boolean hasSpace) {
        int n = hasSpace ? 1 : 0;
        if (dependency != null) {
            return Spacing.createDependentLFSpacing(n, n, dependency, true, settings.KEEP_BLANK_LINES_IN_CODE);
        }
        return Spacing.createSpacing(n, n, 1, true, settings.KEEP_BLANK_LINES_IN_CODE);
    }

    static Spacing getBeforeRightBraceSpacing(CommonCodeStyleSettings settings, boolean hasSpace) {
        return getBeforeRightBraceSpacing(settings, null, hasSpace);
    }

    /**
     * Returns true when every direct child of node is a brace, a parenthesis or whitespace, and
     * therefore also when node has no children. Example: children LBRACE, WHITE_SPACE, RBRACE give
     * true. Adding any element such as a literal among them gives false at the first non-matching
     * child.
     */
    static boolean isEmptyCollection(ASTNode node) {
        TokenSet bracketTypes = TokenSet.create(LBRACE, RBRACE, LPAREN, RPAREN, TokenType.WHITE_SPACE);
        ASTNode[] nodes;
        ASTNode[] children = nodes = node.getChildren(null);
        int length = nodes.length;

        for (int i = 0; i < length; ++i) {
            ASTNode child = children[i];
            if (!bracketTypes.contains(child.getElementType())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Get-or-create: a second call for the same type returns the existing context, so rules
     * registered for one token in separate calls accumulate on one ApexSpacingContext instead of
     * replacing each other.
     */
    public static ApexSpacingContext addSpacingContext(IElementType type) {
        ApexSpacingContext context = SPACING_CONTEXTS.get(type);
        if (context == null) {
            context = new ApexSpacingContext();
            SPACING_CONTEXTS.put(type, context);
        }

        return context;
    }

    static {
        // Java runs static initializers in textual order, so SPACING_CONTEXTS is already created
        // when this block registers the rules. Moving this block above the field declaration would
        // make addSpacingContext write into a null map.
        initializeSpacingProcessor();
    }

    /**
     * The constructor sets nothing; getSpacing and all the rules are static.
     */
    public ApexSpacingProcessor() {
    }

    /**
     * getSpacing decides the gap between two adjacent blocks. The rule receives the node whose
     * context matched: child2's node for a before rule and child1's node for an after rule. Rules
     * that call node.getTreeParent() depend on this.
     */
    public static Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexFormattingBlock child1, ApexFormattingBlock child2) {
        ApexCodeStyleSettings javaSettings = ApexFormattingModelBuilder.getApexSettings(commonSettings);
        ApexSpacingRule spacingRule;
        ASTNode childNode1;
        // The right-hand block wins: its before rule, keyed by its own parent type, is tried
        // first, and if found its result is returned even when that result is null.
        if (child2 != null &&
                (childNode1 = child2.getNode()) != null) {
            IElementType elementType1 = childNode1.getElementType();
            ASTNode parent1 = childNode1.getTreeParent();
            IElementType parentElementType1 = parent1.getElementType();
            ApexSpacingContext spacingContext = SPACING_CONTEXTS.get(elementType1);
            if (spacingContext != null &&
                    (spacingRule = spacingContext.getBeforeSpacingRule(parentElementType1)) != null) {
                return spacingRule.getSpacing(commonSettings, javaSettings, childNode1);
            }
        }

        // Only when child2 has no matching before rule is the left-hand block's after rule tried,
        // keyed by child1's own parent type.
        if (child1 != null &&
                (childNode1 = child1.getNode()) != null) {
            IElementType elementType2 = childNode1.getElementType();
            ASTNode parent2 = childNode1.getTreeParent();
            IElementType parentElementType2 = parent2.getElementType();
            ApexSpacingContext spacingContext = SPACING_CONTEXTS.get(elementType2);
            if (spacingContext != null &&
                    (spacingRule = spacingContext.getAfterSpacingRule(parentElementType2)) != null) {
                return spacingRule.getSpacing(commonSettings, javaSettings, childNode1);
            }
        }

        // Neither block has a context with a rule for its parent type, so no explicit spacing is
        // given for this pair.
        return null;
    }
}
