/*
 * Highlights embedded markup templates in two layers. The markup's own syntax highlighter colours
 * the whole file. Tokens of type HTML_TEXT are highlighted again by the highlighter of the
 * template data language mapped to the file. HTML is used when no mapping exists, and plain text
 * when the project or file is missing.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.util.LayerDescriptor;
import com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupTemplateHighlighter extends LayeredLexerEditorHighlighter {

    public EmbeddedMarkupTemplateHighlighter(Project project, VirtualFile virtualFile,
                                             @NotNull EditorColorsScheme scheme) {
        super(new EmbeddedMarkupSyntaxHighlighter(), scheme);

        FileType fileType;
        if (project != null && virtualFile != null) {
            Language outerLanguage = TemplateDataLanguageMappings.getInstance(project).getMapping(virtualFile);
            if (outerLanguage == null) {
                outerLanguage = StdLanguages.HTML;
            }
            fileType = outerLanguage.getAssociatedFileType();
        } else {
            // Without a project or file there is no mapping to consult, so template text is
            // highlighted as plain text.
            fileType = StdFileTypes.PLAIN_TEXT;
        }

        SyntaxHighlighter outerSyntaxHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(fileType, project,
                virtualFile);
        // The empty token separator joins consecutive HTML_TEXT pieces directly before the outer
        // highlighter lexes them as one stream.
        registerLayer(EmbeddedMarkupTypes.HTML_TEXT, new LayerDescriptor(outerSyntaxHighlighter, ""));
    }

}
