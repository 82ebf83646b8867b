/*
 * Spacing rule that picks between two getAfterLeftBraceSpacing overloads, both driven by
 * SPACE_WITHIN_SUB_QUERY_PARENTHESES from the Apex settings.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$104 implements ApexSpacingRule {
  @Override
  public final Spacing getSpacing(
    CommonCodeStyleSettings settings,
    ApexCodeStyleSettings apexSettings,
    ASTNode rule
  ) {
    // The parent node's text range is added only when KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE is on, so
    // only that branch reads the node's parent.
    return apexSettings.KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE
      ? ApexSpacingProcessor.getAfterLeftBraceSpacing(
      settings,
      rule.getTreeParent().getTextRange(),
      apexSettings.SPACE_WITHIN_SUB_QUERY_PARENTHESES
    )
      : ApexSpacingProcessor.getAfterLeftBraceSpacing(
      settings,
      apexSettings.SPACE_WITHIN_SUB_QUERY_PARENTHESES
    );
  }
}
