/*
 * Computes the Spacing that the IntelliJ formatter places between two adjacent blocks of Apex
 * code, including embedded SOQL and SOSL queries. A static initializer fills one shared map from
 * element type to ApexSpacingContext. It first adds space rules for parentheses, operators and
 * punctuation, then line-break rules for braces, else/catch-style clauses and query clauses;
 * repeated addSpacingContext calls for a type add to the same context. getSpacing unwraps
 * composite blocks and tries the right node's before rule, then the left node's after rule, both
 * chosen by the node's parent type. It then falls back to fixed statement, declaration and keyword
 * spacing.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.lang.ApexLanguageElement.ElementCategory;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectItems;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectSubquery;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexSourceFileElementType;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.util.CollectionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.formatting.Block;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IElementType.Predicate;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no instance state: every rule sits in the static map, so all callers of the static
 * getSpacing share one rule set for the life of the class.
 */
public class ApexSpacingProcessor extends ApexVisitor implements ApexTypes {
    /**
     * Key is the element type of the node whose neighbour is being spaced; inside each context a
     * rule is picked by the element type of that node's parent, as getSpacing shows. Filled by the
     * static initializer; addSpacingContext is public, so anything added later goes into this same
     * map for every later formatting run.
     */
    private static final Map<IElementType, ApexSpacingContext> SPACING_CONTEXTS = new HashMap<IElementType, ApexSpacingContext>();

    /**
     * Keyword token types that getKeywordSpacing does not treat as keywords when they end the left
     * block, so no space is forced after them, e.g. `this.name` or `super(x)`. When they start the
     * right block they are still checked as keywords.
     */
    private static final Set<IElementType> IGNORE_FOR_AFTER_SPACING_KEYWORD_ELEMENT_TYPES = CollectionUtil.set(
            SUPER,
            THIS
    );

    static {
        // Runs once when the class is loaded, so the map is complete before getSpacing can read
        // it.
        initializeSpacingProcessor();
    }

    /**
     * Both passes write into the same contexts, so one type can carry rules from each; SOQL_AND,
     * for example, gets an around rule for its spacing in the first pass and a default before rule
     * for its line placement in the second.
     */
    private static void initializeSpacingProcessor() {
        initializeSpacingRules();
        initializeWrappingAndBracesRules();
    }

    /**
     * Registers the horizontal rules: spaces before and within parentheses, around operators,
     * around commas, colons, question marks and semicolons, and before the braces of statement
     * bodies. Each lambda receives the common settings, the Apex settings and the node whose
     * context matched, and returns a Spacing or null.
     */
    private static void initializeSpacingRules() {
        // Here the node is the parameter list itself, so its before rule spaces the gap between
        // the method name and `(`, e.g. `void run (Integer a)` when
        // SPACE_BEFORE_METHOD_PARENTHESES is on and `void run(Integer a)` when it is off.
        addSpacingContext(FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(
                (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_BEFORE_METHOD_PARENTHESES)
        );

        // Call argument lists read the call-specific setting, so a declaration and a call of the
        // same method can be spaced differently.
        addSpacingContext(ARGUMENTS).setDefaultBeforeSpacingRule(
                (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_BEFORE_METHOD_CALL_PARENTHESES)
        );

        addSpacingContext(IF_CONDITION).setDefaultBeforeSpacingRule(
                (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_BEFORE_IF_PARENTHESES)
        );

        // The loop rules are kept in variables so one rule object can be registered for several
        // types, as the while rule is for both while and do-while conditions.
        ApexSpacingRule forParenRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_BEFORE_FOR_PARENTHESES);
        addSpacingContext(FOR_CONTROL).setDefaultBeforeSpacingRule(forParenRule);

        ApexSpacingRule whileParenRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_BEFORE_WHILE_PARENTHESES);
        addSpacingContext(WHILE_CONDITION).setDefaultBeforeSpacingRule(whileParenRule);
        addSpacingContext(DO_WHILE_CONDITION).setDefaultBeforeSpacingRule(whileParenRule);

        addSpacingContext(CATCH_FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(
                (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_BEFORE_CATCH_PARENTHESES)
        );

        // The listed annotation parameter lists all read SPACE_BEFORE_ANOTATION_PARAMETER_LIST for
        // the gap between the annotation name and its `(`.
        ApexSpacingRule annotationParenRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_BEFORE_ANOTATION_PARAMETER_LIST);
        addSpacingContext(INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(annotationParenRule);
        addSpacingContext(INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(annotationParenRule);
        addSpacingContext(IS_TEST_ANNOTATION_FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(annotationParenRule);
        addSpacingContext(REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(annotationParenRule);
        addSpacingContext(FUTURE_ANNOTATION_FORMAL_PARAMETERS).setDefaultBeforeSpacingRule(annotationParenRule);

        ApexSpacingRule assignmentRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AROUND_ASSIGNMENT_OPERATORS);
        addSpacingContext(ASSIGNMENT_OPERATOR).setDefaultAroundSpacingRule(assignmentRule);
        // EQ is keyed by its parent: in a VARIABLE_DECLARATION it reads the assignment setting,
        // under SOQL_EQUALS_EXPR_REST the equality setting, under the listed SOQL and SOSL
        // parameters the assignment setting again, and under annotation parameters an Apex
        // setting. So `Integer x = 1` and a SOQL comparison can be spaced differently although
        // both use the same token.
        addSpacingContext(EQ).addAroundSpacingRule(VARIABLE_DECLARATION, assignmentRule);
        addSpacingContext(ARROW).setDefaultAroundSpacingRule(assignmentRule);

        ApexSpacingRule logicalRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AROUND_LOGICAL_OPERATORS);
        addSpacingContext(ANDAND).setDefaultAroundSpacingRule(logicalRule);
        addSpacingContext(OROR).setDefaultAroundSpacingRule(logicalRule);

        // Ignores the settings and always asks for exactly one space; used for SOQL AND and OR,
        // instanceof and SOQL NOT, where dropping the space would join two words into one.
        ApexSpacingRule alwaysSpaceRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, 1);
        addSpacingContext(SOQL_AND).setDefaultAroundSpacingRule(alwaysSpaceRule);
        addSpacingContext(SOQL_OR).setDefaultAroundSpacingRule(alwaysSpaceRule);

        // One equality rule serves `==`, `!=`, `===`, `!==` and the SOQL equality operators, so
        // SPACE_AROUND_EQUALITY_OPERATORS controls all of them.
        ApexSpacingRule equalityRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AROUND_EQUALITY_OPERATORS);
        addSpacingContext(EQEQ).setDefaultAroundSpacingRule(equalityRule);
        addSpacingContext(NOTEQ).setDefaultAroundSpacingRule(equalityRule);
        addSpacingContext(EQEQEQ).setDefaultAroundSpacingRule(equalityRule);
        addSpacingContext(NOTEQEQ).setDefaultAroundSpacingRule(equalityRule);

