/*
 * Declares callbacks for walking an ApexDoc comment: markdown constructs, doc tags, HTML tags, the
 * at-code and at-link forms, and several kinds of names and references. Each method receives the
 * comment being walked, a start and end offset, and the matched text, so an implementation can act
 * on a range without re-reading the comment. None has a default body, so an implementation must
 * define all twenty-one, even as empty methods for the ones it ignores.
 */
package com.raldevo.intellij.apex.apexdoc;

import com.intellij.psi.PsiComment;

import org.jetbrains.annotations.NotNull;

public interface ApexDocCommentVisitor {
    void visitMarkdownBold(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitMarkdownItalic(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitMarkdownStrikethrough(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitMarkdownFencedBlock(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitMarkdownCode(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitMarkdownHeading(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitMarkdownBlockquote(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitMarkdownHorizontalRule(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    /**
     * Hyperlinks and images arrive through this one callback, so an implementation that treats
     * them differently must tell them apart from the text.
     */
    void visitMarkdownHyperlinkOrImage(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitMarkdownTableRow(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitMarkdownListItemMarker(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    /**
     * From here on the callbacks concern tags and the names or references they carry, rather than
     * markdown formatting.
     */
    void visitDocTag(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitHtmlTag(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitAtCode(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitAtLink(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitTypeReference(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    /**
     * Parameter, exception type, see identifier, group name and group content path each have their
     * own callback, so a visitor can handle each kind separately without parsing the tag again.
     */
    void visitParamName(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitExceptionTypeName(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitSeeIdentifierName(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitGroupName(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);

    void visitGroupContentPath(@NotNull PsiComment comment, int startOffset, int endOffset, @NotNull String text);
}
