/*
 * Registers how Apex source is formatted in the IDE code style settings pages and what those pages
 * show. getLanguage ties the provider to the Apex language, and customizeSettings decides, per
 * settings page, which of the platform's common options and which fields of ApexCodeStyleSettings
 * appear, under which labels and groups. getDefaultCommonSettings and getIndentOptionsEditor
 * supply the starting common settings and the indentation editor. getCodeSample returns one Apex
 * snippet, and createFileFromText turns text such as that snippet into an in-memory Apex class
 * file for the formatter to work on.
 */
package com.raldevo.intellij.formatter;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFileType;
import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.application.options.SmartIndentOptionsEditor;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider.SettingsType;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.LocalTimeCounter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless apart from three label constants, so the platform can call any of these methods in any
 * order and as often as it likes. Every custom option below refers to a field of
 * ApexCodeStyleSettings by its exact name as a string, so renaming such a field means changing the
 * matching string here too.
 */
public class ApexLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider
{
    /**
     * Group title shared by every SOQL placement dropdown in the wrapping page, so they are listed
     * together under one heading.
     */
    public static final String SOQL_GROUP_NAME = "SOQL";
    /**
     * Group title shared by every SOSL placement dropdown, kept separate from the SOQL group even
     * where the clause labels are the same, such as 'WITH', 'LIMIT' and 'OFFSET'.
     */
    public static final String SOSL_GROUP_NAME = "SOSL";
    /**
     * Group title used by the four brace-style dropdowns in the wrapping page, so the class,
     * method, query and other brace choices appear side by side.
     */
    public static final String BRACES_AND_BRACKETS_GROUP = "Braces and brackets placement";

    /**
     * Binds every setting this provider exposes to the Apex language singleton, which is how the
     * platform matches these options to Apex files.
     */
    @NotNull
    @Override
    public Language getLanguage()
    {
        return ApexLanguage.INSTANCE;
    }

    /**
     * Builds a non-physical file from arbitrary text so formatting can run on it without touching
     * the project; the file name and type decide which parser is used.
     */
    @Override
    public PsiFile createFileFromText(final Project project, final String text)
    {
        // The arguments are name, file type, text, modification stamp, event-system flag and
        // mark-as-copy flag; the stamp comes from LocalTimeCounter so each new file gets a fresh
        // stamp, and the ".cls" name together with ApexClassFileType makes the text parse as an
        // Apex class.
        final PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("Sample.cls", ApexClassFileType.INSTANCE, text, LocalTimeCounter.currentTime(), true, false);
        // Stores the highest language level under the file language level key of the new file, so
        // any code that reads that key from this file sees the newest level instead of finding
        // nothing.
        file.putUserData(PsiUtil.FILE_LANGUAGE_LEVEL_KEY, LanguageLevel.HIGHEST);

        return file;
    }

