/*
 * Declares which Apex formatting options the IntelliJ platform's code style settings pages offer,
 * and supplies the text those pages use to preview them. customizeSettings receives the kind of
 * page being built. It registers standard options, named by CommonCodeStyleSettings fields, and
 * custom options, named by fields of ApexCodeStyleSettings, into groups on that page. For the
 * preview, getCodeSample returns one fixed Apex class and createFileFromText parses it into a PSI
 * file for formatting. getDefaultCommonSettings and getIndentOptionsEditor supply the starting
 * common settings and the indentation editor for the same language.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFileType;
import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.application.options.SmartIndentOptionsEditor;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.util.LocalTimeCounter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends the platform's per-language provider and keeps no instance state, so each method's
 * result depends only on its arguments and on the constant group names.
 */
public class ApexLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider
{

    // Group name for SOQL-related options.
    private static final String SOQL_GROUP_NAME = "SOQL";

    // Group name for SOSL-related options.
    private static final String SOSL_GROUP_NAME = "SOSL";

    // Group name for braces/brackets styles options.
    private static final String BRACES_AND_BRACKETS_GROUP_NAME = "Braces and brackets placement";

    /**
     * Ties every option and the sample below to the Apex language, so the platform offers them for
     * whatever language this returns.
     */
    @NotNull
    @Override
    public Language getLanguage()
    {
        // getDefaultCommonSettings uses the same shared instance, so the provider and its default
        // settings refer to one language object.
        return ApexLanguage.getInstance();
    }

    /**
     * Builds an in-memory PSI file from the preview text instead of reading one from disk. The
     * name ending in .cls, together with ApexClassFileType, makes the text parse as an Apex class.
     * A fresh LocalTimeCounter value serves as the modification stamp, the event system is
     * enabled, and the file is not marked as a copy. The project only selects which PsiFileFactory
     * instance does the work.
     */
    @Override
    public PsiFile createFileFromText(Project project, String text)
    {
        // Parse the sample text as an Apex class file
        return PsiFileFactory.getInstance(project).createFileFromText("Sample.cls", ApexClassFileType.INSTANCE,
            text, LocalTimeCounter.currentTime(), true, false);
    }

    /**
     * Chooses the options for the page named by settingsType. The spacing, wrapping-and-braces and
     * blank-lines pages each have a branch below. Any other settings type falls through every
     * branch, so this method registers nothing for it. Within a branch, options are registered in
     * call order.
     */
    @Override
    public void customizeSettings(@NotNull CodeStyleSettingsCustomizable consumer,
                                  @NotNull SettingsType settingsType)
    {
        // SettingsType is an enum, so identity comparison is enough to pick the branch; each call
        // takes exactly one branch or none.
        if (settingsType == SettingsType.SPACING_SETTINGS)
        {
            // Each string must equal a CommonCodeStyleSettings field name character for character,
            // because a mismatch is not caught at compile time. A standard field left out of this
            // list is not shown for Apex and cannot be changed on this page.
            consumer.showStandardOptions(
                // After
                "SPACE_AFTER_COLON",
                "SPACE_AFTER_COMMA",
                "SPACE_AFTER_COMMA_IN_TYPE_ARGUMENTS",
                "SPACE_AFTER_QUEST",
                "SPACE_AFTER_SEMICOLON",
                "SPACE_AFTER_TYPE_CAST",

                // Around operators
                "SPACE_AROUND_ADDITIVE_OPERATORS",
                "SPACE_AROUND_ASSIGNMENT_OPERATORS",
                "SPACE_AROUND_BITWISE_OPERATORS",
                "SPACE_AROUND_EQUALITY_OPERATORS",
                "SPACE_AROUND_LOGICAL_OPERATORS",
                "SPACE_AROUND_MULTIPLICATIVE_OPERATORS",
                "SPACE_AROUND_RELATIONAL_OPERATORS",
                "SPACE_AROUND_SHIFT_OPERATORS",
                "SPACE_AROUND_UNARY_OPERATOR",

                // Before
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

                // Within
                "SPACE_WITHIN_BRACES",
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

            // Add custom spacing options
            consumer.showCustomOption(
                ApexCodeStyleSettings.class,
                "SPACE_BEFORE_WHEN_LBRACE",
                "'when' left brace",
                CodeStyleSettingsCustomizable.SPACES_BEFORE_LEFT_BRACE,
                CodeStyleSettingsCustomizable.OptionAnchor.AFTER,
                "SPACE_BEFORE_SWITCH_LBRACE"
            );
            // The first argument picks the class the field is stored in, so these two colon
            // toggles read and write ApexCodeStyleSettings, even though the common list above also
            // names fields with the same names. Both sit in the platform's "other" spacing group.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SPACE_BEFORE_COLON",
                "Before colon", CodeStyleSettingsCustomizable.SPACES_OTHER);
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SPACE_AFTER_COLON",
                "After colon", CodeStyleSettingsCustomizable.SPACES_OTHER);

            // Before left square brackets
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SPACE_BEFORE_QUERY_BRACKET",
                "Before SOQL/SOSL left bracket", CodeStyleSettingsCustomizable.SPACES_OTHER);

