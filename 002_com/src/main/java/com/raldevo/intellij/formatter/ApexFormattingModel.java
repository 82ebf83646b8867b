/*
 * Builds a table from Apex PSI element types to formatting contexts and uses it to pick which
 * IntelliJ Indent a child element gets inside its parent. The static initializer fills one shared
 * HashMap at class load through the addFormattingContext overloads. Each overload stores a context
 * holding a default indent rule and returns it, so per-child rules can be chained onto it.
 * getChildIndent and getDefaultChildIndent look up the parent's element type in that map and
 * return no indent when the type has no entry. Because the lookup uses only the type, every
 * element of one type shares the same context.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.parser.ApexParserDefinition;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The formatting model contains a set of indenting rules as trees of formatting contexts for different PSI nodes.
 */
public class ApexFormattingModel implements ApexTypes {

    /**
     * Used only for the debug messages written by the two lookup methods at the bottom of the
     * class.
     */
    private static final Logger LOG = Logger.getInstance(ApexFormattingModel.class);

    /**
     * Used only for comments that sit directly under the file node. It is built with the explicit
     * Indent.getIndent factory rather than Indent.getNoneIndent(), so it is a separate object with
     * its own arguments.
     */
    private static final Indent FILE_COMMENT_INDENT = Indent.getIndent(Indent.Type.NONE, 1, false, false);

    //
    // Token Sets
    //

    private static final TokenSet COMMENT_TOKENS = TokenSet.create(
            ApexTypes.DOC_COMMENT,
            ApexTypes.BLOCK_COMMENT,
            ApexTypes.LINE_COMMENT
    );
    /**
     * Braces of class, interface, enum, constructor, property, trigger, switch and plain code
     * bodies stay at no indent while the body's default is a normal indent. For a class body with
     * a four-space normal indent, `{` and `}` line up with the declaration and each member starts
     * four columns further right.
     */
    private static final TokenSet CODE_BLOCK_BOUNDARY_TOKENS = TokenSet.create(
            ApexTypes.LBRACE,
            ApexTypes.RBRACE
    );
    /**
     * The square brackets around an inline query stay at no indent while QUERY_EXPRESSION gives
     * its other children a continuation indent, so a wrapped `[SELECT ...]` keeps its closing `]`
     * under the opening one.
     */
    private static final TokenSet QUERY_EXPRESSION_BOUNDARY_TOKENS = TokenSet.create(
            ApexTypes.LBRACK,
            ApexTypes.RBRACK
    );
    /**
     * Reused by every parenthesised list, such as annotation parameters, formal parameters, catch
     * parameters, arguments, sub-expressions and SOQL sets, so the parentheses stay at no indent
     * and only the contents move right.
     */
    private static final TokenSet PAREN_TOKENS = TokenSet.create(
            ApexTypes.LPAREN,
            ApexTypes.RPAREN
    );
    /**
     * Header parts of a class declaration that must not shift. Any child of CLASS_DECLARATION
     * outside this set, such as CLASS_EXTENDS_CLAUSE, falls to the declaration's continuation
     * default when it starts a new line.
     */
    private static final TokenSet CLASS_DECLARATION_TOKENS = TokenSet.create(
            ApexTypes.CLASS_ANNOTATIONS,
            ApexTypes.CLASS_MODIFIERS,
            ApexTypes.APEX_CLASS,
            ApexTypes.NAME_IDENTIFIER,
            ApexTypes.CLASS_BODY
    );
    private static final TokenSet INTERFACE_DECLARATION_TOKENS = TokenSet.create(
            ApexTypes.INTERFACE_ANNOTATIONS,
            ApexTypes.INTERFACE_MODIFIERS,
            ApexTypes.INTERFACE,
            ApexTypes.NAME_IDENTIFIER,
            ApexTypes.INTERFACE_BODY
    );
    private static final TokenSet ENUM_DECLARATION_TOKENS = TokenSet.create(
            ApexTypes.ENUM_ANNOTATIONS,
            ApexTypes.ENUM_MODIFIERS,
            ApexTypes.ENUM,
            ApexTypes.NAME_IDENTIFIER,
            ApexTypes.ENUM_BODY
    );
    private static final TokenSet TRIGGER_DECLARATION_TOKENS = TokenSet.create(
            ApexTypes.TRIGGER,
            ApexTypes.NAME_IDENTIFIER,
            ApexTypes.TRIGGER_BODY
    );
    /**
     * Only annotations, modifiers and the type of a field are fixed at no indent. The remaining
     * children of FIELD_DECLARATION go to FieldDeclarationDefaultIndentRule.
     */
    private static final TokenSet FIELD_DECLARATION_TOKENS = TokenSet.create(
            ApexTypes.FIELD_ANNOTATIONS,
            ApexTypes.FIELD_MODIFIERS,
            ApexTypes.TYPE
    );
    /**
     * Used only by the do-while context, where a body statement of one of these types gets a
     * normal indent while the statement itself defaults to none. SEMICOLON is both in this set and
     * the target of a separate continuation rule in that context, so the order of those two
     * addChildIndentRule calls decides which indent a semicolon child gets.
     */
    private static final TokenSet SINGLE_LINE_STATEMENT_TOKENS = TokenSet.create(
            ApexTypes.IF_STATEMENT,
            ApexTypes.SWITCH_STATEMENT,
            ApexTypes.FOR_STATEMENT,
            ApexTypes.WHILE_STATEMENT,
            ApexTypes.DO_WHILE_STATEMENT,
            ApexTypes.TRY_STATEMENT,
            ApexTypes.RETURN_STATEMENT,
            ApexTypes.THROW_STATEMENT,
            ApexTypes.BREAK_STATEMENT,
            ApexTypes.CONTINUE_STATEMENT,
            ApexTypes.DML_STATEMENT,
            ApexTypes.SYSTEM_RUN_AS_STATEMENT,
            ApexTypes.SEMICOLON,
            ApexTypes.EXPRESSION_STATEMENT,
            ApexTypes.LOCAL_VARIABLE_DECLARATION_STATEMENT,
            ApexTypes.EXPLICIT_CONSTRUCTOR_INVOCATION_STATEMENT
    );
    /**
     * Serves twice in the DECLARED_TYPE context: once as the set of children the rule applies to,
     * and once as the argument given to SmartContinuationIndentRule.
     */
    private static final TokenSet DECLARED_TYPE_TOKENS = TokenSet.create(
            ApexTypes.IDENTIFIER,
            ApexTypes.DOT
    );

