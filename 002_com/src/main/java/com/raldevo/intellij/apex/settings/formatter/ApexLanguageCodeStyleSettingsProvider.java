/*
 * Registers Apex with the IDE's code style settings dialog. It names the language, builds a
 * throwaway Apex class file from sample text for the live preview, supplies the indent editor, and
 * chooses which options appear on each settings page. The platform calls customizeSettings with a
 * page's SettingsType to fill that page's option list, then calls getCodeSample for the preview
 * text, which createFileFromText turns into a parsed file that is formatted with the current
 * values. Standard options come from the shared common settings, while custom ones are looked up
 * by field name on ApexCodeStyleSettings, so the strings here and the fields there must stay in
 * step.
 */
package com.raldevo.intellij.apex.settings.formatter;

import com.raldevo.intellij.apex.editor.formatter.ApexIndentOptionsEditor;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable.OptionAnchor;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizableOptions;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider.SettingsType;
import com.intellij.util.LocalTimeCounter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no mutable state: each method builds its answer from constants and its current arguments,
 * so one instance can serve every page and every preview refresh. The three group-name constants
 * below are its only fields. Each custom option that is passed one of them appears under that
 * heading on the wrapping page, and options passing the same string share one heading. The
 * platform matches this provider to Apex through getLanguage.
 */
public class ApexLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {
    /**
     * Heading for the SOQL placement combos on the wrapping page; every SOQL_* custom option
     * passes this exact string, so all of them appear under one heading. Each clause combo uses
     * ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS with its matching VALUES array. The
     * 'SELECT' items combo uses its own SOQL_SELECT_ITEM_PLACEMENT pair, so its choices can differ
     * from the clause choices. Changing this text renames the heading only, because each value is
     * stored under its option's field name and not under the group.
     */
    private static final String SOQL_GROUP_NAME = "SOQL";
    /**
     * Heading for the SOSL placement combos, which all reuse the shared QUERY_ELEMENT_PLACEMENT
     * pair. Several labels, such as 'WITH' clause, 'LIMIT' clause, 'OFFSET' clause and 'UPDATE'
     * clause, have the same text as SOQL ones. Only this heading and the separate SOSL_* field
     * names behind those labels tell the two sets apart, so the SOQL and SOSL headings must stay
     * different or users could not tell which query kind a combo affects.
     */
    private static final String SOSL_GROUP_NAME = "SOSL";
    /**
     * Heading shared by the four brace style combos: class declarations, method declarations,
     * SOQL/SOSL query brackets and the 'Other' fallback stored in BRACE_STYLE. Because all four
     * pass this string as their group name, they appear together in one section, each offering the
     * same two-entry choice built from braceOptions and braceValues.
     */
    private static final String BRACES_AND_BRACKETS_GROUP_NAME = "Braces and brackets placement";

    /**
     * Names the language this provider serves. The platform uses the returned Language to match
     * this provider, its pages and its preview to Apex files. ApexLanguage.INSTANCE is a shared
     * singleton, so every call returns the same object and no new Language is ever created here.
     */
    @NotNull
    public Language getLanguage() {
        return ApexLanguage.INSTANCE;
    }

    /**
     * Create a temporary file based on the code sample to use in the preview
     *
     * @param project project to use when creating the file
     * @param text    code sample
     * @return a temporary file for use only with preview
     */
    @Override
    public PsiFile createFileFromText(@NotNull Project project, @NotNull String text) {
        // Builds an in-memory file named Sample.cls. The ApexClassFileType argument, not the name,
        // selects the Apex parser that turns the text into the tree the formatter walks.
        // LocalTimeCounter.currentTime() supplies a fresh, increasing modification stamp, so each
        // rebuild of the preview counts as a new version of the text. The first false turns off
        // PSI event delivery for this file, so changes the preview formatter makes raise no PSI
        // events. The second false leaves the file unmarked as a copy of another file.
        return PsiFileFactory.getInstance(project)
                             .createFileFromText("Sample.cls", ApexClassFileType.INSTANCE, text, LocalTimeCounter.currentTime(), false, false);
    }

