/*
 * Supplies the editor highlighter for embedded markup files by handing project, file and color
 * scheme to EmbeddedMarkupTemplateHighlighter, which colors formula tokens and the surrounding
 * template text with separate lexers.
 */
package com.raldevo.intellij.embeddedMarkup.editor.highlighting;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.EditorHighlighterProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupEditorHighlighterProvider implements EditorHighlighterProvider {
    @Override
    public EditorHighlighter getEditorHighlighter(@Nullable Project project,
                                                  @NotNull FileType type,
                                                  @Nullable VirtualFile file,
                                                  @NotNull EditorColorsScheme editorColorsScheme) {
        // The file type argument is not consulted, and a null project or file is passed on
        // unchanged; each request builds a new highlighter.
        return new EmbeddedMarkupTemplateHighlighter(project, file, editorColorsScheme);
    }
}