    //
    // Formatting Contexts
    //

    private static final Map<IElementType, ApexFormattingContext> FORMATTING_CONTEXTS = new HashMap<>();

    static {
        // This block must stay below the token sets and the FORMATTING_CONTEXTS field. Static
        // initializers run in source order, so if it moved above them, initializeFormattingModel
        // would read null token sets and a null map.
        initializeFormattingModel();
    }

    /**
     * Registers one context per parent type, grouped by language construct. Each chain gives a
     * default rule for the parent's children and then overrides it for particular child types or
     * token sets. A type registered twice would replace its earlier context, because
     * addFormattingContext stores the context with HashMap.put. For example, IF_STATEMENT children
     * default to a normal indent, but the `if` keyword, the else clause and a block body stay at
     * none, and the condition takes a continuation indent.
     */
    private static void initializeFormattingModel() {
        //
        // Top-Level Contexts
        //

        addFormattingContext(ApexParserDefinition.FILE_NODE_TYPE, Indent.getNoneIndent())
                .addChildIndentRule(COMMENT_TOKENS, FILE_COMMENT_INDENT);

        // Following CLASS_DECLARATION_TOKENS, the name, keyword, modifiers, annotations and body
        // stay put. A wrapped `extends Base` clause is not in that set, so it takes one
        // continuation indent.
        addFormattingContext(CLASS_DECLARATION, Indent.getContinuationIndent())
                .addChildIndentRule(CLASS_DECLARATION_TOKENS, Indent.getNoneIndent());
        // One shared DontIndentFirstChildIndentRule instance is reused as the default for many
        // contexts across this method, starting with these inheritance clauses.
        addFormattingContext(CLASS_EXTENDS_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(CLASS_IMPLEMENTS_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);

        addFormattingContext(INTERFACE_DECLARATION, Indent.getContinuationIndent())
                .addChildIndentRule(INTERFACE_DECLARATION_TOKENS, Indent.getNoneIndent());
        addFormattingContext(INTERFACE_EXTENDS_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);

        addFormattingContext(ENUM_DECLARATION, Indent.getContinuationIndent())
                .addChildIndentRule(ENUM_DECLARATION_TOKENS, Indent.getNoneIndent());
        addFormattingContext(ENUM_IMPLEMENTS_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);

        //
        // Code Bodies
        //

        addFormattingContext(CLASS_BODY, Indent.getNormalIndent())
                .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());

        // Annotation formal parameters
        addFormattingContext(IMPLEMENTED_INTERFACES, Indent.getContinuationIndent());
        // Each annotation parameter context keeps its parentheses at no indent and gives
        // everything else a continuation indent. In `@InvocableMethod(` followed by a `label=`
        // line, the label moves one continuation step right and `)` returns to the annotation's
        // column.
        addFormattingContext(INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS, Indent.getContinuationIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
        addFormattingContext(INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS, Indent.getContinuationIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
        addFormattingContext(IS_TEST_ANNOTATION_FORMAL_PARAMETERS, Indent.getContinuationIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
        addFormattingContext(REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS, Indent.getContinuationIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());

        // Interface and enum bodies follow the same brace rule as CLASS_BODY, so their members sit
        // one normal indent deeper than the braces.
        addFormattingContext(INTERFACE_BODY, Indent.getNormalIndent())
                .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());
        addFormattingContext(ENUM_BODY, Indent.getNormalIndent())
                .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());
        addFormattingContext(CODE_BLOCK, Indent.getNormalIndent())
                .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());

        //
        // Method Bodies
        //

        addFormattingContext(CONSTRUCTOR_DECLARATION)
                .addChildIndentRule(FORMAL_PARAMETERS, Indent.getContinuationIndent());
        // Constructor statements sit one normal indent inside the braces, matching the plain
        // CODE_BLOCK context above.
        addFormattingContext(CONSTRUCTOR_BODY, Indent.getNormalIndent())
                .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());

