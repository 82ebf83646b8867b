/*
 * Spacing rule that passes the node, the Apex BRACE_STYLE and
 * SPACE_BEFORE_ARRAY_INITIALIZER_LBRACE to one of two getBeforeLeftBraceSpacing overloads.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$27 implements ApexSpacingRule {
  @Override
  public final Spacing getSpacing(
    CommonCodeStyleSettings settings,
    ApexCodeStyleSettings apexSettings,
    ASTNode rule
  ) {
    // Unlike the query rules, the switch here is the common KEEP_SIMPLE_BLOCKS_IN_ONE_LINE
    // setting; when it is on, the node's own text range is added as an extra argument, and
    // otherwise the overload without a range is used.
    return settings.KEEP_SIMPLE_BLOCKS_IN_ONE_LINE
      ? ApexSpacingProcessor.getBeforeLeftBraceSpacing(
      settings,
      rule,
      rule.getTextRange(),
      apexSettings.BRACE_STYLE,
      settings.SPACE_BEFORE_ARRAY_INITIALIZER_LBRACE
    )
      : ApexSpacingProcessor.getBeforeLeftBraceSpacing(
      settings,
      rule,
      apexSettings.BRACE_STYLE,
      settings.SPACE_BEFORE_ARRAY_INITIALIZER_LBRACE
    );
  }
}