    /**
     * Called once per settings page; the branches are mutually exclusive, and for any page type
     * not tested here, such as indentation or language-specific pages, nothing is added at all.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void customizeSettings(@NotNull final CodeStyleSettingsCustomizable consumer, @NotNull final SettingsType settingsType)
    {
        // The spacing page lists platform options by field name; each string must match a field of
        // CommonCodeStyleSettings character for character, so copy names from that class rather
        // than retyping them.
        if (settingsType == SettingsType.SPACING_SETTINGS)
        {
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
                "SPACE_BEFORE_TRY_LBRACE",
                "SPACE_BEFORE_WHILE_KEYWORD",
                "SPACE_BEFORE_WHILE_LBRACE",
                "SPACE_BEFORE_WHILE_PARENTHESES",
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

            // Each custom option passes the settings class, the field name inside it, the label
            // shown to the user and the platform group it joins; this one lands in the "other"
            // spacing group because it does not fit the before/within/around groups.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SPACE_BEFORE_QUERY_BRACKET",
                                      "Before SOQL/SOSL left bracket", CodeStyleSettingsCustomizable.SPACES_OTHER);

            // Joins the platform's "within" spacing group, next to the standard within-braces and
            // within-parentheses options listed above.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SPACE_WITHIN_PROPERTY_DECLARATION_BRACES",
                                      "Property declaration braces", CodeStyleSettingsCustomizable.SPACES_WITHIN);

            // Kept separate from the property option above so query brackets and property braces
            // can be spaced independently.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SPACE_WITHIN_QUERY_BRACKETS",
                                      "SOQL/SOSL query brackets", CodeStyleSettingsCustomizable.SPACES_WITHIN);

            // Applies to the parentheses around a SOQL sub-query, a different construct from the
            // outer query brackets handled by the previous option.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SPACE_WITHIN_SUB_QUERY_PARENTHESES",
                                      "SOQL sub-query parentheses", CodeStyleSettingsCustomizable.SPACES_WITHIN);
        }
        else if (settingsType == SettingsType.WRAPPING_AND_BRACES_SETTINGS)
        {
            // Only these wrapping and brace options from the common settings are offered; any
            // other standard wrapping option stays hidden for Apex even though the field exists.
            consumer.showStandardOptions(
                "KEEP_FIRST_COLUMN_COMMENT",
                "KEEP_SIMPLE_BLOCKS_IN_ONE_LINE",
                "ELSE_ON_NEW_LINE",
                "WHILE_ON_NEW_LINE",
                "CATCH_ON_NEW_LINE",
                "FINALLY_ON_NEW_LINE"
            );

            // Takes two of the platform's brace placement labels; the platform keeps its label and
            // value arrays index-aligned, so the same two indices must be used in both arrays
            // below.
            String[] braceOptions = new String[]
            {
                CodeStyleSettingsCustomizable.BRACE_PLACEMENT_OPTIONS[0],
                CodeStyleSettingsCustomizable.BRACE_PLACEMENT_OPTIONS[2]
            };

            // Must stay the same length and order as braceOptions, since the dropdown pairs label
            // i with value i; choosing the second label stores BRACE_PLACEMENT_VALUES[2] in the
            // field.
            int[] braceValues = new int[]
            {
                CodeStyleSettingsCustomizable.BRACE_PLACEMENT_VALUES[0],
                CodeStyleSettingsCustomizable.BRACE_PLACEMENT_VALUES[2]
            };

            // Uses the platform's "keep when reformatting" group, so these are checkboxes telling
            // the formatter to leave short forms on one line.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "KEEP_SIMPLE_PROPERTY_IN_ONE_LINE",
                                      "Simple properties in one line", CodeStyleSettingsCustomizable.WRAPPING_KEEP);

            // Offered separately from the sub-query option below so a short outer query and a
            // short nested query can be kept or split independently.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "KEEP_SIMPLE_QUERY_IN_ONE_LINE",
                                      "Simple queries in one line", CodeStyleSettingsCustomizable.WRAPPING_KEEP);

            consumer.showCustomOption(ApexCodeStyleSettings.class, "KEEP_SIMPLE_SUB_QUERY_IN_ONE_LINE",
                                      "Simple sub-queries in one line", CodeStyleSettingsCustomizable.WRAPPING_KEEP);

            // The trailing Object array holds the label array and the value array; passing both
            // turns the option into a dropdown whose selected label's paired int is written into
            // the named field.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "CLASS_BRACE_STYLE",
                                      "In class declaration", BRACES_AND_BRACKETS_GROUP,
                                      new Object[] { braceOptions, braceValues });

            // Shares the same two-choice arrays as the class option, so both dropdowns always
            // offer identical placements.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "METHOD_BRACE_STYLE",
                                      "In method declaration", BRACES_AND_BRACKETS_GROUP,
                                      new Object[] { braceOptions, braceValues });

            // Controls the square brackets around inline queries, grouped with the brace styles
            // because it takes the same placement values.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "QUERY_BRACKET_STYLE",
                                      "In SOQL/SOSL query", BRACES_AND_BRACKETS_GROUP,
                                      new Object[] { braceOptions, braceValues });

            // Catch-all for braces not covered by the class, method and query options above,
            // labelled "Other" and listed last in the group.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "BRACE_STYLE",
                              "Other", BRACES_AND_BRACKETS_GROUP,
                              new Object[] {braceOptions, braceValues});

            // Taken once from ApexCodeStyleSettings and shared by every SOQL and SOSL dropdown
            // below, so adding a placement choice there changes all of them at once; the two
            // arrays must stay index-aligned in the same way as the brace arrays.
            final String[] queryElementPlacementOptions = ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_OPTIONS;
            // Integer codes paired by index with the placement labels; the chosen code is what
            // gets stored in each placement field.
            final int[] queryElementPlacementValues = ApexCodeStyleSettings.QUERY_ELEMENT_PLACEMENT_VALUES;

            // SOQL placement settings
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_TYPEOF_PLACEMENT",
                                      "'TYPEOF' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // The ">" in the label marks a clause nested inside the TYPEOF expression, here its
            // WHEN branches, placed independently of the TYPEOF clause itself.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_TYPEOF_WHEN_PLACEMENT",
                                      "'TYPEOF'>'WHEN' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the ELSE branch inside TYPEOF, controlled apart from the WHEN branches.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_TYPEOF_ELSE_PLACEMENT",
                                      "'TYPEOF'>'ELSE' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the END keyword that closes a TYPEOF expression.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_TYPEOF_END_PLACEMENT",
                                      "'TYPEOF'>'END' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the FROM clause relative to the rest of the SOQL query.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_FROM_PLACEMENT",
                                      "'FROM' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the optional USING SCOPE clause, which the code sample shows after
            // FROM.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_USING_SCOPE_PLACEMENT",
                                      "'USING SCOPE' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the WHERE clause; its AND/OR conditions get their own option right
            // after.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_WHERE_PLACEMENT",
                                      "'WHERE' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Applies to each AND or OR joining conditions, not to the WHERE keyword itself.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_AND_OR_PLACEMENT",
                                      "'AND'/'OR' condition", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the SOQL WITH clause, distinct from the SOSL option with the same label
            // further down.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_WITH_PLACEMENT",
                                      "'WITH' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the GROUP BY clause, which the sample exercises together with HAVING.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_GROUP_BY_PLACEMENT",
                                      "'GROUP BY' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the HAVING clause that filters grouped rows.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_HAVING_PLACEMENT",
                                      "'HAVING' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the ORDER BY clause of a SOQL query.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_ORDER_BY_PLACEMENT",
                                      "'ORDER BY' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the SOQL LIMIT clause; the SOSL LIMIT clauses have their own options.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_LIMIT_PLACEMENT",
                                      "'LIMIT' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the SOQL OFFSET clause.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_OFFSET_PLACEMENT",
                                      "'OFFSET' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the FOR clause, such as FOR UPDATE, VIEW, REFERENCE in the sample.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_FOR_PLACEMENT",
                                      "'FOR' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the UPDATE clause, such as UPDATE TRACKING, VIEWSTAT in the sample.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_UPDATE_PLACEMENT",
                                      "'UPDATE' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Last SOQL option; the sample ends its large query with ALL ROWS so this setting can
            // be seen in the preview.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOQL_ALL_ROWS_PLACEMENT",
                                      "'ALL ROWS' clause", SOQL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // SOSL placement settings
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_IN_PLACEMENT",
                                      "'IN' clause", SOSL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // The SOSL options share the same placement arrays as the SOQL ones, so both query
            // languages offer identical choices.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_RETURNING_PLACEMENT",
                                      "'RETURNING' clause", SOSL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Clauses labelled 'RETURNING'>... sit inside an object's parenthesised field list
            // after RETURNING and are placed independently of the top-level SOSL clauses.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_RETURNING_WHERE_PLACEMENT",
                                      "'RETURNING'>'WHERE' clause", SOSL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of ORDER BY inside a RETURNING object list.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_RETURNING_ORDER_BY_PLACEMENT",
                                      "'RETURNING'>'ORDER BY' clause", SOSL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of LIMIT inside a RETURNING object list, separate from the top-level SOSL
            // LIMIT option below.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_RETURNING_LIMIT_PLACEMENT",
                                      "'RETURNING'>'LIMIT' clause", SOSL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of OFFSET inside a RETURNING object list.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_RETURNING_OFFSET_PLACEMENT",
                                      "'RETURNING'>'OFFSET' clause", SOSL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the top-level SOSL WITH clause.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_WITH_PLACEMENT",
                                      "'WITH' clause", SOSL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Top-level SOSL LIMIT, applied outside any RETURNING list.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_LIMIT_PLACEMENT",
                                      "'LIMIT' clause", SOSL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Top-level SOSL OFFSET, applied outside any RETURNING list.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_OFFSET_PLACEMENT",
                                      "'OFFSET' clause", SOSL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });

            // Placement of the top-level SOSL UPDATE clause.
            consumer.showCustomOption(ApexCodeStyleSettings.class, "SOSL_UPDATE_PLACEMENT",
                                      "'UPDATE' clause", SOSL_GROUP_NAME,
                                      new Object[] { queryElementPlacementOptions, queryElementPlacementValues });
        }
        else if (settingsType == SettingsType.BLANK_LINES_SETTINGS)
        {
            // The blank-lines page offers only this single standard option and no custom ones.
            consumer.showStandardOptions("KEEP_BLANK_LINES_IN_CODE");
        }
    }

    /**
     * Returns a fresh object on every call, so callers that change it do not affect later
     * defaults.
     */
    @Nullable
    @Override
    public CommonCodeStyleSettings getDefaultCommonSettings()
    {
        final CommonCodeStyleSettings settings = new CommonCodeStyleSettings(ApexLanguage.INSTANCE);
        // Without this call the common settings carry no indent options object, so the indentation
        // values would have nothing to read from or write to.
        settings.initIndentOptions();
        return settings;
    }

