/*
 * Base for formatter blocks that keeps the common and Apex code style settings and answers spacing
 * queries: ApexSpacingProcessor is asked first, and a fallback spacing built once per block from
 * the common settings is returned whenever it gives null.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.intellij.formatting.Block;
import com.intellij.formatting.Spacing;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides common logic for {@link Block}s.
 */
abstract class AbstractApexFormattingBlock implements Block {
    protected final CommonCodeStyleSettings commonSettings;
    protected final ApexCodeStyleSettings apexSettings;
    protected final Spacing defaultSpacing;

    protected AbstractApexFormattingBlock(
            @NotNull CommonCodeStyleSettings commonSettings, @NotNull ApexCodeStyleSettings apexSettings) {
        this.commonSettings = commonSettings;
        this.apexSettings = apexSettings;
        // The fallback allows zero or one space and no required line feed, while keeping existing
        // line breaks and blank lines as the common settings say.
        this.defaultSpacing = Spacing.createSpacing(0, 1, 0, commonSettings.KEEP_LINE_BREAKS,
                commonSettings.KEEP_BLANK_LINES_IN_CODE);
    }

    @Nullable
    @Override
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
        final Spacing processed = ApexSpacingProcessor.getSpacing(commonSettings, child1, child2);
        return processed != null ? processed : defaultSpacing;
    }
}
