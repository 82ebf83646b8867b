/*
 * Spacing rule that passes the node, the Apex BRACE_STYLE and the common SPACE_BEFORE_ELSE_LBRACE
 * flag to getBeforeLeftBraceSpacing, with no text range and no branching.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$20 implements ApexSpacingRule {
  @Override
  public final Spacing getSpacing(
    CommonCodeStyleSettings settings,
    ApexCodeStyleSettings apexSettings,
    ASTNode rule
  ) {
    return ApexSpacingProcessor.getBeforeLeftBraceSpacing(
      settings,
      rule,
      apexSettings.BRACE_STYLE,
      settings.SPACE_BEFORE_ELSE_LBRACE
    );
  }
}
