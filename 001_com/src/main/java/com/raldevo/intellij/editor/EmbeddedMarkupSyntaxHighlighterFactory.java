package com.raldevo.intellij.editor;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Embedded markup syntax highlighter factory.
 */
public class EmbeddedMarkupSyntaxHighlighterFactory extends SyntaxHighlighterFactory {

    /**
     * Creates a new syntax highlighter instance.
     *
     * @param project the project to get the highlighter for
     * @param file the file to get the highlighter for
     * @return the newly created syntax highlighter
     */
    @NotNull
    @Override
    public SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project,
                                                  @Nullable final VirtualFile file) {
        // Project and file are ignored, and either may be null; every file gets the same embedded
        // markup highlighter.
        return new EmbeddedMarkupSyntaxHighlighter();
    }
}
