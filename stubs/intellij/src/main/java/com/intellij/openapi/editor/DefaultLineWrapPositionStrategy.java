// Stand-in for the IntelliJ Platform: wraps long lines at the last space before the limit.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultLineWrapPositionStrategy implements LineWrapPositionStrategy {
    @Override
    public int calculateWrapPosition(@NotNull Document document, @Nullable Project project, int startOffset, int endOffset, int maxPreferredOffset,
                                     boolean allowToBeyondMaxPreferredOffset, boolean isSoftWrap) {
        CharSequence text = document.getCharsSequence();
        for (int i = Math.min(maxPreferredOffset, endOffset - 1); i > startOffset; i--) {
            // Only whitespace counts as a break point here; the platform also breaks after
            // punctuation.
            if (Character.isWhitespace(text.charAt(i))) return i + 1;
        }
        return allowToBeyondMaxPreferredOffset ? endOffset : -1;
    }
}
