package com.raldevo.intellij.completion;

import org.jetbrains.annotations.NotNull;

public final class SimpleJavaScriptCssUtil {

    private SimpleJavaScriptCssUtil() {
    }

    /*
     * Replaces each embedded markup expression of the form {!...} or {#...} in the body with the given string.
     */
    @NotNull
    public static String removeEmbeddedMarkup(@NotNull final String body, @NotNull final String replacementString) {
        // Each match ends at the first closing brace. For example, "a{!b}c" with "x" gives "axc".
        // replaceAll gives "$" and "\" in the replacement special meaning.
        return body.replaceAll("\\{[!#][^\\}]*\\}", replacementString);
    }
}
