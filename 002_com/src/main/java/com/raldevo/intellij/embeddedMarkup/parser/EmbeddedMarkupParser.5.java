package com.raldevo.intellij.embeddedMarkup.parser;

import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

public class EmbeddedMarkupParser implements LightPsiParser, PsiParser {

  // DOLLAR messageChannelGlobalVariable
  private static boolean globalVariable_12(PsiBuilder b, int l) {
    // The guard runs before any marker is opened, so a rejected call has nothing to close and
    // simply reports no match.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_12")) return false;
    boolean r;
    // Opening a section here lets the exit call below close or drop the DOLLAR match as one unit,
    // depending on r.
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    // The short-circuit skips the variable rule when DOLLAR is absent, so at most one token is
    // consumed on that path.
    r = r && messageChannelGlobalVariable(b, l + 1);
    // The exit gets r, so a DOLLAR with no matching variable after it is handled as a failed
    // sequence, not a half-matched one.
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR networkGlobalVariable
  private static boolean globalVariable_13(PsiBuilder b, int l) {
    // Same shape as globalVariable_12: a DOLLAR, then one named variable, nested one level deeper.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_13")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && networkGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR objectTypeGlobalVariable
  private static boolean globalVariable_14(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_14")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && objectTypeGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR organizationGlobalVariable
  private static boolean globalVariable_15(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_15")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && organizationGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR pageGlobalVariable
  private static boolean globalVariable_16(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_16")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && pageGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR permissionGlobalVariable
  private static boolean globalVariable_17(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_17")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && permissionGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR profileGlobalVariable
  private static boolean globalVariable_18(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_18")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && profileGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR recordTypeGlobalVariable
  private static boolean globalVariable_19(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_19")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && recordTypeGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR remoteActionGlobalVariable
  private static boolean globalVariable_20(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_20")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && remoteActionGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR requestGlobalVariable
  private static boolean globalVariable_21(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_21")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && requestGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR resourceGlobalVariable
  private static boolean globalVariable_22(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_22")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && resourceGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR scontrolGlobalVariable
  private static boolean globalVariable_23(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_23")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && scontrolGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR setupGlobalVariable
  private static boolean globalVariable_24(PsiBuilder b, int l) {
    // Like the other DOLLAR alternatives, this one only succeeds when both parts match.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_24")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && setupGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR siteGlobalVariable
  private static boolean globalVariable_25(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_25")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && siteGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR sobjectTypeGlobalVariable
  private static boolean globalVariable_26(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_26")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && sobjectTypeGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR systemOriginDateTimeGlobalVariable
  private static boolean globalVariable_27(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_27")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && systemOriginDateTimeGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR userGlobalVariable
  private static boolean globalVariable_28(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_28")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && userGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR userUiThemeGlobalVariable
  private static boolean globalVariable_29(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_29")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && userUiThemeGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR userUiThemeDisplayedGlobalVariable
  private static boolean globalVariable_30(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_30")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && userUiThemeDisplayedGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR userRoleGlobalVariable
  private static boolean globalVariable_31(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_31")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && userRoleGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ACTION | API | ASSET | COMPONENT | CURRENTPAGE | FIELDSET | IFRAMERESOURCE | LABEL | LABEL_SITE | MESSAGECHANNEL | NETWORK | OBJECTTYPE | ORGANIZATION | PAGE | PERMISSION | PROFILE | RECORDTYPE | REMOTEACTION | REQUEST | RESOURCE | SCONTROL | SETUP | SITE | SYSTEM_ORIGINDATETIME | USER | USER_UITHEME | USER_UITHEMEDISPLAYED | USERROLE
  static boolean globalVariableName(PsiBuilder b, int l) {
    // No marker is opened, so this rule builds no node of its own and its token becomes part of
    // the caller's node.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariableName")) return false;
    boolean r;
    // Each alternative is a single token type, tried in order, and the first match ends the chain.
    // The order only matters if two of these types could match the same token.
    r = EmbeddedMarkupParserUtil.consumeToken(b, ACTION);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, API);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, ASSET);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, COMPONENT);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, CURRENTPAGE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, FIELDSET);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, IFRAMERESOURCE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, LABEL);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, LABEL_SITE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, MESSAGECHANNEL);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, NETWORK);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, OBJECTTYPE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, ORGANIZATION);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, PAGE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, PERMISSION);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, PROFILE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, RECORDTYPE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, REMOTEACTION);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, REQUEST);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, RESOURCE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, SCONTROL);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, SETUP);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, SITE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, SYSTEM_ORIGINDATETIME);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, USER);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, USER_UITHEME);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, USER_UITHEMEDISPLAYED);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, USERROLE);
    return r;
  }

  /* ********************************************************** */
  // functionName | globalVariableName | actionNameNoIdentifier | apiName | ASSET_SLDS | CURRENTPAGE_PARAMETERS | currentPageField | networkField | objectTypeAttributeName | objectTypeFieldPropertyName | siteFieldName | SOBJECTTYPE | SOBJECTTYPE_CURRENTUSER | SOBJECTTYPE_CURRENTUSER_ID | IDENT
  public static boolean identifier(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "identifier")) return false;
    boolean r;
    // On success everything consumed below is wrapped in one IDENTIFIER node, and "<identifier>"
    // is the name used when no alternative matches.
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, IDENTIFIER, "<identifier>");
    // The first alternative that matches wins, so the named sub-rules are tried before the bare
    // tokens below.
    r = functionName(b, l + 1);
    if (!r) r = globalVariableName(b, l + 1);
    if (!r) r = actionNameNoIdentifier(b, l + 1);
    if (!r) r = apiName(b, l + 1);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, ASSET_SLDS);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, CURRENTPAGE_PARAMETERS);
    if (!r) r = currentPageField(b, l + 1);
    if (!r) r = networkField(b, l + 1);
    if (!r) r = objectTypeAttributeName(b, l + 1);
    if (!r) r = objectTypeFieldPropertyName(b, l + 1);
    if (!r) r = siteFieldName(b, l + 1);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, SOBJECTTYPE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, SOBJECTTYPE_CURRENTUSER);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, SOBJECTTYPE_CURRENTUSER_ID);
    // IDENT comes last as the catch-all. Because of this, keyword tokens such as ASSET or
    // SOBJECTTYPE are also accepted where a plain name is expected.
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, IDENT);
    // No recovery rule is passed, so a failed identifier leaves the input for the caller to try
    // something else.
    EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // IFRAMERESOURCE iframeResourceGlobalVariableResourceName
  public static boolean iframeResourceGlobalVariable(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "iframeResourceGlobalVariable")) return false;
    boolean r;
    // The IFRAME_RESOURCE_GLOBAL_VARIABLE node covers both the keyword and the ".name" part that
    // follows it.
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, IFRAME_RESOURCE_GLOBAL_VARIABLE, "<iframe resource global variable>");
    r = EmbeddedMarkupParserUtil.consumeToken(b, IFRAMERESOURCE);
    r = r && iframeResourceGlobalVariableResourceName(b, l + 1);
    // formulaRecover is passed here so that a failure inside this variable is recovered by that
    // rule instead of being left to the caller.
    EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // DOT resourceName
  static boolean iframeResourceGlobalVariableResourceName(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "iframeResourceGlobalVariableResourceName")) return false;
    boolean r, p;
    // This section uses the level form so that the pin flag and the recovery rule can be handed to
    // the exit call.
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 0);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOT);
    // Pinning on DOT means that once the dot is consumed, the rule counts as matched even if no
    // resource name follows.
    p = r; // pin = 1
    r = r && resourceName(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    // Returning r || p is what makes the pin work. With "IFRAMERESOURCE ." and no name, r is false
    // but p is true, so true is returned and iframeResourceGlobalVariable does not backtrack over
    // the dot.
    return r || p;
  }

  /* ********************************************************** */
  // INTEGER_LITERAL
  static boolean integerLiteral(PsiBuilder b, int l) {
    // A single token needs no section and no recursion guard, so this calls consumeToken directly
    // and records nothing on a miss.
    return EmbeddedMarkupParserUtil.consumeToken(b, INTEGER_LITERAL);
  }

}
