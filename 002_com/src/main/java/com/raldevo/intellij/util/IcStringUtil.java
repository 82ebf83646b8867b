/*
 * Static string helpers for IntelliJ code: changing the case of identifiers, splitting text on a
 * delimiter only outside (), {} and [] nesting, joining list items into a phrase with a
 * conjunction, removing shared leading indentation, and formatting epoch milliseconds as a UTC
 * timestamp. The methods are independent of one another and share no mutable state except the
 * single date formatter, whose time zone toUtc8601 sets before each use.
 */
package com.raldevo.intellij.util;

import com.intellij.openapi.util.text.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IcStringUtil {
    public static final String LF = "\n";
    private static final String UNDERSCORE = "_";
    
    /**
     * Orders strings ignoring case by passing true as the ignore-case flag of StringUtil.compare.
     */
    public static final Comparator<String> CASE_INSENSITIVE_COMPARATOR = (s, s1) -> StringUtil.compare(s, s1, true);
    /**
     * The pattern writes a literal 'Z' instead of a zone offset, so the text only denotes UTC
     * because toUtc8601 sets that zone on this shared instance before formatting.
     */
    private static final SimpleDateFormat ISO_8601_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    
    /**
     * Conjunction words meant as the last argument of formatOptionList.
     */
    public static final String FORMAT_OPTION_LIST_OR = "or";
    public static final String FORMAT_OPTION_LIST_AND = "and";

    private IcStringUtil() {}

    @NotNull
    public static String toCamelCase(@NotNull String string) {
        if (StringUtil.isUpperCase(StringUtil.replace(string, UNDERSCORE, ""))) {
            if (string.contains(UNDERSCORE)) {
                String capitalizedString = StringUtil.capitalizeWords(string.toLowerCase(), UNDERSCORE, true, true);

                return capitalizedString;
            } else {
                String capitalizedString = StringUtil.capitalize(string.toLowerCase());

                return capitalizedString;
            }
        }

        String capitalizedString = StringUtil.capitalize(string);

        return capitalizedString;
    }

    @NotNull
    public static String[] splitAroundBalancedBraces(@NotNull String inputString, char delimiter) {
        List<String> input = new LinkedList<>();

        int parentheses = 0;
        int braces = 0;
        int brackets = 0;
        int first = 0;

        int length = inputString.length();

        for (int ii = first; ii < length; ++ii) {
            char ch = inputString.charAt(ii);

            switch (ch) {
            case '{':
                ++braces;
                break;

            case '}':
                --braces;
                break;

            case '(':
                ++parentheses;
                break;

            case ')':
                --parentheses;
                break;

            case '[':
                ++brackets;
                break;

            case ']':
                --brackets;
                break;
            }

            if (delimiter == ch && parentheses == 0 && braces == 0 && brackets == 0) {
                input.add(inputString.substring(first, ii));
                first = ii + 1;
            }
        }

        if (first < length) {
            input.add(inputString.substring(first, length));
        }

        String[] result = input.toArray(new String[] {});

        return result;
    }

    @NotNull
    public static <T> String formatOptionList(@NotNull List<T> options, @NotNull Function<T, String> optionFormatter,
            @NotNull String conjunction) {
        String result = "";
        int numOptions = options.size();

        for (int ii = 0; ii < numOptions; ++ii) {
            String optionString = optionFormatter.apply(options.get(ii));
            result += optionString;

            if (numOptions > 2 && (ii < numOptions - 1)) {
                result += ", ";
            } else if (numOptions == 2 && ii == 0) {
                result += " ";
            }

            if (numOptions > 1 && (ii == numOptions - 2)) {
                result += (conjunction + " ");
            }
        }

        return result;
    }

    @NotNull
    public static <T> String formatOptionList(@NotNull List<T> options, @NotNull String conjunction) {
        // Each element is formatted with its own toString, so a null element throws
        // NullPointerException.
        return formatOptionList(options, T::toString, conjunction);
    }

    /**
     *
     * Removes the common indentation amount found in all of the lines of the input string.
     *
     * @return the input string with unified indentation removed from all lines
     */
    @Nullable
    public static String unindent(@Nullable String str) {
        if (StringUtil.isEmpty(str)) {
            return str;
        }

        // commonIndent keeps the raw prefix text to strip, while expandedCommonIndent holds the
        // same prefix with tabs counted as four spaces and is used only to compare widths.
        String commonIndent = null;
        String expandedCommonIndent = null;
        String[] strings = StringUtil.splitByLinesKeepSeparators(str);

        for (String string : strings) {
            // Blank lines are skipped here, so they never narrow the common indent. If every line
            // is blank, commonIndent stays null and the text is returned unchanged.
            if (StringUtil.isNotEmpty(StringUtil.trim(string))) {
                String stripped = StringUtil.trimLeading(string);

                // A non-blank line with no leading whitespace means nothing can be removed, so the
                // search stops early.
                if (StringUtil.equals(string, stripped)) {
                    commonIndent = "";
                    break;
                }

                String indent = StringUtil.substringBefore(string, stripped);
                // Expanding tabs lets "\t" (width 4) be compared with "  " (width 2). The line
                // with the narrowest indent wins, and its unexpanded prefix becomes the one to
                // remove.
                indent = indent.replaceAll("\\t", "    ");

                if (expandedCommonIndent == null || indent.length() < expandedCommonIndent.length()) {
                    commonIndent = StringUtil.substringBefore(string, stripped);
                    expandedCommonIndent = indent;
                }
            }
        }

        if (StringUtil.isNotEmpty(commonIndent)) {
            for (int ii = 0; ii < strings.length; ++ii) {
                // Only lines that begin with exactly that prefix are shortened. For example, "
                // a\n  b\n" loses "  " from each line to give "  a\nb\n", while a line indented
                // with a different tab and space mix is left as is.
                if (StringUtil.startsWith(strings[ii], commonIndent)) {
                    strings[ii] = StringUtil.substringAfter(strings[ii], commonIndent);
                }
            }
        }

        return StringUtil.join(strings);
    }
    
    @NotNull
    public static String toUtc8601(long timeInMillis) {
        // The zone is reset on every call before formatting. Output has millisecond precision and
        // ends with 'Z'.
        ISO_8601_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateTime = ISO_8601_DATE_FORMAT.format(new Date(timeInMillis));

        return dateTime;
    }
}
