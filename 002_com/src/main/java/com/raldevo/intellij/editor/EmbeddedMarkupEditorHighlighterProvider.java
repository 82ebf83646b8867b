/*
 * Answers every highlighter request with a new EmbeddedMarkupTemplateHighlighter built from the
 * project, file and color scheme, and ignores the file type argument.
 */
package com.raldevo.intellij.editor;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.EditorHighlighterProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupEditorHighlighterProvider implements EditorHighlighterProvider {
    /**
     * A fresh highlighter is built on each call and nothing is cached.
     */
    public EditorHighlighter getEditorHighlighter(final Project project, @NotNull final FileType fileType, final VirtualFile virtualFile, @NotNull final EditorColorsScheme editorColorsScheme) {
    return new EmbeddedMarkupTemplateHighlighter(project, virtualFile, editorColorsScheme);
  }
}
