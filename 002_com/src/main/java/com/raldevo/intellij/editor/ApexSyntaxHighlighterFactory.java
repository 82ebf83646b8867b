/*
 * Supplies the platform's Apex syntax highlighter. Each request returns a new
 * ApexSyntaxHighlighter, whatever project or file is passed, including null ones.
 */
package com.raldevo.intellij.editor;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSyntaxHighlighterFactory extends SyntaxHighlighterFactory {
	@NotNull
    public SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile) {
		ApexSyntaxHighlighter highlighter = new ApexSyntaxHighlighter();

		return highlighter;
	}
}
