/*
 * Builds a layered editor highlighter for embedded markup files. The markup syntax highlighter
 * colors the outer tokens, and each HTML_TEXT token is handed to a second highlighter for the
 * template data language.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.LayerDescriptor;
import com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings;

import org.jetbrains.annotations.NotNull;

/**
 * Embedded markup template highlighter.
 */
public class EmbeddedMarkupTemplateHighlighter extends LayeredLexerEditorHighlighter {

    public EmbeddedMarkupTemplateHighlighter(Project project,
                                             VirtualFile virtualFile,
                                             @NotNull EditorColorsScheme colors) {
        super(new EmbeddedMarkupSyntaxHighlighter(), colors);

        // Template data uses the mapped language, HTML by default
        LanguageFileType htmlFile;
        // The template data language comes from the project's per-file mappings, with HTML used
        // when no mapping exists. Without a project or a file, it falls back to plain text.
        if (project != null && virtualFile != null) {
            Language language = TemplateDataLanguageMappings.getInstance(project).getMapping(virtualFile);
            if (language == null) {
                language = StdLanguages.HTML;
            }
            // The second highlighter is chosen through the file type associated with that
            // language.
            htmlFile = language.getAssociatedFileType();
        } else {
            htmlFile = StdFileTypes.PLAIN_TEXT;
        }
        SyntaxHighlighter baseHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(htmlFile, project, virtualFile);
        // Registering this layer makes every HTML_TEXT range be lexed again and colored by the
        // base highlighter instead of by the markup rules.
        registerLayer(EmbeddedMarkupTypes.HTML_TEXT, new LayerDescriptor(baseHighlighter, ""));
    }
}
