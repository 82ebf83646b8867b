/*
 * Defines Apex token element types whose printed debug name can be swapped for a friendlier one.
 * toString looks up the raw debug name in a static table and falls back to that name unchanged
 * when the table has no entry.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexTokenType extends IElementType {

  /**
   * Maps raw debug names to display names; it is filled once in the static block below and only
   * read afterward, by toString.
   */
  private static final Map<String, String> PREFERRED_DEBUG_NAMES = new HashMap<>();
  static {
    PREFERRED_DEBUG_NAMES.put("APEX_CLASS", "class");
    PREFERRED_DEBUG_NAMES.put("INSTANCEOF", "instanceof");

    // rules
    PREFERRED_DEBUG_NAMES.put("STRING_LITERAL", ruleDebugName("string literal"));

    // tokens
    PREFERRED_DEBUG_NAMES.put("SOQL_AND", "AND");
    PREFERRED_DEBUG_NAMES.put("SOQL_NOT", "NOT");
    PREFERRED_DEBUG_NAMES.put("SOQL_OR", "OR");
    PREFERRED_DEBUG_NAMES.put("SOQL_AT", "AT");
    PREFERRED_DEBUG_NAMES.put("SOSL_NAME", "NAME");
  }

  private static String ruleDebugName(String name) {
    return "<" + name + ">";
  }

  public ApexTokenType(@NotNull @NonNls String debugName) {
    super(debugName, ApexLanguage.INSTANCE);
  }

  @Override
  public String toString() {
    String name = super.toString();
    String preferredName = PREFERRED_DEBUG_NAMES.get(name);
    // Example: a type built with SOQL_AND prints AND, one built with STRING_LITERAL prints <string
    // literal>, and an unmapped name prints as it is.
    if (preferredName != null) {
      return preferredName;
    }

    return name;
  }

}