    /**
     * Provides the editor used for this language's indent options.
     *
     * @return an {@link IndentOptionsEditor} that will edit this language CodeStyle settings
     */
    @Nullable
    @Override
    public IndentOptionsEditor getIndentOptionsEditor() {
        // A new ApexIndentOptionsEditor is built each time the platform asks, and it receives this
        // provider as its constructor argument. Apex indent choices come from this editor:
        // customizeSettings below has no branch for SettingsType.INDENT_SETTINGS, so that page
        // gets no options from that method.
        return new ApexIndentOptionsEditor(this);
    }

    // Shows the standard options that apply to Apex for each settings page, plus the Apex-specific options
    // stored in ApexCodeStyleSettings
    @Override
    public void customizeSettings(
            @NotNull CodeStyleSettingsCustomizable consumer,
            @NotNull SettingsType settingsType
    ) {
        // The platform's shared CodeStyleSettingsCustomizableOptions instance supplies the titles
        // of its built-in option groups, such as SPACES_OTHER, SPACES_WITHIN,
        // SPACES_AROUND_OPERATORS and WRAPPING_KEEP, along with the BRACE_PLACEMENT_OPTIONS
        // labels. Passing one of these titles as a custom option's group puts the Apex option
        // inside that built-in section rather than under a new heading. That is how 'Before ??'
        // and the 'for' colon choices end up beside the platform's other spacing choices. The
        // instance is fetched once per call and then read by the spacing and wrapping branches.
        CodeStyleSettingsCustomizableOptions options = CodeStyleSettingsCustomizableOptions.getInstance();

        // The platform calls this method for each settings page, passing that page's type, and
        // shows only the options named during that call. Four types are handled: spacing, wrapping
        // and braces, blank lines, and commenter. Any other type, such as indent or
        // language-specific settings, matches no branch, so its page gets no options from here.
        // The branches are exclusive, so an option must be listed inside the branch for every page
        // that should show it.
        if (settingsType == SettingsType.SPACING_SETTINGS) {
            // These names must match fields of the platform's common settings exactly. Each listed
            // one becomes visible in its usual built-in group, and any standard option not listed
            // stays hidden for Apex. After this list, the custom options stored on
            // ApexCodeStyleSettings follow. Two of them use OptionAnchor.AFTER with a standard
            // name, which places the Apex checkbox directly after that standard one: the
            // annotation '=' goes after SPACE_AROUND_ASSIGNMENT_OPERATORS and the 'when' left
            // brace after SPACE_BEFORE_SWITCH_LBRACE. The rest go into the built-in group whose
            // title they pass, such as SPACES_OTHER or SPACES_WITHIN.
            consumer.showStandardOptions(
                "SPACE_AFTER_COLON",
                "SPACE_AFTER_COMMA",
                "SPACE_AFTER_COMMA_IN_TYPE_ARGUMENTS",
                "SPACE_AFTER_QUEST",
                "SPACE_AFTER_SEMICOLON",
                "SPACE_AFTER_TYPE_CAST",
                "SPACE_AROUND_ADDITIVE_OPERATORS",
                "SPACE_AROUND_ASSIGNMENT_OPERATORS",
                "SPACE_AROUND_BITWISE_OPERATORS",
                "SPACE_AROUND_EQUALITY_OPERATORS",
                "SPACE_AROUND_LOGICAL_OPERATORS",
                "SPACE_AROUND_MULTIPLICATIVE_OPERATORS",
                "SPACE_AROUND_RELATIONAL_OPERATORS",
                "SPACE_AROUND_SHIFT_OPERATORS",
                "SPACE_AROUND_UNARY_OPERATOR",
                "SPACE_BEFORE_ANOTATION_PARAMETER_LIST",
                "SPACE_BEFORE_ARRAY_INITIALIZER_LBRACE",
                "SPACE_BEFORE_CATCH_KEYWORD",
                "SPACE_BEFORE_CATCH_LBRACE",
                "SPACE_BEFORE_CATCH_PARENTHESES",
                "SPACE_BEFORE_CLASS_LBRACE",
                "SPACE_BEFORE_COLON",
                "SPACE_BEFORE_COMMA",
                "SPACE_BEFORE_DO_LBRACE",
                "SPACE_BEFORE_ELSE_KEYWORD",
                "SPACE_BEFORE_ELSE_LBRACE",
                "SPACE_BEFORE_FINALLY_KEYWORD",
                "SPACE_BEFORE_FINALLY_LBRACE",
                "SPACE_BEFORE_FOR_LBRACE",
                "SPACE_BEFORE_FOR_PARENTHESES",
                "SPACE_BEFORE_IF_LBRACE",
                "SPACE_BEFORE_IF_PARENTHESES",
                "SPACE_BEFORE_METHOD_CALL_PARENTHESES",
                "SPACE_BEFORE_METHOD_LBRACE",
                "SPACE_BEFORE_METHOD_PARENTHESES",
                "SPACE_BEFORE_QUEST",
                "SPACE_BEFORE_SEMICOLON",
                "SPACE_BEFORE_SWITCH_LBRACE",
                "SPACE_BEFORE_TRY_LBRACE",
                "SPACE_BEFORE_WHILE_KEYWORD",
                "SPACE_BEFORE_WHILE_LBRACE",
                "SPACE_BEFORE_WHILE_PARENTHESES",
                "SPACE_WITHIN_BRACES",
                "SPACE_WITHIN_CAST_PARENTHESES",
                "SPACE_WITHIN_ANNOTATION_PARENTHESES",
                "SPACE_WITHIN_ARRAY_INITIALIZER_BRACES",
                "SPACE_WITHIN_BRACKETS",
                "SPACE_WITHIN_CATCH_PARENTHESES",
                "SPACE_WITHIN_EMPTY_METHOD_CALL_PARENTHESES",
                "SPACE_WITHIN_EMPTY_METHOD_PARENTHESES",
                "SPACE_WITHIN_FOR_PARENTHESES",
                "SPACE_WITHIN_IF_PARENTHESES",
                "SPACE_WITHIN_METHOD_CALL_PARENTHESES",
                "SPACE_WITHIN_METHOD_PARENTHESES",
                "SPACE_WITHIN_PARENTHESES",
                "SPACE_WITHIN_WHILE_PARENTHESES"
            );

            // annotation parameter assignment operator (=)
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SPACE_AROUND_ANNOTATION_PARAMETER_EQUALS",
                "Annotation parameter assignment operator (=)",
                options.SPACES_AROUND_OPERATORS,
                OptionAnchor.AFTER,
                "SPACE_AROUND_ASSIGNMENT_OPERATORS"
            );

            // 'when' left brace
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SPACE_BEFORE_WHEN_LBRACE",
                "'when' left brace",
                options.SPACES_BEFORE_LEFT_BRACE,
                OptionAnchor.AFTER,
                "SPACE_BEFORE_SWITCH_LBRACE"
            );

