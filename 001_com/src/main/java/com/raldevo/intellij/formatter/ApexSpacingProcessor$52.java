/*
 * When KEEP_FIRST_COLUMN_COMMENT is set, it returns first-column-keeping spacing allowing 0 to
 * Integer.MAX_VALUE spaces. Line-break and blank-line retention follow KEEP_LINE_BREAKS and
 * KEEP_BLANK_LINES_IN_CODE. Otherwise it returns null.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

final class ApexSpacingProcessor$52 implements ApexSpacingRule {
    public final Spacing getSpacing(CommonCodeStyleSettings settings, ApexCodeStyleSettings apexSettings, ASTNode node) {
        return settings.KEEP_FIRST_COLUMN_COMMENT ? Spacing
                .createKeepingFirstColumnSpacing(0, Integer.MAX_VALUE, settings.KEEP_LINE_BREAKS, settings.KEEP_BLANK_LINES_IN_CODE)
                : null;
    }
}
