// Stand-in for the IntelliJ Platform: an ExtendWordSelectionHandler that selects the element's range.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class ExtendWordSelectionHandlerBase implements ExtendWordSelectionHandler {
    @Override
    public @Nullable List<TextRange> select(@NotNull PsiElement e, @NotNull CharSequence editorText, int cursorOffset, @NotNull Editor editor) {
        List<TextRange> result = new ArrayList<>();
        // This stub offers only the element's own range, while the platform also offers that range
        // widened to whole lines.
        result.add(e.getTextRange());
        return result;
    }

    public static @NotNull List<TextRange> expandToWholeLinesWithBlanks(@NotNull CharSequence text, @NotNull TextRange range) {
        int start = range.getStartOffset();
        int end = range.getEndOffset();
        while (start > 0 && (text.charAt(start - 1) == ' ' || text.charAt(start - 1) == '\t')) start--;
        while (end < text.length() && (text.charAt(end) == ' ' || text.charAt(end) == '\t')) end++;
        if (end < text.length() && text.charAt(end) == '\n') end++;
        List<TextRange> result = new ArrayList<>();
        result.add(new TextRange(start, end));
        return result;
    }

    public static @NotNull List<TextRange> expandToWholeLine(@NotNull CharSequence text, @NotNull TextRange range) {
        // This stub only delegates here, while the platform's two expansions differ.
        return expandToWholeLinesWithBlanks(text, range);
    }
}
