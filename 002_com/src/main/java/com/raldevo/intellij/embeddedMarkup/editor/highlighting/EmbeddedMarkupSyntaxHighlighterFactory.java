/*
 * Gives the platform a syntax highlighter for embedded markup; project and file are ignored, so
 * every call returns a new EmbeddedMarkupSyntaxHighlighter using the same shared static color
 * table.
 */
package com.raldevo.intellij.embeddedMarkup.editor.highlighting;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupSyntaxHighlighterFactory extends SyntaxHighlighterFactory {
    @NotNull
    @Override
    public SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        return new EmbeddedMarkupSyntaxHighlighter();
    }
}
