/*
 * Spacing rule that returns the Spacing given at construction for every node, so neither the
 * common nor the Apex code style settings affect its result.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

public class SimpleApexSpacingRule implements ApexSpacingRule
{
    private final Spacing spacing;

    public SimpleApexSpacingRule( Spacing spacing )
    {
        this.spacing = spacing;
    }

    @Override
    public Spacing getSpacing( CommonCodeStyleSettings codeStyleSettings, ApexCodeStyleSettings apexCodeStyleSettings, ASTNode node )
    {
        return spacing;
    }
}
