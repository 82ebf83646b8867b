/*
 * Spacing rule that calls getBeforeLeftBraceSpacing with the node, QUERY_BRACKET_STYLE and the
 * literal true, whichever branch runs.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$102 implements ApexSpacingRule {
  @Override
  public final Spacing getSpacing(
    CommonCodeStyleSettings settings,
    ApexCodeStyleSettings apexSettings,
    ASTNode rule
  ) {
    // With KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE on, the node's own text range, not its parent's, is
    // passed as an extra argument; otherwise the shorter overload is used.
    return apexSettings.KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE
      ? ApexSpacingProcessor.getBeforeLeftBraceSpacing(
      settings,
      rule,
      rule.getTextRange(),
      apexSettings.QUERY_BRACKET_STYLE,
      true
    )
      : ApexSpacingProcessor.getBeforeLeftBraceSpacing(
      settings,
      rule,
      apexSettings.QUERY_BRACKET_STYLE,
      true
    );
  }
}
