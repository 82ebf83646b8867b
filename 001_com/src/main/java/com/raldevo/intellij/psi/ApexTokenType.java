/*
 * Apex token element type whose toString shows a readable form of some debug names. The
 * constructor checks the name and passes it with the language to IElementType; toString looks that
 * name up in a table filled at class load.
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
   * Keyed by the raw debug name; written only in the static block and read afterwards by toString.
   */
  private final static Map<String, String> PREFERRED_DEBUG_NAMES = new HashMap<>();

  static {
    PREFERRED_DEBUG_NAMES.put("APEX_CLASS", "class");
    PREFERRED_DEBUG_NAMES.put("INSTANCEOF", "instanceof");
    
    // Wrapped in angle brackets, so STRING_LITERAL prints as <string literal>.
    PREFERRED_DEBUG_NAMES.put("STRING_LITERAL", ruleDebugName("string literal"));

    PREFERRED_DEBUG_NAMES.put("SOQL_AND", "AND");
    PREFERRED_DEBUG_NAMES.put("SOQL_NOT", "NOT");
    PREFERRED_DEBUG_NAMES.put("SOQL_OR", "OR");

    PREFERRED_DEBUG_NAMES.put("SOQL_AT", "AT");

    PREFERRED_DEBUG_NAMES.put("SOSL_NAME", "NAME");
  }

  private static String ruleDebugName(String s) {
    return "<" + s + ">";
  }

  public ApexTokenType(@NotNull @NonNls String debugName) {
    super(checkDebugName(debugName), ApexLanguage.INSTANCE);
  }

  private static String checkDebugName(String debugName) {
    // This runs as the super call's argument, so a null name fails here with
    // IllegalArgumentException before IElementType receives it.
    if (debugName == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "debugName","com/raldevo/intellij/psi/ApexTokenType", "<init>"));
    } else {
      return debugName;
    }
  }

  @Override
  public String toString() {
    String debugName = super.toString();
    String preferredDebugName;
    // For example, SOQL_AND prints as AND, and any name not in the table prints unchanged.
    if ((preferredDebugName = PREFERRED_DEBUG_NAMES.get(debugName)) != null) {
      return preferredDebugName;
    } else {
      return debugName;
    }
  }

}
