/*
 * Names four ways an ApexDoc comment may be closed and works out the closing text to use. Labels
 * and ordinals are exposed as parallel arrays in declaration order. getCommentEnd reads the
 * project's Apex code style setting and, when that doesn't force an ending, looks at the existing
 * comment's text.
 */
package com.raldevo.intellij.apex.apexdoc;

import com.raldevo.intellij.apex.settings.formatter.ApexCodeStyleSettings;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum ApexDocCommentEndStyle {
    STAR_SLASH("*/"),
    STAR_STAR_SLASH("**/"),
    USE_EXISTING_PREFER_STAR_SLASH("Use existing, prefer */"),
    USE_EXISTING_PREFER_STAR_STAR_SLASH("Use existing, prefer **/");

    /**
     * The same literal texts that getCommentEnd returns, matching the first two labels.
     */
    public static final String STAR_STAR_SLASH_TEXT = "**/";
    public static final String STAR_SLASH_TEXT = "*/";
    private final String label;

    private ApexDocCommentEndStyle(@NotNull String label) {
        this.label = label;
    }

    public @NotNull String getLabel() {
        return this.label;
    }

    public static @NotNull String[] getLabels() {
        ApexDocCommentEndStyle[] values = values();
        String[] result = new String[values.length];

        for(int i = 0; i < values.length; ++i) {
            result[i] = values[i].label;
        }

        return result;
    }

    public static @NotNull int[] getOrdinals() {
        ApexDocCommentEndStyle[] values = values();
        int[] result = new int[values.length];

        for(int i = 0; i < values.length; ++i) {
            result[i] = values[i].ordinal();
        }

        return result;
    }

    // An explicit style setting wins; otherwise the existing comment's ending is kept, falling back to the preferred one
    public static @NotNull String getCommentEnd(@NotNull Project project, @Nullable PsiComment apexdocComment) {
        ApexCodeStyleSettings codeAppexStyleSettings = ApexCodeStyleSettings.getInstance(project);
        return codeAppexStyleSettings != null && codeAppexStyleSettings.APEX_DOC_COMMENT_END_STYLE == ApexCodeStyleSettings.APEX_DOC_COMMENT_END_STYLE_STAR_SLASH ? "*/" : (codeAppexStyleSettings != null && codeAppexStyleSettings.APEX_DOC_COMMENT_END_STYLE == ApexCodeStyleSettings.APEX_DOC_COMMENT_END_STYLE_STAR_STAR_SLASH ? "**/" : (apexdocComment != null && apexdocComment.getText().endsWith("**/") ? "**/" : (apexdocComment != null && apexdocComment.getText().endsWith("*/") ? "*/" : (codeAppexStyleSettings != null && codeAppexStyleSettings.APEX_DOC_COMMENT_END_STYLE == ApexCodeStyleSettings.APEX_DOC_COMMENT_END_STYLE_USE_EXISTING_PREFER_STAR_STAR_SLASH ? "**/" : "*/"))));
    }

    public static @NotNull String getCommentEnd(@NotNull Project project) {
        // With no comment, only the settings decide, so either use-existing style falls through to
        // its preferred ending.
        return getCommentEnd(project, (PsiComment)null);
    }
}
