package com.raldevo.intellij.embeddedMarkup.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.raldevo.intellij.embeddedMarkup.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

/**
 * Each rule method takes the builder and the nesting depth l, and returns whether its rule
 * matched; callers pass l + 1 so the recursion guard can bound the depth.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class EmbeddedMarkupParser implements LightPsiParser, PsiParser {

  /* ********************************************************** */
  // RESOURCE resourceGlobalVariableResourceName
  public static boolean resourceGlobalVariable(PsiBuilder b, int l) {
    // Once RESOURCE is consumed the rule is pinned: it returns true even if the name is missing,
    // and the error is reported inside this node with formulaRecover resynchronizing.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "resourceGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, RESOURCE_GLOBAL_VARIABLE, "<resource global variable>");
    r = consumeToken(b, RESOURCE);
    p = r; // pin = 1
    r = r && resourceGlobalVariableResourceName(b, l + 1);
    // Passing p as pinned keeps the partial node and its error instead of rolling the marker back.
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  // DOT resourceName
  //   | arrayIndexSelector
  static boolean resourceGlobalVariableResourceName(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "resourceGlobalVariableResourceName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // The DOT form is tried first; if it fails its inner section rolls back, so arrayIndexSelector
    // starts from the same token.
    r = resourceGlobalVariableResourceName_0(b, l + 1);
    if (!r) r = arrayIndexSelector(b, l + 1);
    // Not pinned: if neither form matches, the whole rule fails and the caller's pin decides error
    // reporting.
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  // DOT resourceName
  private static boolean resourceGlobalVariableResourceName_0(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "resourceGlobalVariableResourceName_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    r = r && resourceName(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean resourceName(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "resourceName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, RESOURCE_NAME, "<resource name>");
    // Wraps identifier in its own RESOURCE_NAME node so the name is a distinct element in the
    // tree.
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SCONTROL scontrolGlobalVariableScontrol
  public static boolean scontrolGlobalVariable(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "scontrolGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SCONTROL_GLOBAL_VARIABLE, "<scontrol global variable>");
    r = consumeToken(b, SCONTROL);
    // Same pin-on-keyword pattern as resourceGlobalVariable: "SCONTROL" alone still yields a
    // SCONTROL_GLOBAL_VARIABLE node with an error.
    p = r; // pin = 1
    r = r && scontrolGlobalVariableScontrol(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT scontrolName
  static boolean scontrolGlobalVariableScontrol(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "scontrolGlobalVariableScontrol")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    // Pinned on DOT, so "SCONTROL." with no name still counts as matched here.
    p = r; // pin = 1
    r = r && scontrolName(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean scontrolName(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "scontrolName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SCONTROL_NAME, "<scontrol name>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // arrayIndexSelector
  public static boolean selector(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "selector")) return false;
    // Cheap lookahead: with no LBRACK next, the rule fails without opening a marker.
    if (!nextTokenIs(b, LBRACK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = arrayIndexSelector(b, l + 1);
    exit_section_(b, m, SELECTOR, r);
    return r;
  }

  /* ********************************************************** */
  // selector*
  static boolean selectors(PsiBuilder b, int l) {
    // Zero or more selectors; always returns true, so an absent selector list never fails the
    // caller.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "selectors")) return false;
    while (true) {
      int c = current_position_(b);
      if (!selector(b, l + 1)) break;
      // Stops the loop if a selector reported success without advancing, which would otherwise
      // spin forever.
      if (!empty_element_parsed_guard_(b, "selectors", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // SETUP setupGlobalVariableCustomSetting
  public static boolean setupGlobalVariable(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "setupGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SETUP_GLOBAL_VARIABLE, "<setup global variable>");
    r = consumeToken(b, SETUP);
    p = r; // pin = 1
    r = r && setupGlobalVariableCustomSetting(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT customSetting setupGlobalVariableCustomSettingField
  static boolean setupGlobalVariableCustomSetting(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "setupGlobalVariableCustomSetting")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    // report_error_ records a missing custom setting but lets parsing continue, so the trailing
    // ".field" is still attempted.
    r = r && report_error_(b, customSetting(b, l + 1));
    // Because p is true here, the field part runs even when customSetting failed; r is true only
    // if both parts matched.
    r = p && setupGlobalVariableCustomSettingField(b, l + 1) && r;
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT customSettingFieldName
  static boolean setupGlobalVariableCustomSettingField(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "setupGlobalVariableCustomSettingField")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && customSettingFieldName(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // COMMON_NAME | SITE_DOMAIN | SITE_CUSTOMWEBADDRESS | SITE_ORIGINALURL | SITE_CURRENTSITEURL | SITE_LOGINENABLED | SITE_REGISTRATIONENABLED | SITE_ISPASSWORDEXPIRED | SITE_ADMINEMAILADDRESS | SITE_PREFIX | SITE_TEMPLATE | SITE_ERRORMESSAGE | SITE_ERRORDESCRIPTION | SITE_ANALYTICSTRACKINGCODE | SITE_BASECUSTOMURL | SITE_BASEINSECUREURL | SITE_BASEREQUESTURL | SITE_BASESECUREURL | SITE_BASEURL | SITE_MASTERLABEL | SITE_SITEID | SITE_SITETYPE | SITE_SITETYPELABEL
  public static boolean siteFieldName(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "siteFieldName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SITE_FIELD_NAME, "<site field name>");
    // Every alternative is a distinct single token, so at most one can match and their order does
    // not change the result.
    r = consumeToken(b, COMMON_NAME);
    if (!r) r = consumeToken(b, SITE_DOMAIN);
    if (!r) r = consumeToken(b, SITE_CUSTOMWEBADDRESS);
    if (!r) r = consumeToken(b, SITE_ORIGINALURL);
    if (!r) r = consumeToken(b, SITE_CURRENTSITEURL);
    if (!r) r = consumeToken(b, SITE_LOGINENABLED);
    if (!r) r = consumeToken(b, SITE_REGISTRATIONENABLED);
    if (!r) r = consumeToken(b, SITE_ISPASSWORDEXPIRED);
    if (!r) r = consumeToken(b, SITE_ADMINEMAILADDRESS);
    if (!r) r = consumeToken(b, SITE_PREFIX);
    if (!r) r = consumeToken(b, SITE_TEMPLATE);
    if (!r) r = consumeToken(b, SITE_ERRORMESSAGE);
    if (!r) r = consumeToken(b, SITE_ERRORDESCRIPTION);
    if (!r) r = consumeToken(b, SITE_ANALYTICSTRACKINGCODE);
    if (!r) r = consumeToken(b, SITE_BASECUSTOMURL);
    if (!r) r = consumeToken(b, SITE_BASEINSECUREURL);
    if (!r) r = consumeToken(b, SITE_BASEREQUESTURL);
    if (!r) r = consumeToken(b, SITE_BASESECUREURL);
    if (!r) r = consumeToken(b, SITE_BASEURL);
    if (!r) r = consumeToken(b, SITE_MASTERLABEL);
    if (!r) r = consumeToken(b, SITE_SITEID);
    if (!r) r = consumeToken(b, SITE_SITETYPE);
    if (!r) r = consumeToken(b, SITE_SITETYPELABEL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SITE siteGlobalVariableField
  public static boolean siteGlobalVariable(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "siteGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SITE_GLOBAL_VARIABLE, "<site global variable>");
    r = consumeToken(b, SITE);
    p = r; // pin = 1
    r = r && siteGlobalVariableField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT siteFieldName
  static boolean siteGlobalVariableField(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "siteGlobalVariableField")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && siteFieldName(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // IDENT | CASE
  public static boolean sobjectType(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "sobjectType")) return false;
    // Fails fast unless the next token is IDENT or CASE, so the CASE keyword token is also
    // accepted as a type name.
    if (!nextTokenIs(b, "<sobject type>", CASE, IDENT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOBJECT_TYPE, "<sobject type>");
    r = consumeToken(b, IDENT);
    if (!r) r = consumeToken(b, CASE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SOBJECTTYPE DOT SOBJECTTYPE_CURRENTUSER DOT SOBJECTTYPE_CURRENTUSER_ID
  public static boolean sobjectTypeGlobalVariable(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "sobjectTypeGlobalVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOBJECT_TYPE_GLOBAL_VARIABLE, "<sobject type global variable>");
    // With pin 1, matching SOBJECTTYPE alone makes the result true, and any missing later tokens
    // are reported as errors rather than failing the rule.
    r = consumeTokens(b, 1, SOBJECTTYPE, DOT, SOBJECTTYPE_CURRENTUSER, DOT,
        SOBJECTTYPE_CURRENTUSER_ID);
    // r serves as both the result and the pinned flag, so a partial match keeps its node and
    // recovers with formulaRecover.
    exit_section_(b, l, m, r, r, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // STRING_LITERAL_QUOT | STRING_LITERAL_APOS
  static boolean stringLiteral(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "stringLiteral")) return false;
    // No marker is opened, so the literal token lands directly in the caller's node rather than in
    // a wrapper element.
    if (!nextTokenIs(b, "", STRING_LITERAL_APOS, STRING_LITERAL_QUOT)) return false;
    boolean r;
    r = consumeToken(b, STRING_LITERAL_QUOT);
    if (!r) r = consumeToken(b, STRING_LITERAL_APOS);
    return r;
  }

  /* ********************************************************** */
  // SYSTEM_ORIGINDATETIME
  public static boolean systemOriginDateTimeGlobalVariable(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "systemOriginDateTimeGlobalVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SYSTEM_ORIGIN_DATE_TIME_GLOBAL_VARIABLE, "<system origin date time global variable>");
    r = consumeToken(b, SYSTEM_ORIGINDATETIME);
    // Single token and not pinned: a mismatch fails the rule and the marker is dropped.
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean userField(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "userField")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, USER_FIELD, "<user field>");
    // Same identifier wrapper as resourceName, giving the field its own USER_FIELD node.
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // USER userGlobalVariableUserField
  public static boolean userGlobalVariable(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "userGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, USER_GLOBAL_VARIABLE, "<user global variable>");
    r = consumeToken(b, USER);
    // Pinned on USER, so an incomplete "USER" reference still produces a USER_GLOBAL_VARIABLE node
    // with an error.
    p = r; // pin = 1
    r = r && userGlobalVariableUserField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

}
