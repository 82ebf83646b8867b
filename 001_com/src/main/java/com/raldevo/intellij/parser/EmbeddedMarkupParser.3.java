/*
 * Recursive-descent parser, built on the GeneratedParserUtilBase helpers, for a page made of HTML
 * text runs and formula blocks whose bodies hold expressions such as component, current-page,
 * field-set and custom-setting references. Each rule takes the shared PsiBuilder and a nesting
 * level, passes level + 1 to the rules it calls, and returns whether it matched.
 * enter_section_/exit_section_ pairs open markers and close them as typed nodes or roll them back.
 * Pinned rules keep their node once the pin token matches. Their failures are reported and then
 * skipped by the recovery predicates, which the two Parser fields at the end pass to
 * exit_section_.
 */
package com.raldevo.intellij.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.raldevo.intellij.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

public class EmbeddedMarkupParser implements PsiParser {

  /* ********************************************************** */
  // COMPONENT <component global variable component id>
  /* ********************************************************** */
  public static boolean componentGlobalVariable(PsiBuilder b, int l) {
    // The recursion guard makes the rule fail once the level passes the library's depth limit.
    // Every rule below starts with one, so deeply nested input ends in an error instead of a stack
    // overflow.
    if (!recursion_guard_(b, l, "componentGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<component global variable>");
    r = consumeToken(b, COMPONENT);
    // Once COMPONENT is consumed the rule is pinned. If the suffix then fails, the node is still
    // built with an error, and the rule returns true.
    p = r; // pin = 1
    r = r && componentGlobalVariableComponentId(b, l + 1);
    // On failure after the pin, formulaRecover_parser_ skips tokens until an operator, separator
    // or formula close, so the enclosing expression can continue from there.
    exit_section_(b, l, m, COMPONENT_GLOBAL_VARIABLE, r, p, formulaRecover_parser_);
    return r || p;
  }

  // '.' <component id> | <arrayIndexSelector>
  static boolean componentGlobalVariableComponentId(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "componentGlobalVariableComponentId")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The dotted form is tried first. If it fails, its marker is rolled back and
    // arrayIndexSelector starts again from the same token.
    r = componentGlobalVariableComponentId_0(b, l + 1);
    if (!r) r = arrayIndexSelector(b, l + 1);
    exit_section_(b, l, m, null, r, false, formulaRecover_parser_);
    return r;
  }

  // '.' <component id>
  private static boolean componentGlobalVariableComponentId_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "componentGlobalVariableComponentId_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    // If a DOT is not followed by a component id, the DOT is given back as well, because
    // exit_section_ rolls back the whole marker when r is false.
    r = r && componentId(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier ('.' identifier)*
  /* ********************************************************** */
  public static boolean componentId(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "componentId")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<component id>");
    r = identifier(b, l + 1);
    // A single identifier is enough to pin, so for "a." the node keeps "a" and the dangling dot is
    // left to the caller.
    p = r; // pin = identifier
    r = r && componentId_1(b, l + 1);
    exit_section_(b, l, m, COMPONENT_ID, r, p, formulaRecover_parser_);
    return r || p;
  }

