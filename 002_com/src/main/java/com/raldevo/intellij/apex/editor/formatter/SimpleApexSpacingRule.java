/*
 * Spacing rule that returns, on every call, the Spacing given at construction, ignoring the common
 * settings, the Apex settings and the node it is asked about.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

public class SimpleApexSpacingRule implements ApexSpacingRule {
    private final Spacing spacing;

    public SimpleApexSpacingRule(Spacing spacing) {
        this.spacing = spacing;
    }

    @Override
    public Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        return spacing;
    }
}
