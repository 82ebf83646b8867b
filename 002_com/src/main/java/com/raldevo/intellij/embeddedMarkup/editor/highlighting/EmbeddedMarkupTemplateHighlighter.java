/*
 * Builds a two-layer editor highlighter: EmbeddedMarkupSyntaxHighlighter lexes the whole document
 * and colors formula tokens, while each HTML_TEXT token is re-lexed by a second highlighter chosen
 * from the file's template data language. The constructor picks that outer file type first, then
 * registers its highlighter as the layer.
 */
package com.raldevo.intellij.embeddedMarkup.editor.highlighting;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.LayerDescriptor;
import com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupTemplateHighlighter extends LayeredLexerEditorHighlighter {
    public EmbeddedMarkupTemplateHighlighter(@Nullable final Project project, @Nullable final VirtualFile virtualFile, @NotNull final EditorColorsScheme scheme) {
        super(new EmbeddedMarkupSyntaxHighlighter(), scheme);

        // Plain text is the fallback when project or file is null, since the template data mapping
        // lookup needs both.
        FileType outerFileType = PlainTextFileType.INSTANCE;
        if(project != null && virtualFile != null) {
            Language language = TemplateDataLanguageMappings.getInstance(project).getMapping(virtualFile);
            // With no mapping set for this file, HTML is assumed as the template data language.
            if(language == null) {
                language = HTMLLanguage.INSTANCE;
            }

            outerFileType = language.getAssociatedFileType();
        }

        final SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(outerFileType, project, virtualFile);

        registerLayer(EmbeddedMarkupTypes.HTML_TEXT, new LayerDescriptor(highlighter, ""));
    }
}
