package com.raldevo.intellij.embeddedMarkup.parser;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.raldevo.intellij.embeddedMarkup.parser.EmbeddedMarkupParserUtil.*;
import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

/**
 * Each static rule takes the builder and the current nesting depth, returns whether its rule
 * matched, and passes level + 1 to every sub-rule it calls.
 */
@SuppressWarnings({"ALL", "UnusedReturnValue"})
public class EmbeddedMarkupParser implements LightPsiParser, PsiParser {

  public static boolean objectTypeAttribute(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "objectTypeAttribute")) return false;
    // The section is tagged OBJECT_TYPE_ATTRIBUTE, so any successful alternative, including a bare
    // token, yields one OBJECT_TYPE_ATTRIBUTE node.
    Marker marker_ = enter_section_(builder, level, _NONE_, OBJECT_TYPE_ATTRIBUTE, "<object type attribute>");
    boolean r_;
    // Order matters: the FIELDS and FIELDSETS forms, which need a following rest, are tried before
    // the single-token attributes, and the first match wins.
    r_ = objectTypeAttribute_0(builder, level + 1);
    if (!r_) r_ = objectTypeAttribute_1(builder, level + 1);
    if (!r_) r_ = consumeToken(builder, OBJECTTYPE_KEYPREFIX);
    // LABEL and COMMON_NAME are accepted here but are not listed in objectTypeAttributeName, so
    // the two rules do not accept the same token set.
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
    // On failure, formulaRecover is passed as the recovery rule, with no pin.
    exit_section_(builder, level, marker_, r_, false, EmbeddedMarkupParser::formulaRecover);
    return r_;
  }

  // OBJECTTYPE_FIELDS objectTypeFieldsRest
  private static boolean objectTypeAttribute_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "objectTypeAttribute_0")) return false;
    boolean r_;
    // A plain section is used, so a FIELDS token not followed by objectTypeFieldsRest fails this
    // whole alternative and objectTypeAttribute moves on.
    Marker marker_ = enter_section_(builder);
    r_ = consumeToken(builder, OBJECTTYPE_FIELDS);
    r_ = r_ && objectTypeFieldsRest(builder, level + 1);
    exit_section_(builder, marker_, null, r_);
    return r_;
  }

  // OBJECTTYPE_FIELDSETS objectTypeFieldSetsRest
  private static boolean objectTypeAttribute_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "objectTypeAttribute_1")) return false;
    boolean r_;
    // Same shape as objectTypeAttribute_0: FIELDSETS alone does not match this alternative without
    // objectTypeFieldSetsRest.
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
    // Only a bare token is consumed here, with no section or node, so the caller's tree gets no
    // OBJECT_TYPE_ATTRIBUTE element from this rule.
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
    if (!recursion_guard_(builder, level, "objectTypeField")) return false;
    boolean r_;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    // The dotted name is tried before arrayIndexSelector; each alternative has to match fully on
    // its own.
    r_ = objectTypeField_0(builder, level + 1);
    if (!r_) r_ = arrayIndexSelector(builder, level + 1);
    exit_section_(builder, level, marker_, r_, false, EmbeddedMarkupParser::formulaRecover);
    return r_;
  }

  // DOT objectTypeFieldName
  private static boolean objectTypeField_0(PsiBuilder builder, int level) {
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
    if (!recursion_guard_(builder, level, "objectTypeFieldName")) return false;
    boolean r_;
    // Unlike most rules in this class, no recovery rule is given, so a missing identifier is left
    // to the caller's section to handle.
    Marker marker_ = enter_section_(builder, level, _NONE_, OBJECT_TYPE_FIELD_NAME, "<object type field name>");
    r_ = identifier(builder, level + 1);
    exit_section_(builder, level, marker_, r_, false, null);
    return r_;
  }

  /* ********************************************************** */
  // DOT objectTypeFieldPropertyName
  static boolean objectTypeFieldProperty(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "objectTypeFieldProperty")) return false;
    boolean r_, p_;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    r_ = consumeToken(builder, DOT);
    // DOT is the pin: once it is consumed, p_ stays true even if no property name follows.
    p_ = r_;
    r_ = p_ && objectTypeFieldPropertyName(builder, level + 1);
    exit_section_(builder, level, marker_, r_, p_, EmbeddedMarkupParser::formulaRecover);
    // Returning r_ || p_ means a trailing DOT with no valid name still counts as a match for the
    // caller. The missing name is then left to exit_section_ and formulaRecover, and the caller
    // does not backtrack.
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
    if (!recursion_guard_(builder, level, "objectTypeFieldPropertyName")) return false;
    boolean r_;
    // LABEL, LENGTH and COMMON_NAME are shared tokens without the OBJECTTYPE_ prefix. Any of them
    // still produces an OBJECT_TYPE_FIELD_PROPERTY_NAME node when matched here.
    Marker marker_ = enter_section_(builder, level, _NONE_, OBJECT_TYPE_FIELD_PROPERTY_NAME, "<object type field property name>");
    // The alternatives are single tokens, so at most one is consumed. Their order affects only
    // which check runs first, not the result.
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
    // With no recovery rule, a failed match here falls back to objectTypeFieldProperty, which has
    // already pinned on DOT.
    exit_section_(builder, level, marker_, r_, false, null);
    return r_;
  }

  /* ********************************************************** */
  // DOT fieldSetName | arrayIndexSelector
  static boolean objectTypeFieldSet(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "objectTypeFieldSet")) return false;
    boolean r_;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    // Mirrors objectTypeField: a dotted fieldSetName first, then arrayIndexSelector, recovering
    // through formulaRecover on failure.
    r_ = objectTypeFieldSet_0(builder, level + 1);
    if (!r_) r_ = arrayIndexSelector(builder, level + 1);
    exit_section_(builder, level, marker_, r_, false, EmbeddedMarkupParser::formulaRecover);
    return r_;
  }

  // DOT fieldSetName
  private static boolean objectTypeFieldSet_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "objectTypeFieldSet_0")) return false;
    boolean r_;
    // DOT and fieldSetName must both match for this alternative; a DOT alone does not satisfy it.
    Marker marker_ = enter_section_(builder);
    r_ = consumeToken(builder, DOT);
    r_ = r_ && fieldSetName(builder, level + 1);
    exit_section_(builder, marker_, null, r_);
    return r_;
  }

}