            // before ':' in 'for' statements
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SPACE_BEFORE_COLON",
                "Before 'for' colon",
                options.SPACES_OTHER
            );

            // after ':' in 'for' statements
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SPACE_AFTER_COLON",
                "After 'for' colon",
                options.SPACES_OTHER
            );

            // before null-coalescing operator (??)
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SPACE_BEFORE_QUESTIONQUESTION",
                "Before '??'",
                options.SPACES_OTHER
            );

            // after null-coalescing operator (??)
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SPACE_AFTER_QUESTIONQUESTION",
                "After '??'",
                options.SPACES_OTHER
            );

            // before left bracket in SOQL/SOSL query
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SPACE_BEFORE_QUERY_BRACKET",
                "Before SOQL/SOSL left bracket",
                options.SPACES_OTHER
            );

            // property declaration braces
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SPACE_WITHIN_PROPERTY_DECLARATION_BRACES",
                "Property declaration braces",
                options.SPACES_WITHIN
            );

            // SOQL/SOSL query brackets
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SPACE_WITHIN_QUERY_BRACKETS",
                "SOQL/SOSL query brackets",
                options.SPACES_WITHIN
            );

            // SOQL sub-query parentheses
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SPACE_WITHIN_SUB_QUERY_PARENTHESES",
                "SOQL sub-query parentheses",
                options.SPACES_WITHIN
            );

        } else if (settingsType == SettingsType.WRAPPING_AND_BRACES_SETTINGS) {
            // Eight standard options are shown for Apex: keeping first-column comments, the three
            // keep-simple-in-one-line flags, and the four flags that put else, while, catch and
            // finally on a new line. None of the platform's wrap style or alignment options are
            // listed, so they stay hidden. Three Apex-only keep flags, for simple properties,
            // queries and sub-queries, are added further down in the same WRAPPING_KEEP group, so
            // all one-line rules appear together. Each custom option name must equal a field name
            // of ApexCodeStyleSettings, because the platform reads and stores the chosen value
            // there.
            consumer.showStandardOptions(
                "KEEP_FIRST_COLUMN_COMMENT",
                "KEEP_SIMPLE_BLOCKS_IN_ONE_LINE",
                "KEEP_SIMPLE_METHODS_IN_ONE_LINE",
                "KEEP_SIMPLE_CLASSES_IN_ONE_LINE",
                "ELSE_ON_NEW_LINE",
                "WHILE_ON_NEW_LINE",
                "CATCH_ON_NEW_LINE",
                "FINALLY_ON_NEW_LINE"
            );

            // Only a subset of the standard brace placement choices is offered
            String[] braceOptions = new String[]{
                options.BRACE_PLACEMENT_OPTIONS[0],
                options.BRACE_PLACEMENT_OPTIONS[2]
            };
            // braceOptions and braceValues are parallel arrays. Position 0 of each is the first
            // choice and position 1 the second, so the label shown at a position is saved as the
            // value at that same position. Both arrays take the platform's entries at indexes 0
            // and 2, which keeps each label paired with its own value. Changing an index in one
            // array but not the other would store a value that does not match the label chosen.
            // The same two arrays back all four brace style combos below. Each combo wraps them in
            // new Object[]{labels, values}, which Java passes as the varargs array itself.
            int[] braceValues = new int[]{
                CodeStyleSettingsCustomizable.BRACE_PLACEMENT_VALUES[0],
                CodeStyleSettingsCustomizable.BRACE_PLACEMENT_VALUES[2]
            };

            // simple property in one line
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "KEEP_SIMPLE_PROPERTY_IN_ONE_LINE",
                "Simple properties in one line",
                options.WRAPPING_KEEP
            );

            // simple query in one line
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "KEEP_SIMPLE_QUERY_IN_ONE_LINE",
                "Simple queries in one line",
                options.WRAPPING_KEEP
            );

            // simple sub-query in one line
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE",
                "Simple sub-queries in one line",
                options.WRAPPING_KEEP
            );

            // class brace style for class declarations
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "CLASS_BRACE_STYLE",
                "In class declaration",
                BRACES_AND_BRACKETS_GROUP_NAME,
                new Object[]{braceOptions, braceValues}
            );

            // method brace style for method declarations
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "METHOD_BRACE_STYLE",
                "In method declaration",
                BRACES_AND_BRACKETS_GROUP_NAME,
                new Object[]{braceOptions, braceValues}
            );

            // query brace style for SOQL/SOSL queries
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "QUERY_BRACKET_STYLE",
                "In SOQL/SOSL query",
                BRACES_AND_BRACKETS_GROUP_NAME,
                new Object[]{braceOptions, braceValues}
            );

            // brace style for any other brackets
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "BRACE_STYLE",
                "Other",
                BRACES_AND_BRACKETS_GROUP_NAME,
                new Object[]{braceOptions, braceValues}
            );

            // placement of select list items
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_SELECT_ITEM_PLACEMENT",
                "'SELECT' items",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.SOQL_SELECT_ITEM_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.SOQL_SELECT_ITEM_PLACEMENT_VALUES
                }
            );

            // placement of `TYPEOF`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_TYPEOF_PLACEMENT",
                "'TYPEOF' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `WHEN` within `TYPEOF`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_TYPEOF_WHEN_PLACEMENT",
                "'TYPEOF'>'WHEN' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `ELSE` within `TYPEOF`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_TYPEOF_ELSE_PLACEMENT",
                "'TYPEOF'>'ELSE' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `END` within `TYPEOF`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_TYPEOF_END_PLACEMENT",
                "'TYPEOF'>'END' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `FROM`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_FROM_PLACEMENT",
                "'FROM' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `USING SCOPE`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_USING_SCOPE_PLACEMENT",
                "'USING SCOPE' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `WHERE`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_WHERE_PLACEMENT",
                "'WHERE' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of AND/OR operators
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_AND_OR_PLACEMENT",
                "'AND'/'OR' condition",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `WITH`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_WITH_PLACEMENT",
                "'WITH' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `GROUP BY`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_GROUP_BY_PLACEMENT",
                "'GROUP BY' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `HAVING`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_HAVING_PLACEMENT",
                "'HAVING' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `ORDER BY`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_ORDER_BY_PLACEMENT",
                "'ORDER BY' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `LIMIT`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_LIMIT_PLACEMENT",
                "'LIMIT' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `OFFSET`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_OFFSET_PLACEMENT",
                "'OFFSET' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `FOR` clause
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_FOR_PLACEMENT",
                "'FOR' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `UPDATE` clause
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_UPDATE_PLACEMENT",
                "'UPDATE' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `ALL ROWS` clause
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOQL_ALL_ROWS_PLACEMENT",
                "'ALL ROWS' clause",
                SOQL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );


            // placement of `IN` clause
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOSL_IN_PLACEMENT",
                "'IN' clause",
                SOSL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `RETURNING` clause
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOSL_RETURNING_PLACEMENT",
                "'RETURNING' clause",
                SOSL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `WHERE` in `RETURNING` clause
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOSL_RETURNING_WHERE_PLACEMENT",
                "'RETURNING'>'WHERE' clause",
                SOSL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `ORDER BY` in `RETURNING` clause
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOSL_RETURNING_ORDER_BY_PLACEMENT",
                "'RETURNING'>'ORDER BY' clause",
                SOSL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `LIMIT` in `RETURNING` clause
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOSL_RETURNING_LIMIT_PLACEMENT",
                "'RETURNING'>'LIMIT' clause",
                SOSL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `OFFSET` in `RETURNING` clause
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOSL_RETURNING_OFFSET_PLACEMENT",
                "'RETURNING'>'OFFSET' clause",
                SOSL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `WITH` clause
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOSL_WITH_PLACEMENT",
                "'WITH' clause",
                SOSL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `LIMIT`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOSL_LIMIT_PLACEMENT",
                "'LIMIT' clause",
                SOSL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `OFFSET`
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOSL_OFFSET_PLACEMENT",
                "'OFFSET' clause",
                SOSL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

            // placement of `UPDATE` clause
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SOSL_UPDATE_PLACEMENT",
                "'UPDATE' clause",
                SOSL_GROUP_NAME,
                new Object[]{
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                    ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES
                }
            );

        } else if (settingsType == SettingsType.BLANK_LINES_SETTINGS) {
            // The blank lines page shows a single choice: how many blank lines are kept inside
            // code. The platform's other blank line settings, such as minimum blank lines around
            // methods or fields, are not offered, so they stay hidden for Apex. No Apex-specific
            // blank line options are added on this page.
            consumer.showStandardOptions(
                "KEEP_BLANK_LINES_IN_CODE"
            );

        } else if (settingsType == SettingsType.COMMENTER_SETTINGS) {
            // The commenter page offers five standard options. Three apply to line comments:
            // whether they start at the first column, and whether a space is added after the
            // marker when commenting and when reformatting. The other two give block comments the
            // same first-column and added-space choices. No Apex-specific commenter options are
            // added.
            consumer.showStandardOptions(
                "LINE_COMMENT_AT_FIRST_COLUMN",
                "LINE_COMMENT_ADD_SPACE",
                "LINE_COMMENT_ADD_SPACE_ON_REFORMAT",
                "BLOCK_COMMENT_AT_FIRST_COLUMN",
                "BLOCK_COMMENT_ADD_SPACE"
            );
        }
    }

    /**
     * Returns a sample enough to show most of the options in {@link #customizeSettings(CodeStyleSettingsCustomizable,
     * SettingsType)}
     *
     * @param settingsType the location of the sample (e.g. spaces, blank lines, braces balance, etc.)
     * @return sample Apex code
     */
    @Override
    public String getCodeSample(@NotNull SettingsType settingsType) {
        // One sample serves every page: settingsType is not read, so the spacing, wrapping, blank
        // line and commenter previews all format this same class. The sample includes constructs
        // the custom options act on. Among them are the annotation parameter '=', property get/set
        // braces, array, list and map initializers, SOQL sub-queries, and a TYPEOF with WHEN, ELSE
        // and END. It also has USING SCOPE, GROUP BY with HAVING, and a SOSL RETURNING list with
        // WHERE, LIMIT and OFFSET. Java strips the common leading indentation, and because the
        // closing quotes follow the last brace, no trailing newline is added. The \s escape keeps
        // one whitespace-only line from being emptied when trailing spaces are stripped.
        return """
                @Deprecated
                @IsTest(
                    SeeAllData=false
                    OnInstall=true
                )
                @RestResource(UrlMapping='/spaces')
                public with sharing class Spaces
                {
                    @TestVisible
                    private boolean testValue;

                    private static final String MULTILINE_CONCATENATED_STRING =
                        'Multiline ' +
                        'concatenated ' +
                        'string';

                    public String apexProperty
                    {
                        get;
                        private set
                        {
                            apexProperty = value;
                        }
                    }

                    public String beforeMethodDeclarationParentheses();

                    public Spaces()
                    {
                        beforeMethodCallParentheses();
                    }

                    @IsTest
                    public void statements()
                    {
                        if (true)
                        {
                        }
                        else if (false)
                        {
                        }
                        else
                        {
                        }

                        for (Integer i = 0; i < 10; i++)
                        {
                        }

                        while (true)
                        {
                        }

                        do
                        {
                        }
                        while (true);

                        try
                        {
                        }
                        catch (Exception e)
                        {
                        }
                        finally
                        {
                        }

                        Integer[] arrayInitializer = new Integer[]
                        {
                            1,
                            2,
                            3,
                            4
                        };
                        Integer value = arrayInitializer[2];

                        List<String> listInitializer = new List<String>
                        {
                            'Value1',
                            'Value2'
                        };

                        Map<String, Integer> mapInitializer = new Map<String, Integer>
                        {
                            'Key1' => 10,
                            'Key2' => 20
                        };

                        methodWithArguments('value', true);
                    }

                    @Deprecated
                    public void methodWithArguments(String str, Boolean bool)
                    {
                    }

                    public void operators()
                    {
                        // Assignment operators
                        Integer x = 0, y = 3;
                        x += 2;
                        y -= 5;
                        x *= 10;
                        y /= 4;

                        // Logical operators
                        Boolean result = (x == 10 && y == x) || (y < 7);
                        User[] users =
                        [
                            SELECT Id, Username
                            FROM User
                            WHERE Username = 'john@doe.com'
                            AND IsActive <> false
                        ];

                        // Equality operators
                        Boolean eq = x == y;
                        Boolean neq = x != y;

                        // Relational operators
                        Boolean lt = x < y;
                        Boolean gte = x >= y;

                        // Bitwise operators
                        Boolean bits = eq & lt | gte;

                        // Additive operators
                        Integer sum = x + y - z;

                        // Multiplicative operators
                        Integer product = (x * y) / z;

                        // Shift operators
                        Integer z = x << y;

                        // Unary operators
                        ++x;
                        y--;
                        neq = !eq;
                        users =
                        [
                            SELECT Id, Username
                            FROM User
                            WHERE Username NOT IN ('john@doe.com', 'jane@doe.com')
                        ];

                        // Ternary operator
                        Integer something = (x == 10) ?
                            25 :
                            15;

                        // Cast operator
                        String stringValue = (String) objectValue;
                    }

                    public void queries()
                    {
                        User[] singleLineSoqlQuery = [SELECT Id, Username FROM User ORDER BY Username ASC LIMIT 10];

                        User[] soqlQuery =
                        [
                            SELECT
                                Id,
                                Username,
                            (
                                SELECT Id, Name
                                FROM Owner
                            )
                            FROM User
                            WHERE Username LIKE '%@domain.com'
                            AND
                            (
                                Owner.Name = 'john@doe.com' OR
                                User.IsActive = false
                            )
                            OR Username IN
                                (SELECT Name FROM CustomObject__c)
                            WITH DATA CATEGORY Geography__c ABOVE usa__c
                            ORDER BY Owner.Name ASC,
                                Username ASC
                            LIMIT 10
                            OFFSET 100
                            FOR UPDATE, VIEW, REFERENCE
                            UPDATE TRACKING, VIEWSTAT
                            ALL ROWS
                        ];
                       \s
                        Account[] soqlUsingScopeQuery =
                        [
                            SELECT AccountNumber
                            FROM Account
                            USING SCOPE Mine
                        ];

                        Account[] soqlWithDataCategoryQuery =
                        [
                            SELECT Name
                            FROM Account
                            WHERE AccountSource = 'Commercial'
                            WITH DATA CATEGORY Geography__c ABOVE usa__c
                        ];

                        Account[] soqlHavingQuery =
                        [
                            SELECT Name, COUNT(Id)
                            FROM Account
                            GROUP BY Name
                            HAVING COUNT(Id) > 1
                        ];

                        Event[] soqlTypeofQuery =
                        [
                            SELECT
                                TYPEOF What
                                    WHEN Account THEN Phone, NumberOfEmployees
                                    WHEN Opportunity THEN Amount, CloseDate
                                    ELSE Name, Email
                                END
                            FROM Event
                        ];

                        List<List<SObject>> singleLineSoslQuery = [FIND 'something' IN ALL FIELDS RETURNING Account];

                        List<List<SObject>> soslQuery =
                        [
                            FIND 'map*' toLabel()
                            IN ALL FIELDS convertCurrency(SalesPrice)
                            RETURNING
                                Account (
                                    Name, Industry
                                    WHERE
                                    (
                                        Name = 'John'
                                        OR Name = 'Jane'
                                    )
                                    OR Industry = 'Manufacturing'
                                    LIMIT 10
                                ),
                                Opportunity
                                (
                                    Name
                                    WHERE Name = 'Spot'
                                    LIMIT 1
                                    OFFSET 10
                                )
                        ];
                    }
                }""";
    }
}