  // ('.' identifier)*
  private static boolean componentId_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "componentId_1")) return false;
    // This loop takes as many '.' identifier pairs as follow. For a.b.c it consumes ".b" and ".c",
    // then stops at the first token that is not a DOT followed by an identifier. It always returns
    // true, so zero repetitions is valid.
    while (true) {
      int c = current_position_(b);
      if (!componentId_1_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without advancing the builder, which would
      // otherwise spin forever.
      if (!empty_element_parsed_guard_(b, "componentId_1", c)) break;
    }
    return true;
  }

  // '.' identifier
  private static boolean componentId_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "componentId_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMMON_NAME | CURRENTPAGE_URL
  /* ********************************************************** */
  static boolean currentPageField(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "currentPageField")) return false;
    // This is a cheap lookahead that rejects any other token before a marker is opened.
    if (!nextTokenIs(b, "", COMMON_NAME, CURRENTPAGE_URL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, COMMON_NAME);
    // The two field tokens are alternatives. Only one is consumed, and the order matters only if
    // both could match.
    if (!r) r = consumeToken(b, CURRENTPAGE_URL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CURRENTPAGE <current page global variable field>
  /* ********************************************************** */
  public static boolean currentPageGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "currentPageGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<current page global variable>");
    r = consumeToken(b, CURRENTPAGE);
    // The pin means that the CURRENTPAGE token alone commits the node to
    // CURRENT_PAGE_GLOBAL_VARIABLE, even when the field that follows is missing or malformed.
    p = r; // pin = 1
    r = r && currentPageGlobalVariableField(b, l + 1);
    exit_section_(b, l, m, CURRENT_PAGE_GLOBAL_VARIABLE, r, p, formulaRecover_parser_);
    return r || p;
  }

  // '.' <current page field> | '.' CURRENTPAGE_PARAMETERS <current page parameter>
  static boolean currentPageGlobalVariableField(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "currentPageGlobalVariableField")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The plain-field branch is tried first. When the token after the DOT is not one of its field
    // tokens, it rolls back the DOT, and the parameters branch reads the DOT again.
    r = currentPageGlobalVariableField_0(b, l + 1);
    if (!r) r = currentPageGlobalVariableField_1(b, l + 1);
    exit_section_(b, l, m, null, r, false, formulaRecover_parser_);
    return r;
  }

  // '.' <current page field>
  private static boolean currentPageGlobalVariableField_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "currentPageGlobalVariableField_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    r = r && currentPageField(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '.' CURRENTPAGE_PARAMETERS <current page parameter>
  private static boolean currentPageGlobalVariableField_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "currentPageGlobalVariableField_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means both DOT and CURRENTPAGE_PARAMETERS must match in order. Otherwise the branch
    // fails and its marker rolls back.
    r = consumeTokens(b, 0, DOT, CURRENTPAGE_PARAMETERS);
    r = r && currentPageParameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '.' identifier | <arrayIndexSelector>
  /* ********************************************************** */
  static boolean currentPageParameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "currentPageParameter")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = currentPageParameter_0(b, l + 1);
    // A parameter is either a dotted name or an index. The index form is delegated to
    // arrayIndexSelector.
    if (!r) r = arrayIndexSelector(b, l + 1);
    exit_section_(b, l, m, null, r, false, formulaRecover_parser_);
    return r;
  }

  // '.' identifier
  private static boolean currentPageParameter_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "currentPageParameter_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    r = r && identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <sobject type>
  /* ********************************************************** */
  public static boolean customSetting(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "customSetting")) return false;
    // A custom setting must begin with CASE or IDENT. Any other token fails here without opening a
    // marker. No recovery parser is passed, so a failure simply rolls back.
    if (!nextTokenIs(b, "<custom setting>", CASE, IDENT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<custom setting>");
    r = sobjectType(b, l + 1);
    exit_section_(b, l, m, CUSTOM_SETTING, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier
  /* ********************************************************** */
  public static boolean customSettingFieldName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "customSettingFieldName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<custom setting field name>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, CUSTOM_SETTING_FIELD_NAME, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (HTML_TEXT | <formula>)*
  /* ********************************************************** */
  static boolean embeddedMarkupPage(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "embeddedMarkupPage")) return false;
    // The page loop alternates between raw HTML text and formulas until neither matches, then
    // returns true. An empty page therefore parses as success.
    while (true) {
      int c = current_position_(b);
      if (!embeddedMarkupPage_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "embeddedMarkupPage", c)) break;
    }
    return true;
  }

  // HTML_TEXT | <formula>
  private static boolean embeddedMarkupPage_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "embeddedMarkupPage_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, HTML_TEXT);
    // A formula is tried only when the token is not HTML_TEXT. The nextTokenIs check in formula
    // makes a non-formula token fail quickly.
    if (!r) r = formula(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <sobject type> '.' FIELDSET <field set global variable field set name>
  /* ********************************************************** */
  public static boolean fieldSetGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fieldSetGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<field set global variable>");
    r = sobjectType(b, l + 1);
    // The sobject type must be followed by DOT and FIELDSET. Only after that does p become true,
    // so a bare sobject type rolls back entirely and leaves the token for other rules.
    r = r && consumeTokens(b, 1, DOT, FIELDSET);
    p = r; // pin = FIELDSET
    r = r && fieldSetGlobalVariableFieldSetName(b, l + 1);
    exit_section_(b, l, m, FIELD_SET_GLOBAL_VARIABLE, r, p, formulaRecover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // '.' <field set name>
  /* ********************************************************** */
  static boolean fieldSetGlobalVariableFieldSetName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fieldSetGlobalVariableFieldSetName")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DOT);
    // Pinning on the DOT means that a missing field-set name after "." still yields success, with
    // an error reported inside the enclosing node.
    p = r; // pin = 1
    r = r && fieldSetName(b, l + 1);
    exit_section_(b, l, m, null, r, p, formulaRecover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  /* ********************************************************** */
  public static boolean fieldSetName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fieldSetName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<field set name>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, FIELD_SET_NAME, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (FLOATING_POINT_LITERAL)
  /* ********************************************************** */
  static boolean floatingPointLiteral(PsiBuilder b, int l) {
    // This is a bare token match, with no guard or marker, so it creates no node of its own beyond
    // the token.
    return consumeToken(b, FLOATING_POINT_LITERAL);
  }

  /* ********************************************************** */
  // FORMULA_OPEN <formula body> FORMULA_CLOSE
  /* ********************************************************** */
  public static boolean formula(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "formula")) return false;
    if (!nextTokenIs(b, FORMULA_OPEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, FORMULA_OPEN);
    // Pinning on FORMULA_OPEN means that a formula block is always closed as a FORMULA node once
    // its opening token is seen, whatever follows.
    p = r; // pin = 1
    // report_error_ records an error when the body fails but hands back the same result. The next
    // line then still tries the closing token.
    r = r && report_error_(b, formulaBody(b, l + 1));
    // Because p is tested instead of r, FORMULA_CLOSE is consumed even after a bad body. The page
    // loop then resumes after the block, and r stays false if either part failed.
    r = p && consumeToken(b, FORMULA_CLOSE) && r;
    exit_section_(b, l, m, FORMULA, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <expression>
  /* ********************************************************** */
  static boolean formulaBody(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "formulaBody")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = expression(b, l + 1, -1);
    // On a failed or partial expression, formulaBodyRecover skips every token up to FORMULA_CLOSE.
    // This lets the closing token be matched by formula.
    exit_section_(b, l, m, null, r, false, formulaBodyRecover_parser_);
    return r;
  }

  /* ********************************************************** */
  // !FORMULA_CLOSE
  /* ********************************************************** */
  static boolean formulaBodyRecover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "formulaBodyRecover")) return false;
    boolean r;
    // _NOT_ makes this a lookahead-only predicate. Whatever consumeToken matches inside it is
    // rolled back, so the recovery loop only tests the next token.
    Marker m = enter_section_(b, l, _NOT_, null);
    // The predicate is true for any token except FORMULA_CLOSE. Recovery therefore keeps skipping
    // until it reaches the close or the end of input.
    r = !consumeToken(b, FORMULA_CLOSE);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !(DOT | RPAREN | RBRACK | COMMA | EQEQ | NOTEQ | GT | GTEQ | LT | LTEQ | ANDAND | OROR | PLUS | MINUS | CONCAT | MULT | DIV | EXPONENT | NOT | FORMULA_CLOSE)
  /* ********************************************************** */
  static boolean formulaRecover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "formulaRecover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // The predicate is true while the next token is not in the stop set. Recovery then halts just
    // before an operator, separator or close, and leaves it to the surrounding expression.
    r = !formulaRecover_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // DOT | RPAREN | RBRACK | COMMA | EQEQ | NOTEQ | GT | GTEQ | LT | LTEQ | ANDAND | OROR | PLUS | MINUS | CONCAT | MULT | DIV | EXPONENT | NOT | FORMULA_CLOSE
  private static boolean formulaRecover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "formulaRecover_0")) return false;
    boolean r;
    // This plain marker is rolled back by the enclosing _NOT_ section in any case. It only keeps
    // each consumeToken attempt local.
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    if (!r) r = consumeToken(b, RPAREN);
    if (!r) r = consumeToken(b, RBRACK);
    if (!r) r = consumeToken(b, COMMA);
    if (!r) r = consumeToken(b, EQEQ);
    if (!r) r = consumeToken(b, NOTEQ);
    if (!r) r = consumeToken(b, GT);
    if (!r) r = consumeToken(b, GTEQ);
    if (!r) r = consumeToken(b, LT);
    if (!r) r = consumeToken(b, LTEQ);
    if (!r) r = consumeToken(b, ANDAND);
    if (!r) r = consumeToken(b, OROR);
    if (!r) r = consumeToken(b, PLUS);
    if (!r) r = consumeToken(b, MINUS);
    if (!r) r = consumeToken(b, CONCAT);
    if (!r) r = consumeToken(b, MULT);
    if (!r) r = consumeToken(b, DIV);
    if (!r) r = consumeToken(b, EXPONENT);
    if (!r) r = consumeToken(b, NOT);
    if (!r) r = consumeToken(b, FORMULA_CLOSE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * These are adapters that give the two recovery predicates the Parser shape exit_section_
   * expects. Each call adds one nesting level before delegating.
   */
  final static Parser formulaBodyRecover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return formulaBodyRecover(b, l + 1);
    }
  };
  final static Parser formulaRecover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return formulaRecover(b, l + 1);
    }
  };
}