        // Method and interface method declarations default to no indent, so return type, name and
        // body stay aligned. Only a formal parameter list that starts on its own line moves by a
        // continuation indent.
        addFormattingContext(METHOD_DECLARATION)
                .addChildIndentRule(FORMAL_PARAMETERS, Indent.getContinuationIndent());
        addFormattingContext(INTERFACE_METHOD_DECLARATION)
                .addChildIndentRule(FORMAL_PARAMETERS, Indent.getContinuationIndent());
        addFormattingContext(FUTURE_ANNOTATION_FORMAL_PARAMETERS, Indent.getContinuationIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
        // Inside the parameter list, each parameter and comma that begins a line gets a
        // continuation indent while the parentheses stay at none. Together with the declaration
        // rule above, a list that wraps after `(` is indented from the method header.
        addFormattingContext(FORMAL_PARAMETERS, Indent.getContinuationIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
        // Only a parameter's name is pushed by a continuation indent, which applies when the type
        // and the name are split across lines. The type stays at the parameter's own column.
        addFormattingContext(FORMAL_PARAMETER)
                .addChildIndentRule(NAME_IDENTIFIER, Indent.getContinuationIndent());

        //
        // Properties
        //

        addFormattingContext(PROPERTY_BODY, Indent.getNormalIndent())
                .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());
        // A property accessor defaults to none, so a `get` with its semicolon moved to the next
        // line puts that semicolon one continuation indent in.
        addFormattingContext(PROPERTY_READ_ACCESSOR)
                .addChildIndentRule(SEMICOLON, Indent.getContinuationIndent());
        addFormattingContext(PROPERTY_WRITE_ACCESSOR)
                .addChildIndentRule(SEMICOLON, Indent.getContinuationIndent());
        addFormattingContext(PROPERTY_ACCESSOR_CODE_BLOCK, Indent.getNormalIndent())
                .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());

        //
        // Fields
        //

