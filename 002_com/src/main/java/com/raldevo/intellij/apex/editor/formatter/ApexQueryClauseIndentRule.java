/*
 * Base for indent rules on query clauses, choosing between a default indent (no indent unless
 * supplied) and a shifted one (continuation unless supplied). Subclasses choose which placement
 * setting to read.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.intellij.formatting.Indent;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class ApexQueryClauseIndentRule implements ApexIndentRule {
    private final ApexIndentRule defaultIndentRule;
    private final ApexIndentRule nextLineShiftedIndentRule;

    public ApexQueryClauseIndentRule(
            @NotNull ApexIndentRule defaultIndentRule,
            @NotNull ApexIndentRule nextLineShiftedIndentRule) {
        this.defaultIndentRule = defaultIndentRule;
        this.nextLineShiftedIndentRule = nextLineShiftedIndentRule;
    }

    public ApexQueryClauseIndentRule() {
        this(
                new SimpleApexIndentRule(Indent.getNoneIndent()),
                new SimpleApexIndentRule(Indent.getContinuationIndent())
        );
    }

    /**
     * Returns the placement option for this clause from the Apex settings. Only the value 3
     * changes the outcome.
     */
    protected abstract int getPlacementSetting(ApexCodeStyleSettings settings);

    @Override
    public Indent getIndent(PsiElement child, PsiElement parent) {
        // The default indent is computed first, so it is the fallback when there is no project, no
        // settings, or any placement other than 3.
        Indent defaultIndent = defaultIndentRule.getIndent(child, parent);

        // The child's project is preferred, then the parent's. When both are null, settings are
        // skipped.
        Project project;
        if (child != null) {
            project = child.getProject();
        }
        else if (parent != null) {
            project = parent.getProject();
        }
        else {
            project = null;
        }

        ApexCodeStyleSettings settings = (project != null) ? ApexCodeStyleSettings.getInstance(project) : null;
        if (settings != null) {
            int placementSetting = getPlacementSetting(settings);
            // Placement value 3 selects the next-line-shifted indent
            if (placementSetting == 3) {
                defaultIndent = nextLineShiftedIndentRule.getIndent(child, parent);
            }
        }

        return defaultIndent;
    }
}
