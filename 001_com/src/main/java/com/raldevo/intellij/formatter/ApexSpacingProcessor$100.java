/*
 * Spacing rule that picks between two getAfterLeftBraceSpacing overloads, and both receive
 * SPACE_WITHIN_QUERY_BRACKETS from the Apex settings.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$100 implements ApexSpacingRule {
  @Override
  public final Spacing getSpacing(
    CommonCodeStyleSettings settings,
    ApexCodeStyleSettings apexSettings,
    ASTNode rule
  ) {
    // The parent node's text range is passed only when KEEP_SIMPLE_QUERY_IN_ONE_LINE is on, so
    // only that branch needs the node to have a parent.
    return apexSettings.KEEP_SIMPLE_QUERY_IN_ONE_LINE
      ? ApexSpacingProcessor.getAfterLeftBraceSpacing(
      settings,
      rule.getTreeParent().getTextRange(),
      apexSettings.SPACE_WITHIN_QUERY_BRACKETS
    )
      : ApexSpacingProcessor.getAfterLeftBraceSpacing(
      settings,
      apexSettings.SPACE_WITHIN_QUERY_BRACKETS
    );
  }
}
