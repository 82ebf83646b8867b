/*
 * Token element type for the Apex language. It replaces some default debug names with more
 * readable text when printed. The constructor stores the given name through IElementType. toString
 * then reads that name back and looks it up in a static table, and it falls back to the name
 * itself when the table has no entry.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.ApexLanguage;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ApexTokenType extends IElementType {

  /**
   * The table is keyed by the exact name given to the constructor. Any name without an entry keeps
   * its default text.
   */
  private static final Map<String, String> PREFERRED_DEBUG_NAMES = new HashMap<>();

  static {
    PREFERRED_DEBUG_NAMES.put("APEX_CLASS", "class");
    PREFERRED_DEBUG_NAMES.put("INSTANCEOF", "instanceof");
    // This name is wrapped in angle brackets by ruleDebugName, so the token prints as <string
    // literal>.
    PREFERRED_DEBUG_NAMES.put("STRING_LITERAL", ruleDebugName("string literal"));

    // SOQL
    PREFERRED_DEBUG_NAMES.put("SOQL_AND", "AND");
    PREFERRED_DEBUG_NAMES.put("SOQL_NOT", "NOT");
    PREFERRED_DEBUG_NAMES.put("SOQL_OR", "OR");
    PREFERRED_DEBUG_NAMES.put("SOQL_AT", "AT");

    // SOSL
    PREFERRED_DEBUG_NAMES.put("SOSL_NAME", "NAME");
  }

  /**
   * The brackets mark a name as a grammar category rather than literal keyword text.
   */
  private static String ruleDebugName(String debugName) {
    return "<" + debugName + ">";
  }

  public ApexTokenType(@NotNull @NonNls String debugName) {
    super(debugName, ApexLanguage.getInstance());
  }

  @Override
  public String toString() {
    String defaultDebugName = super.toString();
    String preferredDebugName = PREFERRED_DEBUG_NAMES.get(defaultDebugName);
    // For example, a token built with SOQL_AND prints as AND, and a token built with an unmapped
    // name prints unchanged.
    if (preferredDebugName != null) return preferredDebugName;
    return defaultDebugName;
  }

}
