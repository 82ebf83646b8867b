/*
 * Spacing rule that picks between two getBeforeRightBraceSpacing overloads, and both receive
 * SPACE_WITHIN_QUERY_BRACKETS from the Apex settings.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$101 implements ApexSpacingRule {
  @Override
  public final Spacing getSpacing(
    CommonCodeStyleSettings settings,
    ApexCodeStyleSettings apexSettings,
    ASTNode rule
  ) {
    // Only with KEEP_SIMPLE_QUERY_IN_ONE_LINE on is the parent node's text range added, so only
    // this branch reads the node's parent.
    return apexSettings.KEEP_SIMPLE_QUERY_IN_ONE_LINE
      ? ApexSpacingProcessor.getBeforeRightBraceSpacing(
      settings,
      rule.getTreeParent().getTextRange(),
      apexSettings.SPACE_WITHIN_QUERY_BRACKETS
    )
      : ApexSpacingProcessor.getBeforeRightBraceSpacing(
      settings,
      apexSettings.SPACE_WITHIN_QUERY_BRACKETS
    );
  }
}
