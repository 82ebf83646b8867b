// Stand-in for the IntelliJ Platform: completion helpers and the dummy identifier.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

public final class CompletionUtil {
    public static final String DUMMY_IDENTIFIER = "IntellijIdeaRulezzz ";
    public static final String DUMMY_IDENTIFIER_TRIMMED = DUMMY_IDENTIFIER.trim();

    private CompletionUtil() {}

    public static @NotNull String findJavaIdentifierPrefix(@NotNull CompletionParameters parameters) {
        CharSequence text = parameters.getEditor().getDocument().getCharsSequence();
        int end = parameters.getOffset();
        int start = end;
        while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) start--;
        return text.subSequence(start, end).toString();
    }
}
