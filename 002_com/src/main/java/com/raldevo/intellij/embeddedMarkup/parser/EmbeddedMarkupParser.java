/*
 * Builds the PSI tree for pages that mix plain HTML_TEXT tokens with formula blocks opened by
 * FORMULA_OPEN and closed by FORMULA_CLOSE, using recursive descent over a PsiBuilder token
 * stream. parseLight enters at embeddedMarkupPage, which alternates text and formulas; each
 * formula body is one expression, read by expression as a prefix or atom and then extended by the
 * precedence loop in expression_0 with binary, ternary and dotted-reference operators. A DOLLAR
 * atom goes through globalVariable to one rule per global variable kind; most pin on their keyword
 * and recover through formulaRecover, so one malformed reference does not derail the rest of the
 * formula. Rules share nothing but the builder and its error state, take a nesting level that most
 * calls pass on as l + 1, and report success as a boolean.
 */
package com.raldevo.intellij.embeddedMarkup.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;

import static com.raldevo.intellij.embeddedMarkup.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

/**
 * Serves both parser interfaces: parse needs a finished ASTNode, while parseLight only places
 * markers on the builder, so parse simply runs parseLight and then asks the builder for its tree.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class EmbeddedMarkupParser implements PsiParser, LightPsiParser {

  public ASTNode parse(IElementType t, PsiBuilder b) {
    // Everything is done by the light parse; getTreeBuilt afterwards closes the markers it left
    // into the tree that is returned.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The builder is replaced by an adapted one that carries this parser's error state and
    // EXTENDS_SETS_; the reassignment matters because every later helper call must receive the
    // adapted builder, not the one passed in.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root section is opened at level 0 as a collapsing section with no type yet; the file's
    // element type t is given only when it is closed below.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    r = parse_root_(t, b);
    // Closing with pinned true and TRUE_CONDITION as the recovery means tokens left over after
    // embeddedMarkupPage stops are still taken under the root node of type t, so the whole input
    // ends up inside one tree even when the page rule stopped early.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b) {
    // Overridable hook that starts the static root rule at level 0.
    return EmbeddedMarkupParser.parse_root_(t, b, 0);
  }

  static boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    // The element type t is not consulted: every input is parsed as an embedded markup page one
    // level below the root.
    return embeddedMarkupPage(b, l + 1);
  }

  /* ********************************************************** */
  // ACTION actionGlobalVariableSobjectType actionGlobalVariableActionName
  public static boolean actionGlobalVariable(PsiBuilder b, int l) {
    // Grammar is ACTION, a type suffix and an action-name suffix, pinned on ACTION. For tokens
    // ACTION DOT IDENT DOT ACTION_NEW, ACTION is consumed, DOT IDENT matches the type suffix and
    // DOT ACTION_NEW the action-name suffix, giving one ACTION_GLOBAL_VARIABLE node.
    boolean r = false;
    boolean r1 = false;
    boolean p;
    if (!recursion_guard_(b, l, "actionGlobalVariable")) return false;
    Marker m = enter_section_(b, l, _NONE_, ACTION_GLOBAL_VARIABLE, "<action global variable>");
    r = consumeToken(b, ACTION);
    // From here on the rule is committed: globalVariable will not try other alternatives, and
    // later failures become reported errors instead of backtracking.
    p = r; // pin = 1
    // The type result is kept apart in r1 and wrapped in report_error_, so a missing or malformed
    // type is reported but the action-name suffix is still attempted at its position.
    r1 = r && report_error_(b, actionGlobalVariableSobjectType(b, l + 1));
    // The final result needs both suffixes; the order of the && ensures the action name is parsed
    // even when r1 is already false.
    r = r && actionGlobalVariableActionName(b, l + 1) && r1;
    // formulaRecover skips tokens after a broken suffix until one of the delimiters listed in
    // formulaRecover_0, so the enclosing expression can resume at an operator, DOT or
    // FORMULA_CLOSE.
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    // Returning r || p makes a bare ACTION with bad suffixes count as matched, so globalVariable
    // stops at this alternative and the errors stay attached to this node.
    return r || p;
  }

  /* ********************************************************** */
  // "." actionName
  static boolean actionGlobalVariableActionName(PsiBuilder b, int l) {
    // Pinned on the DOT: after a dot, any failure of actionName is reported here rather than
    // rolling the dot back, and recovery skips to the next delimiter.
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
    // Tries a dotted type first and a bracket selector such as [expr] second; neither is pinned at
    // this level, so when both fail nothing is consumed and the caller's report_error_ reports the
    // missing type.
    boolean r = false;
    if (!recursion_guard_(b, l, "actionGlobalVariableSobjectType")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    r = actionGlobalVariableSobjectType_0(b, l + 1);
    if (!r) r = arrayIndexSelector(b, l + 1);
    // Recovery still runs on failure, which lets tokens such as a stray IDENT be skipped before
    // the caller moves on to the action name.
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  // "." sobjectType
  private static boolean actionGlobalVariableSobjectType_0(PsiBuilder b, int l) {
    // Plain rollback section: when DOT matches but sobjectType does not, the dot is given back so
    // arrayIndexSelector can be tried from the same position.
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
    // Wraps the name in an ACTION_NAME node. The keyword list is tried before identifier, so a
    // listed keyword token sits directly under ACTION_NAME, while any other accepted token gets an
    // IDENTIFIER child; identifier would also accept the keywords, which is why this order decides
    // the tree shape.
    boolean r = false;
    if (!recursion_guard_(b, l, "actionName")) return false;
    Marker m = enter_section_(b, l, _NONE_, ACTION_NAME, "<action name>");
    r = actionNameNoIdentifier(b, l + 1);
    if (!r) r = identifier(b, l + 1);
    // No pin and no recovery: a failed name leaves nothing consumed, and the pinned
    // actionGlobalVariableActionName above reports the error.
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
    // Ordered choice of single tokens with no section: each consumeToken either takes the current
    // token or leaves it, so a miss costs nothing and needs no rollback. Since at most one of
    // these token types can match the current token, the order only changes how many checks run,
    // not the result.
    boolean r;
    if (!recursion_guard_(b, l, "actionNameNoIdentifier")) return false;
    r = consumeToken(b, ACTION_ACCEPT);
    if (!r) r = consumeToken(b, ACTION_ACTIVATE);
    // ADD also appears in auraFunctionName; as a function name it is taken there, and here it is
    // only matched in action-name position.
    if (!r) r = consumeToken(b, ADD);
    if (!r) r = consumeToken(b, ACTION_ADDCAMPAIGN);
    if (!r) r = consumeToken(b, ACTION_ADDINFLUENCE);
    if (!r) r = consumeToken(b, ACTION_ADDPRODUCT);
    if (!r) r = consumeToken(b, ACTION_ADDTOCAMPAIGN);
    if (!r) r = consumeToken(b, ACTION_ADDTOOUTLOOK);
    if (!r) r = consumeToken(b, ACTION_ADVANCEDSETUP);
    if (!r) r = consumeToken(b, ACTION_ALTAVISTANEWS);
    // COMMON_CANCEL and COMMON_SUBMIT below are shared tokens rather than ACTION_ ones, so the
    // lexer's common token for these words is what matches.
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
    // False means nothing was consumed, which lets actionName fall through to identifier.
    return r;
  }

  /* ********************************************************** */
  // API apiGlobalVariableField
  public static boolean apiGlobalVariable(PsiBuilder b, int l) {
    // Grammar is API then a dotted API name, pinned on API so a bad or missing name is reported
    // inside this API_GLOBAL_VARIABLE node.
    boolean r = false;
    boolean p;
    if (!recursion_guard_(b, l, "apiGlobalVariable")) return false;
    Marker m = enter_section_(b, l, _NONE_, API_GLOBAL_VARIABLE, "<api global variable>");
    r = consumeToken(b, API);
    p = r; // pin = 1
    r = r && apiGlobalVariableField(b, l + 1);
    // Recovery here covers what the suffix leaves; the suffix itself has no recovery of its own.
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  // One token set naming every expression node type, handed to adapt_builder_ so the builder
  // helpers know these types belong to the same expression family used by the left-extending
  // sections in expression_0; a new expression node type has to be added here as well.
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

    // DOT apiName
    static boolean apiGlobalVariableField(PsiBuilder b, int l) {
        // The cheap nextTokenIs check returns false before any section is opened when the next
        // token is not DOT, which keeps failed attempts from leaving markers behind.
        if (!recursion_guard_(b, l, "apiGlobalVariableField")) return false;
        if (!nextTokenIs(b, DOT)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, DOT);
        // Pinned on the DOT, and with no recovery at this level: a bad name after the dot is
        // reported here and skipping is left to apiGlobalVariable's formulaRecover.
        p = r; // pin = DOT
        r = r && apiName(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // API_ENTERPRISE_SERVER_URL_PREFIX | API_PARTNER_SERVER_URL_PREFIX | API_SESSION_ID
    public static boolean apiName(PsiBuilder b, int l) {
        // Ordered choice of the three API tokens, wrapped in an API_NAME node; with no match the
        // section is dropped and false is returned with nothing consumed.
        if (!recursion_guard_(b, l, "apiName")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, API_NAME, "<api name>");
        r = consumeToken(b, API_ENTERPRISE_SERVER_URL_PREFIX);
        if (!r) r = consumeToken(b, API_PARTNER_SERVER_URL_PREFIX);
        if (!r) r = consumeToken(b, API_SESSION_ID);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // LBRACK expression RBRACK
    public static boolean arrayIndexSelector(PsiBuilder b, int l) {
        // Bracket selector holding a full expression at priority -1, so ternaries and every
        // operator are allowed inside. For tokens LBRACK INTEGER_LITERAL RBRACK it builds
        // ARRAY_INDEX_SELECTOR around a literal expression.
        if (!recursion_guard_(b, l, "arrayIndexSelector")) return false;
        // The early DOT-style check on LBRACK means alternatives that fall back to this rule cost
        // one token comparison when there is no bracket.
        if (!nextTokenIs(b, LBRACK)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ARRAY_INDEX_SELECTOR, null);
        r = consumeToken(b, LBRACK);
        p = r; // pin = LBRACK
        // report_error_ lets an empty or broken index be reported while parsing continues to the
        // closing bracket.
        r = r && report_error_(b, expression(b, l + 1, -1));
        // The closing bracket is required whenever LBRACK was consumed, even if the expression
        // failed; with LBRACK RBRACK the missing expression is reported, RBRACK is still consumed
        // and the pin makes the rule return true.
        r = p && consumeToken(b, RBRACK) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // ASSET assetGlobalVariableAssetName
    public static boolean assetGlobalVariable(PsiBuilder b, int l) {
        // Grammar is ASSET then a dotted asset name, pinned on ASSET.
        if (!recursion_guard_(b, l, "assetGlobalVariable")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ASSET_GLOBAL_VARIABLE, "<asset global variable>");
        r = consumeToken(b, ASSET);
        p = r; // pin = 1
        r = r && assetGlobalVariableAssetName(b, l + 1);
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

    /* ********************************************************** */
    // DOT assetName
    public static boolean assetGlobalVariableAssetName(PsiBuilder b, int l) {
        // Unlike most dotted suffix rules this one creates its own
        // ASSET_GLOBAL_VARIABLE_ASSET_NAME node, so the dot and name appear as a child of the
        // asset variable; it is pinned on the DOT.
        if (!recursion_guard_(b, l, "assetGlobalVariableAssetName")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ASSET_GLOBAL_VARIABLE_ASSET_NAME, "<asset global variable asset name>");
        r = consumeToken(b, DOT);
        p = r; // pin = 1
        r = r && assetName(b, l + 1);
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

    /* ********************************************************** */
    // ASSET_SLDS
    public static boolean assetName(PsiBuilder b, int l) {
        // Only ASSET_SLDS is accepted; the nextTokenIs check fails fast without opening a section.
        if (!recursion_guard_(b, l, "assetName")) return false;
        if (!nextTokenIs(b, ASSET_SLDS)) return false;
        boolean r;
        // A plain section whose type ASSET_NAME is given only on exit, so the node exists only
        // when the token was consumed.
        Marker m = enter_section_(b);
        r = consumeToken(b, ASSET_SLDS);
        exit_section_(b, m, ASSET_NAME, r);
        return r;
    }

    /* ********************************************************** */
    // ADD | CONCAT | SUB | SUBTRACT | MULT | MULTIPLY | DIV | DIVIDE | MOD | MODULUS | ABS | NEG | NEGATE
    // | FORMAT | JOIN | LENGTH | EMPTY | EQUALS | NOTEQUALS | LESSTHAN | GREATERTHAN | LESSTHANOREQUAL
    // | GREATERTHANOREQUAL | AND | OR | NOTFN | IF
    static boolean auraFunctionName(PsiBuilder b, int l) {
        // Ordered single-token choice with no node. functionName tries visualforceFunctionName
        // first, and tokens that appear in both lists (ADD is only here, but AND, OR, MOD, ABS,
        // NOTFN and IF are in both) are therefore taken by the visualforce list; only tokens
        // unique to this list reach it through functionName.
        if (!recursion_guard_(b, l, "auraFunctionName")) return false;
        boolean r;
        r = consumeToken(b, ADD);
        if (!r) r = consumeToken(b, CONCAT);
        if (!r) r = consumeToken(b, SUB);
        if (!r) r = consumeToken(b, SUBTRACT);
        if (!r) r = consumeToken(b, MULT);
        if (!r) r = consumeToken(b, MULTIPLY);
        if (!r) r = consumeToken(b, DIV);
        if (!r) r = consumeToken(b, DIVIDE);
        if (!r) r = consumeToken(b, MOD);
        if (!r) r = consumeToken(b, MODULUS);
        if (!r) r = consumeToken(b, ABS);
        if (!r) r = consumeToken(b, NEG);
        if (!r) r = consumeToken(b, NEGATE);
        if (!r) r = consumeToken(b, FORMAT);
        if (!r) r = consumeToken(b, JOIN);
        if (!r) r = consumeToken(b, LENGTH);
        if (!r) r = consumeToken(b, EMPTY);
        if (!r) r = consumeToken(b, EQUALS);
        if (!r) r = consumeToken(b, NOTEQUALS);
        if (!r) r = consumeToken(b, LESSTHAN);
        if (!r) r = consumeToken(b, GREATERTHAN);
        if (!r) r = consumeToken(b, LESSTHANOREQUAL);
        if (!r) r = consumeToken(b, GREATERTHANOREQUAL);
        if (!r) r = consumeToken(b, AND);
        if (!r) r = consumeToken(b, OR);
        if (!r) r = consumeToken(b, NOTFN);
        if (!r) r = consumeToken(b, IF);
        return r;
    }

    /* ********************************************************** */
    // labelGlobalVariableNamespace labelGlobalVariableLabel
    static boolean auraLabelGlobalVariable(PsiBuilder b, int l) {
        // Two-part label: a dotted namespace then a dotted or bracketed label, e.g. DOT IDENT DOT
        // IDENT. The section is not pinned, so when the label part is missing the whole attempt
        // fails and labelGlobalVariable can roll back to try the one-part form.
        if (!recursion_guard_(b, l, "auraLabelGlobalVariable")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_);
        // The namespace is parsed first and the label second; both must succeed for this form to
        // match.
        r = labelGlobalVariableNamespace(b, l + 1) && labelGlobalVariableLabel(b, l + 1);
        exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
        return r;
    }

    /* ********************************************************** */
    // TRUE | FALSE
    static boolean booleanLiteral(PsiBuilder b, int l) {
        // The fast check on both tokens returns false before either consumeToken runs; no node is
        // created, and the LITERAL_EXPRESSION section in literalExpression wraps the token.
        if (!recursion_guard_(b, l, "booleanLiteral")) return false;
        if (!nextTokenIs(b, "", FALSE, TRUE)) return false;
        boolean r;
        r = consumeToken(b, TRUE);
        if (!r) r = consumeToken(b, FALSE);
        return r;
    }

    /* ********************************************************** */
    // BROWSER browserGlobalVariableProperty
    public static boolean browserGlobalVariable(PsiBuilder b, int l) {
        // Grammar is BROWSER then a dotted property, pinned on BROWSER so a bad property stays an
        // error inside BROWSER_GLOBAL_VARIABLE.
        if (!recursion_guard_(b, l, "browserGlobalVariable")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, BROWSER_GLOBAL_VARIABLE, "<browser global variable>");
        r = consumeToken(b, BROWSER);
        p = r; // pin = 1
        r = r && browserGlobalVariableProperty(b, l + 1);
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

    /* ********************************************************** */
    // DOT browserProperty
    static boolean browserGlobalVariableProperty(PsiBuilder b, int l) {
        // Pinned on the DOT; after it, a token that is not a browser property is reported and
        // skipped by formulaRecover.
        if (!recursion_guard_(b, l, "browserGlobalVariableProperty")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, DOT);
        p = r; // pin = 1
        r = r && browserProperty(b, l + 1);
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

    /* ********************************************************** */
    // BROWSER_FORM_FACTOR | BROWSER_IS_ANDROID | BROWSER_IS_IOS | BROWSER_IS_IPAD | BROWSER_IS_IPHONE
    //     | BROWSER_IS_PHONE | BROWSER_IS_TABLET | BROWSER_IS_WINDOWS_PHONE
    public static boolean browserProperty(PsiBuilder b, int l) {
        // Ordered single-token choice wrapped in BROWSER_PROPERTY; nothing is consumed when none
        // of the eight tokens is next.
        if (!recursion_guard_(b, l, "browserProperty")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, BROWSER_PROPERTY, "<browser property>");
        r = consumeToken(b, BROWSER_FORM_FACTOR);
        if (!r) r = consumeToken(b, BROWSER_IS_ANDROID);
        if (!r) r = consumeToken(b, BROWSER_IS_IOS);
        if (!r) r = consumeToken(b, BROWSER_IS_IPAD);
        if (!r) r = consumeToken(b, BROWSER_IS_IPHONE);
        if (!r) r = consumeToken(b, BROWSER_IS_PHONE);
        if (!r) r = consumeToken(b, BROWSER_IS_TABLET);
        if (!r) r = consumeToken(b, BROWSER_IS_WINDOWS_PHONE);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // CACHE DOT cacheMergeField DOT cacheKey
    public static boolean cacheGlobalVariable(PsiBuilder b, int l) {
        // Grammar is CACHE DOT mergeField DOT key. consumeTokens with pin index 1 commits as soon
        // as CACHE matches, so a missing first DOT is reported rather than undoing the match. For
        // CACHE DOT CACHE_ORG DOT IDENT DOT IDENT the merge field is the org token and the key has
        // two segments.
        if (!recursion_guard_(b, l, "cacheGlobalVariable")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, CACHE_GLOBAL_VARIABLE, "<cache global variable>");
        r = consumeTokens(b, 1, CACHE, DOT);
        p = r; // pin = 1
        // The merge field is reported on failure but parsing carries on, so a bad merge field
        // still lets the key be read.
        r = r && report_error_(b, cacheMergeField(b, l + 1));
        // r is rebuilt from p rather than r, so the second DOT is tried even after the merge field
        // failed; each part is reported on its own.
        r = p && report_error_(b, consumeToken(b, DOT)) && r;
        // The key is parsed last and is the only part not wrapped in report_error_, since its own
        // pinned section reports its errors.
        r = p && cacheKey(b, l + 1) && r;
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

    /* ********************************************************** */
    // identifier (DOT identifier)*
    public static boolean cacheKey(PsiBuilder b, int l) {
        // Pinned on the first identifier: one segment makes a complete CACHE_KEY, and further
        // segments come from the optional loop.
        if (!recursion_guard_(b, l, "cacheKey")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, CACHE_KEY, "<cache key>");
        r = identifier(b, l + 1);
        p = r; // pin = 1
        // The loop always returns true, so after the pin r only fails if cacheKey_1 hits its
        // recursion guard.
        r = r && cacheKey_1(b, l + 1);
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

    // (DOT identifier)*
    private static boolean cacheKey_1(PsiBuilder b, int l) {
        // Zero or more DOT identifier pairs; the position is recorded before each attempt so the
        // empty-element guard can stop the loop if an iteration succeeds without moving forward,
        // which would otherwise never end.
        if (!recursion_guard_(b, l, "cacheKey_1")) return false;
        while (true) {
            int c = current_position_(b);
            if (!cacheKey_1_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "cacheKey_1", c)) break;
        }
        // True even with zero repetitions, which is what makes the dotted tail optional.
        return true;
    }

    // DOT identifier
    private static boolean cacheKey_1_0(PsiBuilder b, int l) {
        // DOT and identifier are rolled back together: for IDENT DOT IDENT DOT followed by a
        // non-identifier, the last DOT stays unconsumed for the caller or recovery.
        if (!recursion_guard_(b, l, "cacheKey_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DOT) && identifier(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // CACHE_ORG | CACHE_SESSION
    public static boolean cacheMergeField(PsiBuilder b, int l) {
        // The fast check names the rule so an expected-token message can say a cache merge field
        // was expected; only CACHE_ORG or CACHE_SESSION match.
        if (!recursion_guard_(b, l, "cacheMergeField")) return false;
        if (!nextTokenIs(b, "<cache merge field>", CACHE_ORG, CACHE_SESSION)) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, CACHE_MERGE_FIELD, "<cache merge field>");
        r = consumeToken(b, CACHE_ORG);
        if (!r) r = consumeToken(b, CACHE_SESSION);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // identifier
    public static boolean className(PsiBuilder b, int l) {
        // A class name is any token identifier accepts, wrapped in CLASS_NAME so the remote
        // action's class part is distinguishable from its method part.
        if (!recursion_guard_(b, l, "className")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, CLASS_NAME, "<class name>");
        r = identifier(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // COMPONENT componentGlobalVariableComponentId
    public static boolean componentGlobalVariable(PsiBuilder b, int l) {
        // Grammar is COMPONENT then a dotted component id or a bracket selector, pinned on
        // COMPONENT.
        if (!recursion_guard_(b, l, "componentGlobalVariable")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, COMPONENT_GLOBAL_VARIABLE, "<component global variable>");
        r = consumeToken(b, COMPONENT);
        p = r; // pin = 1
        r = r && componentGlobalVariableComponentId(b, l + 1);
        exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
        return r || p;
    }

	// DOT ComponentId | ArrayIndexSelector
	static boolean componentGlobalVariableComponentId(PsiBuilder builder_, int level_) {
		// Dotted id first, bracket selector second; not pinned, so with neither present the
		// failure is reported by the pinned caller and recovery skips forward.
		if (!recursion_guard_(builder_, level_, "componentGlobalVariableComponentId")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_);
		boolean result_ = componentGlobalVariableComponentId_0(builder_, level_+1);
		if (!result_) result_ = arrayIndexSelector(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, EmbeddedMarkupParser::formulaRecover);
		return result_;
	}
	
	// DOT ComponentId
	private static boolean componentGlobalVariableComponentId_0(PsiBuilder builder_, int level_) {
		// Plain rollback section: if the DOT is not followed by an identifier the dot is given
		// back before the selector alternative is tried.
		if (!recursion_guard_(builder_, level_, "componentGlobalVariableComponentId_0")) return false;
		Marker marker_ = enter_section_(builder_);
		boolean result_ = (consumeToken(builder_, DOT));
		result_ = result_ && componentId(builder_, level_+1);
		exit_section_(builder_, marker_, null, result_);
		return result_;
	}
	
	// Identifier (DOT Identifier)*
	public static boolean componentId(PsiBuilder builder_, int level_) {
		// Pinned on the first identifier; the COMPONENT_ID node spans every dotted segment, so DOT
		// IDENT DOT IDENT DOT IDENT after COMPONENT yields one COMPONENT_ID over all three names.
		if (!recursion_guard_(builder_, level_, "componentId")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, COMPONENT_ID, "<component id>");
		boolean result_ = identifier(builder_, level_+1);
		boolean pinned_ = result_;
		result_ = result_ && componentId_1(builder_, level_+1);
		// formulaRecover also runs here, so junk after the id is skipped up to the next delimiter.
		exit_section_(builder_, level_, marker_, result_, pinned_, EmbeddedMarkupParser::formulaRecover);
		return result_ || pinned_;
	}
	
	// (DOT Identifier)*
	private static boolean componentId_1(PsiBuilder builder_, int level_) {
		// Same zero-or-more loop as cacheKey_1, with the position taken before the loop and
		// refreshed after each successful segment; the guard stops on an iteration that consumed
		// nothing.
		if (!recursion_guard_(builder_, level_, "componentId_1")) return false;
		int pos_ = current_position_(builder_);
		while (true) {
			if (!componentId_1_0(builder_, level_+1)) break;
			if (!empty_element_parsed_guard_(builder_, "componentId_1", pos_)) break;
			pos_ = current_position_(builder_);
		}
		// Zero segments is a valid tail.
		return true;
	}
	
	// DOT Identifier
	private static boolean componentId_1_0(PsiBuilder builder_, int level_) {
		// DOT and identifier succeed or roll back together, so a trailing dot is left in place.
		if (!recursion_guard_(builder_, level_, "componentId_1_0")) return false;
		Marker marker_ = enter_section_(builder_);
		boolean result_ = (consumeToken(builder_, DOT));
		result_ = result_ && identifier(builder_, level_+1);
		exit_section_(builder_, marker_, null, result_);
		return result_;
	}
	
	/* ********************************************************** */
	// CONTENTASSET ContentAssetGlobalVariableContentAssetName
	public static boolean contentAssetGlobalVariable(PsiBuilder builder_, int level_) {
		// Grammar is CONTENTASSET then a dotted asset name, pinned on the keyword.
		if (!recursion_guard_(builder_, level_, "contentAssetGlobalVariable")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, CONTENT_ASSET_GLOBAL_VARIABLE, "<content asset global variable>");
		boolean result_ = consumeToken(builder_, CONTENTASSET);
		boolean pinned_ = result_;
		result_ = result_ && contentAssetGlobalVariableContentAssetName(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, pinned_, EmbeddedMarkupParser::formulaRecover);
		return result_ || pinned_;
	}
	
	// DOT ContentAssetName
	static boolean contentAssetGlobalVariableContentAssetName(PsiBuilder builder_, int level_) {
		// Pinned on the DOT; a missing name after it is reported and recovered here.
		if (!recursion_guard_(builder_, level_, "contentAssetGlobalVariableContentAssetName")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_);
		boolean result_ = consumeToken(builder_, DOT);
		boolean pinned_ = result_;
		result_ = result_ && contentAssetName(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, pinned_, EmbeddedMarkupParser::formulaRecover);
		return result_ || pinned_;
	}
	
	/* ********************************************************** */
	// Identifier
	public static boolean contentAssetName(PsiBuilder builder_, int level_) {
		// Any identifier token, wrapped in CONTENT_ASSET_NAME.
		if (!recursion_guard_(builder_, level_, "contentAssetName")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, CONTENT_ASSET_NAME, "<content asset name>");
		boolean result_ = identifier(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, null);
		return result_;
	}
	
	/* ********************************************************** */
	// COMMON_NAME | CURRENTPAGE_URL
	static boolean currentPageField(PsiBuilder builder_, int level_) {
		// Bare token choice with no node; COMMON_NAME is shared with networkField and
		// siteFieldName, so the same lexer token serves the name field of several globals.
		if (!recursion_guard_(builder_, level_, "currentPageField")) return false;
		if (!nextTokenIs(builder_, "", COMMON_NAME, CURRENTPAGE_URL)) return false;
		boolean result_ = consumeToken(builder_, COMMON_NAME);
		if (!result_) result_ = consumeToken(builder_, CURRENTPAGE_URL);
		return result_;
	}
	
	/* ********************************************************** */
	// CURRENTPAGE CurrentPageGlobalVariableField
	public static boolean currentPageGlobalVariable(PsiBuilder builder_, int level_) {
		// Grammar is CURRENTPAGE then a field suffix, pinned on the keyword.
		if (!recursion_guard_(builder_, level_, "currentPageGlobalVariable")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, CURRENT_PAGE_GLOBAL_VARIABLE, "<current page global variable>");
		boolean result_ = consumeToken(builder_, CURRENTPAGE);
		boolean pinned_ = result_;
		result_ = result_ && currentPageGlobalVariableField(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, pinned_, EmbeddedMarkupParser::formulaRecover);
		return result_ || pinned_;
	}
	
	// DOT CurrentPageField | DOT CURRENTPAGE_PARAMETERS CurrentPageParameter
	static boolean currentPageGlobalVariableField(PsiBuilder builder_, int level_) {
		// Both alternatives start with DOT. For DOT CURRENTPAGE_PARAMETERS DOT IDENT the first
		// alternative consumes DOT, fails on CURRENTPAGE_PARAMETERS and rolls back; the second
		// then reads the parameters form from the original DOT.
		if (!recursion_guard_(builder_, level_, "currentPageGlobalVariableField")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_);
		boolean result_ = currentPageGlobalVariableField_0(builder_, level_+1);
		if (!result_) result_ = currentPageGlobalVariableField_1(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, EmbeddedMarkupParser::formulaRecover);
		return result_;
	}
	
	// DOT CurrentPageField
	private static boolean currentPageGlobalVariableField_0(PsiBuilder builder_, int level_) {
		// DOT plus one of the two plain fields, rolled back together on failure.
		if (!recursion_guard_(builder_, level_, "currentPageGlobalVariableField_0")) return false;
		Marker marker_ = enter_section_(builder_);
		boolean result_ = (consumeToken(builder_, DOT));
		result_ = result_ && currentPageField(builder_, level_+1);
		exit_section_(builder_, marker_, null, result_);
		return result_;
	}
	
	// DOT CURRENTPAGE_PARAMETERS CurrentPageParameter
	private static boolean currentPageGlobalVariableField_1(PsiBuilder builder_, int level_) {
		if (!recursion_guard_(builder_, level_, "currentPageGlobalVariableField_1")) return false;
		Marker marker_ = enter_section_(builder_);
		// Pin index 0 means no pin: both tokens must match or nothing is kept.
		boolean result_ = consumeTokens(builder_, 0, DOT, CURRENTPAGE_PARAMETERS);
		result_ = result_ && currentPageParameter(builder_, level_+1);
		exit_section_(builder_, marker_, null, result_);
		return result_;
	}
	
	/* ********************************************************** */
	// ('.' Identifier) | ArrayIndexSelector
	static boolean currentPageParameter(PsiBuilder builder_, int level_) {
		// A parameter is selected either by a dotted identifier or by a bracket expression such as
		// a string literal in brackets.
		if (!recursion_guard_(builder_, level_, "currentPageParameter")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_);
		boolean result_ = currentPageParameter_0(builder_, level_+1);
		if (!result_) result_ = arrayIndexSelector(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, EmbeddedMarkupParser::formulaRecover);
		return result_;
	}
	
	// '.' Identifier
	private static boolean currentPageParameter_0(PsiBuilder builder_, int level_) {
		// DOT identifier, rolled back together so the bracket alternative starts from the same
		// token.
		if (!recursion_guard_(builder_, level_, "currentPageParameter_0")) return false;
		Marker marker_ = enter_section_(builder_);
		boolean result_ = (consumeToken(builder_, DOT));
		result_ = result_ && identifier(builder_, level_+1);
		exit_section_(builder_, marker_, null, result_);
		return result_;
	}
	
	/* ********************************************************** */
	// SobjectType
	public static boolean customSetting(PsiBuilder builder_, int level_) {
		// The fast check repeats sobjectType's first tokens so a miss costs no section and the
		// expected-token message names a custom setting; the SOBJECT_TYPE node sits inside
		// CUSTOM_SETTING.
		if (!recursion_guard_(builder_, level_, "customSetting")) return false;
		if (!nextTokenIs(builder_, "<custom setting>", CASE, IDENT)) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, CUSTOM_SETTING, "<custom setting>");
		boolean result_ = sobjectType(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, null);
		return result_;
	}
	
	/* ********************************************************** */
	// Identifier
	public static boolean customSettingFieldName(PsiBuilder builder_, int level_) {
		// Any identifier token, wrapped in CUSTOM_SETTING_FIELD_NAME.
		if (!recursion_guard_(builder_, level_, "customSettingFieldName")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, CUSTOM_SETTING_FIELD_NAME, "<custom setting field name>");
		boolean result_ = identifier(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, null);
		return result_;
	}
	
	/* ********************************************************** */
	// (HTML_TEXT | Formula)*
	static boolean embeddedMarkupPage(PsiBuilder builder_, int level_) {
		// Zero or more pieces of text or formula. With empty input the first attempt fails and
		// true is returned, giving an empty page; on any token that starts neither, the loop stops
		// and the root's recovery takes the rest.
		if (!recursion_guard_(builder_, level_, "embeddedMarkupPage")) return false;
		int pos_ = current_position_(builder_);
		while (true) {
			if (!embeddedMarkupPage_0(builder_, level_+1)) break;
			// Stops the loop if a piece matched without consuming tokens, which guards against
			// endless repetition.
			if (!empty_element_parsed_guard_(builder_, "embeddedMarkupPage", pos_)) break;
			pos_ = current_position_(builder_);
		}
		return true;
	}
	
	// HTML_TEXT | Formula
	private static boolean embeddedMarkupPage_0(PsiBuilder builder_, int level_) {
		// HTML_TEXT is consumed with no node of its own; only a FORMULA_OPEN token can start the
		// formula branch.
		if (!recursion_guard_(builder_, level_, "embeddedMarkupPage_0")) return false;
		boolean result_ = consumeToken(builder_, HTML_TEXT);
		if (!result_) result_ = formula(builder_, level_+1);
		return result_;
	}
	
	/* ********************************************************** */
	// SobjectType '.' FIELDSET FieldSetGlobalVariableFieldSetName
	public static boolean fieldSetGlobalVariable(PsiBuilder builder_, int level_) {
		// Grammar is type DOT FIELDSET DOT name. The rule is not committed until the type and the
		// DOT FIELDSET prefix have been read; with pin index 1 on consumeTokens, a DOT alone
		// already commits, and a missing FIELDSET is then reported instead of backtracking.
		if (!recursion_guard_(builder_, level_, "fieldSetGlobalVariable")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, FIELD_SET_GLOBAL_VARIABLE, "<field set global variable>");
		// This is the only global variable alternative whose first token after DOLLAR is not a
		// dedicated keyword; it starts with an IDENT or CASE type.
		boolean result_ = sobjectType(builder_, level_+1);
		result_ = result_ && consumeTokens(builder_, 1, DOT, FIELDSET);
		// pinned_ copies result_ only after the prefix, so a failed type or missing DOT leaves the
		// section unpinned and rolled back, letting globalVariable move on.
		boolean pinned_ = result_;
		result_ = result_ && fieldSetGlobalVariableFieldSetName(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, pinned_, EmbeddedMarkupParser::formulaRecover);
		return result_ || pinned_;
	}
	
	// DOT FieldSetName
	static boolean fieldSetGlobalVariableFieldSetName(PsiBuilder builder_, int level_) {
		// Pinned on the DOT; the field set name after it is reported and recovered here if
		// missing.
		if (!recursion_guard_(builder_, level_, "fieldSetGlobalVariableFieldSetName")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_);
		boolean result_ = consumeToken(builder_, DOT);
		boolean pinned_ = result_;
		result_ = result_ && fieldSetName(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, pinned_, EmbeddedMarkupParser::formulaRecover);
		return result_ || pinned_;
	}
	
	/* ********************************************************** */
	// Identifier
	public static boolean fieldSetName(PsiBuilder builder_, int level_) {
		// Any identifier token, wrapped in FIELD_SET_NAME; reused by the object type field set
		// path.
		if (!recursion_guard_(builder_, level_, "fieldSetName")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, FIELD_SET_NAME, "<field set name>");
		boolean result_ = identifier(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, null);
		return result_;
	}
	
	/* ********************************************************** */
	// FLOATING_POINT_LITERAL
	static boolean floatingPointLiteral(PsiBuilder builder_, int level_) {
		// Makes no further calls, so no recursion guard or section is needed; nothing is consumed
		// on a miss.
		return consumeToken(builder_, FLOATING_POINT_LITERAL);
	}
	
	/* ********************************************************** */
	// FORMULA_OPEN FormulaBody FORMULA_CLOSE
	public static boolean formula(PsiBuilder builder_, int level_) {
		// One FORMULA node from FORMULA_OPEN to FORMULA_CLOSE, pinned on the opener. The fast
		// check keeps embeddedMarkupPage's formula branch from opening a section on plain text.
		if (!recursion_guard_(builder_, level_, "formula")) return false;
		if (!nextTokenIs(builder_, FORMULA_OPEN)) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_, FORMULA, null);
		boolean result_ = consumeToken(builder_, FORMULA_OPEN);
		boolean pinned_ = result_;
		// Body failures are reported but do not stop the search for the closing token.
		result_ = result_ && report_error_(builder_, formulaBody(builder_, level_+1));
		// The closer is required whenever the opener was consumed. For FORMULA_OPEN FORMULA_CLOSE
		// the empty body is reported, FORMULA_CLOSE is still consumed and the pin makes the rule
		// succeed.
		result_ = pinned_ && consumeToken(builder_, FORMULA_CLOSE) && result_;
		exit_section_(builder_, level_, marker_, result_, pinned_, null);
		return result_ || pinned_;
	}
	
	// Expression
	static boolean formulaBody(PsiBuilder builder_, int level_) {
		// The body is one expression at priority -1, so every operator including the ternary is
		// allowed at top level.
		if (!recursion_guard_(builder_, level_, "formulaBody")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NONE_);
		boolean result_ = expression(builder_, level_+1, -1);
		// formulaBodyRecover skips whatever the expression left before FORMULA_CLOSE: for
		// FORMULA_OPEN IDENT IDENT FORMULA_CLOSE the first IDENT is the expression, the second is
		// skipped as unexpected, and formula then finds the closer.
		exit_section_(builder_, level_, marker_, result_, false, EmbeddedMarkupParser::formulaBodyRecover);
		return result_;
	}
	
	/* ********************************************************** */
	// !FORMULA_CLOSE
	static boolean formulaBodyRecover(PsiBuilder builder_, int level_) {
		// Recovery predicate that holds while the next token is not FORMULA_CLOSE, so skipping
		// stops right before the closer.
		if (!recursion_guard_(builder_, level_, "formulaBodyRecover")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NOT_);
		// The token is consumed only inside a negated section, whose consumption is rolled back,
		// so the check only looks ahead.
		boolean result_ = !consumeToken(builder_, FORMULA_CLOSE);
		exit_section_(builder_, level_, marker_, result_, false, null);
		return result_;
	}
	
	/* ********************************************************** */
	// !FormulaRecover_0
	static boolean formulaRecover(PsiBuilder builder_, int level_) {
		// Holds while the next token is none of the delimiters in formulaRecover_0; the pinned
		// global variable rules use it to skip broken suffixes. For DOLLAR USER DOT
		// INTEGER_LITERAL PLUS IDENT the literal is skipped and the PLUS is left for expression_0.
		if (!recursion_guard_(builder_, level_, "formulaRecover")) return false;
		Marker marker_ = enter_section_(builder_, level_, _NOT_);
		// formulaRecover_0 consumes inside a negated section, so its token is given back and only
		// the yes or no answer remains.
		boolean result_ = !formulaRecover_0(builder_, level_+1);
		exit_section_(builder_, level_, marker_, result_, false, null);
		return result_;
	}

    private static boolean formulaRecover_0(PsiBuilder b, int l) {
        // Ordered choice of delimiter tokens; the list decides where skipping stops, so a token
        // added to it becomes a resume point for every global variable rule that uses
        // formulaRecover.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "formulaRecover_0")) return false;
        boolean r;
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.RPAREN);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.RBRACK);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.COMMA);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.EQEQ);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.NOTEQ);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.GT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.GTEQ);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.LT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.LTEQ);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.ANDAND);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.ESCAPED_ANDAND);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.OROR);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.PLUS);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.MINUS);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.CONCAT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.MULT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DIV);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.MODULO);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.EXPONENT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.NOT);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.QUESTION);
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.COLON);
        // FORMULA_CLOSE is included so recovery never skips past the end of a formula.
        if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.FORMULA_CLOSE);
        return r;
    }

    // expression (COMMA expression)*
    static boolean functionArgumentList(PsiBuilder b, int l) {
        // Comma-separated arguments pinned after the first expression; functionArgumentListRecover
        // then skips up to RPAREN. For LPAREN IDENT COMMA IDENT IDENT RPAREN the third IDENT is
        // skipped and the closing parenthesis is still found.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArgumentList")) return false;
        boolean r, p;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 0);
        // Each argument is a full expression at priority -1, so ternaries and comparisons are
        // allowed as arguments.
        r = expression(b, l + 1, -1);
        p = r;
        r = r && functionArgumentList_1(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, p, EmbeddedMarkupParser::functionArgumentListRecover);
        return r || p;
    }

    // (COMMA expression)*
    private static boolean functionArgumentList_1(PsiBuilder b, int l) {
        // Zero or more COMMA expression pairs, guarded against iterations that consume nothing.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArgumentList_1")) return false;
        while (true) {
            int c = EmbeddedMarkupParserUtil.current_position_(b);
            if (!functionArgumentList_1_0(b, l + 1)) break;
            if (!EmbeddedMarkupParserUtil.empty_element_parsed_guard_(b, "functionArgumentList_1", c)) break;
        }
        // Zero extra arguments is valid, so a single argument makes a complete list.
        return true;
    }

    // COMMA expression
    private static boolean functionArgumentList_1_0(PsiBuilder b, int l) {
        // COMMA and expression are rolled back together: a trailing COMMA before RPAREN is left
        // unconsumed, and the recovery predicate then skips it as unexpected.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArgumentList_1_0")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.COMMA);
        r = r && expression(b, l + 1, -1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // !RPAREN (negative lookahead section)
    static boolean functionArgumentListRecover(PsiBuilder b, int l) {
        // Holds while the next token is not RPAREN; the consumed token is rolled back by the
        // enclosing section, so the parenthesis remains for functionArguments_0.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArgumentListRecover")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 16);
        r = !EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.RPAREN);
        EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // LPAREN (functionArgumentList?) RPAREN | expression
    public static boolean functionArguments(PsiBuilder b, int l) {
        // Either a parenthesised list or one bare expression without parentheses, wrapped in
        // FUNCTION_ARGUMENTS; for ISBLANK IDENT the IDENT alone becomes the argument.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArguments")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, EmbeddedMarkupTypes.FUNCTION_ARGUMENTS, "<function arguments>");
        r = functionArguments_0(b, l + 1);
        // The bare alternative is only reached after the parenthesised one rolled back; if the
        // tokens started with LPAREN but had no matching RPAREN, they are reread here from LPAREN
        // as a parenthesised subexpression.
        if (!r) r = expression(b, l + 1, -1);
        EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // LPAREN (functionArgumentList?) RPAREN
    private static boolean functionArguments_0(PsiBuilder b, int l) {
        // LPAREN, optional list, RPAREN, all in a rollback section, so a missing closer undoes the
        // whole attempt.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArguments_0")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.LPAREN);
        r = r && functionArguments_0_1(b, l + 1);
        r = r && EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.RPAREN);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // (functionArgumentList?)
    private static boolean functionArguments_0_1(PsiBuilder b, int l) {
        // Optional list: always true, so LPAREN RPAREN after NOW matches with no arguments.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArguments_0_1")) return false;
        functionArguments_0_1_0(b, l + 1);
        return true;
    }

    // functionArgumentList?
    private static boolean functionArguments_0_1_0(PsiBuilder b, int l) {
        // Wrapping the list in its own section means a failed list attempt leaves no tokens
        // consumed before RPAREN is checked.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionArguments_0_1_0")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = functionArgumentList(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // visualforceFunctionName | auraFunctionName
    public static boolean functionName(PsiBuilder b, int l) {
        // Wraps the name in FUNCTION_NAME; the visualforce list is tried first, so names present
        // in both lists are recognised there.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "functionName")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, EmbeddedMarkupTypes.FUNCTION_NAME, "<function name>");
        r = visualforceFunctionName(b, l + 1);
        if (!r) r = auraFunctionName(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // DOLLAR followed by one of the global variable kinds
    static boolean globalVariable(PsiBuilder b, int l) {
        // Fast check on DOLLAR, then 32 ordered alternatives, each rereading DOLLAR from the same
        // start. The first to succeed wins; since most alternatives pin on their keyword, a
        // matching keyword with a broken tail still ends the search.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable")) return false;
        if (!EmbeddedMarkupParserUtil.nextTokenIs(b, EmbeddedMarkupTypes.DOLLAR)) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = globalVariable_0(b, l + 1);
        if (!r) r = globalVariable_1(b, l + 1);
        if (!r) r = globalVariable_2(b, l + 1);
        if (!r) r = globalVariable_3(b, l + 1);
        if (!r) r = globalVariable_4(b, l + 1);
        if (!r) r = globalVariable_5(b, l + 1);
        if (!r) r = globalVariable_6(b, l + 1);
        if (!r) r = globalVariable_7(b, l + 1);
        if (!r) r = globalVariable_8(b, l + 1);
        if (!r) r = globalVariable_9(b, l + 1);
        if (!r) r = globalVariable_10(b, l + 1);
        if (!r) r = globalVariable_11(b, l + 1);
        if (!r) r = globalVariable_12(b, l + 1);
        if (!r) r = globalVariable_13(b, l + 1);
        if (!r) r = globalVariable_14(b, l + 1);
        if (!r) r = globalVariable_15(b, l + 1);
        if (!r) r = globalVariable_16(b, l + 1);
        if (!r) r = globalVariable_17(b, l + 1);
        if (!r) r = globalVariable_18(b, l + 1);
        if (!r) r = globalVariable_19(b, l + 1);
        if (!r) r = globalVariable_20(b, l + 1);
        if (!r) r = globalVariable_21(b, l + 1);
        if (!r) r = globalVariable_22(b, l + 1);
        if (!r) r = globalVariable_23(b, l + 1);
        if (!r) r = globalVariable_24(b, l + 1);
        if (!r) r = globalVariable_25(b, l + 1);
        if (!r) r = globalVariable_26(b, l + 1);
        if (!r) r = globalVariable_27(b, l + 1);
        if (!r) r = globalVariable_28(b, l + 1);
        if (!r) r = globalVariable_29(b, l + 1);
        if (!r) r = globalVariable_30(b, l + 1);
        if (!r) r = globalVariable_31(b, l + 1);
        // No node type here; the node comes from the chosen alternative and from
        // GLOBAL_VARIABLE_EXPRESSION around it. On total failure the section rolls back to before
        // DOLLAR.
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR actionGlobalVariable
    private static boolean globalVariable_0(PsiBuilder b, int l) {
        // DOLLAR then the action form; the pin on ACTION makes this alternative final once that
        // keyword is seen.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_0")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && actionGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR apiGlobalVariable
    private static boolean globalVariable_1(PsiBuilder b, int l) {
        // DOLLAR then the API form, final once API is seen.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_1")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && apiGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR assetGlobalVariable
    private static boolean globalVariable_2(PsiBuilder b, int l) {
        // DOLLAR then the asset form, final once ASSET is seen.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_2")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && assetGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR browserGlobalVariable
    private static boolean globalVariable_3(PsiBuilder b, int l) {
        // DOLLAR then the browser form, final once BROWSER is seen.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_3")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && browserGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR cacheGlobalVariable
    private static boolean globalVariable_4(PsiBuilder b, int l) {
        // DOLLAR then the cache form, committed by consumeTokens as soon as CACHE matches.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_4")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && cacheGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR componentGlobalVariable
    private static boolean globalVariable_5(PsiBuilder b, int l) {
        // DOLLAR then the component form, final once COMPONENT is seen.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_5")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && componentGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR contentAssetGlobalVariable
    private static boolean globalVariable_6(PsiBuilder b, int l) {
        // DOLLAR then the content asset form, final once CONTENTASSET is seen.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_6")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && contentAssetGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR currentPageGlobalVariable
    private static boolean globalVariable_7(PsiBuilder b, int l) {
        // DOLLAR then the current page form, final once CURRENTPAGE is seen.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_7")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && currentPageGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR fieldSetGlobalVariable
    private static boolean globalVariable_8(PsiBuilder b, int l) {
        // DOLLAR then the field set form; when its type and prefix do not match, this alternative
        // rolls back to DOLLAR and the next ones are tried.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_8")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && fieldSetGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR iframeResourceGlobalVariable
    private static boolean globalVariable_9(PsiBuilder b, int l) {
        // DOLLAR then the iframe resource form, which is not pinned; a broken suffix makes this
        // alternative fail and roll back to DOLLAR.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_9")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && iframeResourceGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR labelGlobalVariable
    private static boolean globalVariable_10(PsiBuilder b, int l) {
        // DOLLAR then the label form, which itself chooses between a two-part and a one-part
        // label.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_10")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && labelGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // DOLLAR localeGlobalVariable
    private static boolean globalVariable_11(PsiBuilder b, int l) {
        // DOLLAR then the locale form, final once LOCALE is seen.
        if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_11")) return false;
        boolean r;
        Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
        r = EmbeddedMarkupParserUtil.consumeToken(b, EmbeddedMarkupTypes.DOLLAR);
        r = r && localeGlobalVariable(b, l + 1);
        EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
        return r;
    }

  // DOLLAR messageChannelGlobalVariable
  private static boolean globalVariable_12(PsiBuilder b, int l) {
    // DOLLAR then the message channel form, final once MESSAGECHANNEL is seen.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariable_12")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOLLAR);
    r = r && messageChannelGlobalVariable(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DOLLAR networkGlobalVariable
  private static boolean globalVariable_13(PsiBuilder b, int l) {
    // DOLLAR then the network form, final once NETWORK is seen.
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
    // DOLLAR then the object type form, final once OBJECTTYPE is seen.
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
    // DOLLAR then the organization form, final once ORGANIZATION is seen.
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
    // DOLLAR then the page form, final once PAGE is seen.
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
    // DOLLAR then the permission form, final once PERMISSION is seen.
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
    // DOLLAR then the profile form, final once PROFILE is seen.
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
    // DOLLAR then the single RECORDTYPE token; anything dotted after it is left to the reference
    // handling in expression_0.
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
    // DOLLAR then the remote action form with its class and method parts.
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
    // DOLLAR then the single REQUEST token; any tail is again left to expression_0.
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
    // DOLLAR then the resource form, final once RESOURCE is seen.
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
    // DOLLAR then the scontrol form, final once SCONTROL is seen.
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
    // DOLLAR then the setup form with a custom setting and its field.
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
    // DOLLAR then the site form, final once SITE is seen.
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
    // DOLLAR then the fixed sobject type current-user path.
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
    // DOLLAR then the single SYSTEM_ORIGINDATETIME token.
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
    // DOLLAR then the user form, final once USER is seen.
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
    // DOLLAR then the single USER_UITHEME token.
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
    // DOLLAR then the single USER_UITHEMEDISPLAYED token.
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
    // DOLLAR then the user role form, the last alternative tried.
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
    // Keyword tokens that identifier also accepts as plain names; in the code here only identifier
    // calls it, so a name lexed as one of these keywords can still appear after a DOT.
    // Single-token ordered choice with no node.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "globalVariableName")) return false;
    boolean r;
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
    // False leaves the token for the next branch in identifier.
    return r;
  }

  /* ********************************************************** */
  // functionName | globalVariableName | actionNameNoIdentifier | apiName | ASSET_SLDS | CURRENTPAGE_PARAMETERS | currentPageField | networkField | objectTypeAttributeName | objectTypeFieldPropertyName | siteFieldName | SOBJECTTYPE | SOBJECTTYPE_CURRENTUSER | SOBJECTTYPE_CURRENTUSER_ID | IDENT
  public static boolean identifier(PsiBuilder b, int l) {
    // One IDENTIFIER node over any of the listed keyword groups or IDENT. The branch order decides
    // the inner shape: a LENGTH token is caught by functionName and gets a FUNCTION_NAME child,
    // COMMON_NAME is caught by currentPageField with no child, and LABEL is caught by
    // globalVariableName before objectTypeFieldPropertyName could wrap it.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "identifier")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, IDENTIFIER, "<identifier>");
    r = functionName(b, l + 1);
    if (!r) r = globalVariableName(b, l + 1);
    if (!r) r = actionNameNoIdentifier(b, l + 1);
    // apiName leaves an API_NAME child inside IDENTIFIER when one of its tokens is matched here.
    if (!r) r = apiName(b, l + 1);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, ASSET_SLDS);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, CURRENTPAGE_PARAMETERS);
    if (!r) r = currentPageField(b, l + 1);
    if (!r) r = networkField(b, l + 1);
    if (!r) r = objectTypeAttributeName(b, l + 1);
    if (!r) r = objectTypeFieldPropertyName(b, l + 1);
    // siteFieldName is reached only for site tokens not matched earlier; COMMON_NAME never gets
    // here because currentPageField takes it first.
    if (!r) r = siteFieldName(b, l + 1);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, SOBJECTTYPE);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, SOBJECTTYPE_CURRENTUSER);
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, SOBJECTTYPE_CURRENTUSER_ID);
    // IDENT, the ordinary name token, comes last, so any keyword branch above takes precedence.
    if (!r) r = EmbeddedMarkupParserUtil.consumeToken(b, IDENT);
    EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // IFRAMERESOURCE iframeResourceGlobalVariableResourceName
  public static boolean iframeResourceGlobalVariable(PsiBuilder b, int l) {
    // Grammar is IFRAMERESOURCE then a dotted resource name, and unlike most siblings it is not
    // pinned: a bad suffix makes the whole rule fail, so globalVariable rolls back to DOLLAR and
    // tries later alternatives, none of which start with IFRAMERESOURCE.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "iframeResourceGlobalVariable")) return false;
    boolean r;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 0, IFRAME_RESOURCE_GLOBAL_VARIABLE, "<iframe resource global variable>");
    r = EmbeddedMarkupParserUtil.consumeToken(b, IFRAMERESOURCE);
    r = r && iframeResourceGlobalVariableResourceName(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // DOT resourceName
  static boolean iframeResourceGlobalVariableResourceName(PsiBuilder b, int l) {
    // Pinned on the DOT, so within the suffix a bad name is reported and recovered rather than
    // undone.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "iframeResourceGlobalVariableResourceName")) return false;
    boolean r, p;
    Marker m = EmbeddedMarkupParserUtil.enter_section_(b, l, 0);
    r = EmbeddedMarkupParserUtil.consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && resourceName(b, l + 1);
    EmbeddedMarkupParserUtil.exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // INTEGER_LITERAL
  static boolean integerLiteral(PsiBuilder b, int l) {
    // Makes no further calls, so no guard or section is needed.
    return EmbeddedMarkupParserUtil.consumeToken(b, INTEGER_LITERAL);
  }

  // LABEL auraLabelGlobalVariable | LABEL visualforceLabelGlobalVariable
  public static boolean labelGlobalVariable(PsiBuilder b, int l) {
    // Both alternatives start with LABEL: the two-part form is tried first, the one-part form
    // second. For LABEL DOT IDENT DOT IDENT the first form reads a namespace and a label; for
    // LABEL DOT IDENT the first form fails for lack of a second part, rolls back to LABEL, and the
    // second form reads the single name.
    if (!recursion_guard_(b, l, "labelGlobalVariable")) return false;
    Marker m = enter_section_(b, l, _NONE_, LABEL_GLOBAL_VARIABLE, "<label global variable>");
    boolean r;
    r = labelGlobalVariable_0(b, l + 1);
    if (!r) r = labelGlobalVariable_1(b, l + 1);
    // Not pinned: if neither form matches, the alternative fails and recovery skips to a
    // delimiter.
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  // LABEL (auraLabelGlobalVariable)
  private static boolean labelGlobalVariable_0(PsiBuilder b, int l) {
    // LABEL then the two-part form, rolled back together so the next alternative can reread LABEL.
    if (!recursion_guard_(b, l, "labelGlobalVariable_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, LABEL);
    r = r && auraLabelGlobalVariable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LABEL (visualforceLabelGlobalVariable)
  private static boolean labelGlobalVariable_1(PsiBuilder b, int l) {
    // LABEL then the one-part form, also accepting a bracket selector instead of a dotted name.
    if (!recursion_guard_(b, l, "labelGlobalVariable_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, LABEL);
    r = r && visualforceLabelGlobalVariable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOT labelName | arrayIndexSelector
  static boolean labelGlobalVariableLabel(PsiBuilder b, int l) {
    // Dotted label name or bracket selector; shared by the two-part form, where it is the second
    // part, and the one-part form, where it is the only part.
    if (!recursion_guard_(b, l, "labelGlobalVariableLabel")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = labelGlobalVariableLabel_0(b, l + 1);
    if (!r) r = arrayIndexSelector(b, l + 1);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  // DOT labelName
  private static boolean labelGlobalVariableLabel_0(PsiBuilder b, int l) {
    // DOT and name are rolled back together so the bracket alternative starts from the same token.
    if (!recursion_guard_(b, l, "labelGlobalVariableLabel_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    r = r && labelName(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DOT labelNamespace
  static boolean labelGlobalVariableNamespace(PsiBuilder b, int l) {
    // Pinned on the DOT, but auraLabelGlobalVariable above is not pinned, so the commitment only
    // holds inside this rule and the caller can still roll the whole two-part attempt back.
    if (!recursion_guard_(b, l, "labelGlobalVariableNamespace")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && labelNamespace(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean labelName(PsiBuilder b, int l) {
    // Any identifier token, wrapped in LABEL_NAME.
    if (!recursion_guard_(b, l, "labelName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LABEL_NAME, "<label name>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean labelNamespace(PsiBuilder b, int l) {
    // Any identifier token, wrapped in LABEL_NAMESPACE, which is how the two-part form's first
    // segment is told apart from the name.
    if (!recursion_guard_(b, l, "labelNamespace")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LABEL_NAMESPACE, "<label namespace>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LOCALE localeGlobalVariableProperty
  public static boolean localeGlobalVariable(PsiBuilder b, int l) {
    // Grammar is LOCALE then a dotted locale property, pinned on LOCALE.
    if (!recursion_guard_(b, l, "localeGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, LOCALE_GLOBAL_VARIABLE, "<locale global variable>");
    r = consumeToken(b, LOCALE);
    p = r; // pin = 1
    r = r && localeGlobalVariableProperty(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT localeProperty
  static boolean localeGlobalVariableProperty(PsiBuilder b, int l) {
    // Pinned on the DOT; an unknown property after it is reported and skipped.
    if (!recursion_guard_(b, l, "localeGlobalVariableProperty")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && localeProperty(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // LOCALE_COUNTRY | LOCALE_CURRENCY | LOCALE_CURRENCY_CODE | LOCALE_CURRENCY_FORMAT | LOCALE_DATE_FORMAT |
  // LOCALE_DATE_TIME_FORMAT | LOCALE_DECIMAL | LOCALE_FIRST_DAY_OF_WEEK | LOCALE_GROUPING |
  // LOCALE_IS_EASTERN_NAME_STYLE | LOCALE_LABEL_FOR_TODAY | LOCALE_LANGUAGE | LOCALE_LANG_LOCALE |
  // LOCALE_LONG_DATE_FORMAT | LOCALE_NAME_OF_MONTHS | LOCALE_NAME_OF_WEEKDAYS | LOCALE_NUMBER_FORMAT |
  // LOCALE_PERCENT_FORMAT | LOCALE_SHORT_DATE_FORMAT | LOCALE_SHORT_DATETIME_FORMAT | LOCALE_SHORT_TIME_FORMAT |
  // LOCALE_TIME_FORMAT | LOCALE_TIMEZONE | LOCALE_USER_LOCALE_COUNTRY | LOCALE_USER_LOCALE_LANG | LOCALE_VARIANT |
  // LOCALE_ZERO
  public static boolean localeProperty(PsiBuilder b, int l) {
    // Ordered single-token choice wrapped in LOCALE_PROPERTY; with none of the tokens next, the
    // section is dropped and nothing is consumed.
    if (!recursion_guard_(b, l, "localeProperty")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LOCALE_PROPERTY, "<locale property>");
    r = consumeToken(b, LOCALE_COUNTRY);
    if (!r) r = consumeToken(b, LOCALE_CURRENCY);
    if (!r) r = consumeToken(b, LOCALE_CURRENCY_CODE);
    if (!r) r = consumeToken(b, LOCALE_CURRENCY_FORMAT);
    if (!r) r = consumeToken(b, LOCALE_DATE_FORMAT);
    if (!r) r = consumeToken(b, LOCALE_DATE_TIME_FORMAT);
    if (!r) r = consumeToken(b, LOCALE_DECIMAL);
    if (!r) r = consumeToken(b, LOCALE_FIRST_DAY_OF_WEEK);
    if (!r) r = consumeToken(b, LOCALE_GROUPING);
    if (!r) r = consumeToken(b, LOCALE_IS_EASTERN_NAME_STYLE);
    if (!r) r = consumeToken(b, LOCALE_LABEL_FOR_TODAY);
    if (!r) r = consumeToken(b, LOCALE_LANGUAGE);
    if (!r) r = consumeToken(b, LOCALE_LANG_LOCALE);
    if (!r) r = consumeToken(b, LOCALE_LONG_DATE_FORMAT);
    if (!r) r = consumeToken(b, LOCALE_NAME_OF_MONTHS);
    if (!r) r = consumeToken(b, LOCALE_NAME_OF_WEEKDAYS);
    if (!r) r = consumeToken(b, LOCALE_NUMBER_FORMAT);
    if (!r) r = consumeToken(b, LOCALE_PERCENT_FORMAT);
    if (!r) r = consumeToken(b, LOCALE_SHORT_DATE_FORMAT);
    if (!r) r = consumeToken(b, LOCALE_SHORT_DATETIME_FORMAT);
    if (!r) r = consumeToken(b, LOCALE_SHORT_TIME_FORMAT);
    if (!r) r = consumeToken(b, LOCALE_TIME_FORMAT);
    if (!r) r = consumeToken(b, LOCALE_TIMEZONE);
    if (!r) r = consumeToken(b, LOCALE_USER_LOCALE_COUNTRY);
    if (!r) r = consumeToken(b, LOCALE_USER_LOCALE_LANG);
    if (!r) r = consumeToken(b, LOCALE_VARIANT);
    if (!r) r = consumeToken(b, LOCALE_ZERO);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MESSAGECHANNEL messageChannelGlobalVariableName
  public static boolean messageChannelGlobalVariable(PsiBuilder b, int l) {
    // Grammar is MESSAGECHANNEL then a dotted channel name, pinned on the keyword.
    if (!recursion_guard_(b, l, "messageChannelGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MESSAGE_CHANNEL_GLOBAL_VARIABLE,
      "<message channel global variable>");
    r = consumeToken(b, MESSAGECHANNEL);
    p = r; // pin = 1
    r = r && messageChannelGlobalVariableName(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT messageChannelName
  static boolean messageChannelGlobalVariableName(PsiBuilder b, int l) {
    // Pinned on the DOT; a missing name is reported here and recovered.
    if (!recursion_guard_(b, l, "messageChannelGlobalVariableName")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && messageChannelName(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean messageChannelName(PsiBuilder b, int l) {
    // Any identifier token, wrapped in MESSAGE_CHANNEL_NAME.
    if (!recursion_guard_(b, l, "messageChannelName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MESSAGE_CHANNEL_NAME, "<message channel name>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // COMMON_NAME | NETWORK_NETWORKURLFORUSEREMAILS
  static boolean networkField(PsiBuilder b, int l) {
    // Bare token choice with no node; the fast check returns before either consumeToken when
    // neither token is next.
    if (!recursion_guard_(b, l, "networkField")) return false;
    boolean r;
    if (!nextTokenIs(b, "", COMMON_NAME, NETWORK_NETWORKURLFORUSEREMAILS)) return false;
    r = consumeToken(b, COMMON_NAME);
    if (!r) r = consumeToken(b, NETWORK_NETWORKURLFORUSEREMAILS);
    return r;
  }

  /* ********************************************************** */
  // NETWORK networkGlobalVariableField
  public static boolean networkGlobalVariable(PsiBuilder b, int l) {
    // Grammar is NETWORK then a dotted network field, pinned on the keyword.
    if (!recursion_guard_(b, l, "networkGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, NETWORK_GLOBAL_VARIABLE, "<network global variable>");
    r = consumeToken(b, NETWORK);
    p = r; // pin = 1
    r = r && networkGlobalVariableField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT networkField
  static boolean networkGlobalVariableField(PsiBuilder b, int l) {
    // Pinned on the DOT; only COMMON_NAME and the URL-for-user-emails token are accepted after it.
    if (!recursion_guard_(b, l, "networkGlobalVariableField")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && networkField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  // NULL
  static boolean nullLiteral(PsiBuilder b, int l) {
    // Makes no further calls, so no guard is needed.
    return consumeToken(b, NULL);
  }

  // Wraps one attribute in OBJECT_TYPE_ATTRIBUTE: the FIELDS and FIELDSETS tokens lead longer
  // paths, the rest are single tokens, including the shared LABEL and COMMON_NAME tokens. For
  // OBJECTTYPE DOT IDENT DOT OBJECTTYPE_FIELDS DOT IDENT DOT LABEL the attribute is FIELDS, the
  // field name is the IDENT and the property is LABEL.
  public static boolean objectTypeAttribute(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "objectTypeAttribute")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_, OBJECT_TYPE_ATTRIBUTE, "<object type attribute>");
    boolean r_;
    // The two path alternatives are tried before the single tokens; their first tokens differ from
    // every single-token case, so the order only affects how many checks run.
    r_ = objectTypeAttribute_0(builder, level + 1);
    if (!r_) r_ = objectTypeAttribute_1(builder, level + 1);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_KEYPREFIX);
    if (!r_) r_ = consumeToken(builder, LABEL);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_LABELPLURAL);
    if (!r_) r_ = consumeToken(builder, COMMON_NAME);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_ACCESSIBLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_CREATEABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_CUSTOM);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_DELETABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_MERGEABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_QUERYABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_SEARCHABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_UNDELETABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_UPDATEABLE);
    // Recovery runs after the attribute, so junk following it is skipped up to the next delimiter.
    exit_section_(builder, level, marker_, r_, false, EmbeddedMarkupParser::formulaRecover);
    return r_;
  }

  // OBJECTTYPE_FIELDS objectTypeFieldsRest
  private static boolean objectTypeAttribute_0(PsiBuilder builder, int level) {
    // FIELDS then the field path, rolled back together when the path fails.
    if (!recursion_guard_(builder, level, "objectTypeAttribute_0")) return false;
    boolean r_;
    Marker marker_ = enter_section_(builder);
    r_ = consumeToken(builder, OBJECTTYPE_FIELDS);
    r_ = r_ && objectTypeFieldsRest(builder, level + 1);
    exit_section_(builder, marker_, null, r_);
    return r_;
  }

  // OBJECTTYPE_FIELDSETS objectTypeFieldSetsRest
  private static boolean objectTypeAttribute_1(PsiBuilder builder, int level) {
    // FIELDSETS then the field set path, rolled back together when the path fails.
    if (!recursion_guard_(builder, level, "objectTypeAttribute_1")) return false;
    boolean r_;
    Marker marker_ = enter_section_(builder);
    r_ = consumeToken(builder, OBJECTTYPE_FIELDSETS);
    r_ = r_ && objectTypeFieldSetsRest(builder, level + 1);
    exit_section_(builder, marker_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // OBJECTTYPE_FIELDS |
  //     OBJECTTYPE_FIELDSETS |
  //     OBJECTTYPE_KEYPREFIX |
  //     OBJECTTYPE_LABELPLURAL |
  //
  //     OBJECTTYPE_ACCESSIBLE |
  //     OBJECTTYPE_CREATEABLE |
  //     OBJECTTYPE_CUSTOM |
  //     OBJECTTYPE_DELETABLE |
  //     OBJECTTYPE_MERGEABLE |
  //     OBJECTTYPE_QUERYABLE |
  //     OBJECTTYPE_SEARCHABLE |
  //     OBJECTTYPE_UNDELETABLE |
  //     OBJECTTYPE_UPDATEABLE
  static boolean objectTypeAttributeName(PsiBuilder builder, int level) {
    // Object type attribute keywords that identifier accepts as names; single-token ordered choice
    // with no node, used only through identifier in the code here.
    if (!recursion_guard_(builder, level, "objectTypeAttributeName")) return false;
    boolean r_;
    r_ = consumeToken(builder, OBJECTTYPE_FIELDS);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_FIELDSETS);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_KEYPREFIX);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_LABELPLURAL);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_ACCESSIBLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_CREATEABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_CUSTOM);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_DELETABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_MERGEABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_QUERYABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_SEARCHABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_UNDELETABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_UPDATEABLE);
    return r_;
  }

  /* ********************************************************** */
  // DOT objectTypeFieldName | arrayIndexSelector
  static boolean objectTypeField(PsiBuilder builder, int level) {
    // A field is selected by a dotted name or by a bracket expression; neither is pinned, so with
    // neither present the pinned caller reports the error.
    if (!recursion_guard_(builder, level, "objectTypeField")) return false;
    boolean r_;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    r_ = objectTypeField_0(builder, level + 1);
    if (!r_) r_ = arrayIndexSelector(builder, level + 1);
    exit_section_(builder, level, marker_, r_, false, EmbeddedMarkupParser::formulaRecover);
    return r_;
  }

  // DOT objectTypeFieldName
  private static boolean objectTypeField_0(PsiBuilder builder, int level) {
    // DOT and field name are rolled back together so the bracket alternative starts from the DOT's
    // position.
    if (!recursion_guard_(builder, level, "objectTypeField_0")) return false;
    boolean r_;
    Marker marker_ = enter_section_(builder);
    r_ = consumeToken(builder, DOT);
    r_ = r_ && objectTypeFieldName(builder, level + 1);
    exit_section_(builder, marker_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // identifier
  public static boolean objectTypeFieldName(PsiBuilder builder, int level) {
    // Any identifier token, wrapped in OBJECT_TYPE_FIELD_NAME.
    if (!recursion_guard_(builder, level, "objectTypeFieldName")) return false;
    boolean r_;
    Marker marker_ = enter_section_(builder, level, _NONE_, OBJECT_TYPE_FIELD_NAME, "<object type field name>");
    r_ = identifier(builder, level + 1);
    exit_section_(builder, level, marker_, r_, false, null);
    return r_;
  }

  /* ********************************************************** */
  // DOT objectTypeFieldPropertyName
  static boolean objectTypeFieldProperty(PsiBuilder builder, int level) {
    // Pinned on the DOT: once a dot follows the field, a token that is not a field property is
    // reported here rather than rolled back, even though the property suffix as a whole is
    // optional.
    if (!recursion_guard_(builder, level, "objectTypeFieldProperty")) return false;
    boolean r_, p_;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    r_ = consumeToken(builder, DOT);
    p_ = r_;
    r_ = p_ && objectTypeFieldPropertyName(builder, level + 1);
    exit_section_(builder, level, marker_, r_, p_, EmbeddedMarkupParser::formulaRecover);
    return r_ || p_;
  }

  /* ********************************************************** */
  // OBJECTTYPE_BYTELENGTH |
  //     OBJECTTYPE_CALCULATEDFORMULA |
  //     OBJECTTYPE_CONTROLLER |
  //     OBJECTTYPE_DEFAULTVALUEFORMULA |
  //     OBJECTTYPE_DIGITS |
  //     OBJECTTYPE_INLINEHELPTEXT |
  //     LABEL |
  //     LENGTH |
  //     OBJECTTYPE_LOCALNAME |
  //     COMMON_NAME |
  //     OBJECTTYPE_PICKLISTVALUES |
  //     OBJECTTYPE_PRECISION |
  //     OBJECTTYPE_REFERENCETO |
  //     OBJECTTYPE_RELATIONSHIPNAME |
  //     OBJECTTYPE_RELATIONSHIPORDER |
  //     OBJECTTYPE_SCALE |
  //     OBJECTTYPE_SOAPTYPE |
  //     OBJECTTYPE_SOBJECTFIELD |
  //     OBJECTTYPE_TYPE |
  //
  //     OBJECTTYPE_ACCESSIBLE |
  //     OBJECTTYPE_AUTONUMBER |
  //     OBJECTTYPE_CALCULATED |
  //     OBJECTTYPE_CASCADEDELETE |
  //     OBJECTTYPE_CASESENSITIVE |
  //     OBJECTTYPE_CREATEABLE |
  //     OBJECTTYPE_CUSTOM |
  //     OBJECTTYPE_DEFAULTEDONCREATE |
  //     OBJECTTYPE_DEPENDENTPICKLIST |
  //     OBJECTTYPE_EXTERNALID |
  //     OBJECTTYPE_FILTERABLE |
  //     OBJECTTYPE_GROUPABLE |
  //     OBJECTTYPE_HTMLFORMATTED |
  //     OBJECTTYPE_IDLOOKUP |
  //     OBJECTTYPE_NAMEFIELD |
  //     OBJECTTYPE_NAMEPOINTING |
  //     OBJECTTYPE_NILLABLE |
  //     OBJECTTYPE_PERMISSIONABLE |
  //     OBJECTTYPE_RESTRICTEDDELETE |
  //     OBJECTTYPE_RESTRICTEDPICKLIST |
  //     OBJECTTYPE_SORTABLE |
  //     OBJECTTYPE_UPDATEABLE |
  //     OBJECTTYPE_WRITEREQUIRESMASTERREAD
  public static boolean objectTypeFieldPropertyName(PsiBuilder builder, int level) {
    // Ordered single-token choice wrapped in OBJECT_TYPE_FIELD_PROPERTY_NAME; LABEL, LENGTH and
    // COMMON_NAME are shared tokens also accepted by other rules.
    if (!recursion_guard_(builder, level, "objectTypeFieldPropertyName")) return false;
    boolean r_;
    Marker marker_ = enter_section_(builder, level, _NONE_, OBJECT_TYPE_FIELD_PROPERTY_NAME, "<object type field property name>");
    r_ = consumeToken(builder, OBJECTTYPE_BYTELENGTH);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_CALCULATEDFORMULA);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_CONTROLLER);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_DEFAULTVALUEFORMULA);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_DIGITS);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_INLINEHELPTEXT);
    if (!r_) r_ = consumeToken(builder, LABEL);
    if (!r_) r_ = consumeToken(builder, LENGTH);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_LOCALNAME);
    if (!r_) r_ = consumeToken(builder, COMMON_NAME);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_PICKLISTVALUES);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_PRECISION);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_REFERENCETO);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_RELATIONSHIPNAME);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_RELATIONSHIPORDER);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_SCALE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_SOAPTYPE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_SOBJECTFIELD);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_TYPE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_ACCESSIBLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_AUTONUMBER);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_CALCULATED);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_CASCADEDELETE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_CASESENSITIVE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_CREATEABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_CUSTOM);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_DEFAULTEDONCREATE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_DEPENDENTPICKLIST);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_EXTERNALID);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_FILTERABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_GROUPABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_HTMLFORMATTED);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_IDLOOKUP);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_NAMEFIELD);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_NAMEPOINTING);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_NILLABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_PERMISSIONABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_RESTRICTEDDELETE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_RESTRICTEDPICKLIST);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_SORTABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_UPDATEABLE);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_WRITEREQUIRESMASTERREAD);
    exit_section_(builder, level, marker_, r_, false, null);
    return r_;
  }

  /* ********************************************************** */
  // DOT fieldSetName | arrayIndexSelector
  static boolean objectTypeFieldSet(PsiBuilder builder, int level) {
    // A field set is selected by a dotted field set name or by a bracket expression.
    if (!recursion_guard_(builder, level, "objectTypeFieldSet")) return false;
    boolean r_;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    r_ = objectTypeFieldSet_0(builder, level + 1);
    if (!r_) r_ = arrayIndexSelector(builder, level + 1);
    exit_section_(builder, level, marker_, r_, false, EmbeddedMarkupParser::formulaRecover);
    return r_;
  }

  // DOT fieldSetName
  private static boolean objectTypeFieldSet_0(PsiBuilder builder, int level) {
    // DOT and field set name are rolled back together when the name is missing.
    if (!recursion_guard_(builder, level, "objectTypeFieldSet_0")) return false;
    boolean r_;
    Marker marker_ = enter_section_(builder);
    r_ = consumeToken(builder, DOT);
    r_ = r_ && fieldSetName(builder, level + 1);
    exit_section_(builder, marker_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // objectTypeFieldSet
  static boolean objectTypeFieldSetsRest(PsiBuilder b, int l) {
    // Only a field set selector, with no property suffix as the fields path has.
    if (!recursion_guard_(b, l, "objectTypeFieldSetsRest")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = objectTypeFieldSet(b, l + 1);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // objectTypeField objectTypeFieldProperty?
  static boolean objectTypeFieldsRest(PsiBuilder b, int l) {
    // Pinned after the field: once a field is read, the rule counts as matched whatever the
    // optional property does.
    if (!recursion_guard_(b, l, "objectTypeFieldsRest")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = objectTypeField(b, l + 1);
    p = r;
    r = r && objectTypeFieldsRest_1(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  // objectTypeFieldProperty?
  private static boolean objectTypeFieldsRest_1(PsiBuilder b, int l) {
    // Optional property: always true, so a field without a trailing property is complete.
    if (!recursion_guard_(b, l, "objectTypeFieldsRest_1")) return false;
    objectTypeFieldProperty(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // OBJECTTYPE objectTypeGlobalVariableSobjectType objectTypeGlobalVariableAttribute?
  public static boolean objectTypeGlobalVariable(PsiBuilder b, int l) {
    // Grammar is OBJECTTYPE, a type part and an optional attribute, pinned on OBJECTTYPE.
    if (!recursion_guard_(b, l, "objectTypeGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, OBJECT_TYPE_GLOBAL_VARIABLE, "<object type global variable>");
    r = consumeToken(b, OBJECTTYPE);
    p = r;
    // The type part is reported on failure but not allowed to stop the parse, so the attribute is
    // still tried after a missing type.
    r = p && report_error_(b, objectTypeGlobalVariableSobjectType(b, l + 1));
    // r is rebuilt from p so the attribute step runs regardless of the type result; the result
    // needs both.
    r = p && objectTypeGlobalVariable_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  // objectTypeGlobalVariableAttribute?
  private static boolean objectTypeGlobalVariable_2(PsiBuilder b, int l) {
    // Optional attribute: always true, so OBJECTTYPE DOT IDENT alone is a complete object type
    // reference.
    if (!recursion_guard_(b, l, "objectTypeGlobalVariable_2")) return false;
    objectTypeGlobalVariableAttribute(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DOT objectTypeAttribute
  static boolean objectTypeGlobalVariableAttribute(PsiBuilder b, int l) {
    // Pinned on the DOT; after it an unknown attribute is reported and recovered instead of giving
    // the dot back.
    if (!recursion_guard_(b, l, "objectTypeGlobalVariableAttribute")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r;
    r = p && objectTypeAttribute(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // (DOT sobjectType) | arrayIndexSelector
  static boolean objectTypeGlobalVariableSobjectType(PsiBuilder b, int l) {
    // Dotted type or bracket selector; neither pinned, so a miss is reported by the caller's
    // report_error_.
    if (!recursion_guard_(b, l, "objectTypeGlobalVariableSobjectType")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = objectTypeGlobalVariableSobjectType_0(b, l + 1);
    if (!r) r = arrayIndexSelector(b, l + 1);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  // DOT sobjectType
  private static boolean objectTypeGlobalVariableSobjectType_0(PsiBuilder b, int l) {
    // DOT and type are rolled back together so the bracket alternative can start at the same
    // token.
    if (!recursion_guard_(b, l, "objectTypeGlobalVariableSobjectType_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT);
    r = r && sobjectType(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean organizationField(PsiBuilder b, int l) {
    // Any identifier token, wrapped in ORGANIZATION_FIELD.
    if (!recursion_guard_(b, l, "organizationField")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORGANIZATION_FIELD, "<organization field>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ORGANIZATION organizationGlobalVariableOrganizationField
  public static boolean organizationGlobalVariable(PsiBuilder b, int l) {
    // Grammar is ORGANIZATION then a dotted field, pinned on the keyword.
    if (!recursion_guard_(b, l, "organizationGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORGANIZATION_GLOBAL_VARIABLE, "<organization global variable>");
    r = consumeToken(b, ORGANIZATION);
    p = r;
    r = p && organizationGlobalVariableOrganizationField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT organizationField
  static boolean organizationGlobalVariableOrganizationField(PsiBuilder b, int l) {
    // Pinned on the DOT; a missing field is reported and recovered here.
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
    // Grammar is PAGE then a page name or a bracket selector, pinned on the keyword.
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
    // Dotted page name or bracket selector; neither pinned at this level.
    if (!recursion_guard_(b, l, "pageGlobalVariablePageName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = pageGlobalVariablePageName_0(b, l + 1);
    if (!r) r = arrayIndexSelector(b, l + 1);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  // DOT pageName
  private static boolean pageGlobalVariablePageName_0(PsiBuilder b, int l) {
    // DOT and page name succeed or roll back together.
    if (!recursion_guard_(b, l, "pageGlobalVariablePageName_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DOT) && pageName(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean pageName(PsiBuilder b, int l) {
    // Any identifier token, wrapped in PAGE_NAME.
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
    // Grammar is PERMISSION then a dotted permission name, pinned on the keyword.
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
    // Pinned on the DOT; a missing name is reported and recovered.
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
    // Any identifier token, wrapped in PERMISSION_NAME.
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
    // Any identifier token, wrapped in PROFILE_FIELD.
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
    // Grammar is PROFILE then a dotted field, pinned on the keyword.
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
    // Pinned on the DOT; a missing field is reported and recovered.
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
    // Only the RECORDTYPE token itself; with no suffix here, a following DOT and name are picked
    // up by expression_0 as a dotted reference around the global variable expression.
    if (!recursion_guard_(b, l, "recordTypeGlobalVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, RECORD_TYPE_GLOBAL_VARIABLE, "<record type global variable>");
    r = consumeToken(b, RECORDTYPE);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // DOT simpleRefExpression
  static boolean refExpressionRest(PsiBuilder b, int l) {
    // Pinned on the DOT with no recovery: a trailing DOT without a name is reported, and the
    // enclosing formula's recovery skips what follows. The fast check keeps expression_0's
    // reference test from opening a section on every non-dot token.
    if (!recursion_guard_(b, l, "refExpressionRest")) return false;
    if (!nextTokenIs(b, DOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r;
    r = p && simpleRefExpression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // REMOTEACTION remoteActionGlobalVariableClassName remoteActionGlobalVariableMethodName
  public static boolean remoteActionGlobalVariable(PsiBuilder b, int l) {
    // Grammar is REMOTEACTION, a dotted class name and a dotted method name, pinned on the
    // keyword.
    if (!recursion_guard_(b, l, "remoteActionGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, REMOTE_ACTION_GLOBAL_VARIABLE, "<remote action global variable>");
    r = consumeToken(b, REMOTEACTION);
    p = r;
    // A missing class part is reported but the method part is still attempted.
    r = p && report_error_(b, remoteActionGlobalVariableClassName(b, l + 1));
    // The result needs both parts; r is rebuilt from p so the method step runs even after the
    // class part failed.
    r = p && remoteActionGlobalVariableMethodName(b, l + 1) && r;
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT className
  static boolean remoteActionGlobalVariableClassName(PsiBuilder b, int l) {
    // Pinned on the DOT; the class name after it is reported and recovered if missing.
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
    // Pinned on the DOT; the method name after it is reported and recovered if missing.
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
    // Any identifier token, wrapped in REMOTE_ACTION_METHOD_NAME.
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
    // Only the REQUEST token; any following dotted tail is handled by expression_0 as a reference.
    if (!recursion_guard_(b, l, "requestGlobalVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, REQUEST_GLOBAL_VARIABLE, "<request global variable>");
    r = consumeToken(b, REQUEST);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // RESOURCE resourceGlobalVariableResourceName
  public static boolean resourceGlobalVariable(PsiBuilder b, int l) {
    // Grammar is RESOURCE then a resource name or selector, pinned on RESOURCE.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "resourceGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, RESOURCE_GLOBAL_VARIABLE, "<resource global variable>");
    r = consumeToken(b, RESOURCE);
    p = r; // pin = 1
    r = r && resourceGlobalVariableResourceName(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  // DOT resourceName
  //   | arrayIndexSelector
  static boolean resourceGlobalVariableResourceName(PsiBuilder b, int l) {
    // Dotted resource name or bracket selector, neither pinned at this level.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "resourceGlobalVariableResourceName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = resourceGlobalVariableResourceName_0(b, l + 1);
    if (!r) r = arrayIndexSelector(b, l + 1);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  // DOT resourceName
  private static boolean resourceGlobalVariableResourceName_0(PsiBuilder b, int l) {
    // DOT and resource name are rolled back together so the bracket alternative starts at the dot.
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
    // Any identifier token, wrapped in RESOURCE_NAME; shared with the iframe resource form.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "resourceName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, RESOURCE_NAME, "<resource name>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SCONTROL scontrolGlobalVariableScontrol
  public static boolean scontrolGlobalVariable(PsiBuilder b, int l) {
    // Grammar is SCONTROL then a dotted scontrol name, pinned on the keyword.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "scontrolGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SCONTROL_GLOBAL_VARIABLE, "<scontrol global variable>");
    r = consumeToken(b, SCONTROL);
    p = r; // pin = 1
    r = r && scontrolGlobalVariableScontrol(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT scontrolName
  static boolean scontrolGlobalVariableScontrol(PsiBuilder b, int l) {
    // Pinned on the DOT; a missing name is reported and recovered.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "scontrolGlobalVariableScontrol")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && scontrolName(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean scontrolName(PsiBuilder b, int l) {
    // Any identifier token, wrapped in SCONTROL_NAME.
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
    // Wraps one bracket selector in a SELECTOR node; the LBRACK check returns false before any
    // section when no bracket follows.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "selector")) return false;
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
    // Zero or more selectors, so IDENT LBRACK ... RBRACK LBRACK ... RBRACK yields two SELECTOR
    // nodes; the guard stops any iteration that consumed nothing.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "selectors")) return false;
    while (true) {
      int c = current_position_(b);
      if (!selector(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "selectors", c)) break;
    }
    // Zero selectors is valid, which is why callers can chain this after a name unconditionally.
    return true;
  }

  /* ********************************************************** */
  // SETUP setupGlobalVariableCustomSetting
  public static boolean setupGlobalVariable(PsiBuilder b, int l) {
    // Grammar is SETUP then a dotted custom setting and field, pinned on SETUP.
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
    // Pinned on the DOT; a missing custom setting is reported and the field suffix is still
    // attempted.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "setupGlobalVariableCustomSetting")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && report_error_(b, customSetting(b, l + 1));
    // r is rebuilt from p so the field step runs even after the setting failed; the result needs
    // both.
    r = p && setupGlobalVariableCustomSettingField(b, l + 1) && r;
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT customSettingFieldName
  static boolean setupGlobalVariableCustomSettingField(PsiBuilder b, int l) {
    // Pinned on the DOT; a missing field name is reported and recovered.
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
    // Ordered single-token choice wrapped in SITE_FIELD_NAME; COMMON_NAME is the shared name
    // token.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "siteFieldName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SITE_FIELD_NAME, "<site field name>");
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
    // Grammar is SITE then a dotted site field, pinned on the keyword.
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
    // Pinned on the DOT; an unknown field token is reported and recovered.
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
    // IDENT or CASE, wrapped in SOBJECT_TYPE; CASE is accepted as well, so a type spelled like the
    // CASE function still parses as a type. The fast check names the rule for expected-token
    // messages.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "sobjectType")) return false;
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
    // A fixed five-token path. With pin index 1 on consumeTokens, the first token commits the
    // match and any later missing token is reported rather than undoing the rule.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "sobjectTypeGlobalVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SOBJECT_TYPE_GLOBAL_VARIABLE, "<sobject type global variable>");
    r = consumeTokens(b, 1, SOBJECTTYPE, DOT, SOBJECTTYPE_CURRENTUSER, DOT,
        SOBJECTTYPE_CURRENTUSER_ID);
    // r doubles as the pin flag, so a committed path keeps its node even with reported gaps.
    exit_section_(b, l, m, r, r, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // STRING_LITERAL_QUOT | STRING_LITERAL_APOS
  static boolean stringLiteral(PsiBuilder b, int l) {
    // Fast check on both quote styles before either is tried; no node of its own, the literal
    // section wraps it.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "stringLiteral")) return false;
    if (!nextTokenIs(b, "", STRING_LITERAL_APOS, STRING_LITERAL_QUOT)) return false;
    boolean r;
    r = consumeToken(b, STRING_LITERAL_QUOT);
    if (!r) r = consumeToken(b, STRING_LITERAL_APOS);
    return r;
  }

  /* ********************************************************** */
  // SYSTEM_ORIGINDATETIME
  public static boolean systemOriginDateTimeGlobalVariable(PsiBuilder b, int l) {
    // Only the SYSTEM_ORIGINDATETIME token, with no suffix.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "systemOriginDateTimeGlobalVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SYSTEM_ORIGIN_DATE_TIME_GLOBAL_VARIABLE, "<system origin date time global variable>");
    r = consumeToken(b, SYSTEM_ORIGINDATETIME);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean userField(PsiBuilder b, int l) {
    // Any identifier token, wrapped in USER_FIELD.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "userField")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, USER_FIELD, "<user field>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // USER userGlobalVariableUserField
  public static boolean userGlobalVariable(PsiBuilder b, int l) {
    // Grammar is USER then a dotted field, pinned on the keyword; extra dotted parts after the
    // field are read by expression_0 as references.
    if (!EmbeddedMarkupParserUtil.recursion_guard_(b, l, "userGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, USER_GLOBAL_VARIABLE, "<user global variable>");
    r = consumeToken(b, USER);
    p = r; // pin = 1
    r = r && userGlobalVariableUserField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT userField
  static boolean userGlobalVariableUserField(PsiBuilder b, int l) {
    // Pinned on the DOT; a missing field is reported and recovered.
    if (!recursion_guard_(b, l, "userGlobalVariableUserField")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && userField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean userRoleField(PsiBuilder b, int l) {
    // Any identifier token, wrapped in USER_ROLE_FIELD.
    if (!recursion_guard_(b, l, "userRoleField")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, USER_ROLE_FIELD, "<user role field>");
    r = identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // USERROLE userRoleGlobalVariableUserRoleField
  public static boolean userRoleGlobalVariable(PsiBuilder b, int l) {
    // Grammar is USERROLE then a dotted field, pinned on the keyword.
    if (!recursion_guard_(b, l, "userRoleGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, USER_ROLE_GLOBAL_VARIABLE, "<user role global variable>");
    r = consumeToken(b, USERROLE);
    p = r; // pin = 1
    r = r && userRoleGlobalVariableUserRoleField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  // DOT userRoleField
  static boolean userRoleGlobalVariableUserRoleField(PsiBuilder b, int l) {
    // Pinned on the DOT; a missing field is reported and recovered.
    if (!recursion_guard_(b, l, "userRoleGlobalVariableUserRoleField")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    p = r; // pin = 1
    r = r && userRoleField(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // USER_UITHEMEDISPLAYED
  public static boolean userUiThemeDisplayedGlobalVariable(PsiBuilder b, int l) {
    // Only the USER_UITHEMEDISPLAYED token, with no suffix.
    if (!recursion_guard_(b, l, "userUiThemeDisplayedGlobalVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, USER_UI_THEME_DISPLAYED_GLOBAL_VARIABLE,
      "<user ui theme displayed global variable>");
    r = consumeToken(b, USER_UITHEMEDISPLAYED);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // USER_UITHEME
  public static boolean userUiThemeGlobalVariable(PsiBuilder b, int l) {
    // Only the USER_UITHEME token, with no suffix.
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
    // Ordered single-token choice with no node; tried first by functionName, so tokens also in
    // auraFunctionName are matched here. CASE is also a type token in sobjectType, which only
    // matters in type positions.
    if (!recursion_guard_(b, l, "visualforceFunctionName")) return false;
    boolean r;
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
    // The one-part label form: just a dotted label name or a bracket selector after LABEL.
    if (!recursion_guard_(b, l, "visualforceLabelGlobalVariable")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = labelGlobalVariableLabel(b, l + 1);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  /* ********************************************************** */
  // Expression root: a prefix or atom expression, followed by expression_0 at priority g
  public static boolean expression(PsiBuilder b, int l, int g) {
    // Parses one atom or prefix expression and then lets expression_0 attach operators allowed at
    // priority g. With g of -1 everything may follow; higher values exclude the looser operators,
    // which is how callers bound the right operand of a binary or unary operator.
    if (!recursion_guard_(b, l, "expression")) return false;
    // Records expression as an expected element so error messages can name it when no atom
    // matches.
    addVariant(b, "<expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    r = unaryPlusExpression(b, l + 1);
    if (!r) r = unaryMinusExpression(b, l + 1);
    if (!r) r = unaryNotExpression(b, l + 1);
    // Each atom rule starts with a distinct token check except the last three, so their order
    // matters only among functionExpression, globalVariableExpression, arrayExpression and
    // simpleRefExpression.
    if (!r) r = subExpression(b, l + 1);
    if (!r) r = literalExpression(b, l + 1);
    // functionExpression must come before simpleRefExpression: identifier also accepts
    // function-name tokens, so with the order reversed a LEN token followed by parentheses would
    // be read as a bare reference and the parenthesised arguments would be left unparsed.
    if (!r) r = functionExpression(b, l + 1);
    if (!r) r = globalVariableExpression(b, l + 1);
    if (!r) r = arrayExpression(b, l + 1);
    if (!r) r = simpleRefExpression(b, l + 1);
    // The atom alone pins the expression, so it counts as matched even if an operator's right
    // operand fails.
    p = r;
    r = r && expression_0(b, l + 1, g);
    // No node type is given here; every node comes from the atom rules or from the operator
    // sections in expression_0.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

    // Repeatedly attaches infix and postfix parts to the operand already parsed. Levels: ternary
    // needs priority below 0, OR and AND below 1, comparisons below 2, PLUS, MINUS and CONCAT
    // below 3, MULT, DIV, MODULO and EXPONENT below 4, and a dotted reference below 6. Each right
    // operand is parsed at its operator's own level, so same-level operators are not absorbed on
    // the right and group left to right.
    public static boolean expression_0(PsiBuilder builder_, int level_, int priority_) {
        if (!recursion_guard_(builder_, level_, "expression_0")) return false;
        // Starts true so that a call with no operator to attach reports success.
        boolean result_ = true;
        while (true) {
            // A left-extending section: when it closes with a type, the node begins at the operand
            // already parsed, so the left side becomes its first child.
            Marker marker_ = enter_section_(builder_, level_, _LEFT_, null);
            // Only the top-level priority -1 reaches the ternary. Both branches are parsed at -1,
            // so for IDENT QUESTION IDENT COLON IDENT QUESTION IDENT COLON IDENT the second
            // ternary nests inside the false branch of the first.
            if (priority_ < 0 && consumeTokenSmart(builder_, QUESTION)) {
                result_ = report_error_(builder_, expression(builder_, level_, -1));
                // The COLON and false branch are required; their failure is folded into result_
                // while the node is still closed.
                result_ = ternaryExpression_1(builder_, level_ + 1) && result_;
                // Closing with pinned true keeps the TERNARY_EXPRESSION node even when parts are
                // missing, with the errors reported inside it.
                exit_section_(builder_, level_, marker_, TERNARY_EXPRESSION, result_, true, null);
                continue;
            }
            // The do-while collects a flat OR_EXPRESSION: three operands joined by two OROR tokens
            // become one node. Operands are parsed at level 1, where AND is not allowed, so IDENT
            // OROR IDENT ANDAND IDENT becomes OR over the first two, then AND over that OR and the
            // third.
            if (priority_ < 1 && consumeTokenSmart(builder_, OROR)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 1));
                } while (consumeTokenSmart(builder_, OROR));
                exit_section_(builder_, level_, marker_, OR_EXPRESSION, result_, true, null);
                continue;
            }
            // AND accepts either the plain or the escaped token through andExpression_0 and, like
            // OR, gathers a flat list; AND and OR share a level and group left to right.
            if (priority_ < 1 && andExpression_0(builder_, level_ + 1)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 1));
                } while (andExpression_0(builder_, level_ + 1));
                exit_section_(builder_, level_, marker_, AND_EXPRESSION, result_, true, null);
                continue;
            }
            // Comparisons take one right operand per pass; a second EQEQ is handled by the next
            // loop pass, so IDENT EQEQ IDENT EQEQ IDENT becomes EQUALS over an inner EQUALS and
            // the third IDENT.
            if (priority_ < 2 && consumeTokenSmart(builder_, EQEQ)) {
                result_ = expression(builder_, level_, 2);
                exit_section_(builder_, level_, marker_, EQUALS_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 2 && consumeTokenSmart(builder_, NOTEQ)) {
                result_ = expression(builder_, level_, 2);
                exit_section_(builder_, level_, marker_, NOT_EQUALS_EXPRESSION, result_, true, null);
                continue;
            }
            // Less-than accepts LT or ESCAPED_LT through the helper; the right operand at level 2
            // excludes further comparisons.
            if (priority_ < 2 && lessThanExpression_0(builder_, level_ + 1)) {
                result_ = expression(builder_, level_, 2);
                exit_section_(builder_, level_, marker_, LESS_THAN_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 2 && consumeTokenSmart(builder_, GT)) {
                result_ = expression(builder_, level_, 2);
                exit_section_(builder_, level_, marker_, GREATER_THAN_EXPRESSION, result_, true, null);
                continue;
            }
            // Less-or-equal accepts LTEQ or ESCAPED_LTEQ through the helper.
            if (priority_ < 2 && lessThanEqualsExpression_0(builder_, level_ + 1)) {
                result_ = expression(builder_, level_, 2);
                exit_section_(builder_, level_, marker_, LESS_THAN_EQUALS_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 2 && consumeTokenSmart(builder_, GTEQ)) {
                result_ = expression(builder_, level_, 2);
                exit_section_(builder_, level_, marker_, GREATER_THAN_EQUALS_EXPRESSION, result_, true, null);
                continue;
            }
            // PLUS operands are parsed at level 3 and gathered while PLUS repeats. For IDENT PLUS
            // IDENT MINUS IDENT the PLUS loop takes the second IDENT, stops at MINUS, closes
            // PLUS_EXPRESSION, and the next pass wraps it in MINUS_EXPRESSION with the third
            // IDENT.
            if (priority_ < 3 && consumeTokenSmart(builder_, PLUS)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 3));
                } while (consumeTokenSmart(builder_, PLUS));
                exit_section_(builder_, level_, marker_, PLUS_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 3 && consumeTokenSmart(builder_, MINUS)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 3));
                } while (consumeTokenSmart(builder_, MINUS));
                exit_section_(builder_, level_, marker_, MINUS_EXPRESSION, result_, true, null);
                continue;
            }
            // CONCAT shares level 3 with PLUS and MINUS, so mixed chains of these group left to
            // right in the same way.
            if (priority_ < 3 && consumeTokenSmart(builder_, CONCAT)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 3));
                } while (consumeTokenSmart(builder_, CONCAT));
                exit_section_(builder_, level_, marker_, CONCAT_EXPRESSION, result_, true, null);
                continue;
            }
            // Multiplicative operands are parsed at level 4. For IDENT PLUS IDENT MULT IDENT the
            // PLUS operand call sees MULT below level 4, builds MULTIPLY_EXPRESSION from the
            // second and third IDENT, and returns it as the right side of PLUS.
            if (priority_ < 4 && consumeTokenSmart(builder_, MULT)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 4));
                } while (consumeTokenSmart(builder_, MULT));
                exit_section_(builder_, level_, marker_, MULTIPLY_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 4 && consumeTokenSmart(builder_, DIV)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 4));
                } while (consumeTokenSmart(builder_, DIV));
                exit_section_(builder_, level_, marker_, DIVIDE_EXPRESSION, result_, true, null);
                continue;
            }
            if (priority_ < 4 && consumeTokenSmart(builder_, MODULO)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 4));
                } while (consumeTokenSmart(builder_, MODULO));
                exit_section_(builder_, level_, marker_, MODULO_EXPRESSION, result_, true, null);
                continue;
            }
            // EXPONENT shares level 4 with MULT, DIV and MODULO, so IDENT MULT IDENT EXPONENT
            // IDENT groups as the product first and the exponent over that product.
            if (priority_ < 4 && consumeTokenSmart(builder_, EXPONENT)) {
                do {
                    result_ = report_error_(builder_, expression(builder_, level_, 4));
                } while (consumeTokenSmart(builder_, EXPONENT));
                exit_section_(builder_, level_, marker_, EXPONENT_EXPRESSION, result_, true, null);
                continue;
            }
            // The dotted reference is allowed at every level up to 5, including unary operands; no
            // right operand is parsed, so result_ is simply true. For MINUS IDENT DOT IDENT the
            // reference binds first and the minus applies to the whole reference.
            if (priority_ < 6 && refExpression_0(builder_, level_ + 1)) {
                result_ = true;
                exit_section_(builder_, level_, marker_, REF_EXPRESSION, result_, true, null);
                continue;
            }
            // No operator fits at this priority: the empty marker is dropped and the result of the
            // last right operand is returned, or true if none was parsed.
            exit_section_(builder_, level_, marker_, null, false, false, null);
            return result_;
        }
    }

    // Reads COLON and the false branch at priority -1, both rolled back if the COLON is missing;
    // the fast token check adds no completion variant.
    private static boolean ternaryExpression_1(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "ternaryExpression_1")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = consumeTokenFast(builder_, COLON);
        result_ = result_ && expression(builder_, level_ + 1, -1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // Accepts the plain or escaped logical AND token; consumes nothing when neither is next.
    private static boolean andExpression_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "andExpression_0")) return false;
        boolean result_ = false;
        result_ = consumeTokenSmart(builder_, ANDAND);
        if (!result_) {
            result_ = consumeTokenSmart(builder_, ESCAPED_ANDAND);
        }
        return result_;
    }

    // Accepts the plain or escaped less-than token.
    private static boolean lessThanExpression_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "lessThanExpression_0")) return false;
        boolean result_ = false;
        result_ = consumeTokenSmart(builder_, LT);
        if (!result_) {
            result_ = consumeTokenSmart(builder_, ESCAPED_LT);
        }
        return result_;
    }

    // Accepts the plain or escaped less-or-equal token.
    private static boolean lessThanEqualsExpression_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "lessThanEqualsExpression_0")) return false;
        boolean result_ = false;
        result_ = consumeTokenSmart(builder_, LTEQ);
        if (!result_) {
            result_ = consumeTokenSmart(builder_, ESCAPED_LTEQ);
        }
        return result_;
    }

    // PLUS expression
    public static boolean unaryPlusExpression(PsiBuilder builder_, int level_) {
        // Prefix PLUS pinned on the operator; the operand is parsed at priority 5, where only
        // dotted references can attach, so binary operators after it apply to the whole unary
        // expression.
        if (!recursion_guard_(builder_, level_, "unaryPlusExpression")) return false;
        if (!nextTokenIsSmart(builder_, PLUS)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
        result_ = consumeTokenSmart(builder_, PLUS);
        pinned_ = result_;
        // The operand call passes level_ rather than level_ + 1, so prefix chains do not increase
        // the nesting counted by the recursion guard.
        result_ = result_ && expression(builder_, level_, 5);
        exit_section_(builder_, level_, marker_, UNARY_PLUS_EXPRESSION, result_, pinned_, null);
        return result_ || pinned_;
    }

    // MINUS expression
    public static boolean unaryMinusExpression(PsiBuilder builder_, int level_) {
        // Prefix MINUS at priority 5: for MINUS IDENT MULT IDENT the operand stops before MULT,
        // UNARY_MINUS_EXPRESSION closes, and the caller's expression_0 builds MULTIPLY_EXPRESSION
        // over it and the second IDENT.
        if (!recursion_guard_(builder_, level_, "unaryMinusExpression")) return false;
        if (!nextTokenIsSmart(builder_, MINUS)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
        result_ = consumeTokenSmart(builder_, MINUS);
        pinned_ = result_;
        result_ = result_ && expression(builder_, level_, 5);
        exit_section_(builder_, level_, marker_, UNARY_MINUS_EXPRESSION, result_, pinned_, null);
        return result_ || pinned_;
    }

    // NOT expression
    public static boolean unaryNotExpression(PsiBuilder builder_, int level_) {
        // Prefix NOT at priority 5: for NOT IDENT EQEQ IDENT the negation covers only the first
        // IDENT and EQUALS_EXPRESSION is built around it.
        if (!recursion_guard_(builder_, level_, "unaryNotExpression")) return false;
        if (!nextTokenIsSmart(builder_, NOT)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
        result_ = consumeTokenSmart(builder_, NOT);
        pinned_ = result_;
        result_ = result_ && expression(builder_, level_, 5);
        exit_section_(builder_, level_, marker_, UNARY_NOT_EXPRESSION, result_, pinned_, null);
        return result_ || pinned_;
    }

    // LPAREN expression RPAREN
    public static boolean subExpression(PsiBuilder builder_, int level_) {
        // Parenthesised expression at priority -1, pinned on LPAREN, wrapped in SUB_EXPRESSION.
        if (!recursion_guard_(builder_, level_, "subExpression")) return false;
        if (!nextTokenIsSmart(builder_, LPAREN)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, SUB_EXPRESSION, "<expression>");
        result_ = consumeTokenSmart(builder_, LPAREN);
        pinned_ = result_;
        // The inner expression's failure is reported, and the closing parenthesis is still sought.
        result_ = pinned_ && report_error_(builder_, expression(builder_, level_ + 1, -1));
        // RPAREN is required once LPAREN was consumed; with LPAREN RPAREN the missing expression
        // is reported, RPAREN is consumed and the pin makes the rule succeed.
        result_ = pinned_ && consumeToken(builder_, RPAREN) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // Wraps exactly one literal token in LITERAL_EXPRESSION; the literal kinds start with
    // different tokens, so the order does not change the result.
    public static boolean literalExpression(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "literalExpression")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, LITERAL_EXPRESSION, "<expression>");
        result_ = integerLiteral(builder_, level_ + 1);
        if (!result_) result_ = floatingPointLiteral(builder_, level_ + 1);
        if (!result_) result_ = stringLiteral(builder_, level_ + 1);
        if (!result_) result_ = booleanLiteral(builder_, level_ + 1);
        if (!result_) result_ = nullLiteral(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // Function name then arguments, wrapped in FUNCTION_EXPRESSION and not pinned: when the
    // arguments fail, the section rolls back and later atoms may read the name. A VALUE token
    // followed directly by FORMULA_CLOSE fails as a function and is then read by
    // simpleRefExpression as an identifier.
    public static boolean functionExpression(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "functionExpression")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, FUNCTION_EXPRESSION, "<expression>");
        result_ = functionName(builder_, level_ + 1);
        result_ = result_ && functionArguments(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // The fast DOLLAR check keeps the section from opening for other tokens; the chosen global
    // variable node sits inside GLOBAL_VARIABLE_EXPRESSION.
    public static boolean globalVariableExpression(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "globalVariableExpression")) return false;
        if (!nextTokenIsSmart(builder_, DOLLAR)) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, GLOBAL_VARIABLE_EXPRESSION, "<expression>");
        result_ = globalVariable(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // LBRACK expression arrayExpression_2* RBRACK
    public static boolean arrayExpression(PsiBuilder builder_, int level_) {
        // Array literal in operand position, pinned on LBRACK; a bracket after a name is instead
        // taken by selectors. At least one element is expected, so LBRACK RBRACK reports a missing
        // expression but is still closed.
        if (!recursion_guard_(builder_, level_, "arrayExpression")) return false;
        if (!nextTokenIsSmart(builder_, LBRACK)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, ARRAY_EXPRESSION, "<expression>");
        result_ = consumeTokenSmart(builder_, LBRACK);
        pinned_ = result_;
        result_ = pinned_ && report_error_(builder_, expression(builder_, level_ + 1, -1));
        // Extra elements are optional; report_error_ only matters if the loop hits its recursion
        // guard.
        result_ = pinned_ && report_error_(builder_, arrayExpression_2(builder_, level_ + 1)) && result_;
        // RBRACK is required whenever LBRACK was consumed, after any element errors were reported.
        result_ = pinned_ && consumeToken(builder_, RBRACK) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // (COMMA expression)*
    private static boolean arrayExpression_2(PsiBuilder builder_, int level_) {
        // Zero or more COMMA expression pairs, guarded against iterations that consume nothing.
        if (!recursion_guard_(builder_, level_, "arrayExpression_2")) return false;
        while (true) {
            int pos_ = current_position_(builder_);
            if (!arrayExpression_2_0(builder_, level_ + 1)) break;
            if (!empty_element_parsed_guard_(builder_, "arrayExpression_2", pos_)) break;
        }
        return true;
    }

    // COMMA expression
    private static boolean arrayExpression_2_0(PsiBuilder builder_, int level_) {
        // COMMA and expression are rolled back together, so a trailing COMMA before RBRACK is left
        // for the RBRACK check to report.
        if (!recursion_guard_(builder_, level_, "arrayExpression_2_0")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        result_ = consumeTokenSmart(builder_, COMMA);
        result_ = result_ && expression(builder_, level_ + 1, -1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // DOT, a simple reference, then selectors. For IDENT DOT IDENT LBRACK INTEGER_LITERAL RBRACK
    // the bracket is already taken inside the SIMPLE_REF_EXPRESSION for the second name, so this
    // selectors call only sees brackets left over.
    private static boolean refExpression_0(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "refExpression_0")) return false;
        boolean result_ = false;
        Marker marker_ = enter_section_(builder_);
        // The pinned refExpressionRest makes a DOT alone enough for this step to succeed, with a
        // missing name reported there.
        result_ = refExpressionRest(builder_, level_ + 1);
        result_ = result_ && selectors(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // Identifier pinned, then zero or more bracket selectors, all in SIMPLE_REF_EXPRESSION; since
    // selectors always succeeds, a matched identifier always yields a complete reference.
    public static boolean simpleRefExpression(PsiBuilder builder_, int level_) {
        if (!recursion_guard_(builder_, level_, "simpleRefExpression")) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        Marker marker_ = enter_section_(builder_, level_, _NONE_, SIMPLE_REF_EXPRESSION, "<expression>");
        result_ = identifier(builder_, level_ + 1);
        pinned_ = result_;
        result_ = pinned_ && selectors(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }
}
