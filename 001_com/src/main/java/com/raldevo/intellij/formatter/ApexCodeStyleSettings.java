/*
 * Holds the Apex formatter options as public mutable fields, stored by the IDE alongside the
 * common code style settings. getInstance fetches the copy attached to a project's current
 * settings. The constructor sets every default. Each placement field holds one of
 * QUERY_ELEMENT_PLACEMENT_VALUES, and QUERY_ELEMENT_PLACEMENT_OPTIONS holds the matching label at
 * the same index.
 */
package com.raldevo.intellij.formatter;

import com.intellij.openapi.application.ApplicationBundle;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings.BraceStyleConstant;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCodeStyleSettings extends CustomCodeStyleSettings {
    /**
     * The constructor assigns these four again after the initializers run, so the constructor's
     * values are the ones that take effect.
     */
    public boolean SPACE_WITHIN_PROPERTY_DECLARATION_BRACES = true;
    public boolean SPACE_BEFORE_QUERY_BRACKET = true;
    public boolean SPACE_WITHIN_QUERY_BRACKETS = false;
    public boolean SPACE_WITHIN_SUB_QUERY_PARENTHESES = false;
    /**
     * The constructor sets all four brace style fields to 1. That value is also the first entry of
     * QUERY_ELEMENT_PLACEMENT_VALUES, which is paired with the end-of-line label.
     */
    @BraceStyleConstant
    public int CLASS_BRACE_STYLE;
    @BraceStyleConstant
    public int METHOD_BRACE_STYLE;
    @BraceStyleConstant
    public int BRACE_STYLE;
    @BraceStyleConstant
    public int QUERY_BRACKET_STYLE;
    public boolean KEEP_SIMPLE_PROPERTY_IN_ONE_LINE;
    public boolean KEEP_SIMPLE_QUERY_IN_ONE_LINE;
    public boolean KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE;
    /**
     * The labels pair with QUERY_ELEMENT_PLACEMENT_VALUES by index: end of line is 1, next line is
     * 2, next line shifted is 3 and "Do nothing" is 0. Reordering one array without the other
     * mislabels every choice.
     */
    public static final String[] QUERY_ELEMENT_PLACEMENT_OPTIONS;
    /**
     * DO_NOTHING equals the last entry of QUERY_ELEMENT_PLACEMENT_VALUES. SOQL_AND_OR_PLACEMENT is
     * the only placement whose default is this value.
     */
    public static final int DO_NOTHING = 0;
    public static final int[] QUERY_ELEMENT_PLACEMENT_VALUES;
    /**
     * ApexQueryClauseIndentRule reads these placement fields. A value of 3 switches a clause to
     * its shifted indent, and any other value keeps the default indent.
     */
    public int SOQL_TYPEOF_PLACEMENT;
    public int SOQL_TYPEOF_WHEN_PLACEMENT;
    public int SOQL_TYPEOF_ELSE_PLACEMENT;
    public int SOQL_TYPEOF_END_PLACEMENT;
    public int SOQL_FROM_PLACEMENT;
    public int SOQL_USING_SCOPE_PLACEMENT;
    public int SOQL_WHERE_PLACEMENT;
    public int SOQL_AND_OR_PLACEMENT;
    public int SOQL_WITH_PLACEMENT;
    public int SOQL_GROUP_BY_PLACEMENT;
    public int SOQL_HAVING_PLACEMENT;
    public int SOQL_ORDER_BY_PLACEMENT;
    public int SOQL_LIMIT_PLACEMENT;
    public int SOQL_OFFSET_PLACEMENT;
    public int SOQL_FOR_PLACEMENT;
    public int SOQL_UPDATE_PLACEMENT;
    public int SOQL_ALL_ROWS_PLACEMENT;
    public int SOSL_IN_PLACEMENT;
    public int SOSL_RETURNING_PLACEMENT;
    public int SOSL_RETURNING_WHERE_PLACEMENT;
    public int SOSL_RETURNING_ORDER_BY_PLACEMENT;
    public int SOSL_RETURNING_LIMIT_PLACEMENT;
    public int SOSL_RETURNING_OFFSET_PLACEMENT;
    public int SOSL_WITH_PLACEMENT;
    public int SOSL_LIMIT_PLACEMENT;
    public int SOSL_OFFSET_PLACEMENT;
    public int SOSL_UPDATE_PLACEMENT;

    /**
     * Returns null when the project has no settings manager or no current settings, so callers
     * must check the result. ApexQueryClauseIndentRule does this by keeping its default indent on
     * null.
     */
    public static @Nullable ApexCodeStyleSettings getInstance(@NotNull Project project) {

        CodeStyleSettingsManager settingsManager = CodeStyleSettingsManager.getInstance(project);
        CodeStyleSettings currentSettings;
         // The assignment inside the condition both tests the current settings and keeps them for
         // the getCustomSettings call.
         return settingsManager != null && (currentSettings = settingsManager.getCurrentSettings()) != null ?
                 (ApexCodeStyleSettings)currentSettings.getCustomSettings(ApexCodeStyleSettings.class) : null;

    }

    protected ApexCodeStyleSettings(CodeStyleSettings container) {
        // The simple class name is passed as the tag name that groups these fields inside the
        // container, so renaming the class changes that name.
        super(ApexCodeStyleSettings.class.getSimpleName(), container);
        this.SPACE_WITHIN_PROPERTY_DECLARATION_BRACES = true;
        this.SPACE_BEFORE_QUERY_BRACKET = true;
        this.SPACE_WITHIN_QUERY_BRACKETS = false;
        this.SPACE_WITHIN_SUB_QUERY_PARENTHESES = false;
        this.CLASS_BRACE_STYLE = 1;
        this.METHOD_BRACE_STYLE = 1;
        this.BRACE_STYLE = 1;
        this.QUERY_BRACKET_STYLE = 1;
        this.KEEP_SIMPLE_PROPERTY_IN_ONE_LINE = true;
        this.KEEP_SIMPLE_QUERY_IN_ONE_LINE = true;
        this.KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE = true;
        // The TYPEOF, WHEN and ELSE parts default to 3, next line shifted. END and every other
        // clause except AND/OR default to 2, next line.
        this.SOQL_TYPEOF_PLACEMENT = 3;
        this.SOQL_TYPEOF_WHEN_PLACEMENT = 3;
        this.SOQL_TYPEOF_ELSE_PLACEMENT = 3;
        this.SOQL_TYPEOF_END_PLACEMENT = 2;
        this.SOQL_FROM_PLACEMENT = 2;
        this.SOQL_USING_SCOPE_PLACEMENT = 2;
        this.SOQL_WHERE_PLACEMENT = 2;
        this.SOQL_AND_OR_PLACEMENT = 0;
        this.SOQL_WITH_PLACEMENT = 2;
        this.SOQL_GROUP_BY_PLACEMENT = 2;
        this.SOQL_HAVING_PLACEMENT = 2;
        this.SOQL_ORDER_BY_PLACEMENT = 2;
        this.SOQL_LIMIT_PLACEMENT = 2;
        this.SOQL_OFFSET_PLACEMENT = 2;
        this.SOQL_FOR_PLACEMENT = 2;
        this.SOQL_UPDATE_PLACEMENT = 2;
        this.SOQL_ALL_ROWS_PLACEMENT = 2;
        this.SOSL_IN_PLACEMENT = 2;
        this.SOSL_RETURNING_PLACEMENT = 2;
        this.SOSL_RETURNING_WHERE_PLACEMENT = 2;
        this.SOSL_RETURNING_ORDER_BY_PLACEMENT = 2;
        this.SOSL_RETURNING_LIMIT_PLACEMENT = 2;
        this.SOSL_RETURNING_OFFSET_PLACEMENT = 2;
        this.SOSL_WITH_PLACEMENT = 2;
        this.SOSL_LIMIT_PLACEMENT = 2;
        this.SOSL_OFFSET_PLACEMENT = 2;
        this.SOSL_UPDATE_PLACEMENT = 2;
    }

    static {
        // Three labels come from the platform's application message bundle and the fourth is a
        // literal. This order fixes the index pairing with the values array on the next line.
        QUERY_ELEMENT_PLACEMENT_OPTIONS = new String[]{ApplicationBundle.message("wrapping.brace.placement.end.of.line", new Object[0]), ApplicationBundle.message("wrapping.brace.placement.next.line", new Object[0]), ApplicationBundle.message("wrapping.brace.placement.next.line.shifted", new Object[0]), "Do nothing"};
        QUERY_ELEMENT_PLACEMENT_VALUES = new int[]{1, 2, 3, 0};
    }
}
