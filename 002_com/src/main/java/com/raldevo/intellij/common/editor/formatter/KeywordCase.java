package com.raldevo.intellij.common.editor.formatter;

import com.raldevo.intellij.util.IcStringUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keyword case styles, each with a display label and a transform applied to every whitespace-separated word of a keyword.
 */
public enum KeywordCase {

    /**
     * Identity transform: the keyword keeps the casing it was given.
     */
    RECOMMENDED("Recommended", (s) -> s),
    UPPER("Uppercase", (s) -> s.toUpperCase()),
    LOWER("Lowercase", (s) -> s.toLowerCase()),
    CAPITALIZED("Capitalized", (s) -> StringUtil.capitalize(s.toLowerCase())),
    CAMEL_LEADING_UPPER("Camel case, leading upper", (s) -> IcStringUtil.toCamelCase(s)),
    CAMEL_LEADING_LOWER("Camel case, leading lower", (s) -> StringUtil.decapitalize(IcStringUtil.toCamelCase(s)));

    public final String label;
    private final Function<String, String> transform;

    KeywordCase(@NotNull String label, @NotNull Function<String, String> transform) {
        this.label = label;
        this.transform = transform;
    }

    /**
     * Transforms the keyword string based on this keyword case configuration.
     *
     * @param keyword Keyword to transform; whitespace between its words is collapsed to a single space
     * @return the transformed keyword string according to this keyword case configuration
     */
    @NotNull
    public String toKeywordCase(@NotNull String keyword) {
        // Splits on runs of whitespace and applies the transform to each word before rejoining
        // with single spaces, so UPPER turns "order   by" into "ORDER BY". Leading whitespace
        // yields an empty first word, which keeps one leading space.
        return StringUtil.join(keyword.split("(?ms)\\s+"), this.transform, " ");
    }

    @NotNull
    public static String[] getLabels() {
        // values() follows declaration order, so labels[i], getOrdinals()[i] and forOrdinal(i) all
        // refer to the same constant. Reordering the constants changes what a stored ordinal
        // means.
        final KeywordCase[] cases = KeywordCase.values();
        final String[] labels = new String[cases.length];
        for (int i = 0; i < cases.length; i++) {
            labels[i] = cases[i].label;
        }
        return labels;
    }

    @NotNull
    public static int[] getOrdinals() {
        final KeywordCase[] cases = KeywordCase.values();
        final int[] ordinals = new int[cases.length];
        for (int i = 0; i < cases.length; i++) {
            ordinals[i] = cases[i].ordinal();
        }
        return ordinals;
    }

    /**
     * @param ordinal Enum ordinal
     * @return the constant with the given ordinal, or null if the ordinal is out of range
     */
    @Nullable
    public static KeywordCase forOrdinal(int ordinal) {
        final KeywordCase[] cases = KeywordCase.values();
        // Negative or too-large ordinals yield null instead of an exception. With six constants, 6
        // and -1 both give null.
        return ordinal >= 0 && ordinal < cases.length ? cases[ordinal] : null;
    }
}