        addSpacingContext(EQ)
                .addAroundSpacingRule(SOQL_EQUALS_EXPR_REST, equalityRule)
                .addAroundSpacingRule(TokenSet.create(
                        SOQL_WITH_RECORD_VISIBILITY_CONTEXT_MAX_DESCRIPTOR_PER_RECORD_PARAM,
                        SOQL_WITH_RECORD_VISIBILITY_CONTEXT_SUPPORTS_DELEGATES_PARAM,
                        SOQL_WITH_RECORD_VISIBILITY_CONTEXT_SUPPORTS_DOMAINS_PARAM,

                        SOSL_RETURNING_USING_LISTVIEW_CLAUSE,
                        SOSL_WITH_DIVISION_CLAUSE,
                        SOSL_WITH_SNIPPET_TARGET_LENGTH,
                        SOSL_WITH_NETWORK_CLAUSE,
                        SOSL_WITH_PRICEBOOK_ID_CLAUSE,
                        SOSL_WITH_SPELL_CORRECTION_CLAUSE
                ), assignmentRule);
        // Besides the EQ inside it, the SOQL_EQUALS_EXPR_REST node itself gets a before rule
        // inside a SOQL_RELATIONAL_EXPR, so its gap to the preceding operand also follows the
        // equality setting; the other SOQL comparison rest nodes below get the same treatment with
        // the relational setting.
        addSpacingContext(SOQL_EQUALS_EXPR_REST).addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, equalityRule);
        addSpacingContext(SOQL_NOTEQ).setDefaultAroundSpacingRule(equalityRule);
        addSpacingContext(SOQL_NOT_EQUALS_EXPR_REST).addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, equalityRule);

        ApexSpacingRule relationalRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AROUND_RELATIONAL_OPERATORS);
        // The relational tokens get a rule only under comparison expression parents; LT, GT, LTEQ
        // or GTEQ under any other parent find no rule here and fall through to the later steps of
        // getSpacing.
        addSpacingContext(LT).addAroundSpacingRule(
                TokenSet.create(
                        LESS_THAN_EXPRESSION,
                        SOQL_LESS_THAN_EXPR_REST
                ),
                relationalRule
        );
        addSpacingContext(SOQL_LESS_THAN_EXPR_REST).addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, relationalRule);
        addSpacingContext(GT).addAroundSpacingRule(
                TokenSet.create(
                        GREATER_THAN_EXPRESSION,
                        SOQL_GREATER_THAN_EXPR_REST
                ),
                relationalRule
        );
        addSpacingContext(LTEQ).addAroundSpacingRule(
                TokenSet.create(
                        LESS_THAN_EQUALS_EXPRESSION,
                        SOQL_LESS_THAN_EQUALS_EXPR_REST
                ),
                relationalRule
        );
        addSpacingContext(SOQL_LESS_THAN_EQUALS_EXPR_REST).addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, relationalRule);
        addSpacingContext(SOQL_GREATER_THAN_EXPR_REST).addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, relationalRule);
        addSpacingContext(GTEQ).addAroundSpacingRule(
                TokenSet.create(
                        GREATER_THAN_EQUALS_EXPRESSION,
                        SOQL_GREATER_THAN_EQUALS_EXPR_REST
                ),
                relationalRule);
        addSpacingContext(SOQL_GREATER_THAN_EQUALS_EXPR_REST).addBeforeSpacingRule(SOQL_RELATIONAL_EXPR, relationalRule);

        addSpacingContext(INSTANCEOF).setDefaultAroundSpacingRule(alwaysSpaceRule);

        ApexSpacingRule bitwiseRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AROUND_BITWISE_OPERATORS);
        addSpacingContext(AND).setDefaultAroundSpacingRule(bitwiseRule);
        addSpacingContext(OR).setDefaultAroundSpacingRule(bitwiseRule);
        addSpacingContext(XOR).setDefaultAroundSpacingRule(bitwiseRule);

        ApexSpacingRule additiveRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AROUND_ADDITIVE_OPERATORS);
        addSpacingContext(PLUS).addAroundSpacingRule(PLUS_EXPRESSION, additiveRule);
        addSpacingContext(MINUS).addAroundSpacingRule(MINUS_EXPRESSION, additiveRule);

        ApexSpacingRule multiplicativeRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AROUND_MULTIPLICATIVE_OPERATORS);
        addSpacingContext(MULT).addAroundSpacingRule(MULTIPLY_EXPRESSION, multiplicativeRule);
        addSpacingContext(DIV).addAroundSpacingRule(DIVIDE_EXPRESSION, multiplicativeRule);
        addSpacingContext(MOD).addAroundSpacingRule(MODULO_EXPRESSION, multiplicativeRule);

        ApexSpacingRule shiftRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AROUND_SHIFT_OPERATORS);
        addSpacingContext(LSHIFT).addAroundSpacingRule(LSHIFT_EXPRESSION, shiftRule);
        addSpacingContext(RSHIFT).addAroundSpacingRule(RSHIFT_EXPRESSION, shiftRule);
        addSpacingContext(URSHIFT).addAroundSpacingRule(URSHIFT_EXPRESSION, shiftRule);

        ApexSpacingRule unaryRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AROUND_UNARY_OPERATOR);
        // PLUS and MINUS now carry two parent-keyed rules each: under PLUS_EXPRESSION `a + b`
        // reads the additive setting, under UNARY_PLUS_EXPRESSION `+a` reads the unary one.
        // addSpacingContext returns the existing context, so this registration adds to the earlier
        // one.
        addSpacingContext(PLUS).addAroundSpacingRule(UNARY_PLUS_EXPRESSION, unaryRule);
        addSpacingContext(MINUS).addAroundSpacingRule(UNARY_MINUS_EXPRESSION, unaryRule);
        addSpacingContext(NOT).addAroundSpacingRule(UNARY_NOT_EXPRESSION, unaryRule);
        addSpacingContext(COMP).addAroundSpacingRule(UNARY_COMP_EXPRESSION, unaryRule);
        // Pre- and post-increment share one registration through a TokenSet, so `++i` and `i++`
        // are both spaced by SPACE_AROUND_UNARY_OPERATOR.
        addSpacingContext(PLUSPLUS).addAroundSpacingRule(TokenSet.create(PRE_INCREMENT_EXPRESSION, POST_INCREMENT_EXPRESSION), unaryRule);
        addSpacingContext(MINUSMINUS).addAroundSpacingRule(TokenSet.create(PRE_DECREMENT_EXPRESSION, POST_DECREMENT_EXPRESSION), unaryRule);

        addSpacingContext(SOQL_NOT).addAroundSpacingRule(SOQL_UNARY_NOT_EXPR, alwaysSpaceRule);

        // The body node is spaced from its declaration header, which is the gap before the body's
        // `{`; interface, enum and trigger bodies reuse the class setting.
        ApexSpacingRule classBraceRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_BEFORE_CLASS_LBRACE);
        addSpacingContext(CLASS_BODY).addBeforeSpacingRule(CLASS_DECLARATION, classBraceRule);
        addSpacingContext(INTERFACE_BODY).addBeforeSpacingRule(INTERFACE_DECLARATION, classBraceRule);
        addSpacingContext(ENUM_BODY).addBeforeSpacingRule(ENUM_DECLARATION, classBraceRule);
        addSpacingContext(TRIGGER_BODY).addBeforeSpacingRule(TRIGGER_DECLARATION, classBraceRule);

        // Statement bodies use getBeforeLeftBraceSpacing with BRACE_STYLE: style 1 keeps `{` on
        // the same line with the given space setting, style 2 puts it on the next line, and any
        // other value yields null. The body node is keyed by the statement that owns it, so if,
        // else, for and while bodies each read their own SPACE_BEFORE_*_LBRACE setting.
        addSpacingContext(CODE_BLOCK_AS_STATEMENT).addBeforeSpacingRule(IF_STATEMENT, (settings, apexSettings, node) -> getBeforeLeftBraceSpacing(settings, node, apexSettings.BRACE_STYLE, settings.SPACE_BEFORE_IF_LBRACE));
        addSpacingContext(CODE_BLOCK_AS_STATEMENT).addBeforeSpacingRule(IF_ELSE_CLAUSE, (settings, apexSettings, node) -> getBeforeLeftBraceSpacing(settings, node, apexSettings.BRACE_STYLE, settings.SPACE_BEFORE_ELSE_LBRACE));
        addSpacingContext(SWITCH_BODY).addBeforeSpacingRule(SWITCH_STATEMENT, (settings, apexSettings, node) -> getBeforeLeftBraceSpacing(settings, node, apexSettings.BRACE_STYLE, settings.SPACE_BEFORE_SWITCH_LBRACE));
        // The block of a SWITCH_WHEN reads the Apex-specific SPACE_BEFORE_WHEN_LBRACE rather than
        // a common setting.
        addSpacingContext(CODE_BLOCK).addBeforeSpacingRule(SWITCH_WHEN, (settings, apexSettings, node) -> getBeforeLeftBraceSpacing(settings, node, apexSettings.BRACE_STYLE, apexSettings.SPACE_BEFORE_WHEN_LBRACE));
        addSpacingContext(CODE_BLOCK_AS_STATEMENT).addBeforeSpacingRule(FOR_STATEMENT, (settings, apexSettings, node) -> getBeforeLeftBraceSpacing(settings, node, apexSettings.BRACE_STYLE, settings.SPACE_BEFORE_FOR_LBRACE));
        addSpacingContext(CODE_BLOCK_AS_STATEMENT).addBeforeSpacingRule(WHILE_STATEMENT, (settings, apexSettings, node) -> getBeforeLeftBraceSpacing(settings, node, apexSettings.BRACE_STYLE, settings.SPACE_BEFORE_WHILE_LBRACE));
        addSpacingContext(CODE_BLOCK).addBeforeSpacingRule(DO_WHILE_STATEMENT, (settings, apexSettings, node) -> getBeforeLeftBraceSpacing(settings, node, apexSettings.BRACE_STYLE, settings.SPACE_BEFORE_DO_LBRACE));
        // SYSTEM_RUN_AS_STATEMENT blocks reuse the SPACE_BEFORE_DO_LBRACE setting.
        addSpacingContext(CODE_BLOCK).addBeforeSpacingRule(SYSTEM_RUN_AS_STATEMENT, (settings, apexSettings, node) -> getBeforeLeftBraceSpacing(settings, node, apexSettings.BRACE_STYLE, settings.SPACE_BEFORE_DO_LBRACE));
        addSpacingContext(TRY_BLOCK).addBeforeSpacingRule(TRY_STATEMENT, (settings, apexSettings, node) -> getBeforeLeftBraceSpacing(settings, node, apexSettings.BRACE_STYLE, settings.SPACE_BEFORE_TRY_LBRACE));
        addSpacingContext(CATCH_BLOCK).addBeforeSpacingRule(CATCH_CLAUSE, (settings, apexSettings, node) -> getBeforeLeftBraceSpacing(settings, node, apexSettings.BRACE_STYLE, settings.SPACE_BEFORE_CATCH_LBRACE));
        addSpacingContext(FINALLY_BLOCK).addBeforeSpacingRule(TRY_FINALLY_CLAUSE, (settings, apexSettings, node) -> getBeforeLeftBraceSpacing(settings, node, apexSettings.BRACE_STYLE, settings.SPACE_BEFORE_FINALLY_LBRACE));

        // With KEEP_SIMPLE_BLOCKS_IN_ONE_LINE the initializer's own text range is passed, so under
        // brace style 2 the `{` moves to a new line only when the initializer already spans
        // several lines; without the option style 2 always breaks.
        ApexSpacingRule arrayInitializerBraceRule = (settings, apexSettings, node) -> {
            if (settings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE) {
                return getBeforeLeftBraceSpacing(settings, node, node.getTextRange(), apexSettings.BRACE_STYLE, settings.SPACE_BEFORE_ARRAY_INITIALIZER_LBRACE);
            } else {
                return getBeforeLeftBraceSpacing(settings, node, apexSettings.BRACE_STYLE, settings.SPACE_BEFORE_ARRAY_INITIALIZER_LBRACE);
            }
        };
        addSpacingContext(ARRAY_INITIALIZER).setDefaultBeforeSpacingRule(arrayInitializerBraceRule);
        addSpacingContext(MAP_INSTANCE_INITIALIZER).setDefaultBeforeSpacingRule(arrayInitializerBraceRule);
        addSpacingContext(LIST_INSTANCE_INITIALIZER).setDefaultBeforeSpacingRule(arrayInitializerBraceRule);

        // Index brackets: space after `[` and before `]` inside an ARRAY_INDEX_SELECTOR, e.g.
        // `items[ 0 ]` when SPACE_WITHIN_BRACKETS is on.
        addSpacingContext(LBRACK).addAfterSpacingRule(ARRAY_INDEX_SELECTOR, (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_WITHIN_BRACKETS));
        addSpacingContext(RBRACK).addBeforeSpacingRule(ARRAY_INDEX_SELECTOR, (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_WITHIN_BRACKETS));

        // The node is the brace or parenthesis token, so its parent is the collection. An empty
        // collection never gets inner spaces: with SPACE_WITHIN_ARRAY_INITIALIZER_BRACES on, `{1}`
        // becomes `{ 1 }` while `{}` stays `{}` because isEmptyCollection finds only braces and
        // whitespace.
        ApexSpacingRule withinInitializerRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES && !isEmptyCollection(node.getTreeParent()));
        TokenSet arrayInitializerTypes = TokenSet.create(
                ARRAY_INITIALIZER,
                MAP_INSTANCE_INITIALIZER,
                LIST_INSTANCE_INITIALIZER
        );
        addSpacingContext(LBRACE).addAfterSpacingRule(arrayInitializerTypes, withinInitializerRule);
        addSpacingContext(RBRACE).addBeforeSpacingRule(arrayInitializerTypes, withinInitializerRule);

        // Parenthesized SOQL set values take their inner spaces from the array initializer
        // setting, with the same empty check on the parent.
        addSpacingContext(LPAREN).addAfterSpacingRule(SOQL_PARENTHESIZED_SET_VALUE, withinInitializerRule);
        addSpacingContext(RPAREN).addBeforeSpacingRule(SOQL_PARENTHESIZED_SET_VALUE, withinInitializerRule);

        TokenSet subExpressionTypes = TokenSet.create(
                SUB_EXPRESSION,
                SOQL_SUB_EXPR
        );
        // Parenthesized subexpressions, in Apex and SOQL, read SPACE_WITHIN_PARENTHESES on both
        // inner edges.
        addSpacingContext(LPAREN).addAfterSpacingRule(subExpressionTypes, (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_WITHIN_PARENTHESES));
        addSpacingContext(RPAREN).addBeforeSpacingRule(subExpressionTypes, (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_WITHIN_PARENTHESES));

        MethodCallParametersSpacingRule methodCallRule = new MethodCallParametersSpacingRule();
        // Every parent listed here is treated like a call argument list, so the parentheses of
        // these SOQL and SOSL functions follow the method-call settings, including the separate
        // setting for an empty `()`.
        TokenSet methodCallTypes = TokenSet.create(
                ARGUMENTS,
                SYSTEM_RUN_AS_ARGUMENTS,
                SOQL_AVG_AGGREGATE,
                SOQL_COUNT_AGGREGATE,
                SOQL_COUNT_DISTINCT_AGGREGATE,
                SOQL_MAX_AGGREGATE,
                SOQL_MIN_AGGREGATE,
                SOQL_SUM_AGGREGATE,
                SOQL_TO_LABEL,
                SOQL_GROUPING,
                SOQL_CALENDAR_MONTH,
                SOQL_CALENDAR_QUARTER,
                SOQL_CALENDAR_YEAR,
                SOQL_CONVERT_CURRENCY,
                SOQL_CONVERT_TIMEZONE,
                SOQL_DAY_IN_MONTH,
                SOQL_DAY_IN_WEEK,
                SOQL_DAY_IN_YEAR,
                SOQL_FIELDS,
                SOQL_FISCAL_MONTH,
                SOQL_FISCAL_QUARTER,
                SOQL_FISCAL_YEAR,
                SOQL_FORMAT,
                SOQL_HOUR_IN_DAY,
                SOQL_WEEK_IN_MONTH,
                SOQL_WEEK_IN_YEAR,
                SOQL_DISTANCE,
                SOQL_GEOLOCATION,
                SOSL_TO_LABEL_NO_ARGS,
                SOSL_CONVERT_CURRENCY,
                SOSL_TO_LABEL
        );
        // A rule for LPAREN after and one for RPAREN before cover the two inner edges of the same
        // list; `foo( a )` results from two lookups that both reach methodCallRule, each checking
        // whether the list is empty.
        addSpacingContext(LPAREN).addAfterSpacingRule(methodCallTypes, methodCallRule);
        addSpacingContext(RPAREN).addBeforeSpacingRule(methodCallTypes, methodCallRule);

        MethodDeclarationParametersSpacingRule methodDeclarationRule = new MethodDeclarationParametersSpacingRule();
        // Trigger DML event lists are spaced like method declaration parameters.
        addSpacingContext(LPAREN).addAfterSpacingRule(FORMAL_PARAMETERS, methodDeclarationRule).addAfterSpacingRule(TRIGGER_DML_EVENT_LIST, methodDeclarationRule);
        addSpacingContext(RPAREN).addBeforeSpacingRule(FORMAL_PARAMETERS, methodDeclarationRule).addBeforeSpacingRule(TRIGGER_DML_EVENT_LIST, methodDeclarationRule);

        ApexSpacingRule ifParenRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_WITHIN_IF_PARENTHESES);
        addSpacingContext(LPAREN).addAfterSpacingRule(IF_CONDITION, ifParenRule);
        addSpacingContext(RPAREN).addBeforeSpacingRule(IF_CONDITION, ifParenRule);

        ApexSpacingRule forWithinRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_WITHIN_FOR_PARENTHESES);
        addSpacingContext(LPAREN).addAfterSpacingRule(FOR_CONTROL, forWithinRule);
        addSpacingContext(RPAREN).addBeforeSpacingRule(FOR_CONTROL, forWithinRule);

        ApexSpacingRule whileWithinRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_WITHIN_WHILE_PARENTHESES);
        TokenSet whileTypes = TokenSet.create(
                WHILE_CONDITION,
                DO_WHILE_CONDITION
        );
        addSpacingContext(LPAREN).addAfterSpacingRule(whileTypes, whileWithinRule);
        addSpacingContext(RPAREN).addBeforeSpacingRule(whileTypes, whileWithinRule);

        ApexSpacingRule catchWithinRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_WITHIN_CATCH_PARENTHESES);
        addSpacingContext(LPAREN).addAfterSpacingRule(CATCH_FORMAL_PARAMETERS, catchWithinRule);
        addSpacingContext(RPAREN).addBeforeSpacingRule(CATCH_FORMAL_PARAMETERS, catchWithinRule);

        ApexSpacingRule castWithinRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_WITHIN_CAST_PARENTHESES);
        // Cast parentheses are spaced inside by SPACE_WITHIN_CAST_PARENTHESES; the gap after the
        // closing `)` reads SPACE_AFTER_TYPE_CAST further down.
        addSpacingContext(LPAREN).addAfterSpacingRule(CAST_EXPRESSION, castWithinRule);
        addSpacingContext(RPAREN).addBeforeSpacingRule(CAST_EXPRESSION, castWithinRule);

        ApexSpacingRule annotationWithinRule = (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_WITHIN_ANNOTATION_PARENTHESES);
        TokenSet annotationParamListTypes = TokenSet.create(
                AURA_ENABLED_ANNOTATION_FORMAL_PARAMETERS,
                FUTURE_ANNOTATION_FORMAL_PARAMETERS,
                INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS,
                INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS,
                IS_TEST_ANNOTATION_FORMAL_PARAMETERS,
                JSON_ACCESS_ANNOTATION_FORMAL_PARAMETERS,
                REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS,
                SUPPRESS_WARNINGS_ANNOTATION_FORMAL_PARAMETERS
        );
        addSpacingContext(LPAREN).addAfterSpacingRule(annotationParamListTypes, annotationWithinRule);
        addSpacingContext(RPAREN).addBeforeSpacingRule(annotationParamListTypes, annotationWithinRule);

        TokenSet annotationParamTypes = TokenSet.create(
                AURA_ENABLED_ANNOTATION_CACHEABLE_PARAM,
                AURA_ENABLED_ANNOTATION_CONTINUATION_PARAM,
                AURA_ENABLED_ANNOTATION_SCOPE_PARAM,
                FUTURE_ANNOTATION_CALLOUT_PARAM,
                INVOCABLE_METHOD_ANNOTATION_CALLOUT_PARAM,
                INVOCABLE_METHOD_ANNOTATION_CATEGORY_PARAM,
                INVOCABLE_METHOD_ANNOTATION_CONFIGURATION_EDITOR_PARAM,
                INVOCABLE_METHOD_ANNOTATION_DESCRIPTION_PARAM,
                INVOCABLE_METHOD_ANNOTATION_LABEL_PARAM,
                INVOCABLE_VARIABLE_ANNOTATION_DESCRIPTION_PARAM,
                INVOCABLE_VARIABLE_ANNOTATION_LABEL_PARAM,
                INVOCABLE_VARIABLE_ANNOTATION_REQUIRED_PARAM,
                IS_TEST_ANNOTATION_IS_PARALLEL_PARAM,
                IS_TEST_ANNOTATION_ON_INSTALL_PARAM,
                IS_TEST_ANNOTATION_SEE_ALL_DATA_PARAM,
                JSON_ACCESS_ANNOTATION_DESERIALIZABLE_PARAM,
                JSON_ACCESS_ANNOTATION_SERIALIZABLE_PARAM,
                REST_RESOURCE_ANNOTATION_URL_MAPPING_PARAM
        );
        // An EQ under any listed annotation parameter reads
        // SPACE_AROUND_ANNOTATION_PARAMETER_EQUALS from the Apex settings, so annotation arguments
        // can be spaced unlike a variable assignment.
        addSpacingContext(EQ).addAroundSpacingRule(annotationParamTypes, (settings, apexSettings, node) -> getSimpleSpacing(settings, apexSettings.SPACE_AROUND_ANNOTATION_PARAMETER_EQUALS));

        // Ternary `?` and `:` have separate before and after settings; they are keyed by
        // TERNARY_EXPRESSION, so a COLON under another parent does not read them.
        addSpacingContext(QUESTION)
                .addBeforeSpacingRule(TERNARY_EXPRESSION, (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_BEFORE_QUEST))
                .addAfterSpacingRule(TERNARY_EXPRESSION, (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AFTER_QUEST));
        addSpacingContext(COLON)
                .addBeforeSpacingRule(TERNARY_EXPRESSION, (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_BEFORE_COLON))
                .addAfterSpacingRule(TERNARY_EXPRESSION, (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AFTER_COLON));

        // The null-coalescing operator reads Apex-specific settings, one for each side.
        addSpacingContext(QUESTIONQUESTION)
                .addBeforeSpacingRule(NULL_COALESCING_EXPRESSION, (settings, apexSettings, node) -> getSimpleSpacing(settings, apexSettings.SPACE_BEFORE_QUESTIONQUESTION))
                .addAfterSpacingRule(NULL_COALESCING_EXPRESSION, (settings, apexSettings, node) -> getSimpleSpacing(settings, apexSettings.SPACE_AFTER_QUESTIONQUESTION));

        addSpacingContext(COMMA).addAfterSpacingRule(TYPE_PARAMETERS, (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AFTER_COMMA_IN_TYPE_ARGUMENTS));
        // Commas in TYPE_PARAMETERS get their own after setting; the default before and after
        // rules read SPACE_BEFORE_COMMA and SPACE_AFTER_COMMA.
        addSpacingContext(COMMA).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_BEFORE_COMMA))
                .setDefaultAfterSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AFTER_COMMA));

        // Semicolons of a classic for header are spaced by the common semicolon settings, e.g.
        // `for (i = 0; i < n; i++)`.
        addSpacingContext(SEMICOLON).addBeforeSpacingRule(CLASSIC_FOR_CONTROL, (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_BEFORE_SEMICOLON))
                .addAfterSpacingRule(CLASSIC_FOR_CONTROL, (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AFTER_SEMICOLON));
        // The colon of an enhanced for reads SPACE_BEFORE_COLON and SPACE_AFTER_COLON from the
        // Apex settings, not the common ones used for the ternary colon.
        addSpacingContext(COLON).addBeforeSpacingRule(ENHANCED_FOR_CONTROL, (settings, apexSettings, node) -> getSimpleSpacing(settings, apexSettings.SPACE_BEFORE_COLON))
                .addAfterSpacingRule(ENHANCED_FOR_CONTROL, (settings, apexSettings, node) -> getSimpleSpacing(settings, apexSettings.SPACE_AFTER_COLON));
        addSpacingContext(RPAREN).addAfterSpacingRule(CAST_EXPRESSION, (settings, apexSettings, node) -> getSimpleSpacing(settings, settings.SPACE_AFTER_TYPE_CAST));

        // The colon of a bind expression is always followed by zero spaces, so `:accountId` stays
        // attached whatever the settings.
        addSpacingContext(COLON).addAfterSpacingRule(SOQL_BIND_EXPR, (settings, apexSettings, node) -> getSimpleSpacing(settings, 0));
    }

    /**
     * Registers the line-break rules: comments, placement of else, while, catch and finally,
     * placement of SOQL and SOSL clauses, and the braces of types, properties, methods,
     * initializers and queries. The keep-in-one-line options turn a forced break into one that
     * depends on whether a given text range already spans lines.
     */
    private static void initializeWrappingAndBracesRules() {
        // With KEEP_FIRST_COLUMN_COMMENT on, any space count from zero up is accepted and a
        // comment starting in the first column stays there; otherwise null lets getSpacing move on
        // to the left node's after rule and the fallbacks.
        ApexSpacingRule commentRule = (settings, apexSettings, node) -> {
            if (settings.KEEP_FIRST_COLUMN_COMMENT) {
                return Spacing.createKeepingFirstColumnSpacing(0, Integer.MAX_VALUE, settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE);
            }

            return null;
        };

        addSpacingContext(LINE_COMMENT).setDefaultBeforeSpacingRule(commentRule);
        addSpacingContext(BLOCK_COMMENT).setDefaultBeforeSpacingRule(commentRule);

        addSpacingContext(IF_ELSE_CLAUSE)
                .setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineSpacing(settings, node, settings.ELSE_ON_NEW_LINE, settings.SPACE_BEFORE_ELSE_KEYWORD))
                .addBeforeSpacingRule(IF_STATEMENT, (settings, apexSettings, node) -> {
                    // Inside an IF_STATEMENT the else is also forced onto a new line when it
                    // follows a braceless statement, as in `if (a) x(); else y();`; after a braced
                    // body only ELSE_ON_NEW_LINE decides.
                    boolean newLine = settings.ELSE_ON_NEW_LINE;

                    if (!newLine) {
                        PsiElement psi = node.getPsi();

                        // PsiTreeUtil walks back over whitespace and comment siblings; a null PSI
                        // leaves element null, so the setting alone applies.
                        PsiElement element = psi != null ? PsiTreeUtil.skipWhitespacesAndCommentsBackward(psi) : null;

                        // ApexCodeBlockAsStatement is excluded so that a braced body still lets `}
                        // else` share a line when the setting allows it.
                        if (element instanceof ApexStatement && !(element instanceof ApexCodeBlockAsStatement)) {
                            newLine = true;
                        }
                    }

                    // A forced break gives zero spaces and at least one line feed; otherwise the
                    // space setting applies with line breaks removed, unless a line comment
                    // precedes the else, in which case null is returned.
                    return getForcedNewLineSpacing(settings, node, newLine, settings.SPACE_BEFORE_ELSE_KEYWORD);
                });
        // The while of a do-while, catch and finally follow the same pattern with their own
        // new-line and space settings.
        addSpacingContext(WHILE_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineSpacing(settings, node, settings.WHILE_ON_NEW_LINE, settings.SPACE_BEFORE_WHILE_KEYWORD));
        addSpacingContext(CATCH_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineSpacing(settings, node, settings.CATCH_ON_NEW_LINE, settings.SPACE_BEFORE_CATCH_KEYWORD));
        addSpacingContext(TRY_FINALLY_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineSpacing(settings, node, settings.FINALLY_ON_NEW_LINE, settings.SPACE_BEFORE_FINALLY_KEYWORD));

        // Each select item type reads SOQL_SELECT_ITEM_PLACEMENT for its gap to whatever precedes
        // it in the select list.
        for (IElementType type : new IElementType[]{
                SOQL_SELECT_AGGREGATE,
                SOQL_SELECT_FUNCTION,
                SOQL_SELECT_FIELD
        }) {
            addSpacingContext(type).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_SELECT_ITEM_PLACEMENT));
        }

        addSpacingContext(SOQL_TYPEOF_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_TYPEOF_PLACEMENT));
        addSpacingContext(SOQL_TYPEOF_WHEN_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_TYPEOF_WHEN_PLACEMENT));
        addSpacingContext(SOQL_TYPEOF_ELSE_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_TYPEOF_ELSE_PLACEMENT));
        addSpacingContext(SOQL_TYPEOF_END).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_TYPEOF_END_PLACEMENT));

        // Each SOQL clause gets a default before rule with its own placement setting. Example:
        // SOQL_WHERE_PLACEMENT of 2 with KEEP_SIMPLE_QUERY_IN_ONE_LINE off makes WHERE start a new
        // line every time; with the option on, WHERE breaks only if the enclosing query already
        // spans lines.
        addSpacingContext(SOQL_FROM_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_FROM_PLACEMENT));
        addSpacingContext(SOQL_USING_SCOPE_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_USING_SCOPE_PLACEMENT));
        addSpacingContext(SOQL_WHERE_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_WHERE_PLACEMENT));
        // SOQL_AND and SOQL_OR also hold the fixed one-space around rule from the first pass; this
        // before rule handles their line placement, both reading one shared setting.
        addSpacingContext(SOQL_AND).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_AND_OR_PLACEMENT));
        addSpacingContext(SOQL_OR).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_AND_OR_PLACEMENT));
        addSpacingContext(SOQL_WITH_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_WITH_PLACEMENT));
        addSpacingContext(SOQL_GROUP_BY_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_GROUP_BY_PLACEMENT));
        addSpacingContext(SOQL_HAVING_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_HAVING_PLACEMENT));
        addSpacingContext(SOQL_ORDER_BY_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_ORDER_BY_PLACEMENT));
        addSpacingContext(SOQL_LIMIT_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_LIMIT_PLACEMENT));
        addSpacingContext(SOQL_OFFSET_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_OFFSET_PLACEMENT));
        addSpacingContext(SOQL_FOR_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_FOR_PLACEMENT));
        addSpacingContext(SOQL_UPDATE_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_UPDATE_PLACEMENT));
        addSpacingContext(SOQL_ALL_ROWS_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_ALL_ROWS_PLACEMENT));

        addSpacingContext(SOSL_IN_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOSL_IN_PLACEMENT));
        addSpacingContext(SOSL_RETURNING_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOSL_RETURNING_PLACEMENT));
        addSpacingContext(SOSL_RETURNING_WHERE_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOSL_RETURNING_WHERE_PLACEMENT));
        // The SOSL returning ORDER BY is placed only inside SOSL_OBJECT_TYPE_FIELDS, while the
        // neighbouring SOSL clauses use default rules.
        addSpacingContext(SOSL_RETURNING_ORDER_BY_CLAUSE).addBeforeSpacingRule(SOSL_OBJECT_TYPE_FIELDS, (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOSL_RETURNING_ORDER_BY_PLACEMENT));

        // The three SOSL WITH clauses share one rule, so SOSL_WITH_PLACEMENT positions all of
        // them.
        ApexSpacingRule soslWithRule = (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOSL_WITH_PLACEMENT);
        addSpacingContext(SOSL_RETURNING_LIMIT_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOSL_RETURNING_LIMIT_PLACEMENT));
        addSpacingContext(SOSL_RETURNING_OFFSET_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOSL_RETURNING_OFFSET_PLACEMENT));
        addSpacingContext(SOSL_WITH_DIVISION_CLAUSE).setDefaultBeforeSpacingRule(soslWithRule);
        addSpacingContext(SOSL_WITH_DATA_CATEGORY_CLAUSE).setDefaultBeforeSpacingRule(soslWithRule);
        addSpacingContext(SOSL_WITH_NETWORK_CLAUSE).setDefaultBeforeSpacingRule(soslWithRule);
        addSpacingContext(SOSL_LIMIT_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOSL_LIMIT_PLACEMENT));
        addSpacingContext(SOSL_OFFSET_CLAUSE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOSL_OFFSET_PLACEMENT));
        ApexSpacingRule soslUpdateRule = (settings, apexSettings, node) -> getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOSL_UPDATE_PLACEMENT);
        addSpacingContext(SOSL_UPDATE_CLAUSE).setDefaultBeforeSpacingRule(soslUpdateRule);
        // Matches every element type except braces and whitespace. TokenSet.forAllMatching builds
        // the set of all registered types passing it, so a non-empty getChildren result means the
        // body holds something, a comment included, between its braces.
        Predicate predicate = elementType -> elementType != LBRACE && elementType != RBRACE && elementType != TokenType.WHITE_SPACE;

        // Without a range getAfterLeftBraceSpacing always requires a line feed, so the `{` of a
        // code block handled here is followed by a line break.
        ApexSpacingRule leftBraceAfterCodeBlockRule = (settings, apexSettings, node) -> getAfterLeftBraceSpacing(settings, true);
        addSpacingContext(LBRACE).addAfterSpacingRule(CODE_BLOCK, leftBraceAfterCodeBlockRule);
        // Before a `}` that has no parent-specific rule the spacing requires a line feed, so the
        // brace goes on its own line.
        addSpacingContext(RBRACE).setDefaultBeforeSpacingRule((ApexSpacingRule) (settings, apexSettings, node) -> getBeforeRightBraceSpacing(settings, settings.SPACE_WITHIN_BRACES));

        // The node is the body; with KEEP_SIMPLE_CLASSES_IN_ONE_LINE its own range is the
        // dependency, so under CLASS_BRACE_STYLE 2 the `{` moves down only when the body spans
        // lines.
        ApexSpacingRule classBeforeBraceRule = (settings, apexSettings, node) -> {
            if (settings.KEEP_SIMPLE_CLASSES_IN_ONE_LINE) {
                return getBeforeLeftBraceSpacing(settings, node, node.getTextRange(), apexSettings.CLASS_BRACE_STYLE, settings.SPACE_BEFORE_CLASS_LBRACE);
            } else {
                return getBeforeLeftBraceSpacing(settings, node, apexSettings.CLASS_BRACE_STYLE, settings.SPACE_BEFORE_CLASS_LBRACE);
            }
        };
        // The node is the `{` token, so its parent is the body. With
        // KEEP_SIMPLE_CLASSES_IN_ONE_LINE the space count is 1 if the body has a child other than
        // braces and whitespace and 0 otherwise, and a line break follows only if the body spans
        // lines: an empty one-line body stays `{}`, a one-line body with a member keeps one space
        // inside. Without the option a line break always follows.
        ApexSpacingRule classAfterBraceRule = (settings, apexSettings, node) -> {
            if (settings.KEEP_SIMPLE_CLASSES_IN_ONE_LINE) {
                ASTNode treeParent = node.getTreeParent();
                return getAfterLeftBraceSpacing(settings, treeParent.getTextRange(), !ArrayUtil.isEmpty(treeParent.getChildren(TokenSet.forAllMatching(predicate))));
            } else {
                return getAfterLeftBraceSpacing(settings, true);
            }
        };
        // Mirror of the after-brace rule for the gap before the closing `}` of the same body.
        ApexSpacingRule classBeforeRightBraceRule = (settings, apexSettings, node) -> {
            if (settings.KEEP_SIMPLE_CLASSES_IN_ONE_LINE) {
                ASTNode treeParent = node.getTreeParent();
                return getBeforeRightBraceSpacing(settings, treeParent.getTextRange(), !ArrayUtil.isEmpty(treeParent.getChildren(TokenSet.forAllMatching(predicate))));
            } else {
                return getBeforeRightBraceSpacing(settings, true);
            }
        };
        // Class, interface, enum and trigger bodies share these three rules, each keyed by its own
        // declaration or body parent.
        addSpacingContext(CLASS_BODY).addBeforeSpacingRule(CLASS_DECLARATION, classBeforeBraceRule);
        addSpacingContext(LBRACE).addAfterSpacingRule(CLASS_BODY, classAfterBraceRule);
        addSpacingContext(RBRACE).addBeforeSpacingRule(CLASS_BODY, classBeforeRightBraceRule);

        addSpacingContext(INTERFACE_BODY).addBeforeSpacingRule(INTERFACE_DECLARATION, classBeforeBraceRule);
        addSpacingContext(LBRACE).addAfterSpacingRule(INTERFACE_BODY, classAfterBraceRule);
        addSpacingContext(RBRACE).addBeforeSpacingRule(INTERFACE_BODY, classBeforeRightBraceRule);

        addSpacingContext(ENUM_BODY).addBeforeSpacingRule(ENUM_DECLARATION, classBeforeBraceRule);
        addSpacingContext(LBRACE).addAfterSpacingRule(ENUM_BODY, classAfterBraceRule);
        addSpacingContext(RBRACE).addBeforeSpacingRule(ENUM_BODY, classBeforeRightBraceRule);

        addSpacingContext(TRIGGER_BODY).addBeforeSpacingRule(TRIGGER_DECLARATION, classBeforeBraceRule);
        addSpacingContext(LBRACE).addAfterSpacingRule(TRIGGER_BODY, classAfterBraceRule);
        addSpacingContext(RBRACE).addBeforeSpacingRule(TRIGGER_BODY, classBeforeRightBraceRule);

        // Property bodies follow KEEP_SIMPLE_PROPERTY_IN_ONE_LINE from the Apex settings but reuse
        // the class brace style and class space setting.
        addSpacingContext(PROPERTY_BODY).addBeforeSpacingRule(PROPERTY_DECLARATION, (settings, apexSettings, node) -> {
            if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                return getBeforeLeftBraceSpacing(settings, node, node.getTextRange(), apexSettings.CLASS_BRACE_STYLE, settings.SPACE_BEFORE_CLASS_LBRACE);
            } else {
                return getBeforeLeftBraceSpacing(settings, node, apexSettings.CLASS_BRACE_STYLE, settings.SPACE_BEFORE_CLASS_LBRACE);
            }
        });
        // Inside the property braces SPACE_WITHIN_PROPERTY_DECLARATION_BRACES sets the count, and
        // the dependency is the body, the parent of the `{` token.
        addSpacingContext(LBRACE).addAfterSpacingRule(PROPERTY_BODY, (settings, apexSettings, node) -> {
            if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                return getAfterLeftBraceSpacing(settings, node.getTreeParent().getTextRange(), apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES);
            } else {
                return getAfterLeftBraceSpacing(settings, apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES);
            }
        });
        addSpacingContext(RBRACE).addBeforeSpacingRule(PROPERTY_BODY, (settings, apexSettings, node) -> {
            if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                return getBeforeRightBraceSpacing(settings, node.getTreeParent().getTextRange(), apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES);
            } else {
                return getBeforeRightBraceSpacing(settings, apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES);
            }
        });

        // Spaces accessors: zero spaces only when the accessor directly follows `{` and
        // SPACE_WITHIN_PROPERTY_DECLARATION_BRACES is off, one space otherwise. Example: an
        // accessor right after `{` gets 0, a second accessor preceded by the first gets 1. With
        // KEEP_SIMPLE_PROPERTY_IN_ONE_LINE the break depends on the property body range; without
        // it each accessor goes on its own line.
        ApexSpacingRule propertyAccessorSpacingRule = (settings, apexSettings, node) -> {
            ASTNode previousNonWhitespaceSibling = FormatterUtil.getPreviousNonWhitespaceSibling(node);
            int spaces = (previousNonWhitespaceSibling != null ? previousNonWhitespaceSibling.getElementType() : null) == LBRACE && !apexSettings.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES ? 0 : 1;

            if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                return Spacing.createDependentLFSpacing(spaces, spaces, node.getTreeParent().getTextRange(), settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE);
            } else {
                return Spacing.createSpacing(spaces, spaces, 1, settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE);
            }
        };

        // Used as both before and after rule; as an after rule the node is the accessor on the
        // left, so the sibling check still looks at what precedes that accessor.
        addSpacingContext(PROPERTY_READ_ACCESSOR).setDefaultBeforeSpacingRule(propertyAccessorSpacingRule).setDefaultAfterSpacingRule(propertyAccessorSpacingRule);
        addSpacingContext(PROPERTY_WRITE_ACCESSOR).setDefaultBeforeSpacingRule(propertyAccessorSpacingRule).setDefaultAfterSpacingRule(propertyAccessorSpacingRule);

        // The node is the accessor's code block; two levels up is the property body, whose range
        // decides the break in one-line mode. METHOD_BRACE_STYLE and the method space setting
        // apply.
        addSpacingContext(PROPERTY_ACCESSOR_CODE_BLOCK).setDefaultBeforeSpacingRule((settings, apexSettings, node) -> {
            if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                return getBeforeLeftBraceSpacing(settings, node, node.getTreeParent().getTreeParent().getTextRange(), apexSettings.METHOD_BRACE_STYLE, settings.SPACE_BEFORE_METHOD_LBRACE);
            } else {
                return getBeforeLeftBraceSpacing(settings, node, apexSettings.METHOD_BRACE_STYLE, settings.SPACE_BEFORE_METHOD_LBRACE);
            }
        });
        // Three levels up from the `{` token are the code block, the accessor and the property
        // body, the same range the before rule uses.
        addSpacingContext(LBRACE).addAfterSpacingRule(PROPERTY_ACCESSOR_CODE_BLOCK, (settings, apexSettings, node) -> {
            if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                return getAfterLeftBraceSpacing(settings, node.getTreeParent().getTreeParent().getTreeParent().getTextRange(), settings.SPACE_WITHIN_BRACES);
            } else {
                return getAfterLeftBraceSpacing(settings, settings.SPACE_WITHIN_BRACES);
            }
        });
        addSpacingContext(RBRACE).addBeforeSpacingRule(PROPERTY_ACCESSOR_CODE_BLOCK, (settings, apexSettings, node) -> {
            if (apexSettings.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE) {
                return getBeforeRightBraceSpacing(settings, node.getTreeParent().getTreeParent().getTreeParent().getTextRange(), settings.SPACE_WITHIN_BRACES);
            } else {
                return getBeforeRightBraceSpacing(settings, settings.SPACE_WITHIN_BRACES);
            }
        });

        // Method, static initializer and constructor bodies: with KEEP_SIMPLE_METHODS_IN_ONE_LINE
        // the block's own range is the dependency for METHOD_BRACE_STYLE 2.
        ApexSpacingRule methodBeforeBraceRule = (settings, apexSettings, node) -> {
            if (settings.KEEP_SIMPLE_METHODS_IN_ONE_LINE) {
                return getBeforeLeftBraceSpacing(settings, node, node.getTextRange(), apexSettings.METHOD_BRACE_STYLE, settings.SPACE_BEFORE_METHOD_LBRACE);
            } else {
                return getBeforeLeftBraceSpacing(settings, node, apexSettings.METHOD_BRACE_STYLE, settings.SPACE_BEFORE_METHOD_LBRACE);
            }
        };
        // The node is the `{` token; its parent is the block and its grandparent the owner. Only
        // blocks owned by a method, static initializer or constructor get the one-line treatment;
        // the `{` of any other CODE_BLOCK, such as an if body, falls through to a required line
        // break. Example: with the option on, `void f() {}` stays `{}` and a one-line `{ x(); }`
        // keeps its single spaces.
        ApexSpacingRule methodAfterBraceRule = (settings, apexSettings, node) -> {
            if (settings.KEEP_SIMPLE_METHODS_IN_ONE_LINE) {
                ASTNode treeParent = node.getTreeParent();
                // The null checks stop at the tree root, where grandParentType stays null and no
                // owner matches.
                ASTNode grandParent = treeParent != null ? treeParent.getTreeParent() : null;
                IElementType grandParentType = grandParent != null ? grandParent.getElementType() : null;

                if (grandParentType == METHOD_DECLARATION || grandParentType == STATIC_INITIALIZER || grandParentType == CONSTRUCTOR_DECLARATION) {
                    return getAfterLeftBraceSpacing(settings, treeParent.getTextRange(), !ArrayUtil.isEmpty(treeParent.getChildren(TokenSet.forAllMatching(predicate))));
                }
            }

            return getAfterLeftBraceSpacing(settings, true);
        };
        // Mirror of the after-brace rule for the gap before the closing `}`.
        ApexSpacingRule methodBeforeRightBraceRule = (settings, apexSettings, node) -> {
            if (settings.KEEP_SIMPLE_METHODS_IN_ONE_LINE) {
                ASTNode treeParent = node.getTreeParent();
                ASTNode grandParent = treeParent != null ? treeParent.getTreeParent() : null;
                IElementType grandParentType = grandParent != null ? grandParent.getElementType() : null;

                if (grandParentType == METHOD_DECLARATION || grandParentType == STATIC_INITIALIZER || grandParentType == CONSTRUCTOR_DECLARATION) {
                    return getBeforeRightBraceSpacing(settings, treeParent.getTextRange(), !ArrayUtil.isEmpty(treeParent.getChildren(TokenSet.forAllMatching(predicate))));
                }
            }

            return getBeforeRightBraceSpacing(settings, true);
        };
        // The method brace rules are keyed by the owner types for CODE_BLOCK and by
        // CONSTRUCTOR_DECLARATION for CONSTRUCTOR_BODY.
        addSpacingContext(CODE_BLOCK).addBeforeSpacingRule(TokenSet.create(METHOD_DECLARATION, STATIC_INITIALIZER, CONSTRUCTOR_DECLARATION), methodBeforeBraceRule);
        addSpacingContext(LBRACE).addAfterSpacingRule(CODE_BLOCK, methodAfterBraceRule);
        addSpacingContext(RBRACE).addBeforeSpacingRule(CODE_BLOCK, methodBeforeRightBraceRule);

        addSpacingContext(CONSTRUCTOR_BODY).addBeforeSpacingRule(CONSTRUCTOR_DECLARATION, methodBeforeBraceRule);
        addSpacingContext(LBRACE).addAfterSpacingRule(CONSTRUCTOR_BODY, methodAfterBraceRule);
        addSpacingContext(RBRACE).addBeforeSpacingRule(CONSTRUCTOR_BODY, methodBeforeRightBraceRule);

        addSpacingContext(CODE_BLOCK).addBeforeSpacingRule(SYSTEM_RUN_AS_STATEMENT, methodBeforeBraceRule);

        // Used as an after rule, so the node is the initializer itself: emptiness is checked on
        // its own children and its own range is the dependency. hasContent is false for an empty
        // initializer or with SPACE_WITHIN_ARRAY_INITIALIZER_BRACES off, giving zero spaces;
        // without KEEP_SIMPLE_BLOCKS_IN_ONE_LINE the helper requires a line feed.
        ApexSpacingRule arrayInitializerAfterRule = (settings, apexSettings, node) -> {
            boolean hasContent = settings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES && !isEmptyCollection(node);

            if (settings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE) {
                return getAfterLeftBraceSpacing(settings, node.getTextRange(), hasContent);
            } else {
                return getAfterLeftBraceSpacing(settings, hasContent);
            }
        };
        // An ARRAY_INITIALIZER gets this after rule only inside a VARIABLE_DECLARATION; list and
        // map initializers get it as their default.
        TokenSet variableDeclarationTypes = TokenSet.create(VARIABLE_DECLARATION);
        addSpacingContext(ARRAY_INITIALIZER).addAfterSpacingRule(variableDeclarationTypes, arrayInitializerAfterRule);
        addSpacingContext(LIST_INSTANCE_INITIALIZER).setDefaultAfterSpacingRule(arrayInitializerAfterRule);
        addSpacingContext(MAP_INSTANCE_INITIALIZER).setDefaultAfterSpacingRule(arrayInitializerAfterRule);

        TokenSet initializerTypes = TokenSet.create(
                ARRAY_INITIALIZER,
                LIST_INSTANCE_INITIALIZER,
                MAP_INSTANCE_INITIALIZER
        );
        // For the inner edges of the three initializer types the node is the brace token, so the
        // initializer is its parent; with KEEP_SIMPLE_BLOCKS_IN_ONE_LINE a one-line initializer
        // stays on one line, with one space inside only when the setting is on and it is not
        // empty.
        addSpacingContext(LBRACE).addAfterSpacingRule(initializerTypes, (settings, apexSettings, node) -> {
            boolean hasContent = settings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES && !isEmptyCollection(node.getTreeParent());

            if (settings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE) {
                return getAfterLeftBraceSpacing(settings, node.getTreeParent().getTextRange(), hasContent);
            } else {
                return getAfterLeftBraceSpacing(settings, hasContent);
            }
        });
        addSpacingContext(RBRACE).addBeforeSpacingRule(initializerTypes, (settings, apexSettings, node) -> {
            boolean hasContent = settings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES && !isEmptyCollection(node.getTreeParent());

            if (settings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE) {
                return getBeforeRightBraceSpacing(settings, node.getTreeParent().getTextRange(), hasContent);
            } else {
                return getBeforeRightBraceSpacing(settings, hasContent);
            }
        });

        // The node is the query; with KEEP_SIMPLE_QUERY_IN_ONE_LINE its own range is the
        // dependency, and when IcPsiUtil.isAfter reports an LPAREN before it no space is asked, so
        // a query passed as an argument keeps `([` together. Without the option
        // SPACE_BEFORE_QUERY_BRACKET applies even after `(`.
        addSpacingContext(QUERY_EXPRESSION).setDefaultBeforeSpacingRule((settings, apexSettings, node) -> {
            if (apexSettings.KEEP_SIMPLE_QUERY_IN_ONE_LINE) {
                Boolean after = IcPsiUtil.isAfter(node, LPAREN);
                return getBeforeLeftBraceSpacing(settings, node, node.getTextRange(), apexSettings.QUERY_BRACKET_STYLE, !after && apexSettings.SPACE_BEFORE_QUERY_BRACKET);
            } else {
                return getBeforeLeftBraceSpacing(settings, node, apexSettings.QUERY_BRACKET_STYLE, apexSettings.SPACE_BEFORE_QUERY_BRACKET);
            }
        });
        // Inside the query brackets SPACE_WITHIN_QUERY_BRACKETS sets the count; the dependency is
        // the query, parent of the bracket token.
        addSpacingContext(LBRACK).addAfterSpacingRule(QUERY_EXPRESSION, (settings, apexSettings, node) -> {
            if (apexSettings.KEEP_SIMPLE_QUERY_IN_ONE_LINE) {
                return getAfterLeftBraceSpacing(settings, node.getTreeParent().getTextRange(), apexSettings.SPACE_WITHIN_QUERY_BRACKETS);
            } else {
                return getAfterLeftBraceSpacing(settings, apexSettings.SPACE_WITHIN_QUERY_BRACKETS);
            }
        });
        addSpacingContext(RBRACK).addBeforeSpacingRule(QUERY_EXPRESSION, (settings, apexSettings, node) -> {
            if (apexSettings.KEEP_SIMPLE_QUERY_IN_ONE_LINE) {
                return getBeforeRightBraceSpacing(settings, node.getTreeParent().getTextRange(), apexSettings.SPACE_WITHIN_QUERY_BRACKETS);
            } else {
                return getBeforeRightBraceSpacing(settings, apexSettings.SPACE_WITHIN_QUERY_BRACKETS);
            }
        });

        // A subquery directly in a select list is first checked by
        // ApexFormattingModel.isSubqueryInSelectListOnSeparateLine; when that holds it is placed
        // like any select item. Otherwise QUERY_BRACKET_STYLE decides, with a space always asked
        // for in the same-line style.
        ApexSpacingRule subQueryBeforeRule = (settings, apexSettings, node) -> {
            PsiElement psi = node.getPsi();
            if (psi instanceof ApexSoqlSelectSubquery && psi.getParent() instanceof ApexSoqlSelectItems) {
                ApexSoqlSelectSubquery soqlSelectSubquery = (ApexSoqlSelectSubquery) psi;

                if (ApexFormattingModel.isSubqueryInSelectListOnSeparateLine((ApexSoqlSelectItems) soqlSelectSubquery.getParent(), soqlSelectSubquery)) {
                    return getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_SELECT_ITEM_PLACEMENT);
                }
            }

            if (apexSettings.KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE) {
                return getBeforeLeftBraceSpacing(settings, node, node.getTextRange(), apexSettings.QUERY_BRACKET_STYLE, true);
            } else {
                return getBeforeLeftBraceSpacing(settings, node, apexSettings.QUERY_BRACKET_STYLE, true);
            }
        };

        addSpacingContext(SOQL_SELECT_SUBQUERY).setDefaultBeforeSpacingRule(subQueryBeforeRule);
        // A parenthesized set value reuses the subquery rule only when it has exactly one
        // SOQL_QUERY child; a plain value list gets null here and getSpacing moves on to its other
        // steps.
        addSpacingContext(SOQL_PARENTHESIZED_SET_VALUE).setDefaultBeforeSpacingRule((settings, apexSettings, node) -> getSubQuerySpacing(settings, apexSettings, node, node, subQueryBeforeRule));
        // The node is the `(` token, so its parent, the subquery, gives the range for one-line
        // mode.
        ApexSpacingRule subQueryAfterParenRule = (settings, apexSettings, node) -> {
            if (apexSettings.KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE) {
                return getAfterLeftBraceSpacing(settings, node.getTreeParent().getTextRange(), apexSettings.SPACE_WITHIN_SUB_QUERY_PARENTHESES);
            } else {
                return getAfterLeftBraceSpacing(settings, apexSettings.SPACE_WITHIN_SUB_QUERY_PARENTHESES);
            }
        };
        addSpacingContext(LPAREN)
                .addAfterSpacingRule(SOQL_SELECT_SUBQUERY, subQueryAfterParenRule)
                .addAfterSpacingRule(SOQL_PARENTHESIZED_SET_VALUE, (settings, apexSettings, node) ->
                        getSubQuerySpacing(settings, apexSettings, node, node.getTreeParent(), subQueryAfterParenRule));
        ApexSpacingRule subQueryBeforeParenRule = (settings, apexSettings, node) -> {
            if (apexSettings.KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE) {
                return getBeforeRightBraceSpacing(settings, node.getTreeParent().getTextRange(), apexSettings.SPACE_WITHIN_SUB_QUERY_PARENTHESES);
            } else {
                return getBeforeRightBraceSpacing(settings, apexSettings.SPACE_WITHIN_SUB_QUERY_PARENTHESES);
            }
        };
        addSpacingContext(RPAREN)
                .addBeforeSpacingRule(SOQL_SELECT_SUBQUERY, subQueryBeforeParenRule)
                .addBeforeSpacingRule(SOQL_PARENTHESIZED_SET_VALUE, (settings, apexSettings, node) -> getSubQuerySpacing(settings, apexSettings, node, node.getTreeParent(), subQueryBeforeParenRule));
    }

    /**
     * Takes the line-break policy from KEEP_LINE_BREAKS.
     */
    private static Spacing getSimpleSpacing(CommonCodeStyleSettings settings, int spaces) {
        return getSimpleSpacing(settings, spaces, settings.KEEP_LINE_BREAKS);
    }

    /**
     * Exactly `spaces` spaces and no required line feed; an existing line break survives only when
     * keepLineBreaks is true, with blank lines capped by KEEP_BLANK_LINES_IN_CODE.
     */
    private static Spacing getSimpleSpacing(CommonCodeStyleSettings settings, int spaces, boolean keepLineBreaks) {
        return Spacing.createSpacing(spaces, spaces, 0, keepLineBreaks, settings.KEEP_BLANK_LINES_IN_CODE);
    }

    /**
     * A true flag means one space, false means none.
     */
    private static Spacing getSimpleSpacing(CommonCodeStyleSettings settings, boolean enabled, boolean keepLineBreaks) {
        return getSimpleSpacing(settings, enabled ? 1 : 0, keepLineBreaks);
    }

    private static Spacing getSimpleSpacing(CommonCodeStyleSettings settings, boolean enabled) {
        return getSimpleSpacing(settings, enabled ? 1 : 0);
    }

    /**
     * Spacing for an element that may be forced onto a new line. With newLine and a range, one
     * space is asked but a line feed is inserted when the range contains one; with newLine and no
     * range, zero spaces and at least one line feed. Without newLine the space flag applies and
     * keepLineBreaks is false, pulling the element onto the previous line.
     */
    private static Spacing getForcedNewLineSpacing(CommonCodeStyleSettings settings, ASTNode node, TextRange range, boolean newLine, boolean spaceFlag) {
        if (newLine) {
            return range != null ? Spacing.createDependentLFSpacing(1, 1, range, settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE) : Spacing.createSpacing(0, 0, 1, settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE);
        } else {
            // After a line comment null is returned, because removing the line break would move
            // the element into the comment.
            return IcPsiUtil.isAfter(node, LINE_COMMENT) ? null : getSimpleSpacing(settings, spaceFlag, false);
        }
    }

    private static Spacing getForcedNewLineSpacing(CommonCodeStyleSettings settings, ASTNode node, boolean newLine, boolean spaceFlag) {
        return getForcedNewLineSpacing(settings, node, null, newLine, spaceFlag);
    }

    /**
     * Places a SOQL or SOSL clause by its placement value: 0 gives null, 2 or 3 request a line
     * break, any other value keeps the clause on the line with SPACE_BEFORE_QUERY_BRACKET deciding
     * the space.
     */
    private static Spacing getForcedNewLineInQuerySpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node, int placement) {
        if (placement == 0) {
            return null;
        }

        boolean newLine = placement == 2 || placement == 3;
        if (apexSettings.KEEP_SIMPLE_QUERY_IN_ONE_LINE) {
            // With KEEP_SIMPLE_QUERY_IN_ONE_LINE the break depends on the nearest enclosing
            // query-like node or the file node.
            final TokenSet containerTypes = TokenSet.create(ApexSourceFileElementType.INSTANCE, QUERY_EXPRESSION, SOQL_SELECT_SUBQUERY, SOQL_PARENTHESIZED_SET_VALUE, SOSL_OBJECT_TYPE_FIELDS);

            ASTNode container = null;
            // The loop stops at the first matching ancestor because the condition checks container
            // == null, so an inner subquery wins over the outer query.
            for (ASTNode treeParent = node.getTreeParent(); container == null && treeParent != null; treeParent = treeParent.getTreeParent()) {
                if (containerTypes.contains(treeParent.getElementType())) {
                    container = treeParent;
                }
            }

            if (container != null) {
                // Example: a one-line `[SELECT Id FROM Account]` with FROM placement 2 keeps one
                // space before FROM, since the QUERY_EXPRESSION range holds no line feed; the same
                // query written over two lines gets FROM on a new line.
                return getForcedNewLineSpacing(settings, node, container.getTextRange(), newLine, apexSettings.SPACE_BEFORE_QUERY_BRACKET);
            }
        }

        // Reached when the option is off or no container is found; a requested break is then
        // unconditional.
        return getForcedNewLineSpacing(settings, node, newLine, apexSettings.SPACE_BEFORE_QUERY_BRACKET);
    }

    /**
     * Applies rule only when parent has exactly one SOQL_QUERY child and returns null otherwise;
     * node is passed on unchanged, so the rule sees the original node, not parent.
     */
    private static Spacing getSubQuerySpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node, ASTNode parent, ApexSpacingRule rule) {
        ASTNode[] children = parent.getChildren(TokenSet.create(SOQL_QUERY));
        if (children != null && children.length == 1) {
            return rule.getSpacing(settings, apexSettings, node);
        }

        return null;
    }

    /**
     * Places an opening brace by braceStyle; range, when given, makes a next-line brace depend on
     * whether that range already spans lines.
     */
    private static Spacing getBeforeLeftBraceSpacing(CommonCodeStyleSettings settings, ASTNode node, TextRange range, int braceStyle, boolean spaceFlag) {
        switch (braceStyle) {
            // Brace on the same line
            case 1: {
                // keepLineBreaks is false, so a `{` written on the next line is pulled up; after a
                // line comment null is returned instead, since pulling it up would put it inside
                // the comment.
                return IcPsiUtil.isAfter(node, LINE_COMMENT) ? null : getSimpleSpacing(settings, spaceFlag, false);
            }
            // Brace on the next line
            case 2: {
                // With a range: one space while the range stays on one line, a line feed
                // otherwise. Without: zero spaces and at least one line feed.
                return range != null ? Spacing.createDependentLFSpacing(1, 1, range, settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE) : Spacing.createSpacing(0, 0, 1, settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE);
            }
            default: {
                return null;
            }
        }
    }

    private static Spacing getBeforeLeftBraceSpacing(CommonCodeStyleSettings settings, ASTNode node, int braceStyle, boolean spaceFlag) {
        return getBeforeLeftBraceSpacing(settings, node, null, braceStyle, spaceFlag);
    }

    /**
     * Space count after `{` is 1 when hasContent is true, else 0; callers pass either an emptiness
     * check or a setting such as SPACE_WITHIN_BRACES. With a range a line feed is added only if
     * the range spans lines; without one a line feed is always required. Existing line breaks are
     * always kept.
     */
    private static Spacing getAfterLeftBraceSpacing(CommonCodeStyleSettings settings, TextRange range, boolean hasContent) {
        int spaces = hasContent ? 1 : 0;
        return range != null ? Spacing.createDependentLFSpacing(spaces, spaces, range, true, settings.KEEP_BLANK_LINES_IN_CODE) : Spacing.createSpacing(spaces, spaces, 1, true, settings.KEEP_BLANK_LINES_IN_CODE);
    }

    private static Spacing getAfterLeftBraceSpacing(CommonCodeStyleSettings settings, boolean hasContent) {
        return getAfterLeftBraceSpacing(settings, null, hasContent);
    }

    /**
     * Mirror of getAfterLeftBraceSpacing for the gap before `}`, with the same space count and
     * line-feed rules.
     */
    private static Spacing getBeforeRightBraceSpacing(CommonCodeStyleSettings settings, TextRange range, boolean hasContent) {
        int spaces = hasContent ? 1 : 0;
        return range != null ? Spacing.createDependentLFSpacing(spaces, spaces, range, true, settings.KEEP_BLANK_LINES_IN_CODE) : Spacing.createSpacing(spaces, spaces, 1, true, settings.KEEP_BLANK_LINES_IN_CODE);
    }

    private static Spacing getBeforeRightBraceSpacing(CommonCodeStyleSettings settings, boolean hasContent) {
        return getBeforeRightBraceSpacing(settings, null, hasContent);
    }

    /**
     * True when every child is a brace, a parenthesis or whitespace: `{}`, `{ }` and `()` are
     * empty, `{1}` is not. Comments and any other child count as content; a node with no children
     * is empty.
     */
    private static boolean isEmptyCollection(ASTNode node) {
        final TokenSet nonContentTypes = TokenSet.create(LBRACE, RBRACE, LPAREN, RPAREN, TokenType.WHITE_SPACE);
        for (ASTNode child : node.getChildren(null)) {
            if (!nonContentTypes.contains(child.getElementType())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Get-or-create: a second call for the same type returns the first context, so rules
     * registered in different places accumulate on one context.
     */
    public static ApexSpacingContext addSpacingContext(IElementType type) {
        ApexSpacingContext context = SPACING_CONTEXTS.get(type);

        if (context == null) {
            context = new ApexSpacingContext();
            SPACING_CONTEXTS.put(type, context);
        }

        return context;
    }

    /**
     * Called by the formatter for each adjacent pair of blocks. Returns the first non-null result
     * of the right node's before rule, the left node's after rule, the statement and declaration
     * fallbacks, and keyword spacing; null when no step applies or either side is not an
     * ApexFormattingBlock.
     */
    public static Spacing getSpacing(@NotNull CommonCodeStyleSettings commonSettings, @Nullable Block block1, @Nullable Block block2) {
        ApexCodeStyleSettings settings = ApexFormattingModelBuilder.getApexSettings(commonSettings);

        // Composite blocks are compared by their innermost adjacent blocks
        Block previous = block1;
        // Composite blocks are unwrapped repeatedly, so nested composites still reach the blocks
        // that touch the gap.
        while (previous instanceof ApexCompositeFormattingBlock) {
            previous = ((ApexCompositeFormattingBlock) previous).getLastBlock();
        }
        Block next = block2;
        while (next instanceof ApexCompositeFormattingBlock) {
            next = ((ApexCompositeFormattingBlock) next).getFirstBlock();
        }

        // If either side, after unwrapping, is not an ApexFormattingBlock, no spacing is
        // specified.
        if (previous instanceof ApexFormattingBlock && next instanceof ApexFormattingBlock) {
            ApexFormattingBlock previousBlock = (ApexFormattingBlock) previous;
            ApexFormattingBlock nextBlock = (ApexFormattingBlock) next;

            // The right node's before rule is tried first, so it wins over the left node's after
            // rule for the same gap; a rule returning null hands the decision on.
            if (nextBlock != null) {
                ASTNode node = nextBlock.getNode();

                if (node != null) {
                    IElementType elementType = node.getElementType();
                    // Rules are chosen by the parent's element type, which is what lets one token
                    // such as EQ or PLUS be spaced differently in different constructs.
                    IElementType parentType = node.getTreeParent().getElementType();

                    ApexSpacingContext spacingContext = SPACING_CONTEXTS.get(elementType);
                    if (spacingContext != null) {
                        ApexSpacingRule rule = spacingContext.getBeforeSpacingRule(parentType);
                        if (rule != null) {
                            Spacing spacing = rule.getSpacing(commonSettings, settings, node);
                            if (spacing != null) {
                                return spacing;
                            }
                        }
                    }
                }
            }

            // The left node's after rule is looked up the same way, keyed by its own parent type.
            if (previousBlock != null) {
                ASTNode node = previousBlock.getNode();

                if (node != null) {
                    IElementType elementType = node.getElementType();
                    IElementType parentType = node.getTreeParent().getElementType();

                    ApexSpacingContext spacingContext = SPACING_CONTEXTS.get(elementType);
                    if (spacingContext != null) {
                        ApexSpacingRule rule = spacingContext.getAfterSpacingRule(parentType);
                        if (rule != null) {
                            Spacing spacing = rule.getSpacing(commonSettings, settings, node);
                            if (spacing != null) {
                                return spacing;
                            }
                        }
                    }
                }
            }

            ASTNode leftNode = previousBlock != null ? previousBlock.getNode() : null;
            ASTNode rightNode = nextBlock != null ? nextBlock.getNode() : null;

            PsiElement leftPsi = leftNode != null ? leftNode.getPsi() : null;
            PsiElement rightPsi = rightNode != null ? rightNode.getPsi() : null;

            // Two adjacent statements, or two declarations not nested in a statement, get one
            // space when on the same line and keep existing line breaks.
            if (leftPsi instanceof ApexStatement && rightPsi instanceof ApexStatement) {
                return getSimpleSpacing(commonSettings, 1, true);
            } else if (leftPsi instanceof ApexDeclaration && IcPsiUtil.getParentOfType(leftPsi, ApexStatement.class) == null && rightPsi instanceof ApexDeclaration && IcPsiUtil.getParentOfType(rightPsi, ApexStatement.class) == null) {
                return getSimpleSpacing(commonSettings, 1, true);
            }

            // Otherwise only keyword adjacency can still force a space.
            return getKeywordSpacing(commonSettings, previousBlock, nextBlock);
        }

        return null;
    }

    /**
     * Forces exactly one space when a keyword leaf touches the gap from either side, e.g. `return
     * x`; returns null otherwise.
     */
    @Nullable
    private static Spacing getKeywordSpacing(@NotNull CommonCodeStyleSettings commonSettings, @Nullable ApexFormattingBlock previousBlock, @Nullable ApexFormattingBlock nextBlock) {
        if (previousBlock != null && nextBlock != null) {
            // Descend to the last leaf of the previous block
            ASTNode leftFirst = previousBlock.getNode();
            // Descends to the last leaf of the left block, the token that ends right before the
            // gap.
            while (leftFirst != null && leftFirst.getLastChildNode() != null) {
                leftFirst = leftFirst.getLastChildNode();
            }

            PsiElement psi = leftFirst.getPsi();
            // Identifier leaves and leaves without PSI get no type, so they never count as
            // keywords.
            IElementType leftType = psi != null && !ApexUtil.isIdentifier(psi) ? leftFirst.getElementType() : null;
            // this and super on the left are excluded too, so `this.x` is not spaced.
            ApexLanguageElement leftElement = leftType != null ? !IGNORE_FOR_AFTER_SPACING_KEYWORD_ELEMENT_TYPES.contains(leftType) ? ApexLanguageElement.getInstance(leftType) : null : null;

            ElementCategory leftCategory = leftElement != null ? leftElement.getElementCategory() : null;

            // Descend to the first leaf of the next block
            ASTNode rightFirst = nextBlock.getNode();
            // Descends to the first leaf of the right block.
            while (rightFirst != null && rightFirst.getFirstChildNode() != null) {
                rightFirst = rightFirst.getFirstChildNode();
            }

            // psi now holds the right leaf's PSI; the comment check in the first clause below
            // tests that right leaf.
            psi = rightFirst.getPsi();
            IElementType rightType = psi != null && !ApexUtil.isIdentifier(psi) ? rightFirst.getElementType() : null;
            ApexLanguageElement rightElement = rightType != null ? ApexLanguageElement.getInstance(rightType) : null;
            ElementCategory rightCategory = rightElement != null ? rightElement.getElementCategory() : null;

            // A space is forced after a left keyword unless a comment or `;` follows, so `return;`
            // is left alone, and before a right keyword unless a comment precedes it.
            if ((leftCategory == ElementCategory.KEYWORD && !(psi instanceof PsiComment) && rightType != SEMICOLON) ||
                    (rightCategory == ElementCategory.KEYWORD && !(leftFirst.getPsi() instanceof PsiComment))) {
                // Exactly one space on the same line; line breaks and blank lines follow the
                // common settings.
                return Spacing.createSpacing(1, 1, 0, commonSettings.KEEP_LINE_BREAKS, commonSettings.KEEP_BLANK_LINES_IN_CODE);
            }
        }

        return null;
    }

    /**
     * Shared rule for the inner edges of parameter and argument parentheses; subclasses pick the
     * two settings it reads.
     */
    public static abstract class MethodParametersSpacingRule implements ApexSpacingRule {
        protected abstract boolean includeSpaces(CommonCodeStyleSettings settings);

        protected abstract boolean includesSpacesForEmptyArguments(CommonCodeStyleSettings settings);

        @Override
        public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, @NotNull ASTNode node) {
            // Empty parameter lists have their own setting
            boolean spaces = isEmptyCollection(node.getTreeParent()) ? includesSpacesForEmptyArguments(settings) : includeSpaces(settings);

            return getSimpleSpacing(settings, spaces);
        }
    }
}
