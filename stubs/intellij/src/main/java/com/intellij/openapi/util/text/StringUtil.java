// Stand-in for the IntelliJ Platform: null-safe string helpers.
package com.intellij.openapi.util.text;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.Function;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
    public static final String EMPTY = "";

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }
    public static boolean isNotEmpty(CharSequence s) { return !isEmpty(s); }
    public static boolean isEmptyOrSpaces(String s) { return s == null || s.trim().isEmpty(); }
    public static String notNullize(String s) { return s == null ? "" : s; }
    public static String notNullize(String s, String defaultValue) { return s == null ? defaultValue : s; }
    public static String trim(String s) { return s == null ? null : s.trim(); }
    public static String toLowerCase(String s) { return s == null ? null : s.toLowerCase(Locale.ROOT); }

    public static boolean equals(CharSequence a, CharSequence b) {
        return a == b || a != null && b != null && a.toString().contentEquals(b);
    }

    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        return a == b || a != null && b != null && a.toString().equalsIgnoreCase(b.toString());
    }

    public static int compare(String a, String b, boolean ignoreCase) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }

    public static boolean contains(CharSequence text, CharSequence part) { return text != null && part != null && text.toString().contains(part); }
    public static boolean containsIgnoreCase(String text, String part) { return indexOfIgnoreCase(text, part, 0) >= 0; }
    public static boolean startsWith(CharSequence text, CharSequence prefix) { return text != null && prefix != null && text.toString().startsWith(prefix.toString()); }
    public static boolean endsWith(CharSequence text, CharSequence suffix) { return text != null && suffix != null && text.toString().endsWith(suffix.toString()); }

    public static boolean startsWithIgnoreCase(String text, String prefix) {
        return text != null && prefix != null && text.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWithIgnoreCase(String text, String suffix) {
        return text != null && suffix != null && text.regionMatches(true, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static int indexOfIgnoreCase(String where, String what, int fromIndex) {
        if (where == null || what == null) return -1;
        for (int i = Math.max(fromIndex, 0); i + what.length() <= where.length(); i++) {
            if (where.regionMatches(true, i, what, 0, what.length())) return i;
        }
        return -1;
    }

    public static boolean containsWhitespaces(CharSequence s) {
        for (int i = 0; s != null && i < s.length(); i++) {
            if (Character.isWhitespace(s.charAt(i))) return true;
        }
        return false;
    }

    public static boolean hasLowerCaseChar(String s) { return !s.equals(s.toUpperCase(Locale.ROOT)); }
    public static boolean isUpperCase(CharSequence s) { return s.toString().equals(s.toString().toUpperCase(Locale.ROOT)); }
    public static boolean isCapitalized(String s) { return s != null && !s.isEmpty() && Character.isUpperCase(s.charAt(0)); }

    public static String capitalize(String s) {
        return isEmpty(s) || Character.isUpperCase(s.charAt(0)) ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Lowers the first character in every case, so "URL" becomes "uRL". The platform follows the
     * JavaBeans rule and leaves a name whose first two characters are upper case unchanged.
     */
    public static String decapitalize(String s) {
        return isEmpty(s) ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    // Keeps names like "URL" or "xPos" as they are, as bean property names do.
    public static String capitalizeWithJavaBeanConvention(String s) {
        return s.length() > 1 && Character.isUpperCase(s.charAt(1)) ? s : capitalize(s);
    }

    public static String capitalizeWords(String text, String delimiters, boolean allWords, boolean keepDelimiters) {
        StringBuilder sb = new StringBuilder();
        boolean wordStart = true;
        boolean first = true;
        for (char c : text.toCharArray()) {
            if (delimiters.indexOf(c) >= 0) {
                if (keepDelimiters) sb.append(c);
                wordStart = true;
            } else {
                sb.append(wordStart && (allWords || first) ? Character.toUpperCase(c) : c);
                if (wordStart) first = false;
                wordStart = false;
            }
        }
        return sb.toString();
    }

    public static String getPropertyName(String methodName) {
        for (String prefix : new String[]{"get", "set", "is"}) {
            if (methodName.startsWith(prefix) && methodName.length() > prefix.length() && Character.isUpperCase(methodName.charAt(prefix.length()))) {
                return decapitalize(methodName.substring(prefix.length()));
            }
        }
        return null;
    }

    public static boolean isJavaIdentifier(String s) {
        if (isEmpty(s) || !Character.isJavaIdentifierStart(s.charAt(0))) return false;
        return s.chars().skip(1).allMatch(Character::isJavaIdentifierPart);
    }

    public static String convertLineSeparators(String s) { return s.replace("\r\n", "\n").replace('\r', '\n'); }

    public static int countChars(CharSequence text, char c) { return countChars(text, c, 0, false); }

    public static int countNewLines(CharSequence text) { return countChars(text, '\n'); }

    // With stopAtOtherChar only the run of c starting at offset is counted.
    public static int countChars(CharSequence text, char c, int offset, boolean stopAtOtherChar) {
        int count = 0;
        for (int i = offset; i < text.length(); i++) {
            if (text.charAt(i) == c) count++;
            else if (stopAtOtherChar) break;
        }
        return count;
    }

    public static int findFirst(CharSequence s, CharFilter filter) {
        for (int i = 0; i < s.length(); i++) {
            if (filter.accept(s.charAt(i))) return i;
        }
        return -1;
    }

    public static List<String> findMatches(String s, Pattern pattern) { return findMatches(s, pattern, 1); }

    public static List<String> findMatches(String s, Pattern pattern, int group) {
        List<String> result = new ArrayList<>();
        Matcher m = pattern.matcher(s);
        while (m.find()) {
            if (m.group(group) != null) result.add(m.group(group));
        }
        return result;
    }

    public static String repeat(String s, int count) { return s.repeat(Math.max(count, 0)); }
    public static String repeatSymbol(char c, int count) { return String.valueOf(c).repeat(Math.max(count, 0)); }

    public static String replace(String text, String from, String to) { return text.replace(from, to); }

    public static String replace(String text, String from, String to, boolean ignoreCase) {
        return ignoreCase ? Pattern.compile(Pattern.quote(from), Pattern.CASE_INSENSITIVE).matcher(text).replaceAll(Matcher.quoteReplacement(to)) : text.replace(from, to);
    }

    public static String replaceSubstring(String text, TextRange range, String replacement) {
        return text.substring(0, range.getStartOffset()) + replacement + text.substring(range.getEndOffset());
    }

    public static String substringBefore(String text, String sub) { int i = text.indexOf(sub); return i < 0 ? null : text.substring(0, i); }
    public static String substringBeforeLast(String text, String sub) { int i = text.lastIndexOf(sub); return i < 0 ? text : text.substring(0, i); }
    public static String substringAfter(String text, String sub) { int i = text.indexOf(sub); return i < 0 ? null : text.substring(i + sub.length()); }
    public static String substringAfterLast(String text, String sub) { int i = text.lastIndexOf(sub); return i < 0 ? null : text.substring(i + sub.length()); }

    public static String trimLeading(String s) { return s.replaceAll("^\\s+", ""); }
    public static String trimTrailing(String s) { return s.replaceAll("\\s+$", ""); }

    public static String trimLeading(String s, char c) {
        int i = 0;
        while (i < s.length() && s.charAt(i) == c) i++;
        return s.substring(i);
    }

    public static List<String> split(String s, String separator) { return split(s, separator, true, true); }

    public static List<String> split(String s, String separator, boolean excludeSeparator, boolean excludeEmptyStrings) {
        List<String> result = new ArrayList<>();
        int pos = 0;
        while (true) {
            int i = s.indexOf(separator, pos);
            int end = i < 0 ? s.length() : i;
            String part = s.substring(pos, i < 0 || excludeSeparator ? end : end + separator.length());
            if (!excludeEmptyStrings || !part.isEmpty()) result.add(part);
            if (i < 0 || separator.isEmpty()) break;
            pos = i + separator.length();
        }
        return result;
    }

    public static String[] splitByLines(String s) {
        return Arrays.stream(s.split("\r\n|\r|\n")).map(String::trim).filter(l -> !l.isEmpty()).toArray(String[]::new);
    }

    public static String[] splitByLinesDontTrim(String s) {
        return Arrays.stream(s.split("\r\n|\r|\n")).filter(l -> !l.isEmpty()).toArray(String[]::new);
    }

    public static String[] splitByLinesKeepSeparators(String s) {
        return s.isEmpty() ? new String[0] : s.split("(?<=\r\n|\n)|(?<=\r)(?!\n)");
    }

    public static String join(String... parts) { return String.join("", parts); }
    public static String join(String[] parts, String separator) { return String.join(separator, parts); }

    public static String join(Iterable<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }

    public static <T> String join(T[] items, Function<? super T, String> f, String separator) { return join(Arrays.asList(items), f, separator); }

    public static <T> String join(Iterable<? extends T> items, Function<? super T, String> f, String separator) {
        StringBuilder sb = new StringBuilder();
        for (T item : items) {
            String s = f.fun(item);
            if (isEmpty(s)) continue;
            if (sb.length() > 0) sb.append(separator);
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Knows only the "y" to "ies" rule and the "es" ending after s, x, z, ch or sh, so "child"
     * becomes "childs". The platform's pluralizer also handles irregular English nouns.
     */
    public static String pluralize(String word) {
        if (isEmpty(word)) return word;
        String lower = word.toLowerCase(Locale.ROOT);
        String suffix;
        if (lower.endsWith("y") && !lower.matches(".*[aeiou]y")) return word.substring(0, word.length() - 1) + (isUpperCase(word) ? "IES" : "ies");
        suffix = lower.matches(".*(s|x|z|ch|sh)") ? "es" : "s";
        return word + (isUpperCase(word) && word.length() > 1 ? suffix.toUpperCase(Locale.ROOT) : suffix);
    }

    public static String pluralize(String word, int count) { return count == 1 ? word : pluralize(word); }

    public static String formatDuration(long millis) {
        long[] units = {86_400_000L, 3_600_000L, 60_000L, 1_000L, 1L};
        String[] names = {"d", "h", "m", "s", "ms"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < units.length; i++) {
            long n = millis / units[i];
            millis %= units[i];
            if (n > 0) sb.append(sb.length() > 0 ? " " : "").append(n).append(' ').append(names[i]);
        }
        return sb.length() == 0 ? "0 ms" : sb.toString();
    }

    public static String formatFileSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(Locale.ROOT, "%.2f %s", size, units[unit]);
    }

    public static int stringHashCodeInsensitive(CharSequence s) { return s.toString().toLowerCase(Locale.ROOT).hashCode(); }

    public static boolean isQuotedString(String s) {
        return s.length() > 1 && (s.charAt(0) == '"' || s.charAt(0) == '\'') && s.charAt(s.length() - 1) == s.charAt(0);
    }

    public static String unquoteString(String s) { return isQuotedString(s) ? s.substring(1, s.length() - 1) : s; }

    public static String unquoteString(String s, char quote) {
        return s.length() > 1 && s.charAt(0) == quote && s.charAt(s.length() - 1) == quote ? s.substring(1, s.length() - 1) : s;
    }

    public static String wrapWithDoubleQuote(String s) { return '"' + s + '"'; }

    public static String escapeChar(String s, char c) { return s.replace(String.valueOf(c), "\\" + c); }
    public static String escapeBackSlashes(String s) { return s.replace("\\", "\\\\"); }
    public static String escapeMnemonics(String s) { return s.replace("_", "__").replace("&", "&&"); }

    public static String escapeXmlEntities(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static String unescapeXmlEntities(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    public static String stripHtml(String html, boolean convertBreaks) {
        String s = convertBreaks ? html.replaceAll("(?i)<br\\s*/?>", "\n") : html;
        return s.replaceAll("<[^>]*>", "");
    }

    public static String escapeStringCharacters(String s) { return escapeStringCharacters(s.length(), s, "\"", new StringBuilder()).toString(); }

    public static StringBuilder escapeStringCharacters(int length, String s, String additionalChars, StringBuilder buffer) {
        return escapeStringCharacters(length, s, additionalChars, true, true, buffer);
    }

    public static StringBuilder escapeStringCharacters(int length, String s, String additionalChars, boolean escapeSlash, boolean escapeUnicode, StringBuilder buffer) {
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\n' -> buffer.append("\\n");
                case '\r' -> buffer.append("\\r");
                case '\t' -> buffer.append("\\t");
                case '\b' -> buffer.append("\\b");
                case '\f' -> buffer.append("\\f");
                default -> {
                    if (c == '\\' && escapeSlash || additionalChars != null && additionalChars.indexOf(c) >= 0) buffer.append('\\').append(c);
                    else if (escapeUnicode && (c < 0x20 || c > 0x7e)) buffer.append(String.format("\\u%04x", (int) c));
                    else buffer.append(c);
                }
            }
        }
        return buffer;
    }

    public static String unescapeStringCharacters(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) {
                sb.append(c);
                continue;
            }
            char n = s.charAt(++i);
            switch (n) {
                case 'n' -> sb.append('\n');
                case 'r' -> sb.append('\r');
                case 't' -> sb.append('\t');
                case 'b' -> sb.append('\b');
                case 'f' -> sb.append('\f');
                case 'u' -> {
                    if (i + 4 < s.length()) {
                        sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                        i += 4;
                    } else sb.append(n);
                }
                default -> sb.append(n);
            }
        }
        return sb.toString();
    }
}