    @Nullable
    @Override
    public IndentOptionsEditor getIndentOptionsEditor()
    {
        // Supplies the platform's smart indent editor for the indentation page; a new instance is
        // created on each call.
        return new SmartIndentOptionsEditor();
    }

    /**
     * The settingsType argument is ignored, so every settings page previews the same Apex text,
     * which therefore has to contain something for every option offered above: annotations, a
     * property with accessor braces, each statement and operator kind, array, list and map
     * initializers, and SOQL and SOSL queries covering TYPEOF, sub-queries, USING SCOPE, GROUP BY
     * with HAVING and RETURNING lists. Adding an option above usually means extending this snippet
     * so the change shows up in the preview.
     */
    @Override
    public String getCodeSample(@NotNull final SettingsType settingsType)
    {
        return 
"@Deprecated\n" +
"@IsTest(\n" +
"    SeeAllData=false,\n" +
"    OnInstall=true\n" +
")\n" +
"@RestResource(UrlMapping='/spaces')\n" +
"public with sharing class Spaces\n" +
"{\n" +
"    @TestVisible\n" +
"    private boolean testValue;\n" +
"\n" +
"    public String apexProperty\n" +
"    {\n" +
"        get;\n" +
"        private set\n" +
"        {\n" +
"            apexProperty = value;\n" +
"        }\n" +
"    }\n" +
"\n" +
"    public String beforeMethodDeclarationParentheses();\n" +
"\n" +
"    public Spaces()\n" +
"    {\n" +
"        beforeMethodCallParentheses();\n" +
"    }\n" +
"\n" +
"    @IsTest\n" +
"    public void statements()\n" +
"    {\n" +
"        if (true)\n" +
"        {\n" +
"        }\n" +
"        else if (false)\n" +
"        {\n" +
"        }\n" +
"        else\n" +
"        {\n" +
"        }\n" +
"\n" +
"        for (Integer i = 0; i < 10; i++)\n" +
"        {\n" +
"        }\n" +
"\n" +
"        while (true)\n" +
"        {\n" +
"        }\n" +
"\n" +
"        do\n" +
"        {\n" +
"        }\n" +
"        while (true);\n" +
"\n" +
"        try\n" +
"        {\n" +
"        }\n" +
"        catch (Exception e)\n" +
"        {\n" +
"        }\n" +
"        finally\n" +
"        {\n" +
"        }\n" +
"\n" +
"        Integer[] arrayInitializer = new Integer[]\n" +
"        {\n" +
"            1,\n" +
"            2,\n" +
"            3,\n" +
"            4\n" +
"        };\n" +
"        Integer value = arrayInitializer[2];\n" +
"\n" +
"        List<String> listInitializer = new List<String>\n" +
"        {\n" +
"            'Value1',\n" +
"            'Value2'\n" +
"        };\n" +
"\n" +
"        Map<String, Integer> mapInitializer = new Map<String, Integer>\n" +
"        {\n" +
"            'Key1' => 10,\n" +
"            'Key2' => 20\n" +
"        };\n" +
"\n" +
"        methodWithArguments('value', true);\n" +
"    }\n" +
"\n" +
"    @Deprecated\n" +
"    public void methodWithArguments(String str, Boolean bool)\n" +
"    {\n" +
"    }\n" +
"\n" +
"    public void operators()\n" +
"    {\n" +
"        // Assignment operators\n" +
"        Integer x = 0, y = 3;\n" +
"        x += 2;\n" +
"        y -= 5;\n" +
"        x *= 10;\n" +
"        y /= 4;\n" +
"\n" +
"        // Logical operators\n" +
"        Boolean result = (x == 10 && y == x) || (y < 7);\n" +
"        User[] users =\n" +
"        [\n" +
"            SELECT Id, Username\n" +
"            FROM User\n" +
"            WHERE Username = 'john@doe.com'\n" +
"            AND IsActive <> false\n" +
"        ];\n" +
"\n" +
"        // Equality operators\n" +
"        Boolean eq = x == y;\n" +
"        Boolean neq = x != y;\n" +
"\n" +
"        // Relational operators\n" +
"        Boolean lt = x < y;\n" +
"        Boolean gte = x >= y;\n" +
"\n" +
"        // Bitwise operators\n" +
"        Boolean bits = eq & lt | gte;\n" +
"\n" +
"        // Additive operators\n" +
"        Integer sum = x + y - z;\n" +
"\n" +
"        // Multiplicative operators\n" +
"        Integer product = (x * y) / z;\n" +
"\n" +
"        // Shift operators\n" +
"        Integer z = x << y;\n" +
"\n" +
"        // Unary operators\n" +
"        ++x;\n" +
"        y--;\n" +
"        neq = !eq;\n" +
"        users =\n" +
"        [\n" +
"            SELECT Id, Username\n" +
"            FROM User\n" +
"            WHERE Username NOT IN ('john@doe.com', 'jane@doe.com')\n" +
"        ];\n" +
"\n" +
"        // Ternary operator\n" +
"        Integer something = (x == 10) ?\n" +
"            25 :\n" +
"            15;\n" +
"\n" +
"        // Cast operator\n" +
"        String stringValue = (String) objectValue;\n" +
"    }\n" +
"\n" +
"    public void queries()\n" +
"    {\n" +
"        User[] singleLineSoqlQuery = [SELECT Id, Username FROM User ORDER BY Username ASC LIMIT 10];\n" +
"\n" +
"        User[] soqlQuery =\n" +
"        [\n" +
"            SELECT\n" +
"                Id,\n" +
"                Username,\n" +
"            (\n" +
"                SELECT Id, Name\n" +
"                FROM Owner\n" +
"            )\n" +
"            FROM User\n" +
"            WHERE Username LIKE '%@domain.com'\n" +
"            AND\n" +
"            (\n" +
"                Owner.Name = 'john@doe.com' OR\n" +
"                User.IsActive = false\n" +
"            )\n" +
"            OR Username IN\n" +
"                (SELECT Name FROM CustomObject__c)\n" +
"            WITH DATA CATEGORY Geography__c ABOVE usa__c\n" +
"            ORDER BY Owner.Name ASC,\n" +
"                Username ASC\n" +
"            LIMIT 10\n" +
"            OFFSET 100\n" +
"            FOR UPDATE, VIEW, REFERENCE\n" +
"            UPDATE TRACKING, VIEWSTAT\n" +
"            ALL ROWS\n" +
"        ];\n" +
"        \n" +
"        Account[] soqlUsingScopeQuery =\n" +
"        [\n" +
"            SELECT AccountNumber\n" +
"            FROM Account\n" +
"            USING SCOPE Mine\n" +
"        ];\n" +
"\n" +
"        Account[] soqlWithDataCategoryQuery =\n" +
"        [\n" +
"            SELECT Name\n" +
"            FROM Account\n" +
"            WHERE AccountSource = 'Commercial'\n" +
"            WITH DATA CATEGORY Geography__c ABOVE usa__c\n" +
"        ];\n" +
"\n" +
"        Account[] soqlHavingQuery =\n" +
"        [\n" +
"            SELECT Name, COUNT(Id)\n" +
"            FROM Account\n" +
"            GROUP BY Name\n" +
"            HAVING COUNT(Id) > 1\n" +
"        ];\n" +
"\n" +
"        Event[] soqlTypeofQuery =\n" +
"        [\n" +
"            SELECT\n" +
"                TYPEOF What\n" +
"                    WHEN Account THEN Phone, NumberOfEmployees\n" +
"                    WHEN Opportunity THEN Amount, CloseDate\n" +
"                    ELSE Name, Email\n" +
"                END\n" +
"            FROM Event\n" +
"        ];\n" +
"\n" +
"        List<List<SObject>> singleLineSoslQuery = [FIND 'something' IN ALL FIELDS RETURNING Account];\n" +
"\n" +
"        List<List<SObject>> soslQuery =\n" +
"        [\n" +
"            FIND 'map*' toLabel()\n" +
"            IN ALL FIELDS convertCurrency(SalesPrice)\n" +
"            RETURNING\n" +
"                Account (\n" +
"                    Name, Industry\n" +
"                    WHERE\n" +
"                    (\n" +
"                        Name = 'John'\n" +
"                        OR Name = 'Jane'\n" +
"                    )\n" +
"                    OR Industry = 'Manufacturing'\n" +
"                    LIMIT 10\n" +
"                ),\n" +
"                Opportunity\n" +
"                (\n" +
"                    Name\n" +
"                    WHERE Name = 'Spot'\n" +
"                    LIMIT 1\n" +
"                    OFFSET 10\n" +
"                )\n" +
"        ];\n" +
"    }\n" +
"}";
    }
}
