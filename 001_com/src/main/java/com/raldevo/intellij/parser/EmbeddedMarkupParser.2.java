/*
 * Matches grammar rules for an embedded formula markup language on an IntelliJ PsiBuilder token
 * stream, one static method per rule. Each method opens a marker with enter_section_, tries its
 * alternatives or sequence, and closes the marker with exit_section_. Closing the marker either
 * completes a PSI node of the given element type or rolls back. Sub-rules get nesting level l + 1
 * so that recursion_guard_ can stop runaway depth. Pinned rules commit once their first token is
 * consumed and go on reporting errors instead of backtracking. The global-variable rules hand
 * formulaRecover_parser_ to exit_section_ for error recovery.
 */
package com.raldevo.intellij.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.raldevo.intellij.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class EmbeddedMarkupParser implements PsiParser {

  // Tries each listed token in order, and the chain stops at the first consumeToken that succeeds.
  // If none matches, r stays false and nothing is consumed. The mix includes COMMON_CANCEL and
  // COMMON_SUBMIT alongside the ACTION_ tokens.
  static boolean actionNameNoIdentifier(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "actionNameNoIdentifier")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = consumeToken(b, ACTION_ACCEPT);
    if (!r) r = consumeToken(b, ACTION_ACTIVATE);
    if (!r) r = consumeToken(b, ACTION_ADD);
    if (!r) r = consumeToken(b, ACTION_ADDCAMPAIGN);
    if (!r) r = consumeToken(b, ACTION_ADDINFLUENCE);
    if (!r) r = consumeToken(b, ACTION_ADDPRODUCT);
    if (!r) r = consumeToken(b, ACTION_ADDTOCAMPAIGN);
    if (!r) r = consumeToken(b, ACTION_ADDTOOUTLOOK);
    if (!r) r = consumeToken(b, ACTION_ADVANCEDSETUP);
    if (!r) r = consumeToken(b, ACTION_ALTAVISTANEWS);
    if (!r) r = consumeToken(b, COMMON_CANCEL);
    if (!r) r = consumeToken(b, ACTION_CASESELECT);
    if (!r) r = consumeToken(b, ACTION_CHANGEOWNER);
    if (!r) r = consumeToken(b, ACTION_CHANGESTATUS);
    if (!r) r = consumeToken(b, ACTION_CHOOSEPRICEBOOK);
    if (!r) r = consumeToken(b, ACTION_CLONE);
    if (!r) r = consumeToken(b, ACTION_CLONEASCHILD);
    if (!r) r = consumeToken(b, ACTION_CLOSECASE);
    if (!r) r = consumeToken(b, ACTION_CONVERT);
    if (!r) r = consumeToken(b, ACTION_CONVERTLEAD);
    if (!r) r = consumeToken(b, ACTION_CREATE_OPPORTUNITY);
    if (!r) r = consumeToken(b, ACTION_DECLINE);
    if (!r) r = consumeToken(b, ACTION_DELETE);
    if (!r) r = consumeToken(b, ACTION_DELETESERIES);
    if (!r) r = consumeToken(b, ACTION_DISABLECUSTOMERPORTAL);
    if (!r) r = consumeToken(b, ACTION_DISABLECUSTOMERPORTALACCOUNT);
    if (!r) r = consumeToken(b, ACTION_DISABLEPARTNERPORTAL);
    if (!r) r = consumeToken(b, ACTION_DISABLEPARTNERPORTALACCOUNT);
    if (!r) r = consumeToken(b, ACTION_DOWNLOAD);
    if (!r) r = consumeToken(b, ACTION_EDIT);
    if (!r) r = consumeToken(b, ACTION_EDITALLPRODUCT);
    if (!r) r = consumeToken(b, ACTION_ENABLEASPARTNER);
    if (!r) r = consumeToken(b, ACTION_ENABLEPARTNERPORTALUSER);
    if (!r) r = consumeToken(b, ACTION_ENABLESELFSERVICE);
    if (!r) r = consumeToken(b, ACTION_FINDDUP);
    if (!r) r = consumeToken(b, ACTION_FOLLOWUPEVENT);
    if (!r) r = consumeToken(b, ACTION_FOLLOWUPTASK);
    if (!r) r = consumeToken(b, ACTION_HOOVERSPROFILE);
    if (!r) r = consumeToken(b, ACTION_INCLUDEOFFLINE);
    if (!r) r = consumeToken(b, ACTION_GOOGLEMAPS);
    if (!r) r = consumeToken(b, ACTION_GOOGLENEWS);
    if (!r) r = consumeToken(b, ACTION_GOOGLESEARCH);
    if (!r) r = consumeToken(b, ACTION_LIST);
    if (!r) r = consumeToken(b, ACTION_LOGCALL);
    if (!r) r = consumeToken(b, ACTION_MAILMERGE);
    if (!r) r = consumeToken(b, ACTION_MANAGEMEMBERS);
    if (!r) r = consumeToken(b, ACTION_MASSCLOSE);
    if (!r) r = consumeToken(b, ACTION_MERGE);
    if (!r) r = consumeToken(b, ACTION_NEW);
    if (!r) r = consumeToken(b, ACTION_NEWTASK);
    if (!r) r = consumeToken(b, ACTION_REQUESTUPDATE);
    if (!r) r = consumeToken(b, ACTION_SELFSERVSELECT);
    if (!r) r = consumeToken(b, ACTION_SENDEMAIL);
    if (!r) r = consumeToken(b, ACTION_SENDGMAIL);
    if (!r) r = consumeToken(b, ACTION_SORT);
    if (!r) r = consumeToken(b, ACTION_SHARE);
    if (!r) r = consumeToken(b, COMMON_SUBMIT);
    if (!r) r = consumeToken(b, ACTION_TAB);
    if (!r) r = consumeToken(b, ACTION_VIEW);
    if (!r) r = consumeToken(b, ACTION_VIEWALLCAMPAIGNMEMBERS);
    if (!r) r = consumeToken(b, ACTION_VIEWCAMPSIGNINFLUENCEREPORT);
    if (!r) r = consumeToken(b, ACTION_VIEWPARTNERPORTALUSER);
    if (!r) r = consumeToken(b, ACTION_VIEWSELFSERVICE);
    if (!r) r = consumeToken(b, ACTION_YAHOOMAPS);
    if (!r) r = consumeToken(b, ACTION_YAHOOWEATHER);
    // The element type is null, so a successful match builds no node of its own and the consumed
    // token joins the caller's node; on failure the marker is rolled back.
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ******************************************************* */
  // API apiGlobalVariableField
  public static boolean apiGlobalVariable(PsiBuilder b, int l) {
    // With pin = 1, once API is consumed the rule reports success even if the field part fails.
    // For example, API followed by something other than DOT gives r false and p true, so it
    // returns true and still yields an API_GLOBAL_VARIABLE node carrying an error.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "apiGlobalVariable")) return false;
    boolean r, p;
    // Unlike apiGlobalVariableField, there is no nextTokenIs pre-check here, so a section is
    // opened even when the current token is not API.
    Marker m = enter_section_(b, l, _NONE_, "<api global variable>");
    r = consumeToken(b, API);
    p = r; // pin = 1
    r = r && apiGlobalVariableField(b, l + 1);
    exit_section_(b, l, m, API_GLOBAL_VARIABLE, r, p, formulaRecover_parser_);
    return r || p;
  }
  /* ******************************************************* */
  // DOT apiName
  static boolean apiGlobalVariableField(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "apiGlobalVariableField")) return false;
    // Cheap look-ahead that returns before any marker is created when the next token is not DOT.
    if (!nextTokenIs(b, DOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && apiName(b, l + 1);
    // The null type means DOT and the api name become children of the enclosing
    // API_GLOBAL_VARIABLE node rather than a node of their own.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ******************************************************* */
  // API_ENTERPRISE_SERVER_URL_PREFIX | API_PARTNER_SERVER_URL_PREFIX | API_SESSION_ID
  public static boolean apiName(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "apiName")) return false;
    boolean r;
    // The "<api name>" frame name is what error messages show as expected when none of the three
    // tokens is present.
    Marker m = enter_section_(b, l, _NONE_, "<api name>");
    r = consumeToken(b, API_ENTERPRISE_SERVER_URL_PREFIX);
    if (!r) r = consumeToken(b, API_PARTNER_SERVER_URL_PREFIX);
    if (!r) r = consumeToken(b, API_SESSION_ID);
    exit_section_(b, l, m, API_NAME, r, false, null);
    return r;
  }

  /* ******************************************************* */
  // LBRACK expression RBRACK
  public static boolean arrayIndexSelector(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "arrayIndexSelector")) return false;
    if (!nextTokenIs(b, LBRACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, LBRACK);
    p = r; // pin = 1
    // report_error_ records a failed expression but lets the rule go on, so the closing bracket is
    // still sought.
    r = r && EmbeddedMarkupParserUtil.report_error_(b, expression(b, l + 1, -1));
    // Because p is true once LBRACK is consumed, RBRACK is attempted even after a bad expression,
    // while r stays false if either part failed. For example, "[ ]" consumes both brackets,
    // reports the missing expression, and returns true through p.
    r = p && consumeToken(b, RBRACK) && r;
    exit_section_(b, l, m, ARRAY_INDEX_SELECTOR, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TRUE | FALSE
  static boolean booleanLiteral(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "booleanLiteral")) return false;
    // Two-token look-ahead with an empty frame name, letting the rule fail fast without opening a
    // section when neither TRUE nor FALSE is next.
    if (!nextTokenIs(b, "", FALSE, TRUE)) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = consumeToken(b, TRUE);
    if (!r) r = consumeToken(b, FALSE);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ******************************************************* */
  // BROWSER browserGlobalVariableProperty
  public static boolean browserGlobalVariable(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "browserGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<browser global variable>");
    r = consumeToken(b, BROWSER);
    p = r; // pin = 1
    // The property part runs at level l + 1 and has its own pin and recovery, so a missing DOT or
    // property is reported inside it.
    r = r && browserGlobalVariableProperty(b, l + 1);
    exit_section_(b, l, m, BROWSER_GLOBAL_VARIABLE, r, p, formulaRecover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // DOT browserProperty
  static boolean browserGlobalVariableProperty(PsiBuilder b, int l) {
    // Unlike apiGlobalVariableField, this has no DOT look-ahead and passes formulaRecover_parser_
    // to its own exit_section_ as well.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "browserGlobalVariableProperty")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && browserProperty(b, l + 1);
    exit_section_(b, l, m, null, r, p, formulaRecover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // BROWSER_FORM_FACTOR | BROWSER_IS_ANDROID | BROWSER_IS_IOS | BROWSER_IS_IPAD | BROWSER_IS_IPHONE | BROWSER_IS_PHONE | BROWSER_IS_TABLET | BROWSER_IS_WINDOWS_PHONE
  public static boolean browserProperty(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "browserProperty")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<browser property>");
    r = consumeToken(b, BROWSER_FORM_FACTOR);
    if (!r) r = consumeToken(b, BROWSER_IS_ANDROID);
    if (!r) r = consumeToken(b, BROWSER_IS_IOS);
    if (!r) r = consumeToken(b, BROWSER_IS_IPAD);
    if (!r) r = consumeToken(b, BROWSER_IS_IPHONE);
    if (!r) r = consumeToken(b, BROWSER_IS_PHONE);
    if (!r) r = consumeToken(b, BROWSER_IS_TABLET);
    if (!r) r = consumeToken(b, BROWSER_IS_WINDOWS_PHONE);
    // Pin is false, so a non-matching token rolls the marker back and leaves the stream unchanged
    // for the caller.
    exit_section_(b, l, m, BROWSER_PROPERTY, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean className(PsiBuilder b, int l) {
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "className")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<class name>");
    // Delegates to identifier one level deeper and wraps whatever it matched in a CLASS_NAME node.
    r = identifier(b, l + 1);
    exit_section_(b, l, m, CLASS_NAME, r, false, null);
    return r;
  }

  // A single shared recovery parser that apiGlobalVariable, browserGlobalVariable and
  // browserGlobalVariableProperty hand to exit_section_. It delegates to recoverUntil with the
  // given frame name.
  final static Parser formulaRecover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return EmbeddedMarkupParserUtil.recoverUntil(b, l, "formulaRecover_parser__0");
    }
  };

}
