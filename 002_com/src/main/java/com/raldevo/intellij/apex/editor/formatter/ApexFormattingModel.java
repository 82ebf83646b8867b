/*
 * Maps each Apex PSI element type to a formatting context and answers the formatter's questions
 * about how far a child node is indented under its parent. A context holds a default indent rule
 * for the parent's children, plus rules for specific child types or token sets added by chaining.
 * The static initializer fills the shared map once, when the class loads, so every public lookup
 * sees a complete table. `getChildIndent` and `getDefaultChildIndent` find the parent's context by
 * element type and delegate to it, and a parent type with no context gets no indent. Several rules
 * read the project's code style settings or scan the source text for line breaks, so the same tree
 * can indent differently depending on how the code is already laid out.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.parser.ApexParserDefinition;
import com.raldevo.intellij.apex.psi.ApexArgument;
import com.raldevo.intellij.apex.psi.ApexArguments;
import com.raldevo.intellij.apex.psi.ApexCompositeExpression;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexSoqlExpr;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectItems;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectSubquery;
import com.raldevo.intellij.apex.psi.ApexSoqlSubExpr;
import com.raldevo.intellij.apex.psi.ApexSubExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.application.options.CodeStyle;
import com.intellij.formatting.Indent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Contains all the formatting logic for the various nodes in the PSI tree.
 */
public class ApexFormattingModel implements ApexTypes {
  /**
   * Used only inside `isDebugEnabled()` checks to trace which indent each lookup produced.
   */
  private static final Logger LOG = Logger.getInstance(ApexFormattingModel.class);

  /**
   * A `Indent.Type.NONE` indent built through the general factory rather than `getNoneIndent()`.
   * It is applied only to comments that are direct children of the file node.
   */
  private static final Indent FILE_COMMENT_INDENT = Indent.getIndent(Indent.Type.NONE, 1, false, false);
  /**
   * Doc, block and line comments. Statement contexts register these so a comment between parts of
   * a statement gets `StatementCommentIndentRule` instead of the statement's default indent.
   */
  private static final TokenSet COMMENT_TOKENS = TokenSet.create(DOC_COMMENT, BLOCK_COMMENT, LINE_COMMENT);
  /**
   * Braces that open and close a body. They are pinned to the owning construct's level while the
   * body's contents take a normal indent.
   */
  private static final TokenSet CODE_BLOCK_BOUNDARY_TOKENS = TokenSet.create(LBRACE, RBRACE);
  /**
   * Square brackets that delimit an inline SOQL/SOSL query. They stay level with the surrounding
   * expression while the query text inside is continued.
   */
  private static final TokenSet QUERY_EXPRESSION_BOUNDARY_TOKENS = TokenSet.create(LBRACK, RBRACK);
  private static final TokenSet PAREN_TOKENS = TokenSet.create(LPAREN, RPAREN);
  /**
   * Both `.` and the null-safe `?.` operator. In a reference chain both stay at the chain's own
   * level.
   */
  private static final TokenSet DOT_TOKENS = TokenSet.create(DOT, QDOT);
  /**
   * The header parts of a class declaration stay at column zero relative to the declaration. Only
   * children outside this set fall back to the declaration's continuation indent.
   */
  private static final TokenSet CLASS_DECLARATION_TOKENS = TokenSet.create(CLASS_ANNOTATIONS, CLASS_MODIFIERS, APEX_CLASS,
      NAME_IDENTIFIER, CLASS_BODY);
  private static final TokenSet INTERFACE_DECLARATION_TOKENS = TokenSet.create(INTERFACE_ANNOTATIONS, INTERFACE_MODIFIERS,
      INTERFACE, NAME_IDENTIFIER, INTERFACE_BODY);
  private static final TokenSet ENUM_DECLARATION_TOKENS = TokenSet.create(ENUM_ANNOTATIONS, ENUM_MODIFIERS, ENUM,
      NAME_IDENTIFIER, ENUM_BODY);
  private static final TokenSet TRIGGER_DECLARATION_TOKENS = TokenSet.create(TRIGGER, NAME_IDENTIFIER, TRIGGER_BODY);
  /**
   * Annotations, modifiers and type of a field stay unindented. The remaining children are decided
   * by `FieldDeclarationDefaultIndentRule`.
   */
  private static final TokenSet FIELD_DECLARATION_TOKENS = TokenSet.create(FIELD_ANNOTATIONS, FIELD_MODIFIERS, TYPE);
  /**
   * Statement kinds that can form the body of a do-while written without braces. As direct
   * children of `DO_WHILE_STATEMENT` they get a normal indent, while the do-while's other children
   * stay level.
   */
  private static final TokenSet SINGLE_LINE_STATEMENT_TOKENS = TokenSet.create(IF_STATEMENT, SWITCH_STATEMENT, FOR_STATEMENT,
      WHILE_STATEMENT, DO_WHILE_STATEMENT, TRY_STATEMENT, RETURN_STATEMENT, THROW_STATEMENT, BREAK_STATEMENT,
      CONTINUE_STATEMENT, DML_STATEMENT, SYSTEM_RUN_AS_STATEMENT, SEMICOLON, EXPRESSION_STATEMENT,
      LOCAL_VARIABLE_DECLARATION_STATEMENT, EXPLICIT_CONSTRUCTOR_INVOCATION_STATEMENT);
  /**
   * The identifiers and dots of a dotted type name. The same set is handed to
   * `SmartContinuationIndentRule` so it can recognise the other parts of the name.
   */
  private static final TokenSet DECLARED_TYPE_TOKENS = TokenSet.create(IDENTIFIER, DOT);

  /**
   * Keyed by PSI element type, one context per type. `HashMap.put` replaces an earlier context if
   * a type is registered twice. The map is written only during class initialization and is
   * read-only afterwards.
   */
  private static final Map<IElementType, ApexFormattingContext> FORMATTING_CONTEXTS = new HashMap<>();

  static {
    // Runs once at class load, so the map is full before either public lookup can read it.
    initializeFormattingModel();
  }