        addFormattingContext(FIELD_DECLARATION, new FieldDeclarationDefaultIndentRule())
                .addChildIndentRule(FIELD_DECLARATION_TOKENS, Indent.getNoneIndent());
        // Modifiers, type and parentheses stay at none, while the declarators after the type take
        // a continuation indent when wrapped. Two addChildIndentRule calls are chained here
        // because each takes a single type or set.
        addFormattingContext(LOCAL_VARIABLE_DECLARATION, Indent.getContinuationIndent())
                .addChildIndentRule(TokenSet.create(VARIABLE_MODIFIERS, TYPE), Indent.getNoneIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
        // An array initializer or inline query on the right of `=` is held at no indent so its
        // brace or bracket does not receive a second continuation step on top of the one its own
        // context adds.
        addFormattingContext(VARIABLE_DECLARATION, DontIndentFirstChildIndentRule.INSTANCE)
                .addChildIndentRule(TokenSet.create(ARRAY_INITIALIZER, QUERY_EXPRESSION), Indent.getNoneIndent());

        //
        // If Statements
        //

        addFormattingContext(IF_STATEMENT, Indent.getNormalIndent())
                .addChildIndentRule(TokenSet.create(IF, IF_ELSE_CLAUSE, CODE_BLOCK_AS_STATEMENT), Indent.getNoneIndent())
                .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE)
                .addChildIndentRule(IF_CONDITION, Indent.getContinuationIndent());
        // The condition node gives its own children a continuation indent, in addition to the
        // continuation that IF_STATEMENT gives the condition itself.
        addFormattingContext(IF_CONDITION, Indent.getContinuationIndent());
        // The else clause keeps a block body at no indent so `else {` braces line up with the
        // `if`, and routes comments through the same statement comment rule as the if statement.
        addFormattingContext(IF_ELSE_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE)
                .addChildIndentRule(CODE_BLOCK_AS_STATEMENT, Indent.getNoneIndent())
                .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);

        //
        // Switch Statements
        //

        addFormattingContext(SWITCH_STATEMENT, Indent.getNormalIndent())
                .addChildIndentRule(TokenSet.create(SWITCH, ON, SWITCH_BODY), Indent.getNoneIndent())
                .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);
        // `when` branches inside the switch braces take a normal indent while the braces stay at
        // none. This mirrors how code bodies are handled.
        addFormattingContext(SWITCH_BODY, Indent.getNormalIndent())
                .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent())
                .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);
        // In a `when` branch the keyword and its block stay put, and only a wrapped value list
        // takes a continuation indent.
        addFormattingContext(SWITCH_WHEN, Indent.getContinuationIndent())
                .addChildIndentRule(WHEN, Indent.getNoneIndent())
                .addChildIndentRule(CODE_BLOCK, Indent.getNoneIndent())
                .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);

        //
        // For Statements
        //

        addFormattingContext(FOR_STATEMENT, Indent.getNormalIndent())
                .addChildIndentRule(TokenSet.create(FOR, ENHANCED_FOR_CONTROL, CLASSIC_FOR_CONTROL, CODE_BLOCK_AS_STATEMENT), Indent.getNoneIndent())
                .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);
        // In `for (Account a : [SELECT ...])`, the query child stays at none so its brackets are
        // not pushed by the control's continuation default.
        addFormattingContext(ENHANCED_FOR_CONTROL, Indent.getContinuationIndent())
                .addChildIndentRule(QUERY_EXPRESSION, Indent.getNoneIndent());
        // TokenSet.create is given a single type here, so only the loop variable declaration uses
        // CollapseAdjacentContinuationsIndentRule, while the other children of ENHANCED_FOR_INIT
        // keep the continuation default.
        addFormattingContext(ENHANCED_FOR_INIT, Indent.getContinuationIndent())
                .addChildIndentRule(TokenSet.create(ENHANCED_FOR_VARIABLE_DECLARATION), CollapseAdjacentContinuationsIndentRule.INSTANCE);
        addFormattingContext(CLASSIC_FOR_CONTROL, Indent.getContinuationIndent());
        addFormattingContext(CLASSIC_FOR_INIT, DontIndentFirstChildIndentRule.INSTANCE);

        //
        // While Statements
        //

        addFormattingContext(WHILE_STATEMENT, Indent.getNormalIndent())
                .addChildIndentRule(TokenSet.create(WHILE, WHILE_CONDITION, CODE_BLOCK_AS_STATEMENT), Indent.getNoneIndent())
                .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);
        // As with the if condition, a wrapped while condition moves by a continuation indent
        // relative to the `while` keyword.
        addFormattingContext(WHILE_CONDITION, Indent.getContinuationIndent());

        //
        // Do-While Statements
        //

        addFormattingContext(DO_WHILE_STATEMENT, Indent.getNoneIndent())
                .addChildIndentRule(DO_WHILE_CONDITION, Indent.getContinuationIndent())
                .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE)
                .addChildIndentRule(SINGLE_LINE_STATEMENT_TOKENS, Indent.getNormalIndent())
                .addChildIndentRule(SEMICOLON, Indent.getContinuationIndent());
        // Unlike the other loop statements, the do-while statement registered just above defaults
        // to no indent. Its body statements are indented only through
        // SINGLE_LINE_STATEMENT_TOKENS, and its condition takes a continuation indent.
        addFormattingContext(DO_WHILE_CONDITION, Indent.getContinuationIndent());

        //
        // Try-Catch-Finally Statements
        //

        addFormattingContext(CATCH_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE)
                .addChildIndentRule(CATCH_BLOCK, Indent.getNoneIndent());
        // Catch parameters are a parenthesised list, so the parentheses stay at none and the
        // wrapped exception declaration takes a continuation indent.
        addFormattingContext(CATCH_FORMAL_PARAMETERS, Indent.getContinuationIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
        // As with FORMAL_PARAMETER, only the variable name moves when the exception type and the
        // name are split across lines.
        addFormattingContext(CATCH_EXCEPTION_DECLARATION)
                .addChildIndentRule(NAME_IDENTIFIER, Indent.getContinuationIndent());

        //
        // Simple Statements
        //

        addFormattingContext(RETURN_STATEMENT, new DontIndentQueryExpressionIndentRule(Indent.getContinuationIndent()))
                .addChildIndentRule(TokenSet.create(RETURN, QUERY_EXPRESSION), Indent.getNoneIndent());
        // The `throw`, `break` and `continue` keywords stay at none, and whatever follows on a new
        // line takes a continuation indent.
        addFormattingContext(THROW_STATEMENT, Indent.getContinuationIndent())
                .addChildIndentRule(THROW, Indent.getNoneIndent());
        addFormattingContext(BREAK_STATEMENT, Indent.getContinuationIndent())
                .addChildIndentRule(BREAK, Indent.getNoneIndent());
        addFormattingContext(CONTINUE_STATEMENT, Indent.getContinuationIndent())
                .addChildIndentRule(CONTINUE, Indent.getNoneIndent());
        // The DML keyword and an inline query target stay at none. A target that is any other
        // expression and sits on the next line, as in `insert` followed by `records;`, is indented
        // by one continuation step.
        addFormattingContext(DML_STATEMENT, Indent.getContinuationIndent())
                .addChildIndentRule(TokenSet.create(
                        DELETE,
                        INSERT,
                        MERGE,
                        UNDELETE,
                        UPDATE,
                        UPSERT,
                        QUERY_EXPRESSION
                ), Indent.getNoneIndent());
        // The `System.runAs` keywords and block stay aligned with the statement, and a non-block
        // body gets a normal indent, as with the other statements that have bodies.
        addFormattingContext(SYSTEM_RUN_AS_STATEMENT, Indent.getNormalIndent())
                .addChildIndentRule(TokenSet.create(SYSTEM, DOT, RUNAS, CODE_BLOCK_AS_STATEMENT), Indent.getNoneIndent())
                .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);
        // runAs arguments use the same query exception as enhanced-for control, so a `[SELECT
        // ...]` argument keeps its brackets unshifted.
        addFormattingContext(SYSTEM_RUN_AS_ARGUMENTS, Indent.getContinuationIndent())
                .addChildIndentRule(QUERY_EXPRESSION, Indent.getNoneIndent());
        // An expression statement defaults to none, and a semicolon pushed onto its own line takes
        // a continuation indent.
        addFormattingContext(EXPRESSION_STATEMENT)
                .addChildIndentRule(SEMICOLON, Indent.getContinuationIndent());

        //
        // Types
        //

        addFormattingContext(TYPE, DontIndentFirstChildIndentRule.INSTANCE);
        // Each identifier and dot in a qualified type name goes through
        // SmartContinuationIndentRule, which is built with the same set it is registered for.
        addFormattingContext(DECLARED_TYPE)
                .addChildIndentRule(DECLARED_TYPE_TOKENS, new SmartContinuationIndentRule(DECLARED_TYPE_TOKENS));
        addFormattingContext(TYPE_PARAMETERS, DontIndentFirstChildIndentRule.INSTANCE);

        //
        // Array Initializers
        //

        addFormattingContext(ARRAY_INITIALIZER, CollapseAdjacentContinuationsIndentRule.INSTANCE)
                .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());

        //
        // Data Structure Initializers
        //

        addFormattingContext(LIST_INSTANCE_INITIALIZER, Indent.getContinuationIndent())
                .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());
        // The braces of list and map initializers stay at none while the elements take a
        // continuation indent. Separately, NEW_EXPRESSION keeps each initializer node itself at
        // none, so indents do not stack when `new Map<...>{` wraps.
        addFormattingContext(MAP_INSTANCE_INITIALIZER, Indent.getContinuationIndent())
                .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());
        // Map entries, like most operator expressions below, share the
        // DontIndentFirstChildIndentRule singleton as their default.
        addFormattingContext(MAP_ENTRY_INITIALIZER, DontIndentFirstChildIndentRule.INSTANCE);
        // A sized or initialized array creation keeps its ARRAY_INITIALIZER at none, while the
        // bound expression in SIZED_ARRAY_BOUND takes a continuation indent.
        addFormattingContext(ARRAY_INSTANCE_INITIALIZER, Indent.getContinuationIndent())
                .addChildIndentRule(ARRAY_INITIALIZER, Indent.getNoneIndent());
        addFormattingContext(SIZED_ARRAY_BOUND, Indent.getContinuationIndent());

        //
        //Explicit Constructor Invocations
        //

        addFormattingContext(EXPLICIT_CONSTRUCTOR_INVOCATION_STATEMENT)
                .addChildIndentRule(TokenSet.create(INVOCATION_SELECTOR), Indent.getContinuationIndent());

        //
        // Triggers
        //

        addFormattingContext(TRIGGER_DECLARATION, Indent.getContinuationIndent())
                .addChildIndentRule(TRIGGER_DECLARATION_TOKENS, Indent.getNoneIndent());
        // The trigger's DML event list works like other parenthesised lists: the parentheses stay
        // at none and the events take a continuation indent.
        addFormattingContext(TRIGGER_DML_EVENT_LIST, Indent.getContinuationIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
        // Within one DML event, only the operation moves by a continuation indent when it is split
        // from the preceding keyword.
        addFormattingContext(DML_EVENT)
                .addChildIndentRule(DML_EVENT_OPERATION, Indent.getContinuationIndent());
        // Trigger statements sit one normal indent inside the trigger braces.
        addFormattingContext(TRIGGER_BODY, Indent.getNormalIndent())
                .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());

        //
        // Ternary Expressions
        //

        addFormattingContext(TERNARY_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);

        //
        // Operators
        //

        addFormattingContext(ASSIGNMENT_EXPRESSION, new DontIndentQueryExpressionIndentRule(DontIndentFirstChildIndentRule.INSTANCE))
                .addChildIndentRule(QUERY_EXPRESSION, Indent.getNoneIndent());
        // Cast, shift, comparison, unary, increment, instanceof, `this` and `super` expressions
        // all reuse the singleton DontIndentFirstChildIndentRule as their only rule.
        addFormattingContext(CAST_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(LSHIFT_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(RSHIFT_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(URSHIFT_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(EQUALS_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(NOT_EQUALS_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(STRICT_EQUALS_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(STRICT_NOT_EQUALS_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(GREATER_THAN_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(GREATER_THAN_EQUALS_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(LESS_THAN_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(LESS_THAN_EQUALS_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(UNARY_PLUS_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(UNARY_MINUS_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(UNARY_NOT_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(UNARY_COMP_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(PRE_INCREMENT_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(PRE_DECREMENT_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(POST_INCREMENT_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(POST_DECREMENT_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(INSTANCE_OF_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        // The initializer node of a `new` expression is kept at none, so the initializer's own
        // continuation default is the only step applied to its elements.
        addFormattingContext(NEW_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE)
                .addChildIndentRule(TokenSet.create(
                        LIST_INSTANCE_INITIALIZER,
                        MAP_INSTANCE_INITIALIZER,
                        ARRAY_INSTANCE_INITIALIZER
                ), Indent.getNoneIndent());
        addFormattingContext(THIS_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SUPER_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);

        //
        // Sub-Expressions
        //

        addFormattingContext(AND_EXPRESSION, Indent.getContinuationWithoutFirstIndent());
        // Binary operator contexts use IntelliJ's continuation-without-first indent: the first
        // operand stays where it is and every later operand or operator that starts a line gets a
        // continuation indent. In `a +` followed by `b`, only `b` moves.
        addFormattingContext(OR_EXPRESSION, Indent.getContinuationWithoutFirstIndent());
        addFormattingContext(BITWISE_AND_EXPRESSION, Indent.getContinuationWithoutFirstIndent());
        addFormattingContext(BITWISE_OR_EXPRESSION, Indent.getContinuationWithoutFirstIndent());
        addFormattingContext(XOR_EXPRESSION, Indent.getContinuationWithoutFirstIndent());
        addFormattingContext(PLUS_EXPRESSION, Indent.getContinuationWithoutFirstIndent());
        addFormattingContext(MINUS_EXPRESSION, Indent.getContinuationWithoutFirstIndent());
        addFormattingContext(MULTIPLY_EXPRESSION, Indent.getContinuationWithoutFirstIndent());
        addFormattingContext(DIVIDE_EXPRESSION, Indent.getContinuationWithoutFirstIndent());
        addFormattingContext(MODULO_EXPRESSION, Indent.getContinuationWithoutFirstIndent());

        //
        // Sub-Expression Selectors
        //

        addFormattingContext(SUB_EXPRESSION, Indent.getContinuationIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent())
                .addChildIndentRule(QUERY_EXPRESSION, Indent.getNoneIndent());
        // A reference expression keeps a DECLARED_TYPE child at no indent, because DECLARED_TYPE
        // already indents its own wrapped parts through its smart continuation rule.
        addFormattingContext(REF_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE)
                .addChildIndentRule(DECLARED_TYPE, Indent.getNoneIndent());
        addFormattingContext(SIMPLE_REF_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE)
                .addChildIndentRule(DECLARED_TYPE, Indent.getNoneIndent());
        // A wrapped class selector takes a continuation indent, while array index and collection
        // selectors share the singleton DontIndentFirstChildIndentRule.
        addFormattingContext(CLASS_SELECTOR, Indent.getContinuationIndent());
        addFormattingContext(ARRAY_INDEX_SELECTOR, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(LIST_COLLECTION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(MAP_COLLECTION, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SET_COLLECTION, DontIndentFirstChildIndentRule.INSTANCE);
        // Argument lists get an inline rule that checks the child's PSI class, not just its
        // element type, because the decision depends on what expression the argument holds.
        addFormattingContext(ARGUMENTS, new ApexIndentRule() {
            @Override
            public Indent getIndent(PsiElement parentElement, PsiElement childElement) {
                // getDefaultChildIndent calls this rule with a null child, so null has to be
                // handled here. Null and comments both get a plain continuation indent.
                if (childElement == null || childElement instanceof PsiComment) {
                    return Indent.getContinuationIndent();
                }
                // Only ApexArgument children are looked into. Other children, such as commas, fall
                // through to the collapse rule at the end.
                if (childElement instanceof ApexArgument) {
                    ApexArgument argument = (ApexArgument) childElement;
                    ApexExpression expression = argument.getExpression();
                    // An argument that is an inline query, as in `process([SELECT Id FROM
                    // Account])`, stays at none so its brackets align with the call instead of
                    // taking an extra continuation step.
                    if (expression instanceof ApexQueryExpression) {
                        return Indent.getNoneIndent();
                    }
                }
                // Every other argument is handled as if CollapseAdjacentContinuationsIndentRule
                // were the default, so that rule's behaviour applies to ordinary arguments and
                // separators.
                return CollapseAdjacentContinuationsIndentRule.INSTANCE.getIndent(parentElement, childElement);
            }
        })
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
        // An ARGUMENT node also holds a query child at none. This complements the check in the
        // ARGUMENTS rule, which works one level higher.
        addFormattingContext(ARGUMENT, CollapseAdjacentContinuationsIndentRule.INSTANCE)
                .addChildIndentRule(QUERY_EXPRESSION, Indent.getNoneIndent());

        //
        // SOQL
        //

        addFormattingContext(QUERY_EXPRESSION, Indent.getContinuationIndent())
                .addChildIndentRule(QUERY_EXPRESSION_BOUNDARY_TOKENS, Indent.getNoneIndent());
        // A SOQL query defaults to no indent, so the SELECT clause and any clause not listed stay
        // put. Each listed clause gets its own ApexQueryClauseIndentRule subclass whose only
        // difference is which ApexCodeStyleSettings placement field it reads, so changing a
        // clause's behaviour means changing the field it returns.
        addFormattingContext(SOQL_QUERY)
                .addChildIndentRule(SOQL_FROM_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_FROM_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOQL_USING_SCOPE_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_USING_SCOPE_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOQL_WHERE_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_WHERE_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOQL_WITH_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_WITH_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOQL_GROUP_BY_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_GROUP_BY_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOQL_HAVING_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_HAVING_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOQL_ORDER_BY_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_ORDER_BY_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOQL_LIMIT_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_LIMIT_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOQL_OFFSET_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_OFFSET_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOQL_FOR_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_FOR_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOQL_UPDATE_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_UPDATE_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOQL_ALL_ROWS_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_ALL_ROWS_PLACEMENT;
                    }

                });
        // One rule object is built here and registered for both SOQL_AND_EXPR and SOQL_OR_EXPR, so
        // both operators follow SOQL_AND_OR_PLACEMENT. Unlike the clause rules, it is constructed
        // with two explicit rules: a no-indent rule and the DontIndentFirstChildIndentRule
        // singleton.
        ApexQueryClauseIndentRule soqlAndOrExprIndentRule = new ApexQueryClauseIndentRule(
                new SimpleApexIndentRule(Indent.getNoneIndent()),
                DontIndentFirstChildIndentRule.INSTANCE) {
            @Override
            protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                return apexCodeStyleSettings.SOQL_AND_OR_PLACEMENT;
            }
        };
        // Sharing the instance means any later change to soqlAndOrExprIndentRule affects both the
        // AND and the OR contexts at once.
        addFormattingContext(SOQL_AND_EXPR, soqlAndOrExprIndentRule);
        addFormattingContext(SOQL_OR_EXPR, soqlAndOrExprIndentRule);
        // Inside SELECT, only a TYPEOF child is placement-driven. Other select items fall to the
        // no-indent default here and are indented by SOQL_SELECT_ITEMS below.
        addFormattingContext(SOQL_SELECT_CLAUSE)
                .addChildIndentRule(SOQL_TYPEOF_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_TYPEOF_PLACEMENT;
                    }
                });
        // The WHEN, ELSE and END parts of a TYPEOF clause each read their own placement setting,
        // so they can be configured independently.
        addFormattingContext(SOQL_TYPEOF_CLAUSE)
                .addChildIndentRule(SOQL_TYPEOF_WHEN_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_TYPEOF_WHEN_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOQL_TYPEOF_ELSE_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_TYPEOF_ELSE_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOQL_TYPEOF_END, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOQL_TYPEOF_END_PLACEMENT;
                    }
                });
        // Select items take a continuation indent when wrapped, but a parenthesised subquery item
        // stays at none because SOQL_SELECT_SUBQUERY indents its own contents.
        addFormattingContext(SOQL_SELECT_ITEMS, Indent.getContinuationIndent())
                .addChildIndentRule(SOQL_SELECT_SUBQUERY, Indent.getNoneIndent());
        addFormattingContext(SOQL_SELECT_FIELD, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_SELECT_AGGREGATE, DontIndentFirstChildIndentRule.INSTANCE);
        // In `COUNT(` and `MAX(` aggregates, the function name and parentheses stay put, and only
        // the wrapped field inside takes a continuation indent.
        addFormattingContext(SOQL_COUNT_AGGREGATE, Indent.getContinuationIndent())
                .addChildIndentRule(TokenSet.create(COUNT, LPAREN, RPAREN), Indent.getNoneIndent());
        addFormattingContext(SOQL_MAX_AGGREGATE, Indent.getContinuationIndent())
                .addChildIndentRule(TokenSet.create(MAX, LPAREN, RPAREN), Indent.getNoneIndent());
        // The subquery's parentheses stay at none, so a wrapped inner query sits one continuation
        // step inside them.
        addFormattingContext(SOQL_SELECT_SUBQUERY, Indent.getContinuationIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
        addFormattingContext(SOQL_FROM_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_FROM_OBJECT, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_USING_SCOPE_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_GROUP_BY_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_GROUP_BY_FIELDS, Indent.getContinuationIndent());
        // The WHERE clause keeps its parenthesised, AND and OR condition nodes at none. Their own
        // contexts, including the shared placement rule above, decide how their parts wrap.
        addFormattingContext(SOQL_WHERE_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE)
                .addChildIndentRule(TokenSet.create(SOQL_SUB_EXPR, SOQL_AND_EXPR, SOQL_OR_EXPR), Indent.getNoneIndent());
        addFormattingContext(SOQL_UNARY_NOT_EXPR, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_SUB_EXPR, Indent.getContinuationIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
        addFormattingContext(SOQL_RELATIONAL_EXPR, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_EQUALS_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_NOT_EQUALS_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_LESS_THAN_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_GREATER_THAN_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_LESS_THAN_EQUALS_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_GREATER_THAN_EQUALS_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_LIKE_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
        // For `IN` and `NOT IN`, the parenthesised value set stays at none, and
        // SOQL_PARENTHESIZED_SET_VALUE then indents only the values inside it.
        addFormattingContext(SOQL_IN_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE)
                .addChildIndentRule(SOQL_PARENTHESIZED_SET_VALUE, Indent.getNoneIndent());
        addFormattingContext(SOQL_NOT_IN_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE)
                .addChildIndentRule(SOQL_PARENTHESIZED_SET_VALUE, Indent.getNoneIndent());
        addFormattingContext(SOQL_BIND_EXPR, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_DATE_CONSTANT, DontIndentFirstChildIndentRule.INSTANCE);
        // Values in a parenthesised set take a continuation indent while the parentheses stay at
        // none.
        addFormattingContext(SOQL_PARENTHESIZED_SET_VALUE, Indent.getContinuationIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
        // Wrapped ORDER BY expressions and GROUP BY fields take a continuation indent from their
        // clause.
        addFormattingContext(SOQL_ORDER_BY_EXPR, Indent.getContinuationIndent());
        addFormattingContext(SOQL_ORDER_BY_FIELD, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_LIMIT_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_FOR_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOQL_UPDATE_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);

        //
        // SOSL
        //

        addFormattingContext(SOSL_QUERY)
                .addChildIndentRule(SOSL_IN_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOSL_IN_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOSL_RETURNING_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOSL_RETURNING_PLACEMENT;
                    }
                })
                .addChildIndentRule(TokenSet.create(SOSL_WITH_DATA_CATEGORY_CLAUSE, SOSL_WITH_DIVISION_CLAUSE, SOSL_WITH_NETWORK_CLAUSE), new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOSL_WITH_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOSL_LIMIT_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOSL_LIMIT_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOSL_OFFSET_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOSL_OFFSET_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOSL_UPDATE_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOSL_UPDATE_PLACEMENT;
                    }
                });
        // SOSL clause nodes mostly reuse the singleton DontIndentFirstChildIndentRule, while the
        // query-level placement of each clause comes from the SOSL_QUERY rules above.
        addFormattingContext(SOSL_FIND_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOSL_IN_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOSL_OBJECT_TYPE_FIELDS, Indent.getContinuationIndent())
                .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
        addFormattingContext(SOSL_FIELDS, DontIndentFirstChildIndentRule.INSTANCE);
        // In a SOSL RETURNING WHERE clause, the WHERE keyword and the condition nodes stay at
        // none, and any other wrapped child takes a continuation indent.
        addFormattingContext(SOSL_RETURNING_WHERE_CLAUSE, Indent.getContinuationIndent())
                .addChildIndentRule(TokenSet.create(WHERE, SOQL_SUB_EXPR, SOQL_OR_EXPR, SOQL_AND_EXPR), Indent.getNoneIndent());
        // A RETURNING clause defaults to continuation for its object lists, and its nested WHERE,
        // ORDER BY and OFFSET children are placed according to SOSL placement settings.
        addFormattingContext(SOSL_RETURNING_CLAUSE, Indent.getContinuationIndent())
                .addChildIndentRule(SOSL_RETURNING_WHERE_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOSL_RETURNING_WHERE_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOSL_RETURNING_ORDER_BY_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOSL_RETURNING_ORDER_BY_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOSL_RETURNING_OFFSET_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOSL_RETURNING_LIMIT_PLACEMENT;
                    }
                })
                .addChildIndentRule(SOSL_RETURNING_OFFSET_CLAUSE, new ApexQueryClauseIndentRule() {
                    @Override
                    protected int getPlacementSetting(@NotNull ApexCodeStyleSettings apexCodeStyleSettings) {
                        return apexCodeStyleSettings.SOSL_RETURNING_OFFSET_PLACEMENT;
                    }
                });
        // The remaining SOSL clauses are registered so that their first token does not shift, and
        // they fall back on the shared singleton for the rest.
        addFormattingContext(SOSL_RETURNING_OFFSET_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOSL_OFFSET_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOSL_WITH_DIVISION_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOSL_WITH_DATA_CATEGORY_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOSL_WITH_NETWORK_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
        addFormattingContext(SOSL_UPDATE_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
    }

    /**
     * Adds a formatting context for the specified parent node type.
     *
     * @param parentElementType   the parent node type.
     * @param defaultIndentRule   the default indenting rule for this node.
     * @return the formatting context.
     */
    @NotNull
    public static ApexFormattingContext addFormattingContext(@NotNull IElementType parentElementType, @NotNull ApexIndentRule defaultIndentRule) {
        // The context is created with only its default rule. Child rules are added afterwards by
        // chaining on the returned object, which is why every overload returns the context rather
        // than void.
        ApexFormattingContext formattingRule = new ApexFormattingContext(defaultIndentRule);
        // HashMap.put replaces any context already stored for this type, so registering a type a
        // second time discards its earlier child rules. The method is public, so such changes can
        // also happen after class initialization.
        FORMATTING_CONTEXTS.put(parentElementType, formattingRule);
        return formattingRule;
    }

    /**
     * Adds a formatting context for the specified parent node type using a base indent.
     *
     * @param parentElementType   the parent node type.
     * @param defaultIndent the default indent for this node.
     * @return the formatting context.
     */
    @NotNull
    public static ApexFormattingContext addFormattingContext(@NotNull IElementType parentElementType, @NotNull Indent defaultIndent) {
        // A bare Indent is wrapped in SimpleApexIndentRule so the map holds only
        // ApexIndentRule-based contexts and lookups never need to branch on the kind of default.
        return addFormattingContext(parentElementType, new SimpleApexIndentRule(defaultIndent));
    }

    /**
     * Adds a formatting context for the specified parent node type using a base none indent.
     *
     * @param parentElementType   the parent node type.
     * @return the formatting context.
     */
    @NotNull
    public static ApexFormattingContext addFormattingContext(@NotNull IElementType parentElementType) {
        // Shorthand for contexts whose children default to no indent and that exist only to carry
        // child rules, such as METHOD_DECLARATION or SOQL_QUERY.
        return addFormattingContext(parentElementType, Indent.getNoneIndent());
    }

    /**
     * Finds the formatting context for the specified parent element.
     *
     * @param parentElement the parent element.
     * @return the formatting context.
     */
    @Nullable
    private static ApexFormattingContext getFormattingRule(@NotNull PsiElement parentElement) {
        // The lookup goes through the AST node's element type, since the map is keyed by
        // IElementType and not by PSI class.
        ASTNode parentNode = parentElement.getNode();
        IElementType parentElementType = parentNode.getElementType();
        // Returns null for any type never registered. Both callers turn that into a none indent
        // rather than failing.
        return FORMATTING_CONTEXTS.get(parentElementType);
    }

    /**
     * Gets the indent for the specified child element in the specified parent element.
     *
     * @param parentElement the parent element.
     * @param childElement  the specific child element.
     * @return the indent to use.
     */
    @NotNull
    public static Indent getChildIndent(@NotNull PsiElement parentElement,
                                        @Nullable final PsiElement childElement) {
        // Resolution runs in two steps: this class picks the context by the parent's type, then
        // the context picks the indent from the child, which may be null.
        final ApexFormattingContext formattingContext = getFormattingRule(parentElement);
        // An unregistered parent, for example a type left out of initializeFormattingModel, leaves
        // all of its children unindented.
        if (formattingContext == null) {
            // The isDebugEnabled check avoids building the message string, including the elements'
            // toString output, when debug logging is off.
            if (LOG.isDebugEnabled()) {
                LOG.debug("Failed to find a formatting context for parent " + parentElement + ". Using " + Indent.getNoneIndent() + ".");
            }
            return Indent.getNoneIndent();
        }
        // The context decides between its child rules and its default rule. This class only passes
        // both elements through and logs the result.
        Indent childIndent = formattingContext.getChildIndent(parentElement, childElement);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Found indent for parent " + parentElement + "/child " + childElement + ": "
                              + childIndent + ".");
        }
        return childIndent;
    }

    /**
     * Gets the default indent for the specified parent element.
     *
     * @param parentElement the parent element.
     * @return the indent to use.
     */
    @NotNull
    public static Indent getDefaultChildIndent(@NotNull PsiElement parentElement) {
        // Same lookup and no-indent fallback as getChildIndent, but this answers for a position
        // with no existing child.
        ApexFormattingContext formattingContext = getFormattingRule(parentElement);
        if (formattingContext == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Failing to find a formatting context for parent " + parentElement + ". Using " + Indent.getNoneIndent() + ".");
            }
            return Indent.getNoneIndent();
        }
        // Only the default rule is consulted, so child rules such as the brace or parenthesis
        // exceptions play no part in this answer.
        ApexIndentRule defaultIndentRule = formattingContext.getDefaultIndentRule();
        // The null child passed here is why every rule used as a default must accept null. For
        // example, the ARGUMENTS rule returns a continuation indent for it.
        return defaultIndentRule.getIndent(parentElement, null);
    }

}
