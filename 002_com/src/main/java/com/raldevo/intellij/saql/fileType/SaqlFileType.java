/*
 * Registers SAQL as a highlight-only custom file type with a single shared instance. It keeps
 * keyword, function, literal and operator vocabularies as static lists and builds an IntelliJ
 * SyntaxTable from them. Static initialization creates the lists first and then INSTANCE, whose
 * private constructor passes createSyntaxTable() to the superclass and sets the name, description
 * and icon. createSyntaxTable copies only the names out of the keyword and function pairs into the
 * first and second keyword groups, and adds the operators as the third group. The insert handlers,
 * parameter arrays and literals are not read by this file; the lists holding them are public for
 * other code.
 */
package com.raldevo.intellij.saql.fileType;

import com.raldevo.intellij.common.fileType.AbstractRaldeVoFileType;
import com.intellij.codeInsight.completion.AddSpaceInsertHandler;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.icons.AllIcons.Debugger;
import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SaqlFileType extends AbstractRaldeVoFileType {

    /**
     * Each pair is a keyword and the InsertHandler to run when that word is accepted from a
     * completion list: AddSpaceInsertHandler appends a space after the word, and null adds
     * nothing, as for 'dateCols' or 'model'. This file reads only getFirst(). Arrays.asList gives
     * a fixed-size list, so add or remove calls on it throw UnsupportedOperationException.
     * Spelling matters because the table does not ignore case: 'Additive' and 'None' are
     * highlighted only with their capital letters.
     */
    public final static List<Pair<String, InsertHandler<LookupElement>>> SAQL_KEYWORDS = Arrays.asList(
        Pair.create("Additive", null),
        Pair.create("as", AddSpaceInsertHandler.INSTANCE),
        Pair.create("asc", AddSpaceInsertHandler.INSTANCE),
        Pair.create("by", AddSpaceInsertHandler.INSTANCE),
        Pair.create("case", AddSpaceInsertHandler.INSTANCE),
        Pair.create("cogroup", AddSpaceInsertHandler.INSTANCE),
        Pair.create("dateCols", null),
        Pair.create("desc", AddSpaceInsertHandler.INSTANCE),
        Pair.create("else", AddSpaceInsertHandler.INSTANCE),
        Pair.create("end", AddSpaceInsertHandler.INSTANCE),
        Pair.create("false", AddSpaceInsertHandler.INSTANCE),
        Pair.create("fill", AddSpaceInsertHandler.INSTANCE),
        Pair.create("filter", AddSpaceInsertHandler.INSTANCE),
        Pair.create("first", AddSpaceInsertHandler.INSTANCE),
        Pair.create("foreach", AddSpaceInsertHandler.INSTANCE),
        Pair.create("generate", AddSpaceInsertHandler.INSTANCE),
        Pair.create("group", AddSpaceInsertHandler.INSTANCE),
        Pair.create("ignoreLast", null),
        Pair.create("in", AddSpaceInsertHandler.INSTANCE),
        Pair.create("is", AddSpaceInsertHandler.INSTANCE),
        Pair.create("last", AddSpaceInsertHandler.INSTANCE),
        Pair.create("length", null),
        Pair.create("limit", AddSpaceInsertHandler.INSTANCE),
        Pair.create("load", AddSpaceInsertHandler.INSTANCE),
        Pair.create("matches", AddSpaceInsertHandler.INSTANCE),
        Pair.create("Multiplicative", AddSpaceInsertHandler.INSTANCE),
        Pair.create("model", null),
        Pair.create("None", AddSpaceInsertHandler.INSTANCE),
        Pair.create("not", AddSpaceInsertHandler.INSTANCE),
        Pair.create("null", AddSpaceInsertHandler.INSTANCE),
        Pair.create("offset", AddSpaceInsertHandler.INSTANCE),
        Pair.create("order", AddSpaceInsertHandler.INSTANCE),
        Pair.create("over", AddSpaceInsertHandler.INSTANCE),
        Pair.create("partition", null),
        Pair.create("predictionInterval", null),
        Pair.create("seasonality", null),
        Pair.create("then", AddSpaceInsertHandler.INSTANCE),
        Pair.create("timeseries", AddSpaceInsertHandler.INSTANCE),
        Pair.create("true", AddSpaceInsertHandler.INSTANCE),
        Pair.create("union", AddSpaceInsertHandler.INSTANCE),
        Pair.create("when", AddSpaceInsertHandler.INSTANCE),
        Pair.create("with", AddSpaceInsertHandler.INSTANCE),
        Pair.create("within", AddSpaceInsertHandler.INSTANCE)
    );

    /**
     * Shared empty parameter array for the zero-argument functions 'now', 'pi', 'rank' and
     * 'rollup'. It must stay above SAQL_FUNCTIONS, whose initializer refers to it by simple name;
     * Java rejects that forward reference otherwise.
     */
    private final static String[] NO_PARAMS = new String[0];
    /**
     * Maps each function name to its parameter names in call order. Names ending in '?' and the
     * '...' entry of coalesce are kept as plain strings; nothing here interprets them. 'first' and
     * 'last' also appear in SAQL_KEYWORDS, so createSyntaxTable adds them to both the first and
     * second keyword groups.
     */
    public final static List<Pair<String, String[]>> SAQL_FUNCTIONS = Arrays.asList(
        Pair.create("abs", new String[]{
            "value"
        }),
        Pair.create("acos", new String[]{
            "radians"
        }),
        Pair.create("ascii", new String[]{
            "char"
        }),
        Pair.create("asin", new String[]{
            "radians"
        }),
        Pair.create("atan", new String[]{
            "radians"
        }),
        Pair.create("average", new String[]{
            "field"
        }),
        Pair.create("avg", new String[]{
            "field"
        }),
        Pair.create("ceil", new String[]{
            "value"
        }),
        Pair.create("chr", new String[]{
            "intValue"
        }),
        Pair.create("coalesce", new String[]{
            "value1", "value2", "..."
        }),
        Pair.create("cos", new String[]{
            "radians"
        }),
        Pair.create("count", new String[]{
            "field?"
        }),
        Pair.create("date", new String[]{
            "year", "month", "day"
        }),
        Pair.create("date_diff", new String[]{
            "datePart", "startDate", "endDate"
        }),
        Pair.create("date_to_epoch", new String[]{
            "date"
        }),
        Pair.create("date_to_string", new String[]{
            "date", "formatString"
        }),
        Pair.create("day_in_month", new String[]{
            "date"
        }),
        Pair.create("day_in_quarter", new String[]{
            "date"
        }),
        Pair.create("day_in_week", new String[]{
            "date"
        }),
        Pair.create("day_in_year", new String[]{
            "date"
        }),
        Pair.create("daysBetween", new String[]{
            "date1", "date2"
        }),
        Pair.create("degrees", new String[]{
            "radians"
        }),
        Pair.create("ends_with", new String[]{
            "string", "suffix"
        }),
        Pair.create("exp", new String[]{
            "power"
        }),
        Pair.create("first", new String[]{
            "field"
        }),
        Pair.create("floor", new String[]{
            "value"
        }),
        Pair.create("grouping", new String[]{
            "field"
        }),
        Pair.create("index_of", new String[]{
            "string", "searchStr", "position?", "occurrence?"
        }),
        Pair.create("last", new String[]{
            "field"
        }),
        Pair.create("len", new String[]{
            "string"
        }),
        Pair.create("log", new String[]{
            "m", "n"
        }),
        Pair.create("lower", new String[]{
            "string"
        }),
        Pair.create("ltrim", new String[]{
            "string", "substr"
        }),
        Pair.create("max", new String[]{
            "field"
        }),
        Pair.create("median", new String[]{
            "field"
        }),
        Pair.create("min", new String[]{
            "field"
        }),
        Pair.create("mv_to_string", new String[]{
            "multiValueColumnName", "delimiter"
        }),
        Pair.create("now", NO_PARAMS),
        Pair.create("number_to_string", new String[]{
            "number", "numberFormat"
        }),
        Pair.create("percentile_cont", new String[]{
            "expr"
        }),
        Pair.create("percentile_disc", new String[]{
            "expr"
        }),
        Pair.create("pi", NO_PARAMS),
        Pair.create("power", new String[]{
            "m", "n"
        }),
        Pair.create("radians", new String[]{
            "degrees"
        }),
        Pair.create("rank", NO_PARAMS),
        Pair.create("regr_intercept", new String[]{
            "fieldY", "fieldX"
        }),
        Pair.create("regr_r2", new String[]{
            "fieldY", "fieldX"
        }),
        Pair.create("regr_slope", new String[]{
            "fieldY", "fieldX"
        }),
        Pair.create("replace", new String[]{
            "string", "searchStr", "replaceStr"
        }),
        Pair.create("rollup", NO_PARAMS),
        Pair.create("round", new String[]{
            "value", "decimalPlaces?"
        }),
        Pair.create("rtrim", new String[]{
            "string", "substr"
        }),
        Pair.create("sign", new String[]{
            "value"
        }),
        Pair.create("sin", new String[]{
            "radians"
        }),
        Pair.create("sqrt", new String[]{
            "value"
        }),
        Pair.create("starts_with", new String[]{
            "string", "prefix"
        }),
        Pair.create("stddev", new String[]{
            "field"
        }),
        Pair.create("stddevp", new String[]{
            "field"
        }),
        Pair.create("string_to_number", new String[]{
            "string"
        }),
        Pair.create("substr", new String[]{
            "string", "position", "length?"
        }),
        Pair.create("sum", new String[]{
            "field"
        }),
        Pair.create("tan", new String[]{
            "radians"
        }),
        Pair.create("toDate", new String[]{
            "string", "formatString?"
        }),
        Pair.create("toString", new String[]{
            "date", "formatString"
        }),
        Pair.create("trim", new String[]{
            "string", "substr"
        }),
        Pair.create("trunc", new String[]{
            "value", "decimalPlaces"
        }),
        Pair.create("unique", new String[]{
            "field"
        }),
        Pair.create("upper", new String[]{
            "string"
        }),
        Pair.create("var", new String[]{
            "field"
        }),
        Pair.create("varp", new String[]{
            "field"
        })
    );

    /**
     * Date-field suffixes and relative date phrases, several of which contain spaces, such as
     * 'current day' or 'fiscal years ahead'. createSyntaxTable adds this list to no keyword group,
     * so the highlighting built here does not cover these words.
     */
    public final static List<String> SAQL_LITERALS = Arrays.asList(
        "CreatedDate_Day",
        "CreatedDate_day_epoch",
        "CreatedDate_Hour",
        "CreatedDate_Minute",
        "CreatedDate_Month",
        "CreatedDate_Month_Fiscal",
        "CreatedDate_Second",
        "CreatedDate_sec_epoch",
        "CreatedDate_Quarter",
        "CreatedDate_Quarter_Fiscal",
        "CreatedDate_Week",
        "CreatedDate_Week_Fiscal",
        "CreatedDate_Year",
        "CreatedDate_Year_Fiscal",

        "LastModifiedDate_Day",
        "LastModifiedDate_day_epoch",
        "LastModifiedDate_Hour",
        "LastModifiedDate_Minute",
        "LastModifiedDate_Month",
        "LastModifiedDate_Month_Fiscal",
        "LastModifiedDate_Second",
        "LastModifiedDate_sec_epoch",
        "LastModifiedDate_Quarter",
        "LastModifiedDate_Quarter_Fiscal",
        "LastModifiedDate_Week",
        "LastModifiedDate_Week_Fiscal",
        "LastModifiedDate_Year",
        "LastModifiedDate_Year_Fiscal",

        "day",
        "days",
        "current day",
        "day ago",
        "days ago",
        "day ahead",
        "days ahead",

        "week",
        "weeks",
        "current week",
        "week ago",
        "weeks ago",
        "week ahead",
        "weeks ahead",

        "month",
        "months",
        "current month",
        "month ago",
        "months ago",
        "month ahead",
        "months ahead",

        "quarter",
        "quarters",
        "current quarter",
        "quarter ago",
        "quarters ago",
        "quarter ahead",
        "quarters ahead",

        "year",
        "years",
        "current year",
        "year ago",
        "years ago",
        "year ahead",
        "years ahead",

        "fiscal year",
        "fiscal years",
        "current fiscal year",
        "fiscal year ago",
        "fiscal years ago",
        "fiscal year ahead",
        "fiscal years ahead"
    );

    /**
     * Punctuation and operators, placed in the third keyword group. Unlike the other lists it is
     * private, so only this class reads it. Both '.' and '..', and both '<' and '<=', are listed
     * as separate entries.
     */
    private final static List<String> SAQL_OPERATORS = Arrays.asList(
        ";",
        ".",
        ",",
        "::",
        "..",

        "+",
        "-",
        "*",
        "/",
        "%",

        "<=",
        ">=",
        "<>",
        "==",
        "!=",
        "=",
        "<",
        ">"
    );

    /**
     * Must be declared after every list because static initializers run in textual order.
     * createSyntaxTable reads SAQL_KEYWORDS, SAQL_FUNCTIONS and SAQL_OPERATORS, so if INSTANCE
     * came first those fields would still be null and SAQL_KEYWORDS.size() would throw
     * NullPointerException.
     */
    public final static SaqlFileType INSTANCE = new SaqlFileType();

    /**
     * The table has to exist before super(...) runs, and only a static method can supply it there.
     * The setters then run on the object the superclass has already built.
     */
    private SaqlFileType() {
        super(createSyntaxTable());
        setName("SAQL");
        setDescription("SAQL (syntax highlighting only)");
        // Reuses an icon from the platform's debugger icon set.
        setIcon(Debugger.EvaluateExpression);
    }

    @NotNull
    private static SyntaxTable createSyntaxTable() {
        final SyntaxTable syntaxTable = new SyntaxTable();

        // Matching is case-sensitive: 'filter' is highlighted but 'Filter' is not.
        syntaxTable.setIgnoreCase(false);
        // Text from '--' to the end of the line is treated as a comment, for example the tail of:
        // q = load x; -- note
        syntaxTable.setLineComment("--");
        // Braces, brackets and parentheses are enabled as paired tokens so the editor can
        // highlight and match them.
        syntaxTable.setHasBraces(true);
        syntaxTable.setHasBrackets(true);
        syntaxTable.setHasParens(true);
        // A backslash escapes the next character inside a string, so a backslash-quote does not
        // end the literal.
        syntaxTable.setHasStringEscapes(true);

        // Only the names go into the table. The list is presized to the source size, one slot per
        // pair, so it never grows while being filled.
        List<String> keywords = new ArrayList<>(SAQL_KEYWORDS.size());
        for (Pair<String, InsertHandler<LookupElement>> pair: SAQL_KEYWORDS) {
            keywords.add(pair.getFirst());
        }
        // Keyword group 1 receives the language keywords; each keyword group is highlighted with
        // its own text attributes.
        syntaxTable.getKeywords1().addAll(keywords);

        List<String> functions = new ArrayList<>(SAQL_FUNCTIONS.size());
        for (Pair<String, String[]> pair: SAQL_FUNCTIONS) {
            functions.add(pair.getFirst());
        }
        // Function names go to group 2 through the same name-only copy as above; the parameter
        // arrays are dropped.
        syntaxTable.getKeywords2().addAll(functions);

        // Added as they are, since SAQL_OPERATORS already holds plain strings.
        syntaxTable.getKeywords3().addAll(SAQL_OPERATORS);

        return syntaxTable;
    }
}
