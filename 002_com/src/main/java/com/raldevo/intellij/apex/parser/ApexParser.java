package com.raldevo.intellij.apex.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.raldevo.intellij.apex.parser.ApexParserUtil.*;
import static com.raldevo.intellij.apex.psi.ApexTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class ApexParser implements PsiParser, LightPsiParser {

  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b) {
    return parse_root_(t, b, 0);
  }

  static boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    boolean r;
    if (t == EXPRESSION_FRAGMENT) {
      r = expression(b, l + 1, -1);
    }
    else {
      r = apexFile(b, l + 1);
    }
    return r;
  }

  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(AND_EXPRESSION, ASSIGNMENT_EXPRESSION, BITWISE_AND_EXPRESSION, BITWISE_OR_EXPRESSION,
      CAST_EXPRESSION, DIVIDE_EXPRESSION, EQUALS_EXPRESSION, EXPRESSION, GREATER_THAN_EQUALS_EXPRESSION,
      GREATER_THAN_EXPRESSION, INSTANCE_OF_EXPRESSION, LESS_THAN_EQUALS_EXPRESSION, LESS_THAN_EXPRESSION,
      LITERAL_EXPRESSION, LSHIFT_EXPRESSION, MINUS_EXPRESSION, MODULO_EXPRESSION, MULTIPLY_EXPRESSION,
      NEW_EXPRESSION, NOT_EQUALS_EXPRESSION, NULL_COALESCING_EXPRESSION, OR_EXPRESSION, PLUS_EXPRESSION,
      POST_DECREMENT_EXPRESSION, POST_INCREMENT_EXPRESSION, PRE_DECREMENT_EXPRESSION,
      PRE_INCREMENT_EXPRESSION, QUERY_EXPRESSION, REF_EXPRESSION, RSHIFT_EXPRESSION, SIMPLE_REF_EXPRESSION,
      STRICT_EQUALS_EXPRESSION, STRICT_NOT_EQUALS_EXPRESSION, SUB_EXPRESSION, SUPER_EXPRESSION,
      TERNARY_EXPRESSION, THIS_EXPRESSION, UNARY_COMP_EXPRESSION, UNARY_MINUS_EXPRESSION,
      UNARY_NOT_EXPRESSION, UNARY_PLUS_EXPRESSION, URSHIFT_EXPRESSION, XOR_EXPRESSION),
    create_token_set_(SOQL_AND_EXPR, SOQL_BIND_EXPR, SOQL_EXPR, SOQL_ORDER_BY_EXPR, SOQL_OR_EXPR,
      SOQL_RELATIONAL_EXPR, SOQL_SUB_EXPR, SOQL_UNARY_NOT_EXPR),
    create_token_set_(BREAK_STATEMENT, CODE_BLOCK_AS_STATEMENT, CONTINUE_STATEMENT, DML_STATEMENT,
      DO_WHILE_STATEMENT, EXPLICIT_CONSTRUCTOR_INVOCATION_STATEMENT, EXPRESSION_STATEMENT, FOR_STATEMENT,
      IF_STATEMENT, LOCAL_VARIABLE_DECLARATION_STATEMENT, RETURN_STATEMENT, STATEMENT, SWITCH_STATEMENT,
      SYSTEM_RUN_AS_STATEMENT, THROW_STATEMENT, TRY_STATEMENT, WHILE_STATEMENT),
  };

  /* ********************************************************** */
  // auraEnabledAnnotation | deprecatedAnnotation | futureAnnotation | httpDeleteAnnotation | httpGetAnnotation
  //   | httpPatchAnnotation | httpPostAnnotation | httpPutAnnotation | invocableMethodAnnotation |
  //   invocableVariableAnnotation | isTestAnnotation | jsonAccessAnnotation | namespaceAccessibleAnnotation |
  //   readOnlyAnnotation | remoteActionAnnotation | restResourceAnnotation | suppressWarningsAnnotation |
  //   testSetupAnnotation | testVisibleAnnotation
  static boolean annotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "annotation")) return false;
    boolean r;
    r = auraEnabledAnnotation(b, l + 1);
    if (!r) r = deprecatedAnnotation(b, l + 1);
    if (!r) r = futureAnnotation(b, l + 1);
    if (!r) r = httpDeleteAnnotation(b, l + 1);
    if (!r) r = httpGetAnnotation(b, l + 1);
    if (!r) r = httpPatchAnnotation(b, l + 1);
    if (!r) r = httpPostAnnotation(b, l + 1);
    if (!r) r = httpPutAnnotation(b, l + 1);
    if (!r) r = invocableMethodAnnotation(b, l + 1);
    if (!r) r = invocableVariableAnnotation(b, l + 1);
    if (!r) r = isTestAnnotation(b, l + 1);
    if (!r) r = jsonAccessAnnotation(b, l + 1);
    if (!r) r = namespaceAccessibleAnnotation(b, l + 1);
    if (!r) r = readOnlyAnnotation(b, l + 1);
    if (!r) r = remoteActionAnnotation(b, l + 1);
    if (!r) r = restResourceAnnotation(b, l + 1);
    if (!r) r = suppressWarningsAnnotation(b, l + 1);
    if (!r) r = testSetupAnnotation(b, l + 1);
    if (!r) r = testVisibleAnnotation(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // <<auraEnabledAnnotationKeywordIdentifier>> | <<futureAnnotationKeywordIdentifier>> |
  //   <<invocableMethodAnnotationKeywordIdentifier>> | <<invocableVariableAnnotationKeywordIdentifier>> |
  //   <<isTestAnnotationKeywordIdentifier>> | <<jsonAccessAnnotationKeywordIdentifier>> |
  //   <<restResourceAccessAnnotationKeywordIdentifier>> | <<suppressWarningsAccessAnnotationKeywordIdentifier>>
  static boolean annotationKeywordIdentifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "annotationKeywordIdentifier")) return false;
    boolean r;
    r = ApexParserUtil.auraEnabledAnnotationKeywordIdentifier(b, l + 1);
    if (!r) r = ApexParserUtil.futureAnnotationKeywordIdentifier(b, l + 1);
    if (!r) r = ApexParserUtil.invocableMethodAnnotationKeywordIdentifier(b, l + 1);
    if (!r) r = ApexParserUtil.invocableVariableAnnotationKeywordIdentifier(b, l + 1);
    if (!r) r = ApexParserUtil.isTestAnnotationKeywordIdentifier(b, l + 1);
    if (!r) r = ApexParserUtil.jsonAccessAnnotationKeywordIdentifier(b, l + 1);
    if (!r) r = ApexParserUtil.restResourceAccessAnnotationKeywordIdentifier(b, l + 1);
    if (!r) r = ApexParserUtil.suppressWarningsAccessAnnotationKeywordIdentifier(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // methodDeclaration | propertyDeclaration | blockStatement
  static boolean anonymousMember(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anonymousMember")) return false;
    boolean r;
    r = methodDeclaration(b, l + 1);
    if (!r) r = propertyDeclaration(b, l + 1);
    if (!r) r = blockStatement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // triggerDeclaration | fileQuery | fileItem*
  static boolean apexFile(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "apexFile")) return false;
    boolean r;
    r = triggerDeclaration(b, l + 1);
    if (!r) r = fileQuery(b, l + 1);
    if (!r) r = apexFile_2(b, l + 1);
    return r;
  }

  // fileItem*
  private static boolean apexFile_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "apexFile_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!fileItem(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "apexFile_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // expression
  public static boolean argument(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ARGUMENT, "<argument>");
    r = expression(b, l + 1, -1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LPAREN (argument (COMMA argument)*)? RPAREN
  public static boolean arguments(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arguments")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ARGUMENTS, "<arguments>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, arguments_1(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (argument (COMMA argument)*)?
  private static boolean arguments_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arguments_1")) return false;
    arguments_1_0(b, l + 1);
    return true;
  }

  // argument (COMMA argument)*
  private static boolean arguments_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arguments_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = argument(b, l + 1);
    r = r && arguments_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA argument)*
  private static boolean arguments_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arguments_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!arguments_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "arguments_1_0_1", c)) break;
    }
    return true;
  }

  // COMMA argument
  private static boolean arguments_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arguments_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && argument(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LBRACK RBRACK
  public static boolean arrayBound(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayBound")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ARRAY_BOUND, "<array bound>");
    r = consumeToken(b, LBRACK);
    r = r && consumeToken(b, RBRACK);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // arrayBound+
  public static boolean arrayBounds(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayBounds")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ARRAY_BOUNDS, "<array bounds>");
    r = arrayBounds_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // arrayBound+
  private static boolean arrayBounds_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayBounds_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arrayBound(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!arrayBound(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "arrayBounds_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LBRACK expression RBRACK
  public static boolean arrayIndexSelector(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayIndexSelector")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ARRAY_INDEX_SELECTOR, "<array index selector>");
    r = consumeToken(b, LBRACK);
    p = r; // pin = 1
    r = r && report_error_(b, expression(b, l + 1, -1));
    r = p && consumeToken(b, RBRACK) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LBRACE (arrayInitializerElement (COMMA arrayInitializerElement)*)? RBRACE
  public static boolean arrayInitializer(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayInitializer")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ARRAY_INITIALIZER, "<array initializer>");
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, arrayInitializer_1(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (arrayInitializerElement (COMMA arrayInitializerElement)*)?
  private static boolean arrayInitializer_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayInitializer_1")) return false;
    arrayInitializer_1_0(b, l + 1);
    return true;
  }

  // arrayInitializerElement (COMMA arrayInitializerElement)*
  private static boolean arrayInitializer_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayInitializer_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arrayInitializerElement(b, l + 1);
    r = r && arrayInitializer_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA arrayInitializerElement)*
  private static boolean arrayInitializer_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayInitializer_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!arrayInitializer_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "arrayInitializer_1_0_1", c)) break;
    }
    return true;
  }

  // COMMA arrayInitializerElement
  private static boolean arrayInitializer_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayInitializer_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && arrayInitializerElement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // arrayInitializer | expression
  static boolean arrayInitializerElement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayInitializerElement")) return false;
    boolean r;
    r = arrayInitializer(b, l + 1);
    if (!r) r = expression(b, l + 1, -1);
    return r;
  }

  /* ********************************************************** */
  // sizedArrayBounds | arrayBounds arrayInitializer
  public static boolean arrayInstanceInitializer(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayInstanceInitializer")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ARRAY_INSTANCE_INITIALIZER, "<array instance initializer>");
    r = sizedArrayBounds(b, l + 1);
    if (!r) r = arrayInstanceInitializer_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // arrayBounds arrayInitializer
  private static boolean arrayInstanceInitializer_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayInstanceInitializer_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arrayBounds(b, l + 1);
    r = r && arrayInitializer(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EQ | PLUSEQ | MINUSEQ | MULTEQ | DIVEQ | MODEQ | ANDEQ | OREQ | XOREQ | LSHIFTEQ | RSHIFTEQ | URSHIFTEQ
  public static boolean assignmentOperator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignmentOperator")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ASSIGNMENT_OPERATOR, "<assignment operator>");
    r = consumeToken(b, EQ);
    if (!r) r = consumeToken(b, PLUSEQ);
    if (!r) r = consumeToken(b, MINUSEQ);
    if (!r) r = consumeToken(b, MULTEQ);
    if (!r) r = consumeToken(b, DIVEQ);
    if (!r) r = consumeToken(b, MODEQ);
    if (!r) r = consumeToken(b, ANDEQ);
    if (!r) r = consumeToken(b, OREQ);
    if (!r) r = consumeToken(b, XOREQ);
    if (!r) r = consumeToken(b, LSHIFTEQ);
    if (!r) r = consumeToken(b, RSHIFTEQ);
    if (!r) r = consumeToken(b, URSHIFTEQ);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AT AURAENABLED auraEnabledAnnotationFormalParameters?
  public static boolean auraEnabledAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auraEnabledAnnotation")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AURA_ENABLED_ANNOTATION, "<aura enabled annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, AURAENABLED);
    p = r; // pin = 2
    r = r && auraEnabledAnnotation_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // auraEnabledAnnotationFormalParameters?
  private static boolean auraEnabledAnnotation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auraEnabledAnnotation_2")) return false;
    auraEnabledAnnotationFormalParameters(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CACHEABLE EQ booleanLiteral
  public static boolean auraEnabledAnnotationCacheableParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auraEnabledAnnotationCacheableParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AURA_ENABLED_ANNOTATION_CACHEABLE_PARAM, "<aura enabled annotation cacheable param>");
    r = consumeToken(b, CACHEABLE);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && booleanLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CONTINUATION EQ booleanLiteral
  public static boolean auraEnabledAnnotationContinuationParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auraEnabledAnnotationContinuationParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AURA_ENABLED_ANNOTATION_CONTINUATION_PARAM, "<aura enabled annotation continuation param>");
    r = consumeToken(b, CONTINUATION);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && booleanLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LPAREN (auraEnabledAnnotationParam (COMMA? auraEnabledAnnotationParam)*)? RPAREN
  public static boolean auraEnabledAnnotationFormalParameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auraEnabledAnnotationFormalParameters")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AURA_ENABLED_ANNOTATION_FORMAL_PARAMETERS, "<aura enabled annotation formal parameters>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, auraEnabledAnnotationFormalParameters_1(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (auraEnabledAnnotationParam (COMMA? auraEnabledAnnotationParam)*)?
  private static boolean auraEnabledAnnotationFormalParameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auraEnabledAnnotationFormalParameters_1")) return false;
    auraEnabledAnnotationFormalParameters_1_0(b, l + 1);
    return true;
  }

  // auraEnabledAnnotationParam (COMMA? auraEnabledAnnotationParam)*
  private static boolean auraEnabledAnnotationFormalParameters_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auraEnabledAnnotationFormalParameters_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = auraEnabledAnnotationParam(b, l + 1);
    r = r && auraEnabledAnnotationFormalParameters_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA? auraEnabledAnnotationParam)*
  private static boolean auraEnabledAnnotationFormalParameters_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auraEnabledAnnotationFormalParameters_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!auraEnabledAnnotationFormalParameters_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "auraEnabledAnnotationFormalParameters_1_0_1", c)) break;
    }
    return true;
  }

  // COMMA? auraEnabledAnnotationParam
  private static boolean auraEnabledAnnotationFormalParameters_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auraEnabledAnnotationFormalParameters_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = auraEnabledAnnotationFormalParameters_1_0_1_0_0(b, l + 1);
    r = r && auraEnabledAnnotationParam(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMA?
  private static boolean auraEnabledAnnotationFormalParameters_1_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auraEnabledAnnotationFormalParameters_1_0_1_0_0")) return false;
    consumeToken(b, COMMA);
    return true;
  }

  /* ********************************************************** */
  // auraEnabledAnnotationCacheableParam | auraEnabledAnnotationContinuationParam |
  //   auraEnabledAnnotationScopeParam
  static boolean auraEnabledAnnotationParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auraEnabledAnnotationParam")) return false;
    boolean r;
    r = auraEnabledAnnotationCacheableParam(b, l + 1);
    if (!r) r = auraEnabledAnnotationContinuationParam(b, l + 1);
    if (!r) r = auraEnabledAnnotationScopeParam(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // SCOPE EQ STRING_LITERAL
  public static boolean auraEnabledAnnotationScopeParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auraEnabledAnnotationScopeParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, AURA_ENABLED_ANNOTATION_SCOPE_PARAM, "<aura enabled annotation scope param>");
    r = consumeToken(b, SCOPE);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && consumeToken(b, STRING_LITERAL) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // declaredType
  public static boolean baseClass(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "baseClass")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, BASE_CLASS, "<base class>");
    r = declaredType(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !(RBRACE | <<eof>>) statement
  static boolean blockStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "blockStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null, null);
    r = blockStatement_0(b, l + 1);
    p = r; // pin = 1
    r = r && statement(b, l + 1);
    exit_section_(b, l, m, r, p, ApexParser::blockStatementRecover);
    return r || p;
  }

  // !(RBRACE | <<eof>>)
  private static boolean blockStatement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "blockStatement_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !blockStatement_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (RBRACE | <<eof>>)
  private static boolean blockStatement_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "blockStatement_0_0")) return false;
    boolean r;
    r = consumeToken(b, RBRACE);
    if (!r) r = ApexParserUtil.eof(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !(RBRACE | statementStart)
  static boolean blockStatementRecover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "blockStatementRecover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !blockStatementRecover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (RBRACE | statementStart)
  private static boolean blockStatementRecover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "blockStatementRecover_0")) return false;
    boolean r;
    r = consumeToken(b, RBRACE);
    if (!r) r = statementStart(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // TRUE | FALSE
  public static boolean booleanLiteral(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "booleanLiteral")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, BOOLEAN_LITERAL, "<boolean literal>");
    r = consumeToken(b, TRUE);
    if (!r) r = consumeToken(b, FALSE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // BREAK SEMICOLON
  public static boolean breakStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "breakStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, BREAK_STATEMENT, "<break statement>");
    r = consumeToken(b, BREAK);
    p = r; // pin = 1
    r = r && consumeToken(b, SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LPAREN (primitiveType RPAREN | collectionTypeOnlyType RPAREN | type RPAREN !(PLUS | MINUS)) expression:13
  public static boolean castExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "castExpression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, CAST_EXPRESSION, "<cast expression>");
    r = consumeToken(b, LPAREN);
    r = r && castExpression_1(b, l + 1);
    r = r && expression(b, l + 1, 13);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (primitiveType RPAREN | collectionTypeOnlyType RPAREN | type RPAREN !(PLUS | MINUS))
  private static boolean castExpression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "castExpression_1")) return false;
    boolean r;
    r = castExpression_1_0(b, l + 1);
    if (!r) r = castExpression_1_1(b, l + 1);
    if (!r) r = castExpression_1_2(b, l + 1);
    return r;
  }

  // primitiveType RPAREN
  private static boolean castExpression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "castExpression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = primitiveType(b, l + 1);
    r = r && consumeToken(b, RPAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // collectionTypeOnlyType RPAREN
  private static boolean castExpression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "castExpression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = collectionTypeOnlyType(b, l + 1);
    r = r && consumeToken(b, RPAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // type RPAREN !(PLUS | MINUS)
  private static boolean castExpression_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "castExpression_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type(b, l + 1);
    r = r && consumeToken(b, RPAREN);
    r = r && castExpression_1_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(PLUS | MINUS)
  private static boolean castExpression_1_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "castExpression_1_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !castExpression_1_2_2_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (PLUS | MINUS)
  private static boolean castExpression_1_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "castExpression_1_2_2_0")) return false;
    boolean r;
    r = consumeToken(b, PLUS);
    if (!r) r = consumeToken(b, MINUS);
    return r;
  }

  /* ********************************************************** */
  // codeBlock
  public static boolean catchBlock(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "catchBlock")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, CATCH_BLOCK, "<catch block>");
    r = codeBlock(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CATCH catchFormalParameters catchBlock
  public static boolean catchClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "catchClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, CATCH_CLAUSE, "<catch clause>");
    r = consumeToken(b, CATCH);
    p = r; // pin = 1
    r = r && report_error_(b, catchFormalParameters(b, l + 1));
    r = p && catchBlock(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // variableModifiers type nameIdentifier arrayBounds?
  public static boolean catchExceptionDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "catchExceptionDeclaration")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, CATCH_EXCEPTION_DECLARATION, "<catch exception declaration>");
    r = variableModifiers(b, l + 1);
    r = r && type(b, l + 1);
    r = r && nameIdentifier(b, l + 1);
    r = r && catchExceptionDeclaration_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // arrayBounds?
  private static boolean catchExceptionDeclaration_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "catchExceptionDeclaration_3")) return false;
    arrayBounds(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LPAREN catchExceptionDeclaration RPAREN
  public static boolean catchFormalParameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "catchFormalParameters")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, CATCH_FORMAL_PARAMETERS, "<catch formal parameters>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, catchExceptionDeclaration(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // annotation*
  public static boolean classAnnotations(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classAnnotations")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, CLASS_ANNOTATIONS, "<class annotations>");
    r = classAnnotations_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // annotation*
  private static boolean classAnnotations_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classAnnotations_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!annotation(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "classAnnotations_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // LBRACE classBodyDeclaration* RBRACE
  public static boolean classBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classBody")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, CLASS_BODY, "<class body>");
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, classBody_1(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // classBodyDeclaration*
  private static boolean classBody_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classBody_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!classBodyDeclaration(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "classBody_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // !(RBRACE | <<eof>>) classMember
  static boolean classBodyDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classBodyDeclaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null, null);
    r = classBodyDeclaration_0(b, l + 1);
    p = r; // pin = 1
    r = r && classMember(b, l + 1);
    exit_section_(b, l, m, r, p, ApexParser::classBodyDeclarationRecover);
    return r || p;
  }

  // !(RBRACE | <<eof>>)
  private static boolean classBodyDeclaration_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classBodyDeclaration_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !classBodyDeclaration_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (RBRACE | <<eof>>)
  private static boolean classBodyDeclaration_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classBodyDeclaration_0_0")) return false;
    boolean r;
    r = consumeToken(b, RBRACE);
    if (!r) r = ApexParserUtil.eof(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !(RBRACE | LBRACE | SEMICOLON | memberStart)
  static boolean classBodyDeclarationRecover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classBodyDeclarationRecover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !classBodyDeclarationRecover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (RBRACE | LBRACE | SEMICOLON | memberStart)
  private static boolean classBodyDeclarationRecover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classBodyDeclarationRecover_0")) return false;
    boolean r;
    r = consumeToken(b, RBRACE);
    if (!r) r = consumeToken(b, LBRACE);
    if (!r) r = consumeToken(b, SEMICOLON);
    if (!r) r = memberStart(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // classAnnotations classModifiers APEX_CLASS classNameIdentifier classExtendsClause? classImplementsClause?
  //   classBody
  public static boolean classDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classDeclaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, CLASS_DECLARATION, "<class declaration>");
    r = classAnnotations(b, l + 1);
    r = r && classModifiers(b, l + 1);
    r = r && consumeToken(b, APEX_CLASS);
    p = r; // pin = 3
    r = r && report_error_(b, classNameIdentifier(b, l + 1));
    r = p && report_error_(b, classDeclaration_4(b, l + 1)) && r;
    r = p && report_error_(b, classDeclaration_5(b, l + 1)) && r;
    r = p && classBody(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // classExtendsClause?
  private static boolean classDeclaration_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classDeclaration_4")) return false;
    classExtendsClause(b, l + 1);
    return true;
  }

  // classImplementsClause?
  private static boolean classDeclaration_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classDeclaration_5")) return false;
    classImplementsClause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // EXTENDS baseClass
  public static boolean classExtendsClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classExtendsClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, CLASS_EXTENDS_CLAUSE, "<class extends clause>");
    r = consumeToken(b, EXTENDS);
    p = r; // pin = 1
    r = r && baseClass(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // classicForInit? SEMICOLON expression? SEMICOLON classicForUpdate?
  public static boolean classicForControl(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForControl")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, CLASSIC_FOR_CONTROL, "<classic for control>");
    r = classicForControl_0(b, l + 1);
    r = r && consumeToken(b, SEMICOLON);
    p = r; // pin = 2
    r = r && report_error_(b, classicForControl_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, SEMICOLON)) && r;
    r = p && classicForControl_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // classicForInit?
  private static boolean classicForControl_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForControl_0")) return false;
    classicForInit(b, l + 1);
    return true;
  }

  // expression?
  private static boolean classicForControl_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForControl_2")) return false;
    expression(b, l + 1, -1);
    return true;
  }

  // classicForUpdate?
  private static boolean classicForControl_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForControl_4")) return false;
    classicForUpdate(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // localVariableDeclaration | expression (COMMA expression)*
  public static boolean classicForInit(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForInit")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, CLASSIC_FOR_INIT, "<classic for init>");
    r = localVariableDeclaration(b, l + 1);
    if (!r) r = classicForInit_1(b, l + 1);
    exit_section_(b, l, m, r, false, ApexParser::classicForInitExpressionsRecover);
    return r;
  }

  // expression (COMMA expression)*
  private static boolean classicForInit_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForInit_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = expression(b, l + 1, -1);
    r = r && classicForInit_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA expression)*
  private static boolean classicForInit_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForInit_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!classicForInit_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "classicForInit_1_1", c)) break;
    }
    return true;
  }

  // COMMA expression
  private static boolean classicForInit_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForInit_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && expression(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(SEMICOLON | RPAREN | LBRACE | RBRACE)
  static boolean classicForInitExpressionsRecover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForInitExpressionsRecover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !classicForInitExpressionsRecover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (SEMICOLON | RPAREN | LBRACE | RBRACE)
  private static boolean classicForInitExpressionsRecover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForInitExpressionsRecover_0")) return false;
    boolean r;
    r = consumeToken(b, SEMICOLON);
    if (!r) r = consumeToken(b, RPAREN);
    if (!r) r = consumeToken(b, LBRACE);
    if (!r) r = consumeToken(b, RBRACE);
    return r;
  }

  /* ********************************************************** */
  // expression (COMMA expression)*
  public static boolean classicForUpdate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForUpdate")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, CLASSIC_FOR_UPDATE, "<classic for update>");
    r = expression(b, l + 1, -1);
    r = r && classicForUpdate_1(b, l + 1);
    exit_section_(b, l, m, r, false, ApexParser::classicForUpdateRecover);
    return r;
  }

  // (COMMA expression)*
  private static boolean classicForUpdate_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForUpdate_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!classicForUpdate_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "classicForUpdate_1", c)) break;
    }
    return true;
  }

  // COMMA expression
  private static boolean classicForUpdate_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForUpdate_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && expression(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(RPAREN | LBRACE | RBRACE | SEMICOLON)
  static boolean classicForUpdateRecover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForUpdateRecover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !classicForUpdateRecover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (RPAREN | LBRACE | RBRACE | SEMICOLON)
  private static boolean classicForUpdateRecover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classicForUpdateRecover_0")) return false;
    boolean r;
    r = consumeToken(b, RPAREN);
    if (!r) r = consumeToken(b, LBRACE);
    if (!r) r = consumeToken(b, RBRACE);
    if (!r) r = consumeToken(b, SEMICOLON);
    return r;
  }

  /* ********************************************************** */
  // IMPLEMENTS implementedInterfaces
  public static boolean classImplementsClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classImplementsClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, CLASS_IMPLEMENTS_CLAUSE, "<class implements clause>");
    r = consumeToken(b, IMPLEMENTS);
    p = r; // pin = 1
    r = r && implementedInterfaces(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // classDeclaration | interfaceDeclaration | enumDeclaration | staticInitializer | constructorDeclaration |
  //   methodDeclaration | propertyDeclaration | fieldDeclaration | SEMICOLON
  static boolean classMember(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classMember")) return false;
    boolean r;
    r = classDeclaration(b, l + 1);
    if (!r) r = interfaceDeclaration(b, l + 1);
    if (!r) r = enumDeclaration(b, l + 1);
    if (!r) r = staticInitializer(b, l + 1);
    if (!r) r = constructorDeclaration(b, l + 1);
    if (!r) r = methodDeclaration(b, l + 1);
    if (!r) r = propertyDeclaration(b, l + 1);
    if (!r) r = fieldDeclaration(b, l + 1);
    if (!r) r = consumeToken(b, SEMICOLON);
    return r;
  }

  /* ********************************************************** */
  // modifier*
  public static boolean classModifiers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classModifiers")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, CLASS_MODIFIERS, "<class modifiers>");
    r = classModifiers_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // modifier*
  private static boolean classModifiers_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classModifiers_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!modifier(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "classModifiers_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // IDENT | primitiveType | softKeyword
  public static boolean classNameIdentifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classNameIdentifier")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, CLASS_NAME_IDENTIFIER, "<class name identifier>");
    r = consumeToken(b, IDENT);
    if (!r) r = primitiveType(b, l + 1);
    if (!r) r = softKeyword(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DOT APEX_CLASS
  public static boolean classSelector(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "classSelector")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, CLASS_SELECTOR, "<class selector>");
    r = consumeToken(b, DOT);
    r = r && consumeToken(b, APEX_CLASS);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LBRACE blockStatement* RBRACE
  public static boolean codeBlock(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "codeBlock")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, CODE_BLOCK, "<code block>");
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, codeBlock_1(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // blockStatement*
  private static boolean codeBlock_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "codeBlock_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!blockStatement(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "codeBlock_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // codeBlock
  public static boolean codeBlockAsStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "codeBlockAsStatement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, CODE_BLOCK_AS_STATEMENT, "<code block as statement>");
    r = codeBlock(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // listCollection | setCollection | mapCollection
  public static boolean collectionType(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collectionType")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, COLLECTION_TYPE, "<collection type>");
    r = listCollection(b, l + 1);
    if (!r) r = setCollection(b, l + 1);
    if (!r) r = mapCollection(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // collectionType
  public static boolean collectionTypeOnlyType(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collectionTypeOnlyType")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, COLLECTION_TYPE_ONLY_TYPE, "<collection type only type>");
    r = collectionType(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // annotation*
  public static boolean constructorAnnotations(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructorAnnotations")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, CONSTRUCTOR_ANNOTATIONS, "<constructor annotations>");
    r = constructorAnnotations_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // annotation*
  private static boolean constructorAnnotations_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructorAnnotations_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!annotation(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "constructorAnnotations_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // constructorAnnotations constructorModifiers constructorNameIdentifier formalParameters codeBlock
  public static boolean constructorDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructorDeclaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, CONSTRUCTOR_DECLARATION, "<constructor declaration>");
    r = constructorAnnotations(b, l + 1);
    r = r && constructorModifiers(b, l + 1);
    r = r && constructorNameIdentifier(b, l + 1);
    r = r && formalParameters(b, l + 1);
    p = r; // pin = 4
    r = r && codeBlock(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // modifier*
  public static boolean constructorModifiers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructorModifiers")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, CONSTRUCTOR_MODIFIERS, "<constructor modifiers>");
    r = constructorModifiers_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // modifier*
  private static boolean constructorModifiers_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructorModifiers_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!modifier(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "constructorModifiers_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // classNameIdentifier (DOT nameIdentifier)*
  public static boolean constructorNameIdentifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructorNameIdentifier")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, CONSTRUCTOR_NAME_IDENTIFIER, "<constructor name identifier>");
    r = classNameIdentifier(b, l + 1);
    r = r && constructorNameIdentifier_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (DOT nameIdentifier)*
  private static boolean constructorNameIdentifier_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructorNameIdentifier_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!constructorNameIdentifier_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "constructorNameIdentifier_1", c)) break;
    }
    return true;
  }

  // DOT nameIdentifier
  private static boolean constructorNameIdentifier_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructorNameIdentifier_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    r = r && nameIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CONTINUE SEMICOLON
  public static boolean continueStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continueStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, CONTINUE_STATEMENT, "<continue statement>");
    r = consumeToken(b, CONTINUE);
    p = r; // pin = 1
    r = r && consumeToken(b, SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier (DOT identifier)* typeParameters?
  public static boolean declaredType(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declaredType")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DECLARED_TYPE, "<declared type>");
    r = identifier(b, l + 1);
    r = r && declaredType_1(b, l + 1);
    r = r && declaredType_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (DOT identifier)*
  private static boolean declaredType_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declaredType_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!declaredType_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "declaredType_1", c)) break;
    }
    return true;
  }

  // DOT identifier
  private static boolean declaredType_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declaredType_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // typeParameters?
  private static boolean declaredType_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declaredType_2")) return false;
    typeParameters(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AT DEPRECATED
  public static boolean deprecatedAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deprecatedAnnotation")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DEPRECATED_ANNOTATION, "<deprecated annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, DEPRECATED);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // dmlEventTiming dmlEventOperation
  public static boolean dmlEvent(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dmlEvent")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DML_EVENT, "<dml event>");
    r = dmlEventTiming(b, l + 1);
    p = r; // pin = 1
    r = r && dmlEventOperation(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INSERT | UPDATE | DELETE | UNDELETE | UPSERT | MERGE
  public static boolean dmlEventOperation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dmlEventOperation")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DML_EVENT_OPERATION, "<dml event operation>");
    r = consumeToken(b, INSERT);
    if (!r) r = consumeToken(b, UPDATE);
    if (!r) r = consumeToken(b, DELETE);
    if (!r) r = consumeToken(b, UNDELETE);
    if (!r) r = consumeToken(b, UPSERT);
    if (!r) r = consumeToken(b, MERGE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // BEFORE | AFTER
  public static boolean dmlEventTiming(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dmlEventTiming")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DML_EVENT_TIMING, "<dml event timing>");
    r = consumeToken(b, BEFORE);
    if (!r) r = consumeToken(b, AFTER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // INSERT | <<updateIdentifier>> | UPSERT | DELETE | UNDELETE | MERGE
  static boolean dmlOperation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dmlOperation")) return false;
    boolean r;
    r = consumeToken(b, INSERT);
    if (!r) r = ApexParserUtil.updateIdentifier(b, l + 1);
    if (!r) r = consumeToken(b, UPSERT);
    if (!r) r = consumeToken(b, DELETE);
    if (!r) r = consumeToken(b, UNDELETE);
    if (!r) r = consumeToken(b, MERGE);
    return r;
  }

  /* ********************************************************** */
  // dmlOperation (AS_USER | AS_SYSTEM | AS (SYSTEM | IDENT))? expression expression? SEMICOLON
  public static boolean dmlStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dmlStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DML_STATEMENT, "<dml statement>");
    r = dmlOperation(b, l + 1);
    r = r && dmlStatement_1(b, l + 1);
    r = r && expression(b, l + 1, -1);
    p = r; // pin = 3
    r = r && report_error_(b, dmlStatement_3(b, l + 1));
    r = p && consumeToken(b, SEMICOLON) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (AS_USER | AS_SYSTEM | AS (SYSTEM | IDENT))?
  private static boolean dmlStatement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dmlStatement_1")) return false;
    dmlStatement_1_0(b, l + 1);
    return true;
  }

  // (AS_USER | AS_SYSTEM | AS (SYSTEM | IDENT))
  private static boolean dmlStatement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dmlStatement_1_0")) return false;
    boolean r;
    r = consumeToken(b, AS_USER);
    if (!r) r = consumeToken(b, AS_SYSTEM);
    if (!r) r = dmlStatement_1_0_2(b, l + 1);
    return r;
  }

  // AS (SYSTEM | IDENT)
  private static boolean dmlStatement_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dmlStatement_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, AS);
    r = r && dmlStatement_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SYSTEM | IDENT)
  private static boolean dmlStatement_1_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dmlStatement_1_0_2_1")) return false;
    boolean r;
    r = consumeToken(b, SYSTEM);
    if (!r) r = consumeToken(b, IDENT);
    return r;
  }

  // expression?
  private static boolean dmlStatement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dmlStatement_3")) return false;
    expression(b, l + 1, -1);
    return true;
  }

  /* ********************************************************** */
  // LPAREN expression RPAREN
  public static boolean doWhileCondition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "doWhileCondition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DO_WHILE_CONDITION, "<do while condition>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, expression(b, l + 1, -1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DO statement whileClause SEMICOLON
  public static boolean doWhileStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "doWhileStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DO_WHILE_STATEMENT, "<do while statement>");
    r = consumeToken(b, DO);
    p = r; // pin = 1
    r = r && report_error_(b, statement(b, l + 1));
    r = p && report_error_(b, whileClause(b, l + 1)) && r;
    r = p && consumeToken(b, SEMICOLON) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // enhancedForInit COLON expression
  public static boolean enhancedForControl(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enhancedForControl")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ENHANCED_FOR_CONTROL, "<enhanced for control>");
    r = enhancedForInit(b, l + 1);
    r = r && consumeToken(b, COLON);
    p = r; // pin = 2
    r = r && expression(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // enhancedForVariableDeclaration
  public static boolean enhancedForInit(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enhancedForInit")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ENHANCED_FOR_INIT, "<enhanced for init>");
    r = enhancedForVariableDeclaration(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // variableModifiers type nameIdentifier arrayBounds?
  public static boolean enhancedForVariableDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enhancedForVariableDeclaration")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ENHANCED_FOR_VARIABLE_DECLARATION, "<enhanced for variable declaration>");
    r = variableModifiers(b, l + 1);
    r = r && type(b, l + 1);
    r = r && nameIdentifier(b, l + 1);
    r = r && enhancedForVariableDeclaration_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // arrayBounds?
  private static boolean enhancedForVariableDeclaration_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enhancedForVariableDeclaration_3")) return false;
    arrayBounds(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // annotation*
  public static boolean enumAnnotations(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enumAnnotations")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ENUM_ANNOTATIONS, "<enum annotations>");
    r = enumAnnotations_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // annotation*
  private static boolean enumAnnotations_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enumAnnotations_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!annotation(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "enumAnnotations_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // LBRACE (enumConstant (COMMA enumConstant)*)? COMMA? RBRACE
  public static boolean enumBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enumBody")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ENUM_BODY, "<enum body>");
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, enumBody_1(b, l + 1));
    r = p && report_error_(b, enumBody_2(b, l + 1)) && r;
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (enumConstant (COMMA enumConstant)*)?
  private static boolean enumBody_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enumBody_1")) return false;
    enumBody_1_0(b, l + 1);
    return true;
  }

  // enumConstant (COMMA enumConstant)*
  private static boolean enumBody_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enumBody_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = enumConstant(b, l + 1);
    r = r && enumBody_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA enumConstant)*
  private static boolean enumBody_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enumBody_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!enumBody_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "enumBody_1_0_1", c)) break;
    }
    return true;
  }

  // COMMA enumConstant
  private static boolean enumBody_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enumBody_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && enumConstant(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMA?
  private static boolean enumBody_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enumBody_2")) return false;
    consumeToken(b, COMMA);
    return true;
  }

  /* ********************************************************** */
  // classNameIdentifier
  public static boolean enumConstant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enumConstant")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ENUM_CONSTANT, "<enum constant>");
    r = classNameIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // enumAnnotations enumModifiers ENUM nameIdentifier enumBody
  public static boolean enumDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enumDeclaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ENUM_DECLARATION, "<enum declaration>");
    r = enumAnnotations(b, l + 1);
    r = r && enumModifiers(b, l + 1);
    r = r && consumeToken(b, ENUM);
    p = r; // pin = 3
    r = r && report_error_(b, nameIdentifier(b, l + 1));
    r = p && enumBody(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // modifier*
  public static boolean enumModifiers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enumModifiers")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ENUM_MODIFIERS, "<enum modifiers>");
    r = enumModifiers_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // modifier*
  private static boolean enumModifiers_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enumModifiers_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!modifier(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "enumModifiers_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // (THIS | SUPER) invocationSelector SEMICOLON
  public static boolean explicitConstructorInvocationStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explicitConstructorInvocationStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXPLICIT_CONSTRUCTOR_INVOCATION_STATEMENT, "<explicit constructor invocation statement>");
    r = explicitConstructorInvocationStatement_0(b, l + 1);
    r = r && invocationSelector(b, l + 1);
    p = r; // pin = 2
    r = r && consumeToken(b, SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (THIS | SUPER)
  private static boolean explicitConstructorInvocationStatement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explicitConstructorInvocationStatement_0")) return false;
    boolean r;
    r = consumeToken(b, THIS);
    if (!r) r = consumeToken(b, SUPER);
    return r;
  }

  /* ********************************************************** */
  // Expression root: a prefix or atom expression, followed by expression_0 at priority g
  public static boolean expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "expression")) return false;
    addVariant(b, "<expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = castExpression(b, l + 1);
    if (!r) r = subExpression(b, l + 1);
    if (!r) r = literalExpression(b, l + 1);
    if (!r) r = newExpression(b, l + 1);
    if (!r) r = thisExpression(b, l + 1);
    if (!r) r = superExpression(b, l + 1);
    if (!r) r = queryExpression(b, l + 1);
    if (!r) r = preIncrementExpression(b, l + 1);
    if (!r) r = preDecrementExpression(b, l + 1);
    if (!r) r = unaryPlusExpression(b, l + 1);
    if (!r) r = unaryMinusExpression(b, l + 1);
    if (!r) r = unaryNotExpression(b, l + 1);
    if (!r) r = unaryCompExpression(b, l + 1);
    if (!r) r = simpleRefExpression(b, l + 1);
    p = r;
    r = r && expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  public static boolean expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      if (g < 0 && assignmentOperator(b, l + 1)) {
        r = report_error_(b, expression(b, l, -1));
        exit_section_(b, l, m, ASSIGNMENT_EXPRESSION, r, true, null);
      }
      else if (g < 1 && consumeTokenSmart(b, QUESTION)) {
        r = report_error_(b, expression(b, l, 0));
        r = ternaryExpressionTail(b, l + 1) && r;
        exit_section_(b, l, m, TERNARY_EXPRESSION, r, true, null);
      }
      else if (g < 2 && consumeTokenSmart(b, QUESTIONQUESTION)) {
        r = report_error_(b, expression(b, l, 2));
        exit_section_(b, l, m, NULL_COALESCING_EXPRESSION, r, true, null);
      }
      else if (g < 3 && consumeTokenSmart(b, OROR)) {
        while (true) {
          r = report_error_(b, expression(b, l, 3));
          if (!consumeTokenSmart(b, OROR)) break;
        }
        exit_section_(b, l, m, OR_EXPRESSION, r, true, null);
      }
      else if (g < 4 && consumeTokenSmart(b, ANDAND)) {
        while (true) {
          r = report_error_(b, expression(b, l, 4));
          if (!consumeTokenSmart(b, ANDAND)) break;
        }
        exit_section_(b, l, m, AND_EXPRESSION, r, true, null);
      }
      else if (g < 5 && consumeTokenSmart(b, OR)) {
        r = report_error_(b, expression(b, l, 5));
        exit_section_(b, l, m, BITWISE_OR_EXPRESSION, r, true, null);
      }
      else if (g < 6 && consumeTokenSmart(b, XOR)) {
        r = report_error_(b, expression(b, l, 6));
        exit_section_(b, l, m, XOR_EXPRESSION, r, true, null);
      }
      else if (g < 7 && consumeTokenSmart(b, AND)) {
        r = report_error_(b, expression(b, l, 7));
        exit_section_(b, l, m, BITWISE_AND_EXPRESSION, r, true, null);
      }
      else if (g < 8 && consumeTokenSmart(b, EQEQEQ)) {
        r = report_error_(b, expression(b, l, 8));
        exit_section_(b, l, m, STRICT_EQUALS_EXPRESSION, r, true, null);
      }
      else if (g < 8 && consumeTokenSmart(b, NOTEQEQ)) {
        r = report_error_(b, expression(b, l, 8));
        exit_section_(b, l, m, STRICT_NOT_EQUALS_EXPRESSION, r, true, null);
      }
      else if (g < 8 && consumeTokenSmart(b, EQEQ)) {
        r = report_error_(b, expression(b, l, 8));
        exit_section_(b, l, m, EQUALS_EXPRESSION, r, true, null);
      }
      else if (g < 8 && notEqualsOperator(b, l + 1)) {
        r = report_error_(b, expression(b, l, 8));
        exit_section_(b, l, m, NOT_EQUALS_EXPRESSION, r, true, null);
      }
      else if (g < 10 && consumeTokenSmart(b, LSHIFT)) {
        r = report_error_(b, expression(b, l, 10));
        exit_section_(b, l, m, LSHIFT_EXPRESSION, r, true, null);
      }
      else if (g < 10 && urshiftOperator(b, l + 1)) {
        r = report_error_(b, expression(b, l, 10));
        exit_section_(b, l, m, URSHIFT_EXPRESSION, r, true, null);
      }
      else if (g < 10 && rshiftOperator(b, l + 1)) {
        r = report_error_(b, expression(b, l, 10));
        exit_section_(b, l, m, RSHIFT_EXPRESSION, r, true, null);
      }
      else if (g < 9 && consumeTokenSmart(b, LTEQ)) {
        r = report_error_(b, expression(b, l, 9));
        exit_section_(b, l, m, LESS_THAN_EQUALS_EXPRESSION, r, true, null);
      }
      else if (g < 9 && consumeTokenSmart(b, GTEQ)) {
        r = report_error_(b, expression(b, l, 9));
        exit_section_(b, l, m, GREATER_THAN_EQUALS_EXPRESSION, r, true, null);
      }
      else if (g < 9 && consumeTokenSmart(b, LT)) {
        r = report_error_(b, expression(b, l, 9));
        exit_section_(b, l, m, LESS_THAN_EXPRESSION, r, true, null);
      }
      else if (g < 9 && consumeTokenSmart(b, GT)) {
        r = report_error_(b, expression(b, l, 9));
        exit_section_(b, l, m, GREATER_THAN_EXPRESSION, r, true, null);
      }
      else if (g < 9 && consumeTokenSmart(b, INSTANCEOF)) {
        r = report_error_(b, type(b, l + 1));
        exit_section_(b, l, m, INSTANCE_OF_EXPRESSION, r, true, null);
      }
      else if (g < 11 && consumeTokenSmart(b, PLUS)) {
        r = report_error_(b, expression(b, l, 11));
        exit_section_(b, l, m, PLUS_EXPRESSION, r, true, null);
      }
      else if (g < 11 && consumeTokenSmart(b, MINUS)) {
        r = report_error_(b, expression(b, l, 11));
        exit_section_(b, l, m, MINUS_EXPRESSION, r, true, null);
      }
      else if (g < 12 && consumeTokenSmart(b, MULT)) {
        r = report_error_(b, expression(b, l, 12));
        exit_section_(b, l, m, MULTIPLY_EXPRESSION, r, true, null);
      }
      else if (g < 12 && consumeTokenSmart(b, DIV)) {
        r = report_error_(b, expression(b, l, 12));
        exit_section_(b, l, m, DIVIDE_EXPRESSION, r, true, null);
      }
      else if (g < 12 && consumeTokenSmart(b, MOD)) {
        r = report_error_(b, expression(b, l, 12));
        exit_section_(b, l, m, MODULO_EXPRESSION, r, true, null);
      }
      else if (g < 14 && consumeTokenSmart(b, PLUSPLUS)) {
        r = true;
        exit_section_(b, l, m, POST_INCREMENT_EXPRESSION, r, true, null);
      }
      else if (g < 14 && consumeTokenSmart(b, MINUSMINUS)) {
        r = true;
        exit_section_(b, l, m, POST_DECREMENT_EXPRESSION, r, true, null);
      }
      else if (g < 15 && refOperator(b, l + 1)) {
        while (true) {
          r = report_error_(b, simpleRefExpression(b, l + 1));
          if (!r || !refOperator(b, l + 1)) break;
        }
        exit_section_(b, l, m, REF_EXPRESSION, r, true, null);
      }
      else {
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // expression
  public static boolean expressionFragment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expressionFragment")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, EXPRESSION_FRAGMENT, "<expression fragment>");
    r = expression(b, l + 1, -1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // expression SEMICOLON
  public static boolean expressionStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expressionStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXPRESSION_STATEMENT, "<expression statement>");
    r = expression(b, l + 1, -1);
    p = r; // pin = 1
    r = r && consumeToken(b, SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // declaredType
  public static boolean extendedInterface(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extendedInterface")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, EXTENDED_INTERFACE, "<extended interface>");
    r = declaredType(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // annotation*
  public static boolean fieldAnnotations(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fieldAnnotations")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, FIELD_ANNOTATIONS, "<field annotations>");
    r = fieldAnnotations_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // annotation*
  private static boolean fieldAnnotations_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fieldAnnotations_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!annotation(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "fieldAnnotations_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // fieldAnnotations fieldModifiers type variableDeclaration (COMMA variableDeclaration)* SEMICOLON
  public static boolean fieldDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fieldDeclaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, FIELD_DECLARATION, "<field declaration>");
    r = fieldAnnotations(b, l + 1);
    r = r && fieldModifiers(b, l + 1);
    r = r && type(b, l + 1);
    r = r && variableDeclaration(b, l + 1);
    p = r; // pin = 4
    r = r && report_error_(b, fieldDeclaration_4(b, l + 1));
    r = p && consumeToken(b, SEMICOLON) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA variableDeclaration)*
  private static boolean fieldDeclaration_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fieldDeclaration_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!fieldDeclaration_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "fieldDeclaration_4", c)) break;
    }
    return true;
  }

  // COMMA variableDeclaration
  private static boolean fieldDeclaration_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fieldDeclaration_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && variableDeclaration(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // modifier*
  public static boolean fieldModifiers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fieldModifiers")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, FIELD_MODIFIERS, "<field modifiers>");
    r = fieldModifiers_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // modifier*
  private static boolean fieldModifiers_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fieldModifiers_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!modifier(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "fieldModifiers_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // typeDeclaration | anonymousMember
  static boolean fileItem(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fileItem")) return false;
    boolean r;
    r = typeDeclaration(b, l + 1);
    if (!r) r = anonymousMember(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // &SELECT soqlQuery
  static boolean fileQuery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fileQuery")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = fileQuery_0(b, l + 1);
    r = r && soqlQuery(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &SELECT
  private static boolean fileQuery_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fileQuery_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, SELECT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // codeBlock
  public static boolean finallyBlock(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "finallyBlock")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, FINALLY_BLOCK, "<finally block>");
    r = codeBlock(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // enhancedForControl | classicForControl
  public static boolean forControl(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forControl")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, FOR_CONTROL, "<for control>");
    r = enhancedForControl(b, l + 1);
    if (!r) r = classicForControl(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // variableModifiers type nameIdentifier arrayBounds?
  public static boolean formalParameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "formalParameter")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, FORMAL_PARAMETER, "<formal parameter>");
    r = variableModifiers(b, l + 1);
    r = r && type(b, l + 1);
    r = r && nameIdentifier(b, l + 1);
    r = r && formalParameter_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // arrayBounds?
  private static boolean formalParameter_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "formalParameter_3")) return false;
    arrayBounds(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LPAREN (formalParameter (COMMA formalParameter)*)? RPAREN
  public static boolean formalParameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "formalParameters")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, FORMAL_PARAMETERS, "<formal parameters>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, formalParameters_1(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (formalParameter (COMMA formalParameter)*)?
  private static boolean formalParameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "formalParameters_1")) return false;
    formalParameters_1_0(b, l + 1);
    return true;
  }

  // formalParameter (COMMA formalParameter)*
  private static boolean formalParameters_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "formalParameters_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = formalParameter(b, l + 1);
    r = r && formalParameters_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA formalParameter)*
  private static boolean formalParameters_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "formalParameters_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!formalParameters_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "formalParameters_1_0_1", c)) break;
    }
    return true;
  }

  // COMMA formalParameter
  private static boolean formalParameters_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "formalParameters_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && formalParameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FOR LPAREN forControl RPAREN statement
  public static boolean forStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, FOR_STATEMENT, "<for statement>");
    r = consumeToken(b, FOR);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, LPAREN));
    r = p && report_error_(b, forControl(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, RPAREN)) && r;
    r = p && statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AT FUTURE futureAnnotationFormalParameters?
  public static boolean futureAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "futureAnnotation")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, FUTURE_ANNOTATION, "<future annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, FUTURE);
    p = r; // pin = 2
    r = r && futureAnnotation_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // futureAnnotationFormalParameters?
  private static boolean futureAnnotation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "futureAnnotation_2")) return false;
    futureAnnotationFormalParameters(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CALLOUT EQ booleanLiteral
  public static boolean futureAnnotationCalloutParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "futureAnnotationCalloutParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, FUTURE_ANNOTATION_CALLOUT_PARAM, "<future annotation callout param>");
    r = consumeToken(b, CALLOUT);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && booleanLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LPAREN (futureAnnotationCalloutParam (COMMA? futureAnnotationCalloutParam)*)? RPAREN
  public static boolean futureAnnotationFormalParameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "futureAnnotationFormalParameters")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, FUTURE_ANNOTATION_FORMAL_PARAMETERS, "<future annotation formal parameters>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, futureAnnotationFormalParameters_1(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (futureAnnotationCalloutParam (COMMA? futureAnnotationCalloutParam)*)?
  private static boolean futureAnnotationFormalParameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "futureAnnotationFormalParameters_1")) return false;
    futureAnnotationFormalParameters_1_0(b, l + 1);
    return true;
  }

  // futureAnnotationCalloutParam (COMMA? futureAnnotationCalloutParam)*
  private static boolean futureAnnotationFormalParameters_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "futureAnnotationFormalParameters_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = futureAnnotationCalloutParam(b, l + 1);
    r = r && futureAnnotationFormalParameters_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA? futureAnnotationCalloutParam)*
  private static boolean futureAnnotationFormalParameters_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "futureAnnotationFormalParameters_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!futureAnnotationFormalParameters_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "futureAnnotationFormalParameters_1_0_1", c)) break;
    }
    return true;
  }

  // COMMA? futureAnnotationCalloutParam
  private static boolean futureAnnotationFormalParameters_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "futureAnnotationFormalParameters_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = futureAnnotationFormalParameters_1_0_1_0_0(b, l + 1);
    r = r && futureAnnotationCalloutParam(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMA?
  private static boolean futureAnnotationFormalParameters_1_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "futureAnnotationFormalParameters_1_0_1_0_0")) return false;
    consumeToken(b, COMMA);
    return true;
  }

  /* ********************************************************** */
  // AT HTTPDELETE
  public static boolean httpDeleteAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "httpDeleteAnnotation")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HTTP_DELETE_ANNOTATION, "<http delete annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, HTTPDELETE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AT HTTPGET
  public static boolean httpGetAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "httpGetAnnotation")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HTTP_GET_ANNOTATION, "<http get annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, HTTPGET);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AT HTTPPATCH
  public static boolean httpPatchAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "httpPatchAnnotation")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HTTP_PATCH_ANNOTATION, "<http patch annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, HTTPPATCH);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AT HTTPPOST
  public static boolean httpPostAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "httpPostAnnotation")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HTTP_POST_ANNOTATION, "<http post annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, HTTPPOST);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AT HTTPPUT
  public static boolean httpPutAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "httpPutAnnotation")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, HTTP_PUT_ANNOTATION, "<http put annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, HTTPPUT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // IDENT | collectionType | primitiveType | softKeyword | annotationKeywordIdentifier | <<updateIdentifier>> |
  //   <<forIdentifier>>
  public static boolean identifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identifier")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, IDENTIFIER, "<identifier>");
    r = consumeToken(b, IDENT);
    if (!r) r = collectionType(b, l + 1);
    if (!r) r = primitiveType(b, l + 1);
    if (!r) r = softKeyword(b, l + 1);
    if (!r) r = annotationKeywordIdentifier(b, l + 1);
    if (!r) r = ApexParserUtil.updateIdentifier(b, l + 1);
    if (!r) r = ApexParserUtil.forIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LPAREN expression RPAREN
  public static boolean ifCondition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ifCondition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, IF_CONDITION, "<if condition>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, expression(b, l + 1, -1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ELSE statement
  public static boolean ifElseClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ifElseClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, IF_ELSE_CLAUSE, "<if else clause>");
    r = consumeToken(b, ELSE);
    p = r; // pin = 1
    r = r && statement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IF ifCondition statement ifElseClause?
  public static boolean ifStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ifStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, IF_STATEMENT, "<if statement>");
    r = consumeToken(b, IF);
    p = r; // pin = 1
    r = r && report_error_(b, ifCondition(b, l + 1));
    r = p && report_error_(b, statement(b, l + 1)) && r;
    r = p && ifStatement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ifElseClause?
  private static boolean ifStatement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ifStatement_3")) return false;
    ifElseClause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // declaredType (COMMA declaredType)*
  public static boolean implementedInterfaces(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementedInterfaces")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, IMPLEMENTED_INTERFACES, "<implemented interfaces>");
    r = declaredType(b, l + 1);
    r = r && implementedInterfaces_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COMMA declaredType)*
  private static boolean implementedInterfaces_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementedInterfaces_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!implementedInterfaces_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "implementedInterfaces_1", c)) break;
    }
    return true;
  }

  // COMMA declaredType
  private static boolean implementedInterfaces_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementedInterfaces_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && declaredType(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // annotation*
  public static boolean interfaceAnnotations(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceAnnotations")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, INTERFACE_ANNOTATIONS, "<interface annotations>");
    r = interfaceAnnotations_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // annotation*
  private static boolean interfaceAnnotations_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceAnnotations_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!annotation(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "interfaceAnnotations_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // LBRACE interfaceBodyDeclaration* RBRACE
  public static boolean interfaceBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceBody")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INTERFACE_BODY, "<interface body>");
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, interfaceBody_1(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // interfaceBodyDeclaration*
  private static boolean interfaceBody_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceBody_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!interfaceBodyDeclaration(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "interfaceBody_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // !(RBRACE | <<eof>>) interfaceMember
  static boolean interfaceBodyDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceBodyDeclaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null, null);
    r = interfaceBodyDeclaration_0(b, l + 1);
    p = r; // pin = 1
    r = r && interfaceMember(b, l + 1);
    exit_section_(b, l, m, r, p, ApexParser::classBodyDeclarationRecover);
    return r || p;
  }

  // !(RBRACE | <<eof>>)
  private static boolean interfaceBodyDeclaration_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceBodyDeclaration_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !interfaceBodyDeclaration_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (RBRACE | <<eof>>)
  private static boolean interfaceBodyDeclaration_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceBodyDeclaration_0_0")) return false;
    boolean r;
    r = consumeToken(b, RBRACE);
    if (!r) r = ApexParserUtil.eof(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // interfaceAnnotations interfaceModifiers INTERFACE nameIdentifier interfaceExtendsClause? interfaceBody
  public static boolean interfaceDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceDeclaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INTERFACE_DECLARATION, "<interface declaration>");
    r = interfaceAnnotations(b, l + 1);
    r = r && interfaceModifiers(b, l + 1);
    r = r && consumeToken(b, INTERFACE);
    p = r; // pin = 3
    r = r && report_error_(b, nameIdentifier(b, l + 1));
    r = p && report_error_(b, interfaceDeclaration_4(b, l + 1)) && r;
    r = p && interfaceBody(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // interfaceExtendsClause?
  private static boolean interfaceDeclaration_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceDeclaration_4")) return false;
    interfaceExtendsClause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // EXTENDS extendedInterface (COMMA extendedInterface)*
  public static boolean interfaceExtendsClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceExtendsClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INTERFACE_EXTENDS_CLAUSE, "<interface extends clause>");
    r = consumeToken(b, EXTENDS);
    p = r; // pin = 1
    r = r && report_error_(b, extendedInterface(b, l + 1));
    r = p && interfaceExtendsClause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA extendedInterface)*
  private static boolean interfaceExtendsClause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceExtendsClause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!interfaceExtendsClause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "interfaceExtendsClause_2", c)) break;
    }
    return true;
  }

  // COMMA extendedInterface
  private static boolean interfaceExtendsClause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceExtendsClause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && extendedInterface(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // interfaceDeclaration | enumDeclaration | interfaceMethodDeclaration | SEMICOLON
  static boolean interfaceMember(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceMember")) return false;
    boolean r;
    r = interfaceDeclaration(b, l + 1);
    if (!r) r = enumDeclaration(b, l + 1);
    if (!r) r = interfaceMethodDeclaration(b, l + 1);
    if (!r) r = consumeToken(b, SEMICOLON);
    return r;
  }

  /* ********************************************************** */
  // annotation*
  public static boolean interfaceMethodAnnotations(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceMethodAnnotations")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, INTERFACE_METHOD_ANNOTATIONS, "<interface method annotations>");
    r = interfaceMethodAnnotations_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // annotation*
  private static boolean interfaceMethodAnnotations_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceMethodAnnotations_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!annotation(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "interfaceMethodAnnotations_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // interfaceMethodAnnotations modifier* (VOID | type) nameIdentifier formalParameters SEMICOLON
  public static boolean interfaceMethodDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceMethodDeclaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INTERFACE_METHOD_DECLARATION, "<interface method declaration>");
    r = interfaceMethodAnnotations(b, l + 1);
    r = r && interfaceMethodDeclaration_1(b, l + 1);
    r = r && interfaceMethodDeclaration_2(b, l + 1);
    r = r && nameIdentifier(b, l + 1);
    p = r; // pin = 4
    r = r && report_error_(b, formalParameters(b, l + 1));
    r = p && consumeToken(b, SEMICOLON) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // modifier*
  private static boolean interfaceMethodDeclaration_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceMethodDeclaration_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!modifier(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "interfaceMethodDeclaration_1", c)) break;
    }
    return true;
  }

  // (VOID | type)
  private static boolean interfaceMethodDeclaration_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceMethodDeclaration_2")) return false;
    boolean r;
    r = consumeToken(b, VOID);
    if (!r) r = type(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // modifier*
  public static boolean interfaceModifiers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceModifiers")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, INTERFACE_MODIFIERS, "<interface modifiers>");
    r = interfaceModifiers_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // modifier*
  private static boolean interfaceModifiers_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interfaceModifiers_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!modifier(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "interfaceModifiers_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // AT INVOCABLEMETHOD invocableMethodAnnotationFormalParameters?
  public static boolean invocableMethodAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotation")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INVOCABLE_METHOD_ANNOTATION, "<invocable method annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, INVOCABLEMETHOD);
    p = r; // pin = 2
    r = r && invocableMethodAnnotation_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // invocableMethodAnnotationFormalParameters?
  private static boolean invocableMethodAnnotation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotation_2")) return false;
    invocableMethodAnnotationFormalParameters(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CALLOUT EQ booleanLiteral
  public static boolean invocableMethodAnnotationCalloutParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotationCalloutParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INVOCABLE_METHOD_ANNOTATION_CALLOUT_PARAM, "<invocable method annotation callout param>");
    r = consumeToken(b, CALLOUT);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && booleanLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CATEGORY EQ STRING_LITERAL
  public static boolean invocableMethodAnnotationCategoryParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotationCategoryParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INVOCABLE_METHOD_ANNOTATION_CATEGORY_PARAM, "<invocable method annotation category param>");
    r = consumeToken(b, CATEGORY);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && consumeToken(b, STRING_LITERAL) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CONFIGURATIONEDITOR EQ STRING_LITERAL
  public static boolean invocableMethodAnnotationConfigurationEditorParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotationConfigurationEditorParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INVOCABLE_METHOD_ANNOTATION_CONFIGURATION_EDITOR_PARAM, "<invocable method annotation configuration editor param>");
    r = consumeToken(b, CONFIGURATIONEDITOR);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && consumeToken(b, STRING_LITERAL) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DESCRIPTION EQ STRING_LITERAL
  public static boolean invocableMethodAnnotationDescriptionParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotationDescriptionParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INVOCABLE_METHOD_ANNOTATION_DESCRIPTION_PARAM, "<invocable method annotation description param>");
    r = consumeToken(b, DESCRIPTION);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && consumeToken(b, STRING_LITERAL) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LPAREN (invocableMethodAnnotationParam (COMMA? invocableMethodAnnotationParam)*)? RPAREN
  public static boolean invocableMethodAnnotationFormalParameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotationFormalParameters")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INVOCABLE_METHOD_ANNOTATION_FORMAL_PARAMETERS, "<invocable method annotation formal parameters>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, invocableMethodAnnotationFormalParameters_1(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (invocableMethodAnnotationParam (COMMA? invocableMethodAnnotationParam)*)?
  private static boolean invocableMethodAnnotationFormalParameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotationFormalParameters_1")) return false;
    invocableMethodAnnotationFormalParameters_1_0(b, l + 1);
    return true;
  }

  // invocableMethodAnnotationParam (COMMA? invocableMethodAnnotationParam)*
  private static boolean invocableMethodAnnotationFormalParameters_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotationFormalParameters_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = invocableMethodAnnotationParam(b, l + 1);
    r = r && invocableMethodAnnotationFormalParameters_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA? invocableMethodAnnotationParam)*
  private static boolean invocableMethodAnnotationFormalParameters_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotationFormalParameters_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!invocableMethodAnnotationFormalParameters_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "invocableMethodAnnotationFormalParameters_1_0_1", c)) break;
    }
    return true;
  }

  // COMMA? invocableMethodAnnotationParam
  private static boolean invocableMethodAnnotationFormalParameters_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotationFormalParameters_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = invocableMethodAnnotationFormalParameters_1_0_1_0_0(b, l + 1);
    r = r && invocableMethodAnnotationParam(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMA?
  private static boolean invocableMethodAnnotationFormalParameters_1_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotationFormalParameters_1_0_1_0_0")) return false;
    consumeToken(b, COMMA);
    return true;
  }

  /* ********************************************************** */
  // ICONNAME EQ STRING_LITERAL
  public static boolean invocableMethodAnnotationIconNameParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotationIconNameParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INVOCABLE_METHOD_ANNOTATION_ICON_NAME_PARAM, "<invocable method annotation icon name param>");
    r = consumeToken(b, ICONNAME);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && consumeToken(b, STRING_LITERAL) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LABEL EQ STRING_LITERAL
  public static boolean invocableMethodAnnotationLabelParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotationLabelParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INVOCABLE_METHOD_ANNOTATION_LABEL_PARAM, "<invocable method annotation label param>");
    r = consumeToken(b, LABEL);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && consumeToken(b, STRING_LITERAL) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // invocableMethodAnnotationCalloutParam | invocableMethodAnnotationCategoryParam |
  //   invocableMethodAnnotationConfigurationEditorParam | invocableMethodAnnotationDescriptionParam |
  //   invocableMethodAnnotationIconNameParam | invocableMethodAnnotationLabelParam
  static boolean invocableMethodAnnotationParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableMethodAnnotationParam")) return false;
    boolean r;
    r = invocableMethodAnnotationCalloutParam(b, l + 1);
    if (!r) r = invocableMethodAnnotationCategoryParam(b, l + 1);
    if (!r) r = invocableMethodAnnotationConfigurationEditorParam(b, l + 1);
    if (!r) r = invocableMethodAnnotationDescriptionParam(b, l + 1);
    if (!r) r = invocableMethodAnnotationIconNameParam(b, l + 1);
    if (!r) r = invocableMethodAnnotationLabelParam(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // AT INVOCABLEVARIABLE invocableVariableAnnotationFormalParameters?
  public static boolean invocableVariableAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableVariableAnnotation")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INVOCABLE_VARIABLE_ANNOTATION, "<invocable variable annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, INVOCABLEVARIABLE);
    p = r; // pin = 2
    r = r && invocableVariableAnnotation_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // invocableVariableAnnotationFormalParameters?
  private static boolean invocableVariableAnnotation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableVariableAnnotation_2")) return false;
    invocableVariableAnnotationFormalParameters(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DESCRIPTION EQ STRING_LITERAL
  public static boolean invocableVariableAnnotationDescriptionParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableVariableAnnotationDescriptionParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INVOCABLE_VARIABLE_ANNOTATION_DESCRIPTION_PARAM, "<invocable variable annotation description param>");
    r = consumeToken(b, DESCRIPTION);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && consumeToken(b, STRING_LITERAL) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LPAREN (invocableVariableAnnotationParam (COMMA? invocableVariableAnnotationParam)*)? RPAREN
  public static boolean invocableVariableAnnotationFormalParameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableVariableAnnotationFormalParameters")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INVOCABLE_VARIABLE_ANNOTATION_FORMAL_PARAMETERS, "<invocable variable annotation formal parameters>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, invocableVariableAnnotationFormalParameters_1(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (invocableVariableAnnotationParam (COMMA? invocableVariableAnnotationParam)*)?
  private static boolean invocableVariableAnnotationFormalParameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableVariableAnnotationFormalParameters_1")) return false;
    invocableVariableAnnotationFormalParameters_1_0(b, l + 1);
    return true;
  }

  // invocableVariableAnnotationParam (COMMA? invocableVariableAnnotationParam)*
  private static boolean invocableVariableAnnotationFormalParameters_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableVariableAnnotationFormalParameters_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = invocableVariableAnnotationParam(b, l + 1);
    r = r && invocableVariableAnnotationFormalParameters_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA? invocableVariableAnnotationParam)*
  private static boolean invocableVariableAnnotationFormalParameters_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableVariableAnnotationFormalParameters_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!invocableVariableAnnotationFormalParameters_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "invocableVariableAnnotationFormalParameters_1_0_1", c)) break;
    }
    return true;
  }

  // COMMA? invocableVariableAnnotationParam
  private static boolean invocableVariableAnnotationFormalParameters_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableVariableAnnotationFormalParameters_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = invocableVariableAnnotationFormalParameters_1_0_1_0_0(b, l + 1);
    r = r && invocableVariableAnnotationParam(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMA?
  private static boolean invocableVariableAnnotationFormalParameters_1_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableVariableAnnotationFormalParameters_1_0_1_0_0")) return false;
    consumeToken(b, COMMA);
    return true;
  }

  /* ********************************************************** */
  // LABEL EQ STRING_LITERAL
  public static boolean invocableVariableAnnotationLabelParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableVariableAnnotationLabelParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INVOCABLE_VARIABLE_ANNOTATION_LABEL_PARAM, "<invocable variable annotation label param>");
    r = consumeToken(b, LABEL);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && consumeToken(b, STRING_LITERAL) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // invocableVariableAnnotationDescriptionParam | invocableVariableAnnotationLabelParam |
  //   invocableVariableAnnotationRequiredParam
  static boolean invocableVariableAnnotationParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableVariableAnnotationParam")) return false;
    boolean r;
    r = invocableVariableAnnotationDescriptionParam(b, l + 1);
    if (!r) r = invocableVariableAnnotationLabelParam(b, l + 1);
    if (!r) r = invocableVariableAnnotationRequiredParam(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // REQUIRED EQ booleanLiteral
  public static boolean invocableVariableAnnotationRequiredParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocableVariableAnnotationRequiredParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, INVOCABLE_VARIABLE_ANNOTATION_REQUIRED_PARAM, "<invocable variable annotation required param>");
    r = consumeToken(b, REQUIRED);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && booleanLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // arguments
  public static boolean invocationSelector(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invocationSelector")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, INVOCATION_SELECTOR, "<invocation selector>");
    r = arguments(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AT ISTEST isTestAnnotationFormalParameters?
  public static boolean isTestAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isTestAnnotation")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, IS_TEST_ANNOTATION, "<is test annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, ISTEST);
    p = r; // pin = 2
    r = r && isTestAnnotation_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // isTestAnnotationFormalParameters?
  private static boolean isTestAnnotation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isTestAnnotation_2")) return false;
    isTestAnnotationFormalParameters(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LPAREN (isTestAnnotationParam (COMMA? isTestAnnotationParam)*)? RPAREN
  public static boolean isTestAnnotationFormalParameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isTestAnnotationFormalParameters")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, IS_TEST_ANNOTATION_FORMAL_PARAMETERS, "<is test annotation formal parameters>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, isTestAnnotationFormalParameters_1(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (isTestAnnotationParam (COMMA? isTestAnnotationParam)*)?
  private static boolean isTestAnnotationFormalParameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isTestAnnotationFormalParameters_1")) return false;
    isTestAnnotationFormalParameters_1_0(b, l + 1);
    return true;
  }

  // isTestAnnotationParam (COMMA? isTestAnnotationParam)*
  private static boolean isTestAnnotationFormalParameters_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isTestAnnotationFormalParameters_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isTestAnnotationParam(b, l + 1);
    r = r && isTestAnnotationFormalParameters_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA? isTestAnnotationParam)*
  private static boolean isTestAnnotationFormalParameters_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isTestAnnotationFormalParameters_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!isTestAnnotationFormalParameters_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "isTestAnnotationFormalParameters_1_0_1", c)) break;
    }
    return true;
  }

  // COMMA? isTestAnnotationParam
  private static boolean isTestAnnotationFormalParameters_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isTestAnnotationFormalParameters_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isTestAnnotationFormalParameters_1_0_1_0_0(b, l + 1);
    r = r && isTestAnnotationParam(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMA?
  private static boolean isTestAnnotationFormalParameters_1_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isTestAnnotationFormalParameters_1_0_1_0_0")) return false;
    consumeToken(b, COMMA);
    return true;
  }

  /* ********************************************************** */
  // ISPARALLEL EQ booleanLiteral
  public static boolean isTestAnnotationIsParallelParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isTestAnnotationIsParallelParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, IS_TEST_ANNOTATION_IS_PARALLEL_PARAM, "<is test annotation is parallel param>");
    r = consumeToken(b, ISPARALLEL);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && booleanLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ONINSTALL EQ booleanLiteral
  public static boolean isTestAnnotationOnInstallParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isTestAnnotationOnInstallParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, IS_TEST_ANNOTATION_ON_INSTALL_PARAM, "<is test annotation on install param>");
    r = consumeToken(b, ONINSTALL);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && booleanLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // isTestAnnotationIsParallelParam | isTestAnnotationOnInstallParam | isTestAnnotationSeeAllDataParam
  static boolean isTestAnnotationParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isTestAnnotationParam")) return false;
    boolean r;
    r = isTestAnnotationIsParallelParam(b, l + 1);
    if (!r) r = isTestAnnotationOnInstallParam(b, l + 1);
    if (!r) r = isTestAnnotationSeeAllDataParam(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // SEEALLDATA EQ booleanLiteral
  public static boolean isTestAnnotationSeeAllDataParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isTestAnnotationSeeAllDataParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, IS_TEST_ANNOTATION_SEE_ALL_DATA_PARAM, "<is test annotation see all data param>");
    r = consumeToken(b, SEEALLDATA);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && booleanLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AT JSONACCESS jsonAccessAnnotationFormalParameters?
  public static boolean jsonAccessAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jsonAccessAnnotation")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, JSON_ACCESS_ANNOTATION, "<json access annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, JSONACCESS);
    p = r; // pin = 2
    r = r && jsonAccessAnnotation_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // jsonAccessAnnotationFormalParameters?
  private static boolean jsonAccessAnnotation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jsonAccessAnnotation_2")) return false;
    jsonAccessAnnotationFormalParameters(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DESERIALIZABLE EQ STRING_LITERAL
  public static boolean jsonAccessAnnotationDeserializableParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jsonAccessAnnotationDeserializableParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, JSON_ACCESS_ANNOTATION_DESERIALIZABLE_PARAM, "<json access annotation deserializable param>");
    r = consumeToken(b, DESERIALIZABLE);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && consumeToken(b, STRING_LITERAL) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LPAREN (jsonAccessAnnotationParam (COMMA? jsonAccessAnnotationParam)*)? RPAREN
  public static boolean jsonAccessAnnotationFormalParameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jsonAccessAnnotationFormalParameters")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, JSON_ACCESS_ANNOTATION_FORMAL_PARAMETERS, "<json access annotation formal parameters>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, jsonAccessAnnotationFormalParameters_1(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (jsonAccessAnnotationParam (COMMA? jsonAccessAnnotationParam)*)?
  private static boolean jsonAccessAnnotationFormalParameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jsonAccessAnnotationFormalParameters_1")) return false;
    jsonAccessAnnotationFormalParameters_1_0(b, l + 1);
    return true;
  }

  // jsonAccessAnnotationParam (COMMA? jsonAccessAnnotationParam)*
  private static boolean jsonAccessAnnotationFormalParameters_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jsonAccessAnnotationFormalParameters_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = jsonAccessAnnotationParam(b, l + 1);
    r = r && jsonAccessAnnotationFormalParameters_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA? jsonAccessAnnotationParam)*
  private static boolean jsonAccessAnnotationFormalParameters_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jsonAccessAnnotationFormalParameters_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!jsonAccessAnnotationFormalParameters_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "jsonAccessAnnotationFormalParameters_1_0_1", c)) break;
    }
    return true;
  }

  // COMMA? jsonAccessAnnotationParam
  private static boolean jsonAccessAnnotationFormalParameters_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jsonAccessAnnotationFormalParameters_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = jsonAccessAnnotationFormalParameters_1_0_1_0_0(b, l + 1);
    r = r && jsonAccessAnnotationParam(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMA?
  private static boolean jsonAccessAnnotationFormalParameters_1_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jsonAccessAnnotationFormalParameters_1_0_1_0_0")) return false;
    consumeToken(b, COMMA);
    return true;
  }

  /* ********************************************************** */
  // jsonAccessAnnotationSerializableParam | jsonAccessAnnotationDeserializableParam
  static boolean jsonAccessAnnotationParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jsonAccessAnnotationParam")) return false;
    boolean r;
    r = jsonAccessAnnotationSerializableParam(b, l + 1);
    if (!r) r = jsonAccessAnnotationDeserializableParam(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // SERIALIZABLE EQ STRING_LITERAL
  public static boolean jsonAccessAnnotationSerializableParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "jsonAccessAnnotationSerializableParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, JSON_ACCESS_ANNOTATION_SERIALIZABLE_PARAM, "<json access annotation serializable param>");
    r = consumeToken(b, SERIALIZABLE);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && consumeToken(b, STRING_LITERAL) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<listCollectionIdentifier>> typeParameters
  public static boolean listCollection(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "listCollection")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LIST_COLLECTION, "<list collection>");
    r = ApexParserUtil.listCollectionIdentifier(b, l + 1);
    r = r && typeParameters(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LBRACE (arrayInitializerElement (COMMA arrayInitializerElement)*)? RBRACE
  public static boolean listInstanceInitializer(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "listInstanceInitializer")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, LIST_INSTANCE_INITIALIZER, "<list instance initializer>");
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, listInstanceInitializer_1(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (arrayInitializerElement (COMMA arrayInitializerElement)*)?
  private static boolean listInstanceInitializer_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "listInstanceInitializer_1")) return false;
    listInstanceInitializer_1_0(b, l + 1);
    return true;
  }

  // arrayInitializerElement (COMMA arrayInitializerElement)*
  private static boolean listInstanceInitializer_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "listInstanceInitializer_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arrayInitializerElement(b, l + 1);
    r = r && listInstanceInitializer_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA arrayInitializerElement)*
  private static boolean listInstanceInitializer_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "listInstanceInitializer_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!listInstanceInitializer_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "listInstanceInitializer_1_0_1", c)) break;
    }
    return true;
  }

  // COMMA arrayInitializerElement
  private static boolean listInstanceInitializer_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "listInstanceInitializer_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && arrayInitializerElement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INTEGER_LITERAL | FLOATING_POINT_LITERAL | STRING_LITERAL | NULL | booleanLiteral | <<currencyLiteral>>
  public static boolean literalExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "literalExpression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LITERAL_EXPRESSION, "<literal expression>");
    r = consumeToken(b, INTEGER_LITERAL);
    if (!r) r = consumeToken(b, FLOATING_POINT_LITERAL);
    if (!r) r = consumeToken(b, STRING_LITERAL);
    if (!r) r = consumeToken(b, NULL);
    if (!r) r = booleanLiteral(b, l + 1);
    if (!r) r = ApexParserUtil.currencyLiteral(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // variableModifiers type variableDeclaration (COMMA variableDeclaration)*
  public static boolean localVariableDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "localVariableDeclaration")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LOCAL_VARIABLE_DECLARATION, "<local variable declaration>");
    r = variableModifiers(b, l + 1);
    r = r && type(b, l + 1);
    r = r && variableDeclaration(b, l + 1);
    r = r && localVariableDeclaration_3(b, l + 1);
    exit_section_(b, l, m, r, false, ApexParser::variableDeclarationsRecover);
    return r;
  }

  // (COMMA variableDeclaration)*
  private static boolean localVariableDeclaration_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "localVariableDeclaration_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!localVariableDeclaration_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "localVariableDeclaration_3", c)) break;
    }
    return true;
  }

  // COMMA variableDeclaration
  private static boolean localVariableDeclaration_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "localVariableDeclaration_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && variableDeclaration(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // localVariableDeclaration SEMICOLON
  public static boolean localVariableDeclarationStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "localVariableDeclarationStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, LOCAL_VARIABLE_DECLARATION_STATEMENT, "<local variable declaration statement>");
    r = localVariableDeclaration(b, l + 1);
    p = r; // pin = 1
    r = r && consumeToken(b, SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<mapCollectionIdentifier>> typeParameters
  public static boolean mapCollection(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mapCollection")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MAP_COLLECTION, "<map collection>");
    r = ApexParserUtil.mapCollectionIdentifier(b, l + 1);
    r = r && typeParameters(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // expression ARROW expression
  public static boolean mapEntryInitializer(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mapEntryInitializer")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MAP_ENTRY_INITIALIZER, "<map entry initializer>");
    r = expression(b, l + 1, -1);
    r = r && consumeToken(b, ARROW);
    p = r; // pin = 2
    r = r && expression(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // mapEntryInitializer (COMMA mapEntryInitializer)*
  public static boolean mapEntryInitializers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mapEntryInitializers")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MAP_ENTRY_INITIALIZERS, "<map entry initializers>");
    r = mapEntryInitializer(b, l + 1);
    r = r && mapEntryInitializers_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COMMA mapEntryInitializer)*
  private static boolean mapEntryInitializers_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mapEntryInitializers_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!mapEntryInitializers_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "mapEntryInitializers_1", c)) break;
    }
    return true;
  }

  // COMMA mapEntryInitializer
  private static boolean mapEntryInitializers_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mapEntryInitializers_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && mapEntryInitializer(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LBRACE mapEntryInitializers? RBRACE
  public static boolean mapInstanceInitializer(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mapInstanceInitializer")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MAP_INSTANCE_INITIALIZER, "<map instance initializer>");
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, mapInstanceInitializer_1(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // mapEntryInitializers?
  private static boolean mapInstanceInitializer_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mapInstanceInitializer_1")) return false;
    mapEntryInitializers(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AT | modifier | APEX_CLASS | INTERFACE | ENUM | VOID | LIST | SET | MAP | identifier
  static boolean memberStart(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "memberStart")) return false;
    boolean r;
    r = consumeToken(b, AT);
    if (!r) r = modifier(b, l + 1);
    if (!r) r = consumeToken(b, APEX_CLASS);
    if (!r) r = consumeToken(b, INTERFACE);
    if (!r) r = consumeToken(b, ENUM);
    if (!r) r = consumeToken(b, VOID);
    if (!r) r = consumeToken(b, LIST);
    if (!r) r = consumeToken(b, SET);
    if (!r) r = consumeToken(b, MAP);
    if (!r) r = identifier(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // annotation*
  public static boolean methodAnnotations(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "methodAnnotations")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, METHOD_ANNOTATIONS, "<method annotations>");
    r = methodAnnotations_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // annotation*
  private static boolean methodAnnotations_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "methodAnnotations_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!annotation(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "methodAnnotations_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // methodAnnotations methodModifiers (VOID | type) nameIdentifier formalParameters (codeBlock | SEMICOLON)
  public static boolean methodDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "methodDeclaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, METHOD_DECLARATION, "<method declaration>");
    r = methodAnnotations(b, l + 1);
    r = r && methodModifiers(b, l + 1);
    r = r && methodDeclaration_2(b, l + 1);
    r = r && nameIdentifier(b, l + 1);
    r = r && formalParameters(b, l + 1);
    p = r; // pin = 5
    r = r && methodDeclaration_5(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (VOID | type)
  private static boolean methodDeclaration_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "methodDeclaration_2")) return false;
    boolean r;
    r = consumeToken(b, VOID);
    if (!r) r = type(b, l + 1);
    return r;
  }

  // (codeBlock | SEMICOLON)
  private static boolean methodDeclaration_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "methodDeclaration_5")) return false;
    boolean r;
    r = codeBlock(b, l + 1);
    if (!r) r = consumeToken(b, SEMICOLON);
    return r;
  }

  /* ********************************************************** */
  // modifier*
  public static boolean methodModifiers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "methodModifiers")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, METHOD_MODIFIERS, "<method modifiers>");
    r = methodModifiers_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // modifier*
  private static boolean methodModifiers_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "methodModifiers_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!modifier(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "methodModifiers_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // PUBLIC | PRIVATE | PROTECTED | GLOBAL | STATIC | FINAL | ABSTRACT | VIRTUAL | OVERRIDE | TRANSIENT |
  //   WEBSERVICE | TESTMETHOD | WITH_SHARING | WITHOUT_SHARING | INHERITED_SHARING | WITH SHARING | WITHOUT
  //   SHARING
  static boolean modifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modifier")) return false;
    boolean r;
    r = consumeToken(b, PUBLIC);
    if (!r) r = consumeToken(b, PRIVATE);
    if (!r) r = consumeToken(b, PROTECTED);
    if (!r) r = consumeToken(b, GLOBAL);
    if (!r) r = consumeToken(b, STATIC);
    if (!r) r = consumeToken(b, FINAL);
    if (!r) r = consumeToken(b, ABSTRACT);
    if (!r) r = consumeToken(b, VIRTUAL);
    if (!r) r = consumeToken(b, OVERRIDE);
    if (!r) r = consumeToken(b, TRANSIENT);
    if (!r) r = consumeToken(b, WEBSERVICE);
    if (!r) r = consumeToken(b, TESTMETHOD);
    if (!r) r = consumeToken(b, WITH_SHARING);
    if (!r) r = consumeToken(b, WITHOUT_SHARING);
    if (!r) r = consumeToken(b, INHERITED_SHARING);
    if (!r) r = modifier_15(b, l + 1);
    if (!r) r = modifier_16(b, l + 1);
    return r;
  }

  // WITH SHARING
  private static boolean modifier_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modifier_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, WITH);
    r = r && consumeToken(b, SHARING);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITHOUT SHARING
  private static boolean modifier_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modifier_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, WITHOUT);
    r = r && consumeToken(b, SHARING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENT | NEW | softKeyword | annotationKeywordIdentifier
  public static boolean nameIdentifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nameIdentifier")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, NAME_IDENTIFIER, "<name identifier>");
    r = consumeToken(b, IDENT);
    if (!r) r = consumeToken(b, NEW);
    if (!r) r = softKeyword(b, l + 1);
    if (!r) r = annotationKeywordIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AT NAMESPACEACCESSIBLE
  public static boolean namespaceAccessibleAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "namespaceAccessibleAnnotation")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, NAMESPACE_ACCESSIBLE_ANNOTATION, "<namespace accessible annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, NAMESPACEACCESSIBLE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // listInstanceInitializer | selectors
  static boolean newCollectionTail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "newCollectionTail")) return false;
    boolean r;
    r = listInstanceInitializer(b, l + 1);
    if (!r) r = selectors(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // NEW (listCollection newCollectionTail | setCollection newCollectionTail | mapCollection
  //   (mapInstanceInitializer | selectors) | (primitiveType | declaredType) (arrayInstanceInitializer |
  //   selectors))
  public static boolean newExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "newExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, NEW_EXPRESSION, "<new expression>");
    r = consumeToken(b, NEW);
    p = r; // pin = 1
    r = r && newExpression_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (listCollection newCollectionTail | setCollection newCollectionTail | mapCollection (mapInstanceInitializer
  //   | selectors) | (primitiveType | declaredType) (arrayInstanceInitializer | selectors))
  private static boolean newExpression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "newExpression_1")) return false;
    boolean r;
    r = newExpression_1_0(b, l + 1);
    if (!r) r = newExpression_1_1(b, l + 1);
    if (!r) r = newExpression_1_2(b, l + 1);
    if (!r) r = newExpression_1_3(b, l + 1);
    return r;
  }

  // listCollection newCollectionTail
  private static boolean newExpression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "newExpression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = listCollection(b, l + 1);
    r = r && newCollectionTail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // setCollection newCollectionTail
  private static boolean newExpression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "newExpression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = setCollection(b, l + 1);
    r = r && newCollectionTail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // mapCollection (mapInstanceInitializer | selectors)
  private static boolean newExpression_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "newExpression_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = mapCollection(b, l + 1);
    r = r && newExpression_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (mapInstanceInitializer | selectors)
  private static boolean newExpression_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "newExpression_1_2_1")) return false;
    boolean r;
    r = mapInstanceInitializer(b, l + 1);
    if (!r) r = selectors(b, l + 1);
    return r;
  }

  // (primitiveType | declaredType) (arrayInstanceInitializer | selectors)
  private static boolean newExpression_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "newExpression_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = newExpression_1_3_0(b, l + 1);
    r = r && newExpression_1_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (primitiveType | declaredType)
  private static boolean newExpression_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "newExpression_1_3_0")) return false;
    boolean r;
    r = primitiveType(b, l + 1);
    if (!r) r = declaredType(b, l + 1);
    return r;
  }

  // (arrayInstanceInitializer | selectors)
  private static boolean newExpression_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "newExpression_1_3_1")) return false;
    boolean r;
    r = arrayInstanceInitializer(b, l + 1);
    if (!r) r = selectors(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (DOT | QDOT) NEW
  public static boolean newSelector(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "newSelector")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, NEW_SELECTOR, "<new selector>");
    r = newSelector_0(b, l + 1);
    r = r && consumeToken(b, NEW);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (DOT | QDOT)
  private static boolean newSelector_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "newSelector_0")) return false;
    boolean r;
    r = consumeToken(b, DOT);
    if (!r) r = consumeToken(b, QDOT);
    return r;
  }

  /* ********************************************************** */
  // NOTEQ | SOQL_NOTEQ
  static boolean notEqualsOperator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "notEqualsOperator")) return false;
    boolean r;
    r = consumeToken(b, NOTEQ);
    if (!r) r = consumeToken(b, SOQL_NOTEQ);
    return r;
  }

  /* ********************************************************** */
  // MINUSMINUS expression:13
  public static boolean preDecrementExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preDecrementExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PRE_DECREMENT_EXPRESSION, "<pre decrement expression>");
    r = consumeToken(b, MINUSMINUS);
    p = r; // pin = 1
    r = r && expression(b, l + 1, 13);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PLUSPLUS expression:13
  public static boolean preIncrementExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preIncrementExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PRE_INCREMENT_EXPRESSION, "<pre increment expression>");
    r = consumeToken(b, PLUSPLUS);
    p = r; // pin = 1
    r = r && expression(b, l + 1, 13);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // BLOB | BOOLEAN | DATE | DATETIME | DECIMAL | DOUBLE | ID | INTEGER | LONG | STRING | TIME
  public static boolean primitiveType(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primitiveType")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PRIMITIVE_TYPE, "<primitive type>");
    r = consumeToken(b, BLOB);
    if (!r) r = consumeToken(b, BOOLEAN);
    if (!r) r = consumeToken(b, DATE);
    if (!r) r = consumeToken(b, DATETIME);
    if (!r) r = consumeToken(b, DECIMAL);
    if (!r) r = consumeToken(b, DOUBLE);
    if (!r) r = consumeToken(b, ID);
    if (!r) r = consumeToken(b, INTEGER);
    if (!r) r = consumeToken(b, LONG);
    if (!r) r = consumeToken(b, STRING);
    if (!r) r = consumeToken(b, TIME);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LBRACE blockStatement* RBRACE
  public static boolean propertyAccessorCodeBlock(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyAccessorCodeBlock")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PROPERTY_ACCESSOR_CODE_BLOCK, "<property accessor code block>");
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, propertyAccessorCodeBlock_1(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // blockStatement*
  private static boolean propertyAccessorCodeBlock_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyAccessorCodeBlock_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!blockStatement(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "propertyAccessorCodeBlock_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // PUBLIC | PRIVATE | PROTECTED | GLOBAL
  public static boolean propertyAccessorModifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyAccessorModifier")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PROPERTY_ACCESSOR_MODIFIER, "<property accessor modifier>");
    r = consumeToken(b, PUBLIC);
    if (!r) r = consumeToken(b, PRIVATE);
    if (!r) r = consumeToken(b, PROTECTED);
    if (!r) r = consumeToken(b, GLOBAL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // annotation*
  public static boolean propertyAnnotations(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyAnnotations")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PROPERTY_ANNOTATIONS, "<property annotations>");
    r = propertyAnnotations_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // annotation*
  private static boolean propertyAnnotations_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyAnnotations_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!annotation(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "propertyAnnotations_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // LBRACE (propertyReadAccessor | propertyWriteAccessor)* RBRACE
  public static boolean propertyBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyBody")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PROPERTY_BODY, "<property body>");
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, propertyBody_1(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (propertyReadAccessor | propertyWriteAccessor)*
  private static boolean propertyBody_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyBody_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!propertyBody_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "propertyBody_1", c)) break;
    }
    return true;
  }

  // (propertyReadAccessor | propertyWriteAccessor)
  private static boolean propertyBody_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyBody_1_0")) return false;
    boolean r;
    r = propertyReadAccessor(b, l + 1);
    if (!r) r = propertyWriteAccessor(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // propertyAnnotations propertyModifiers type nameIdentifier propertyBody
  public static boolean propertyDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyDeclaration")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PROPERTY_DECLARATION, "<property declaration>");
    r = propertyAnnotations(b, l + 1);
    r = r && propertyModifiers(b, l + 1);
    r = r && type(b, l + 1);
    r = r && nameIdentifier(b, l + 1);
    r = r && propertyBody(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // modifier*
  public static boolean propertyModifiers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyModifiers")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PROPERTY_MODIFIERS, "<property modifiers>");
    r = propertyModifiers_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // modifier*
  private static boolean propertyModifiers_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyModifiers_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!modifier(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "propertyModifiers_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // propertyAccessorModifier? GET (SEMICOLON | propertyAccessorCodeBlock)
  public static boolean propertyReadAccessor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyReadAccessor")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PROPERTY_READ_ACCESSOR, "<property read accessor>");
    r = propertyReadAccessor_0(b, l + 1);
    r = r && consumeToken(b, GET);
    p = r; // pin = 2
    r = r && propertyReadAccessor_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // propertyAccessorModifier?
  private static boolean propertyReadAccessor_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyReadAccessor_0")) return false;
    propertyAccessorModifier(b, l + 1);
    return true;
  }

  // (SEMICOLON | propertyAccessorCodeBlock)
  private static boolean propertyReadAccessor_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyReadAccessor_2")) return false;
    boolean r;
    r = consumeToken(b, SEMICOLON);
    if (!r) r = propertyAccessorCodeBlock(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // propertyAccessorModifier? SET (SEMICOLON | propertyAccessorCodeBlock)
  public static boolean propertyWriteAccessor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyWriteAccessor")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PROPERTY_WRITE_ACCESSOR, "<property write accessor>");
    r = propertyWriteAccessor_0(b, l + 1);
    r = r && consumeToken(b, SET);
    p = r; // pin = 2
    r = r && propertyWriteAccessor_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // propertyAccessorModifier?
  private static boolean propertyWriteAccessor_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyWriteAccessor_0")) return false;
    propertyAccessorModifier(b, l + 1);
    return true;
  }

  // (SEMICOLON | propertyAccessorCodeBlock)
  private static boolean propertyWriteAccessor_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "propertyWriteAccessor_2")) return false;
    boolean r;
    r = consumeToken(b, SEMICOLON);
    if (!r) r = propertyAccessorCodeBlock(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // LBRACK (soqlQuery | soslQuery) RBRACK selectors?
  public static boolean queryExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queryExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QUERY_EXPRESSION, "<query expression>");
    r = consumeToken(b, LBRACK);
    p = r; // pin = 1
    r = r && report_error_(b, queryExpression_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, RBRACK)) && r;
    r = p && queryExpression_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (soqlQuery | soslQuery)
  private static boolean queryExpression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queryExpression_1")) return false;
    boolean r;
    r = soqlQuery(b, l + 1);
    if (!r) r = soslQuery(b, l + 1);
    return r;
  }

  // selectors?
  private static boolean queryExpression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "queryExpression_3")) return false;
    selectors(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AT READONLY
  public static boolean readOnlyAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readOnlyAnnotation")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, READ_ONLY_ANNOTATION, "<read only annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, READONLY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DOT | QDOT
  static boolean refOperator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refOperator")) return false;
    boolean r;
    r = consumeToken(b, DOT);
    if (!r) r = consumeToken(b, QDOT);
    return r;
  }

  /* ********************************************************** */
  // AT REMOTEACTION
  public static boolean remoteActionAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remoteActionAnnotation")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, REMOTE_ACTION_ANNOTATION, "<remote action annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, REMOTEACTION);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AT RESTRESOURCE restResourceAnnotationFormalParameters?
  public static boolean restResourceAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restResourceAnnotation")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, REST_RESOURCE_ANNOTATION, "<rest resource annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, RESTRESOURCE);
    p = r; // pin = 2
    r = r && restResourceAnnotation_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // restResourceAnnotationFormalParameters?
  private static boolean restResourceAnnotation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restResourceAnnotation_2")) return false;
    restResourceAnnotationFormalParameters(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LPAREN restResourceAnnotationUrlMappingParam* RPAREN
  public static boolean restResourceAnnotationFormalParameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restResourceAnnotationFormalParameters")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, REST_RESOURCE_ANNOTATION_FORMAL_PARAMETERS, "<rest resource annotation formal parameters>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, restResourceAnnotationFormalParameters_1(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // restResourceAnnotationUrlMappingParam*
  private static boolean restResourceAnnotationFormalParameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restResourceAnnotationFormalParameters_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!restResourceAnnotationUrlMappingParam(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "restResourceAnnotationFormalParameters_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // URLMAPPING EQ STRING_LITERAL
  public static boolean restResourceAnnotationUrlMappingParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restResourceAnnotationUrlMappingParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, REST_RESOURCE_ANNOTATION_URL_MAPPING_PARAM, "<rest resource annotation url mapping param>");
    r = consumeToken(b, URLMAPPING);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && consumeToken(b, STRING_LITERAL) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RETURN expression? SEMICOLON
  public static boolean returnStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returnStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, RETURN_STATEMENT, "<return statement>");
    r = consumeToken(b, RETURN);
    p = r; // pin = 1
    r = r && report_error_(b, returnStatement_1(b, l + 1));
    r = p && consumeToken(b, SEMICOLON) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // expression?
  private static boolean returnStatement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returnStatement_1")) return false;
    expression(b, l + 1, -1);
    return true;
  }

  /* ********************************************************** */
  // RSHIFT | GT GT
  static boolean rshiftOperator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rshiftOperator")) return false;
    boolean r;
    r = consumeToken(b, RSHIFT);
    if (!r) r = rshiftOperator_1(b, l + 1);
    return r;
  }

  // GT GT
  private static boolean rshiftOperator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rshiftOperator_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GT);
    r = r && consumeToken(b, GT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (invocationSelector | classSelector | newSelector) arrayIndexSelector* | arrayIndexSelector+
  public static boolean selectors(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "selectors")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SELECTORS, "<selectors>");
    r = selectors_0(b, l + 1);
    if (!r) r = selectors_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (invocationSelector | classSelector | newSelector) arrayIndexSelector*
  private static boolean selectors_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "selectors_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = selectors_0_0(b, l + 1);
    r = r && selectors_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (invocationSelector | classSelector | newSelector)
  private static boolean selectors_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "selectors_0_0")) return false;
    boolean r;
    r = invocationSelector(b, l + 1);
    if (!r) r = classSelector(b, l + 1);
    if (!r) r = newSelector(b, l + 1);
    return r;
  }

  // arrayIndexSelector*
  private static boolean selectors_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "selectors_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!arrayIndexSelector(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "selectors_0_1", c)) break;
    }
    return true;
  }

  // arrayIndexSelector+
  private static boolean selectors_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "selectors_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arrayIndexSelector(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!arrayIndexSelector(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "selectors_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<setCollectionIdentifier>> typeParameters
  public static boolean setCollection(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "setCollection")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SET_COLLECTION, "<set collection>");
    r = ApexParserUtil.setCollectionIdentifier(b, l + 1);
    r = r && typeParameters(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier selectors?
  public static boolean simpleRefExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simpleRefExpression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SIMPLE_REF_EXPRESSION, "<simple ref expression>");
    r = identifier(b, l + 1);
    r = r && simpleRefExpression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // selectors?
  private static boolean simpleRefExpression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simpleRefExpression_1")) return false;
    selectors(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LBRACK expression RBRACK
  public static boolean sizedArrayBound(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sizedArrayBound")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SIZED_ARRAY_BOUND, "<sized array bound>");
    r = consumeToken(b, LBRACK);
    r = r && expression(b, l + 1, -1);
    p = r; // pin = 2
    r = r && consumeToken(b, RBRACK);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // sizedArrayBound+
  public static boolean sizedArrayBounds(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sizedArrayBounds")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SIZED_ARRAY_BOUNDS, "<sized array bounds>");
    r = sizedArrayBounds_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // sizedArrayBound+
  private static boolean sizedArrayBounds_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sizedArrayBounds_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sizedArrayBound(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!sizedArrayBound(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "sizedArrayBounds_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // sobjectReference | sobjectIdentifier
  public static boolean sobjectFieldName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sobjectFieldName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOBJECT_FIELD_NAME, "<sobject field name>");
    r = sobjectReference(b, l + 1);
    if (!r) r = sobjectIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // IDENT | NEW | softKeyword
  public static boolean sobjectIdentifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sobjectIdentifier")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOBJECT_IDENTIFIER, "<sobject identifier>");
    r = consumeToken(b, IDENT);
    if (!r) r = consumeToken(b, NEW);
    if (!r) r = softKeyword(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // sobjectIdentifier sobjectReferenceRest
  public static boolean sobjectReference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sobjectReference")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOBJECT_REFERENCE, "<sobject reference>");
    r = sobjectIdentifier(b, l + 1);
    r = r && sobjectReferenceRest(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (DOT sobjectIdentifier)+
  public static boolean sobjectReferenceRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sobjectReferenceRest")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOBJECT_REFERENCE_REST, "<sobject reference rest>");
    r = sobjectReferenceRest_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (DOT sobjectIdentifier)+
  private static boolean sobjectReferenceRest_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sobjectReferenceRest_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sobjectReferenceRest_0_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!sobjectReferenceRest_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "sobjectReferenceRest_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // DOT sobjectIdentifier
  private static boolean sobjectReferenceRest_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sobjectReferenceRest_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    r = r && sobjectIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IDENT | NEW | softKeyword
  public static boolean sobjectType(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sobjectType")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOBJECT_TYPE, "<sobject type>");
    r = consumeToken(b, IDENT);
    if (!r) r = consumeToken(b, NEW);
    if (!r) r = softKeyword(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ABOVE | ACTIVATE | AFTER | ALL | ANY | ARRAY | AVG | BEFORE | BEGIN | BELOW | CACHEABLE | CALENDAR_MONTH |
  //   CALENDAR_QUARTER | CALENDAR_YEAR | CALLOUT | CASE | CAST | CATEGORY | COLLECT | COMMIT |
  //   CONFIGURATIONEDITOR | CONTINUATION | CONVERTCURRENCY | CONVERTTIMEZONE | COUNT | COUNT_DISTINCT | CUBE |
  //   CUSTOM | DATA | DATE | DAY_IN_MONTH | DAY_IN_WEEK | DAY_IN_YEAR | DAY_ONLY | DEFAULT | DELEGATED | DELETE
  //   | DEPRECATED | DESCRIPTION | DESERIALIZABLE | DISTANCE | DIVISION | EMAIL | END | EVERYTHING | EXCEPTION
  //   | EXCLUDES | EXPORT | FIELDS | FIND | FIRST | FISCAL_MONTH | FISCAL_QUARTER | FISCAL_YEAR | FLOAT |
  //   FORMAT | GEOLOCATION | GET | GROUP | GROUPING | HIGHLIGHT | HOUR_IN_DAY | HTTPDELETE | HTTPGET |
  //   HTTPPATCH | HTTPPOST | HTTPPUT | ICONNAME | ID | INCLUDES | INSERT | ISPARALLEL | JOIN | LABEL | LAST |
  //   LAST_90_DAYS | LAST_FISCAL_QUARTER | LAST_FISCAL_YEAR | LAST_MONTH | LAST_N_DAYS | LAST_N_FISCAL_QUARTERS
  //   | LAST_N_FISCAL_YEARS | LAST_N_MONTHS | LAST_N_QUARTERS | LAST_N_WEEKS | LAST_N_YEARS | LAST_QUARTER |
  //   LAST_WEEK | LAST_YEAR | LIMIT | LIST | LISTVIEW | LOOP | MAP | MAX | MERGE | MIN | MINE |
  //   MINE_AND_MY_GROUPS | MY_TEAM_TERRITORY | MY_TERRITORY | NETWORK | NEXT_90_DAYS | NEXT_FISCAL_QUARTER |
  //   NEXT_FISCAL_YEAR | NEXT_MONTH | NEXT_N_DAYS | NEXT_N_FISCAL_QUARTERS | NEXT_N_FISCAL_YEARS |
  //   NEXT_N_MONTHS | NEXT_N_QUARTERS | NEXT_N_WEEKS | NEXT_N_YEARS | NEXT_QUARTER | NEXT_WEEK | NEXT_YEAR |
  //   NUMBER | N_DAYS_AGO | N_FISCAL_QUARTERS_AGO | N_FISCAL_YEARS_AGO | N_MONTHS_AGO | N_QUARTERS_AGO |
  //   N_WEEKS_AGO | N_YEARS_AGO | OF | OFFSET | ONINSTALL | ORDER | PACKAGE | PHONE | PRICEBOOKID | QUEUE |
  //   READONLY | RECENT | REMOTEACTION | REQUIRED | RETRIEVE | RETURNING | ROLLBACK | ROLLUP | ROWS | SAVEPOINT
  //   | SCOPE | SEARCH | SEEALLDATA | SELECT | SERIALIZABLE | SET | SIDEBAR | SNIPPET | SOQL_AT |
  //   SOQL_REFERENCE | SORT | SOSL_NAME | STANDARD | STAT | SUM | SYSTEM_MODE | TARGET_LENGTH | TEAM |
  //   TESTSETUP | THEN | THIS_FISCAL_QUARTER | THIS_FISCAL_YEAR | THIS_MONTH | THIS_QUARTER | THIS_WEEK |
  //   THIS_YEAR | TIME | TODAY | TOLABEL | TOMORROW | TRACKING | TRIGGER | TYPEOF | TYPEX | UNDELETE | UPSERT |
  //   USER_MODE | VALUE | VIEW | VIEWSTAT | VOID | WEEK_IN_MONTH | WEEK_IN_YEAR | WHEN | WITH | YESTERDAY |
  //   SYSTEM
  static boolean softKeyword(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "softKeyword")) return false;
    boolean r;
    r = consumeToken(b, ABOVE);
    if (!r) r = consumeToken(b, ACTIVATE);
    if (!r) r = consumeToken(b, AFTER);
    if (!r) r = consumeToken(b, ALL);
    if (!r) r = consumeToken(b, ANY);
    if (!r) r = consumeToken(b, ARRAY);
    if (!r) r = consumeToken(b, AVG);
    if (!r) r = consumeToken(b, BEFORE);
    if (!r) r = consumeToken(b, BEGIN);
    if (!r) r = consumeToken(b, BELOW);
    if (!r) r = consumeToken(b, CACHEABLE);
    if (!r) r = consumeToken(b, CALENDAR_MONTH);
    if (!r) r = consumeToken(b, CALENDAR_QUARTER);
    if (!r) r = consumeToken(b, CALENDAR_YEAR);
    if (!r) r = consumeToken(b, CALLOUT);
    if (!r) r = consumeToken(b, CASE);
    if (!r) r = consumeToken(b, CAST);
    if (!r) r = consumeToken(b, CATEGORY);
    if (!r) r = consumeToken(b, COLLECT);
    if (!r) r = consumeToken(b, COMMIT);
    if (!r) r = consumeToken(b, CONFIGURATIONEDITOR);
    if (!r) r = consumeToken(b, CONTINUATION);
    if (!r) r = consumeToken(b, CONVERTCURRENCY);
    if (!r) r = consumeToken(b, CONVERTTIMEZONE);
    if (!r) r = consumeToken(b, COUNT);
    if (!r) r = consumeToken(b, COUNT_DISTINCT);
    if (!r) r = consumeToken(b, CUBE);
    if (!r) r = consumeToken(b, CUSTOM);
    if (!r) r = consumeToken(b, DATA);
    if (!r) r = consumeToken(b, DATE);
    if (!r) r = consumeToken(b, DAY_IN_MONTH);
    if (!r) r = consumeToken(b, DAY_IN_WEEK);
    if (!r) r = consumeToken(b, DAY_IN_YEAR);
    if (!r) r = consumeToken(b, DAY_ONLY);
    if (!r) r = consumeToken(b, DEFAULT);
    if (!r) r = consumeToken(b, DELEGATED);
    if (!r) r = consumeToken(b, DELETE);
    if (!r) r = consumeToken(b, DEPRECATED);
    if (!r) r = consumeToken(b, DESCRIPTION);
    if (!r) r = consumeToken(b, DESERIALIZABLE);
    if (!r) r = consumeToken(b, DISTANCE);
    if (!r) r = consumeToken(b, DIVISION);
    if (!r) r = consumeToken(b, EMAIL);
    if (!r) r = consumeToken(b, END);
    if (!r) r = consumeToken(b, EVERYTHING);
    if (!r) r = consumeToken(b, EXCEPTION);
    if (!r) r = consumeToken(b, EXCLUDES);
    if (!r) r = consumeToken(b, EXPORT);
    if (!r) r = consumeToken(b, FIELDS);
    if (!r) r = consumeToken(b, FIND);
    if (!r) r = consumeToken(b, FIRST);
    if (!r) r = consumeToken(b, FISCAL_MONTH);
    if (!r) r = consumeToken(b, FISCAL_QUARTER);
    if (!r) r = consumeToken(b, FISCAL_YEAR);
    if (!r) r = consumeToken(b, FLOAT);
    if (!r) r = consumeToken(b, FORMAT);
    if (!r) r = consumeToken(b, GEOLOCATION);
    if (!r) r = consumeToken(b, GET);
    if (!r) r = consumeToken(b, GROUP);
    if (!r) r = consumeToken(b, GROUPING);
    if (!r) r = consumeToken(b, HIGHLIGHT);
    if (!r) r = consumeToken(b, HOUR_IN_DAY);
    if (!r) r = consumeToken(b, HTTPDELETE);
    if (!r) r = consumeToken(b, HTTPGET);
    if (!r) r = consumeToken(b, HTTPPATCH);
    if (!r) r = consumeToken(b, HTTPPOST);
    if (!r) r = consumeToken(b, HTTPPUT);
    if (!r) r = consumeToken(b, ICONNAME);
    if (!r) r = consumeToken(b, ID);
    if (!r) r = consumeToken(b, INCLUDES);
    if (!r) r = consumeToken(b, INSERT);
    if (!r) r = consumeToken(b, ISPARALLEL);
    if (!r) r = consumeToken(b, JOIN);
    if (!r) r = consumeToken(b, LABEL);
    if (!r) r = consumeToken(b, LAST);
    if (!r) r = consumeToken(b, LAST_90_DAYS);
    if (!r) r = consumeToken(b, LAST_FISCAL_QUARTER);
    if (!r) r = consumeToken(b, LAST_FISCAL_YEAR);
    if (!r) r = consumeToken(b, LAST_MONTH);
    if (!r) r = consumeToken(b, LAST_N_DAYS);
    if (!r) r = consumeToken(b, LAST_N_FISCAL_QUARTERS);
    if (!r) r = consumeToken(b, LAST_N_FISCAL_YEARS);
    if (!r) r = consumeToken(b, LAST_N_MONTHS);
    if (!r) r = consumeToken(b, LAST_N_QUARTERS);
    if (!r) r = consumeToken(b, LAST_N_WEEKS);
    if (!r) r = consumeToken(b, LAST_N_YEARS);
    if (!r) r = consumeToken(b, LAST_QUARTER);
    if (!r) r = consumeToken(b, LAST_WEEK);
    if (!r) r = consumeToken(b, LAST_YEAR);
    if (!r) r = consumeToken(b, LIMIT);
    if (!r) r = consumeToken(b, LIST);
    if (!r) r = consumeToken(b, LISTVIEW);
    if (!r) r = consumeToken(b, LOOP);
    if (!r) r = consumeToken(b, MAP);
    if (!r) r = consumeToken(b, MAX);
    if (!r) r = consumeToken(b, MERGE);
    if (!r) r = consumeToken(b, MIN);
    if (!r) r = consumeToken(b, MINE);
    if (!r) r = consumeToken(b, MINE_AND_MY_GROUPS);
    if (!r) r = consumeToken(b, MY_TEAM_TERRITORY);
    if (!r) r = consumeToken(b, MY_TERRITORY);
    if (!r) r = consumeToken(b, NETWORK);
    if (!r) r = consumeToken(b, NEXT_90_DAYS);
    if (!r) r = consumeToken(b, NEXT_FISCAL_QUARTER);
    if (!r) r = consumeToken(b, NEXT_FISCAL_YEAR);
    if (!r) r = consumeToken(b, NEXT_MONTH);
    if (!r) r = consumeToken(b, NEXT_N_DAYS);
    if (!r) r = consumeToken(b, NEXT_N_FISCAL_QUARTERS);
    if (!r) r = consumeToken(b, NEXT_N_FISCAL_YEARS);
    if (!r) r = consumeToken(b, NEXT_N_MONTHS);
    if (!r) r = consumeToken(b, NEXT_N_QUARTERS);
    if (!r) r = consumeToken(b, NEXT_N_WEEKS);
    if (!r) r = consumeToken(b, NEXT_N_YEARS);
    if (!r) r = consumeToken(b, NEXT_QUARTER);
    if (!r) r = consumeToken(b, NEXT_WEEK);
    if (!r) r = consumeToken(b, NEXT_YEAR);
    if (!r) r = consumeToken(b, NUMBER);
    if (!r) r = consumeToken(b, N_DAYS_AGO);
    if (!r) r = consumeToken(b, N_FISCAL_QUARTERS_AGO);
    if (!r) r = consumeToken(b, N_FISCAL_YEARS_AGO);
    if (!r) r = consumeToken(b, N_MONTHS_AGO);
    if (!r) r = consumeToken(b, N_QUARTERS_AGO);
    if (!r) r = consumeToken(b, N_WEEKS_AGO);
    if (!r) r = consumeToken(b, N_YEARS_AGO);
    if (!r) r = consumeToken(b, OF);
    if (!r) r = consumeToken(b, OFFSET);
    if (!r) r = consumeToken(b, ONINSTALL);
    if (!r) r = consumeToken(b, ORDER);
    if (!r) r = consumeToken(b, PACKAGE);
    if (!r) r = consumeToken(b, PHONE);
    if (!r) r = consumeToken(b, PRICEBOOKID);
    if (!r) r = consumeToken(b, QUEUE);
    if (!r) r = consumeToken(b, READONLY);
    if (!r) r = consumeToken(b, RECENT);
    if (!r) r = consumeToken(b, REMOTEACTION);
    if (!r) r = consumeToken(b, REQUIRED);
    if (!r) r = consumeToken(b, RETRIEVE);
    if (!r) r = consumeToken(b, RETURNING);
    if (!r) r = consumeToken(b, ROLLBACK);
    if (!r) r = consumeToken(b, ROLLUP);
    if (!r) r = consumeToken(b, ROWS);
    if (!r) r = consumeToken(b, SAVEPOINT);
    if (!r) r = consumeToken(b, SCOPE);
    if (!r) r = consumeToken(b, SEARCH);
    if (!r) r = consumeToken(b, SEEALLDATA);
    if (!r) r = consumeToken(b, SELECT);
    if (!r) r = consumeToken(b, SERIALIZABLE);
    if (!r) r = consumeToken(b, SET);
    if (!r) r = consumeToken(b, SIDEBAR);
    if (!r) r = consumeToken(b, SNIPPET);
    if (!r) r = consumeToken(b, SOQL_AT);
    if (!r) r = consumeToken(b, SOQL_REFERENCE);
    if (!r) r = consumeToken(b, SORT);
    if (!r) r = consumeToken(b, SOSL_NAME);
    if (!r) r = consumeToken(b, STANDARD);
    if (!r) r = consumeToken(b, STAT);
    if (!r) r = consumeToken(b, SUM);
    if (!r) r = consumeToken(b, SYSTEM_MODE);
    if (!r) r = consumeToken(b, TARGET_LENGTH);
    if (!r) r = consumeToken(b, TEAM);
    if (!r) r = consumeToken(b, TESTSETUP);
    if (!r) r = consumeToken(b, THEN);
    if (!r) r = consumeToken(b, THIS_FISCAL_QUARTER);
    if (!r) r = consumeToken(b, THIS_FISCAL_YEAR);
    if (!r) r = consumeToken(b, THIS_MONTH);
    if (!r) r = consumeToken(b, THIS_QUARTER);
    if (!r) r = consumeToken(b, THIS_WEEK);
    if (!r) r = consumeToken(b, THIS_YEAR);
    if (!r) r = consumeToken(b, TIME);
    if (!r) r = consumeToken(b, TODAY);
    if (!r) r = consumeToken(b, TOLABEL);
    if (!r) r = consumeToken(b, TOMORROW);
    if (!r) r = consumeToken(b, TRACKING);
    if (!r) r = consumeToken(b, TRIGGER);
    if (!r) r = consumeToken(b, TYPEOF);
    if (!r) r = consumeToken(b, TYPEX);
    if (!r) r = consumeToken(b, UNDELETE);
    if (!r) r = consumeToken(b, UPSERT);
    if (!r) r = consumeToken(b, USER_MODE);
    if (!r) r = consumeToken(b, VALUE);
    if (!r) r = consumeToken(b, VIEW);
    if (!r) r = consumeToken(b, VIEWSTAT);
    if (!r) r = consumeToken(b, VOID);
    if (!r) r = consumeToken(b, WEEK_IN_MONTH);
    if (!r) r = consumeToken(b, WEEK_IN_YEAR);
    if (!r) r = consumeToken(b, WHEN);
    if (!r) r = consumeToken(b, WITH);
    if (!r) r = consumeToken(b, YESTERDAY);
    if (!r) r = consumeToken(b, SYSTEM);
    return r;
  }

  /* ********************************************************** */
  // soqlAvgAggregate | soqlCountAggregate | soqlCountDistinctAggregate | soqlMaxAggregate | soqlMinAggregate |
  //   soqlSumAggregate
  static boolean soqlAggregate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlAggregate")) return false;
    boolean r;
    r = soqlAvgAggregate(b, l + 1);
    if (!r) r = soqlCountAggregate(b, l + 1);
    if (!r) r = soqlCountDistinctAggregate(b, l + 1);
    if (!r) r = soqlMaxAggregate(b, l + 1);
    if (!r) r = soqlMinAggregate(b, l + 1);
    if (!r) r = soqlSumAggregate(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // IDENT | primitiveType | soqlAliasKeyword
  public static boolean soqlAlias(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlAlias")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_ALIAS, "<soql alias>");
    r = consumeToken(b, IDENT);
    if (!r) r = primitiveType(b, l + 1);
    if (!r) r = soqlAliasKeyword(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ACTIVATE | AFTER | ANY | ARRAY | AVG | BEFORE | BEGIN | CACHEABLE | CALENDAR_MONTH | CALENDAR_QUARTER |
  //   CALENDAR_YEAR | CALLOUT | CASE | CAST | CATEGORY | COLLECT | COMMIT | CONFIGURATIONEDITOR | CONTINUATION
  //   | CONVERTCURRENCY | CONVERTTIMEZONE | COUNT | COUNT_DISTINCT | CUBE | DATE | DAY_IN_MONTH | DAY_IN_WEEK |
  //   DAY_IN_YEAR | DAY_ONLY | DEFAULT | DELETE | DEPRECATED | DESCRIPTION | DESERIALIZABLE | DISTANCE |
  //   EXCEPTION | EXPORT | FISCAL_MONTH | FISCAL_QUARTER | FISCAL_YEAR | FLOAT | FORMAT | GEOLOCATION | GET |
  //   GROUPING | HOUR_IN_DAY | HTTPDELETE | HTTPGET | HTTPPATCH | HTTPPOST | HTTPPUT | ICONNAME | ID | INSERT |
  //   ISPARALLEL | JOIN | LABEL | LAST_90_DAYS | LAST_FISCAL_QUARTER | LAST_FISCAL_YEAR | LAST_MONTH |
  //   LAST_N_DAYS | LAST_N_FISCAL_QUARTERS | LAST_N_FISCAL_YEARS | LAST_N_MONTHS | LAST_N_QUARTERS |
  //   LAST_N_WEEKS | LAST_N_YEARS | LAST_QUARTER | LAST_WEEK | LAST_YEAR | LIST | LOOP | MAP | MAX | MERGE |
  //   MIN | NEXT_90_DAYS | NEXT_FISCAL_QUARTER | NEXT_FISCAL_YEAR | NEXT_MONTH | NEXT_N_DAYS |
  //   NEXT_N_FISCAL_QUARTERS | NEXT_N_FISCAL_YEARS | NEXT_N_MONTHS | NEXT_N_QUARTERS | NEXT_N_WEEKS |
  //   NEXT_N_YEARS | NEXT_QUARTER | NEXT_WEEK | NEXT_YEAR | NUMBER | N_DAYS_AGO | N_FISCAL_QUARTERS_AGO |
  //   N_FISCAL_YEARS_AGO | N_MONTHS_AGO | N_QUARTERS_AGO | N_WEEKS_AGO | N_YEARS_AGO | OF | ONINSTALL | PACKAGE
  //   | PHONE | READONLY | REMOTEACTION | REQUIRED | RETRIEVE | ROLLBACK | SAVEPOINT | SEARCH | SEEALLDATA |
  //   SELECT | SERIALIZABLE | SET | SORT | STAT | SUM | TEAM | TESTSETUP | THIS_FISCAL_QUARTER |
  //   THIS_FISCAL_YEAR | THIS_MONTH | THIS_QUARTER | THIS_WEEK | THIS_YEAR | TODAY | TOLABEL | TOMORROW |
  //   TRIGGER | TYPEX | UNDELETE | UPSERT | VALUE | VOID | WEEK_IN_MONTH | WEEK_IN_YEAR | YESTERDAY
  static boolean soqlAliasKeyword(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlAliasKeyword")) return false;
    boolean r;
    r = consumeToken(b, ACTIVATE);
    if (!r) r = consumeToken(b, AFTER);
    if (!r) r = consumeToken(b, ANY);
    if (!r) r = consumeToken(b, ARRAY);
    if (!r) r = consumeToken(b, AVG);
    if (!r) r = consumeToken(b, BEFORE);
    if (!r) r = consumeToken(b, BEGIN);
    if (!r) r = consumeToken(b, CACHEABLE);
    if (!r) r = consumeToken(b, CALENDAR_MONTH);
    if (!r) r = consumeToken(b, CALENDAR_QUARTER);
    if (!r) r = consumeToken(b, CALENDAR_YEAR);
    if (!r) r = consumeToken(b, CALLOUT);
    if (!r) r = consumeToken(b, CASE);
    if (!r) r = consumeToken(b, CAST);
    if (!r) r = consumeToken(b, CATEGORY);
    if (!r) r = consumeToken(b, COLLECT);
    if (!r) r = consumeToken(b, COMMIT);
    if (!r) r = consumeToken(b, CONFIGURATIONEDITOR);
    if (!r) r = consumeToken(b, CONTINUATION);
    if (!r) r = consumeToken(b, CONVERTCURRENCY);
    if (!r) r = consumeToken(b, CONVERTTIMEZONE);
    if (!r) r = consumeToken(b, COUNT);
    if (!r) r = consumeToken(b, COUNT_DISTINCT);
    if (!r) r = consumeToken(b, CUBE);
    if (!r) r = consumeToken(b, DATE);
    if (!r) r = consumeToken(b, DAY_IN_MONTH);
    if (!r) r = consumeToken(b, DAY_IN_WEEK);
    if (!r) r = consumeToken(b, DAY_IN_YEAR);
    if (!r) r = consumeToken(b, DAY_ONLY);
    if (!r) r = consumeToken(b, DEFAULT);
    if (!r) r = consumeToken(b, DELETE);
    if (!r) r = consumeToken(b, DEPRECATED);
    if (!r) r = consumeToken(b, DESCRIPTION);
    if (!r) r = consumeToken(b, DESERIALIZABLE);
    if (!r) r = consumeToken(b, DISTANCE);
    if (!r) r = consumeToken(b, EXCEPTION);
    if (!r) r = consumeToken(b, EXPORT);
    if (!r) r = consumeToken(b, FISCAL_MONTH);
    if (!r) r = consumeToken(b, FISCAL_QUARTER);
    if (!r) r = consumeToken(b, FISCAL_YEAR);
    if (!r) r = consumeToken(b, FLOAT);
    if (!r) r = consumeToken(b, FORMAT);
    if (!r) r = consumeToken(b, GEOLOCATION);
    if (!r) r = consumeToken(b, GET);
    if (!r) r = consumeToken(b, GROUPING);
    if (!r) r = consumeToken(b, HOUR_IN_DAY);
    if (!r) r = consumeToken(b, HTTPDELETE);
    if (!r) r = consumeToken(b, HTTPGET);
    if (!r) r = consumeToken(b, HTTPPATCH);
    if (!r) r = consumeToken(b, HTTPPOST);
    if (!r) r = consumeToken(b, HTTPPUT);
    if (!r) r = consumeToken(b, ICONNAME);
    if (!r) r = consumeToken(b, ID);
    if (!r) r = consumeToken(b, INSERT);
    if (!r) r = consumeToken(b, ISPARALLEL);
    if (!r) r = consumeToken(b, JOIN);
    if (!r) r = consumeToken(b, LABEL);
    if (!r) r = consumeToken(b, LAST_90_DAYS);
    if (!r) r = consumeToken(b, LAST_FISCAL_QUARTER);
    if (!r) r = consumeToken(b, LAST_FISCAL_YEAR);
    if (!r) r = consumeToken(b, LAST_MONTH);
    if (!r) r = consumeToken(b, LAST_N_DAYS);
    if (!r) r = consumeToken(b, LAST_N_FISCAL_QUARTERS);
    if (!r) r = consumeToken(b, LAST_N_FISCAL_YEARS);
    if (!r) r = consumeToken(b, LAST_N_MONTHS);
    if (!r) r = consumeToken(b, LAST_N_QUARTERS);
    if (!r) r = consumeToken(b, LAST_N_WEEKS);
    if (!r) r = consumeToken(b, LAST_N_YEARS);
    if (!r) r = consumeToken(b, LAST_QUARTER);
    if (!r) r = consumeToken(b, LAST_WEEK);
    if (!r) r = consumeToken(b, LAST_YEAR);
    if (!r) r = consumeToken(b, LIST);
    if (!r) r = consumeToken(b, LOOP);
    if (!r) r = consumeToken(b, MAP);
    if (!r) r = consumeToken(b, MAX);
    if (!r) r = consumeToken(b, MERGE);
    if (!r) r = consumeToken(b, MIN);
    if (!r) r = consumeToken(b, NEXT_90_DAYS);
    if (!r) r = consumeToken(b, NEXT_FISCAL_QUARTER);
    if (!r) r = consumeToken(b, NEXT_FISCAL_YEAR);
    if (!r) r = consumeToken(b, NEXT_MONTH);
    if (!r) r = consumeToken(b, NEXT_N_DAYS);
    if (!r) r = consumeToken(b, NEXT_N_FISCAL_QUARTERS);
    if (!r) r = consumeToken(b, NEXT_N_FISCAL_YEARS);
    if (!r) r = consumeToken(b, NEXT_N_MONTHS);
    if (!r) r = consumeToken(b, NEXT_N_QUARTERS);
    if (!r) r = consumeToken(b, NEXT_N_WEEKS);
    if (!r) r = consumeToken(b, NEXT_N_YEARS);
    if (!r) r = consumeToken(b, NEXT_QUARTER);
    if (!r) r = consumeToken(b, NEXT_WEEK);
    if (!r) r = consumeToken(b, NEXT_YEAR);
    if (!r) r = consumeToken(b, NUMBER);
    if (!r) r = consumeToken(b, N_DAYS_AGO);
    if (!r) r = consumeToken(b, N_FISCAL_QUARTERS_AGO);
    if (!r) r = consumeToken(b, N_FISCAL_YEARS_AGO);
    if (!r) r = consumeToken(b, N_MONTHS_AGO);
    if (!r) r = consumeToken(b, N_QUARTERS_AGO);
    if (!r) r = consumeToken(b, N_WEEKS_AGO);
    if (!r) r = consumeToken(b, N_YEARS_AGO);
    if (!r) r = consumeToken(b, OF);
    if (!r) r = consumeToken(b, ONINSTALL);
    if (!r) r = consumeToken(b, PACKAGE);
    if (!r) r = consumeToken(b, PHONE);
    if (!r) r = consumeToken(b, READONLY);
    if (!r) r = consumeToken(b, REMOTEACTION);
    if (!r) r = consumeToken(b, REQUIRED);
    if (!r) r = consumeToken(b, RETRIEVE);
    if (!r) r = consumeToken(b, ROLLBACK);
    if (!r) r = consumeToken(b, SAVEPOINT);
    if (!r) r = consumeToken(b, SEARCH);
    if (!r) r = consumeToken(b, SEEALLDATA);
    if (!r) r = consumeToken(b, SELECT);
    if (!r) r = consumeToken(b, SERIALIZABLE);
    if (!r) r = consumeToken(b, SET);
    if (!r) r = consumeToken(b, SORT);
    if (!r) r = consumeToken(b, STAT);
    if (!r) r = consumeToken(b, SUM);
    if (!r) r = consumeToken(b, TEAM);
    if (!r) r = consumeToken(b, TESTSETUP);
    if (!r) r = consumeToken(b, THIS_FISCAL_QUARTER);
    if (!r) r = consumeToken(b, THIS_FISCAL_YEAR);
    if (!r) r = consumeToken(b, THIS_MONTH);
    if (!r) r = consumeToken(b, THIS_QUARTER);
    if (!r) r = consumeToken(b, THIS_WEEK);
    if (!r) r = consumeToken(b, THIS_YEAR);
    if (!r) r = consumeToken(b, TODAY);
    if (!r) r = consumeToken(b, TOLABEL);
    if (!r) r = consumeToken(b, TOMORROW);
    if (!r) r = consumeToken(b, TRIGGER);
    if (!r) r = consumeToken(b, TYPEX);
    if (!r) r = consumeToken(b, UNDELETE);
    if (!r) r = consumeToken(b, UPSERT);
    if (!r) r = consumeToken(b, VALUE);
    if (!r) r = consumeToken(b, VOID);
    if (!r) r = consumeToken(b, WEEK_IN_MONTH);
    if (!r) r = consumeToken(b, WEEK_IN_YEAR);
    if (!r) r = consumeToken(b, YESTERDAY);
    return r;
  }

  /* ********************************************************** */
  // ALL ROWS
  public static boolean soqlAllRowsClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlAllRowsClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_ALL_ROWS_CLAUSE, "<soql all rows clause>");
    r = consumeToken(b, ALL);
    p = r; // pin = 1
    r = r && consumeToken(b, ROWS);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AVG LPAREN sobjectFieldName RPAREN
  public static boolean soqlAvgAggregate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlAvgAggregate")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_AVG_AGGREGATE, "<soql avg aggregate>");
    r = consumeToken(b, AVG);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, sobjectFieldName(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // COLON expression:0
  public static boolean soqlBindExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlBindExpr")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_BIND_EXPR, "<soql bind expr>");
    r = consumeToken(b, COLON);
    p = r; // pin = 1
    r = r && expression(b, l + 1, 0);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CALENDAR_MONTH LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlCalendarMonth(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlCalendarMonth")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_CALENDAR_MONTH, "<soql calendar month>");
    r = consumeToken(b, CALENDAR_MONTH);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CALENDAR_QUARTER LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlCalendarQuarter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlCalendarQuarter")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_CALENDAR_QUARTER, "<soql calendar quarter>");
    r = consumeToken(b, CALENDAR_QUARTER);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CALENDAR_YEAR LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlCalendarYear(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlCalendarYear")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_CALENDAR_YEAR, "<soql calendar year>");
    r = consumeToken(b, CALENDAR_YEAR);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CONVERTCURRENCY LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlConvertCurrency(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlConvertCurrency")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_CONVERT_CURRENCY, "<soql convert currency>");
    r = consumeToken(b, CONVERTCURRENCY);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CONVERTTIMEZONE LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlConvertTimezone(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlConvertTimezone")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_CONVERT_TIMEZONE, "<soql convert timezone>");
    r = consumeToken(b, CONVERTTIMEZONE);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // COUNT LPAREN sobjectFieldName? RPAREN
  public static boolean soqlCountAggregate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlCountAggregate")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_COUNT_AGGREGATE, "<soql count aggregate>");
    r = consumeToken(b, COUNT);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlCountAggregate_2(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sobjectFieldName?
  private static boolean soqlCountAggregate_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlCountAggregate_2")) return false;
    sobjectFieldName(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // COUNT_DISTINCT LPAREN sobjectFieldName RPAREN
  public static boolean soqlCountDistinctAggregate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlCountDistinctAggregate")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_COUNT_DISTINCT_AGGREGATE, "<soql count distinct aggregate>");
    r = consumeToken(b, COUNT_DISTINCT);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, sobjectFieldName(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // soqlDateLiteralN COLON INTEGER_LITERAL | YESTERDAY | TODAY | TOMORROW | LAST_WEEK | THIS_WEEK | NEXT_WEEK |
  //   LAST_MONTH | THIS_MONTH | NEXT_MONTH | LAST_90_DAYS | NEXT_90_DAYS | THIS_QUARTER | LAST_QUARTER |
  //   NEXT_QUARTER | THIS_YEAR | LAST_YEAR | NEXT_YEAR | THIS_FISCAL_QUARTER | LAST_FISCAL_QUARTER |
  //   NEXT_FISCAL_QUARTER | THIS_FISCAL_YEAR | LAST_FISCAL_YEAR | NEXT_FISCAL_YEAR
  public static boolean soqlDateConstant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlDateConstant")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_DATE_CONSTANT, "<soql date constant>");
    r = soqlDateConstant_0(b, l + 1);
    if (!r) r = consumeToken(b, YESTERDAY);
    if (!r) r = consumeToken(b, TODAY);
    if (!r) r = consumeToken(b, TOMORROW);
    if (!r) r = consumeToken(b, LAST_WEEK);
    if (!r) r = consumeToken(b, THIS_WEEK);
    if (!r) r = consumeToken(b, NEXT_WEEK);
    if (!r) r = consumeToken(b, LAST_MONTH);
    if (!r) r = consumeToken(b, THIS_MONTH);
    if (!r) r = consumeToken(b, NEXT_MONTH);
    if (!r) r = consumeToken(b, LAST_90_DAYS);
    if (!r) r = consumeToken(b, NEXT_90_DAYS);
    if (!r) r = consumeToken(b, THIS_QUARTER);
    if (!r) r = consumeToken(b, LAST_QUARTER);
    if (!r) r = consumeToken(b, NEXT_QUARTER);
    if (!r) r = consumeToken(b, THIS_YEAR);
    if (!r) r = consumeToken(b, LAST_YEAR);
    if (!r) r = consumeToken(b, NEXT_YEAR);
    if (!r) r = consumeToken(b, THIS_FISCAL_QUARTER);
    if (!r) r = consumeToken(b, LAST_FISCAL_QUARTER);
    if (!r) r = consumeToken(b, NEXT_FISCAL_QUARTER);
    if (!r) r = consumeToken(b, THIS_FISCAL_YEAR);
    if (!r) r = consumeToken(b, LAST_FISCAL_YEAR);
    if (!r) r = consumeToken(b, NEXT_FISCAL_YEAR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // soqlDateLiteralN COLON INTEGER_LITERAL
  private static boolean soqlDateConstant_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlDateConstant_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null, null);
    r = soqlDateLiteralN(b, l + 1);
    r = r && consumeToken(b, COLON);
    p = r; // pin = 2
    r = r && consumeToken(b, INTEGER_LITERAL);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LAST_N_DAYS | NEXT_N_DAYS | N_DAYS_AGO | NEXT_N_WEEKS | LAST_N_WEEKS | N_WEEKS_AGO | NEXT_N_MONTHS |
  //   LAST_N_MONTHS | N_MONTHS_AGO | NEXT_N_QUARTERS | LAST_N_QUARTERS | N_QUARTERS_AGO | NEXT_N_YEARS |
  //   LAST_N_YEARS | N_YEARS_AGO | NEXT_N_FISCAL_QUARTERS | LAST_N_FISCAL_QUARTERS | N_FISCAL_QUARTERS_AGO |
  //   NEXT_N_FISCAL_YEARS | LAST_N_FISCAL_YEARS | N_FISCAL_YEARS_AGO
  static boolean soqlDateLiteralN(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlDateLiteralN")) return false;
    boolean r;
    r = consumeToken(b, LAST_N_DAYS);
    if (!r) r = consumeToken(b, NEXT_N_DAYS);
    if (!r) r = consumeToken(b, N_DAYS_AGO);
    if (!r) r = consumeToken(b, NEXT_N_WEEKS);
    if (!r) r = consumeToken(b, LAST_N_WEEKS);
    if (!r) r = consumeToken(b, N_WEEKS_AGO);
    if (!r) r = consumeToken(b, NEXT_N_MONTHS);
    if (!r) r = consumeToken(b, LAST_N_MONTHS);
    if (!r) r = consumeToken(b, N_MONTHS_AGO);
    if (!r) r = consumeToken(b, NEXT_N_QUARTERS);
    if (!r) r = consumeToken(b, LAST_N_QUARTERS);
    if (!r) r = consumeToken(b, N_QUARTERS_AGO);
    if (!r) r = consumeToken(b, NEXT_N_YEARS);
    if (!r) r = consumeToken(b, LAST_N_YEARS);
    if (!r) r = consumeToken(b, N_YEARS_AGO);
    if (!r) r = consumeToken(b, NEXT_N_FISCAL_QUARTERS);
    if (!r) r = consumeToken(b, LAST_N_FISCAL_QUARTERS);
    if (!r) r = consumeToken(b, N_FISCAL_QUARTERS_AGO);
    if (!r) r = consumeToken(b, NEXT_N_FISCAL_YEARS);
    if (!r) r = consumeToken(b, LAST_N_FISCAL_YEARS);
    if (!r) r = consumeToken(b, N_FISCAL_YEARS_AGO);
    return r;
  }

  /* ********************************************************** */
  // DAY_IN_MONTH LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlDayInMonth(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlDayInMonth")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_DAY_IN_MONTH, "<soql day in month>");
    r = consumeToken(b, DAY_IN_MONTH);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DAY_IN_WEEK LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlDayInWeek(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlDayInWeek")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_DAY_IN_WEEK, "<soql day in week>");
    r = consumeToken(b, DAY_IN_WEEK);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DAY_IN_YEAR LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlDayInYear(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlDayInYear")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_DAY_IN_YEAR, "<soql day in year>");
    r = consumeToken(b, DAY_IN_YEAR);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DAY_ONLY LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlDayOnly(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlDayOnly")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_DAY_ONLY, "<soql day only>");
    r = consumeToken(b, DAY_ONLY);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DISTANCE LPAREN (sobjectFieldName | soqlBindExpr) COMMA (soqlGeolocation | soqlBindExpr) COMMA
  //   STRING_LITERAL RPAREN
  public static boolean soqlDistance(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlDistance")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_DISTANCE, "<soql distance>");
    r = consumeToken(b, DISTANCE);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlDistance_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, COMMA)) && r;
    r = p && report_error_(b, soqlDistance_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, COMMA)) && r;
    r = p && report_error_(b, consumeToken(b, STRING_LITERAL)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (sobjectFieldName | soqlBindExpr)
  private static boolean soqlDistance_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlDistance_2")) return false;
    boolean r;
    r = sobjectFieldName(b, l + 1);
    if (!r) r = soqlBindExpr(b, l + 1);
    return r;
  }

  // (soqlGeolocation | soqlBindExpr)
  private static boolean soqlDistance_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlDistance_4")) return false;
    boolean r;
    r = soqlGeolocation(b, l + 1);
    if (!r) r = soqlBindExpr(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // EQ soqlValue
  public static boolean soqlEqualsExprRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlEqualsExprRest")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_EQUALS_EXPR_REST, "<soql equals expr rest>");
    r = consumeToken(b, EQ);
    p = r; // pin = 1
    r = r && soqlValue(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // EXCLUDES (soqlBindExpr | soqlParenthesizedSetValue)
  public static boolean soqlExcludesExprRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlExcludesExprRest")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_EXCLUDES_EXPR_REST, "<soql excludes expr rest>");
    r = consumeToken(b, EXCLUDES);
    p = r; // pin = 1
    r = r && soqlExcludesExprRest_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (soqlBindExpr | soqlParenthesizedSetValue)
  private static boolean soqlExcludesExprRest_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlExcludesExprRest_1")) return false;
    boolean r;
    r = soqlBindExpr(b, l + 1);
    if (!r) r = soqlParenthesizedSetValue(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // Expression root: a prefix or atom expression, followed by soqlExpr_0 at priority g
  public static boolean soqlExpr(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "soqlExpr")) return false;
    addVariant(b, "<soql expr>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<soql expr>");
    r = soqlUnaryNotExpr(b, l + 1);
    if (!r) r = soqlSubExpr(b, l + 1);
    if (!r) r = soqlRelationalExpr(b, l + 1);
    p = r;
    r = r && soqlExpr_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  public static boolean soqlExpr_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "soqlExpr_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      if (g < 0 && consumeTokenSmart(b, SOQL_OR)) {
        while (true) {
          r = report_error_(b, soqlExpr(b, l, 0));
          if (!consumeTokenSmart(b, SOQL_OR)) break;
        }
        exit_section_(b, l, m, SOQL_OR_EXPR, r, true, null);
      }
      else if (g < 1 && consumeTokenSmart(b, SOQL_AND)) {
        while (true) {
          r = report_error_(b, soqlExpr(b, l, 1));
          if (!consumeTokenSmart(b, SOQL_AND)) break;
        }
        exit_section_(b, l, m, SOQL_AND_EXPR, r, true, null);
      }
      else {
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // soqlFunction | soqlAggregate | sobjectFieldName
  public static boolean soqlExprLeftHandSide(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlExprLeftHandSide")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_EXPR_LEFT_HAND_SIDE, "<soql expr left hand side>");
    r = soqlFunction(b, l + 1);
    if (!r) r = soqlAggregate(b, l + 1);
    if (!r) r = sobjectFieldName(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FIELDS LPAREN soqlFieldsArgument RPAREN
  public static boolean soqlFields(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFields")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_FIELDS, "<soql fields>");
    r = consumeToken(b, FIELDS);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlFieldsArgument(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALL | CUSTOM | STANDARD
  public static boolean soqlFieldsArgument(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFieldsArgument")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_FIELDS_ARGUMENT, "<soql fields argument>");
    r = consumeToken(b, ALL);
    if (!r) r = consumeToken(b, CUSTOM);
    if (!r) r = consumeToken(b, STANDARD);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DELEGATED | EVERYTHING | MINE | MINE_AND_MY_GROUPS | MY_TERRITORY | MY_TEAM_TERRITORY | TEAM | QUEUE |
  //   ALLPRIVATE
  public static boolean soqlFilterScope(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFilterScope")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_FILTER_SCOPE, "<soql filter scope>");
    r = consumeToken(b, DELEGATED);
    if (!r) r = consumeToken(b, EVERYTHING);
    if (!r) r = consumeToken(b, MINE);
    if (!r) r = consumeToken(b, MINE_AND_MY_GROUPS);
    if (!r) r = consumeToken(b, MY_TERRITORY);
    if (!r) r = consumeToken(b, MY_TEAM_TERRITORY);
    if (!r) r = consumeToken(b, TEAM);
    if (!r) r = consumeToken(b, QUEUE);
    if (!r) r = consumeToken(b, ALLPRIVATE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FISCAL_MONTH LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlFiscalMonth(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFiscalMonth")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_FISCAL_MONTH, "<soql fiscal month>");
    r = consumeToken(b, FISCAL_MONTH);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FISCAL_QUARTER LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlFiscalQuarter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFiscalQuarter")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_FISCAL_QUARTER, "<soql fiscal quarter>");
    r = consumeToken(b, FISCAL_QUARTER);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FISCAL_YEAR LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlFiscalYear(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFiscalYear")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_FISCAL_YEAR, "<soql fiscal year>");
    r = consumeToken(b, FISCAL_YEAR);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FOR (VIEW | SOQL_REFERENCE | UPDATE) (COMMA (VIEW | SOQL_REFERENCE | UPDATE))*
  public static boolean soqlForClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlForClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_FOR_CLAUSE, "<soql for clause>");
    r = consumeToken(b, FOR);
    r = r && soqlForClause_1(b, l + 1);
    p = r; // pin = 2
    r = r && soqlForClause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (VIEW | SOQL_REFERENCE | UPDATE)
  private static boolean soqlForClause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlForClause_1")) return false;
    boolean r;
    r = consumeToken(b, VIEW);
    if (!r) r = consumeToken(b, SOQL_REFERENCE);
    if (!r) r = consumeToken(b, UPDATE);
    return r;
  }

  // (COMMA (VIEW | SOQL_REFERENCE | UPDATE))*
  private static boolean soqlForClause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlForClause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlForClause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlForClause_2", c)) break;
    }
    return true;
  }

  // COMMA (VIEW | SOQL_REFERENCE | UPDATE)
  private static boolean soqlForClause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlForClause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soqlForClause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (VIEW | SOQL_REFERENCE | UPDATE)
  private static boolean soqlForClause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlForClause_2_0_1")) return false;
    boolean r;
    r = consumeToken(b, VIEW);
    if (!r) r = consumeToken(b, SOQL_REFERENCE);
    if (!r) r = consumeToken(b, UPDATE);
    return r;
  }

  /* ********************************************************** */
  // FORMAT LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlFormat(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFormat")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_FORMAT, "<soql format>");
    r = consumeToken(b, FORMAT);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FROM soqlFromObjectAndAlias (COMMA soqlFromObjectAndAlias)*
  public static boolean soqlFromClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFromClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_FROM_CLAUSE, "<soql from clause>");
    r = consumeToken(b, FROM);
    p = r; // pin = 1
    r = r && report_error_(b, soqlFromObjectAndAlias(b, l + 1));
    r = p && soqlFromClause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA soqlFromObjectAndAlias)*
  private static boolean soqlFromClause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFromClause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlFromClause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlFromClause_2", c)) break;
    }
    return true;
  }

  // COMMA soqlFromObjectAndAlias
  private static boolean soqlFromClause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFromClause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soqlFromObjectAndAlias(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // sobjectReference | sobjectType
  public static boolean soqlFromObject(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFromObject")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_FROM_OBJECT, "<soql from object>");
    r = sobjectReference(b, l + 1);
    if (!r) r = sobjectType(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // soqlFromObject soqlAlias?
  public static boolean soqlFromObjectAndAlias(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFromObjectAndAlias")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_FROM_OBJECT_AND_ALIAS, "<soql from object and alias>");
    r = soqlFromObject(b, l + 1);
    r = r && soqlFromObjectAndAlias_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // soqlAlias?
  private static boolean soqlFromObjectAndAlias_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFromObjectAndAlias_1")) return false;
    soqlAlias(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // soqlCalendarMonth | soqlCalendarQuarter | soqlCalendarYear | soqlConvertCurrency | soqlConvertTimezone |
  //   soqlDayInMonth | soqlDayInWeek | soqlDayInYear | soqlDayOnly | soqlDistance | soqlFields |
  //   soqlFiscalMonth | soqlFiscalQuarter | soqlFiscalYear | soqlFormat | soqlGeolocation | soqlGrouping |
  //   soqlHourInDay | soqlToLabel | soqlWeekInMonth | soqlWeekInYear
  public static boolean soqlFunction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlFunction")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_FUNCTION, "<soql function>");
    r = soqlCalendarMonth(b, l + 1);
    if (!r) r = soqlCalendarQuarter(b, l + 1);
    if (!r) r = soqlCalendarYear(b, l + 1);
    if (!r) r = soqlConvertCurrency(b, l + 1);
    if (!r) r = soqlConvertTimezone(b, l + 1);
    if (!r) r = soqlDayInMonth(b, l + 1);
    if (!r) r = soqlDayInWeek(b, l + 1);
    if (!r) r = soqlDayInYear(b, l + 1);
    if (!r) r = soqlDayOnly(b, l + 1);
    if (!r) r = soqlDistance(b, l + 1);
    if (!r) r = soqlFields(b, l + 1);
    if (!r) r = soqlFiscalMonth(b, l + 1);
    if (!r) r = soqlFiscalQuarter(b, l + 1);
    if (!r) r = soqlFiscalYear(b, l + 1);
    if (!r) r = soqlFormat(b, l + 1);
    if (!r) r = soqlGeolocation(b, l + 1);
    if (!r) r = soqlGrouping(b, l + 1);
    if (!r) r = soqlHourInDay(b, l + 1);
    if (!r) r = soqlToLabel(b, l + 1);
    if (!r) r = soqlWeekInMonth(b, l + 1);
    if (!r) r = soqlWeekInYear(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // GEOLOCATION LPAREN soqlGeolocationValue COMMA soqlGeolocationValue RPAREN
  public static boolean soqlGeolocation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGeolocation")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_GEOLOCATION, "<soql geolocation>");
    r = consumeToken(b, GEOLOCATION);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlGeolocationValue(b, l + 1));
    r = p && report_error_(b, consumeToken(b, COMMA)) && r;
    r = p && report_error_(b, soqlGeolocationValue(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // soqlBindExpr | MINUS? (FLOATING_POINT_LITERAL | INTEGER_LITERAL)
  static boolean soqlGeolocationValue(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGeolocationValue")) return false;
    boolean r;
    r = soqlBindExpr(b, l + 1);
    if (!r) r = soqlGeolocationValue_1(b, l + 1);
    return r;
  }

  // MINUS? (FLOATING_POINT_LITERAL | INTEGER_LITERAL)
  private static boolean soqlGeolocationValue_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGeolocationValue_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = soqlGeolocationValue_1_0(b, l + 1);
    r = r && soqlGeolocationValue_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINUS?
  private static boolean soqlGeolocationValue_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGeolocationValue_1_0")) return false;
    consumeToken(b, MINUS);
    return true;
  }

  // (FLOATING_POINT_LITERAL | INTEGER_LITERAL)
  private static boolean soqlGeolocationValue_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGeolocationValue_1_1")) return false;
    boolean r;
    r = consumeToken(b, FLOATING_POINT_LITERAL);
    if (!r) r = consumeToken(b, INTEGER_LITERAL);
    return r;
  }

  /* ********************************************************** */
  // GTEQ soqlValue
  public static boolean soqlGreaterThanEqualsExprRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGreaterThanEqualsExprRest")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_GREATER_THAN_EQUALS_EXPR_REST, "<soql greater than equals expr rest>");
    r = consumeToken(b, GTEQ);
    p = r; // pin = 1
    r = r && soqlValue(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GT soqlValue
  public static boolean soqlGreaterThanExprRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGreaterThanExprRest")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_GREATER_THAN_EXPR_REST, "<soql greater than expr rest>");
    r = consumeToken(b, GT);
    p = r; // pin = 1
    r = r && soqlValue(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GROUP BY (soqlGroupByRollupClause | soqlGroupByCubeClause | soqlGroupByFields)
  public static boolean soqlGroupByClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGroupByClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_GROUP_BY_CLAUSE, "<soql group by clause>");
    r = consumeToken(b, GROUP);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, BY));
    r = p && soqlGroupByClause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (soqlGroupByRollupClause | soqlGroupByCubeClause | soqlGroupByFields)
  private static boolean soqlGroupByClause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGroupByClause_2")) return false;
    boolean r;
    r = soqlGroupByRollupClause(b, l + 1);
    if (!r) r = soqlGroupByCubeClause(b, l + 1);
    if (!r) r = soqlGroupByFields(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // CUBE LPAREN soqlExprLeftHandSide (COMMA soqlExprLeftHandSide)* RPAREN
  public static boolean soqlGroupByCubeClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGroupByCubeClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_GROUP_BY_CUBE_CLAUSE, "<soql group by cube clause>");
    r = consumeToken(b, CUBE);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && report_error_(b, soqlGroupByCubeClause_3(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA soqlExprLeftHandSide)*
  private static boolean soqlGroupByCubeClause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGroupByCubeClause_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlGroupByCubeClause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlGroupByCubeClause_3", c)) break;
    }
    return true;
  }

  // COMMA soqlExprLeftHandSide
  private static boolean soqlGroupByCubeClause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGroupByCubeClause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soqlExprLeftHandSide(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // soqlExprLeftHandSide (COMMA soqlExprLeftHandSide)*
  public static boolean soqlGroupByFields(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGroupByFields")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_GROUP_BY_FIELDS, "<soql group by fields>");
    r = soqlExprLeftHandSide(b, l + 1);
    r = r && soqlGroupByFields_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COMMA soqlExprLeftHandSide)*
  private static boolean soqlGroupByFields_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGroupByFields_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlGroupByFields_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlGroupByFields_1", c)) break;
    }
    return true;
  }

  // COMMA soqlExprLeftHandSide
  private static boolean soqlGroupByFields_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGroupByFields_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soqlExprLeftHandSide(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ROLLUP LPAREN soqlExprLeftHandSide (COMMA soqlExprLeftHandSide)* RPAREN
  public static boolean soqlGroupByRollupClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGroupByRollupClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_GROUP_BY_ROLLUP_CLAUSE, "<soql group by rollup clause>");
    r = consumeToken(b, ROLLUP);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && report_error_(b, soqlGroupByRollupClause_3(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA soqlExprLeftHandSide)*
  private static boolean soqlGroupByRollupClause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGroupByRollupClause_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlGroupByRollupClause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlGroupByRollupClause_3", c)) break;
    }
    return true;
  }

  // COMMA soqlExprLeftHandSide
  private static boolean soqlGroupByRollupClause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGroupByRollupClause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soqlExprLeftHandSide(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GROUPING LPAREN sobjectIdentifier RPAREN
  public static boolean soqlGrouping(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlGrouping")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_GROUPING, "<soql grouping>");
    r = consumeToken(b, GROUPING);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, sobjectIdentifier(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HAVING soqlExpr
  public static boolean soqlHavingClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlHavingClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_HAVING_CLAUSE, "<soql having clause>");
    r = consumeToken(b, HAVING);
    p = r; // pin = 1
    r = r && soqlExpr(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HOUR_IN_DAY LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlHourInDay(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlHourInDay")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_HOUR_IN_DAY, "<soql hour in day>");
    r = consumeToken(b, HOUR_IN_DAY);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INCLUDES (soqlBindExpr | soqlParenthesizedSetValue)
  public static boolean soqlIncludesExprRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlIncludesExprRest")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_INCLUDES_EXPR_REST, "<soql includes expr rest>");
    r = consumeToken(b, INCLUDES);
    p = r; // pin = 1
    r = r && soqlIncludesExprRest_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (soqlBindExpr | soqlParenthesizedSetValue)
  private static boolean soqlIncludesExprRest_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlIncludesExprRest_1")) return false;
    boolean r;
    r = soqlBindExpr(b, l + 1);
    if (!r) r = soqlParenthesizedSetValue(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // IN (soqlBindExpr | soqlParenthesizedSetValue)
  public static boolean soqlInExprRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlInExprRest")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_IN_EXPR_REST, "<soql in expr rest>");
    r = consumeToken(b, IN);
    p = r; // pin = 1
    r = r && soqlInExprRest_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (soqlBindExpr | soqlParenthesizedSetValue)
  private static boolean soqlInExprRest_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlInExprRest_1")) return false;
    boolean r;
    r = soqlBindExpr(b, l + 1);
    if (!r) r = soqlParenthesizedSetValue(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // LTEQ soqlValue
  public static boolean soqlLessThanEqualsExprRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlLessThanEqualsExprRest")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_LESS_THAN_EQUALS_EXPR_REST, "<soql less than equals expr rest>");
    r = consumeToken(b, LTEQ);
    p = r; // pin = 1
    r = r && soqlValue(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LT soqlValue
  public static boolean soqlLessThanExprRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlLessThanExprRest")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_LESS_THAN_EXPR_REST, "<soql less than expr rest>");
    r = consumeToken(b, LT);
    p = r; // pin = 1
    r = r && soqlValue(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LIKE soqlValue
  public static boolean soqlLikeExprRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlLikeExprRest")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_LIKE_EXPR_REST, "<soql like expr rest>");
    r = consumeToken(b, LIKE);
    p = r; // pin = 1
    r = r && soqlValue(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LIMIT (INTEGER_LITERAL | soqlBindExpr)
  public static boolean soqlLimitClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlLimitClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_LIMIT_CLAUSE, "<soql limit clause>");
    r = consumeToken(b, LIMIT);
    p = r; // pin = 1
    r = r && soqlLimitClause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INTEGER_LITERAL | soqlBindExpr)
  private static boolean soqlLimitClause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlLimitClause_1")) return false;
    boolean r;
    r = consumeToken(b, INTEGER_LITERAL);
    if (!r) r = soqlBindExpr(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // MAX LPAREN sobjectFieldName RPAREN
  public static boolean soqlMaxAggregate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlMaxAggregate")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_MAX_AGGREGATE, "<soql max aggregate>");
    r = consumeToken(b, MAX);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, sobjectFieldName(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MIN LPAREN sobjectFieldName RPAREN
  public static boolean soqlMinAggregate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlMinAggregate")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_MIN_AGGREGATE, "<soql min aggregate>");
    r = consumeToken(b, MIN);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, sobjectFieldName(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (NOTEQ | SOQL_NOTEQ) soqlValue
  public static boolean soqlNotEqualsExprRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlNotEqualsExprRest")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_NOT_EQUALS_EXPR_REST, "<soql not equals expr rest>");
    r = soqlNotEqualsExprRest_0(b, l + 1);
    p = r; // pin = 1
    r = r && soqlValue(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (NOTEQ | SOQL_NOTEQ)
  private static boolean soqlNotEqualsExprRest_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlNotEqualsExprRest_0")) return false;
    boolean r;
    r = consumeToken(b, NOTEQ);
    if (!r) r = consumeToken(b, SOQL_NOTEQ);
    return r;
  }

  /* ********************************************************** */
  // SOQL_NOT IN (soqlBindExpr | soqlParenthesizedSetValue)
  public static boolean soqlNotInExprRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlNotInExprRest")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_NOT_IN_EXPR_REST, "<soql not in expr rest>");
    r = consumeToken(b, SOQL_NOT);
    r = r && consumeToken(b, IN);
    p = r; // pin = 2
    r = r && soqlNotInExprRest_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (soqlBindExpr | soqlParenthesizedSetValue)
  private static boolean soqlNotInExprRest_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlNotInExprRest_2")) return false;
    boolean r;
    r = soqlBindExpr(b, l + 1);
    if (!r) r = soqlParenthesizedSetValue(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // OFFSET (INTEGER_LITERAL | soqlBindExpr)
  public static boolean soqlOffsetClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlOffsetClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_OFFSET_CLAUSE, "<soql offset clause>");
    r = consumeToken(b, OFFSET);
    p = r; // pin = 1
    r = r && soqlOffsetClause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INTEGER_LITERAL | soqlBindExpr)
  private static boolean soqlOffsetClause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlOffsetClause_1")) return false;
    boolean r;
    r = consumeToken(b, INTEGER_LITERAL);
    if (!r) r = soqlBindExpr(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // ORDER BY soqlOrderByExpr
  public static boolean soqlOrderByClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlOrderByClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_ORDER_BY_CLAUSE, "<soql order by clause>");
    r = consumeToken(b, ORDER);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, BY));
    r = p && soqlOrderByExpr(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // soqlOrderByField (COMMA soqlOrderByField)*
  public static boolean soqlOrderByExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlOrderByExpr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_ORDER_BY_EXPR, "<soql order by expr>");
    r = soqlOrderByField(b, l + 1);
    r = r && soqlOrderByExpr_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COMMA soqlOrderByField)*
  private static boolean soqlOrderByExpr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlOrderByExpr_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlOrderByExpr_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlOrderByExpr_1", c)) break;
    }
    return true;
  }

  // COMMA soqlOrderByField
  private static boolean soqlOrderByExpr_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlOrderByExpr_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soqlOrderByField(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // soqlExprLeftHandSide (ASC | DESC)? (NULLS (FIRST | LAST))?
  public static boolean soqlOrderByField(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlOrderByField")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_ORDER_BY_FIELD, "<soql order by field>");
    r = soqlExprLeftHandSide(b, l + 1);
    r = r && soqlOrderByField_1(b, l + 1);
    r = r && soqlOrderByField_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (ASC | DESC)?
  private static boolean soqlOrderByField_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlOrderByField_1")) return false;
    soqlOrderByField_1_0(b, l + 1);
    return true;
  }

  // (ASC | DESC)
  private static boolean soqlOrderByField_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlOrderByField_1_0")) return false;
    boolean r;
    r = consumeToken(b, ASC);
    if (!r) r = consumeToken(b, DESC);
    return r;
  }

  // (NULLS (FIRST | LAST))?
  private static boolean soqlOrderByField_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlOrderByField_2")) return false;
    soqlOrderByField_2_0(b, l + 1);
    return true;
  }

  // NULLS (FIRST | LAST)
  private static boolean soqlOrderByField_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlOrderByField_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, NULLS);
    r = r && soqlOrderByField_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FIRST | LAST)
  private static boolean soqlOrderByField_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlOrderByField_2_0_1")) return false;
    boolean r;
    r = consumeToken(b, FIRST);
    if (!r) r = consumeToken(b, LAST);
    return r;
  }

  /* ********************************************************** */
  // LPAREN (soqlQuery | soqlValue (COMMA soqlValue)*) RPAREN
  public static boolean soqlParenthesizedSetValue(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlParenthesizedSetValue")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_PARENTHESIZED_SET_VALUE, "<soql parenthesized set value>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, soqlParenthesizedSetValue_1(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (soqlQuery | soqlValue (COMMA soqlValue)*)
  private static boolean soqlParenthesizedSetValue_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlParenthesizedSetValue_1")) return false;
    boolean r;
    r = soqlQuery(b, l + 1);
    if (!r) r = soqlParenthesizedSetValue_1_1(b, l + 1);
    return r;
  }

  // soqlValue (COMMA soqlValue)*
  private static boolean soqlParenthesizedSetValue_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlParenthesizedSetValue_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = soqlValue(b, l + 1);
    r = r && soqlParenthesizedSetValue_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA soqlValue)*
  private static boolean soqlParenthesizedSetValue_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlParenthesizedSetValue_1_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlParenthesizedSetValue_1_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlParenthesizedSetValue_1_1_1", c)) break;
    }
    return true;
  }

  // COMMA soqlValue
  private static boolean soqlParenthesizedSetValue_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlParenthesizedSetValue_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soqlValue(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // soqlSelectClause soqlFromClause soqlUsingScopeClause? soqlWhereClause? soqlWithClause* soqlGroupByClause?
  //   soqlHavingClause? soqlOrderByClause? soqlLimitClause? soqlOffsetClause? soqlForClause? soqlUpdateClause?
  //   soqlAllRowsClause?
  public static boolean soqlQuery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlQuery")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_QUERY, "<soql query>");
    r = soqlSelectClause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, soqlFromClause(b, l + 1));
    r = p && report_error_(b, soqlQuery_2(b, l + 1)) && r;
    r = p && report_error_(b, soqlQuery_3(b, l + 1)) && r;
    r = p && report_error_(b, soqlQuery_4(b, l + 1)) && r;
    r = p && report_error_(b, soqlQuery_5(b, l + 1)) && r;
    r = p && report_error_(b, soqlQuery_6(b, l + 1)) && r;
    r = p && report_error_(b, soqlQuery_7(b, l + 1)) && r;
    r = p && report_error_(b, soqlQuery_8(b, l + 1)) && r;
    r = p && report_error_(b, soqlQuery_9(b, l + 1)) && r;
    r = p && report_error_(b, soqlQuery_10(b, l + 1)) && r;
    r = p && report_error_(b, soqlQuery_11(b, l + 1)) && r;
    r = p && soqlQuery_12(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // soqlUsingScopeClause?
  private static boolean soqlQuery_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlQuery_2")) return false;
    soqlUsingScopeClause(b, l + 1);
    return true;
  }

  // soqlWhereClause?
  private static boolean soqlQuery_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlQuery_3")) return false;
    soqlWhereClause(b, l + 1);
    return true;
  }

  // soqlWithClause*
  private static boolean soqlQuery_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlQuery_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlWithClause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlQuery_4", c)) break;
    }
    return true;
  }

  // soqlGroupByClause?
  private static boolean soqlQuery_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlQuery_5")) return false;
    soqlGroupByClause(b, l + 1);
    return true;
  }

  // soqlHavingClause?
  private static boolean soqlQuery_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlQuery_6")) return false;
    soqlHavingClause(b, l + 1);
    return true;
  }

  // soqlOrderByClause?
  private static boolean soqlQuery_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlQuery_7")) return false;
    soqlOrderByClause(b, l + 1);
    return true;
  }

  // soqlLimitClause?
  private static boolean soqlQuery_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlQuery_8")) return false;
    soqlLimitClause(b, l + 1);
    return true;
  }

  // soqlOffsetClause?
  private static boolean soqlQuery_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlQuery_9")) return false;
    soqlOffsetClause(b, l + 1);
    return true;
  }

  // soqlForClause?
  private static boolean soqlQuery_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlQuery_10")) return false;
    soqlForClause(b, l + 1);
    return true;
  }

  // soqlUpdateClause?
  private static boolean soqlQuery_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlQuery_11")) return false;
    soqlUpdateClause(b, l + 1);
    return true;
  }

  // soqlAllRowsClause?
  private static boolean soqlQuery_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlQuery_12")) return false;
    soqlAllRowsClause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // soqlExprLeftHandSide (soqlEqualsExprRest | soqlNotEqualsExprRest | soqlLessThanEqualsExprRest |
  //   soqlGreaterThanEqualsExprRest | soqlLessThanExprRest | soqlGreaterThanExprRest | soqlLikeExprRest |
  //   soqlInExprRest | soqlNotInExprRest | soqlIncludesExprRest | soqlExcludesExprRest)
  public static boolean soqlRelationalExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlRelationalExpr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_RELATIONAL_EXPR, "<soql relational expr>");
    r = soqlExprLeftHandSide(b, l + 1);
    r = r && soqlRelationalExpr_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (soqlEqualsExprRest | soqlNotEqualsExprRest | soqlLessThanEqualsExprRest | soqlGreaterThanEqualsExprRest |
  //   soqlLessThanExprRest | soqlGreaterThanExprRest | soqlLikeExprRest | soqlInExprRest | soqlNotInExprRest |
  //   soqlIncludesExprRest | soqlExcludesExprRest)
  private static boolean soqlRelationalExpr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlRelationalExpr_1")) return false;
    boolean r;
    r = soqlEqualsExprRest(b, l + 1);
    if (!r) r = soqlNotEqualsExprRest(b, l + 1);
    if (!r) r = soqlLessThanEqualsExprRest(b, l + 1);
    if (!r) r = soqlGreaterThanEqualsExprRest(b, l + 1);
    if (!r) r = soqlLessThanExprRest(b, l + 1);
    if (!r) r = soqlGreaterThanExprRest(b, l + 1);
    if (!r) r = soqlLikeExprRest(b, l + 1);
    if (!r) r = soqlInExprRest(b, l + 1);
    if (!r) r = soqlNotInExprRest(b, l + 1);
    if (!r) r = soqlIncludesExprRest(b, l + 1);
    if (!r) r = soqlExcludesExprRest(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // soqlAggregate soqlAlias?
  public static boolean soqlSelectAggregate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSelectAggregate")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_SELECT_AGGREGATE, "<soql select aggregate>");
    r = soqlAggregate(b, l + 1);
    r = r && soqlSelectAggregate_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // soqlAlias?
  private static boolean soqlSelectAggregate_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSelectAggregate_1")) return false;
    soqlAlias(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SELECT soqlSelectItems
  public static boolean soqlSelectClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSelectClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_SELECT_CLAUSE, "<soql select clause>");
    r = consumeToken(b, SELECT);
    p = r; // pin = 1
    r = r && soqlSelectItems(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // sobjectFieldName soqlAlias?
  public static boolean soqlSelectField(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSelectField")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_SELECT_FIELD, "<soql select field>");
    r = sobjectFieldName(b, l + 1);
    r = r && soqlSelectField_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // soqlAlias?
  private static boolean soqlSelectField_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSelectField_1")) return false;
    soqlAlias(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // soqlFunction soqlAlias?
  public static boolean soqlSelectFunction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSelectFunction")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_SELECT_FUNCTION, "<soql select function>");
    r = soqlFunction(b, l + 1);
    r = r && soqlSelectFunction_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // soqlAlias?
  private static boolean soqlSelectFunction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSelectFunction_1")) return false;
    soqlAlias(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // soqlTypeofClause | soqlSelectSubquery | soqlSelectAggregate | soqlSelectFunction | soqlSelectField
  static boolean soqlSelectItem(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSelectItem")) return false;
    boolean r;
    r = soqlTypeofClause(b, l + 1);
    if (!r) r = soqlSelectSubquery(b, l + 1);
    if (!r) r = soqlSelectAggregate(b, l + 1);
    if (!r) r = soqlSelectFunction(b, l + 1);
    if (!r) r = soqlSelectField(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // soqlSelectItem (COMMA soqlSelectItem)*
  public static boolean soqlSelectItems(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSelectItems")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_SELECT_ITEMS, "<soql select items>");
    r = soqlSelectItem(b, l + 1);
    r = r && soqlSelectItems_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COMMA soqlSelectItem)*
  private static boolean soqlSelectItems_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSelectItems_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlSelectItems_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlSelectItems_1", c)) break;
    }
    return true;
  }

  // COMMA soqlSelectItem
  private static boolean soqlSelectItems_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSelectItems_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soqlSelectItem(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // soqlSubquery
  public static boolean soqlSelectSubquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSelectSubquery")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_SELECT_SUBQUERY, "<soql select subquery>");
    r = soqlSubquery(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LPAREN soqlExpr RPAREN
  public static boolean soqlSubExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSubExpr")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_SUB_EXPR, "<soql sub expr>");
    r = consumeToken(b, LPAREN);
    r = r && soqlExpr(b, l + 1, -1);
    p = r; // pin = 2
    r = r && consumeToken(b, RPAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LPAREN soqlQuery RPAREN
  public static boolean soqlSubquery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSubquery")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_SUBQUERY, "<soql subquery>");
    r = consumeToken(b, LPAREN);
    r = r && soqlQuery(b, l + 1);
    r = r && consumeToken(b, RPAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SUM LPAREN sobjectFieldName RPAREN
  public static boolean soqlSumAggregate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlSumAggregate")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_SUM_AGGREGATE, "<soql sum aggregate>");
    r = consumeToken(b, SUM);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, sobjectFieldName(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TOLABEL LPAREN soqlToLabelFields RPAREN
  public static boolean soqlToLabel(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlToLabel")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_TO_LABEL, "<soql to label>");
    r = consumeToken(b, TOLABEL);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlToLabelFields(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // sobjectFieldName
  public static boolean soqlToLabelFields(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlToLabelFields")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_TO_LABEL_FIELDS, "<soql to label fields>");
    r = sobjectFieldName(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TYPEOF sobjectFieldName soqlTypeofWhenClause+ soqlTypeofElseClause? soqlTypeofEnd
  public static boolean soqlTypeofClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlTypeofClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_TYPEOF_CLAUSE, "<soql typeof clause>");
    r = consumeToken(b, TYPEOF);
    p = r; // pin = 1
    r = r && report_error_(b, sobjectFieldName(b, l + 1));
    r = p && report_error_(b, soqlTypeofClause_2(b, l + 1)) && r;
    r = p && report_error_(b, soqlTypeofClause_3(b, l + 1)) && r;
    r = p && soqlTypeofEnd(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // soqlTypeofWhenClause+
  private static boolean soqlTypeofClause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlTypeofClause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = soqlTypeofWhenClause(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!soqlTypeofWhenClause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlTypeofClause_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // soqlTypeofElseClause?
  private static boolean soqlTypeofClause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlTypeofClause_3")) return false;
    soqlTypeofElseClause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ELSE soqlTypeofFields
  public static boolean soqlTypeofElseClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlTypeofElseClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_TYPEOF_ELSE_CLAUSE, "<soql typeof else clause>");
    r = consumeToken(b, ELSE);
    p = r; // pin = 1
    r = r && soqlTypeofFields(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // END
  public static boolean soqlTypeofEnd(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlTypeofEnd")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_TYPEOF_END, "<soql typeof end>");
    r = consumeToken(b, END);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // sobjectFieldName
  public static boolean soqlTypeofField(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlTypeofField")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_TYPEOF_FIELD, "<soql typeof field>");
    r = sobjectFieldName(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // soqlTypeofField (COMMA soqlTypeofField)*
  public static boolean soqlTypeofFields(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlTypeofFields")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_TYPEOF_FIELDS, "<soql typeof fields>");
    r = soqlTypeofField(b, l + 1);
    r = r && soqlTypeofFields_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COMMA soqlTypeofField)*
  private static boolean soqlTypeofFields_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlTypeofFields_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlTypeofFields_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlTypeofFields_1", c)) break;
    }
    return true;
  }

  // COMMA soqlTypeofField
  private static boolean soqlTypeofFields_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlTypeofFields_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soqlTypeofField(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WHEN sobjectType THEN soqlTypeofFields
  public static boolean soqlTypeofWhenClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlTypeofWhenClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_TYPEOF_WHEN_CLAUSE, "<soql typeof when clause>");
    r = consumeToken(b, WHEN);
    p = r; // pin = 1
    r = r && report_error_(b, sobjectType(b, l + 1));
    r = p && report_error_(b, consumeToken(b, THEN)) && r;
    r = p && soqlTypeofFields(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SOQL_NOT soqlExpr:1
  public static boolean soqlUnaryNotExpr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlUnaryNotExpr")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_UNARY_NOT_EXPR, "<soql unary not expr>");
    r = consumeToken(b, SOQL_NOT);
    p = r; // pin = 1
    r = r && soqlExpr(b, l + 1, 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // UPDATE (TRACKING | VIEWSTAT) (COMMA (TRACKING | VIEWSTAT))*
  public static boolean soqlUpdateClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlUpdateClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_UPDATE_CLAUSE, "<soql update clause>");
    r = consumeToken(b, UPDATE);
    r = r && soqlUpdateClause_1(b, l + 1);
    p = r; // pin = 2
    r = r && soqlUpdateClause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TRACKING | VIEWSTAT)
  private static boolean soqlUpdateClause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlUpdateClause_1")) return false;
    boolean r;
    r = consumeToken(b, TRACKING);
    if (!r) r = consumeToken(b, VIEWSTAT);
    return r;
  }

  // (COMMA (TRACKING | VIEWSTAT))*
  private static boolean soqlUpdateClause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlUpdateClause_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlUpdateClause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlUpdateClause_2", c)) break;
    }
    return true;
  }

  // COMMA (TRACKING | VIEWSTAT)
  private static boolean soqlUpdateClause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlUpdateClause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soqlUpdateClause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TRACKING | VIEWSTAT)
  private static boolean soqlUpdateClause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlUpdateClause_2_0_1")) return false;
    boolean r;
    r = consumeToken(b, TRACKING);
    if (!r) r = consumeToken(b, VIEWSTAT);
    return r;
  }

  /* ********************************************************** */
  // USING SCOPE soqlFilterScope
  public static boolean soqlUsingScopeClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlUsingScopeClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_USING_SCOPE_CLAUSE, "<soql using scope clause>");
    r = consumeToken(b, USING);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, SCOPE));
    r = p && soqlFilterScope(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // soqlBindExpr | soqlDateConstant | DATE_LITERAL | DATE_TIME_LITERAL | TRUE | FALSE | NULL | STRING_LITERAL |
  //   MINUS? (FLOATING_POINT_LITERAL | INTEGER_LITERAL) | <<currencyLiteral>>
  public static boolean soqlValue(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlValue")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_VALUE, "<soql value>");
    r = soqlBindExpr(b, l + 1);
    if (!r) r = soqlDateConstant(b, l + 1);
    if (!r) r = consumeToken(b, DATE_LITERAL);
    if (!r) r = consumeToken(b, DATE_TIME_LITERAL);
    if (!r) r = consumeToken(b, TRUE);
    if (!r) r = consumeToken(b, FALSE);
    if (!r) r = consumeToken(b, NULL);
    if (!r) r = consumeToken(b, STRING_LITERAL);
    if (!r) r = soqlValue_8(b, l + 1);
    if (!r) r = ApexParserUtil.currencyLiteral(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MINUS? (FLOATING_POINT_LITERAL | INTEGER_LITERAL)
  private static boolean soqlValue_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlValue_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = soqlValue_8_0(b, l + 1);
    r = r && soqlValue_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINUS?
  private static boolean soqlValue_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlValue_8_0")) return false;
    consumeToken(b, MINUS);
    return true;
  }

  // (FLOATING_POINT_LITERAL | INTEGER_LITERAL)
  private static boolean soqlValue_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlValue_8_1")) return false;
    boolean r;
    r = consumeToken(b, FLOATING_POINT_LITERAL);
    if (!r) r = consumeToken(b, INTEGER_LITERAL);
    return r;
  }

  /* ********************************************************** */
  // WEEK_IN_MONTH LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlWeekInMonth(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWeekInMonth")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_WEEK_IN_MONTH, "<soql week in month>");
    r = consumeToken(b, WEEK_IN_MONTH);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WEEK_IN_YEAR LPAREN soqlExprLeftHandSide RPAREN
  public static boolean soqlWeekInYear(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWeekInYear")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_WEEK_IN_YEAR, "<soql week in year>");
    r = consumeToken(b, WEEK_IN_YEAR);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soqlExprLeftHandSide(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WHERE soqlExpr
  public static boolean soqlWhereClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWhereClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_WHERE_CLAUSE, "<soql where clause>");
    r = consumeToken(b, WHERE);
    p = r; // pin = 1
    r = r && soqlExpr(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH (SECURITY_ENFORCED | USER_MODE | SYSTEM_MODE | DATA CATEGORY soqlWithDataCategoryCondition (SOQL_AND
  //   soqlWithDataCategoryCondition)* | RECORDVISIBILITYCONTEXT soqlWithRecordVisibilityContextParams |
  //   soqlExpr)
  public static boolean soqlWithClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_WITH_CLAUSE, "<soql with clause>");
    r = consumeToken(b, WITH);
    p = r; // pin = 1
    r = r && soqlWithClause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SECURITY_ENFORCED | USER_MODE | SYSTEM_MODE | DATA CATEGORY soqlWithDataCategoryCondition (SOQL_AND
  //   soqlWithDataCategoryCondition)* | RECORDVISIBILITYCONTEXT soqlWithRecordVisibilityContextParams |
  //   soqlExpr)
  private static boolean soqlWithClause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithClause_1")) return false;
    boolean r;
    r = consumeToken(b, SECURITY_ENFORCED);
    if (!r) r = consumeToken(b, USER_MODE);
    if (!r) r = consumeToken(b, SYSTEM_MODE);
    if (!r) r = soqlWithClause_1_3(b, l + 1);
    if (!r) r = soqlWithClause_1_4(b, l + 1);
    if (!r) r = soqlExpr(b, l + 1, -1);
    return r;
  }

  // DATA CATEGORY soqlWithDataCategoryCondition (SOQL_AND soqlWithDataCategoryCondition)*
  private static boolean soqlWithClause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithClause_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DATA);
    r = r && consumeToken(b, CATEGORY);
    r = r && soqlWithDataCategoryCondition(b, l + 1);
    r = r && soqlWithClause_1_3_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SOQL_AND soqlWithDataCategoryCondition)*
  private static boolean soqlWithClause_1_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithClause_1_3_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlWithClause_1_3_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlWithClause_1_3_3", c)) break;
    }
    return true;
  }

  // SOQL_AND soqlWithDataCategoryCondition
  private static boolean soqlWithClause_1_3_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithClause_1_3_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SOQL_AND);
    r = r && soqlWithDataCategoryCondition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RECORDVISIBILITYCONTEXT soqlWithRecordVisibilityContextParams
  private static boolean soqlWithClause_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithClause_1_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, RECORDVISIBILITYCONTEXT);
    r = r && soqlWithRecordVisibilityContextParams(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // sobjectFieldName (SOQL_AT | ABOVE | BELOW | ABOVE_OR_BELOW) (soqlWithDataCategoryValue |
  //   soqlWithDataCategoryValues)
  public static boolean soqlWithDataCategoryCondition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithDataCategoryCondition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_WITH_DATA_CATEGORY_CONDITION, "<soql with data category condition>");
    r = sobjectFieldName(b, l + 1);
    r = r && soqlWithDataCategoryCondition_1(b, l + 1);
    p = r; // pin = 2
    r = r && soqlWithDataCategoryCondition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SOQL_AT | ABOVE | BELOW | ABOVE_OR_BELOW)
  private static boolean soqlWithDataCategoryCondition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithDataCategoryCondition_1")) return false;
    boolean r;
    r = consumeToken(b, SOQL_AT);
    if (!r) r = consumeToken(b, ABOVE);
    if (!r) r = consumeToken(b, BELOW);
    if (!r) r = consumeToken(b, ABOVE_OR_BELOW);
    return r;
  }

  // (soqlWithDataCategoryValue | soqlWithDataCategoryValues)
  private static boolean soqlWithDataCategoryCondition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithDataCategoryCondition_2")) return false;
    boolean r;
    r = soqlWithDataCategoryValue(b, l + 1);
    if (!r) r = soqlWithDataCategoryValues(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // IDENT
  public static boolean soqlWithDataCategoryValue(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithDataCategoryValue")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOQL_WITH_DATA_CATEGORY_VALUE, "<soql with data category value>");
    r = consumeToken(b, IDENT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LPAREN soqlWithDataCategoryValue (COMMA soqlWithDataCategoryValue)* RPAREN
  public static boolean soqlWithDataCategoryValues(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithDataCategoryValues")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_WITH_DATA_CATEGORY_VALUES, "<soql with data category values>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, soqlWithDataCategoryValue(b, l + 1));
    r = p && report_error_(b, soqlWithDataCategoryValues_2(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA soqlWithDataCategoryValue)*
  private static boolean soqlWithDataCategoryValues_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithDataCategoryValues_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlWithDataCategoryValues_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlWithDataCategoryValues_2", c)) break;
    }
    return true;
  }

  // COMMA soqlWithDataCategoryValue
  private static boolean soqlWithDataCategoryValues_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithDataCategoryValues_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soqlWithDataCategoryValue(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MAXDESCRIPTORPERRECORD EQ INTEGER_LITERAL
  public static boolean soqlWithRecordVisibilityContextMaxDescriptorPerRecordParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithRecordVisibilityContextMaxDescriptorPerRecordParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_WITH_RECORD_VISIBILITY_CONTEXT_MAX_DESCRIPTOR_PER_RECORD_PARAM, "<soql with record visibility context max descriptor per record param>");
    r = consumeToken(b, MAXDESCRIPTORPERRECORD);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && consumeToken(b, INTEGER_LITERAL) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // soqlWithRecordVisibilityContextMaxDescriptorPerRecordParam |
  //   soqlWithRecordVisibilityContextSupportsDelegatesParam |
  //   soqlWithRecordVisibilityContextSupportsDomainsParam
  static boolean soqlWithRecordVisibilityContextParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithRecordVisibilityContextParam")) return false;
    boolean r;
    r = soqlWithRecordVisibilityContextMaxDescriptorPerRecordParam(b, l + 1);
    if (!r) r = soqlWithRecordVisibilityContextSupportsDelegatesParam(b, l + 1);
    if (!r) r = soqlWithRecordVisibilityContextSupportsDomainsParam(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // LPAREN soqlWithRecordVisibilityContextParam (COMMA soqlWithRecordVisibilityContextParam)* RPAREN
  public static boolean soqlWithRecordVisibilityContextParams(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithRecordVisibilityContextParams")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_WITH_RECORD_VISIBILITY_CONTEXT_PARAMS, "<soql with record visibility context params>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, soqlWithRecordVisibilityContextParam(b, l + 1));
    r = p && report_error_(b, soqlWithRecordVisibilityContextParams_2(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA soqlWithRecordVisibilityContextParam)*
  private static boolean soqlWithRecordVisibilityContextParams_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithRecordVisibilityContextParams_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soqlWithRecordVisibilityContextParams_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soqlWithRecordVisibilityContextParams_2", c)) break;
    }
    return true;
  }

  // COMMA soqlWithRecordVisibilityContextParam
  private static boolean soqlWithRecordVisibilityContextParams_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithRecordVisibilityContextParams_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soqlWithRecordVisibilityContextParam(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SUPPORTSDELEGATES EQ booleanLiteral
  public static boolean soqlWithRecordVisibilityContextSupportsDelegatesParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithRecordVisibilityContextSupportsDelegatesParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_WITH_RECORD_VISIBILITY_CONTEXT_SUPPORTS_DELEGATES_PARAM, "<soql with record visibility context supports delegates param>");
    r = consumeToken(b, SUPPORTSDELEGATES);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && booleanLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SUPPORTSDOMAINS EQ booleanLiteral
  public static boolean soqlWithRecordVisibilityContextSupportsDomainsParam(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soqlWithRecordVisibilityContextSupportsDomainsParam")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOQL_WITH_RECORD_VISIBILITY_CONTEXT_SUPPORTS_DOMAINS_PARAM, "<soql with record visibility context supports domains param>");
    r = consumeToken(b, SUPPORTSDOMAINS);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && booleanLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CONVERTCURRENCY LPAREN sobjectFieldName RPAREN
  public static boolean soslConvertCurrency(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslConvertCurrency")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_CONVERT_CURRENCY, "<sosl convert currency>");
    r = consumeToken(b, CONVERTCURRENCY);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, sobjectFieldName(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // soslToLabel | soslConvertCurrency | sobjectFieldName
  static boolean soslField(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslField")) return false;
    boolean r;
    r = soslToLabel(b, l + 1);
    if (!r) r = soslConvertCurrency(b, l + 1);
    if (!r) r = sobjectFieldName(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // soslField (COMMA soslField)*
  public static boolean soslFields(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslFields")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_FIELDS, "<sosl fields>");
    r = soslField(b, l + 1);
    r = r && soslFields_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COMMA soslField)*
  private static boolean soslFields_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslFields_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soslFields_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soslFields_1", c)) break;
    }
    return true;
  }

  // COMMA soslField
  private static boolean soslFields_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslFields_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soslField(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FIND soslSearchQuery soslToLabelNoArgs?
  public static boolean soslFindClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslFindClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_FIND_CLAUSE, "<sosl find clause>");
    r = consumeToken(b, FIND);
    p = r; // pin = 1
    r = r && report_error_(b, soslSearchQuery(b, l + 1));
    r = p && soslFindClause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // soslToLabelNoArgs?
  private static boolean soslFindClause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslFindClause_2")) return false;
    soslToLabelNoArgs(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // IN (soslSearchGroup | soslConvertCurrency)
  public static boolean soslInClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslInClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_IN_CLAUSE, "<sosl in clause>");
    r = consumeToken(b, IN);
    p = r; // pin = 1
    r = r && soslInClause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (soslSearchGroup | soslConvertCurrency)
  private static boolean soslInClause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslInClause_1")) return false;
    boolean r;
    r = soslSearchGroup(b, l + 1);
    if (!r) r = soslConvertCurrency(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // soqlLimitClause
  public static boolean soslLimitClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslLimitClause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_LIMIT_CLAUSE, "<sosl limit clause>");
    r = soqlLimitClause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // RECENT | identifier
  public static boolean soslListViewName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslListViewName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_LIST_VIEW_NAME, "<sosl list view name>");
    r = consumeToken(b, RECENT);
    if (!r) r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // sobjectType soslObjectTypeFields?
  public static boolean soslObjectType(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslObjectType")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_OBJECT_TYPE, "<sosl object type>");
    r = sobjectType(b, l + 1);
    r = r && soslObjectType_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // soslObjectTypeFields?
  private static boolean soslObjectType_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslObjectType_1")) return false;
    soslObjectTypeFields(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LPAREN soslFields? soslReturningWhereClause? soslReturningUsingListviewClause? soslReturningOrderByClause?
  //   soslReturningLimitClause? soslReturningOffsetClause? RPAREN
  public static boolean soslObjectTypeFields(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslObjectTypeFields")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_OBJECT_TYPE_FIELDS, "<sosl object type fields>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, soslObjectTypeFields_1(b, l + 1));
    r = p && report_error_(b, soslObjectTypeFields_2(b, l + 1)) && r;
    r = p && report_error_(b, soslObjectTypeFields_3(b, l + 1)) && r;
    r = p && report_error_(b, soslObjectTypeFields_4(b, l + 1)) && r;
    r = p && report_error_(b, soslObjectTypeFields_5(b, l + 1)) && r;
    r = p && report_error_(b, soslObjectTypeFields_6(b, l + 1)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // soslFields?
  private static boolean soslObjectTypeFields_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslObjectTypeFields_1")) return false;
    soslFields(b, l + 1);
    return true;
  }

  // soslReturningWhereClause?
  private static boolean soslObjectTypeFields_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslObjectTypeFields_2")) return false;
    soslReturningWhereClause(b, l + 1);
    return true;
  }

  // soslReturningUsingListviewClause?
  private static boolean soslObjectTypeFields_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslObjectTypeFields_3")) return false;
    soslReturningUsingListviewClause(b, l + 1);
    return true;
  }

  // soslReturningOrderByClause?
  private static boolean soslObjectTypeFields_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslObjectTypeFields_4")) return false;
    soslReturningOrderByClause(b, l + 1);
    return true;
  }

  // soslReturningLimitClause?
  private static boolean soslObjectTypeFields_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslObjectTypeFields_5")) return false;
    soslReturningLimitClause(b, l + 1);
    return true;
  }

  // soslReturningOffsetClause?
  private static boolean soslObjectTypeFields_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslObjectTypeFields_6")) return false;
    soslReturningOffsetClause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // soslObjectType (COMMA soslObjectType)*
  public static boolean soslObjectTypes(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslObjectTypes")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_OBJECT_TYPES, "<sosl object types>");
    r = soslObjectType(b, l + 1);
    r = r && soslObjectTypes_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COMMA soslObjectType)*
  private static boolean soslObjectTypes_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslObjectTypes_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soslObjectTypes_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soslObjectTypes_1", c)) break;
    }
    return true;
  }

  // COMMA soslObjectType
  private static boolean soslObjectTypes_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslObjectTypes_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && soslObjectType(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // soqlOffsetClause
  public static boolean soslOffsetClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslOffsetClause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_OFFSET_CLAUSE, "<sosl offset clause>");
    r = soqlOffsetClause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // soslFindClause soslInClause? soslReturningClause? soslWithClause* soslLimitClause? soslOffsetClause?
  //   soslUpdateClause*
  public static boolean soslQuery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslQuery")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_QUERY, "<sosl query>");
    r = soslFindClause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, soslQuery_1(b, l + 1));
    r = p && report_error_(b, soslQuery_2(b, l + 1)) && r;
    r = p && report_error_(b, soslQuery_3(b, l + 1)) && r;
    r = p && report_error_(b, soslQuery_4(b, l + 1)) && r;
    r = p && report_error_(b, soslQuery_5(b, l + 1)) && r;
    r = p && soslQuery_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // soslInClause?
  private static boolean soslQuery_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslQuery_1")) return false;
    soslInClause(b, l + 1);
    return true;
  }

  // soslReturningClause?
  private static boolean soslQuery_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslQuery_2")) return false;
    soslReturningClause(b, l + 1);
    return true;
  }

  // soslWithClause*
  private static boolean soslQuery_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslQuery_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soslWithClause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soslQuery_3", c)) break;
    }
    return true;
  }

  // soslLimitClause?
  private static boolean soslQuery_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslQuery_4")) return false;
    soslLimitClause(b, l + 1);
    return true;
  }

  // soslOffsetClause?
  private static boolean soslQuery_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslQuery_5")) return false;
    soslOffsetClause(b, l + 1);
    return true;
  }

  // soslUpdateClause*
  private static boolean soslQuery_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslQuery_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soslUpdateClause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soslQuery_6", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // RETURNING (soslToLabel | soslObjectTypes)
  public static boolean soslReturningClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslReturningClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_RETURNING_CLAUSE, "<sosl returning clause>");
    r = consumeToken(b, RETURNING);
    p = r; // pin = 1
    r = r && soslReturningClause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (soslToLabel | soslObjectTypes)
  private static boolean soslReturningClause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslReturningClause_1")) return false;
    boolean r;
    r = soslToLabel(b, l + 1);
    if (!r) r = soslObjectTypes(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // soqlLimitClause
  public static boolean soslReturningLimitClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslReturningLimitClause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_RETURNING_LIMIT_CLAUSE, "<sosl returning limit clause>");
    r = soqlLimitClause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // soqlOffsetClause
  public static boolean soslReturningOffsetClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslReturningOffsetClause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_RETURNING_OFFSET_CLAUSE, "<sosl returning offset clause>");
    r = soqlOffsetClause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // soqlOrderByClause
  public static boolean soslReturningOrderByClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslReturningOrderByClause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_RETURNING_ORDER_BY_CLAUSE, "<sosl returning order by clause>");
    r = soqlOrderByClause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // USING LISTVIEW EQ soslListViewName
  public static boolean soslReturningUsingListviewClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslReturningUsingListviewClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_RETURNING_USING_LISTVIEW_CLAUSE, "<sosl returning using listview clause>");
    r = consumeToken(b, USING);
    r = r && consumeToken(b, LISTVIEW);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && soslListViewName(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WHERE soqlExpr
  public static boolean soslReturningWhereClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslReturningWhereClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_RETURNING_WHERE_CLAUSE, "<sosl returning where clause>");
    r = consumeToken(b, WHERE);
    p = r; // pin = 1
    r = r && soqlExpr(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ALL | EMAIL | SOSL_NAME | PHONE | SIDEBAR) FIELDS
  public static boolean soslSearchGroup(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslSearchGroup")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_SEARCH_GROUP, "<sosl search group>");
    r = soslSearchGroup_0(b, l + 1);
    r = r && consumeToken(b, FIELDS);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (ALL | EMAIL | SOSL_NAME | PHONE | SIDEBAR)
  private static boolean soslSearchGroup_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslSearchGroup_0")) return false;
    boolean r;
    r = consumeToken(b, ALL);
    if (!r) r = consumeToken(b, EMAIL);
    if (!r) r = consumeToken(b, SOSL_NAME);
    if (!r) r = consumeToken(b, PHONE);
    if (!r) r = consumeToken(b, SIDEBAR);
    return r;
  }

  /* ********************************************************** */
  // STRING_LITERAL | soqlBindExpr
  public static boolean soslSearchQuery(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslSearchQuery")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_SEARCH_QUERY, "<sosl search query>");
    r = consumeToken(b, STRING_LITERAL);
    if (!r) r = soqlBindExpr(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TOLABEL LPAREN soslToLabelFields RPAREN
  public static boolean soslToLabel(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslToLabel")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_TO_LABEL, "<sosl to label>");
    r = consumeToken(b, TOLABEL);
    r = r && consumeToken(b, LPAREN);
    p = r; // pin = 2
    r = r && report_error_(b, soslToLabelFields(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // sobjectFieldName
  public static boolean soslToLabelFields(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslToLabelFields")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_TO_LABEL_FIELDS, "<sosl to label fields>");
    r = sobjectFieldName(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TOLABEL
  public static boolean soslToLabelNoArgs(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslToLabelNoArgs")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_TO_LABEL_NO_ARGS, "<sosl to label no args>");
    r = consumeToken(b, TOLABEL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // UPDATE (TRACKING | VIEWSTAT)
  public static boolean soslUpdateClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslUpdateClause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_UPDATE_CLAUSE, "<sosl update clause>");
    r = consumeToken(b, UPDATE);
    r = r && soslUpdateClause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (TRACKING | VIEWSTAT)
  private static boolean soslUpdateClause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslUpdateClause_1")) return false;
    boolean r;
    r = consumeToken(b, TRACKING);
    if (!r) r = consumeToken(b, VIEWSTAT);
    return r;
  }

  /* ********************************************************** */
  // soslWithDataCategoryClause | soslWithDivisionClause | soslWithHighlightClause | soslWithNetworkClause |
  //   soslWithPricebookIdClause | soslWithSnippetClause | soslWithSpellCorrectionClause
  static boolean soslWithClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithClause")) return false;
    boolean r;
    r = soslWithDataCategoryClause(b, l + 1);
    if (!r) r = soslWithDivisionClause(b, l + 1);
    if (!r) r = soslWithHighlightClause(b, l + 1);
    if (!r) r = soslWithNetworkClause(b, l + 1);
    if (!r) r = soslWithPricebookIdClause(b, l + 1);
    if (!r) r = soslWithSnippetClause(b, l + 1);
    if (!r) r = soslWithSpellCorrectionClause(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // WITH DATA CATEGORY sobjectFieldName (SOQL_AT | ABOVE | BELOW | ABOVE_OR_BELOW) sobjectFieldName (SOQL_AND
  //   sobjectFieldName (SOQL_AT | ABOVE | BELOW | ABOVE_OR_BELOW) sobjectFieldName)*
  public static boolean soslWithDataCategoryClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithDataCategoryClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_WITH_DATA_CATEGORY_CLAUSE, "<sosl with data category clause>");
    r = consumeToken(b, WITH);
    r = r && consumeToken(b, DATA);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, CATEGORY));
    r = p && report_error_(b, sobjectFieldName(b, l + 1)) && r;
    r = p && report_error_(b, soslWithDataCategoryClause_4(b, l + 1)) && r;
    r = p && report_error_(b, sobjectFieldName(b, l + 1)) && r;
    r = p && soslWithDataCategoryClause_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SOQL_AT | ABOVE | BELOW | ABOVE_OR_BELOW)
  private static boolean soslWithDataCategoryClause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithDataCategoryClause_4")) return false;
    boolean r;
    r = consumeToken(b, SOQL_AT);
    if (!r) r = consumeToken(b, ABOVE);
    if (!r) r = consumeToken(b, BELOW);
    if (!r) r = consumeToken(b, ABOVE_OR_BELOW);
    return r;
  }

  // (SOQL_AND sobjectFieldName (SOQL_AT | ABOVE | BELOW | ABOVE_OR_BELOW) sobjectFieldName)*
  private static boolean soslWithDataCategoryClause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithDataCategoryClause_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!soslWithDataCategoryClause_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "soslWithDataCategoryClause_6", c)) break;
    }
    return true;
  }

  // SOQL_AND sobjectFieldName (SOQL_AT | ABOVE | BELOW | ABOVE_OR_BELOW) sobjectFieldName
  private static boolean soslWithDataCategoryClause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithDataCategoryClause_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SOQL_AND);
    r = r && sobjectFieldName(b, l + 1);
    r = r && soslWithDataCategoryClause_6_0_2(b, l + 1);
    r = r && sobjectFieldName(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SOQL_AT | ABOVE | BELOW | ABOVE_OR_BELOW)
  private static boolean soslWithDataCategoryClause_6_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithDataCategoryClause_6_0_2")) return false;
    boolean r;
    r = consumeToken(b, SOQL_AT);
    if (!r) r = consumeToken(b, ABOVE);
    if (!r) r = consumeToken(b, BELOW);
    if (!r) r = consumeToken(b, ABOVE_OR_BELOW);
    return r;
  }

  /* ********************************************************** */
  // WITH DIVISION EQ (STRING_LITERAL | soqlBindExpr)
  public static boolean soslWithDivisionClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithDivisionClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_WITH_DIVISION_CLAUSE, "<sosl with division clause>");
    r = consumeToken(b, WITH);
    r = r && consumeToken(b, DIVISION);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && soslWithDivisionClause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (STRING_LITERAL | soqlBindExpr)
  private static boolean soslWithDivisionClause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithDivisionClause_3")) return false;
    boolean r;
    r = consumeToken(b, STRING_LITERAL);
    if (!r) r = soqlBindExpr(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // WITH HIGHLIGHT
  public static boolean soslWithHighlightClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithHighlightClause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOSL_WITH_HIGHLIGHT_CLAUSE, "<sosl with highlight clause>");
    r = consumeToken(b, WITH);
    r = r && consumeToken(b, HIGHLIGHT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WITH NETWORK (IN (soqlParenthesizedSetValue | soqlBindExpr) | EQ (STRING_LITERAL | soqlBindExpr))
  public static boolean soslWithNetworkClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithNetworkClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_WITH_NETWORK_CLAUSE, "<sosl with network clause>");
    r = consumeToken(b, WITH);
    r = r && consumeToken(b, NETWORK);
    p = r; // pin = 2
    r = r && soslWithNetworkClause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (IN (soqlParenthesizedSetValue | soqlBindExpr) | EQ (STRING_LITERAL | soqlBindExpr))
  private static boolean soslWithNetworkClause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithNetworkClause_2")) return false;
    boolean r;
    r = soslWithNetworkClause_2_0(b, l + 1);
    if (!r) r = soslWithNetworkClause_2_1(b, l + 1);
    return r;
  }

  // IN (soqlParenthesizedSetValue | soqlBindExpr)
  private static boolean soslWithNetworkClause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithNetworkClause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, IN);
    r = r && soslWithNetworkClause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (soqlParenthesizedSetValue | soqlBindExpr)
  private static boolean soslWithNetworkClause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithNetworkClause_2_0_1")) return false;
    boolean r;
    r = soqlParenthesizedSetValue(b, l + 1);
    if (!r) r = soqlBindExpr(b, l + 1);
    return r;
  }

  // EQ (STRING_LITERAL | soqlBindExpr)
  private static boolean soslWithNetworkClause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithNetworkClause_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EQ);
    r = r && soslWithNetworkClause_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (STRING_LITERAL | soqlBindExpr)
  private static boolean soslWithNetworkClause_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithNetworkClause_2_1_1")) return false;
    boolean r;
    r = consumeToken(b, STRING_LITERAL);
    if (!r) r = soqlBindExpr(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // WITH PRICEBOOKID EQ STRING_LITERAL
  public static boolean soslWithPricebookIdClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithPricebookIdClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_WITH_PRICEBOOK_ID_CLAUSE, "<sosl with pricebook id clause>");
    r = consumeToken(b, WITH);
    r = r && consumeToken(b, PRICEBOOKID);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && consumeToken(b, STRING_LITERAL) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH SNIPPET soslWithSnippetTargetLength?
  public static boolean soslWithSnippetClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithSnippetClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_WITH_SNIPPET_CLAUSE, "<sosl with snippet clause>");
    r = consumeToken(b, WITH);
    r = r && consumeToken(b, SNIPPET);
    p = r; // pin = 2
    r = r && soslWithSnippetClause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // soslWithSnippetTargetLength?
  private static boolean soslWithSnippetClause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithSnippetClause_2")) return false;
    soslWithSnippetTargetLength(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LPAREN TARGET_LENGTH EQ INTEGER_LITERAL RPAREN
  public static boolean soslWithSnippetTargetLength(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithSnippetTargetLength")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_WITH_SNIPPET_TARGET_LENGTH, "<sosl with snippet target length>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, TARGET_LENGTH));
    r = p && report_error_(b, consumeToken(b, EQ)) && r;
    r = p && report_error_(b, consumeToken(b, INTEGER_LITERAL)) && r;
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH SPELL_CORRECTION EQ booleanLiteral
  public static boolean soslWithSpellCorrectionClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "soslWithSpellCorrectionClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SOSL_WITH_SPELL_CORRECTION_CLAUSE, "<sosl with spell correction clause>");
    r = consumeToken(b, WITH);
    r = r && consumeToken(b, SPELL_CORRECTION);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, EQ));
    r = p && booleanLiteral(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // codeBlockAsStatement | ifStatement | whileStatement | doWhileStatement | forStatement | switchStatement |
  //   tryStatement | returnStatement | throwStatement | breakStatement | continueStatement |
  //   systemRunAsStatement | dmlStatement | explicitConstructorInvocationStatement |
  //   localVariableDeclarationStatement | expressionStatement | SEMICOLON
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, STATEMENT, "<statement>");
    r = codeBlockAsStatement(b, l + 1);
    if (!r) r = ifStatement(b, l + 1);
    if (!r) r = whileStatement(b, l + 1);
    if (!r) r = doWhileStatement(b, l + 1);
    if (!r) r = forStatement(b, l + 1);
    if (!r) r = switchStatement(b, l + 1);
    if (!r) r = tryStatement(b, l + 1);
    if (!r) r = returnStatement(b, l + 1);
    if (!r) r = throwStatement(b, l + 1);
    if (!r) r = breakStatement(b, l + 1);
    if (!r) r = continueStatement(b, l + 1);
    if (!r) r = systemRunAsStatement(b, l + 1);
    if (!r) r = dmlStatement(b, l + 1);
    if (!r) r = explicitConstructorInvocationStatement(b, l + 1);
    if (!r) r = localVariableDeclarationStatement(b, l + 1);
    if (!r) r = expressionStatement(b, l + 1);
    if (!r) r = consumeToken(b, SEMICOLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SEMICOLON | LBRACE | IF | WHILE | DO | FOR | SWITCH | TRY | RETURN | THROW | BREAK | CONTINUE | INSERT |
  //   UPDATE | UPSERT | DELETE | UNDELETE | MERGE | SYSTEM_DOT_RUNAS | THIS | SUPER | FINAL | NEW | LIST | SET
  //   | MAP | LPAREN | LBRACK | PLUSPLUS | MINUSMINUS | PLUS | MINUS | NOT | COMP | INTEGER_LITERAL |
  //   FLOATING_POINT_LITERAL | STRING_LITERAL | NULL | TRUE | FALSE | identifier
  static boolean statementStart(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statementStart")) return false;
    boolean r;
    r = consumeToken(b, SEMICOLON);
    if (!r) r = consumeToken(b, LBRACE);
    if (!r) r = consumeToken(b, IF);
    if (!r) r = consumeToken(b, WHILE);
    if (!r) r = consumeToken(b, DO);
    if (!r) r = consumeToken(b, FOR);
    if (!r) r = consumeToken(b, SWITCH);
    if (!r) r = consumeToken(b, TRY);
    if (!r) r = consumeToken(b, RETURN);
    if (!r) r = consumeToken(b, THROW);
    if (!r) r = consumeToken(b, BREAK);
    if (!r) r = consumeToken(b, CONTINUE);
    if (!r) r = consumeToken(b, INSERT);
    if (!r) r = consumeToken(b, UPDATE);
    if (!r) r = consumeToken(b, UPSERT);
    if (!r) r = consumeToken(b, DELETE);
    if (!r) r = consumeToken(b, UNDELETE);
    if (!r) r = consumeToken(b, MERGE);
    if (!r) r = consumeToken(b, SYSTEM_DOT_RUNAS);
    if (!r) r = consumeToken(b, THIS);
    if (!r) r = consumeToken(b, SUPER);
    if (!r) r = consumeToken(b, FINAL);
    if (!r) r = consumeToken(b, NEW);
    if (!r) r = consumeToken(b, LIST);
    if (!r) r = consumeToken(b, SET);
    if (!r) r = consumeToken(b, MAP);
    if (!r) r = consumeToken(b, LPAREN);
    if (!r) r = consumeToken(b, LBRACK);
    if (!r) r = consumeToken(b, PLUSPLUS);
    if (!r) r = consumeToken(b, MINUSMINUS);
    if (!r) r = consumeToken(b, PLUS);
    if (!r) r = consumeToken(b, MINUS);
    if (!r) r = consumeToken(b, NOT);
    if (!r) r = consumeToken(b, COMP);
    if (!r) r = consumeToken(b, INTEGER_LITERAL);
    if (!r) r = consumeToken(b, FLOATING_POINT_LITERAL);
    if (!r) r = consumeToken(b, STRING_LITERAL);
    if (!r) r = consumeToken(b, NULL);
    if (!r) r = consumeToken(b, TRUE);
    if (!r) r = consumeToken(b, FALSE);
    if (!r) r = identifier(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // STATIC? codeBlock
  public static boolean staticInitializer(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "staticInitializer")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, STATIC_INITIALIZER, "<static initializer>");
    r = staticInitializer_0(b, l + 1);
    r = r && codeBlock(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // STATIC?
  private static boolean staticInitializer_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "staticInitializer_0")) return false;
    consumeToken(b, STATIC);
    return true;
  }

  /* ********************************************************** */
  // LPAREN expression RPAREN
  public static boolean subExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SUB_EXPRESSION, "<sub expression>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, expression(b, l + 1, -1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SUPER
  public static boolean superExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "superExpression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SUPER_EXPRESSION, "<super expression>");
    r = consumeToken(b, SUPER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AT SUPPRESSWARNINGS suppressWarningsAnnotationFormalParameters?
  public static boolean suppressWarningsAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "suppressWarningsAnnotation")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SUPPRESS_WARNINGS_ANNOTATION, "<suppress warnings annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, SUPPRESSWARNINGS);
    p = r; // pin = 2
    r = r && suppressWarningsAnnotation_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // suppressWarningsAnnotationFormalParameters?
  private static boolean suppressWarningsAnnotation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "suppressWarningsAnnotation_2")) return false;
    suppressWarningsAnnotationFormalParameters(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LPAREN STRING_LITERAL RPAREN
  public static boolean suppressWarningsAnnotationFormalParameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "suppressWarningsAnnotationFormalParameters")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SUPPRESS_WARNINGS_ANNOTATION_FORMAL_PARAMETERS, "<suppress warnings annotation formal parameters>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, STRING_LITERAL));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LBRACE switchWhen* RBRACE
  public static boolean switchBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchBody")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SWITCH_BODY, "<switch body>");
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, switchBody_1(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // switchWhen*
  private static boolean switchBody_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchBody_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!switchWhen(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "switchBody_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // identifier
  public static boolean switchEnumConstant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchEnumConstant")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SWITCH_ENUM_CONSTANT, "<switch enum constant>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MINUS? (INTEGER_LITERAL | FLOATING_POINT_LITERAL) | STRING_LITERAL | NULL
  public static boolean switchLiteral(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchLiteral")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SWITCH_LITERAL, "<switch literal>");
    r = switchLiteral_0(b, l + 1);
    if (!r) r = consumeToken(b, STRING_LITERAL);
    if (!r) r = consumeToken(b, NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MINUS? (INTEGER_LITERAL | FLOATING_POINT_LITERAL)
  private static boolean switchLiteral_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchLiteral_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = switchLiteral_0_0(b, l + 1);
    r = r && switchLiteral_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINUS?
  private static boolean switchLiteral_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchLiteral_0_0")) return false;
    consumeToken(b, MINUS);
    return true;
  }

  // (INTEGER_LITERAL | FLOATING_POINT_LITERAL)
  private static boolean switchLiteral_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchLiteral_0_1")) return false;
    boolean r;
    r = consumeToken(b, INTEGER_LITERAL);
    if (!r) r = consumeToken(b, FLOATING_POINT_LITERAL);
    return r;
  }

  /* ********************************************************** */
  // type nameIdentifier
  public static boolean switchSobjectDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchSobjectDeclaration")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SWITCH_SOBJECT_DECLARATION, "<switch sobject declaration>");
    r = type(b, l + 1);
    r = r && nameIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SWITCH ON expression switchBody
  public static boolean switchStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SWITCH_STATEMENT, "<switch statement>");
    r = consumeToken(b, SWITCH);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ON));
    r = p && report_error_(b, expression(b, l + 1, -1)) && r;
    r = p && switchBody(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WHEN (ELSE | switchSobjectDeclaration | switchWhenValue (COMMA switchWhenValue)*) codeBlock
  public static boolean switchWhen(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchWhen")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SWITCH_WHEN, "<switch when>");
    r = consumeToken(b, WHEN);
    p = r; // pin = 1
    r = r && report_error_(b, switchWhen_1(b, l + 1));
    r = p && codeBlock(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ELSE | switchSobjectDeclaration | switchWhenValue (COMMA switchWhenValue)*)
  private static boolean switchWhen_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchWhen_1")) return false;
    boolean r;
    r = consumeToken(b, ELSE);
    if (!r) r = switchSobjectDeclaration(b, l + 1);
    if (!r) r = switchWhen_1_2(b, l + 1);
    return r;
  }

  // switchWhenValue (COMMA switchWhenValue)*
  private static boolean switchWhen_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchWhen_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = switchWhenValue(b, l + 1);
    r = r && switchWhen_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA switchWhenValue)*
  private static boolean switchWhen_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchWhen_1_2_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!switchWhen_1_2_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "switchWhen_1_2_1", c)) break;
    }
    return true;
  }

  // COMMA switchWhenValue
  private static boolean switchWhen_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchWhen_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && switchWhenValue(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // switchLiteral | switchEnumConstant
  static boolean switchWhenValue(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "switchWhenValue")) return false;
    boolean r;
    r = switchLiteral(b, l + 1);
    if (!r) r = switchEnumConstant(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // LPAREN (argument (COMMA argument)*)? RPAREN
  public static boolean systemRunAsArguments(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "systemRunAsArguments")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SYSTEM_RUN_AS_ARGUMENTS, "<system run as arguments>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, systemRunAsArguments_1(b, l + 1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (argument (COMMA argument)*)?
  private static boolean systemRunAsArguments_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "systemRunAsArguments_1")) return false;
    systemRunAsArguments_1_0(b, l + 1);
    return true;
  }

  // argument (COMMA argument)*
  private static boolean systemRunAsArguments_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "systemRunAsArguments_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = argument(b, l + 1);
    r = r && systemRunAsArguments_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA argument)*
  private static boolean systemRunAsArguments_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "systemRunAsArguments_1_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!systemRunAsArguments_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "systemRunAsArguments_1_0_1", c)) break;
    }
    return true;
  }

  // COMMA argument
  private static boolean systemRunAsArguments_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "systemRunAsArguments_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && argument(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (SYSTEM_DOT_RUNAS | (SYSTEM | IDENT) DOT RUNAS) systemRunAsArguments codeBlock
  public static boolean systemRunAsStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "systemRunAsStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SYSTEM_RUN_AS_STATEMENT, "<system run as statement>");
    r = systemRunAsStatement_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, systemRunAsArguments(b, l + 1));
    r = p && codeBlock(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SYSTEM_DOT_RUNAS | (SYSTEM | IDENT) DOT RUNAS)
  private static boolean systemRunAsStatement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "systemRunAsStatement_0")) return false;
    boolean r;
    r = consumeToken(b, SYSTEM_DOT_RUNAS);
    if (!r) r = systemRunAsStatement_0_1(b, l + 1);
    return r;
  }

  // (SYSTEM | IDENT) DOT RUNAS
  private static boolean systemRunAsStatement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "systemRunAsStatement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = systemRunAsStatement_0_1_0(b, l + 1);
    r = r && consumeToken(b, DOT);
    r = r && consumeToken(b, RUNAS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SYSTEM | IDENT)
  private static boolean systemRunAsStatement_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "systemRunAsStatement_0_1_0")) return false;
    boolean r;
    r = consumeToken(b, SYSTEM);
    if (!r) r = consumeToken(b, IDENT);
    return r;
  }

  /* ********************************************************** */
  // COLON expression:0
  static boolean ternaryExpressionTail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ternaryExpressionTail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null, null);
    r = consumeToken(b, COLON);
    p = r; // pin = 1
    r = r && expression(b, l + 1, 0);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AT TESTSETUP
  public static boolean testSetupAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "testSetupAnnotation")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, TEST_SETUP_ANNOTATION, "<test setup annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, TESTSETUP);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AT TESTVISIBLE
  public static boolean testVisibleAnnotation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "testVisibleAnnotation")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, TEST_VISIBLE_ANNOTATION, "<test visible annotation>");
    r = consumeToken(b, AT);
    r = r && consumeToken(b, TESTVISIBLE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // THIS
  public static boolean thisExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "thisExpression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, THIS_EXPRESSION, "<this expression>");
    r = consumeToken(b, THIS);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // THROW expression SEMICOLON
  public static boolean throwStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "throwStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, THROW_STATEMENT, "<throw statement>");
    r = consumeToken(b, THROW);
    p = r; // pin = 1
    r = r && report_error_(b, expression(b, l + 1, -1));
    r = p && consumeToken(b, SEMICOLON) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LBRACE triggerBodyDeclaration* RBRACE
  public static boolean triggerBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggerBody")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, TRIGGER_BODY, "<trigger body>");
    r = consumeToken(b, LBRACE);
    p = r; // pin = 1
    r = r && report_error_(b, triggerBody_1(b, l + 1));
    r = p && consumeToken(b, RBRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // triggerBodyDeclaration*
  private static boolean triggerBody_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggerBody_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!triggerBodyDeclaration(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "triggerBody_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // !(RBRACE | <<eof>>) triggerMember
  static boolean triggerBodyDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggerBodyDeclaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null, null);
    r = triggerBodyDeclaration_0(b, l + 1);
    p = r; // pin = 1
    r = r && triggerMember(b, l + 1);
    exit_section_(b, l, m, r, p, ApexParser::triggerBodyDeclarationRecover);
    return r || p;
  }

  // !(RBRACE | <<eof>>)
  private static boolean triggerBodyDeclaration_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggerBodyDeclaration_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !triggerBodyDeclaration_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (RBRACE | <<eof>>)
  private static boolean triggerBodyDeclaration_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggerBodyDeclaration_0_0")) return false;
    boolean r;
    r = consumeToken(b, RBRACE);
    if (!r) r = ApexParserUtil.eof(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // !(RBRACE | statementStart | memberStart)
  static boolean triggerBodyDeclarationRecover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggerBodyDeclarationRecover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !triggerBodyDeclarationRecover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (RBRACE | statementStart | memberStart)
  private static boolean triggerBodyDeclarationRecover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggerBodyDeclarationRecover_0")) return false;
    boolean r;
    r = consumeToken(b, RBRACE);
    if (!r) r = statementStart(b, l + 1);
    if (!r) r = memberStart(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // TRIGGER nameIdentifier ON type BULK? LPAREN triggerDmlEventList RPAREN triggerBody
  public static boolean triggerDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggerDeclaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, TRIGGER_DECLARATION, "<trigger declaration>");
    r = consumeToken(b, TRIGGER);
    r = r && nameIdentifier(b, l + 1);
    r = r && consumeToken(b, ON);
    p = r; // pin = 3
    r = r && report_error_(b, type(b, l + 1));
    r = p && report_error_(b, triggerDeclaration_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, LPAREN)) && r;
    r = p && report_error_(b, triggerDmlEventList(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, RPAREN)) && r;
    r = p && triggerBody(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BULK?
  private static boolean triggerDeclaration_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggerDeclaration_4")) return false;
    consumeToken(b, BULK);
    return true;
  }

  /* ********************************************************** */
  // dmlEvent (COMMA dmlEvent)*
  public static boolean triggerDmlEventList(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggerDmlEventList")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, TRIGGER_DML_EVENT_LIST, "<trigger dml event list>");
    r = dmlEvent(b, l + 1);
    r = r && triggerDmlEventList_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (COMMA dmlEvent)*
  private static boolean triggerDmlEventList_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggerDmlEventList_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!triggerDmlEventList_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "triggerDmlEventList_1", c)) break;
    }
    return true;
  }

  // COMMA dmlEvent
  private static boolean triggerDmlEventList_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggerDmlEventList_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && dmlEvent(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // classDeclaration | interfaceDeclaration | enumDeclaration | methodDeclaration | propertyDeclaration |
  //   statement | fieldDeclaration
  static boolean triggerMember(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggerMember")) return false;
    boolean r;
    r = classDeclaration(b, l + 1);
    if (!r) r = interfaceDeclaration(b, l + 1);
    if (!r) r = enumDeclaration(b, l + 1);
    if (!r) r = methodDeclaration(b, l + 1);
    if (!r) r = propertyDeclaration(b, l + 1);
    if (!r) r = statement(b, l + 1);
    if (!r) r = fieldDeclaration(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // codeBlock
  public static boolean tryBlock(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tryBlock")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, TRY_BLOCK, "<try block>");
    r = codeBlock(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FINALLY finallyBlock
  public static boolean tryFinallyClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tryFinallyClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, TRY_FINALLY_CLAUSE, "<try finally clause>");
    r = consumeToken(b, FINALLY);
    p = r; // pin = 1
    r = r && finallyBlock(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TRY tryBlock catchClause* tryFinallyClause?
  public static boolean tryStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tryStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, TRY_STATEMENT, "<try statement>");
    r = consumeToken(b, TRY);
    p = r; // pin = 1
    r = r && report_error_(b, tryBlock(b, l + 1));
    r = p && report_error_(b, tryStatement_2(b, l + 1)) && r;
    r = p && tryStatement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // catchClause*
  private static boolean tryStatement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tryStatement_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!catchClause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "tryStatement_2", c)) break;
    }
    return true;
  }

  // tryFinallyClause?
  private static boolean tryStatement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tryStatement_3")) return false;
    tryFinallyClause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (primitiveType | collectionType | declaredType) arrayBounds?
  public static boolean type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, TYPE, "<type>");
    r = type_0(b, l + 1);
    r = r && type_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (primitiveType | collectionType | declaredType)
  private static boolean type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_0")) return false;
    boolean r;
    r = primitiveType(b, l + 1);
    if (!r) r = collectionType(b, l + 1);
    if (!r) r = declaredType(b, l + 1);
    return r;
  }

  // arrayBounds?
  private static boolean type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_1")) return false;
    arrayBounds(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // classDeclaration | interfaceDeclaration | enumDeclaration
  static boolean typeDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typeDeclaration")) return false;
    boolean r;
    r = classDeclaration(b, l + 1);
    if (!r) r = interfaceDeclaration(b, l + 1);
    if (!r) r = enumDeclaration(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // LT type (COMMA type)* typeParametersEnd
  public static boolean typeParameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typeParameters")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, TYPE_PARAMETERS, "<type parameters>");
    r = consumeToken(b, LT);
    p = r; // pin = 1
    r = r && report_error_(b, type(b, l + 1));
    r = p && report_error_(b, typeParameters_2(b, l + 1)) && r;
    r = p && typeParametersEnd(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA type)*
  private static boolean typeParameters_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typeParameters_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!typeParameters_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "typeParameters_2", c)) break;
    }
    return true;
  }

  // COMMA type
  private static boolean typeParameters_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typeParameters_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMA);
    r = r && type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<typeParametersClosedByShift>> | <<typeParametersClose>>
  static boolean typeParametersEnd(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typeParametersEnd")) return false;
    boolean r;
    r = ApexParserUtil.typeParametersClosedByShift(b, l + 1);
    if (!r) r = ApexParserUtil.typeParametersClose(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // COMP expression:13
  public static boolean unaryCompExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unaryCompExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, UNARY_COMP_EXPRESSION, "<unary comp expression>");
    r = consumeToken(b, COMP);
    p = r; // pin = 1
    r = r && expression(b, l + 1, 13);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MINUS expression:13
  public static boolean unaryMinusExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unaryMinusExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, UNARY_MINUS_EXPRESSION, "<unary minus expression>");
    r = consumeToken(b, MINUS);
    p = r; // pin = 1
    r = r && expression(b, l + 1, 13);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // NOT expression:13
  public static boolean unaryNotExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unaryNotExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, UNARY_NOT_EXPRESSION, "<unary not expression>");
    r = consumeToken(b, NOT);
    p = r; // pin = 1
    r = r && expression(b, l + 1, 13);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PLUS expression:13
  public static boolean unaryPlusExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unaryPlusExpression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, UNARY_PLUS_EXPRESSION, "<unary plus expression>");
    r = consumeToken(b, PLUS);
    p = r; // pin = 1
    r = r && expression(b, l + 1, 13);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // URSHIFT | GT GT GT
  static boolean urshiftOperator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "urshiftOperator")) return false;
    boolean r;
    r = consumeToken(b, URSHIFT);
    if (!r) r = urshiftOperator_1(b, l + 1);
    return r;
  }

  // GT GT GT
  private static boolean urshiftOperator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "urshiftOperator_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, GT);
    r = r && consumeToken(b, GT);
    r = r && consumeToken(b, GT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // nameIdentifier arrayBounds? (EQ (arrayInitializer | expression))?
  public static boolean variableDeclaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variableDeclaration")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VARIABLE_DECLARATION, "<variable declaration>");
    r = nameIdentifier(b, l + 1);
    r = r && variableDeclaration_1(b, l + 1);
    r = r && variableDeclaration_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // arrayBounds?
  private static boolean variableDeclaration_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variableDeclaration_1")) return false;
    arrayBounds(b, l + 1);
    return true;
  }

  // (EQ (arrayInitializer | expression))?
  private static boolean variableDeclaration_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variableDeclaration_2")) return false;
    variableDeclaration_2_0(b, l + 1);
    return true;
  }

  // EQ (arrayInitializer | expression)
  private static boolean variableDeclaration_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variableDeclaration_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null, null);
    r = consumeToken(b, EQ);
    p = r; // pin = 1
    r = r && variableDeclaration_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (arrayInitializer | expression)
  private static boolean variableDeclaration_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variableDeclaration_2_0_1")) return false;
    boolean r;
    r = arrayInitializer(b, l + 1);
    if (!r) r = expression(b, l + 1, -1);
    return r;
  }

  /* ********************************************************** */
  // !(SEMICOLON | RPAREN | COLON | LBRACE | RBRACE | statementStart)
  static boolean variableDeclarationsRecover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variableDeclarationsRecover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !variableDeclarationsRecover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (SEMICOLON | RPAREN | COLON | LBRACE | RBRACE | statementStart)
  private static boolean variableDeclarationsRecover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variableDeclarationsRecover_0")) return false;
    boolean r;
    r = consumeToken(b, SEMICOLON);
    if (!r) r = consumeToken(b, RPAREN);
    if (!r) r = consumeToken(b, COLON);
    if (!r) r = consumeToken(b, LBRACE);
    if (!r) r = consumeToken(b, RBRACE);
    if (!r) r = statementStart(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // FINAL*
  public static boolean variableModifiers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variableModifiers")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, VARIABLE_MODIFIERS, "<variable modifiers>");
    r = variableModifiers_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FINAL*
  private static boolean variableModifiers_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variableModifiers_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!consumeToken(b, FINAL)) break;
      if (!empty_element_parsed_guard_(b, "variableModifiers_0", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // WHILE doWhileCondition
  public static boolean whileClause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whileClause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, WHILE_CLAUSE, "<while clause>");
    r = consumeToken(b, WHILE);
    p = r; // pin = 1
    r = r && doWhileCondition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LPAREN expression RPAREN
  public static boolean whileCondition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whileCondition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, WHILE_CONDITION, "<while condition>");
    r = consumeToken(b, LPAREN);
    p = r; // pin = 1
    r = r && report_error_(b, expression(b, l + 1, -1));
    r = p && consumeToken(b, RPAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WHILE whileCondition statement
  public static boolean whileStatement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whileStatement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, WHILE_STATEMENT, "<while statement>");
    r = consumeToken(b, WHILE);
    p = r; // pin = 1
    r = r && report_error_(b, whileCondition(b, l + 1));
    r = p && statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
