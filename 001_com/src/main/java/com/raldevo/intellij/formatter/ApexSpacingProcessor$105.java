package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

// Applies the wrapped rule through the sub-query spacing logic, using the node's parent as the query node
final class ApexSpacingProcessor$105 implements ApexSpacingRule {
  final ApexSpacingRule subQueryAfterLeftParenSpacingRule;

  ApexSpacingProcessor$105(
    ApexSpacingRule subQueryAfterLeftParenSpacingRule
  ) {
    this.subQueryAfterLeftParenSpacingRule = subQueryAfterLeftParenSpacingRule;
  }

  @Override
  public final Spacing getSpacing(
    CommonCodeStyleSettings settings,
    ApexCodeStyleSettings apexSettings,
    ASTNode node
  ) {
    // Because the parent is the query node, this rule fits only nodes directly inside the
    // sub-query; a parentless node passes null.
    return ApexSpacingProcessor.getSubQuerySpacing(
      settings,
      apexSettings,
      node,
      node.getTreeParent(),
      subQueryAfterLeftParenSpacingRule
    );
  }
}
