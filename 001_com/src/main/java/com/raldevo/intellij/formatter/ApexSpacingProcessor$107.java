/*
 * Spacing rule that wraps another rule given at construction and routes every request through
 * getSubQuerySpacing instead of calling the wrapped rule directly.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$107 implements ApexSpacingRule {
  /**
   * Set once in the constructor and never reassigned; it is handed unchanged to getSubQuerySpacing
   * on each call.
   */
  final ApexSpacingRule subQueryBeforeRightParenSpacingRule;

  ApexSpacingProcessor$107(
    ApexSpacingRule subQueryBeforeRightParenSpacingRule
  ) {
    this.subQueryBeforeRightParenSpacingRule = subQueryBeforeRightParenSpacingRule;
  }

  @Override
  public final Spacing getSpacing(
    CommonCodeStyleSettings settings,
    ApexCodeStyleSettings apexSettings,
    ASTNode node
  ) {
    // Passes both the node and its parent, so getSubQuerySpacing receives the parent in the place
    // where the constructor-supplied rule is otherwise applied.
    return ApexSpacingProcessor.getSubQuerySpacing(
      settings,
      apexSettings,
      node,
      node.getTreeParent(),
      subQueryBeforeRightParenSpacingRule
    );
  }
}
