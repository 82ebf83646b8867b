package com.raldevo.intellij.embeddedMarkup.parser;

import static com.raldevo.intellij.embeddedMarkup.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

/**
 * Each static method parses one grammar rule from the builder's current token. The l argument is
 * the nesting depth; every nested call passes l + 1 so that recursion_guard_ can stop runaway
 * depth.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class EmbeddedMarkupParser implements LightPsiParser, PsiParser {

  // LABEL auraLabelGlobalVariable | LABEL visualforceLabelGlobalVariable
  public static boolean labelGlobalVariable(PsiBuilder b, int l) {
    // When the depth guard trips, the rule fails without consuming anything.
    if (!recursion_guard_(b, l, "labelGlobalVariable")) return false;
    Marker m = enter_section_(b, l, _NONE_, LABEL_GLOBAL_VARIABLE, "<label global variable>");
    boolean r;
    // Both alternatives begin with LABEL, so the aura form is always tried first and the
    // visualforce form only gets a turn after a failed aura attempt has been rolled back.
    r = labelGlobalVariable_0(b, l + 1);
    if (!r) r = labelGlobalVariable_1(b, l + 1);
    // This rule is not pinned, so if neither alternative matches it fails outright and callers can
    // try other rules. The display name given on entry is what error messages report as expected.
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  // LABEL (auraLabelGlobalVariable)
  private static boolean labelGlobalVariable_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "labelGlobalVariable_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, LABEL);
    r = r && auraLabelGlobalVariable(b, l + 1);
    // On failure the marker rolls back, so LABEL is un-consumed and the next alternative starts
    // from the same token.
    exit_section_(b, m, null, r);
    return r;
  }

  // LABEL (visualforceLabelGlobalVariable)
  private static boolean labelGlobalVariable_1(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "labelGlobalVariableLabel")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = labelGlobalVariableLabel_0(b, l + 1);
    // An index selector is tried only when no DOT-plus-name form is found at this position.
    if (!r) r = arrayIndexSelector(b, l + 1);
    exit_section_(b, l, m, r, false, EmbeddedMarkupParser::formulaRecover);
    return r;
  }

  // DOT labelName
  private static boolean labelGlobalVariableLabel_0(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "labelGlobalVariableNamespace")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DOT);
    // Once DOT is consumed the rule is committed: a missing namespace becomes an error at that
    // spot instead of a reason to backtrack.
    p = r; // pin = 1
    r = r && labelNamespace(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    // This returns true after a consumed DOT even when the namespace is missing. Callers therefore
    // keep the partial tree, and formulaRecover decides which tokens to skip.
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean labelName(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "labelName")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LABEL_NAME, "<label name>");
    r = identifier(b, l + 1);
    // No recovery here; the pinned enclosing rule handles any tokens that follow a bad identifier.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean labelNamespace(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "localeGlobalVariable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, LOCALE_GLOBAL_VARIABLE, "<locale global variable>");
    r = consumeToken(b, LOCALE);
    // After LOCALE the rule is committed, so an unknown property is reported inside this node and
    // never lets another global-variable rule claim LOCALE.
    p = r; // pin = 1
    r = r && localeGlobalVariableProperty(b, l + 1);
    exit_section_(b, l, m, r, p, EmbeddedMarkupParser::formulaRecover);
    return r || p;
  }

  /* ********************************************************** */
  // DOT localeProperty
  static boolean localeGlobalVariableProperty(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "localeProperty")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, LOCALE_PROPERTY, "<locale property>");
    // Each token type is distinct, so at most one alternative matches and the order only sets how
    // many checks run. Adding a property needs only another line here.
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
    // With no recovery, an unmatched property leaves the token in place for the pinned enclosing
    // rule to report.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MESSAGECHANNEL messageChannelGlobalVariableName
  public static boolean messageChannelGlobalVariable(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "networkField")) return false;
    boolean r;
    // This quick check fails before any marker is created when the next token is neither field
    // token, so nothing needs rolling back.
    if (!nextTokenIs(b, "", COMMON_NAME, NETWORK_NETWORKURLFORUSEREMAILS)) return false;
    r = consumeToken(b, COMMON_NAME);
    if (!r) r = consumeToken(b, NETWORK_NETWORKURLFORUSEREMAILS);
    return r;
  }

  /* ********************************************************** */
  // NETWORK networkGlobalVariableField
  public static boolean networkGlobalVariable(PsiBuilder b, int l) {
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
    // This is a single token with no marker or depth guard, so it adds no node of its own and
    // consumes nothing on mismatch.
    return consumeToken(b, NULL);
  }
}
