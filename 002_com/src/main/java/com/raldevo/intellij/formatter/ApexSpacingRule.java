/*
 * Computes a Spacing for an AST node from the common and Apex code style settings;
 * ApexSpacingContext stores these rules per parent element type.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

public interface ApexSpacingRule {

    Spacing getSpacing(final CommonCodeStyleSettings commonCodeStyleSettings,
            final ApexCodeStyleSettings apexCodeStyleSettings, final ASTNode astNode);
}
