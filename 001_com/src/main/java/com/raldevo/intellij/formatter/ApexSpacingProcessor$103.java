package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

// Applies the wrapped rule through the sub-query spacing logic, using the node itself as the query node
final class ApexSpacingProcessor$103 implements ApexSpacingRule {
  /**
   * Set once from the constructor argument without a null check, then passed as the last argument
   * to getSubQuerySpacing.
   */
  final ApexSpacingRule subQuerySpacingRule;

  ApexSpacingProcessor$103(ApexSpacingRule subQuerySpacingRule) {
    this.subQuerySpacingRule = subQuerySpacingRule;
  }

  @Override
  public final Spacing getSpacing(
    CommonCodeStyleSettings settings,
    ApexCodeStyleSettings apexSettings,
    ASTNode node
  ) {
    return ApexSpacingProcessor.getSubQuerySpacing(
      settings,
      apexSettings,
      node,
      node,
      subQuerySpacingRule
    );
  }
}
