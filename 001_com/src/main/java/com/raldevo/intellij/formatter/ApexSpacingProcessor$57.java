/*
 * Passes both settings objects, the node and the Apex SOQL_TYPEOF_PLACEMENT value to
 * ApexSpacingProcessor.getForcedNewLineInQuerySpacing. That call interprets the placement and
 * returns the spacing unchanged.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$57 implements ApexSpacingRule {
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        return ApexSpacingProcessor.getForcedNewLineInQuerySpacing(settings, apexSettings, node, apexSettings.SOQL_TYPEOF_PLACEMENT);
    }
}
