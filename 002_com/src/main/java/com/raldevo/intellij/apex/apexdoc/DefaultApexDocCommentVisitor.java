/*
 * Gives empty bodies to the visitor callbacks, so a subclass reacts only to the comment elements
 * it overrides and ignores the rest. Each callback receives the comment, a start and end offset,
 * and the matched text. This class discards all of them and keeps no state of its own. A subclass
 * therefore needs no setup and shares nothing with other instances through this base.
 */
package com.raldevo.intellij.apex.apexdoc;

import com.intellij.psi.PsiComment;

import org.jetbrains.annotations.NotNull;

/**
 * No-op visitor; subclasses override only the callbacks they need.
 */
public class DefaultApexDocCommentVisitor implements ApexDocCommentVisitor {
    /**
     * Like every callback below, this returns at once without touching its arguments, so an
     * override need not call super.
     */
    @Override
    public void visitMarkdownBold(@NotNull PsiComment comment, int start, int end, @NotNull String boldText) {
    }

    @Override
    public void visitMarkdownItalic(@NotNull PsiComment comment, int start, int end, @NotNull String italicText) {
    }

    @Override
    public void visitMarkdownStrikethrough(@NotNull PsiComment comment, int start, int end, @NotNull String strikethroughText) {
    }

    @Override
    public void visitMarkdownFencedBlock(@NotNull PsiComment comment, int start, int end, @NotNull String fencedBlockText) {
    }

    @Override
    public void visitMarkdownCode(@NotNull PsiComment comment, int start, int end, @NotNull String codeText) {
    }

    @Override
    public void visitMarkdownHeading(@NotNull PsiComment comment, int start, int end, @NotNull String headingText) {
    }

    @Override
    public void visitMarkdownBlockquote(@NotNull PsiComment comment, int start, int end, @NotNull String blockquoteText) {
    }

    @Override
    public void visitMarkdownHorizontalRule(@NotNull PsiComment comment, int start, int end, @NotNull String horizontalRuleText) {
    }

    @Override
    public void visitMarkdownHyperlinkOrImage(@NotNull PsiComment comment, int start, int end, @NotNull String hyperlinkOrImageText) {
    }

    @Override
    public void visitMarkdownTableRow(@NotNull PsiComment comment, int start, int end, @NotNull String tableRowText) {
    }

    @Override
    public void visitMarkdownListItemMarker(@NotNull PsiComment comment, int start, int end, @NotNull String listItemMarkerText) {
    }

    /**
     * Left empty as well, so a visitor that overrides only the Markdown callbacks passes over doc
     * tags without any extra code.
     */
    @Override
    public void visitDocTag(@NotNull PsiComment comment, int start, int end, @NotNull String docTagText) {
    }

    @Override
    public void visitHtmlTag(@NotNull PsiComment comment, int start, int end, @NotNull String htmlTagText) {
    }

    @Override
    public void visitAtCode(@NotNull PsiComment comment, int start, int end, @NotNull String atCodeText) {
    }

    @Override
    public void visitAtLink(@NotNull PsiComment comment, int start, int end, @NotNull String atLinkText) {
    }

    @Override
    public void visitTypeReference(@NotNull PsiComment comment, int start, int end, @NotNull String typeReferenceText) {
    }

    @Override
    public void visitParamName(@NotNull PsiComment comment, int start, int end, @NotNull String paramName) {
    }

    @Override
    public void visitExceptionTypeName(@NotNull PsiComment comment, int start, int end, @NotNull String exceptionTypeName) {
    }

    @Override
    public void visitSeeIdentifierName(@NotNull PsiComment comment, int start, int end, @NotNull String seeIdentifierName) {
    }

    @Override
    public void visitGroupName(@NotNull PsiComment comment, int start, int end, @NotNull String groupName) {
    }

    /**
     * Last of the empty callbacks. If the interface gains an abstract method, an empty override
     * must be added here, or this class stops compiling along with every subclass that relies on
     * it.
     */
    @Override
    public void visitGroupContentPath(@NotNull PsiComment comment, int start, int end, @NotNull String groupContentPath) {
    }

}