  /**
   * Each `addFormattingContext` call registers the parent type with its default rule. The chained
   * `addChildIndentRule` calls add overrides for particular child types or token sets.
   */
  private static void initializeFormattingModel() {
    // global file level
    addFormattingContext(ApexParserDefinition.FILE_NODE_TYPE, Indent.getNoneIndent())
        .addChildIndentRule(COMMENT_TOKENS, FILE_COMMENT_INDENT);

    // class declaration
    addFormattingContext(CLASS_DECLARATION, Indent.getContinuationIndent())
        .addChildIndentRule(CLASS_DECLARATION_TOKENS, Indent.getNoneIndent());
    // Extends and implements clauses use the shared `DontIndentFirstChildIndentRule` for all of
    // their children.
    addFormattingContext(CLASS_EXTENDS_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(CLASS_IMPLEMENTS_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);

    // interface declaration
    addFormattingContext(INTERFACE_DECLARATION, Indent.getContinuationIndent())
        .addChildIndentRule(INTERFACE_DECLARATION_TOKENS, Indent.getNoneIndent());
    addFormattingContext(INTERFACE_EXTENDS_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);

    // enum declaration
    addFormattingContext(ENUM_DECLARATION, Indent.getContinuationIndent())
        .addChildIndentRule(ENUM_DECLARATION_TOKENS, Indent.getNoneIndent());

    // class body
    addFormattingContext(CLASS_BODY, Indent.getNormalIndent())
        .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());
    // A wrapped list of implemented interfaces is continued relative to its clause.
    addFormattingContext(IMPLEMENTED_INTERFACES, Indent.getContinuationIndent());

    // annotation formal parameters
    addFormattingContext(AURA_ENABLED_ANNOTATION_FORMAL_PARAMETERS, Indent.getContinuationIndent())
      .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
    // Every annotation parameter list uses the same pattern: the contents are continued, and the
    // parentheses stay at the annotation's level.
    addFormattingContext(FUTURE_ANNOTATION_FORMAL_PARAMETERS, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
    addFormattingContext(INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
    addFormattingContext(INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
    addFormattingContext(IS_TEST_ANNOTATION_FORMAL_PARAMETERS, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
    addFormattingContext(JSON_ACCESS_ANNOTATION_FORMAL_PARAMETERS, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
    addFormattingContext(REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
    addFormattingContext(SUPPRESS_WARNINGS_ANNOTATION_FORMAL_PARAMETERS, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());

    // interface body
    addFormattingContext(INTERFACE_BODY, Indent.getNormalIndent())
        .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());

    // enum body
    addFormattingContext(ENUM_BODY, Indent.getNormalIndent())
        .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());

    // code block
    addFormattingContext(CODE_BLOCK, Indent.getNormalIndent())
        .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());

    // constructor declaration
    addFormattingContext(CONSTRUCTOR_DECLARATION)
        .addChildIndentRule(FORMAL_PARAMETERS, Indent.getContinuationIndent());
    // Statements inside a constructor body get one normal indent. The braces line up with the
    // constructor header.
    addFormattingContext(CONSTRUCTOR_BODY, Indent.getNormalIndent())
        .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());

    // method declaration (class & interface)
    addFormattingContext(METHOD_DECLARATION)
        .addChildIndentRule(FORMAL_PARAMETERS, Indent.getContinuationIndent());
    // Interface methods are treated like class methods. Only a parameter list wrapped onto its own
    // line gets a continuation indent; every other child stays at the declaration's level.
    addFormattingContext(INTERFACE_METHOD_DECLARATION)
        .addChildIndentRule(FORMAL_PARAMETERS, Indent.getContinuationIndent());

    // formal parameters
    addFormattingContext(FORMAL_PARAMETERS, Indent.getContinuationIndent())
        .addChildIndentRule(LPAREN, Indent.getNoneIndent())
        .addChildIndentRule(RPAREN, RightParenInDelimitedListIndentRule.INSTANCE);
    // A parameter name wrapped onto the line after its type is continued. The type itself stays at
    // the parameter's start.
    addFormattingContext(FORMAL_PARAMETER)
        .addChildIndentRule(NAME_IDENTIFIER, Indent.getContinuationIndent());

    // property body
    addFormattingContext(PROPERTY_BODY, Indent.getNormalIndent())
        .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());
    // For short accessors such as `get;`, a semicolon wrapped to its own line is continued. Other
    // accessor children are not indented.
    addFormattingContext(PROPERTY_READ_ACCESSOR)
        .addChildIndentRule(SEMICOLON, Indent.getContinuationIndent());
    addFormattingContext(PROPERTY_WRITE_ACCESSOR)
        .addChildIndentRule(SEMICOLON, Indent.getContinuationIndent());
    // An accessor with a body indents its statements once and keeps the braces at the accessor's
    // level.
    addFormattingContext(PROPERTY_ACCESSOR_CODE_BLOCK, Indent.getNormalIndent())
        .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());

    // field declaration
    addFormattingContext(FIELD_DECLARATION, new FieldDeclarationDefaultIndentRule())
        .addChildIndentRule(FIELD_DECLARATION_TOKENS, Indent.getNoneIndent());

    // local variable declaration
    addFormattingContext(LOCAL_VARIABLE_DECLARATION, Indent.getContinuationIndent())
        .addChildIndentRule(TokenSet.create(VARIABLE_MODIFIERS, TYPE), Indent.getNoneIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
    // When the initializer is an array initializer or an inline query, it stays level with the
    // variable declaration. For example, in `List<Account> a = [` the closing `];` lines up with
    // the declaration rather than being continued.
    addFormattingContext(VARIABLE_DECLARATION, DontIndentFirstChildIndentRule.INSTANCE)
        .addChildIndentRule(TokenSet.create(ARRAY_INITIALIZER, QUERY_EXPRESSION), Indent.getNoneIndent());

    // if statement
    addFormattingContext(IF_STATEMENT, Indent.getNormalIndent())
        .addChildIndentRule(TokenSet.create(IF, IF_CONDITION, IF_ELSE_CLAUSE, CODE_BLOCK_AS_STATEMENT), Indent.getNoneIndent())
        .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);
    // A wrapped condition inside `if (...)` is continued, while the parentheses stay level with
    // the `if`.
    addFormattingContext(IF_CONDITION, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
    // In an `else` clause, a nested block-as-statement such as `else if` or `else {` is not
    // indented. Comments get the statement comment rule.
    addFormattingContext(IF_ELSE_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE)
        .addChildIndentRule(CODE_BLOCK_AS_STATEMENT, Indent.getNoneIndent())
        .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);

    // switch statement
    addFormattingContext(SWITCH_STATEMENT, Indent.getNormalIndent())
        .addChildIndentRule(TokenSet.create(SWITCH, ON, SWITCH_BODY), Indent.getNoneIndent())
        .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);
    // `when` clauses are indented once inside the switch braces, and the braces stay at the
    // switch's level.
    addFormattingContext(SWITCH_BODY, Indent.getNormalIndent())
        .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent())
        .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);
    // Wrapped `when` values are continued. The `when` keyword and its block stay at the clause's
    // start, so the block's braces line up with `when`.
    addFormattingContext(SWITCH_WHEN, Indent.getContinuationIndent())
        .addChildIndentRule(WHEN, Indent.getNoneIndent())
        .addChildIndentRule(CODE_BLOCK, Indent.getNoneIndent())
        .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);

    // for statement
    addFormattingContext(FOR_STATEMENT, Indent.getNormalIndent())
        .addChildIndentRule(TokenSet.create(FOR, FOR_CONTROL, CODE_BLOCK_AS_STATEMENT), Indent.getNoneIndent())
        .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);

    // enhanced-for
    addFormattingContext(ENHANCED_FOR_CONTROL, Indent.getContinuationIndent())
        .addChildIndentRule(QUERY_EXPRESSION, Indent.getNoneIndent());
    // The loop variable in an enhanced-for init uses `CollapseAdjacentContinuationsIndentRule`,
    // while other init children are continued.
    addFormattingContext(ENHANCED_FOR_INIT, Indent.getContinuationIndent())
        .addChildIndentRule(TokenSet.create(ENHANCED_FOR_VARIABLE_DECLARATION), CollapseAdjacentContinuationsIndentRule.INSTANCE);

    // classic-for
    addFormattingContext(CLASSIC_FOR_CONTROL, Indent.getContinuationIndent());
    // Classic-for init lists use the shared `DontIndentFirstChildIndentRule` for their children.
    addFormattingContext(CLASSIC_FOR_INIT, DontIndentFirstChildIndentRule.INSTANCE);

    // while statement
    addFormattingContext(WHILE_STATEMENT, Indent.getNormalIndent())
        .addChildIndentRule(TokenSet.create(WHILE, WHILE_CONDITION, CODE_BLOCK_AS_STATEMENT), Indent.getNoneIndent())
        .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);
    // A wrapped while condition is continued inside its parentheses, and the parentheses stay with
    // `while`.
    addFormattingContext(WHILE_CONDITION, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());

    // do-while statement
    addFormattingContext(DO_WHILE_STATEMENT, Indent.getNoneIndent())
        .addChildIndentRule(DO_WHILE_CONDITION, Indent.getContinuationIndent())
        .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE)
        .addChildIndentRule(SINGLE_LINE_STATEMENT_TOKENS, Indent.getNormalIndent())
        .addChildIndentRule(SEMICOLON, Indent.getContinuationIndent());
    // Same layout as the if and while conditions: contents are continued and the parentheses stay
    // level.
    addFormattingContext(DO_WHILE_CONDITION, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());

    // try statement
    addFormattingContext(CATCH_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE)
        .addChildIndentRule(CATCH_BLOCK, Indent.getNoneIndent());
    // The parenthesized exception parameter of a `catch` is continued inside its parentheses.
    addFormattingContext(CATCH_FORMAL_PARAMETERS, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
    // In `catch (Exception e)`, the variable name wrapped after the type is continued.
    addFormattingContext(CATCH_EXCEPTION_DECLARATION)
        .addChildIndentRule(NAME_IDENTIFIER, Indent.getContinuationIndent());

    // return statement
    addFormattingContext(RETURN_STATEMENT, new DontIndentQueryExpressionIndentRule(Indent.getContinuationIndent()))
      .addChildIndentRule(TokenSet.create(RETURN, QUERY_EXPRESSION), Indent.getNoneIndent());

    // throw statement
    addFormattingContext(THROW_STATEMENT, Indent.getContinuationIndent())
        .addChildIndentRule(THROW, Indent.getNoneIndent());

    // break statement
    addFormattingContext(BREAK_STATEMENT, Indent.getContinuationIndent())
        .addChildIndentRule(BREAK, Indent.getNoneIndent());

    // continue statement
    addFormattingContext(CONTINUE_STATEMENT, Indent.getContinuationIndent())
        .addChildIndentRule(CONTINUE, Indent.getNoneIndent());

    // DML statement
    addFormattingContext(DML_STATEMENT, Indent.getContinuationIndent())
        .addChildIndentRule(TokenSet.create(DELETE, INSERT, MERGE, UNDELETE, UPDATE, UPSERT, QUERY_EXPRESSION), Indent.getNoneIndent());

    // system.runas statement
    addFormattingContext(SYSTEM_RUN_AS_STATEMENT, Indent.getNormalIndent())
        .addChildIndentRule(TokenSet.create(SYSTEM_DOT_RUNAS, SYSTEM_RUN_AS_ARGUMENTS, CODE_BLOCK), Indent.getNoneIndent())
        .addChildIndentRule(COMMENT_TOKENS, StatementCommentIndentRule.INSTANCE);
    // The runAs argument list is continued. An inline query used as the argument stays level, like
    // the parentheses around it.
    addFormattingContext(SYSTEM_RUN_AS_ARGUMENTS, Indent.getContinuationIndent())
        .addChildIndentRule(QUERY_EXPRESSION, Indent.getNoneIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());

    // expression statement
    addFormattingContext(EXPRESSION_STATEMENT)
        .addChildIndentRule(SEMICOLON, Indent.getContinuationIndent());

    // type references
    addFormattingContext(TYPE, DontIndentFirstChildIndentRule.INSTANCE);
    // Each identifier and dot of a qualified type name is decided by
    // `SmartContinuationIndentRule`. It receives the same token set, so it knows which siblings
    // belong to the name.
    addFormattingContext(DECLARED_TYPE)
        .addChildIndentRule(DECLARED_TYPE_TOKENS, new SmartContinuationIndentRule(DECLARED_TYPE_TOKENS));
    // Type parameter lists such as `<String, Integer>` use the shared
    // `DontIndentFirstChildIndentRule`.
    addFormattingContext(TYPE_PARAMETERS, DontIndentFirstChildIndentRule.INSTANCE);

    // array initialization
    addFormattingContext(ARRAY_INITIALIZER, CollapseAdjacentContinuationsIndentRule.INSTANCE)
        .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());

    // collection initialization
    addFormattingContext(LIST_INSTANCE_INITIALIZER, Indent.getContinuationIndent())
        .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());
    // Map entries inside `new Map<K, V>{ ... }` are continued, while the braces stay at the
    // initializer's level.
    addFormattingContext(MAP_INSTANCE_INITIALIZER, Indent.getContinuationIndent())
        .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());
    // Map entries of the form `key => value` use the shared `DontIndentFirstChildIndentRule`.
    addFormattingContext(MAP_ENTRY_INITIALIZER, DontIndentFirstChildIndentRule.INSTANCE);

    // new instances
    addFormattingContext(ARRAY_INSTANCE_INITIALIZER, Indent.getContinuationIndent())
        .addChildIndentRule(ARRAY_INITIALIZER, Indent.getNoneIndent());
    // A wrapped expression inside an array size such as `new Integer[n]` is continued.
    addFormattingContext(SIZED_ARRAY_BOUND, Indent.getContinuationIndent());

    // this(...) and super(...) calls
    addFormattingContext(EXPLICIT_CONSTRUCTOR_INVOCATION_STATEMENT)
        .addChildIndentRule(TokenSet.create(INVOCATION_SELECTOR), Indent.getContinuationIndent());

    // trigger declaration
    addFormattingContext(TRIGGER_DECLARATION, Indent.getContinuationIndent())
        .addChildIndentRule(TRIGGER_DECLARATION_TOKENS, Indent.getNoneIndent());
    // A trigger event list like `(before insert, after update)` continues its contents. The
    // opening parenthesis stays level, and the closing one is placed by
    // `RightParenInDelimitedListIndentRule`.
    addFormattingContext(TRIGGER_DML_EVENT_LIST, Indent.getContinuationIndent())
        .addChildIndentRule(LPAREN, Indent.getNoneIndent())
        .addChildIndentRule(RPAREN, RightParenInDelimitedListIndentRule.INSTANCE);
    // In a single trigger event, the operation wrapped after its timing keyword is continued.
    addFormattingContext(DML_EVENT)
      .addChildIndentRule(DML_EVENT_OPERATION, Indent.getContinuationIndent());
    // Trigger body statements get one normal indent, with the braces at the trigger's level.
    addFormattingContext(TRIGGER_BODY, Indent.getNormalIndent())
        .addChildIndentRule(CODE_BLOCK_BOUNDARY_TOKENS, Indent.getNoneIndent());

    // Apex expressions
    addFormattingContext(TERNARY_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
    // Null-coalescing expressions use the same shared default as ternaries.
    addFormattingContext(NULL_COALESCING_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
    // The assignment default is wrapped in `DontIndentQueryExpressionIndentRule`. In addition, a
    // query on the right-hand side is registered directly as unindented, so `x = [SELECT ...]`
    // keeps its brackets level with the assignment.
    addFormattingContext(ASSIGNMENT_EXPRESSION, new DontIndentQueryExpressionIndentRule(DontIndentFirstChildIndentRule.INSTANCE))
        .addChildIndentRule(QUERY_EXPRESSION, Indent.getNoneIndent());
    // Casts, shifts, comparisons and the unary, increment, decrement and instanceof expressions
    // all use the one shared `DontIndentFirstChildIndentRule` instance as their default.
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

    // the instance initializers after the NEW keyword stay at the same level as the NEW keyword
    addFormattingContext(NEW_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE)
        .addChildIndentRule(TokenSet.create(LIST_INSTANCE_INITIALIZER, MAP_INSTANCE_INITIALIZER, ARRAY_INSTANCE_INITIALIZER),
            Indent.getNoneIndent());

    // `this` and `super` expressions use the same shared default rule as the other expressions.
    addFormattingContext(THIS_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SUPER_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE);

    // A single lambda shared by all arithmetic, logical and bitwise binary expressions. When
    // alignment of multi-line composite expressions is enabled and the expression begins its own
    // line, it aligns the operands to the expression's start. Otherwise it returns a continuation
    // that leaves the first operand unindented.
    ApexIndentRule binaryExpressionRule = (parent, child) -> {
      // The project comes from the parent, or the child if there is no parent. With neither,
      // `settings` stays null and the rule falls through to the plain continuation at the end.
      Project project = parent != null ? parent.getProject() : child != null ? child.getProject() : null;
      ApexCodeStyleSettings settings = project != null
                                       ? ApexCodeStyleSettings.getInstance(project)
                                       : null;

      // if enabled and the parent is a composite expression, align relative to that expression when it starts a line;
      // otherwise use a continuation indent that skips the first child
      if (settings != null && settings.ALIGN_MULTILINE_COMPOSITE_EXPRESSIONS && parent instanceof ApexCompositeExpression) {
        // Counts the enclosing parenthesized sub-expressions that open on the same line as this
        // expression. The space indent returned below has to pad past one opening parenthesis per
        // counted level.
        int subExprDepth = 0;
        while (parent.getParent() instanceof ApexSubExpression) {
          // Takes the text of the enclosing sub-expression up to where the current node starts.
          // For example, in `((a && b)` the prefix is `(` with no line break, so the walk climbs.
          // For `(\n a && b)` the prefix contains a line break, so it stops at the inner
          // expression.
          if (parent.getParent().getText().substring(0, IcPsiUtil.getStartOffsetInAncestor(parent.getParent(), parent))
              .contains("\n")) {
            break;
          }

          // keep track of the number of subexpressions we've gone through since we'll need to account for that in the
          // padding we want to add to this expression
          subExprDepth++;
          parent = parent.getParent();
        }
        // After the climb, `parent` is the outermost node that still starts on the same line as
        // the original expression. Its preceding sibling decides whether that line has earlier
        // content.
        PsiElement previousSibling = parent.getPrevSibling();

        // without a previous sibling, walk up the tree until one is found
        while (previousSibling == null && parent.getParent() != null) {
          parent = parent.getParent();
          previousSibling = parent.getPrevSibling();
        }
        // skip comments and whitespace without line breaks
        while (previousSibling instanceof PsiComment
            || (previousSibling instanceof PsiWhiteSpace && !previousSibling.textContains('\n'))) {
          previousSibling = previousSibling.getPrevSibling();
        }

        // check if there's non-whitespace/comment in the line yet
        if (previousSibling == null || (previousSibling instanceof PsiWhiteSpace && previousSibling.textContains('\n'))) {
          // first element on the line
          return parent instanceof ApexCompositeExpression
                  ? Indent.getNoneIndent()
                 : Indent.getSpaceIndent(CodeStyle.getSettings(project).getCommonSettings(ApexLanguage.INSTANCE).SPACE_WITHIN_PARENTHESES
                                         ? 2 * subExprDepth
                                         : subExprDepth,
                                         false);

        }
      }

      // Used whenever alignment is off, the parent is not composite, or the expression does not
      // start a line: operands after the first are continued.
      return Indent.getContinuationWithoutFirstIndent();
    };
    // All ten binary operator kinds share the same rule instance, so a change to the lambda
    // affects every one of them.
    addFormattingContext(AND_EXPRESSION, binaryExpressionRule);
    addFormattingContext(OR_EXPRESSION, binaryExpressionRule);
    addFormattingContext(BITWISE_AND_EXPRESSION, binaryExpressionRule);
    addFormattingContext(BITWISE_OR_EXPRESSION, binaryExpressionRule);
    addFormattingContext(XOR_EXPRESSION, binaryExpressionRule);
    addFormattingContext(PLUS_EXPRESSION, binaryExpressionRule);
    addFormattingContext(MINUS_EXPRESSION, binaryExpressionRule);
    addFormattingContext(MULTIPLY_EXPRESSION, binaryExpressionRule);
    addFormattingContext(DIVIDE_EXPRESSION, binaryExpressionRule);
    addFormattingContext(MODULO_EXPRESSION, binaryExpressionRule);

    // Apex sub expression
    addFormattingContext(SUB_EXPRESSION, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent())
        .addChildIndentRule(QUERY_EXPRESSION, Indent.getNoneIndent());

    // Apex reference expressions
    addFormattingContext(REF_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE)
        .addChildIndentRule(COMMENT_TOKENS, Indent.getContinuationIndent())
        .addChildIndentRule(DOT_TOKENS, Indent.getNoneIndent())
        .addChildIndentRule(DECLARED_TYPE, Indent.getNoneIndent());
    addFormattingContext(SIMPLE_REF_EXPRESSION, DontIndentFirstChildIndentRule.INSTANCE)
        .addChildIndentRule(DECLARED_TYPE, Indent.getNoneIndent());
    addFormattingContext(CLASS_SELECTOR, Indent.getContinuationIndent());
    addFormattingContext(ARRAY_INDEX_SELECTOR, DontIndentFirstChildIndentRule.INSTANCE);

    addFormattingContext(LIST_COLLECTION, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(MAP_COLLECTION, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SET_COLLECTION, DontIndentFirstChildIndentRule.INSTANCE);
    // The default rule for a call's argument list. A null child (as passed by
    // `getDefaultChildIndent`) or a comment gets a continuation indent. An argument whose
    // expression is an inline query stays level. Anything else goes to
    // `CollapseAdjacentContinuationsIndentRule`.
    addFormattingContext(ARGUMENTS, (parent, ch1) -> {
          if (ch1 == null || ch1 instanceof PsiComment) {
            return Indent.getContinuationIndent();
          }
          else if (ch1 instanceof ApexArgument && ((ApexArgument) ch1).getExpression() instanceof ApexQueryExpression) {
            // don't indent an argument that is a query expression
            return Indent.getNoneIndent();
          }
          else {
          return CollapseAdjacentContinuationsIndentRule.INSTANCE.getIndent(parent, ch1);
        }
    })
      .addChildIndentRule(LPAREN, Indent.getNoneIndent())
      .addChildIndentRule(RPAREN, RightParenInDelimitedListIndentRule.INSTANCE);
    // Inside a single argument, an inline query normally gets a continuation indent. The exception
    // is a multi-line query that is the call's only argument: `process([\n SELECT Id FROM
    // Account\n])` keeps it level, but adding a second argument makes it continued.
    addFormattingContext(ARGUMENT, CollapseAdjacentContinuationsIndentRule.INSTANCE)
        .addChildIndentRule(QUERY_EXPRESSION, (parent, child) -> {
          // The `instanceof` checks guard the casts. Any other parent or child combination takes
          // the continuation at the end of the lambda.
          if (parent instanceof ApexArgument && child instanceof ApexQueryExpression) {
            PsiElement grandParent = parent.getParent();
            if (grandParent instanceof ApexArguments &&
                ((ApexArguments) grandParent).getArgumentList().size() == 1 &&
                child.textContains('\n')) {
                // do not indent a multi-line query expression when it's the one and only parameter
                return Indent.getNoneIndent();
            }
          }

          return Indent.getContinuationIndent();
        });

    // embedded queries
    addFormattingContext(QUERY_EXPRESSION, Indent.getContinuationIndent())
        .addChildIndentRule(QUERY_EXPRESSION_BOUNDARY_TOKENS, Indent.getNoneIndent());
    addFormattingContext(SOQL_QUERY)
        .addChildIndentRule(SOQL_FROM_CLAUSE, new ApexQueryClauseIndentRule() {
          // Each clause child of a SOQL query gets an anonymous `ApexQueryClauseIndentRule` whose
          // only job is to name the placement setting that the shared rule logic reads. Adding a
          // clause means adding a subclass that points at its own setting.
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_FROM_PLACEMENT;
          }
        })
        .addChildIndentRule(SOQL_USING_SCOPE_CLAUSE, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_USING_SCOPE_PLACEMENT;
          }
        })
        .addChildIndentRule(SOQL_WHERE_CLAUSE, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_WHERE_PLACEMENT;
          }
        })
        .addChildIndentRule(SOQL_WITH_CLAUSE, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_WITH_PLACEMENT;
          }
        })
        .addChildIndentRule(SOQL_GROUP_BY_CLAUSE, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_GROUP_BY_PLACEMENT;
          }
        })
        .addChildIndentRule(SOQL_HAVING_CLAUSE, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_HAVING_PLACEMENT;
          }
        })
        .addChildIndentRule(SOQL_ORDER_BY_CLAUSE, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_ORDER_BY_PLACEMENT;
          }
        })
        .addChildIndentRule(SOQL_LIMIT_CLAUSE, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_LIMIT_PLACEMENT;
          }
        })
        .addChildIndentRule(SOQL_OFFSET_CLAUSE, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_OFFSET_PLACEMENT;
          }
        })
        .addChildIndentRule(SOQL_FOR_CLAUSE, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_FOR_PLACEMENT;
          }
        })
        .addChildIndentRule(SOQL_UPDATE_CLAUSE, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_UPDATE_PLACEMENT;
          }
        })
        .addChildIndentRule(SOQL_ALL_ROWS_CLAUSE, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_ALL_ROWS_PLACEMENT;
          }
        });

    // boolean expressions in WHERE clause
    ApexIndentRule soqlBooleanIndentRule = new ApexQueryClauseIndentRule(
        new SimpleApexIndentRule(Indent.getNoneIndent()),
        DontIndentFirstChildIndentRule.INSTANCE) {
      @Override
      protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
        return codeStyleSettings.SOQL_AND_OR_PLACEMENT;
      }
    };
    // One instance of the AND/OR rule is shared by both operator types. Its constructor receives
    // an unindented rule and the shared `DontIndentFirstChildIndentRule`, and it reads
    // `SOQL_AND_OR_PLACEMENT`.
    addFormattingContext(SOQL_AND_EXPR, soqlBooleanIndentRule);
    addFormattingContext(SOQL_OR_EXPR, soqlBooleanIndentRule);

    // query field list
    addFormattingContext(SOQL_SELECT_CLAUSE)
        .addChildIndentRule(SOQL_TYPEOF_CLAUSE, new ApexQueryClauseIndentRule() {
          // A `TYPEOF` inside the SELECT list is placed according to its own setting. The `WHEN`,
          // `ELSE` and `END` parts under it each read a separate setting.
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_TYPEOF_PLACEMENT;
          }
        });
    addFormattingContext(SOQL_TYPEOF_CLAUSE)
        .addChildIndentRule(SOQL_TYPEOF_WHEN_CLAUSE, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_TYPEOF_WHEN_PLACEMENT;
          }
        })
        .addChildIndentRule(SOQL_TYPEOF_ELSE_CLAUSE, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_TYPEOF_ELSE_PLACEMENT;
          }
        })
        .addChildIndentRule(SOQL_TYPEOF_END, new ApexQueryClauseIndentRule() {
          @Override
          protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
            return codeStyleSettings.SOQL_TYPEOF_END_PLACEMENT;
          }
        });
    // Select items are continued by default. A subquery among them is continued only when
    // `isSubqueryInSelectListOnSeparateLine` finds it on its own line; otherwise it stays level.
    addFormattingContext(SOQL_SELECT_ITEMS, Indent.getContinuationIndent())
        .addChildIndentRule(SOQL_SELECT_SUBQUERY, (parent, ch1) -> {
          if (ch1 instanceof ApexSoqlSelectSubquery && parent instanceof ApexSoqlSelectItems) {
            ApexSoqlSelectSubquery selectSubquery = (ApexSoqlSelectSubquery) ch1;
            if (isSubqueryInSelectListOnSeparateLine((ApexSoqlSelectItems) parent, selectSubquery)) {
              return Indent.getContinuationIndent();
            }
          }

          return Indent.getNoneIndent();
        });
    addFormattingContext(SOQL_SELECT_FIELD, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_SELECT_AGGREGATE, DontIndentFirstChildIndentRule.INSTANCE);
    // Inside `COUNT(...)` the keyword and parentheses stay level and a wrapped argument is
    // continued. `MAX(...)` below uses the same layout.
    addFormattingContext(SOQL_COUNT_AGGREGATE, Indent.getContinuationIndent())
        .addChildIndentRule(TokenSet.create(COUNT, LPAREN, RPAREN), Indent.getNoneIndent());
    addFormattingContext(SOQL_MAX_AGGREGATE, Indent.getContinuationIndent())
        .addChildIndentRule(TokenSet.create(MAX, LPAREN, RPAREN), Indent.getNoneIndent());
    // A nested subquery in the select list continues its contents inside parentheses that stay
    // level.
    addFormattingContext(SOQL_SELECT_SUBQUERY, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());

    // from/object clause
    addFormattingContext(SOQL_FROM_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_FROM_OBJECT, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_USING_SCOPE_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);

    // group by clause
    addFormattingContext(SOQL_GROUP_BY_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE)
        .addChildIndentRule(SOQL_GROUP_BY_FIELDS, Indent.getNoneIndent());
    // The group-by field list is continued when it is the direct parent, but as a child of the
    // group-by clause the list itself is not indented.
    addFormattingContext(SOQL_GROUP_BY_FIELDS, Indent.getContinuationIndent());

    // where clause & expressions
    addFormattingContext(SOQL_WHERE_CLAUSE, Indent.getContinuationIndent())
        .addChildIndentRule(WHERE, Indent.getNoneIndent())
        .addChildIndentRule(TokenSet.create(SOQL_AND_EXPR, SOQL_OR_EXPR), (parent, child) -> {
          // The default for the children of a WHERE clause is continuation. For a top-level
          // AND/OR, this rule looks at the left operand: if it is a parenthesized group whose
          // inner expression sits on separate lines from both parentheses, the AND/OR is left
          // unindented.
          if (child instanceof ApexSoqlExpr) {
            ApexSoqlExpr where = (ApexSoqlExpr) child;
            // Takes the first `ApexSoqlExpr` child of the AND/OR, which is its leftmost operand.
            // It is null when there are none, and that fails the `instanceof` check below.
            ApexSoqlExpr firstExpr = ContainerUtil.getFirstItem(PsiTreeUtil.getChildrenOfTypeAsList(where, ApexSoqlExpr.class));

            if (firstExpr instanceof ApexSoqlSubExpr) {
              ApexSoqlSubExpr subExpr = (ApexSoqlSubExpr) firstExpr;
              PsiElement subExprLParen = subExpr.getFirstChild();
              PsiElement subExprRParen = subExpr.getLastChild();
              ApexSoqlExpr subExprExpr = subExpr.getSoqlExpr();

              // Both ends must really be parentheses and the inner expression must exist before
              // slicing text. Otherwise the offsets below would not bound the gaps around the
              // inner expression.
              if (IcPsiUtil.getElementType(subExprLParen) == LPAREN && IcPsiUtil.getElementType(subExprRParen) == RPAREN &&
                  subExprExpr != null) {
                // Offsets are taken relative to the sub-expression's start so they index its text.
                // For example, with `(\n  A = 1\n)` starting at 100, the first gap is
                // `substring(1, 4)` = `"\n  "` and the second is `substring(9, 10)` = `"\n"`, so
                // both contain line breaks.
                int gapBegin = subExprLParen.getTextRange().getEndOffset() - subExpr.getTextRange().getStartOffset();
                int gapEnd = subExprExpr.getTextRange().getStartOffset() - subExpr.getTextRange().getStartOffset();
                String whitespaceBetweenLParenAndExpression = subExpr.getText().substring(gapBegin, gapEnd);
                gapBegin = subExprExpr.getTextRange().getEndOffset() - subExpr.getTextRange().getStartOffset();
                gapEnd = subExprRParen.getTextRange().getStartOffset() - subExpr.getTextRange().getStartOffset();
                String whitespaceBetweenExpressionAndRParen = subExpr.getText().substring(gapBegin, gapEnd);

                if (whitespaceBetweenLParenAndExpression.contains("\n") && whitespaceBetweenExpressionAndRParen.contains("\n")) {
                  // the first sub-expression has a newline after its LPAREN and another before its RPAREN,
                  // so don't indent
                  return Indent.getNoneIndent();
                }
              }
            }
          }

          // Any other shape, including a group that shares a line with either parenthesis, is
          // continued under the WHERE keyword.
          return Indent.getContinuationIndent();
        });

    addFormattingContext(SOQL_UNARY_NOT_EXPR, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_SUB_EXPR, Indent.getContinuationIndent())
        .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
    // Relational expressions and the right-hand parts of each comparison operator use the shared
    // `DontIndentFirstChildIndentRule`.
    addFormattingContext(SOQL_RELATIONAL_EXPR, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_EQUALS_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_NOT_EQUALS_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_LESS_THAN_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_GREATER_THAN_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_LESS_THAN_EQUALS_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_GREATER_THAN_EQUALS_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_LIKE_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE);
    // The parenthesized value list of `IN` and `NOT IN` stays at the expression's level. The
    // list's own context then continues its contents.
    addFormattingContext(SOQL_IN_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE)
        .addChildIndentRule(SOQL_PARENTHESIZED_SET_VALUE, Indent.getNoneIndent());
    addFormattingContext(SOQL_NOT_IN_EXPR_REST, DontIndentFirstChildIndentRule.INSTANCE)
        .addChildIndentRule(SOQL_PARENTHESIZED_SET_VALUE, Indent.getNoneIndent());
    addFormattingContext(SOQL_BIND_EXPR, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_DATE_CONSTANT, DontIndentFirstChildIndentRule.INSTANCE);

    // Contents of a SOQL set value like `('a', 'b')` are continued, with the closing parenthesis
    // placed by `RightParenInDelimitedListIndentRule`.
    addFormattingContext(SOQL_PARENTHESIZED_SET_VALUE, Indent.getContinuationIndent())
      .addChildIndentRule(LPAREN, Indent.getNoneIndent())
      .addChildIndentRule(RPAREN, RightParenInDelimitedListIndentRule.INSTANCE);

    // with clause
    addFormattingContext(SOQL_WITH_RECORD_VISIBILITY_CONTEXT_PARAMS, Indent.getContinuationIndent())
      .addChildIndentRule(LPAREN, Indent.getNoneIndent())
      .addChildIndentRule(RPAREN, RightParenInDelimitedListIndentRule.INSTANCE);

    // order by clause
    addFormattingContext(SOQL_ORDER_BY_EXPR, Indent.getContinuationIndent());
    // Order-by fields, LIMIT, FOR and UPDATE clauses all use the shared
    // `DontIndentFirstChildIndentRule`.
    addFormattingContext(SOQL_ORDER_BY_FIELD, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_LIMIT_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_FOR_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOQL_UPDATE_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);

    // embedded queries
    addFormattingContext(SOSL_QUERY)
      .addChildIndentRule(SOSL_IN_CLAUSE, new ApexQueryClauseIndentRule() {
        // SOSL clauses follow the SOQL pattern: each anonymous `ApexQueryClauseIndentRule` only
        // picks the placement setting read for that clause.
        @Override
        protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
          return codeStyleSettings.SOSL_IN_PLACEMENT;
        }
      })
      .addChildIndentRule(SOSL_RETURNING_CLAUSE, new ApexQueryClauseIndentRule() {
        @Override
        protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
          return codeStyleSettings.SOSL_RETURNING_PLACEMENT;
        }
      })
      .addChildIndentRule(TokenSet.create(SOSL_WITH_DATA_CATEGORY_CLAUSE, SOSL_WITH_DIVISION_CLAUSE, SOSL_WITH_NETWORK_CLAUSE),
          new ApexQueryClauseIndentRule() {
            // The data category, division and network WITH clauses are registered as one token
            // set, so all three follow the single `SOSL_WITH_PLACEMENT` setting.
            @Override
            protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
              return codeStyleSettings.SOSL_WITH_PLACEMENT;
            }
          })
      .addChildIndentRule(SOSL_LIMIT_CLAUSE, new ApexQueryClauseIndentRule() {
        @Override
        protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
          return codeStyleSettings.SOSL_LIMIT_PLACEMENT;
        }
      })
      .addChildIndentRule(SOSL_OFFSET_CLAUSE, new ApexQueryClauseIndentRule() {
        @Override
        protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
          return codeStyleSettings.SOSL_OFFSET_PLACEMENT;
        }
      })
      .addChildIndentRule(SOSL_UPDATE_CLAUSE, new ApexQueryClauseIndentRule() {
        @Override
        protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
          return codeStyleSettings.SOSL_UPDATE_PLACEMENT;
        }
      });
    addFormattingContext(SOSL_FIND_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOSL_IN_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
    // A field list after an object in RETURNING is continued inside parentheses that stay level.
    addFormattingContext(SOSL_OBJECT_TYPE_FIELDS, Indent.getContinuationIndent())
      .addChildIndentRule(PAREN_TOKENS, Indent.getNoneIndent());
    addFormattingContext(SOSL_FIELDS, DontIndentFirstChildIndentRule.INSTANCE);
    // In a RETURNING object's WHERE, the keyword and the top-level boolean or parenthesized
    // expression stay level. Any other child is continued.
    addFormattingContext(SOSL_RETURNING_WHERE_CLAUSE, Indent.getContinuationIndent())
      .addChildIndentRule(TokenSet.create(WHERE, SOQL_SUB_EXPR, SOQL_OR_EXPR, SOQL_AND_EXPR), Indent.getNoneIndent());
    // The RETURNING keyword stays level and its object list is continued. The per-object WHERE and
    // ORDER BY clauses take their placement settings.
    addFormattingContext(SOSL_RETURNING_CLAUSE, Indent.getContinuationIndent())
      .addChildIndentRule(RETURNING, Indent.getNoneIndent())
      .addChildIndentRule(SOSL_RETURNING_WHERE_CLAUSE, new ApexQueryClauseIndentRule() {
        @Override
        protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
          return codeStyleSettings.SOSL_RETURNING_WHERE_PLACEMENT;
        }
      })
      .addChildIndentRule(SOSL_RETURNING_ORDER_BY_CLAUSE, new ApexQueryClauseIndentRule() {
        @Override
        protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
          return codeStyleSettings.SOSL_RETURNING_ORDER_BY_PLACEMENT;
        }
      })
      .addChildIndentRule(SOSL_RETURNING_OFFSET_CLAUSE, new ApexQueryClauseIndentRule() {
        @Override
        protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
          return codeStyleSettings.SOSL_RETURNING_LIMIT_PLACEMENT;
        }
      })
      .addChildIndentRule(SOSL_RETURNING_OFFSET_CLAUSE, new ApexQueryClauseIndentRule() {
        @Override
        protected int getPlacementSetting(ApexCodeStyleSettings codeStyleSettings) {
          return codeStyleSettings.SOSL_RETURNING_OFFSET_PLACEMENT;
        }
      });
    // The remaining SOSL clauses use the shared `DontIndentFirstChildIndentRule` for their
    // children.
    addFormattingContext(SOSL_RETURNING_OFFSET_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOSL_OFFSET_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOSL_WITH_DIVISION_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOSL_WITH_DATA_CATEGORY_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOSL_WITH_NETWORK_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
    addFormattingContext(SOSL_UPDATE_CLAUSE, DontIndentFirstChildIndentRule.INSTANCE);
  }

  /**
   * Adds a new formatting context with a complex {@link ApexIndentRule} to use.
   */
  private static ApexFormattingContext addFormattingContext(IElementType elementType, ApexIndentRule indentRule) {
    // Creates a new context for every call, so registering a type a second time replaces the
    // earlier context and any child rules chained onto it.
    ApexFormattingContext context = new ApexFormattingContext(indentRule);
    FORMATTING_CONTEXTS.put(elementType, context);
    // The context is returned so callers can chain `addChildIndentRule` onto the registration.
    return context;
  }

  /**
   * Adds a new formatting context that uses a basic indent for all children.
   */
  private static ApexFormattingContext addFormattingContext(IElementType elementType, Indent indent) {
    // Wraps a fixed indent in `SimpleApexIndentRule`, so the default rule returns that one indent
    // whichever child is asked about.
    return addFormattingContext(elementType, new SimpleApexIndentRule(indent));
  }

  /**
   * Adds a new formatting context that does not indent children by default.
   */
  private static ApexFormattingContext addFormattingContext(IElementType elementType) {
    // Used for parents such as method and constructor declarations, where only specific child
    // types registered afterwards get an indent.
    return addFormattingContext(elementType, Indent.getNoneIndent());
  }

  private static ApexFormattingContext getFormattingRule(PsiElement element) {
    // Looks up by the node's element type, not the PSI class, so the result is null for any type
    // not registered in the initializer.
    IElementType elementType = element.getNode().getElementType();
    return FORMATTING_CONTEXTS.get(elementType);
  }

  /**
   * Returns the indent for a parent and a child.
   */
  public static Indent getChildIndent(PsiElement parent, PsiElement child) {
    // An unregistered parent means no indent for any child.
    ApexFormattingContext context = getFormattingRule(parent);

    if (context == null) {
      // The guard skips building the message string when debug logging is off.
      if (LOG.isDebugEnabled()) {
        LOG.debug("Failed to find a formatting context for parent " + parent +
          ". Using " + Indent.getNoneIndent() + ".");
      }

      return Indent.getNoneIndent();
    }

    // The parent's context decides the indent from its registered child rules and its default
    // rule.
    Indent indent = context.getChildIndent(parent, child);

    if (LOG.isDebugEnabled()) {
      LOG.debug("Found indent for parent " + parent + "/child " + child + ": " + indent + ".");
    }

    return indent;
  }

  /**
   * Returns the process child indentation for any and all child elements we can't match up with a rule.
   *
   * @param parent a parent element
   *
   * @return the default process child indentation for the parent
   */
  public static Indent getDefaultChildIndent(PsiElement parent) {
    // Same lookup as `getChildIndent`, with the same no-indent fallback for unregistered parents.
    ApexFormattingContext context = getFormattingRule(parent);

    if (context == null) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("Failing to find a formatting context for parent " + parent +
          ". Using " + Indent.getNoneIndent() + ".");
      }

      return Indent.getNoneIndent();
    }

    // The default rule is asked with a null child. Rules such as the ARGUMENTS lambda treat null
    // explicitly and return a continuation indent.
    return context.getDefaultIndentRule().getIndent(parent, null);
  }

  /**
   * <p>Checks if the given subquery in a SELECT list is on its own line or not to determine if the subquery should be
   * indented or not.</p>
   *
   * @param selectItems the parent select-items element
   * @param subquery    the subquery child
   *
   * @return true if the subquery should be indented, false if not
   */
  static boolean isSubqueryInSelectListOnSeparateLine(@NotNull ApexSoqlSelectItems selectItems,
                                                      @NotNull ApexSoqlSelectSubquery subquery) {
    // Starts true. A list with a single item, or a subquery not found in the list, passes only the
    // SELECT check below and is indented.
    boolean result = true;

    // if the select items start on the same line as SELECT, don't indent
    PsiElement previousSibling = PsiTreeUtil.skipWhitespacesAndCommentsBackward(selectItems);
    if (IcPsiUtil.getElementType(previousSibling) == SELECT) {
      PsiElement parentQuery = selectItems.getParent();
      // Offsets relative to the parent query's start slice out the gap between SELECT and the
      // items. For example, with the query at 50, SELECT ending at 56 and the items starting at
      // 57, `substring(6, 7)` is a space, so the method returns false.
      int elementBeginAt = previousSibling.getTextRange().getEndOffset() - parentQuery.getTextRange().getStartOffset();
      int elementEndAt = selectItems.getTextRange().getStartOffset() - parentQuery.getTextRange().getStartOffset();

      if (!parentQuery.getText().substring(elementBeginAt, elementEndAt).contains("\n")) {
        return false;
      }
    }

    // Each getter returns only one kind of select item. They are merged into one list and sorted
    // by start offset below, so neighbours in the list are neighbours in the source.
    List<PsiElement> selectFieldElements = new LinkedList<>();
    ContainerUtil.addAllNotNull(selectFieldElements, selectItems.getSoqlSelectAggregateList());
    ContainerUtil.addAllNotNull(selectFieldElements, selectItems.getSoqlSelectFieldList());
    ContainerUtil.addAllNotNull(selectFieldElements, selectItems.getSoqlSelectFunctionList());
    ContainerUtil.addAllNotNull(selectFieldElements, selectItems.getSoqlSelectSubqueryList());
    ContainerUtil.addAllNotNull(selectFieldElements, selectItems.getSoqlTypeofClauseList());

    // With one item there are no neighbours to compare, so the result from the SELECT check
    // stands.
    if (selectFieldElements.size() > 1) {
      selectFieldElements.sort(Comparator.comparingInt((e) -> e.getTextRange().getStartOffset()));

      // `indexOf` matches by `equals`. A miss gives -1, which skips the checks and keeps true.
      int subqueryIndex = selectFieldElements.indexOf(subquery);
      if (subqueryIndex > -1) {
        String doIndentCheckStr = selectItems.getText();

        // start with some basic whitespace checking on items before/after the subquery
        // DO NOT indent if there's no newline between the preceding item and the subquery
        if (subqueryIndex > 0) {
          PsiElement prevField = selectFieldElements.get(subqueryIndex - 1);
          result = doIndentCheckStr.substring(prevField.getTextRange().getEndOffset() -
              selectItems.getTextRange().getStartOffset(),
              subquery.getTextRange().getStartOffset() - selectItems.getTextRange().getStartOffset()).
              contains("\n");
        }

        // if the preceding item checks out, then check whether the next item starts on a new line
        // DO NOT indent if there's no newline between the subquery and the next item
        if (result && subqueryIndex < selectFieldElements.size() - 1) {
          PsiElement nextField = selectFieldElements.get(subqueryIndex + 1);
          result = doIndentCheckStr.substring(subquery.getTextRange().getEndOffset() + 1 -
              selectItems.getTextRange().getStartOffset(),
              nextField.getTextRange().getStartOffset() - selectItems.getTextRange().getStartOffset()).
              contains("\n");
        }
      }
    }

    // True also covers the cases where no neighbour check applied.
    return result;
  }
}
