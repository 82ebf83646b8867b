/*
 * Recursive-descent rules for an embedded formula language, each a static method that takes the
 * PsiBuilder and a nesting level and returns whether its rule matched. Each rule checks the depth
 * with recursion_guard_, opens a marker with enter_section_, tries tokens or sub-rules in order,
 * and closes the marker with exit_section_. That call gets the element type to build, the result,
 * a pin flag and an optional recovery parser. The site, user and user-role global variables
 * consume a keyword token, then a DOT, then a field, and pin on their first token so that a
 * partial form still yields a node. The expression rule tries each primary form in turn and then
 * hands the same priority to expression_0.
 */
package com.raldevo.intellij.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class EmbeddedMarkupParser implements PsiParser {

  // Wraps formulaRecover as a Parser object so it can be passed to exit_section_ as the recovery
  // rule of the global-variable sections. It is created once and reused, and it has no fields of
  // its own.
  static final GeneratedParserUtilBase.Parser formulaRecover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      // Passes level_ + 1, as every nested call in this parser does, so the depth that
      // recursion_guard_ sees keeps growing with nesting.
      return formulaRecover(builder_, level_ + 1);
    }
  };

  // COMMON_NAME | SITE_DOMAIN | SITE_CUSTOMWEBADDRESS | SITE_ORIGINALURL | SITE_CURRENTSITEURL | SITE_LOGINENABLED | SITE_REGISTRATIONENABLED | SITE_ISPASSWORDEXPIRED | SITE_ADMINEMAILADDRESS | SITE_PREFIX | SITE_TEMPLATE | SITE_ERRORMESSAGE | SITE_ERRORDESCRIPTION | SITE_ANALYTICSTRACKINGCODE | SITE_BASECUSTOMURL | SITE_BASEINSECUREURL | SITE_BASEREQUESTURL | SITE_BASESECUREURL | SITE_BASEURL | SITE_MASTERLABEL | SITE_SITEID | SITE_SITETYPE | SITE_SITETYPELABEL
  public static boolean siteFieldName(PsiBuilder builder_, int level_) {
    // Fails at once, before any marker is opened, when recursion_guard_ rejects the depth given by
    // level_.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "siteFieldName")) return false;
    boolean result_;
    // The description string names what was expected at this position when none of the
    // alternatives match.
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<site field name>");
    // Alternatives are tried in order and the chain stops at the first token type that matches.
    // Each consumeToken advances only when the current token has that type, so at most one token
    // is taken. For a SITE_BASEURL token, 18 checks fail and the 19th succeeds.
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, COMMON_NAME);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_DOMAIN);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_CUSTOMWEBADDRESS);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_ORIGINALURL);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_CURRENTSITEURL);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_LOGINENABLED);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_REGISTRATIONENABLED);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_ISPASSWORDEXPIRED);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_ADMINEMAILADDRESS);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_PREFIX);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_TEMPLATE);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_ERRORMESSAGE);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_ERRORDESCRIPTION);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_ANALYTICSTRACKINGCODE);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_BASECUSTOMURL);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_BASEINSECUREURL);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_BASEREQUESTURL);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_BASESECUREURL);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_BASEURL);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_MASTERLABEL);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_SITEID);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_SITETYPE);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE_SITETYPELABEL);
    // Builds a SITE_FIELD_NAME node over the matched token. With result_ false and no pin, the
    // marker is dropped and no node is made.
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, SITE_FIELD_NAME, result_, false, null);
    return result_;
  }

  // SITE siteGlobalVariableField
  public static boolean siteGlobalVariable(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "siteGlobalVariable")) return false;
    boolean pinned_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<site global variable>");
    boolean result_;
    // With pin 1, once SITE is consumed the rule counts as matched even if the field part fails,
    // so pinned_ simply mirrors whether the first token matched.
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SITE);
    pinned_ = result_; // pin = 1
    // Short-circuits, so the field is parsed only after SITE was consumed.
    result_ = result_ && siteGlobalVariableField(builder_, level_ + 1);
    // Passes the pin and formulaRecover_parser_ so that a pinned but incomplete form still closes
    // as SITE_GLOBAL_VARIABLE with an error.
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, SITE_GLOBAL_VARIABLE, result_, pinned_, formulaRecover_parser_);
    // For a SITE token with no DOT after it, the field rule returns false: result_ is false and
    // pinned_ is true, so the method still returns true. With no SITE token, both are false and it
    // returns false.
    return result_ || pinned_;
  }

  // DOT siteFieldName
  static boolean siteGlobalVariableField(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "siteGlobalVariableField")) return false;
    boolean result_;
    boolean pinned_;
    // Null name here and a null type at exit mean this rule builds no node of its own. Its DOT and
    // field name become children of the caller's SITE_GLOBAL_VARIABLE.
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, null);
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, DOT);
    // Pinned on DOT: for SITE, DOT and then a token outside the name list, siteFieldName fails but
    // this method returns true, so siteGlobalVariable also sees success.
    pinned_ = result_; // pin = 1
    result_ = result_ && siteFieldName(builder_, level_ + 1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, result_, pinned_, formulaRecover_parser_);
    return result_ || pinned_;
  }

  // IDENT | CASE
  public static boolean sobjectType(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "sobjectType")) return false;
    // Checks the next token against CASE and IDENT before opening a marker, so a mismatch returns
    // false without any section work.
    if (!EmbeddedMarkupParserUtil.nextTokenIs(builder_, "<sobject type>", CASE, IDENT)) return false;
    boolean result_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<sobject type>");
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, IDENT);
    // CASE is accepted as well as IDENT, so a type written with that keyword token still parses as
    // SOBJECT_TYPE.
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, CASE);
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, SOBJECT_TYPE, result_, false, null);
    return result_;
  }

  // STRING_LITERAL_QUOT | STRING_LITERAL_APOS
  static boolean stringLiteral(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "stringLiteral")) return false;
    if (!EmbeddedMarkupParserUtil.nextTokenIs(builder_, "", STRING_LITERAL_APOS, STRING_LITERAL_QUOT)) return false;
    boolean result_;
    // Uses the plain enter_section_ form and exits with a null type. No wrapper node is built, and
    // the literal token sits directly under the caller's node.
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_);
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, STRING_LITERAL_QUOT);
    if (!result_) result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, STRING_LITERAL_APOS);
    EmbeddedMarkupParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean systemOriginDateTimeGlobalVariable(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "systemOriginDateTimeGlobalVariable")) return false;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<system origin date time global variable>");
    boolean result_;
    // The whole rule is this single keyword token, with no DOT or field after it.
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, SYSTEM_ORIGINDATETIME);
    // Gets formulaRecover_parser_ but no pin. On a mismatch result_ stays false, and the method
    // returns false.
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, SYSTEM_ORIGIN_DATE_TIME_GLOBAL_VARIABLE, result_, false, formulaRecover_parser_);
    return result_;
  }

  // identifier
  public static boolean userField(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "userField")) return false;
    boolean result_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<user field>");
    // Any identifier is accepted as the field name. No fixed list of names is checked here, unlike
    // siteFieldName.
    result_ = identifier(builder_, level_ + 1);
    // Wraps the matched identifier in a USER_FIELD node. On failure, no node is left behind.
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, USER_FIELD, result_, false, null);
    return result_;
  }

  // USER userGlobalVariableUserField
  public static boolean userGlobalVariable(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "userGlobalVariable")) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<user global variable>");
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, USER);
    // Same pin-on-first-token shape as siteGlobalVariable: USER alone returns true with an
    // incomplete USER_GLOBAL_VARIABLE node.
    pinned_ = result_; // pin = 1
    result_ = result_ && userGlobalVariableUserField(builder_, level_ + 1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, USER_GLOBAL_VARIABLE, result_, pinned_, formulaRecover_parser_);
    return result_ || pinned_;
  }

  // DOT userField
  static boolean userGlobalVariableUserField(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "userGlobalVariableUserField")) return false;
    boolean result_;
    boolean pinned_;
    // No node type here, so DOT and USER_FIELD end up directly inside USER_GLOBAL_VARIABLE.
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, null);
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, DOT);
    // Pinned on DOT, so USER, DOT and then a non-identifier still reports success up to
    // userGlobalVariable.
    pinned_ = result_; // pin = 1
    result_ = result_ && userField(builder_, level_ + 1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, result_, pinned_, formulaRecover_parser_);
    return result_ || pinned_;
  }

  // identifier
  public static boolean userRoleField(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "userRoleField")) return false;
    boolean result_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<user role field>");
    // Same identifier rule as userField; only the node type, USER_ROLE_FIELD, differs.
    result_ = identifier(builder_, level_ + 1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, USER_ROLE_FIELD, result_, false, null);
    return result_;
  }

  // USERROLE userRoleGlobalVariableUserRoleField
  public static boolean userRoleGlobalVariable(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "userRoleGlobalVariable")) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<user role global variable>");
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, USERROLE);
    // Pinned on USERROLE, and the DOT-and-field tail is attempted only after that token was
    // consumed.
    pinned_ = result_; // pin = 1
    result_ = result_ && userRoleGlobalVariableUserRoleField(builder_, level_ + 1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, USER_ROLE_GLOBAL_VARIABLE, result_, pinned_, formulaRecover_parser_);
    return result_ || pinned_;
  }

  // DOT userRoleField
  static boolean userRoleGlobalVariableUserRoleField(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "userRoleGlobalVariableUserRoleField")) return false;
    boolean result_;
    boolean pinned_;
    // Builds no node, so DOT and USER_ROLE_FIELD become children of USER_ROLE_GLOBAL_VARIABLE.
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, null);
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, DOT);
    pinned_ = result_; // pin = 1
    result_ = result_ && userRoleField(builder_, level_ + 1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, result_, pinned_, formulaRecover_parser_);
    return result_ || pinned_;
  }

  public static boolean userUiThemeDisplayedGlobalVariable(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "userUiThemeDisplayedGlobalVariable")) return false;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<user ui theme displayed global variable>");
    boolean result_;
    // The whole form is one token, so unlike userGlobalVariable there is no DOT or field to parse
    // after it.
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, USER_UITHEMEDISPLAYED);
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, USER_UI_THEME_DISPLAYED_GLOBAL_VARIABLE, result_, false, formulaRecover_parser_);
    return result_;
  }

  public static boolean userUiThemeGlobalVariable(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "userUiThemeGlobalVariable")) return false;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<user ui theme global variable>");
    boolean result_;
    // Same one-token shape as the displayed-theme rule, producing USER_UI_THEME_GLOBAL_VARIABLE
    // instead.
    result_ = EmbeddedMarkupParserUtil.consumeToken(builder_, USER_UITHEME);
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, USER_UI_THEME_GLOBAL_VARIABLE, result_, false, formulaRecover_parser_);
    return result_;
  }

  // labelGlobalVariableLabel
  static boolean visualforceLabelGlobalVariable(PsiBuilder builder_, int level_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "visualforceLabelGlobalVariable")) return false;
    boolean result_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, null);
    // Delegates to labelGlobalVariableLabel. With a null type this rule adds no node; it only
    // attaches the recovery parser at its exit.
    result_ = labelGlobalVariableLabel(builder_, level_ + 1);
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, result_, false, formulaRecover_parser_);
    return result_;
  }

  // (unaryPlusExpression | unaryMinusExpression | unaryNotExpression | subExpression | literalExpression
  //  | functionExpression | globalVariableExpression | arrayExpression | simpleRefExpression), then expression_0
  public static boolean expression(PsiBuilder builder_, int level_, int priority_) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(builder_, level_, "expression")) return false;
    // Records <expression> as an expected item at this position before any alternative is tried.
    EmbeddedMarkupParserUtil.addVariant(builder_, "<expression>");
    boolean result_, pinned_;
    Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<expression>");
    // Primary forms are tried in the listed order, and the first that matches stops the chain. The
    // order therefore decides which rule claims input that more than one of them could start.
    result_ = unaryPlusExpression(builder_, level_ + 1);
    if (!result_) result_ = unaryMinusExpression(builder_, level_ + 1);
    if (!result_) result_ = unaryNotExpression(builder_, level_ + 1);
    if (!result_) result_ = subExpression(builder_, level_ + 1);
    if (!result_) result_ = literalExpression(builder_, level_ + 1);
    if (!result_) result_ = functionExpression(builder_, level_ + 1);
    if (!result_) result_ = globalVariableExpression(builder_, level_ + 1);
    if (!result_) result_ = arrayExpression(builder_, level_ + 1);
    if (!result_) result_ = simpleRefExpression(builder_, level_ + 1);
    // Any matched primary pins the section, so from here on the method returns true even if
    // expression_0 fails.
    pinned_ = result_;
    // expression_0 is called only after a primary matched, and it receives the caller's priority_
    // unchanged.
    result_ = pinned_ && expression_0(builder_, level_ + 1, priority_);
    // Null type and no recovery parser: this section builds no node itself. When nothing matched
    // and nothing is pinned, it is rolled back.
    EmbeddedMarkupParserUtil.exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    // For example, when a lone literal matches, pinned_ becomes true. If expression_0 then fails,
    // result_ is false, yet true is returned.
    return result_ || pinned_;
  }

}