            // Within a block
            consumer.showCustomOption(ApexCodeStyleSettings.class,
                "SPACE_WITHIN_PROPERTY_DECLARATION_BRACES",
                "Property declaration braces", CodeStyleSettingsCustomizable.SPACES_WITHIN);

            // Within square brackets
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SPACE_WITHIN_QUERY_BRACKETS",
                "SOQL/SOSL query brackets", CodeStyleSettingsCustomizable.SPACES_WITHIN);

            // Within parentheses
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SPACE_WITHIN_SUB_QUERY_PARENTHESES",
                "SOQL sub-query parentheses", CodeStyleSettingsCustomizable.SPACES_WITHIN);
        }
        else if (settingsType == SettingsType.WRAPPING_AND_BRACES_SETTINGS)
        {
            // The wrapping page keeps six common options: first-column comments, one-line simple
            // blocks, and the four keywords that may begin a new line after a closing brace.
            consumer.showStandardOptions(
                "KEEP_FIRST_COLUMN_COMMENT",
                "KEEP_SIMPLE_BLOCKS_IN_ONE_LINE",
                "ELSE_ON_NEW_LINE",
                "WHILE_ON_NEW_LINE",
                "CATCH_ON_NEW_LINE",
                "FINALLY_ON_NEW_LINE"
            );

            // Only a subset of the brace placement options is offered
            String[] supportedBracePlacementOptions = new String[]
            {
                CodeStyleSettingsCustomizable.BRACE_PLACEMENT_OPTIONS[0],
                CodeStyleSettingsCustomizable.BRACE_PLACEMENT_OPTIONS[2]
            };
            // Values are taken at the same indices, 0 and 2, as the labels above, so position i of
            // the label array still describes position i of the value array. A combo built from
            // the pair shows two choices and stores the matching integer. Editing one array
            // without the other would pair a label with the wrong stored value.
            int[] supportedBracePlacementValues = new int[]
            {
                CodeStyleSettingsCustomizable.BRACE_PLACEMENT_VALUES[0],
                CodeStyleSettingsCustomizable.BRACE_PLACEMENT_VALUES[2]
            };

            // Add custom wrapping and braces options
            consumer.showCustomOption(ApexCodeStyleSettings.class,
                "KEEP_SIMPLE_PROPERTY_IN_ONE_LINE",
                "Simple properties in one line", CodeStyleSettingsCustomizable.WRAPPING_KEEP);
            // Query and sub-query keep flags go into the platform's keep-when-reformatting group,
            // beside the simple-property flag registered just above.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "KEEP_SIMPLE_QUERY_IN_ONE_LINE",
                "Simple queries in one line", CodeStyleSettingsCustomizable.WRAPPING_KEEP);
            // The sample text holds both single-line queries and a bracketed sub-query, so the
            // preview shows what these two flags do.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE",
                "Simple sub-queries in one line", CodeStyleSettingsCustomizable.WRAPPING_KEEP);

            // Braces and brackets placement
            consumer.showCustomOption(ApexCodeStyleSettings.class, "CLASS_BRACE_STYLE",
                "In class declaration", BRACES_AND_BRACKETS_GROUP_NAME,
                supportedBracePlacementOptions, supportedBracePlacementValues);
            // Like the class row, the method, query and catch-all brace rows all use the
            // two-element arrays, so each of these four fields can only be set to one of two
            // values from this page. All four are listed under the one group named by
            // BRACES_AND_BRACKETS_GROUP_NAME.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "METHOD_BRACE_STYLE",
                "In method declaration", BRACES_AND_BRACKETS_GROUP_NAME,
                supportedBracePlacementOptions, supportedBracePlacementValues);
            // This row governs the square brackets around inline queries, which the sample places
            // on their own lines in its multi-line queries.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "QUERY_BRACKET_STYLE",
                "In SOQL/SOSL query", BRACES_AND_BRACKETS_GROUP_NAME,
                supportedBracePlacementOptions, supportedBracePlacementValues);
            // BRACE_STYLE is the fallback row, labelled Other, for braces not covered by the
            // class, method and query rows above.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "BRACE_STYLE",
                "Other", BRACES_AND_BRACKETS_GROUP_NAME,
                supportedBracePlacementOptions, supportedBracePlacementValues);

            // SOQL wrapping and braces options
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_SELECT_ITEM_PLACEMENT",
                "'SELECT' items", SOQL_GROUP_NAME, ApexCodeStyleSettings.SOQL_SELECT_ITEM_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.SOQL_SELECT_ITEM_PLACEMENT_VALUES);
            // From here on, every SOQL and SOSL placement row shares
            // QUERY_ELEMENT_PLACEMENT_OPTIONS and its values. Only the SELECT item row above uses
            // its own pair, so its choices can differ from the clause rows.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_TYPEOF_PLACEMENT",
                "'TYPEOF' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            // A label containing '>' marks a clause nested in another, here WHEN inside TYPEOF.
            // The sample's TYPEOF query has two WHEN branches, an ELSE and an END, so each of
            // these four rows has something to move in the preview.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_TYPEOF_WHEN_PLACEMENT",
                "'TYPEOF'>'WHEN' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            // ELSE and END are the remaining TYPEOF parts; with the two rows above they cover
            // every keyword of the sample's TYPEOF block.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_TYPEOF_ELSE_PLACEMENT",
                "'TYPEOF'>'ELSE' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_TYPEOF_END_PLACEMENT",
                "'TYPEOF'>'END' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            // The SOQL clause rows are listed on the page in the order of these calls, so moving a
            // call moves its row in the group.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_FROM_PLACEMENT",
                "'FROM' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            // USING SCOPE appears in the sample only in its own short Account query, so its
            // preview effect shows there and not in the long query.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_USING_SCOPE_PLACEMENT",
                "'USING SCOPE' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            // WHERE placement is separate from the AND/OR row below, so a clause keyword and the
            // conditions that follow it can be laid out independently.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_WHERE_PLACEMENT",
                "'WHERE' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            // This is the only SOQL row for connectives inside a clause rather than a clause
            // keyword. The sample's WHERE conditions, including the parenthesized group, exercise
            // it.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_AND_OR_PLACEMENT",
                "'AND'/'OR' condition", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_WITH_PLACEMENT",
                "'WITH' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            // GROUP BY and HAVING are shown together in the sample's aggregate query with COUNT,
            // which is the only place they appear.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_GROUP_BY_PLACEMENT",
                "'GROUP BY' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_HAVING_PLACEMENT",
                "'HAVING' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_ORDER_BY_PLACEMENT",
                "'ORDER BY' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_LIMIT_PLACEMENT",
                "'LIMIT' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            // LIMIT and OFFSET each get their own row, so a query may keep one on a new line while
            // the other stays in place.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_OFFSET_PLACEMENT",
                "'OFFSET' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_FOR_PLACEMENT",
                "'FOR' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_UPDATE_PLACEMENT",
                "'UPDATE' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            // ALL ROWS is the last SOQL row; the long sample query ends with it, after the FOR and
            // UPDATE lines.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_ALL_ROWS_PLACEMENT",
                "'ALL ROWS' clause", SOQL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);

            // SOSL wrapping and braces options
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_IN_PLACEMENT",
                "'IN' clause", SOSL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            // RETURNING starts the SOSL list of returned objects. In the sample it is followed by
            // an Account and an Opportunity entry, each with its own parenthesized clauses.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_RETURNING_PLACEMENT",
                "'RETURNING' clause", SOSL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            // The RETURNING rows below label clauses nested inside a returned object's
            // parentheses. In the sample, those are WHERE, LIMIT and OFFSET within the Account and
            // Opportunity lists.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_RETURNING_WHERE_PLACEMENT",
                "'RETURNING'>'WHERE' clause", SOSL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_RETURNING_ORDER_BY_PLACEMENT",
                "'RETURNING'>'ORDER BY' clause", SOSL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_RETURNING_LIMIT_PLACEMENT",
                "'RETURNING'>'LIMIT' clause", SOSL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_RETURNING_OFFSET_PLACEMENT",
                "'RETURNING'>'OFFSET' clause", SOSL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            // WITH, LIMIT, OFFSET and UPDATE reuse the labels of SOQL rows. The SOSL group name
            // and the SOSL_ field names keep each one separate from its SOQL counterpart.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_WITH_PLACEMENT",
                "'WITH' clause", SOSL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_LIMIT_PLACEMENT",
                "'LIMIT' clause", SOSL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_OFFSET_PLACEMENT",
                "'OFFSET' clause", SOSL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
            // UPDATE is the last SOSL row. Top-level SOSL LIMIT and OFFSET, above, differ from the
            // RETURNING-nested ones by field name only.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_UPDATE_PLACEMENT",
                "'UPDATE' clause", SOSL_GROUP_NAME, ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS,
                ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES);
        }
        else if (settingsType == SettingsType.BLANK_LINES_SETTINGS)
        {
            // The blank-lines page offers one option, the limit on blank lines kept in code; none
            // of the platform's other blank-line settings appear for Apex.
            consumer.showStandardOptions(
                "KEEP_BLANK_LINES_IN_CODE"
            );
        }
    }

    /**
     * Creates a new settings object on every call, so each caller gets its own instance; values
     * not set here keep the platform's defaults.
     */
    @Nullable
    @Override
    public CommonCodeStyleSettings getDefaultCommonSettings()
    {
        CommonCodeStyleSettings apexSettings = new CommonCodeStyleSettings(ApexLanguage.getInstance());
        // Gives the new settings an indent options object of their own; without this call the
        // object carries no indent options for the indentation page to edit.
        apexSettings.initIndentOptions();

        // Returned freshly each time, so a caller that changes it affects only its own copy of the
        // defaults.
        return apexSettings;
    }

    @Nullable
    @Override
    public IndentOptionsEditor getIndentOptionsEditor()
    {
        // Returns a new editor on each call; the smart variant edits more than plain indent and
        // tab size, including the continuation indent.
        return new SmartIndentOptionsEditor();
    }

    /**
     * Returns the same text for every settingsType, so the spacing, wrapping and blank-line
     * previews all format one class, and the parameter is never read. The preview can only show
     * what this text contains, so a new option needs a matching construct here for its effect to
     * be visible.
     */
    @Override
    public String getCodeSample(@NotNull SettingsType settingsType)
    {
        // Built from one-line literals with explicit newlines, so each source line is one preview
        // line. The class holds annotations and a property with accessors, a statements method
        // with each control structure, an operators method with one line per operator family
        // matching the spacing groups, and a queries method. That method covers single-line and
        // multi-line SOQL and SOSL with TYPEOF, USING SCOPE, HAVING, sub-queries and RETURNING
        // lists, so the keep-in-one-line and placement rows above have something to act on.
        return ""
            + "@Deprecated\n"
            + "@IsTest(\n"
            + "    SeeAllData=false,\n"
            + "    OnInstall=true\n"
            + ")\n"
            + "@RestResource(UrlMapping='/spaces')\n"
            + "public with sharing class Spaces\n"
            + "{\n"
            + "    @TestVisible\n"
            + "    private boolean testValue;\n"
            + "\n"
            + "    public String apexProperty\n"
            + "    {\n"
            + "        get;\n"
            + "        private set\n"
            + "        {\n"
            + "            apexProperty = value;\n"
            + "        }\n"
            + "    }\n"
            + "\n"
            + "    public String beforeMethodDeclarationParentheses();\n"
            + "\n"
            + "    public Spaces()\n"
            + "    {\n"
            + "        beforeMethodCallParentheses();\n"
            + "    }\n"
            + "\n"
            + "    @IsTest\n"
            + "    public void statements()\n"
            + "    {\n"
            + "        if (true)\n"
            + "        {\n"
            + "        }\n"
            + "        else if (false)\n"
            + "        {\n"
            + "        }\n"
            + "        else\n"
            + "        {\n"
            + "        }\n"
            + "\n"
            + "        for (Integer i = 0; i < 10; i++)\n"
            + "        {\n"
            + "        }\n"
            + "\n"
            + "        while (true)\n"
            + "        {\n"
            + "        }\n"
            + "\n"
            + "        do\n"
            + "        {\n"
            + "        }\n"
            + "        while (true);\n"
            + "\n"
            + "        try\n"
            + "        {\n"
            + "        }\n"
            + "        catch (Exception e)\n"
            + "        {\n"
            + "        }\n"
            + "        finally\n"
            + "        {\n"
            + "        }\n"
            + "\n"
            + "        Integer[] arrayInitializer = new Integer[]\n"
            + "        {\n"
            + "            1,\n"
            + "            2,\n"
            + "            3,\n"
            + "            4\n"
            + "        };\n"
            + "        Integer value = arrayInitializer[2];\n"
            + "\n"
            + "        List<String> listInitializer = new List<String>\n"
            + "        {\n"
            + "            'Value1',\n"
            + "            'Value2'\n"
            + "        };\n"
            + "\n"
            + "        Map<String, Integer> mapInitializer = new Map<String, Integer>\n"
            + "        {\n"
            + "            'Key1' => 10,\n"
            + "            'Key2' => 20\n"
            + "        };\n"
            + "\n"
            + "        methodWithArguments('value', true);\n"
            + "    }\n"
            + "\n"
            + "    @Deprecated\n"
            + "    public void methodWithArguments(String str, Boolean bool)\n"
            + "    {\n"
            + "    }\n"
            + "\n"
            + "    public void operators()\n"
            + "    {\n"
            + "        // Assignment operators\n"
            + "        Integer x = 0, y = 3;\n"
            + "        x += 2;\n"
            + "        y -= 5;\n"
            + "        x *= 10;\n"
            + "        y /= 4;\n"
            + "\n"
            + "        // Logical operators\n"
            + "        Boolean result = (x == 10 && y == x) || (y < 7);\n"
            + "        User[] users =\n"
            + "        [\n"
            + "            SELECT Id, Username\n"
            + "            FROM User\n"
            + "            WHERE Username = 'john@doe.com'\n"
            + "            AND IsActive <> false\n"
            + "        ];\n"
            + "\n"
            + "        // Equality operators\n"
            + "        Boolean eq = x == y;\n"
            + "        Boolean neq = x != y;\n"
            + "\n"
            + "        // Relational operators\n"
            + "        Boolean lt = x < y;\n"
            + "        Boolean gte = x >= y;\n"
            + "\n"
            + "        // Bitwise operators\n"
            + "        Boolean bits = eq & lt | gte;\n"
            + "\n"
            + "        // Additive operators\n"
            + "        Integer sum = x + y - z;\n"
            + "\n"
            + "        // Multiplicative operators\n"
            + "        Integer product = (x * y) / z;\n"
            + "\n"
            + "        // Shift operators\n"
            + "        Integer z = x << y;\n"
            + "\n"
            + "        // Unary operators\n"
            + "        ++x;\n"
            + "        y--;\n"
            + "        neq = !eq;\n"
            + "        users =\n"
            + "        [\n"
            + "            SELECT Id, Username\n"
            + "            FROM User\n"
            + "            WHERE Username NOT IN ('john@doe.com', 'jane@doe.com')\n"
            + "        ];\n"
            + "\n"
            + "        // Ternary operator\n"
            + "        Integer something = (x == 10) ?\n"
            + "            25 :\n"
            + "            15;\n"
            + "\n"
            + "        // Cast operator\n"
            + "        String stringValue = (String) objectValue;\n"
            + "    }\n"
            + "\n"
            + "    public void queries()\n"
            + "    {\n"
            + "        User[] singleLineSoqlQuery = [SELECT Id, Username FROM User ORDER BY Username ASC LIMIT 10];\n"
            + "\n"
            + "        User[] soqlQuery =\n"
            + "        [\n"
            + "            SELECT\n"
            + "                Id,\n"
            + "                Username,\n"
            + "            (\n"
            + "                SELECT Id, Name\n"
            + "                FROM Owner\n"
            + "            )\n"
            + "            FROM User\n"
            + "            WHERE Username LIKE '%@domain.com'\n"
            + "            AND\n"
            + "            (\n"
            + "                Owner.Name = 'john@doe.com' OR\n"
            + "                User.IsActive = false\n"
            + "            )\n"
            + "            OR Username IN\n"
            + "                (SELECT Name FROM CustomObject__c)\n"
            + "            WITH DATA CATEGORY Geography__c ABOVE usa__c\n"
            + "            ORDER BY Owner.Name ASC,\n"
            + "                Username ASC\n"
            + "            LIMIT 10\n"
            + "            OFFSET 100\n"
            + "            FOR UPDATE, VIEW, REFERENCE\n"
            + "            UPDATE TRACKING, VIEWSTAT\n"
            + "            ALL ROWS\n"
            + "        ];\n"
            + "        \n"
            + "        Account[] soqlUsingScopeQuery =\n"
            + "        [\n"
            + "            SELECT AccountNumber\n"
            + "            FROM Account\n"
            + "            USING SCOPE Mine\n"
            + "        ];\n"
            + "\n"
            + "        Account[] soqlWithDataCategoryQuery =\n"
            + "        [\n"
            + "            SELECT Name\n"
            + "            FROM Account\n"
            + "            WHERE AccountSource = 'Commercial'\n"
            + "            WITH DATA CATEGORY Geography__c ABOVE usa__c\n"
            + "        ];\n"
            + "\n"
            + "        Account[] soqlHavingQuery =\n"
            + "        [\n"
            + "            SELECT Name, COUNT(Id)\n"
            + "            FROM Account\n"
            + "            GROUP BY Name\n"
            + "            HAVING COUNT(Id) > 1\n"
            + "        ];\n"
            + "\n"
            + "        Event[] soqlTypeofQuery =\n"
            + "        [\n"
            + "            SELECT\n"
            + "                TYPEOF What\n"
            + "                    WHEN Account THEN Phone, NumberOfEmployees\n"
            + "                    WHEN Opportunity THEN Amount, CloseDate\n"
            + "                    ELSE Name, Email\n"
            + "                END\n"
            + "            FROM Event\n"
            + "        ];\n"
            + "\n"
            + "        List<List<SObject>> singleLineSoslQuery = [FIND 'something' IN ALL FIELDS RETURNING Account];\n"
            + "\n"
            + "        List<List<SObject>> soslQuery =\n"
            + "        [\n"
            + "            FIND 'map*' toLabel()\n"
            + "            IN ALL FIELDS convertCurrency(SalesPrice)\n"
            + "            RETURNING\n"
            + "                Account (\n"
            + "                    Name, Industry\n"
            + "                    WHERE\n"
            + "                    (\n"
            + "                        Name = 'John'\n"
            + "                        OR Name = 'Jane'\n"
            + "                    )\n"
            + "                    OR Industry = 'Manufacturing'\n"
            + "                    LIMIT 10\n"
            + "                ),\n"
            + "                Opportunity\n"
            + "                (\n"
            + "                    Name\n"
            + "                    WHERE Name = 'Spot'\n"
            + "                    LIMIT 1\n"
            + "                    OFFSET 10\n"
            + "                )\n"
            + "        ];\n"
            + "    }\n"
            + "}";
    }
}
