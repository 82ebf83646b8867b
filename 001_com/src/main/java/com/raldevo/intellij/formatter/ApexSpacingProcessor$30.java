/*
 * Spacing rule whose flag comes from the common settings but is narrowed by a check on the node's
 * parent.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$30 implements ApexSpacingRule {
  @Override
  public final Spacing getSpacing(
    CommonCodeStyleSettings settings,
    ApexCodeStyleSettings apexSettings,
    ASTNode rule
  ) {
    // The flag is true only if SPACE_WITHIN_ARRAY_INITIALIZER_BRACES is on and isEmptyCollection
    // reports false for the parent; for example, with the setting on and that check true, false is
    // passed.
    return ApexSpacingProcessor.access$000(
      settings,
      settings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES &&
        !ApexSpacingProcessor.isEmptyCollection(rule.getTreeParent())
    );
  }
}
