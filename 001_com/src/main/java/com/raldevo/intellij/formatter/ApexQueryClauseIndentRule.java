/*
 * Base indent rule for query clauses that picks an indent from a per-clause placement setting. A
 * subclass chooses which ApexCodeStyleSettings field to read. getIndent returns the default rule's
 * indent unless that field is 3, and then returns the shifted rule's indent. The no-argument
 * constructor pairs no indent with continuation indent.
 */
package com.raldevo.intellij.formatter;

import com.intellij.formatting.Indent;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class ApexQueryClauseIndentRule implements ApexIndentRule {
    private final ApexIndentRule defaultIndentRule;
    private final ApexIndentRule nextLineShiftedIndentRule;

    public ApexQueryClauseIndentRule(@NotNull ApexIndentRule defaultIndentRule, @NotNull ApexIndentRule nextLineShiftedIndentRule) {
        if (defaultIndentRule == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "defaultIndentRule", "com/raldevo/intellij/formatter/ApexQueryClauseIndentRule", "<init>"));
        } else if (nextLineShiftedIndentRule == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "nextLineShiftedIndentRule", "com/raldevo/intellij/formatter/ApexQueryClauseIndentRule", "<init>"));
        } else {
            this.defaultIndentRule = defaultIndentRule;
            this.nextLineShiftedIndentRule = nextLineShiftedIndentRule;
        }
    }

    public ApexQueryClauseIndentRule() {
        this(new SimpleApexIndentRule(Indent.getNoneIndent()), new SimpleApexIndentRule(Indent.getContinuationIndent()));
    }

    /**
     * Returns one placement field, which should hold a value from QUERY_ELEMENT_PLACEMENT_VALUES.
     */
    protected abstract int getPlacementSetting(ApexCodeStyleSettings apexCodeStyleSettings);


    public Indent getIndent(PsiElement parent, PsiElement child) {
        // The default indent is computed first so that it remains the result when no project or
        // settings can be found.
        Indent indent = this.defaultIndentRule.getIndent(parent, child);
        // The project comes from the parent, or from the child when the parent is null. If both
        // are null, the lookup of settings is skipped.
        Project project = parent != null ? parent.getProject() : (child != null ? child.getProject() : null);
        ApexCodeStyleSettings apexCodeStyleSettings = project != null ? ApexCodeStyleSettings.getInstance(project) : null;
        if (apexCodeStyleSettings != null) {
            int elementPlacement = this.getPlacementSetting(apexCodeStyleSettings);
            // 3 is the "next line shifted" placement
            if (elementPlacement == 3) {
                // For example, with the default settings SOQL_TYPEOF_PLACEMENT is 3 and gets
                // continuation indent, while SOQL_FROM_PLACEMENT is 2 and keeps no indent.
                indent = this.nextLineShiftedIndentRule.getIndent(parent, child);
            }
        }

        return indent;
    }
}
