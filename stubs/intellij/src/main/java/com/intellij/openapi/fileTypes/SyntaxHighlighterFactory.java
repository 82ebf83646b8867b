// Stand-in for the IntelliJ Platform: creates syntax highlighters; the per-language factories come from <lang.syntaxHighlighterFactory> in plugin.xml.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public abstract class SyntaxHighlighterFactory {
    public static final LanguageExtension<SyntaxHighlighterFactory> LANGUAGE_FACTORY = new LanguageExtension<>("com.intellij.lang.syntaxHighlighterFactory");

    public abstract SyntaxHighlighter getSyntaxHighlighter(Project project, VirtualFile virtualFile);

    public static SyntaxHighlighter getSyntaxHighlighter(Language language, Project project, VirtualFile file) {
        SyntaxHighlighterFactory factory = LANGUAGE_FACTORY.forLanguage(language);
        return factory == null ? null : factory.getSyntaxHighlighter(project, file);
    }

    public static SyntaxHighlighter getSyntaxHighlighter(FileType fileType, Project project, VirtualFile file) {
        // Any type that is not a LanguageFileType gets null here; the platform also asks
        // SyntaxHighlighterProvider extensions.
        return fileType instanceof LanguageFileType lft ? getSyntaxHighlighter(lft.getLanguage(), project, file) : null;
    }
}
