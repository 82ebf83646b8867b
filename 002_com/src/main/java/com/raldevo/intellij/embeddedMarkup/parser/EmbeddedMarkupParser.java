package com.raldevo.intellij.embeddedMarkup.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.raldevo.intellij.embeddedMarkup.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class EmbeddedMarkupParser implements PsiParser, LightPsiParser {

  // Parsing is done by parseLight; the tree is only built afterwards from the filled builder.
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The builder must be adapted before any section is entered, because the sections and
    // EXTENDS_SETS_ depend on it.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root section wraps everything parsed below it under the element type t.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    // TRUE_CONDITION lets the root section take any tokens left after the page rule, so the tree
    // covers the whole input.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    return EmbeddedMarkupParser.parse_root_(t, b, 0);
  }

  static boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    // Child rules start at level l + 1; recursion_guard_ uses these levels to fail a rule that
    // nests too deeply.
    return embeddedMarkupPage(b, l + 1);
  }

  /* ********************************************************** */
  // ACTION actionGlobalVariableSobjectType actionGlobalVariableActionName
  public static boolean actionGlobalVariable(PsiBuilder b, int l) {
    boolean r = false;
    boolean r1 = false;
    boolean p;
    // A false guard fails this rule without consuming anything.
    if (!recursion_guard_(b, l, "actionGlobalVariable")) return false;
    Marker m = enter_section_(b, l, _NONE_, ACTION_GLOBAL_VARIABLE, "<action global variable>");
    r = consumeToken(b, ACTION);
    // Pin 1: once ACTION is consumed the rule is committed, so a bad tail is reported as an error
    // instead of making the caller backtrack and try another alternative.
    p = r; // pin = 1
    // A missing sobject type is recorded as an error but does not stop parsing; its result is held
    // in r1 so the action name can still be parsed.
    r1 = r && report_error_(b, actionGlobalVariableSobjectType(b, l + 1));
    // The action name is called before "&& r1" so it runs even when the sobject type failed; the
    // rule succeeds only if both parts matched.
    r = r && actionGlobalVariableActionName(b, l + 1) && r1;
    // formulaRecover decides which tokens are skipped after a failure, so one broken global
    // variable does not swallow the rest of the formula.
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    // Returning r || p reports success whenever the pin was reached, so a partial "ACTION..."
    // still becomes an ACTION_GLOBAL_VARIABLE node carrying its errors.
    return r || p;
  }

  /* ********************************************************** */
  // "." actionName
  static boolean actionGlobalVariableActionName(PsiBuilder b, int l) {
    boolean r = false;
    boolean p;
    if (!recursion_guard_(b, l, "actionGlobalVariableActionName")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && actionName(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // "." sobjectType | arrayIndexSelector
  static boolean actionGlobalVariableSobjectType(PsiBuilder b, int l) {
    boolean r = false;
    if (!recursion_guard_(b, l, "actionGlobalVariableSobjectType")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    r = actionGlobalVariableSobjectType_0(b, l + 1);
    // The "." sobjectType form is tried first; arrayIndexSelector is the fallback, tried from the
    // position where this rule started.
    if (!r) r = arrayIndexSelector(b, l + 1);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  // "." sobjectType
  private static boolean actionGlobalVariableSobjectType_0(PsiBuilder b, int l) {
    boolean r = false;
    if (!recursion_guard_(b, l, "actionGlobalVariableSobjectType_0")) return false;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT) && sobjectType(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // actionNameNoIdentifier | identifier
  public static boolean actionName(PsiBuilder b, int l) {
    boolean r = false;
    if (!recursion_guard_(b, l, "actionName")) return false;
    Marker m = enter_section_(b, l, _NONE_, ACTION_NAME, "<action name>");
    // Action name keywords are lexed as their own token types, so they are tried before the
    // generic identifier, which would not match them.
    r = actionNameNoIdentifier(b, l + 1);
    if (!r) r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ACTION_ACCEPT
  //        | ACTION_ACTIVATE
  //        | ADD
  //        | ACTION_ADDCAMPAIGN
  //        | ACTION_ADDINFLUENCE
  //        | ACTION_ADDPRODUCT
  //        | ACTION_ADDTOCAMPAIGN
  //        | ACTION_ADDTOOUTLOOK
  //        | ACTION_ADVANCEDSETUP
  //        | ACTION_ALTAVISTANEWS
  //        | COMMON_CANCEL
  //        | ACTION_CASESELECT
  //        | ACTION_CHANGEOWNER
  //        | ACTION_CHANGESTATUS
  //        | ACTION_CHOOSEPRICEBOOK
  //        | ACTION_CLONE
  //        | ACTION_CLONEASCHILD
  //        | ACTION_CLOSECASE
  //        | ACTION_CONVERT
  //        | ACTION_CONVERTLEAD
  //        | ACTION_CREATE_OPPORTUNITY
  //        | ACTION_DECLINE
  //        | ACTION_DELETE
  //        | ACTION_DELETESERIES
  //        | ACTION_DISABLECUSTOMERPORTAL
  //        | ACTION_DISABLECUSTOMERPORTALACCOUNT
  //        | ACTION_DISABLEPARTNERPORTAL
  //        | ACTION_DISABLEPARTNERPORTALACCOUNT
  //        | ACTION_DOWNLOAD
  //        | ACTION_EDIT
  //        | ACTION_EDITALLPRODUCT
  //        | ACTION_ENABLEASPARTNER
  //        | ACTION_ENABLEPARTNERPORTALUSER
  //        | ACTION_ENABLESELFSERVICE
  //        | ACTION_FINDDUP
  //        | ACTION_FOLLOWUPEVENT
  //        | ACTION_FOLLOWUPTASK
  //        | ACTION_HOOVERSPROFILE
  //        | ACTION_INCLUDEOFFLINE
  //        | ACTION_GOOGLEMAPS
  //        | ACTION_GOOGLENEWS
  //        | ACTION_GOOGLESEARCH
  //        | ACTION_LIST
  //        | ACTION_LOGCALL
  //        | ACTION_MAILMERGE
  //        | ACTION_MANAGEMEMBERS
  //        | ACTION_MASSCLOSE
  //        | ACTION_MERGE
  //        | ACTION_NEW
  //        | ACTION_NEWTASK
  //        | ACTION_REQUESTUPDATE
  //        | ACTION_SELFSERVSELECT
  //        | ACTION_SENDEMAIL
  //        | ACTION_SENDGMAIL
  //        | ACTION_SORT
  //        | ACTION_SHARE
  //        | COMMON_SUBMIT
  //        | ACTION_TAB
  //        | ACTION_VIEW
  //        | ACTION_VIEWALLCAMPAIGNMEMBERS
  //        | ACTION_VIEWCAMPSIGNINFLUENCEREPORT
  //        | ACTION_VIEWPARTNERPORTALUSER
  //        | ACTION_VIEWSELFSERVICE
  //        | ACTION_YAHOOMAPS
  //              | ACTION_YAHOOWEATHER
  static boolean actionNameNoIdentifier(PsiBuilder b, int l) {
    boolean r;
    if (!recursion_guard_(b, l, "actionNameNoIdentifier")) return false;
    // Each alternative is a distinct token type and consumes one token, so the order below does
    // not change which name matches, e.g. ACTION_CLONE and ACTION_CLONEASCHILD. ADD, COMMON_CANCEL
    // and COMMON_SUBMIT are shared tokens also accepted here.
    r = consumeToken(b, ACTION_ACCEPT);
    if (!r) r = consumeToken(b, ACTION_ACTIVATE);
    if (!r) r = consumeToken(b, ADD);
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
    return r;
  }

  /* ********************************************************** */
  // API apiGlobalVariableField
  public static boolean apiGlobalVariable(PsiBuilder b, int l) {
    boolean r = false;
    boolean p;
    if (!recursion_guard_(b, l, "apiGlobalVariable")) return false;
    Marker m = enter_section_(b, l, _NONE_, API_GLOBAL_VARIABLE, "<api global variable>");
    r = consumeToken(b, API);
    p = r; // pin = 1
    // Pinned on API, so a missing or bad field is an error inside this node rather than a failed
    // match.
    r = r && apiGlobalVariableField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  // Expression element types listed together are treated as extending one another when the adapted
  // builder collapses or replaces expression nodes.
  public final static TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
      create_token_set_(AND_EXPRESSION, ARRAY_EXPRESSION, CONCAT_EXPRESSION, DIVIDE_EXPRESSION,
          EQUALS_EXPRESSION, EXPONENT_EXPRESSION, EXPRESSION, FUNCTION_EXPRESSION,
          GLOBAL_VARIABLE_EXPRESSION, GREATER_THAN_EQUALS_EXPRESSION, GREATER_THAN_EXPRESSION,
          LESS_THAN_EQUALS_EXPRESSION, LESS_THAN_EXPRESSION, LITERAL_EXPRESSION,
          MINUS_EXPRESSION, MODULO_EXPRESSION, MULTIPLY_EXPRESSION,
          NOT_EQUALS_EXPRESSION, OR_EXPRESSION, PLUS_EXPRESSION,
          REF_EXPRESSION, SIMPLE_REF_EXPRESSION, SUB_EXPRESSION,
          TERNARY_EXPRESSION, UNARY_MINUS_EXPRESSION, UNARY_NOT_EXPRESSION,
          UNARY_PLUS_EXPRESSION),
  };
}
