package com.raldevo.intellij.embeddedMarkup.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.raldevo.intellij.embeddedMarkup.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

/**
 * Every rule follows the same r/p assignment pattern and passes the same level and priority
 * arguments, so some assignments and parameter values go unused.
 */
@java.lang.SuppressWarnings({"SameParameterValue", "UnusedAssignment"})
public class EmbeddedMarkupParser implements LightPsiParser, PsiParser {

  /* ********************************************************** */
  // DOT userField
  static boolean userGlobalVariableUserField(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "userGlobalVariableUserField")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    // Pinned on the DOT: once it is consumed this rule reports success even if userField fails,
    // leaving an error and letting formulaRecover resynchronise.
    p = r; // pin = 1
    r = r && userField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    // Returns true when pinned, so a caller does not backtrack over the consumed DOT.
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean userRoleField(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "userRoleField")) return false;
    boolean r;
    // The quoted name is what shows in "expected" error messages when no identifier is found here.
    Marker m = enter_section_(b, l, _NONE_, USER_ROLE_FIELD, "<user role field>");
    r = identifier(b, l + 1);
    // Not pinned and has no recovery: on failure the marker is dropped and nothing is consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // USERROLE userRoleGlobalVariableUserRoleField
  public static boolean userRoleGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "userRoleGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, USER_ROLE_GLOBAL_VARIABLE, "<user role global variable>");
    r = consumeToken(b, USERROLE);
    // Pinned on USERROLE, so a bare keyword with a missing or bad field still builds a
    // USER_ROLE_GLOBAL_VARIABLE node with an error inside.
    p = r; // pin = 1
    r = r && userRoleGlobalVariableUserRoleField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  // DOT userRoleField
  static boolean userRoleGlobalVariableUserRoleField(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "userRoleGlobalVariableUserRoleField")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    // Same pin-on-DOT rule as userGlobalVariableUserField, applied to the role field.
    p = r; // pin = 1
    r = r && userRoleField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // USER_UITHEMEDISPLAYED
  public static boolean userUiThemeDisplayedGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "userUiThemeDisplayedGlobalVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, USER_UI_THEME_DISPLAYED_GLOBAL_VARIABLE,
      "<user ui theme displayed global variable>");
    r = consumeToken(b, USER_UITHEMEDISPLAYED);
    // A single token with no pin: the node exists only when USER_UITHEMEDISPLAYED is the current
    // token.
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // USER_UITHEME
  public static boolean userUiThemeGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "userUiThemeGlobalVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, USER_UI_THEME_GLOBAL_VARIABLE,
      "<user ui theme global variable>");
    r = consumeToken(b, USER_UITHEME);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // DATE | DATEVALUE | DATETIMEVALUE | DAY | MONTH | NOW | TODAY | YEAR |
  //        BLANKVALUE | ISBLANK | ISNULL | NULLVALUE | PRIORVALUE |
  //        AND | CASE | IF | ISCHANGED | ISNEW | ISNUMBER | NOTFN | OR |
  //        ABS | CEILING | EXP | FLOOR | LN | LOG | MAX | MIN | MOD | ROUND | SQRT |
  //        BEGINS | BR | CASESAFEID | CONTAINS | FIND | GETSESSIONID | IMAGEPROXYURL | ISPICKVAL |
  //        LEFT | LEN | LOWER | LPAD | MID | RIGHT | RPAD | SUBSTITUTE | TEXTFN | TRIM | UPPER | VALUE |
  //        GETRECORDIDS | INCLUDE | LINKTO | REGEX | REQUIRESCRIPT | URLFOR | VLOOKUP |
  //        HTMLENCODE | JSENCODE | JSINHTMLENCODE | URLENCODE
  static boolean visualforceFunctionName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "visualforceFunctionName")) return false;
    boolean r;
    // Tried in the listed order, stopping at the first matching token type. When none matches, it
    // returns false without consuming anything.
    r = consumeToken(b, DATE);
    if (!r) r = consumeToken(b, DATEVALUE);
    if (!r) r = consumeToken(b, DATETIMEVALUE);
    if (!r) r = consumeToken(b, DAY);
    if (!r) r = consumeToken(b, MONTH);
    if (!r) r = consumeToken(b, NOW);
    if (!r) r = consumeToken(b, TODAY);
    if (!r) r = consumeToken(b, YEAR);
    if (!r) r = consumeToken(b, BLANKVALUE);
    if (!r) r = consumeToken(b, ISBLANK);
    if (!r) r = consumeToken(b, ISNULL);
    if (!r) r = consumeToken(b, NULLVALUE);
    if (!r) r = consumeToken(b, PRIORVALUE);
    if (!r) r = consumeToken(b, AND);
    if (!r) r = consumeToken(b, CASE);
    if (!r) r = consumeToken(b, IF);
    if (!r) r = consumeToken(b, ISCHANGED);
    if (!r) r = consumeToken(b, ISNEW);
    if (!r) r = consumeToken(b, ISNUMBER);
    if (!r) r = consumeToken(b, NOTFN);
    if (!r) r = consumeToken(b, OR);
    if (!r) r = consumeToken(b, ABS);
    if (!r) r = consumeToken(b, CEILING);
    if (!r) r = consumeToken(b, EXP);
    if (!r) r = consumeToken(b, FLOOR);
    if (!r) r = consumeToken(b, LN);
    if (!r) r = consumeToken(b, LOG);
    if (!r) r = consumeToken(b, MAX);
    if (!r) r = consumeToken(b, MIN);
    if (!r) r = consumeToken(b, MOD);
    if (!r) r = consumeToken(b, ROUND);
    if (!r) r = consumeToken(b, SQRT);
    if (!r) r = consumeToken(b, BEGINS);
    if (!r) r = consumeToken(b, BR);
    if (!r) r = consumeToken(b, CASESAFEID);
    if (!r) r = consumeToken(b, CONTAINS);
    if (!r) r = consumeToken(b, FIND);
    if (!r) r = consumeToken(b, GETSESSIONID);
    if (!r) r = consumeToken(b, IMAGEPROXYURL);
    if (!r) r = consumeToken(b, ISPICKVAL);
    if (!r) r = consumeToken(b, LEFT);
    if (!r) r = consumeToken(b, LEN);
    if (!r) r = consumeToken(b, LOWER);
    if (!r) r = consumeToken(b, LPAD);
    if (!r) r = consumeToken(b, MID);
    if (!r) r = consumeToken(b, RIGHT);
    if (!r) r = consumeToken(b, RPAD);
    if (!r) r = consumeToken(b, SUBSTITUTE);
    if (!r) r = consumeToken(b, TEXTFN);
    if (!r) r = consumeToken(b, TRIM);
    if (!r) r = consumeToken(b, UPPER);
    if (!r) r = consumeToken(b, VALUE);
    if (!r) r = consumeToken(b, GETRECORDIDS);
    if (!r) r = consumeToken(b, INCLUDE);
    if (!r) r = consumeToken(b, LINKTO);
    if (!r) r = consumeToken(b, REGEX);
    if (!r) r = consumeToken(b, REQUIRESCRIPT);
    if (!r) r = consumeToken(b, URLFOR);
    if (!r) r = consumeToken(b, VLOOKUP);
    if (!r) r = consumeToken(b, HTMLENCODE);
    if (!r) r = consumeToken(b, JSENCODE);
    if (!r) r = consumeToken(b, JSINHTMLENCODE);
    if (!r) r = consumeToken(b, URLENCODE);
    return r;
  }

  /* ********************************************************** */
  // labelGlobalVariableLabel
  static boolean visualforceLabelGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "visualforceLabelGlobalVariable")) return false;
    boolean r;
    // _NONE_ adds no node of its own. The section exists only to attach formulaRecover around
    // labelGlobalVariableLabel.
    Marker m = enter_section_(b, l, _NONE_);
    r = labelGlobalVariableLabel(b, l + 1);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // Expression root: a prefix or atom expression, followed by expression_0 at priority g
  public static boolean expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "expression")) return false;
    // Records "<expression>" as the expected item for error messages when nothing below matches.
    addVariant(b, "<expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    // The first matching alternative wins. Reordering changes which node is built when several
    // could start at the current token.
    r = unaryPlusExpression(b, l + 1);
    if (!r) r = unaryMinusExpression(b, l + 1);
    if (!r) r = unaryNotExpression(b, l + 1);
    if (!r) r = subExpression(b, l + 1);
    if (!r) r = literalExpression(b, l + 1);
    if (!r) r = functionExpression(b, l + 1);
    if (!r) r = globalVariableExpression(b, l + 1);
    if (!r) r = arrayExpression(b, l + 1);
    if (!r) r = simpleRefExpression(b, l + 1);
    // Pins once a prefix or atom is parsed, so a failure in expression_0 still returns true and
    // keeps that operand.
    p = r;
    // expression_0 extends the operand with operators allowed at priority g.
    r = r && expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }
}
