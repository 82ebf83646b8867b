/*
 * Computes the Spacing for a node from the common and Apex-specific code style settings, so
 * spacing can follow user options.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

public interface ApexSpacingRule {
    Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings, ASTNode node);
}
