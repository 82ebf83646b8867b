package com.raldevo.intellij.embeddedMarkup.parser;

import static com.raldevo.intellij.embeddedMarkup.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

/**
 * Every rule follows one pattern, so reassignments such as "boolean r, p" followed by overwritten
 * values are expected and the matching inspections are silenced.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class EmbeddedMarkupParser implements LightPsiParser, PsiParser {

  /* ********************************************************** */
  // objectTypeFieldSet
  static boolean objectTypeFieldSetsRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objectTypeFieldSetsRest")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = objectTypeFieldSet(b, l + 1);
    // No pin is passed here, so a failed field set yields false; formulaRecover still runs so the
    // caller resumes at a sensible token.
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // objectTypeField objectTypeFieldProperty?
  static boolean objectTypeFieldsRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objectTypeFieldsRest")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = objectTypeField(b, l + 1);
    // Pinned on the field: once objectTypeField matches, the rule counts as matched even if what
    // follows is broken, and the method returns true through "r || p".
    p = r;
    r = r && objectTypeFieldsRest_1(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  // objectTypeFieldProperty?
  private static boolean objectTypeFieldsRest_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objectTypeFieldsRest_1")) return false;
    // The optional property is attempted but its result is ignored, so a missing property never
    // fails the enclosing rule.
    objectTypeFieldProperty(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // OBJECTTYPE objectTypeGlobalVariableSobjectType objectTypeGlobalVariableAttribute?
  public static boolean objectTypeGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objectTypeGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, OBJECT_TYPE_GLOBAL_VARIABLE, "<object type global variable>");
    r = consumeToken(b, OBJECTTYPE);
    // The OBJECTTYPE keyword is the pin: after it is consumed the variable node is always
    // produced, and errors in the remaining parts are reported inside it rather than failing the
    // whole rule.
    p = r;
    // report_error_ records a missing or bad selector but lets parsing continue, so the optional
    // attribute below is still tried.
    r = p && report_error_(b, objectTypeGlobalVariableSobjectType(b, l + 1));
    // The optional part is called before "&& r" so it runs even when the selector failed; swapping
    // the operands would skip it after an error.
    r = p && objectTypeGlobalVariable_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  // objectTypeGlobalVariableAttribute?
  private static boolean objectTypeGlobalVariable_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objectTypeGlobalVariable_2")) return false;
    objectTypeGlobalVariableAttribute(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DOT objectTypeAttribute
  static boolean objectTypeGlobalVariableAttribute(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objectTypeGlobalVariableAttribute")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r;
    // Committed once DOT is seen, so "$ObjectType.X." with nothing usable after the dot still
    // parses as a pinned attribute with an error.
    r = p && objectTypeAttribute(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // (DOT sobjectType) | arrayIndexSelector
  static boolean objectTypeGlobalVariableSobjectType(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objectTypeGlobalVariableSobjectType")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = objectTypeGlobalVariableSobjectType_0(b, l + 1);
    // The DOT branch rolls back completely on failure, so arrayIndexSelector starts from the same
    // token the first branch saw.
    if (!r) r = arrayIndexSelector(b, l + 1);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  // DOT sobjectType
  private static boolean objectTypeGlobalVariableSobjectType_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objectTypeGlobalVariableSobjectType_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    r = r && sobjectType(b, l + 1);
    // The plain section has no recovery; a false result rewinds the consumed DOT so the next
    // alternative can be tried.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean organizationField(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "organizationField")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORGANIZATION_FIELD, "<organization field>");
    r = identifier(b, l + 1);
    // Name rules pass no recovery function, so a missing identifier leaves recovery to the
    // enclosing pinned rule.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ORGANIZATION organizationGlobalVariableOrganizationField
  public static boolean organizationGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "organizationGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORGANIZATION_GLOBAL_VARIABLE, "<organization global variable>");
    r = consumeToken(b, ORGANIZATION);
    // The ORGANIZATION keyword pins the rule, so "$Organization" without ".field" still builds an
    // ORGANIZATION_GLOBAL_VARIABLE node carrying an error.
    p = r;
    r = p && organizationGlobalVariableOrganizationField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT organizationField
  static boolean organizationGlobalVariableOrganizationField(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "organizationGlobalVariableOrganizationField")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r;
    r = p && organizationField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // PAGE pageGlobalVariablePageName
  public static boolean pageGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pageGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PAGE_GLOBAL_VARIABLE, "<page global variable>");
    r = consumeToken(b, PAGE);
    p = r;
    r = p && pageGlobalVariablePageName(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // (DOT pageName) | arrayIndexSelector
  static boolean pageGlobalVariablePageName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pageGlobalVariablePageName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = pageGlobalVariablePageName_0(b, l + 1);
    // Either ".name" or an array index follows PAGE; the dot form is tried first and both failing
    // leaves r false, which the pinned caller reports.
    if (!r) r = arrayIndexSelector(b, l + 1);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  // DOT pageName
  private static boolean pageGlobalVariablePageName_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pageGlobalVariablePageName_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DOT and pageName must both match or the section rewinds, keeping the alternative in the
    // caller correct.
    r = consumeToken(b, DOT) && pageName(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean pageName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pageName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PAGE_NAME, "<page name>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PERMISSION permissionGlobalVariablePermission
  public static boolean permissionGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permissionGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PERMISSION_GLOBAL_VARIABLE, "<permission global variable>");
    r = consumeToken(b, PERMISSION);
    p = r;
    r = p && permissionGlobalVariablePermission(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT permissionName
  static boolean permissionGlobalVariablePermission(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permissionGlobalVariablePermission")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r;
    r = p && permissionName(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean permissionName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "permissionName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PERMISSION_NAME, "<permission name>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean profileField(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profileField")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PROFILE_FIELD, "<profile field>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PROFILE profileGlobalVariableProfileField
  public static boolean profileGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profileGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PROFILE_GLOBAL_VARIABLE, "<profile global variable>");
    r = consumeToken(b, PROFILE);
    p = r;
    r = p && profileGlobalVariableProfileField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT profileField
  static boolean profileGlobalVariableProfileField(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profileGlobalVariableProfileField")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r;
    r = p && profileField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // RECORDTYPE
  public static boolean recordTypeGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recordTypeGlobalVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, RECORD_TYPE_GLOBAL_VARIABLE, "<record type global variable>");
    r = consumeToken(b, RECORDTYPE);
    // A single token with no pin: if RECORDTYPE is absent the rule fails outright and the marker
    // is dropped.
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // DOT simpleRefExpression
  static boolean refExpressionRest(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refExpressionRest")) return false;
    // A quick check of the next token avoids opening a section and running recursion bookkeeping
    // when no DOT follows, the common case after a simple reference.
    if (!nextTokenIs(b, DOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r;
    r = p && simpleRefExpression(b, l + 1);
    // No recovery here: a broken trailing reference is handled by whichever rule called this one.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REMOTEACTION remoteActionGlobalVariableClassName remoteActionGlobalVariableMethodName
  public static boolean remoteActionGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remoteActionGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, REMOTE_ACTION_GLOBAL_VARIABLE, "<remote action global variable>");
    r = consumeToken(b, REMOTEACTION);
    p = r;
    // The class name error is recorded without stopping, so the method name part is still parsed
    // and gets its own node or error.
    r = p && report_error_(b, remoteActionGlobalVariableClassName(b, l + 1));
    // Placing "&& r" last keeps the method-name call unconditional while still failing r if the
    // class name was bad.
    r = p && remoteActionGlobalVariableMethodName(b, l + 1) && r;
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT className
  static boolean remoteActionGlobalVariableClassName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remoteActionGlobalVariableClassName")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r;
    r = p && className(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT remoteActionMethodName
  static boolean remoteActionGlobalVariableMethodName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remoteActionGlobalVariableMethodName")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r;
    r = p && remoteActionMethodName(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean remoteActionMethodName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remoteActionMethodName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, REMOTE_ACTION_METHOD_NAME, "<remote action method name>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // REQUEST
  public static boolean requestGlobalVariable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "requestGlobalVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, REQUEST_GLOBAL_VARIABLE, "<request global variable>");
    r = consumeToken(b, REQUEST);
    // Same single-token shape as RECORDTYPE; formulaRecover only runs to skip ahead after a
    // mismatch.
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

}
