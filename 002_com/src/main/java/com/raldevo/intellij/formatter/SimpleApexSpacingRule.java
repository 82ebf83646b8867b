package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

/**
 * A {@link ApexSpacingRule} that provides a constant {@link Spacing} regardless of
 * the {@link com.intellij.lang.ASTNode} being formatted.
 */
public class SimpleApexSpacingRule implements ApexSpacingRule {
    private final Spacing spacing;

    public SimpleApexSpacingRule(Spacing spacing) {
        this.spacing = spacing;
    }

    @Override
    public Spacing getSpacing(CommonCodeStyleSettings commonSettings, ApexCodeStyleSettings apexSettings,
                              ASTNode childNode) {
        // The settings and node are ignored, so code style changes never affect this rule; the
        // spacing fixed at construction always applies.
        return spacing;
    }
}
