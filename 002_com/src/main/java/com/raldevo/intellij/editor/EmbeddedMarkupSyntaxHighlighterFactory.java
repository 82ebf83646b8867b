package com.raldevo.intellij.editor;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class is responsible for providing EmbeddedMarkup syntax highlighters.
 */
public class EmbeddedMarkupSyntaxHighlighterFactory extends SyntaxHighlighterFactory
{
    // Provide our custom highlighter, which uses a custom lexer to highlight expressions
    @NotNull
    public SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile)
    {
        // A new highlighter is created for every request, and the project and file are ignored.
        // All instances share the static rules map.
        return new EmbeddedMarkupSyntaxHighlighter();
    }
}
