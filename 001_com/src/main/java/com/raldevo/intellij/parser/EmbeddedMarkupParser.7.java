/*
 * Recursive-descent rules for an embedded markup formula language: each static method takes the
 * shared PsiBuilder and a nesting level, tries its tokens or sub-rules in a fixed order, and
 * reports whether the input matched. Every nested call passes level_ + 1, and recursion_guard_
 * checks that level before any token is read. Rules that open a section with an element type, such
 * as LOCALE_PROPERTY or NETWORK_GLOBAL_VARIABLE, wrap what they consume in a node of that type;
 * rules that pass null only group their tokens. Pinned rules keep their result once their first
 * token is consumed, even if the rest fails, and hand error recovery to formulaRecover_parser_.
 */
package com.raldevo.intellij.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.raldevo.intellij.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

public class EmbeddedMarkupParser implements PsiParser {

  /**
   * Wraps EmbeddedMarkupParserUtil.formulaRecover in a Parser object so it can be passed to
   * exit_section_ as the recovery rule; each call goes one level deeper than the rule that
   * triggers it.
   */
  static final Parser formulaRecover_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return EmbeddedMarkupParserUtil.formulaRecover(builder_, level_ + 1);
    }
  };

  /**
   * Tries each locale token in the order written and stops at the first match, so at most one
   * token is consumed. It has no pin and no recovery rule, so when no token matches it returns
   * false and the caller can try another rule.
   */
  public static boolean localeProperty(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "localeProperty")) return false;
    // The quoted frame name is the label this rule gives the section, for use in expected-element
    // messages when nothing matches.
    final Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<locale property>");
    boolean result_;
    result_ = consumeToken(builder_, LOCALE_COUNTRY);
    if (!result_) result_ = consumeToken(builder_, LOCALE_CURRENCY);
    if (!result_) result_ = consumeToken(builder_, LOCALE_CURRENCY_CODE);
    if (!result_) result_ = consumeToken(builder_, LOCALE_CURRENCY_FORMAT);
    if (!result_) result_ = consumeToken(builder_, LOCALE_DATE_FORMAT);
    if (!result_) result_ = consumeToken(builder_, LOCALE_DATE_TIME_FORMAT);
    if (!result_) result_ = consumeToken(builder_, LOCALE_DECIMAL);
    if (!result_) result_ = consumeToken(builder_, LOCALE_FIRST_DAY_OF_WEEK);
    if (!result_) result_ = consumeToken(builder_, LOCALE_GROUPING);
    if (!result_) result_ = consumeToken(builder_, LOCALE_IS_EASTERN_NAME_STYLE);
    if (!result_) result_ = consumeToken(builder_, LOCALE_LABEL_FOR_TODAY);
    if (!result_) result_ = consumeToken(builder_, LOCALE_LANGUAGE);
    if (!result_) result_ = consumeToken(builder_, LOCALE_LANG_LOCALE);
    if (!result_) result_ = consumeToken(builder_, LOCALE_NAME_OF_MONTHS);
    if (!result_) result_ = consumeToken(builder_, LOCALE_NAME_OF_WEEKDAYS);
    if (!result_) result_ = consumeToken(builder_, LOCALE_NUMBER_FORMAT);
    if (!result_) result_ = consumeToken(builder_, LOCALE_PERCENT_FORMAT);
    if (!result_) result_ = consumeToken(builder_, LOCALE_TIME_FORMAT);
    if (!result_) result_ = consumeToken(builder_, LOCALE_TIMEZONE);
    if (!result_) result_ = consumeToken(builder_, LOCALE_USER_LOCALE_COUNTRY);
    if (!result_) result_ = consumeToken(builder_, LOCALE_USER_LOCALE_LANG);
    if (!result_) result_ = consumeToken(builder_, LOCALE_VARIANT);
    if (!result_) result_ = consumeToken(builder_, LOCALE_ZERO);
    exit_section_(builder_, level_, marker_, LOCALE_PROPERTY, result_, false, null);
    return result_;
  }

  /**
   * Groups a name token or the network URL token with no node of its own, for use after the dot in
   * a network global variable.
   */
  static boolean networkField(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "networkField")) return false;
    // Cheap check on the next token before a marker is opened, so a mismatch returns false at once
    // and leaves the builder untouched.
    if (!nextTokenIs(builder_, "", COMMON_NAME, NETWORK_NETWORKURLFORUSEREMAILS))
      return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, COMMON_NAME);
    if (!result_) result_ = consumeToken(builder_, NETWORK_NETWORKURLFORUSEREMAILS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Matches NETWORK followed by a dotted field. Once NETWORK is consumed, the rule is pinned and
   * reports success even when the field is missing or bad.
   */
  public static boolean networkGlobalVariable(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "networkGlobalVariable")) return false;
    final Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<network global variable>");
    boolean result_;
    final boolean pinned_;
    result_ = consumeToken(builder_, NETWORK);
    // Pinning on the first token means that, from here on, a failure becomes an error inside a
    // NETWORK_GLOBAL_VARIABLE node rather than a rollback.
    pinned_ = result_;
    result_ = result_ && networkGlobalVariableField(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, NETWORK_GLOBAL_VARIABLE, result_, pinned_, formulaRecover_parser_);
    // For input NETWORK DOT followed by an unknown token: NETWORK pins this rule, DOT pins the
    // field rule, networkField fails, the field rule still returns true, and so this rule returns
    // true as well.
    return result_ || pinned_;
  }

  /**
   * Matches DOT and then networkField. The section has no element type, so the tokens go straight
   * into the caller's node. The pin on DOT lets the caller see a lone trailing dot as a match,
   * with recovery through formulaRecover_parser_.
   */
  static boolean networkGlobalVariableField(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "networkGlobalVariableField")) return false;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    boolean result_;
    final boolean pinned_;
    result_ = consumeToken(builder_, DOT);
    pinned_ = result_;
    result_ = result_ && networkField(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, formulaRecover_parser_);
    return result_ || pinned_;
  }

  /**
   * Bare token match with no recursion guard and no section, so it builds no node of its own and
   * consumes nothing when the token differs.
   */
  static boolean nullLiteral(final PsiBuilder builder_, final int level_) {
    return consumeToken(builder_, NULL);
  }
  /* ********************************************************** */
  // objectTypeAttribute_0
  //     | objectTypeAttribute_1
  //     | KEYPREFIX
  //     | LABEL
  //     | LABELPLURAL
  //     | NAME
  //     | ACCESSIBLE
  //     | CREATEABLE
  //     | CUSTOM
  //     | DELETABLE
  //     | MERGEABLE
  //     | QUERYABLE
  //     | SEARCHABLE
  //     | UNDELETABLE
  //     | UPDATEABLE
  public static boolean objectTypeAttribute(final PsiBuilder builder_, final int level_) {
    // The two compound alternatives are tried before the single tokens. Each runs in its own
    // section, so a partial match such as OBJECTTYPE_FIELDS followed by a bad rest is undone
    // before the next alternative starts at the same position.
    if (!recursion_guard_(builder_, level_, "objectTypeAttribute")) return false;
    final Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<object type attribute>");
    boolean result_;
    result_ = objectTypeAttribute_0(builder_, level_ + 1);
    if (!result_) result_ = objectTypeAttribute_1(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_KEYPREFIX);
    if (!result_) result_ = consumeToken(builder_, LABEL);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_LABELPLURAL);
    if (!result_) result_ = consumeToken(builder_, COMMON_NAME);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_ACCESSIBLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_CREATEABLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_CUSTOM);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_DELETABLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_MERGEABLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_QUERYABLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_SEARCHABLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_UNDELETABLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_UPDATEABLE);
    // Not pinned, so a failed match returns false, yet formulaRecover_parser_ is still handed to
    // the section for recovery.
    exit_section_(builder_, level_, marker_, OBJECT_TYPE_ATTRIBUTE, result_, false, formulaRecover_parser_);
    return result_;
  }

  // OBJECTTYPE_FIELDS objectTypeFieldsRest
  private static boolean objectTypeAttribute_0(final PsiBuilder builder_, final int level_) {
    // If OBJECTTYPE_FIELDS is consumed but objectTypeFieldsRest fails, closing the section with
    // false undoes the consumed token so that objectTypeAttribute can go on to its next
    // alternative.
    if (!recursion_guard_(builder_, level_, "objectTypeAttribute_0")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, OBJECTTYPE_FIELDS);
    result_ = result_ && objectTypeFieldsRest(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // OBJECTTYPE_FIELDSETS objectTypeFieldSetsRest
  private static boolean objectTypeAttribute_1(final PsiBuilder builder_, final int level_) {
    // Same pattern as objectTypeAttribute_0 with OBJECTTYPE_FIELDSETS and objectTypeFieldSetsRest,
    // undone as a pair when either part fails.
    if (!recursion_guard_(builder_, level_, "objectTypeAttribute_1")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, OBJECTTYPE_FIELDSETS);
    result_ = result_ && objectTypeFieldSetsRest(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // OBJECTTYPE_FIELDS | OBJECTTYPE_FIELDSETS | OBJECTTYPE_KEYPREFIX | OBJECTTYPE_LABELPLURAL | OBJECTTYPE_ACCESSIBLE
  //     | OBJECTTYPE_CREATEABLE | OBJECTTYPE_CUSTOM | OBJECTTYPE_DELETABLE | OBJECTTYPE_MERGEABLE | OBJECTTYPE_QUERYABLE
  //     | OBJECTTYPE_SEARCHABLE | OBJECTTYPE_UNDELETABLE | OBJECTTYPE_UPDATEABLE
  static boolean objectTypeAttributeName(final PsiBuilder builder_, final int level_) {
    // Accepts the attribute keywords as single tokens, including OBJECTTYPE_FIELDS and
    // OBJECTTYPE_FIELDSETS without their rest rules; LABEL and COMMON_NAME are not accepted here.
    // No node is built.
    if (!recursion_guard_(builder_, level_, "objectTypeAttributeName")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, OBJECTTYPE_FIELDS);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_FIELDSETS);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_KEYPREFIX);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_LABELPLURAL);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_ACCESSIBLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_CREATEABLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_CUSTOM);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_DELETABLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_MERGEABLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_QUERYABLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_SEARCHABLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_UNDELETABLE);
    if (!result_) result_ = consumeToken(builder_, OBJECTTYPE_UPDATEABLE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // objectTypeField_0 | arrayIndexSelector
  static boolean objectTypeField(final PsiBuilder builder_, final int level_) {
    // pinned_ is fixed at false, so a match fails whenever both alternatives fail. The section
    // only attaches formulaRecover_parser_ for recovery and adds no element type.
    if (!recursion_guard_(builder_, level_, "objectTypeField")) return false;
    boolean result_;
    final boolean pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = objectTypeField_0(builder_, level_ + 1);
    if (!result_) result_ = arrayIndexSelector(builder_, level_ + 1);
    pinned_ = false;
    exit_section_(builder_, level_, marker_, null, result_, pinned_, formulaRecover_parser_);
    return result_;
  }

  /* ********************************************************** */
  // DOT objectTypeFieldName
  private static boolean objectTypeField_0(final PsiBuilder builder_, final int level_) {
    // Matches DOT and a field name as one unit; if the name fails after the dot is consumed, the
    // section is undone so arrayIndexSelector can be tried from the dot.
    if (!recursion_guard_(builder_, level_, "objectTypeField_0")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, DOT);
    result_ = result_ && objectTypeFieldName(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // identifier
  public static boolean objectTypeFieldName(final PsiBuilder builder_, final int level_) {
    // Wraps whatever identifier accepts in an OBJECT_TYPE_FIELD_NAME node, so the field name is a
    // node of its own separate from the leading dot.
    if (!recursion_guard_(builder_, level_, "objectTypeFieldName")) return false;
    final Marker marker_ = EmbeddedMarkupParserUtil.enter_section_(builder_, level_, _NONE_, "<object type field name>");
    final boolean result_ = identifier(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, OBJECT_TYPE_FIELD_NAME, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // DOT objectTypeFieldPropertyName
  static boolean objectTypeFieldProperty(final PsiBuilder builder_, final int level_) {
    // Pinned on DOT, like networkGlobalVariableField: a dot not followed by a valid property name
    // still returns true to the caller, and the error is left to recovery through
    // formulaRecover_parser_.
    if (!recursion_guard_(builder_, level_, "objectTypeFieldProperty")) return false;
    boolean result_;
    final boolean pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = consumeToken(builder_, DOT);
    pinned_ = result_;
    result_ = result_ && objectTypeFieldPropertyName(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, formulaRecover_parser_);
    return result_ || pinned_;
  }

}
