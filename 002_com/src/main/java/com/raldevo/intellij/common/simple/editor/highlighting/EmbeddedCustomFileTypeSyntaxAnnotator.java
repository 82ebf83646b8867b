/*
 * Provides embedded syntax highlighting for file types that are defined by a custom syntax table.
 * The base annotator is built from a file type, a tag filter and an optional content filter.
 * getSyntaxHighlighter then turns that file type into a CustomFileHighlighter when the type
 * carries a syntax table.
 */
package com.raldevo.intellij.common.simple.editor.highlighting;

import com.raldevo.intellij.common.editor.highlighting.AbstractEmbeddedSyntaxAnnotator;
import com.raldevo.intellij.util.Filter;
import com.intellij.ide.highlighter.custom.CustomFileHighlighter;
import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.impl.CustomSyntaxTableFileType;
import com.intellij.psi.html.HtmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EmbeddedCustomFileTypeSyntaxAnnotator extends AbstractEmbeddedSyntaxAnnotator {

    protected EmbeddedCustomFileTypeSyntaxAnnotator(@NotNull final FileType fileType, @NotNull final Filter<HtmlTag> tagFilter, @Nullable final Filter<String> contentFilter) {
        super(fileType, tagFilter, contentFilter);
    }

    @Nullable
    @Override
    protected SyntaxHighlighter getSyntaxHighlighter() {
        // The result is null when the file type is not a custom syntax table type or has no table,
        // so no highlighter is offered in that case.
        final CustomSyntaxTableFileType customFileType = fileType instanceof CustomSyntaxTableFileType ? (CustomSyntaxTableFileType) fileType : null;
        final SyntaxTable syntaxTable = customFileType != null ? customFileType.getSyntaxTable() : null;
        return syntaxTable != null ? new CustomFileHighlighter(syntaxTable) : null;
    }
}
