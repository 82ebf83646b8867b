/*
 * Spacing rule that ignores both the Apex-specific settings and the node, taking its result only
 * from the common settings and their SPACE_AROUND_EQUALITY_OPERATORS flag.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$11 implements ApexSpacingRule {
  @Override
  public final Spacing getSpacing(
    CommonCodeStyleSettings settings,
    ApexCodeStyleSettings apexSettings,
    ASTNode rule
  ) {
    return ApexSpacingProcessor.access$000(
      settings,
      settings.SPACE_AROUND_EQUALITY_OPERATORS
    );
  }
}
