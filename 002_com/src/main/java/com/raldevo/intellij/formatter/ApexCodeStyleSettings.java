/*
 * Holds the Apex-specific formatting options kept alongside IntelliJ's shared code style settings:
 * space flags, brace styles, keep-in-one-line flags, line placement for SOQL and SOSL clauses, and
 * ApexDoc options. Formatter code and settings panels read and write the public fields directly,
 * and the ApexDoc panel binds some of them by field-name strings, so renaming a field breaks those
 * bindings. getInstance walks from the project to its current settings to this object and returns
 * null if any step yields null.
 */
package com.raldevo.intellij.formatter;

import com.intellij.openapi.application.ApplicationBundle;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ApexCodeStyleSettingsProvider.createCustomSettings creates one instance per CodeStyleSettings
 * container.
 */
public class ApexCodeStyleSettings extends CustomCodeStyleSettings {

    //
    // Fields
    // ------

    public boolean SPACE_BEFORE_WHEN_LBRACE = true;
    public boolean SPACE_BEFORE_COLON = true;
    public boolean SPACE_AFTER_COLON = true;
    public boolean SPACE_WITHIN_PROPERTY_DECLARATION_BRACES = true;
    public boolean SPACE_BEFORE_QUERY_BRACKET = true;
    public boolean SPACE_WITHIN_QUERY_BRACKETS = false;
    public boolean SPACE_WITHIN_SUB_QUERY_PARENTHESES = false;

    /**
     * These brace-style fields take CommonCodeStyleSettings brace constants such as END_OF_LINE,
     * the default for all four.
     */
    @CommonCodeStyleSettings.BraceStyleConstant
    public int CLASS_BRACE_STYLE  = CommonCodeStyleSettings.END_OF_LINE;
    @CommonCodeStyleSettings.BraceStyleConstant
    public int METHOD_BRACE_STYLE = CommonCodeStyleSettings.END_OF_LINE;
    @CommonCodeStyleSettings.BraceStyleConstant
    public int BRACE_STYLE        = CommonCodeStyleSettings.END_OF_LINE;

    @CommonCodeStyleSettings.BraceStyleConstant
    public int QUERY_BRACKET_STYLE = CommonCodeStyleSettings.END_OF_LINE;

    public boolean KEEP_SIMPLE_PROPERTY_IN_ONE_LINE = true;
    public boolean KEEP_SIMPLE_QUERY_IN_ONE_LINE = true;
    public boolean KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE = true;

    /**
     * DO_NOTHING shares the placement value arrays with the brace-style constants, so it has to
     * stay distinct from them for a stored value to map back to exactly one option.
     */
    public static final int DO_NOTHING = 0;

    /**
     * The label array and the value array below are parallel, so index i of one matches index i of
     * the other; for example, index 2 "Do nothing" maps to DO_NOTHING. Any new option must be
     * added to both arrays at the same index.
     */
    public final static String[] SOQL_SELECT_ITEM_PLACEMENT_OPTIONS = new String[]{
            ApplicationBundle.message("wrapping.brace.placement.end.of.line"),
            ApplicationBundle.message("wrapping.brace.placement.next.line"),
            "Do nothing"};

    /**
     * Three values, in the same order as the three labels above.
     */
    public final static int[] SOQL_SELECT_ITEM_PLACEMENT_VALUES = new int[]{
            CommonCodeStyleSettings.END_OF_LINE,
            CommonCodeStyleSettings.NEXT_LINE,
            DO_NOTHING};

    /**
     * This is the four-option variant; for example, index 2, "next line shifted", maps to
     * NEXT_LINE_SHIFTED and index 3 maps to DO_NOTHING.
     */
    public final static String[] QUERY_ELEMENT_PLACEMENT_OPTIONS = new String[]{
            ApplicationBundle.message("wrapping.brace.placement.end.of.line"),
            ApplicationBundle.message("wrapping.brace.placement.next.line"),
            ApplicationBundle.message("wrapping.brace.placement.next.line.shifted"),
            "Do nothing"};

    /**
     * Keep this array the same length and order as QUERY_ELEMENT_PLACEMENT_OPTIONS.
     */
    public final static int[] QUERY_ELEMENT_PLACEMENT_VALUES = new int[]{
            CommonCodeStyleSettings.END_OF_LINE,
            CommonCodeStyleSettings.NEXT_LINE,
            CommonCodeStyleSettings.NEXT_LINE_SHIFTED,
            DO_NOTHING};

    /**
     * Select items and AND/OR placement default to DO_NOTHING, the TYPEOF, WHEN and ELSE parts to
     * NEXT_LINE_SHIFTED, and the other clause keywords to NEXT_LINE.
     */
    public int SOQL_SELECT_ITEM_PLACEMENT = DO_NOTHING;
    public int SOQL_TYPEOF_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE_SHIFTED;
    public int SOQL_TYPEOF_WHEN_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE_SHIFTED;
    public int SOQL_TYPEOF_ELSE_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE_SHIFTED;
    public int SOQL_TYPEOF_END_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOQL_FROM_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOQL_USING_SCOPE_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOQL_WHERE_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOQL_AND_OR_PLACEMENT = DO_NOTHING;
    public int SOQL_WITH_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOQL_GROUP_BY_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOQL_HAVING_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOQL_ORDER_BY_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOQL_LIMIT_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOQL_OFFSET_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOQL_FOR_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOQL_UPDATE_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOQL_ALL_ROWS_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOSL_IN_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOSL_RETURNING_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOSL_RETURNING_WHERE_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOSL_RETURNING_ORDER_BY_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOSL_RETURNING_LIMIT_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOSL_RETURNING_OFFSET_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOSL_WITH_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOSL_LIMIT_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOSL_OFFSET_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;
    public int SOSL_UPDATE_PLACEMENT = CommonCodeStyleSettings.NEXT_LINE;

    // ApexDoc settings
    public boolean APEX_DOC_GENERATE_ON_DOC_COMMENT_BEGIN = true;
    /**
     * ApexDocFormattingPanel's preview indents the leading asterisks by five spaces when this is
     * true and by four when it is false.
     */
    public boolean APEX_DOC_ALIGN_LEADING_ASTERISKS = true;

    public boolean APEX_DOC_BLANK_LINE_BEFORE_PARAMS = true;
    public boolean APEX_DOC_BLANK_LINE_BEFORE_RETURN = true;


    //
    // Constructors
    // ------------

    protected ApexCodeStyleSettings(CodeStyleSettings container) {
        // The simple class name is used as the tag name under which these options are serialized,
        // so changing it would stop previously saved values from loading.
        super(ApexCodeStyleSettings.class.getSimpleName(), container);
    }


    //
    // Public Static Methods
    // ---------------------

    @Nullable
    public static ApexCodeStyleSettings getInstance(@NotNull final Project project) {
        // Every lookup in this chain is null-guarded, so callers must handle a null result.
        final CodeStyleSettingsManager codeStyleSettingsManager = CodeStyleSettingsManager.getInstance(project);
        final CodeStyleSettings currentSettings = codeStyleSettingsManager != null
                ? codeStyleSettingsManager.getCurrentSettings()
                : null;
        // getCustomSettings returns the instance registered in this container for this class.
        final ApexCodeStyleSettings apexCodeStyleSettings = currentSettings != null
                ? currentSettings.getCustomSettings(ApexCodeStyleSettings.class)
                : null;
        return apexCodeStyleSettings;
    }

}
