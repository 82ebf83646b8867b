/*
 * Parses expressions of an embedded markup language into IntelliJ PSI nodes by precedence
 * climbing. Prefix forms such as unary operators, parentheses, arrays, literals, function calls,
 * global variables and simple references each open a marker, consume their tokens and close it
 * with an EmbeddedMarkupTypes element. expression_0 then loops over the operators that follow an
 * operand, parsing each right operand through expression at a higher priority so tighter operators
 * bind first. Every method threads the builder b and a nesting level l that recursion_guard_
 * checks. A pinned flag p keeps a half-parsed node with an error instead of rolling it back.
 */
package com.raldevo.intellij.parser;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.raldevo.intellij.parser.EmbeddedMarkupParserUtil.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class EmbeddedMarkupParser implements PsiParser {

  // Binary operators and reference continuations that follow an operand; g is the lowest
  // operator priority the caller still accepts.
  //   QUESTION expression ternaryExpression_1
  // | OROR expression | ANDAND expression
  // | (EQEQ|NOTEQ|LT|GT|LTEQ|GTEQ) expression
  // | (PLUS|MINUS|CONCAT) expression
  // | (MULT|DIV|EXPONENT) expression
  // | refExpression_0
  public static boolean expression_0(PsiBuilder b, int l, int g) {
    // recursion_guard_ fails once l is nested too deeply, so deeply nested input stops here
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "expression_0")) return false;
    // Starts true so that an operand followed by no operator still succeeds: the first pass
    // reaches the else branch and breaks with r unchanged.
    boolean r = true;
    while (true) {
      // A _LEFT_ marker takes in the element completed just before it, so the node closed in this
      // pass becomes the parent of the left operand and each further pass wraps the previous
      // result.
      Marker m = enter_section_(b, l, _LEFT_, null);
      // Only the top priority -1 accepts a ternary, so inside an operand such as the right side of
      // "a + b" a QUESTION ends the loop instead.
      if (g < 0
          && consumeTokenSmart(b, EmbeddedMarkupTypes.QUESTION)) {  //  QUESTION expression COLON expression
        // report_error_ records a failed branch but lets parsing go on to the COLON part, so one
        // bad operand still yields a TERNARY_EXPRESSION.
        boolean r1 = report_error_(b, expression(b, l, 0));
        r = ternaryExpression_1(b,l+1) && r1;
        exit_section_(b, l, m, EmbeddedMarkupTypes.TERNARY_EXPRESSION, r, true, null);
      }
      else if (g <= 0 && consumeTokenSmart(b, EmbeddedMarkupTypes.OROR)) {    // OROR expression
        // Repeated OROR tokens stay inside one marker, so "a || b || c" becomes a single
        // OR_EXPRESSION with three operands.
        do {
          r = report_error_(b, expression(b, l, 1));
        }
        while (consumeTokenSmart(b, EmbeddedMarkupTypes.OROR));
        exit_section_(b, l, m, EmbeddedMarkupTypes.OR_EXPRESSION, r, true, null);
      }
      else if (g <= 0 && consumeTokenSmart(b, EmbeddedMarkupTypes.ANDAND)) {    // ANDAND expression
        do {
          r = report_error_(b, expression(b, l, 1));
        }
        while (consumeTokenSmart(b, EmbeddedMarkupTypes.ANDAND));
        exit_section_(b, l, m, EmbeddedMarkupTypes.AND_EXPRESSION, r, true, null);
      }
      else if (g < 2
          && consumeTokenSmart(b, EmbeddedMarkupTypes.EQEQ)) {             //  EQEQ expression
        // A comparison takes exactly one right operand, parsed at 2 where no comparison is
        // accepted. "a < b < c" therefore nests as LESS_THAN(LESS_THAN(a, b), c) through the outer
        // loop.
        r = expression(b, l, 2);
        exit_section_(b, l, m, EmbeddedMarkupTypes.EQUALS_EXPRESSION, r, true, null);
      }
      else if (g < 2
          && consumeTokenSmart(b, EmbeddedMarkupTypes.NOTEQ)) {             //  NOTEQ expression
        r = expression(b, l, 2);
        exit_section_(b, l, m, EmbeddedMarkupTypes.NOT_EQUALS_EXPRESSION, r, true, null);
      }
      else if (g < 2
          && consumeTokenSmart(b, EmbeddedMarkupTypes.LT)) {   //  LT expression
        r = expression(b, l, 2);
        exit_section_(b, l, m, EmbeddedMarkupTypes.LESS_THAN_EXPRESSION, r, true, null);
      }
      else if (g < 2
          && consumeTokenSmart(b, EmbeddedMarkupTypes.GT)) {   //  GT expression
        r = expression(b, l, 2);
        exit_section_(b, l, m, EmbeddedMarkupTypes.GREATER_THAN_EXPRESSION, r, true, null);
      }
      else if (g < 2
          && consumeTokenSmart(b, EmbeddedMarkupTypes.LTEQ)) {   //  LTEQ expression
        r = expression(b, l, 2);
        exit_section_(b, l, m, EmbeddedMarkupTypes.LESS_THAN_EQUALS_EXPRESSION, r, true, null);
      }
      else if (g < 2
          && consumeTokenSmart(b, EmbeddedMarkupTypes.GTEQ)) {   //  GTEQ expression
        r = expression(b, l, 2);
        exit_section_(b, l, m, EmbeddedMarkupTypes.GREATER_THAN_EQUALS_EXPRESSION, r, true, null);
      }
      else if (g < 3
          && consumeTokenSmart(b, EmbeddedMarkupTypes.PLUS)) {             //  PLUS expression
        // The right operand is parsed at 3, which still admits MULT, DIV and EXPONENT, so in "a +
        // b * c" the product binds to b before PLUS_EXPRESSION closes.
        do {
          r = report_error_(b, expression(b, l, 3));
        }
        while (consumeTokenSmart(b, EmbeddedMarkupTypes.PLUS));
        exit_section_(b, l, m, EmbeddedMarkupTypes.PLUS_EXPRESSION, r, true, null);
      }
      else if (g < 3
          && consumeTokenSmart(b, EmbeddedMarkupTypes.MINUS)) {            //  MINUS expression
        do {
          r = report_error_(b, expression(b, l, 3));
        }
        while (consumeTokenSmart(b, EmbeddedMarkupTypes.MINUS));
        exit_section_(b, l, m, EmbeddedMarkupTypes.MINUS_EXPRESSION, r, true, null);
      }
      else if (g < 3
          && consumeTokenSmart(b, EmbeddedMarkupTypes.CONCAT)) {           //  CONCAT expression
        do {
          r = report_error_(b, expression(b, l, 3));
        }
        while (consumeTokenSmart(b, EmbeddedMarkupTypes.CONCAT));
        exit_section_(b, l, m, EmbeddedMarkupTypes.CONCAT_EXPRESSION, r, true, null);
      }
      else if (g < 4
          && consumeTokenSmart(b, EmbeddedMarkupTypes.MULT)) {             //  MULT expression
        do  {
          // EXPONENT shares priority 4 with MULT and DIV, so all three group left to right
          // alongside each other.
          r = report_error_(b, expression(b, l, 4));
        }
        while (consumeTokenSmart(b, EmbeddedMarkupTypes.MULT));
        exit_section_(b, l, m, EmbeddedMarkupTypes.MULTIPLY_EXPRESSION, r, true, null);
      }
      else if (g < 4
          && consumeTokenSmart(b, EmbeddedMarkupTypes.DIV)) {              //  DIV expression
        do {
          r = report_error_(b, expression(b, l, 4));
        }
        while (consumeTokenSmart(b, EmbeddedMarkupTypes.DIV));
        exit_section_(b, l, m, EmbeddedMarkupTypes.DIVIDE_EXPRESSION, r, true, null);
      }
      else if (g < 4
          && consumeTokenSmart(b, EmbeddedMarkupTypes.EXPONENT)) {         //  EXPONENT expression
        do {
          r = report_error_(b, expression(b, l, 4));
        }
        while (consumeTokenSmart(b, EmbeddedMarkupTypes.EXPONENT));
        exit_section_(b, l, m, EmbeddedMarkupTypes.EXPONENT_EXPRESSION, r, true, null);
      }

      else if (g < 6
          && refExpression_0(b, l + 1)) {                        //  refExpression_0
        r = true;
        exit_section_(b, l, m, EmbeddedMarkupTypes.REF_EXPRESSION, r, true, null);
      }
      else {
        // With no operator matched, the marker is dropped without a node and the loop ends. r
        // keeps the result of the last operator branch.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  //ternaryExpression_1
  //    :   COLON expression
  //    ;
  private static boolean ternaryExpression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ternaryExpression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The else part is parsed at -1, so "a ? b : c ? d : e" nests the second ternary inside the
    // first one's else branch.
    r = EmbeddedMarkupParserUtil.consumeTokenFast(b, EmbeddedMarkupTypes.COLON) && expression(b, l + 1, -1);
    // A null type adds no node: on success the COLON and operand become children of the enclosing
    // TERNARY_EXPRESSION, and on failure the tokens are rolled back.
    exit_section_(b, m, null, r);
    return r;
  }

  //unaryPlusExpression
  //  : PLUS expression
  //  ;
  public static boolean unaryPlusExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unaryPlusExpression")) return false;
    // The cheap lookahead leaves without creating a marker when the operator is absent.
    if (!nextTokenIsFast(b, EmbeddedMarkupTypes.PLUS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean p = consumeTokenSmart(b, EmbeddedMarkupTypes.PLUS);
    // Priority 5 admits only reference continuations, so "-a * b" parses as
    // MULTIPLY(UNARY_MINUS(a), b).
    r = p && expression(b, l, 5);
    exit_section_(b, l, m, EmbeddedMarkupTypes.UNARY_PLUS_EXPRESSION, r, p, null);
    // Once the operator is consumed, p pins the node, so a missing operand still leaves
    // UNARY_PLUS_EXPRESSION with an error and reports success.
    return r || p;
  }

  //unaryMinusExpression
  //  : MINUS expression
  //  ;
  public static boolean unaryMinusExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unaryMinusExpression")) return false;
    if (!nextTokenIsFast(b, EmbeddedMarkupTypes.MINUS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean p = consumeTokenSmart(b, EmbeddedMarkupTypes.MINUS);
    r = p && expression(b, l, 5);
    exit_section_(b, l, m, EmbeddedMarkupTypes.UNARY_MINUS_EXPRESSION, r, p, null);
    return r || p;
  }

  //unaryNotExpression
  //  : NOT expression
  //  ;
  public static boolean unaryNotExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unaryNotExpression")) return false;
    if (!nextTokenIsFast(b, EmbeddedMarkupTypes.NOT))
      return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean p = consumeTokenSmart(b, EmbeddedMarkupTypes.NOT);
    r = p && expression(b, l, 5);
    exit_section_(b, l, m, EmbeddedMarkupTypes.UNARY_NOT_EXPRESSION, r, p, null);
    return r || p;
  }

  //subExpression
  //    :  LPAREN expression RPAREN
  //    ;
  public static boolean subExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subExpression")) return false;
    if (!nextTokenIsFast(b, EmbeddedMarkupTypes.LPAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = EmbeddedMarkupParserUtil.consumeTokenSmart(b, EmbeddedMarkupTypes.LPAREN);
    p = r;
    // Inside parentheses priority -1 is back in force, so a ternary is allowed. report_error_ lets
    // a bad inner expression still reach the RPAREN check.
    r = r && report_error_(b, expression(b, l + 1, -1));
    // RPAREN is consumed even when the inner expression failed, so "( )" still ends at its closing
    // parenthesis.
    r = p && consumeToken(b, EmbeddedMarkupTypes.RPAREN) && r;
    exit_section_(b, l, m, EmbeddedMarkupTypes.SUB_EXPRESSION, r, p, null);
    return r || p;
  }

  //literalExpression
  //  : integerLiteral
  //  | floatingPointLiteral
  //  | stringLiteral
  //  | booleanLiteral
  //  | nullLiteral
  //  ;
  public static boolean literalExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "literalExpression")) return false;

    // The frame name is used in the expected-token error message when none of the literal forms
    // matches.
    Marker m = enter_section_(b, l, _NONE_, "<expression>");

    boolean r;
    // The alternatives are tried in order and the first success wins, so integerLiteral gets the
    // first chance at the tokens.
    r = integerLiteral(b, l + 1);

    if (!r) r = floatingPointLiteral(b, l + 1);
    if (!r) r = stringLiteral(b, l + 1);
    if (!r) r = booleanLiteral(b, l + 1);
    if (!r) r = nullLiteral(b, l + 1);

    // Not pinned, so a failure rolls the marker back and the builder returns to where it started.
    exit_section_(b, l, m, EmbeddedMarkupTypes.LITERAL_EXPRESSION, r, false, null);
    return r;
  }

  //functionExpression
  //    :  functionName functionArguments
  //    ;
  public static boolean functionExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "functionExpression")) return false;

    Marker m = enter_section_(b, l, _NONE_, "<expression>");

    boolean r;
    // Both the name and the arguments are required, and a name without arguments rolls back with
    // nothing consumed.
    r = functionName(b, l + 1)&&functionArguments(b, l + 1);

    exit_section_(b, l, m, EmbeddedMarkupTypes.FUNCTION_EXPRESSION, r, false, null);
    return r;
  }

  //globalVariableExpression
  //   : globalVariable
  //   ;
  public static boolean globalVariableExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "globalVariableExpression")) return false;
    if (!nextTokenIsFast(b, EmbeddedMarkupTypes.DOLLAR))
      return false;
    Marker m = enter_section_(b);

    // The DOLLAR check above guarantees globalVariable starts at that token, and failure rolls
    // back the plain marker.
    boolean r = globalVariable(b, l + 1);
    exit_section_(b, m, EmbeddedMarkupTypes.GLOBAL_VARIABLE_EXPRESSION, r);
    return r;
  }

  //arrayExpression
  //    :   LBRACK expression (COMMA expression)* RBRACK
  //    ;
  public static boolean arrayExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayExpression")) return false;
    if (!nextTokenIsFast(b, EmbeddedMarkupTypes.LBRACK)) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = EmbeddedMarkupParserUtil.consumeTokenSmart(b, EmbeddedMarkupTypes.LBRACK);
    p = r;
    // Each step is guarded by p, so after "[" the element, the comma list and "]" are all tried
    // and an error is reported for whichever is missing.
    r = r && report_error_(b, expression(b, l + 1, -1));
    r = p && report_error_(b, arrayExpression_2(b, l + 1)) && r;
    r = p && consumeToken(b, EmbeddedMarkupTypes.RBRACK) && r;
    exit_section_(b, l, m, EmbeddedMarkupTypes.ARRAY_EXPRESSION, r, p,null);
    return r || p;
  }

  private static boolean arrayExpression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayExpression_2")) return false;
    while (true) {
      // The position is saved so the guard below can tell whether an iteration consumed anything.
      int c = current_position_(b);
      if (!arrayExpression_2_0(b, l + 1)) break;
      // Stops the loop if an element succeeded without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "arrayExpression_2", c)) break;
    }
    // Zero extra elements are valid, so "[a]" passes with this returning true.
    return true;
  }

  private static boolean arrayExpression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "arrayExpression_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A comma with no expression after it fails and is rolled back, leaving the comma for the
    // RBRACK check to reject.
    r = EmbeddedMarkupParserUtil.consumeTokenSmart(b, EmbeddedMarkupTypes.COMMA) && expression(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  //refExpression_0
  //    :    refExpressionRest selectors
  //    ;
  private static boolean refExpression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refExpression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parts are required. The null type folds the tokens into the REF_EXPRESSION that
    // expression_0's left marker creates.
    r = refExpressionRest(b,l+1) && selectors(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //simpleRefExpression
  //    : identifier selectors
  //    ;
  public static boolean simpleRefExpression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simpleRefExpression")) return false;

    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    boolean r1,r2;
    boolean r;
    r = identifier(b,l+1);
    r1 = r;
    // Selectors are tried only after an identifier, and r1 pins the node so a failure in the
    // selectors still keeps SIMPLE_REF_EXPRESSION with an error.
    r2 = r && selectors(b, l + 1);

    exit_section_(b, l, m, EmbeddedMarkupTypes.SIMPLE_REF_EXPRESSION, r2, r1, null);
    return r2 || r1;
  }

  // Each wrapper turns a recovery predicate into a shared Parser value and runs it one level
  // deeper than its caller.
  static final GeneratedParserUtilBase.Parser formulaBodyRecover_parser_ =
    new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return formulaBodyRecover(b, l + 1);
      }
    };

  static final GeneratedParserUtilBase.Parser formulaRecover_parser_ =
    new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return formulaRecover(b, l + 1);
      }
    };

  static final GeneratedParserUtilBase.Parser functionArgumentListRecover_parser_ =
    new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return functionArgumentListRecover(b, l + 1);
      }
    };

}
