/*
 * Provides an embedded-syntax annotator that highlights content with a TextMate grammar found by
 * file extension. shouldAnnotate passes only when the parent check passes, the configured file
 * type is the unknown type, the TextMate service is available and it has a language descriptor for
 * the extension. getSyntaxHighlighter repeats the same lookup and wraps that descriptor in a
 * TextMate lexer and highlighter. Neither method caches the descriptor, so each call reflects the
 * bundles loaded at that moment.
 */
package com.raldevo.intellij.common.textmate.editor.highlighting;

import com.raldevo.intellij.common.editor.highlighting.AbstractEmbeddedSyntaxAnnotator;
import com.raldevo.intellij.util.Filter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.UnknownFileType;
import com.intellij.psi.html.HtmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.textmate.TextMateService;
import org.jetbrains.plugins.textmate.language.TextMateLanguageDescriptor;
import org.jetbrains.plugins.textmate.language.syntax.highlighting.TextMateHighlighter;
import org.jetbrains.plugins.textmate.language.syntax.lexer.TextMateHighlightingLexer;

public abstract class AbstractTextMateBundlesSyntaxAnnotator extends AbstractEmbeddedSyntaxAnnotator {
    /**
     * Key passed to the TextMate service to find the language descriptor; both methods use it for
     * the same lookup.
     */
    private final String extension;

    protected AbstractTextMateBundlesSyntaxAnnotator(@NotNull final String extension, @NotNull final FileType fileType, @NotNull final Filter<HtmlTag> tagFilter, @Nullable final Filter<String> filePathFilter) {
        super(fileType, tagFilter, filePathFilter);

        this.extension = extension;
    }

    @Override
    protected boolean shouldAnnotate() {
        if (!super.shouldAnnotate()) return false;

        // Only the unknown file type passes. For any registered type this annotator steps aside,
        // so TextMate highlighting applies only where the IDE has no type of its own.
        if (fileType != UnknownFileType.INSTANCE) return false;

        final TextMateService textMateService = TextMateService.getInstance();
        if (textMateService == null) return false;

        final TextMateLanguageDescriptor languageDescriptorByExtension = textMateService.getLanguageDescriptorByExtension(extension);
        if (languageDescriptorByExtension == null) return false;

        return true;
    }

    @Override
    protected @Nullable SyntaxHighlighter getSyntaxHighlighter() {
        final TextMateService textMateService = TextMateService.getInstance();
        final TextMateLanguageDescriptor languageDescriptorByExtension = textMateService != null ? textMateService.getLanguageDescriptorByExtension(extension) : null;
        // Returns null when either the service or the descriptor is missing, mirroring the checks
        // in shouldAnnotate.
        return languageDescriptorByExtension != null ? new TextMateHighlighter(new TextMateHighlightingLexer(languageDescriptorByExtension, -1)) : null;
    }
}
